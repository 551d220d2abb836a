package com.pelvivia.util;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

/**
 * 设备信息。读不到（无权限、无硬件或系统只给占位值）时返回调用方的def；UseCache方法缓存读到的值。
 */
@SuppressLint({"MissingPermission", "HardwareIds"})
public class WlbDeviceUtils {
    /**
     * The value Android hands out in place of a real MAC or Bluetooth address.
     */
    private static final String PLACEHOLDER_ADDRESS = "02:00:00:00:00:00";

    private static volatile String sImei;
    private static volatile String sMac;
    private static volatile String sAndroidId;
    private static volatile String sBtAddress;

    public static String getIMEIUseCache(Context context, String def) {
        if (sImei == null) {
            try {
                sImei = readable(getTelephony(context).getImei());
            } catch (Throwable t) {
                return def;
            }
        }
        return sImei != null ? sImei : def;
    }

    public static String getIMSI(Context context, String def) {
        try {
            String imsi = readable(getTelephony(context).getSubscriberId());
            return imsi != null ? imsi : def;
        } catch (Throwable t) {
            return def;
        }
    }

    public static String getICCID(Context context, String def) {
        try {
            String iccid = readable(getTelephony(context).getSimSerialNumber());
            return iccid != null ? iccid : def;
        } catch (Throwable t) {
            return def;
        }
    }

    public static String getMACUseCache(Context context, String def) {
        if (sMac == null) {
            try {
                WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                sMac = readable(wifi.getConnectionInfo().getMacAddress());
            } catch (Throwable t) {
                return def;
            }
        }
        return sMac != null ? sMac : def;
    }

    public static String getAndroidIDUseCache(Context context, String def) {
        if (sAndroidId == null) {
            try {
                sAndroidId = readable(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
            } catch (Throwable t) {
                return def;
            }
        }
        return sAndroidId != null ? sAndroidId : def;
    }

    public static String getBtAddressUseCache(Context context, String def) {
        if (sBtAddress == null) {
            try {
                sBtAddress = readable(BluetoothAdapter.getDefaultAdapter().getAddress());
            } catch (Throwable t) {
                return def;
            }
        }
        return sBtAddress != null ? sBtAddress : def;
    }

    public static String getSerial(String def) {
        String serial;
        try {
            serial = Build.getSerial();
        } catch (Throwable t) {
            serial = Build.SERIAL;
        }
        serial = readable(serial);
        return serial != null ? serial : def;
    }

    private static TelephonyManager getTelephony(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    /**
     * Null for values that stand for "not readable": empty, Build.UNKNOWN or the placeholder
     * address.
     */
    private static String readable(String value) {
        if (TextUtils.isEmpty(value) || Build.UNKNOWN.equals(value) || PLACEHOLDER_ADDRESS.equals(value)) {
            return null;
        }
        return value;
    }
}
