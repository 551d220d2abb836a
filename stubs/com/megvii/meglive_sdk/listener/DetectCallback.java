// Stand-in of the Megvii liveness SDK's detection callback (com.megvii.meglive_sdk).
package com.megvii.meglive_sdk.listener;

public interface DetectCallback {
    void onDetectFinish(String token, int errorCode, String errorMessage, String data);
}
