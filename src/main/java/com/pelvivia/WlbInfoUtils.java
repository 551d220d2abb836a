/*
 * Static helpers. One computes a click position relative to a view; the rest hand off to
 * WlbIdentifier, WlbDeviceUtils and WlbProjectInfoUtils, passing on the caller's default value.
 * JGPushMessageReceiver uses getWlbUid to decide whether to submit the registration id.
 */
package com.pelvivia;

import android.content.Context;
import android.view.View;

import com.pelvivia.internal.identify.WlbIdentifier;
import com.pelvivia.util.WlbDeviceUtils;
import com.pelvivia.util.WlbProjectInfoUtils;

/**
 * Wlb工具类
 */
public class WlbInfoUtils {
    /**
     * Returns the click as a fraction of the view's width and height, rounded to three decimals.
     * For example, x = 1 on a width of 3 gives 0.3333, which becomes 333 and then 0.333. Results
     * are not clamped, so a point beyond the view gives a value above 1. A null view or one with
     * zero size returns (-1, -1).
     */
    public static float[] getClickRelativePos(View v, float x, float y) {
        float[] ret = new float[2];
        if (v == null || v.getWidth() <= 0 || v.getHeight() <= 0) {
            ret[0] = -1;
            ret[1] = -1;
            return ret;
        }
        // 精确到0.000
        ret[0] = (float) (Math.round((x / v.getWidth()) * 1000)) / 1000;
        ret[1] = (float) (Math.round((y / v.getHeight()) * 1000)) / 1000;
        return ret;
    }

    public static String getWlbUid(Context context, String def) {
        return WlbIdentifier.getOrCreateUID(context, def);
    }

    public static String getWlbUUid(Context context, String def) {
        return WlbIdentifier.getUUID(context, def);
    }

    /**
     * 返回首次安装的渠道号。
     *
     * @param context application context
     */
    public static String getFirstInstallChannel(Context context) {
        // An empty string is passed as the fallback when no first-install channel is found.
        return WlbProjectInfoUtils.getFirstInstallChannel(context, "");
    }

    public static String getIMEI(Context context, String def) {
        return WlbDeviceUtils.getIMEIUseCache(context, def);
    }

    public static String getIMSI(Context context, String def) {
        return WlbDeviceUtils.getIMSI(context, def);
    }

    public static String getMAC(Context context, String def) {
        return WlbDeviceUtils.getMACUseCache(context, def);
    }

    public static String getAndroidID(Context context, String def) {
        return WlbDeviceUtils.getAndroidIDUseCache(context, def);
    }

    public static String getBlueToothAddress(Context context, String def) {
        return WlbDeviceUtils.getBtAddressUseCache(context, def);
    }

    public static String getSerial(Context context, String def) {
        return WlbDeviceUtils.getSerial(def);
    }

    public static String getICCID(Context context, String def) {
        return WlbDeviceUtils.getICCID(context, def);
    }
}
