/*
 * Reports device and network facts as plain strings. Brand, model and OS version come straight
 * from android.os.Build, and the OS name is a fixed value. The network type and SIM operator are
 * read from system services reached through UserCenter2345Manager's application context. Those two
 * methods return an empty string while that context is null, so they give real values only once
 * the manager holds one.
 */
package com.zendevan.library1.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.zendevan.library1.UserCenter2345Manager;

/**
 * Device facts sent with the login-config request.
 */
public class UcDeviceUtils {

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getOSName() {
        return "android";
    }

    public static String getOSVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * "wifi", "mobile", "none", or "" without a context.
     */
    public static String getNetWork() {
        Context context = UserCenter2345Manager.getInstance().getApplicationContext();
        if (context == null) {
            return "";
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager is handled the same as having no active network, which
        // gives "none".
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "none";
        }
        // Any connected type other than TYPE_WIFI, for example ethernet, is reported as "mobile".
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }

    /**
     * The SIM operator code (e.g. 46000), or "" when unknown.
     */
    public static String getOperator() {
        Context context = UserCenter2345Manager.getInstance().getApplicationContext();
        if (context == null) {
            return "";
        }
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = tm == null ? null : tm.getSimOperator();
        return operator == null ? "" : operator;
    }
}
