/*
 * Thin wrappers over android.util.Log under the fixed tag PushSDK. Each level logs only while
 * PushSdk reports debug mode, and that flag is read again on every call, so switching it at
 * runtime takes effect on the next message.
 */
package com.galdetix.pushlibrary.util;

import android.util.Log;

import com.galdetix.pushlibrary.core.PushSdk;

public class PushLog {
    private static final String TAG = "PushSDK";
    public static void debug(String strMsg) {
        if (PushSdk.getInstance().isDebugMode()) {
            Log.d(TAG, strMsg);
        }
    }

    public static void error(String strMsg) {
        if (PushSdk.getInstance().isDebugMode()) {
            Log.e(TAG, strMsg);
        }
    }

    public static void info(String strMsg) {
        if (PushSdk.getInstance().isDebugMode()) {
            Log.i(TAG, strMsg);
        }
    }

    public static void verbose(String strMsg) {
        if (PushSdk.getInstance().isDebugMode()) {
            Log.v(TAG, strMsg);
        }
    }

    public static void warn(String strMsg) {
        if (PushSdk.getInstance().isDebugMode()) {
            Log.w(TAG, strMsg);
        }
    }
}
