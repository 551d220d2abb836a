/*
 * Stand-in of the Alibaba number-auth gateway SDK (carrier one-key login), which is not here.
 */
package com.mobile.auth.gatewayauth;

public interface TokenResultListener {
    void onTokenSuccess(String token);

    void onTokenFailed(String code, String msg);
}
