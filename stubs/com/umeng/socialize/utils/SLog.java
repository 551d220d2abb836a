// Plain stand-in of Umeng share's log (com.umeng.socialize.utils).
package com.umeng.socialize.utils;

import android.util.Log;

public final class SLog {
    private SLog() {
    }

    public static void I(String message) {
        Log.i("umengsocial", message);
    }
}
