/*
 * Implements StatisticListener with an empty body for every callback, so events such as
 * registration, messages, notifications and tag or alias results are accepted and dropped. It can
 * be set wherever a listener is needed but nothing should happen.
 */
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
     * The class is public and not final, so a subclass can override just the callbacks it needs
     * and keep the rest empty.
     */
    @Override
    public void onRegister(Context context, String regId) {
    }

    @Override
    public void onCommandResult(Context context, CmdMessageData cmdMessageData) {
    }

    @Override
    public void onMessage(Context context, CustomMessageData customMessageData) {
    }

    /**
     * The connection state is ignored as well, so connecting or disconnecting is not seen through
     * this listener.
     */
    @Override
    public void onConnected(Context context, boolean isConnected) {
    }

    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessageData notificationMessageData) {
    }

    /**
     * Tag, alias and tag-check results are all discarded, so a caller's sequence number never gets
     * a reply through this listener.
     */
    @Override
    public void onTagOperatorResult(Context context, JPushResult jPushResult) {
    }

    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessageData notificationMessageData) {
    }

    @Override
    public void onAliasOperatorResult(Context context, JPushResult jPushResult) {
    }

    @Override
    public void onNotifyMessageDismiss(Context context, NotificationMessageData notificationMessageData) {
    }

    @Override
    public void onCheckTagOperatorResult(Context context, JPushResult jPushResult) {
    }
}
