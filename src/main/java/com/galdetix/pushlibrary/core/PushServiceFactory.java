/*
 * Maps a PushPlatform to a PushService implementation, used by MultiPushService to build its
 * service list.
 */
package com.galdetix.pushlibrary.core;

import com.galdetix.pushlibrary.api.PushService;
import com.galdetix.pushlibrary.channel.JPushProvider;
import com.galdetix.pushlibrary.channel.PushPlatform;

/**
 * 获取默认的推送provider
 *
 */
class PushServiceFactory {

    /**
     * 工厂默认方法，获取默认的 JPushProvider service
     *
     * @return PushService
     */
    static PushService createDefault() {
        // The default is the JPUSH platform, so it returns a JPushProvider.
        return createService(PushPlatform.JPUSH);
    }

    /**
     * 工厂方法，获取一个具体的推送sdk业务实现
     *
     * @param pushPlatform 推送sdk
     * @return PushService
     */
    private static PushService createService(PushPlatform pushPlatform) {
        // A null platform yields null. MultiPushService adds that null entry unchanged, and its
        // loops skip null entries.
        if (pushPlatform == null) {
            return null;
        } else if (pushPlatform == PushPlatform.JPUSH) {
            // Other platforms fall through to the same JPushProvider.
            return new JPushProvider();
        } else {
            //默认返回 极光推送
            return new JPushProvider();
        }
    }
}
