package com.galdetix.pushlibrary.api;

import android.content.Context;

import java.util.Set;

/**
 * 推送相关功能
 */
public interface PushEventListener {

    /**
     * 恢复推送接收
     *
     * @param context 上下文
     */
    void resume(Context context);

    /**
     * 清除所有的设的标签
     *
     * @param context  上下文
     * @param sequence 序列号
     * @param tags     标签合集
     */
    void cleanTags(Context context, int sequence, Set<String> tags);

    /**
     * 设置渠道
     *
     * @param context 上下文
     * @param channel 渠道
     */
    void setChannel(Context context, String channel);

    /**
     * 停止推送接收
     *
     * @param context 上下文
     */
    void stop(Context context);

    /**
     * 清除所有标签
     *
     * @param context  上下文
     * @param sequence 序列号
     */
    void cleanTags(Context context, int sequence);

    /**
     * 清除指定通知
     *
     * @param context        上下文
     * @param notificationId 通知ID
     */
    void clearNotificationById(Context context, int notificationId);

    /**
     * 清除所有通知
     *
     * @param context 上下文
     */
    void clearAllNotifications(Context context);

    /**
     * 是否支持
     *
     * @param context 上下文
     * @return true 支持，false 不支持
     */
    boolean isSupported(Context context);

    /**
     * 删除标签
     *
     * @param context  上下文
     * @param sequence 序列号
     * @param tags     标签合集
     */
    void deleteTags(Context context, int sequence, Set<String> tags);

    /**
     * 查询标签绑定状态
     *
     * @param context  上下文
     * @param sequence 序列号
     * @param tag      标签
     */
    void checkTagBindState(Context context, int sequence, String tag);

    /**
     * 设置标签
     *
     * @param context  上下文
     * @param sequence 序列号
     * @param tags     标签合集
     */
    void setTags(Context context, int sequence, Set<String> tags);

    /**
     * 删除别名
     *
     * @param context  上下文
     * @param sequence 序列号
     */
    void deleteAlias(Context context, int sequence);

    /**
     * 查询别名
     *
     * @param context  上下文
     * @param sequence 序列号
     */
    void queryAlias(Context context, int sequence);

    /**
     * 查询标签
     *
     * @param context  上下文
     * @param sequence 序列号
     */
    void queryTags(Context context, int sequence);

    /**
     * 设置别名
     *
     * @param context  上下文
     * @param sequence 序列号
     * @param alias    别名
     */
    void setAlias(Context context, int sequence, String alias);

    /**
     * 查询所有标签
     *
     * @param context  上下文
     * @param sequence 序列号
     */
    void getAllTags(Context context, int sequence);
}
