package com.zendevan;

import android.app.Activity;

/**
 * The host does QQ login itself; the login page hands the QQ button's click to it.
 */
public interface QQLoginCallback {
    void onQQLogin(Activity activity);
}
