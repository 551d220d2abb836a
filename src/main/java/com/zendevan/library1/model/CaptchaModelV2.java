package com.zendevan.library1.model;

import android.graphics.Bitmap;

/**
 * A captcha image and the session cookie it was issued under.
 */
public class CaptchaModelV2 {
    public Bitmap mBitmap;
    public String mSessionId;
}
