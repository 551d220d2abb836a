// Stand-in of the JPush client's notification message: the fields the app reads.
package cn.jpush.android.api;

import android.content.Context;

public class NotificationMessage {
    public String appkey;
    public String msgId;
    public Context context;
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

    @Override
    public String toString() {
        return "NotificationMessage{msgId='" + msgId + "', notificationId=" + notificationId
                + ", notificationTitle='" + notificationTitle + "', notificationContent='" + notificationContent + "'}";
    }
}
