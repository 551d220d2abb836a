package com.zendevan;

/**
 * Result of UserCenterSDK.autoLogin: code 200 with the cookie, otherwise the failure code and
 * message.
 */
public interface AutoLoginCallback {
    void autoLoginResult(int code, String value);
}
