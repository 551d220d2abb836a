package com.galdetix.pushlibrary.message;

import android.content.Context;

import cn.jpush.android.api.NotificationMessage;

import java.io.Serializable;

/**
 * JG推送的NotificationMessage的替代类
 */
public class NotificationMessageData implements Serializable {

    /**
     * The fields match NotificationMessage one-to-one by name. They are public and mutable, and
     * nothing checks them after from().
     */
    public String appkey;
    public String msgId;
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
    public static NotificationMessageData from(NotificationMessage jJessage) {
        // Always returns a non-null object. A null source leaves the strings null and the ints 0,
        // so a notificationId or platform of 0 may mean either absent or a real zero.
        NotificationMessageData msg = new NotificationMessageData();
        if (jJessage != null) {
            // This is a field-for-field copy. A field added to NotificationMessage must also be
            // added here and in toString, or it is silently dropped.
            msg.appkey = jJessage.appkey;
            msg.msgId = jJessage.msgId;
            // This keeps the same Context reference as the source message, so this object keeps
            // that Context reachable.
            msg.context = jJessage.context;
            msg.notificationContent = jJessage.notificationContent;
            msg.notificationAlertType = jJessage.notificationAlertType;
            msg.notificationTitle = jJessage.notificationTitle;
            msg.notificationSmallIcon = jJessage.notificationSmallIcon;
            msg.notificationLargeIcon = jJessage.notificationLargeIcon;
            msg.notificationExtras = jJessage.notificationExtras;
            msg.notificationStyle = jJessage.notificationStyle;
            msg.notificationBuilderId = jJessage.notificationBuilderId;
            msg.notificationBigText = jJessage.notificationBigText;
            msg.notificationBigPicPath = jJessage.notificationBigPicPath;
            msg.notificationInbox = jJessage.notificationInbox;
            msg.notificationPriority = jJessage.notificationPriority;
            msg.notificationCategory = jJessage.notificationCategory;
            msg.notificationId = jJessage.notificationId;
            msg.developerArg0 = jJessage.developerArg0;
            msg.platform = jJessage.platform;
            msg.appId = jJessage.appId;
            msg.notificationType = jJessage.notificationType;
            msg.notificationChannelId = jJessage.notificationChannelId;
        }
        return msg;
    }

    @Override
    public String toString() {
        // This lists every field in declaration order. Keep it in step with from() and the field
        // list.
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
