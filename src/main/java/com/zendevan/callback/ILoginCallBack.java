package com.zendevan.callback;

import com.zendevan.library1.model.User;

public interface ILoginCallBack {
    /** loginType values passed to onLoginSuccess. */
    int LOGIN_TYPE_PHONE = 1;
    int LOGIN_TYPE_PASSWORD = 2;
    int LOGIN_TYPE_UNION = 5;
    int LOGIN_TYPE_FAST_VERIFY = 6;

    void onLoginSuccess(String cookie, User user, int loginType);

    void onProtocolClick(String url);

    void onPrivacyClick(String url);

    void onOperatorProtocolClick(String protocolName, String protocolUrl);

    /** The SDK has opened its own page; the host may close the one it called from. */
    void toFinishHostActivity();
}
