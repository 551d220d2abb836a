/*
 * Copies every public field of a push SDK NotificationMessage into a serializable holder, and
 * prints them for logging. The copy lets the notification data be written with standard Java
 * serialization. The Android context is kept only in memory. The static from method fills the
 * fields, and toString lists them all.
 */
package com.galdetix.pushlibrary.message;

import android.content.Context;

import cn.jpush.android.api.NotificationMessage;

import java.io.Serializable;

/**
 * JG推送的NotificationMessage的替代类
 */
public class NotificationMessageData implements Serializable {

    /**
     * Apart from context, every field is a String or an int, so default Java serialization can
     * write each of them.
     */
    public String appkey;
    public String msgId;
    /**
     * Marked transient, so it is skipped when the object is serialized and is null in any
     * deserialized copy.
     */
    public transient Context context;
    public String notificationContent;
    public int notificationAlertType;
    public String notificationTitle;
    public String notificationSmallIcon;
    public String notificationLargeIcon;
    public String notificationExtras;
    public int notificationStyle;
    public int notificationBuilderId;
    public String notificationBigText;
    public String notificationBigPicPath;
    public String notificationInbox;
    public int notificationPriority;
    public String notificationCategory;
    public int notificationId;
    public String developerArg0;
    public int platform;
    public String appId;
    public int notificationType;
    public String notificationChannelId;

    /**
     * 将JG推送的NotificationMessage转换成该中间类形式
     */
    public static NotificationMessageData from(NotificationMessage jMessage) {
        NotificationMessageData msg = new NotificationMessageData();
        // A null source yields a holder with every String field null and every int field 0, rather
        // than a null return.
        if (jMessage != null) {
            msg.appkey = jMessage.appkey;
            msg.msgId = jMessage.msgId;
            // Keeps a reference to the source's Context, which lives only as long as this instance
            // and does not survive serialization.
            msg.context = jMessage.context;
            msg.notificationContent = jMessage.notificationContent;
            msg.notificationAlertType = jMessage.notificationAlertType;
            msg.notificationTitle = jMessage.notificationTitle;
            msg.notificationSmallIcon = jMessage.notificationSmallIcon;
            msg.notificationLargeIcon = jMessage.notificationLargeIcon;
            msg.notificationExtras = jMessage.notificationExtras;
            msg.notificationStyle = jMessage.notificationStyle;
            msg.notificationBuilderId = jMessage.notificationBuilderId;
            msg.notificationBigText = jMessage.notificationBigText;
            msg.notificationBigPicPath = jMessage.notificationBigPicPath;
            msg.notificationInbox = jMessage.notificationInbox;
            msg.notificationPriority = jMessage.notificationPriority;
            msg.notificationCategory = jMessage.notificationCategory;
            msg.notificationId = jMessage.notificationId;
            msg.developerArg0 = jMessage.developerArg0;
            msg.platform = jMessage.platform;
            msg.appId = jMessage.appId;
            msg.notificationType = jMessage.notificationType;
            // This is the last of the 22 fields copied, in the same order as the field
            // declarations.
            msg.notificationChannelId = jMessage.notificationChannelId;
        }
        return msg;
    }

    @Override
    public String toString() {
        // String fields are quoted and int fields are not, while context prints through its own
        // toString, so a missing context shows as context=null.
        return "MNotificationMessage{" +
                "appkey='" + appkey + '\'' +
                ", msgId='" + msgId + '\'' +
                ", context=" + context +
                ", notificationContent='" + notificationContent + '\'' +
                ", notificationAlertType=" + notificationAlertType +
                ", notificationTitle='" + notificationTitle + '\'' +
                ", notificationSmallIcon='" + notificationSmallIcon + '\'' +
                ", notificationLargeIcon='" + notificationLargeIcon + '\'' +
                ", notificationExtras='" + notificationExtras + '\'' +
                ", notificationStyle=" + notificationStyle +
                ", notificationBuilderId=" + notificationBuilderId +
                ", notificationBigText='" + notificationBigText + '\'' +
                ", notificationBigPicPath='" + notificationBigPicPath + '\'' +
                ", notificationInbox='" + notificationInbox + '\'' +
                ", notificationPriority=" + notificationPriority +
                ", notificationCategory='" + notificationCategory + '\'' +
                ", notificationId=" + notificationId +
                ", developerArg0='" + developerArg0 + '\'' +
                ", platform=" + platform +
                ", appId='" + appId + '\'' +
                ", notificationType=" + notificationType +
                ", notificationChannelId='" + notificationChannelId + '\'' +
                '}';
    }
}
