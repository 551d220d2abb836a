package com.pelvivia;

import android.content.Context;
import android.view.View;

import org.json.JSONObject;

/**
 * Statistics client contract. Each WithoutHlguard getter has a counterpart with the same name
 * minus the suffix, and both return JSONObject.
 */
public interface IWlbClient {

    /**
     * 获取公共头。
     */
    public JSONObject getHeaderInfo();

    /**
     * 获取公共参数。
     */
    public JSONObject getCommonMsg();

    /**
     * 获取公共头。
     */
    public JSONObject getHeaderInfoWithoutHlguard();

    /**
     * 获取公共参数。
     */
    public JSONObject getCommonMsgWithoutHlguard();

    /**
     * 上报错误信息。
     *
     * @param type
     * @param message
     */
    public void reportError(String type, String message);

    /**
     * 上报错误信息。
     *
     * @param type
     * @param throwable
     */
    public void reportError(String type, Throwable throwable);

    /**
     * onPageStart
     *
     * @param pageTag 页面相对包名
     */
    public void onPageStart(String pageTag);

    /**
     * onPageEnd
     *
     * @param pageTag 页面相对包名
     */
    public void onPageEnd(String pageTag);

    /**
     * onEvent
     *
     * @param eventType
     */
    public void onEvent(String eventType);

    /**
     * 点击位置事件。
     *
     * @param eventId
     * @param view
     * @param x
     * @param y
     */
    public void onClickPosEvent(String eventId, View view, float x, float y);

    /**
     * 自定义行为，一般不使用此方法。
     *
     * @param data
     */
    public void onSelfDefinedEvent(JSONObject data);

    /**
     * 动态获取定位信息。
     *
     * @param application
     */
    public void requestLocation(Context application);

    /**
     * 保存定位信息。
     *
     * @param longitude
     * @param latitude
     */
    public void setLocation(double longitude, double latitude);

    /**
     * 仅仅统计SDK请求统计信息，其他无功能。
     */
    public void onSdkLaunch();

    /**
     * 设置Passid
     *
     * @param passId
     */
    public void setPassId(String passId);

    /**
     * 设置手机号。
     */
    public void setPhone(String phone);

    public void setVersionCode(int versionCode);

    public void setVersionName(String versionName);

    /**
     * Deprecated; kept in the contract so existing implementations and callers still compile.
     */
    @Deprecated
    public void setChannel(String channel);

    /**
     * 设置Hlguard扩展字段。
     *
     * @param headerExtend
     */
    public void setHeaderExtend(String headerExtend);

    /**
     * Returns a WlbPropEvent bound to eventId.
     */
    public WlbPropEvent newPropEvent(String eventId);

    public WlbNetMonitor newNetMonitor();
}
