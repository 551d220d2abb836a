/*
 * Adapts the JPush SDK to the PushService interface by forwarding each call's arguments unchanged
 * to the matching static JPushInterface method, so code holding a PushService can drive JPush
 * without referencing it directly. No state is kept here. Alias and tag operations return nothing;
 * their outcomes come back asynchronously from JPush, keyed by the sequence argument.
 */
package com.galdetix.pushlibrary.channel;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import com.galdetix.pushlibrary.api.PushService;

import java.util.Set;

/**
 * 描述:极光推送实现
 */
public class JPushProvider implements PushService {

    @Override
    public void resume(Context context) {
        JPushInterface.resumePush(context);
    }

    @Override
    public void stop(Context context) {
        JPushInterface.stopPush(context);
    }

    @Override
    public boolean isSupported(Context context) {
        // Support is judged by push not being stopped, so after stop() this reports false until
        // resume() is called.
        return !JPushInterface.isPushStopped(context);
    }

    @Override
    public String getRegId(Context context) {
        return JPushInterface.getRegistrationID(context);
    }

    @Override
    public PushPlatform getChannel() {
        // Identifies this provider as the JPUSH platform, whose tag is "jpush".
        return PushPlatform.JPUSH;
    }

    @Override
    public void init(Context context) {
        JPushInterface.init(context);
    }

    @Override
    public void setDebugMode(boolean debugMode) {
        JPushInterface.setDebugMode(debugMode);
    }

    @Override
    public void setAlias(Context context, int sequence, String alias) {
        // The sequence is passed through unchanged; JPush reports the result asynchronously with
        // this same number, so callers should use distinct values per request.
        JPushInterface.setAlias(context, sequence, alias);
    }

    @Override
    public void getAllTags(Context context, int sequence) {
        JPushInterface.getAllTags(context, sequence);
    }

    @Override
    public void clearNotificationById(Context context, int notificationId) {
        JPushInterface.clearNotificationById(context, notificationId);
    }

    @Override
    public void clearAllNotifications(Context context) {
        JPushInterface.clearAllNotifications(context);
    }

    @Override
    public void deleteTags(Context context, int sequence, Set<String> tags) {
        JPushInterface.deleteTags(context, sequence, tags);
    }

    @Override
    public void checkTagBindState(Context context, int sequence, String tag) {
        JPushInterface.checkTagBindState(context, sequence, tag);
    }

    @Override
    public void setChannel(Context context, String channel) {
        JPushInterface.setChannel(context, channel);
    }

    @Override
    public void cleanTags(Context context, int sequence) {
        JPushInterface.cleanTags(context, sequence);
    }

    @Override
    public void cleanTags(Context context, int sequence, Set<String> tags) {
        JPushInterface.cleanTags(context, sequence);
    }

    @Override
    public void deleteAlias(Context context, int sequence) {
        JPushInterface.deleteAlias(context, sequence);
    }

    @Override
    public void setTags(Context context, int sequence, Set<String> tags) {
        JPushInterface.setTags(context, sequence, tags);
    }

    @Override
    public void queryAlias(Context context, int sequence) {
        // Querying the alias maps to JPush's getAlias; the reply arrives through JPush's
        // asynchronous callback, not as a return value.
        JPushInterface.getAlias(context, sequence);
    }

    @Override
    public void queryTags(Context context, int sequence) {
        // Makes the same JPush call as getAllTags, so both methods behave identically.
        JPushInterface.getAllTags(context, sequence);
    }
}
