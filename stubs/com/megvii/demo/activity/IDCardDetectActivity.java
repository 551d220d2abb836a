// Plain stand-in of the Megvii demo's ID-card scan screen (com.megvii.demo): there is no camera
// scanner here, so it reports BACK_BY_OTHER to the registered callback and closes.
package com.megvii.demo.activity;

import android.app.Activity;
import android.os.Bundle;

import com.megvii.idcardquality.IDCardQualityResult;

public class IDCardDetectActivity extends Activity {
    public static final int BACK_WITH_SUCCESS = 1;
    public static final int BACK_BY_USER = 2;
    public static final int BACK_BY_OTHER = 3;

    private static SuccessResultCallback successResultCallback;

    public interface SuccessResultCallback {
        void ocrSuccessResult(int resultCode, IDCardQualityResult bean);
    }

    public static void setSuccessResultCallback(SuccessResultCallback callback) {
        successResultCallback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (successResultCallback != null) {
            successResultCallback.ocrSuccessResult(BACK_BY_OTHER, null);
        }
        finish();
    }
}
