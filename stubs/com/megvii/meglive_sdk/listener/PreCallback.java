// Stand-in of the Megvii liveness SDK's preparation callback (com.megvii.meglive_sdk).
package com.megvii.meglive_sdk.listener;

public interface PreCallback {
    void onPreStart();

    void onPreFinish(String token, int errorCode, String errorMessage);
}
