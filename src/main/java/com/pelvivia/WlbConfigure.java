/*
 * Process-wide static settings that the rest of the SDK reads, with no instances created. Defaults
 * are Java zero values: every flag is false except the commit switch, which starts true; intervals
 * start at 0, and channel and callback start null. The getters for send interval and arrive
 * interval apply their floor or fallback when read, not when set. Some setters turn on other flags
 * as a side effect: the two throttle setters enable app-active, and a positive arrive interval
 * enables app-arrive. Only the commit switch is volatile, so it is the one field whose writes are
 * guaranteed to be seen by other threads at once.
 */
package com.pelvivia;

import android.app.Activity;

import com.pelvivia.internal.model.ActiveStrategy;

import java.util.HashSet;
import java.util.Set;

public class WlbConfigure {
    private static int sSendIntervalSeconds;
    /**
     * The floor is applied in getSendIntervalSeconds, so the stored field itself can be lower.
     */
    private static final int MIN_SEND_INTERVAL_SECONDS = 30;
    private static boolean sDebugEnable;
    private static boolean sAppActiveEnable;
    private static boolean sAppArriveEnable;
    /**
     * App Arrive事件的间隔（小时数）
     */
    private static int sAppArriveIntervalHours;
    private static boolean sSupportMultiProcess;
    private static boolean sCrashRecoveryEnable;
    private static boolean sRequestPermissionEnable;
    private static WlbRecoveryCallback sRecoveryCallback;
    /**
     * Starting true means reporting is allowed until something turns it off.
     */
    private static volatile boolean sCommitSwitchEnable = true;

    private static String sMainChannel;

    private static Set<Class<? extends Activity>> sActivityClassBlackSet;

    static {
        sActivityClassBlackSet = new HashSet<>();
    }

    /**
     * Returns the live set, not a copy, so callers that add to it change the blacklist directly.
     */
    public static Set<Class<? extends Activity>> getActivityBlackList() {
        if (sActivityClassBlackSet == null) {
            sActivityClassBlackSet = new HashSet<>();
        }
        return sActivityClassBlackSet;
    }

    public static int getAppArriveIntervalHours(int def) {
        // A stored value of zero or less falls back to the caller's default. If nothing was ever
        // set, getAppArriveIntervalHours(24) returns 24.
        if (sAppArriveIntervalHours > 0) {
            return sAppArriveIntervalHours;
        }
        return def;
    }

    public static String getMainChannel() {
        return sMainChannel;
    }

    public static WlbRecoveryCallback getRecoveryCallback() {
        return sRecoveryCallback;
    }

    public static int getSendIntervalSeconds() {
        // Setting 10 reads back as 30, setting 60 reads back as 60, and the unset value of 0 reads
        // back as 30.
        return Math.max(sSendIntervalSeconds, MIN_SEND_INTERVAL_SECONDS);
    }

    public static boolean isAppActiveEnable() {
        return sAppActiveEnable;
    }

    public static boolean isAppArriveEnable() {
        return sAppArriveEnable;
    }

    public static boolean isCommitSwitchEnable() {
        return sCommitSwitchEnable;
    }

    public static boolean isCrashRecoveryEnable() {
        return sCrashRecoveryEnable;
    }

    public static boolean isDebugEnable() {
        return sDebugEnable;
    }

    public static boolean isRequestPermissionsEnable() {
        return sRequestPermissionEnable;
    }

    public static boolean istMultiProcessEnable() {
        return sSupportMultiProcess;
    }

    public static void setActivityBlackList(Set<Class<? extends Activity>> blacklist) {
        // A null argument is ignored and the previous set is kept. A non-null set is stored by
        // reference, so later changes the caller makes to it show up here.
        if (blacklist == null) {
            return;
        }
        sActivityClassBlackSet = blacklist;
    }

    /**
     * 设置App Active事件的最短间隔（秒）。
     *
     * @param seconds
     */
    public static void setAppActivateThrottleSeconds(int seconds) {
        // Enabling app-active here means configuring a throttle also turns the event on.
        setAppActiveEnable(true);
        ActiveStrategy.setAppActivateThrottleSeconds(seconds);
    }

    /**
     * 设置App Active事件是否启用，默认：false
     *
     * @param enable
     */
    public static void setAppActiveEnable(boolean enable) {
        sAppActiveEnable = enable;
    }

    /**
     * 设置App Arrive事件是否启用，默认：false
     *
     * @param enable
     */
    public static void setAppArriveEnable(boolean enable) {
        sAppArriveEnable = enable;
    }

    /**
     * 设置App Arrive时间间隔（小时数）。
     *
     * @param intervalHours
     */
    public static void setAppArriveIntervalHours(int intervalHours) {
        // Values of zero or less change nothing: neither the flag nor the interval. So this setter
        // can never turn the arrive event off.
        if (intervalHours > 0) {
            setAppArriveEnable(true);
            sAppArriveIntervalHours = intervalHours;
        }
    }

    /**
     * 设置App Newly事件的最短间隔（秒）。
     *
     * @param seconds
     */
    public static void setAppNewlyThrottleSeconds(int seconds) {
        setAppActiveEnable(true);
        ActiveStrategy.setAppNewlyThrottleSeconds(seconds);
    }

    /**
     * @param enable true：表示可以提交上报；否则不提交
     */
    public static void setCommitSwitchEnable(boolean enable) {
        sCommitSwitchEnable = enable;
    }

    /**
     * 设置Crash自动恢复功能是否启用，默认：false
     *
     * @param enable
     */
    public static void setCrashRecoveryEnable(boolean enable) {
        sCrashRecoveryEnable = enable;
    }

    /**
     * 设置调试是否启用。
     *
     * @param enable
     */
    public static void setDebugEnable(boolean enable) {
        sDebugEnable = enable;
    }

    /**
     * 设置主渠道号。
     *
     * @param mainChannel
     */
    public static void setMainChannel(String mainChannel) {
        sMainChannel = mainChannel;
    }

    /**
     * 设置是否支持多进程，默认：false
     *
     * @param supported
     */
    public static void setMultiProcessEnable(boolean supported) {
        sSupportMultiProcess = supported;
    }

    /**
     * 设置恢复回调{@link WlbRecoveryCallback}
     *
     * @param callback
     * @see WlbRecoveryCallback
     */
    public static void setRecoveryCallback(WlbRecoveryCallback callback) {
        sRecoveryCallback = callback;
    }

    /**
     * 设置SDK是否请求权限，默认：false。
     *
     * @param enable
     */
    public static void setRequestPermissionsEnable(boolean enable) {
        sRequestPermissionEnable = enable;
    }

    /**
     * 设置最少的提交间隔（秒）。不能低于30秒。
     *
     * @param seconds
     */
    public static void setSendIntervalSeconds(int seconds) {
        // The value is stored as given, with the 30-second floor applied only when it is read.
        sSendIntervalSeconds = seconds;
    }
}
