/*
 * Records an App Arrive event when the device is unlocked, at most once per interval.
 * registerIfNeed listens for ACTION_USER_PRESENT. onReceive checks the switch again and compares
 * the last recorded time in preferences with now. If enough time has passed, it saves now and
 * sends the event through the app's statistics client.
 */
package com.pelvivia.internal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.text.format.DateUtils;

import com.pelvivia.WlbConfigure;
import com.pelvivia.WlbStatistic;

/**
 * App Arrive事件：用户解锁设备时记录，两次之间至少间隔WlbConfigure设置的小时数（默认24小时）。
 */
public class AppArriveReceiver extends BroadcastReceiver {
    public static final String EVENT_APP_ARRIVE = "wlb_app_arrive";
    private static final int DEFAULT_INTERVAL_HOURS = 24;
    private static final String PREF_NAME = "wlb_app_arrive";
    private static final String KEY_LAST_ARRIVE = "last_arrive_millis";

    private static Context sRegisteredContext;

    /**
     * Registers the receiver once per application context, and only while App Arrive is enabled.
     */
    public static synchronized void registerIfNeed(Context context) {
        // The check compares the exact context passed in, not its application context, so a
        // different context registers another receiver.
        if (context == null || !WlbConfigure.isAppArriveEnable() || sRegisteredContext == context) {
            return;
        }
        context.registerReceiver(new AppArriveReceiver(), new IntentFilter(Intent.ACTION_USER_PRESENT));
        sRegisteredContext = context;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (context == null || !WlbConfigure.isAppArriveEnable()) {
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        long now = System.currentTimeMillis();
        // With the default of 24 hours, this is 86,400,000 ms.
        long intervalMillis = WlbConfigure.getAppArriveIntervalHours(DEFAULT_INTERVAL_HOURS) * DateUtils.HOUR_IN_MILLIS;
        long last = prefs.getLong(KEY_LAST_ARRIVE, 0);
        // 0 means no time was ever recorded, so the first unlock always counts. If the clock moved
        // back, now - last is negative, and events stay off until the clock passes last plus the
        // interval.
        if (last > 0 && now - last < intervalMillis) {
            return;
        }
        // The time is saved before the event is sent, so a new interval starts even if the send
        // fails.
        prefs.edit().putLong(KEY_LAST_ARRIVE, now).apply();
        WlbStatistic.getAppClient(context).onEvent(EVENT_APP_ARRIVE);
    }
}
