/*
 * Shows long toasts from any thread, and does nothing when the manager has no application context
 * yet or the message is empty.
 */
package com.zendevan.library1.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.zendevan.library1.UserCenter2345Manager;

/**
 * Shows a message over the application context set by UserCenter2345Manager.init, on the main
 * thread.
 */
public class ToastUtils {

    public static void showLongToast(final String msg) {
        final Context context = UserCenter2345Manager.getInstance().getApplicationContext();
        if (context == null || TextUtils.isEmpty(msg)) {
            return;
        }
        // On the main thread the toast shows at once; from other threads a new main Handler posts
        // it, since a toast needs a looper thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                }
            });
        }
    }
}
