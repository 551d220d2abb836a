package com.zendevan.library1.network.callback;

import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.zendevan.library1.model.CaptchaModelV2;

import java.io.IOException;

import okhttp3.Response;

/**
 * Hands a CaptchaModelV2: the decoded image and the session cookie it belongs to (the one the
 * server set, else the one sent). An answer that is no image is a refusal.
 */
public abstract class CaptchaCallbackV2 extends BaseCallback {

    @Override
    public Object parseResponse(Response response) throws Exception {
        if (!response.isSuccessful() || response.body() == null) {
            throw new IOException("HTTP " + response.code());
        }
        byte[] bytes = response.body().bytes();
        CaptchaModelV2 result = new CaptchaModelV2();
        result.mBitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        result.mSessionId = cookies(response);
        if (TextUtils.isEmpty(result.mSessionId)) {
            result.mSessionId = response.request().header("Cookie");
        }
        return result;
    }

    @Override
    public boolean isSuccess(Object model) {
        return ((CaptchaModelV2) model).mBitmap != null;
    }
}
