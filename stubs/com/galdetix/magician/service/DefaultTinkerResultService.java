// Stand-in of the hot-patch framework's result service (com.galdetix.magician): started with the
// PatchResult of an applied patch, it hands it to onPatchResult and stops.
package com.galdetix.magician.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

public class DefaultTinkerResultService extends Service {
    public static final String RESULT_EXTRA = "result_extra";
    private static final String TAG = "TinkerResultService";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            onPatchResult((PatchResult) intent.getSerializableExtra(RESULT_EXTRA));
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    public void onPatchResult(PatchResult result) {
        Log.i(TAG, "patch result: " + result);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
