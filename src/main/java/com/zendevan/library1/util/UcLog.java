/*
 * Wraps android.util.Log behind one static switch. sDebug starts false, so every method drops its
 * message until setDebug(true) is called. The i method logs under the fixed "UserCenter" tag,
 * while d and e take the caller's tag.
 */
package com.zendevan.library1.util;

import android.util.Log;

/**
 * The SDK's log, written only while debugging is on.
 */
public class UcLog {
    private static final String TAG = "UserCenter";
    private static boolean sDebug = false;

    public static void setDebug(boolean debug) {
        sDebug = debug;
    }

    public static void i(String msg) {
        if (sDebug) {
            // String.valueOf turns a null message into the text "null" before it reaches Log.
            Log.i(TAG, String.valueOf(msg));
        }
    }

    public static void d(String tag, String msg) {
        if (sDebug) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        if (sDebug) {
            Log.e(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg, Throwable tr) {
        if (sDebug) {
            Log.e(tag, String.valueOf(msg), tr);
        }
    }
}
