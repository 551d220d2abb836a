/*
 * Copies the seven string fields of a push SDK CustomMessage into a plain holder, and formats them
 * into a readable string for logging.
 */
package com.galdetix.pushlibrary.message;

import cn.jpush.android.api.CustomMessage;

/**
 * JG推送的CustomMessage的替代类
 */
public class CustomMessageData {

    public String messageId;
    public String extra;
    public String message;
    public String contentType;
    public String title;
    public String senderId;
    public String appId;

    /**
     * 将JG推送的CustomMessage转换成该中间类形式
     */
    public static CustomMessageData from(CustomMessage jMessage){
        CustomMessageData customMessage = new CustomMessageData();
        // A null source yields a holder whose fields are all null, rather than a null return.
        if (jMessage != null){
            customMessage.messageId = jMessage.messageId;
            customMessage.extra = jMessage.extra;
            customMessage.message = jMessage.message;
            customMessage.contentType = jMessage.contentType;
            customMessage.title = jMessage.title;
            customMessage.senderId = jMessage.senderId;
            customMessage.appId = jMessage.appId;
        }
        return customMessage;
    }

    @Override
    public String toString() {
        // Each field is wrapped in single quotes, so a missing title prints as title='null' and
        // cannot be told apart from the text null.
        return "MCustomMessage{" +
                "messageId='" + messageId + '\'' +
                ", extra='" + extra + '\'' +
                ", message='" + message + '\'' +
                ", contentType='" + contentType + '\'' +
                ", title='" + title + '\'' +
                ", senderId='" + senderId + '\'' +
                ", appId='" + appId + '\'' +
                '}';
    }
}
