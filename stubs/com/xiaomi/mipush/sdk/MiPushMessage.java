// Stand-in of the Xiaomi push SDK's message (com.xiaomi.mipush.sdk.MiPushMessage): a serializable message with its content.
package com.xiaomi.mipush.sdk;

import java.io.Serializable;

public class MiPushMessage implements Serializable {
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public String toString() {
        return "MiPushMessage{content='" + content + "'}";
    }
}
