package com.galdetix.pushlibrary.api;

import android.content.Context;

import com.galdetix.pushlibrary.message.CmdMessageData;
import com.galdetix.pushlibrary.message.CustomMessageData;
import com.galdetix.pushlibrary.message.JPushResult;
import com.galdetix.pushlibrary.message.NotificationMessageData;

/**
 * 结果监听空实现
 *
 */
public class EmptyStatisticListener implements StatisticListener {
    /**
     * Every callback here does nothing, so an instance can be passed wherever a StatisticListener
     * is required and all statistic events are dropped without side effects.
     */
    @Override
    public void onStatisticKey(Context context, String key) {
    }

    @Override
    public void onBatchSubmit(Context context, CmdMessageData cmdMessageData) {
    }

    @Override
    public void onUploadStatistic(Context context, CustomMessageData customMessageData) {
    }

    /**
     * The state switch is ignored as well, so turning statistics on or off is not observed through
     * this listener.
     */
    @Override
    public void onStatisticState(Context context, boolean state) {
    }

    @Override
    public void onSubmitterAdded(Context context, NotificationMessageData notificationMessageData) {
    }

    @Override
    public void onRetryAdded(Context context, JPushResult jPushResult) {
    }

    @Override
    public void onSubmitterRemoved(Context context, NotificationMessageData notificationMessageData) {
    }

    @Override
    public void onRetryRemoved(Context context, JPushResult jPushResult) {
    }

    @Override
    public void onSubmitterUpdated(Context context, NotificationMessageData notificationMessageData) {
    }

    @Override
    public void onRetryUpdated(Context context, JPushResult jPushResult) {
    }
}
