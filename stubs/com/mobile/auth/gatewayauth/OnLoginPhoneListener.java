/*
 * Stand-in of the Alibaba number-auth gateway SDK (carrier one-key login), which is not here.
 */
package com.mobile.auth.gatewayauth;

import com.mobile.auth.gatewayauth.model.LoginPhoneInfo;

public interface OnLoginPhoneListener {
    void onGetLoginPhone(LoginPhoneInfo phoneInfo);

    void onGetFailed(String code, String msg);
}
