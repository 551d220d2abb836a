package com.zendevan.action;

import android.app.Activity;

/**
 * Third-party login started from a login page's method buttons.
 */
public interface LoginAction {
    void loginByWechat(Activity activity);

    void loginByQQ(Activity activity);
}
