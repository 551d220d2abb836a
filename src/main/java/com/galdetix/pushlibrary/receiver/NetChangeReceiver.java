/*
 * Resubmits the registration id through RegIdSubmitter when a broadcast arrives and HttpManager
 * reports the network as available. It ignores the first broadcast each receiver instance gets.
 */
package com.galdetix.pushlibrary.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.galdetix.pushlibrary.core.RegIdSubmitter;
import com.galdetix.pushlibrary.http.HttpManager;
import com.galdetix.pushlibrary.util.PushLog;

public class NetChangeReceiver extends BroadcastReceiver {
    /**
     * The flag starts true and the first onReceive clears it. It belongs to the instance, so a
     * newly created receiver instance skips its own first broadcast too.
     */
    private boolean initialized = true;

    @Override
    public void onReceive(Context context, Intent intent) {
        PushLog.debug("MNetChangeReceiver onReceive");
        // The first broadcast after registration is skipped
        if (initialized) {
            initialized = false;
            PushLog.debug("MNetChangeReceiver onReceive mIsInit return");
            return;
        }
        // When the network is reported unavailable the broadcast is dropped, and nothing is queued
        // for later.
        if (HttpManager.isNetworkAvailable()) {
            PushLog.debug("MNetChangeReceiver onReceive PushStatisticSubmit submit");
            RegIdSubmitter.create().submit(false);
        }
    }
}
