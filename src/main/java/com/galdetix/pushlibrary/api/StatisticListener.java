package com.galdetix.pushlibrary.api;

import android.content.Context;

import com.galdetix.pushlibrary.message.CmdMessageData;
import com.galdetix.pushlibrary.message.CustomMessageData;
import com.galdetix.pushlibrary.message.JPushResult;
import com.galdetix.pushlibrary.message.NotificationMessageData;

/**
 * 统计监听
 *
 */
public interface StatisticListener {

    /**
     * 收到自定义消息
     *
     * @param customMessageData CustomMessageData customMessageData
     */
    public void onMessage(Context context, CustomMessageData customMessageData);

    /**
     * 通知到达
     *
     * @param notificationMessageData NotificationMessageData notificationMessageData
     */
    public void onNotifyMessageArrived(Context context, NotificationMessageData notificationMessageData);

    /**
     * 标签操作结果
     *
     * @param jPushResult JPushResult jPushResult
     */
    public void onTagOperatorResult(Context context, JPushResult jPushResult);


    /**
     * 注册成功
     * context 上下文
     * regId registration id
     */
    public void onRegister(Context context, String regId);


    /**
     * 命令执行结果
     * context 上下文
     * cmdMessageData push SDK内部透传commod消息
     */
    public void onCommandResult(Context context, CmdMessageData cmdMessageData);

    /**
     * 通知被打开
     *
     * @param notificationMessageData com.galdetix.pushlibrary.message.NotificationMessageData notificationMessageData
     */
    public void onNotifyMessageOpened(Context context, NotificationMessageData notificationMessageData);

    /**
     * 别名操作结果
     *
     * @param jPushResult JPushResult
     */
    public void onAliasOperatorResult(Context context, JPushResult jPushResult);

    /**
     * 通知被清除
     *
     * @param notificationMessageData NotificationMessageData notificationMessageData
     */
    public void onNotifyMessageDismiss(Context context, NotificationMessageData notificationMessageData);


    /**
     * 标签绑定状态查询结果
     *
     * @param jPushResult JPushResult jPushResult
     */
    public void onCheckTagOperatorResult(Context context, JPushResult jPushResult);

    /**
     * 连接状态
     * context 上下文
     * isConnected 是否已连接
     */
    public void onConnected(Context context, boolean isConnected);
}
