/*
 * Reads facts about the host app from PackageManager: manifest meta-data, package name and version
 * code, each falling back to "" or 0 instead of throwing.
 */
package com.zendevan.library1.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class PackageUtils {

    /**
     * The application's manifest meta-data value under key, as text; "" when absent.
     */
    public static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Object value = info.metaData == null ? null : info.metaData.get(key);
            // Non-string meta-data such as an integer comes back as its String.valueOf text, e.g.
            // 100 becomes "100".
            return value == null ? "" : String.valueOf(value);
        } catch (Exception e) {
            return "";
        }
    }

    public static String getPackageName(Context context) {
        return context == null ? "" : context.getPackageName();
    }

    /**
     * The installed version code, or 0 when it cannot be read.
     */
    public static int getVersionCode(Context context) {
        try {
            // A null context or an unknown package ends in the catch and gives 0.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            return 0;
        }
    }
}
