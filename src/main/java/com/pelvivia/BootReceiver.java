/*
 * On each broadcast it receives, calls AppArriveReceiver.registerIfNeed with the application
 * context, and does nothing when the context is null.
 */
package com.pelvivia;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pelvivia.internal.AppArriveReceiver;

public class BootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (context == null)
            return;
        AppArriveReceiver.registerIfNeed(context.getApplicationContext());
    }
}
