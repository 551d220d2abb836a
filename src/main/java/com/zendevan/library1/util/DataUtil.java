/*
 * Reads and writes string, boolean and int values in one private preferences file; with a null
 * context, reads return the defaults and writes do nothing.
 */
package com.zendevan.library1.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's own preferences file.
 */
public class DataUtil {
    private static final String PREFS = "uc_sdk_data";

    private static SharedPreferences prefs(Context context) {
        // Going through the application context means any Context, including an Activity, resolves
        // to the same file.
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key) {
        return context == null ? "" : prefs(context).getString(key, "");
    }

    public static boolean getBoolean(Context context, String key) {
        return context != null && prefs(context).getBoolean(key, false);
    }

    public static void setStringToSharedPre(Context context, String key, String value) {
        if (context != null) {
            // apply() commits in memory at once and writes to disk in the background.
            prefs(context).edit().putString(key, value).apply();
        }
    }

    public static void setBooleanToSharedPre(Context context, String key, boolean value) {
        if (context != null) {
            prefs(context).edit().putBoolean(key, value).apply();
        }
    }

    public static void setIntToSharedPre(Context context, String key, int value) {
        if (context != null) {
            prefs(context).edit().putInt(key, value).apply();
        }
    }
}
