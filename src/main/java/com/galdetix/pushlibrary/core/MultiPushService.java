package com.galdetix.pushlibrary.core;

import android.content.Context;

import com.galdetix.pushlibrary.api.PushEventListener;
import com.galdetix.pushlibrary.api.PushService;
import com.galdetix.pushlibrary.channel.PushPlatform;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * 将操作分发给所有推送服务
 *
 */
class MultiPushService implements PushService {
    /**
     * The list is only filled in the constructor and never reassigned here. getServices hands out
     * this same list, not a copy.
     */
    private List<PushService> services = null;

    /**
     * At this point services is always null, so a new list is always made. It then holds exactly
     * one entry, the default JPush provider.
     */
    MultiPushService() {
        //初始化服务
        if (null == services) {
            services = new ArrayList<PushService>();
        }

        //暂时只添加极光push sdk
        services.add(PushServiceFactory.createDefault());
    }

    /**
     * 设置是否开启调试模式
     *
     * @param enabled true ，开启调试模式，false，不开启调试模式
     */
    @Override
    public void setDebugMode(boolean enabled) {
        // One try wraps the whole loop. If any service throws, the exception is printed and the
        // services after it in the list are skipped. The same holds for resume, stop, init,
        // clearAllNotifications, clearNotificationById and queryAlias.
        try {
            if (hasServices()) {
                for (PushService pushService : services) {
                    if(null != pushService){
                        pushService.setDebugMode(enabled);
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * PushStatistics walks this live list to find the JPush provider and read its registration id.
     */
    List<PushService> getServices() {
        return services;
    }

    /**
     * 恢复推送接收
     *
     * @param context 上下文
     */
    @Override
    public void resume(Context context) {
        try {
            if (hasServices()) {
                for (PushEventListener listener : services) {
                    if(null != listener){
                        listener.resume(context);
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 是否支持
     *
     * @param context 上下文
     * @return true 支持，false 不支持
     */
    @Override
    public boolean isSupported(Context context) {
        // The result is true as soon as one service supports the context, and the loop stops
        // there. With no services, only null entries, or an exception, it stays false, because a
        // true value would already have ended the loop.
        boolean result =false;
        try {
            if (hasServices()) {
                for (PushEventListener listener : services) {
                    if(null != listener ){
                        result = listener.isSupported(context);
                        if(result){
                            break;
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    /**
     * 停止推送接收
     *
     * @param context 上下文
     */
    @Override
    public void stop(Context context) {
        try {
            if (hasServices()) {
                for (PushEventListener listener : services) {
                    if(null != listener){
                        listener.stop(context);
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 查询所有标签
     *
     * @param context  上下文
     * @param sequence 序列号
     */
    @Override
    public void getAllTags(Context context, int sequence) {

        // There is no try/catch here, so an exception from a service reaches the caller and skips
        // the remaining services. The same holds for setChannel, queryTags, deleteTags, setAlias,
        // both cleanTags, deleteAlias, checkTagBindState and setTags.
        if (hasServices()) {
            for (PushEventListener listener : services) {
                if(null != listener){
                    listener.getAllTags(context, sequence);
                }
            }
        }
    }

    /**
     * 获取当前sdk Registration Id，如果没有返回null
     *
     * @param context 上下文
     * @return registration id
     */
    @Override
    public String getRegId(Context context) {
        // The group always returns null. Callers that need a registration id go through
        // getServices and ask each provider, as PushStatistics does.
        return null;
    }

    /**
     * 初始化SDK
     *
     * @param context 上下文
     */
    @Override
    public void init(Context context) {
        // Services are initialised in list order.
        try {
            if (hasServices()) {
                for (PushService service : services) {
                    if(null != service){
                        service.init(context);
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 清除所有通知
     *
     * @param context 上下文
     */
    @Override
    public void clearAllNotifications(Context context) {
        try {
            if (hasServices()) {
                for (PushEventListener listener : services) {
                    if(null != listener){
                        listener.clearAllNotifications(context);
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 设置渠道
     *
     * @param context 上下文
     * @param channel 渠道
     */
    @Override
    public void setChannel(Context context, String channel) {

        if (hasServices()) {
            for (PushEventListener listener : services) {
                if(null != listener){
                    listener.setChannel(context, channel);
                }
            }
        }
    }

    /**
     * 清除指定通知
     *
     * @param context        上下文
     * @param notificationId 通知ID
     */
    @Override
    public void clearNotificationById(Context context, int notificationId) {
        try {
            if (hasServices()) {
                for (PushEventListener listener : services) {
                    if(null != listener){
                        listener.clearNotificationById(context, notificationId);
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 查询别名
     *
     * @param context  上下文
     * @param sequence 序列号
     */
    @Override
    public void queryAlias(Context context, int sequence) {
        try {
            if (hasServices()) {
                for (PushEventListener listener : services) {
                    if(null != listener){
                        listener.queryAlias(context, sequence);
                    }
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 查询标签
     *
     * @param context  上下文
     * @param sequence 序列号
     */
    @Override
    public void queryTags(Context context, int sequence) {
        if (hasServices()) {
            for (PushEventListener listener : services) {
                if(null != listener){
                    listener.queryTags(context, sequence);
                }
            }
        }
    }

    /**
     * 删除标签
     *
     * @param context  上下文
     * @param sequence 序列号
     * @param tags     标签合集
     */
    @Override
    public void deleteTags(Context context, int sequence, Set<String> tags) {
        if (hasServices()) {
            for (PushEventListener listener : services) {
                if(null != listener){
                    listener.deleteTags(context, sequence, tags);
                }
            }
        }
    }

    /**
     * 设置别名
     *
     * @param context  上下文
     * @param sequence 序列号
     * @param alias    别名
     */
    @Override
    public void setAlias(Context context, int sequence, String alias) {
        if (hasServices()) {
            for (PushEventListener listener : services) {
                if(null != listener){
                    listener.setAlias(context, sequence, alias);
                }
            }
        }
    }

    /**
     * 清除所有标签
     *
     * @param context  上下文
     * @param sequence 序列号
     */
    @Override
    public void cleanTags(Context context, int sequence) {
        if (hasServices()) {
            for (PushEventListener listener : services) {
                if(null != listener){
                    listener.cleanTags(context, sequence);
                }
            }
        }
    }

    /**
     * 清除所有的设的标签
     *
     * @param context  上下文
     * @param sequence 序列号
     * @param tags     标签合集
     */
    @Override
    public void cleanTags(Context context, int sequence, Set<String> tags) {
        if (hasServices()) {
            for (PushEventListener listener : services) {
                if(null != listener){
                    listener.cleanTags(context, sequence, tags);
                }
            }
        }
    }

    /**
     * 删除别名
     *
     * @param context  上下文
     * @param sequence 序列号
     */
    @Override
    public void deleteAlias(Context context, int sequence) {
        if (hasServices()) {
            for (PushEventListener listener : services) {
                if(null != listener){
                    listener.deleteAlias(context, sequence);
                }
            }
        }
    }

    /**
     * 获取当前推送sdk厂商Id
     *
     * @return 推送Id
     */
    @Override
    public PushPlatform getChannel() {
        // The group always returns null, so it never matches a PushPlatform check made against a
        // provider's channel.
        return null;
    }

    /**
     * This is false both for a null list and for an empty one, and every dispatch method then does
     * nothing.
     */
    private boolean hasServices() {
        return null != services && services.size() > 0;
    }

    @Override
    public void checkTagBindState(Context context, int sequence, String tag) {
        if (hasServices()) {
            for (PushEventListener listener : services) {
                if(null != listener){
                    listener.checkTagBindState(context, sequence, tag);
                }
            }
        }
    }

    @Override
    public void setTags(Context context, int sequence, Set<String> tags) {
        if (hasServices()) {
            for (PushEventListener listener : services) {
                if(null != listener){
                    listener.setTags(context, sequence, tags);
                }
            }
        }
    }
}
