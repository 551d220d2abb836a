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
     * 上传统计事件
     *
     * @param customMessageData CustomMessageData customMessageData
     */
    public void onUploadStatistic(Context context, CustomMessageData customMessageData);

    /**
     * 添加统计事件
     *
     * @param notificationMessageData NotificationMessageData notificationMessageData
     */
    public void onSubmitterAdded(Context context, NotificationMessageData notificationMessageData);

    /**
     * 添加统计事件
     *
     * @param jPushResult JPushResult jPushResult
     */
    public void onRetryAdded(Context context, JPushResult jPushResult);


    /**
     * 统计key
     * context 上下文
     * key 统计key
     */
    public void onStatisticKey(Context context, String key);


    /**
     * 统计批量提交
     * context 上下文
     * cmdMessageData push SDK内部透传commod消息
     */
    public void onBatchSubmit(Context context, CmdMessageData cmdMessageData);

    /**
     * 删除统计事件
     *
     * @param notificationMessageData com.galdetix.pushlibrary.message.NotificationMessageData notificationMessageData
     */
    public void onSubmitterRemoved(Context context, NotificationMessageData notificationMessageData);

    /**
     * 删除统计事件
     *
     * @param jPushResult JPushResult
     */
    public void onRetryRemoved(Context context, JPushResult jPushResult);

    /**
     * 修改统计事件
     *
     * @param notificationMessageData NotificationMessageData notificationMessageData
     */
    public void onSubmitterUpdated(Context context, NotificationMessageData notificationMessageData);


    /**
     * 修改统计事件
     *
     * @param jPushResult JPushResult jPushResult
     */
    public void onRetryUpdated(Context context, JPushResult jPushResult);

    /**
     * 统计状态
     * context 上下文
     * state 统计状态开关
     */
    public void onStatisticState(Context context, boolean state);
}
