// Plain stand-in of the Megvii liveness SDK (com.megvii.meglive_sdk): no face is scanned and no
// server is asked. Preparation needs the camera permission; detection then passes and hands back
// the token with a small JSON data package.
package com.megvii.meglive_sdk.manager;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import com.google.gson.JsonObject;
import com.megvii.meglive_sdk.listener.DetectCallback;
import com.megvii.meglive_sdk.listener.PreCallback;

public final class MegLiveManager {
    public static final int SUCCESS = 1000;
    public static final int NO_CAMERA_PERMISSION = 1002;

    private static final MegLiveManager INSTANCE = new MegLiveManager();

    private String bizToken;
    private int verticalDetectionType;

    public static MegLiveManager getInstance() {
        return INSTANCE;
    }

    public void preDetect(Context context, String bizToken, String language, String host, PreCallback callback) {
        callback.onPreStart();
        if (context.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            callback.onPreFinish(bizToken, NO_CAMERA_PERMISSION, "no camera permission");
            return;
        }
        this.bizToken = bizToken;
        callback.onPreFinish(bizToken, SUCCESS, "");
    }

    public void setVerticalDetectionType(int type) {
        verticalDetectionType = type;
    }

    public void startDetect(DetectCallback callback) {
        JsonObject data = new JsonObject();
        data.addProperty("biz_token", bizToken);
        data.addProperty("vertical_detection_type", verticalDetectionType);
        data.addProperty("time", System.currentTimeMillis());
        callback.onDetectFinish(bizToken, SUCCESS, "", data.toString());
    }
}
