/*
 * Receives JPush callbacks and passes each one to the StatisticListener held by the PushSdk
 * singleton, after turning the JPush object into the library's own data class. The listener is
 * looked up again on every callback, so setting or clearing it takes effect from the next event.
 * When no listener is set, the callback is only logged. Custom messages, notification arrivals and
 * dismissals also record an EventTracker event first. Opened notifications go a different way:
 * they are handed to MPushActivity, which records the open event and calls the listener.
 * Registration also starts a registration-id submission once a Wlb uid is present.
 */
package com.galdetix.pushlibrary.receiver;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.galdetix.pushlibrary.api.StatisticListener;
import com.galdetix.pushlibrary.core.PushSdk;
import com.galdetix.pushlibrary.core.RegIdSubmitter;
import com.galdetix.pushlibrary.event.EventNames;
import com.galdetix.pushlibrary.event.EventTracker;
import com.galdetix.pushlibrary.message.CmdMessageData;
import com.galdetix.pushlibrary.message.CustomMessageData;
import com.galdetix.pushlibrary.message.JPushResult;
import com.galdetix.pushlibrary.message.NotificationMessageData;
import com.galdetix.pushlibrary.ui.MPushActivity;
import com.galdetix.pushlibrary.util.PushLog;
import com.pelvivia.WlbInfoUtils;

public class JGPushMessageReceiver extends JPushMessageReceiver {

    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        // The base JPush handling runs first, and only then is the result converted and forwarded.
        super.onAliasOperatorResult(context, jPushMessage);

        StatisticListener statisticListener = PushSdk.getInstance().getStatisticListener();
        if (statisticListener != null) {
            statisticListener.onAliasOperatorResult(context, JPushResult.from(jPushMessage));
        }
    }

    @Override
    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onCheckTagOperatorResult(context, jPushMessage);
        StatisticListener statisticListener = PushSdk.getInstance().getStatisticListener();
        if (statisticListener != null) {
            statisticListener.onCheckTagOperatorResult(context, JPushResult.from(jPushMessage));
        }
    }

    @Override
    public void onCommandResult(Context context, CmdMessage cmdMessage) {
        // The null check guards only the log line. CmdMessageData.from still receives the raw
        // argument, including null.
        if (cmdMessage != null) {
            PushLog.debug("onCommandResult:" + cmdMessage.toString());
        }
        StatisticListener statisticListener = PushSdk.getInstance().getStatisticListener();
        if (statisticListener != null) {
            statisticListener.onCommandResult(context, CmdMessageData.from(cmdMessage));
        }
    }

    @Override
    public void onConnected(Context context, boolean isConnected) {
        PushLog.debug("onConnected  isConnected:" + isConnected);
        StatisticListener statisticListener = PushSdk.getInstance().getStatisticListener();
        if (statisticListener != null) {
            statisticListener.onConnected(context, isConnected);
        }
    }

    @Override
    public void onMessage(Context context, CustomMessage customMessage) {
        // The event is recorded before the null check, so even a null message counts as a receive.
        // It uses PushSdk's application rather than the callback context.
        EventTracker.trackEvent(PushSdk.getInstance().getApplication(), EventNames.EVENT_MESSAGE_RECEIVE);
        if (customMessage != null) {
            PushLog.debug("onMessage:" + customMessage.toString());
        }
        StatisticListener statisticListener = PushSdk.getInstance().getStatisticListener();
        if (statisticListener != null) {
            statisticListener.onMessage(context, CustomMessageData.from(customMessage));
        }
    }

    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage notificationMessage) {
        // As with onMessage, the arrival is counted whether or not the notification object is
        // null.
        EventTracker.trackEvent(PushSdk.getInstance().getApplication(), EventNames.EVENT_NOTIFY_ARRIVE);
        if (notificationMessage != null) {
            PushLog.debug("onNotifyMessageArrived:" + notificationMessage.toString());
        }
        StatisticListener statisticListener = PushSdk.getInstance().getStatisticListener();
        if (statisticListener != null) {
            statisticListener.onNotifyMessageArrived(context, NotificationMessageData.from(notificationMessage));
        }
    }

    @Override
    public void onNotifyMessageDismiss(Context context, NotificationMessage notificationMessage) {
        // A dismissal is counted in the same way, before the message is logged or converted.
        EventTracker.trackEvent(PushSdk.getInstance().getApplication(), EventNames.EVENT_NOTIFY_DISMISS);
        if (notificationMessage != null) {
            PushLog.debug("onNotifyMessageDismiss:" + notificationMessage.toString());
        }
        StatisticListener statisticListener = PushSdk.getInstance().getStatisticListener();
        if (statisticListener != null) {
            statisticListener.onNotifyMessageDismiss(context, NotificationMessageData.from(notificationMessage));
        }
    }

    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage notificationMessage) {
        if (notificationMessage != null) {
            PushLog.debug("onNotifyMessageOpened:" + notificationMessage.toString());
        }

        // An opened notification is not reported here. The data is nested under MPushActivity's
        // own bundle key, and that nesting is how MPushActivity.onCreate tells this path apart
        // from a system push. The activity then reports it through onNotifyMessageOpened.
        Bundle bundle = new Bundle();
        // Whatever NotificationMessageData.from returns is stored, null included. If it is null,
        // MPushActivity's instanceof check fails and the listener receives null.
        bundle.putSerializable(MPushActivity.EXTRA_PUSH_MESSAGE, NotificationMessageData.from(notificationMessage));
        MPushActivity.launch(context, bundle);
    }

    @Override
    public void onRegister(Context context, String regId) {
        PushLog.debug("onRegister  registrationId:" + regId);
        StatisticListener statisticListener = PushSdk.getInstance().getStatisticListener();
        if (statisticListener != null) {
            statisticListener.onRegister(context, regId);
        }

        // Submission needs a non-null context and a non-empty uid. Because "" is passed as the
        // fallback, a missing uid fails the isEmpty check and nothing is submitted.
        if (context != null && !TextUtils.isEmpty(WlbInfoUtils.getWlbUid(context, ""))) {
            PushLog.debug("JGPushMessageReceiver onRegister PushStatisticSubmit submit");
            RegIdSubmitter.create().submit(false);
        }
    }

    @Override
    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onTagOperatorResult(context, jPushMessage);

        StatisticListener statisticListener = PushSdk.getInstance().getStatisticListener();
        if (statisticListener != null) {
            statisticListener.onTagOperatorResult(context, JPushResult.from(jPushMessage));
        }
    }

}
