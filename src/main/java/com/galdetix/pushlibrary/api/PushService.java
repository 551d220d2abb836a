package com.galdetix.pushlibrary.api;

import android.content.Context;

import com.galdetix.pushlibrary.channel.PushPlatform;

/**
 * 厂商推送sdk基本操作接口，所有的推送sdk操作抽象接口信息
 */
public interface PushService extends PushEventListener {

    /**
     * 获取当前推送sdk厂商Id
     *
     * @return 推送Id
     */
    PushPlatform getChannel();

    /**
     * 获取当前sdk Registration Id，如果没有返回null
     *
     * @param context 上下文
     * @return registration id
     */
    String getRegId(Context context);

    /**
     * 设置是否开启调试模式
     *
     * @param enabled true ，开启调试模式，false，不开启调试模式
     */
    void setDebugMode(boolean enabled);

    /**
     * 初始化SDK
     *
     * @param context 上下文
     */
    void init(Context context);

}
