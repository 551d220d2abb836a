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
     * 上报数据
     *
     * @param context 上下文
     * @param eventId 事件ID
     */
    void reportEvent(Context context, String eventId);

    /**
     * 停止推送接收
     *
     * @param context 上下文
     */
    void stop(Context context);

    /**
     * 删除序列
     *
     * @param context  上下文
     * @param sequence 序列号
     */
    void deleteSequence(Context context, int sequence);

    /**
     * 检查序列
     *
     * @param context  上下文
     * @param sequence 序列号
     */
    void checkSequence(Context context, int sequence);

    /**
     * 暂停接收
     *
     * @param context 上下文
     */
    void pause(Context context);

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
     * 删除别名
     *
     * @param context  上下文
     * @param sequence 序列号
     * @param alias    别名
     */
    void deleteAlias(Context context, int sequence, String alias);

    /**
     * 设置标签
     *
     * @param context  上下文
     * @param sequence 序列号
     * @param tags     标签合集
     */
    void setTags(Context context, int sequence, Set<String> tags);

    /**
     * 设置序列
     *
     * @param context  上下文
     * @param sequence 序列号
     */
    void setSequence(Context context, int sequence);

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
     * 重置别名
     *
     * @param context  上下文
     * @param sequence 序列号
     */
    void resetAlias(Context context, int sequence);
}
