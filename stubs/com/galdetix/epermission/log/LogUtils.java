// Replacement of the permission library's logger (com.galdetix.epermission).
package com.galdetix.epermission.log;

import android.util.Log;

public final class LogUtils {
    private LogUtils() {
    }

    public static void log(String message) {
        Log.d("EPermission", message);
    }
}
