/*
 * Lists the supported push platforms, each carrying a short lowercase tag string.
 */
package com.galdetix.pushlibrary.channel;

public enum PushPlatform {
    JPUSH("jpush"),
    UMENG("umeng");

    String tag;

    PushPlatform(String tag) {
        this.tag = tag;
    }

    // 返回推送平台标识
    public String getTag() {
        return tag;
    }
}
