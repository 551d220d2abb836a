/*
 * Runs one-key login through PhoneNumberAuthHelper for an AuthProvider caller. init stores the
 * AuthCallback and creates the helper, so it must run before preload, login or close. preload
 * fetches the masked number and opens AliPhoneNumberAuthActivity with it. login asks for a token,
 * which arrives at the listener registered in init. Each path shows FastVerifyManager's loading
 * dialog and closes it on failure; onTokenSuccess leaves it open.
 */
package com.zendevan.fastverify.ali;

import android.content.Context;

import com.mobile.auth.gatewayauth.OnLoginPhoneListener;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.mobile.auth.gatewayauth.model.LoginPhoneInfo;
import com.zendevan.fastverify.AuthCallback;
import com.zendevan.fastverify.AuthProvider;
import com.zendevan.fastverify.FastVerifyManager;
import com.zendevan.library1.UserCenterConfig;
import com.zendevan.library1.util.UcLog;

/**
 * One-key login through the Alibaba number-auth gateway: preload shows the masked number on
 * AliPhoneNumberAuthActivity, login asks the gateway for the token.
 */
public class AliAuthInterface implements AuthProvider {
    private static final int TIMEOUT = 5000;

    private PhoneNumberAuthHelper authHelper;
    private AuthCallback callback;

    @Override
    public void init(Context context, AuthCallback callback) {
        this.callback = callback;
        // login passes no listener of its own, so this one receives the result of every token
        // request.
        authHelper = PhoneNumberAuthHelper.getInstance(context, new TokenResultListener() {
            @Override
            public void onTokenSuccess(String token) {
                // Reads the field rather than the init parameter, so a later init with another
                // callback also redirects results from this listener.
                AliAuthInterface.this.callback.onSuccess(token);
            }

            @Override
            public void onTokenFailed(String code, String msg) {
                FastVerifyManager.getInstance().dismissLoadingDialog();
                AliAuthInterface.this.callback.onFailed(code, msg);
            }
        });
        authHelper.setAuthSDKInfo(UserCenterConfig.sAliPhoneAuthSecret);
    }

    @Override
    public void preload(final Context context) {
        if (UserCenterConfig.isFastVerifyLoadingShow) {
            FastVerifyManager.getInstance().showLoadingDialog();
        }
        try {
            // Failure comes either through onGetFailed or as an exception from the call itself,
            // which the catch below handles.
            authHelper.getLoginMaskPhone(TIMEOUT, new OnLoginPhoneListener() {
                @Override
                public void onGetLoginPhone(LoginPhoneInfo phoneInfo) {
                    FastVerifyManager.getInstance().dismissLoadingDialog();
                    AliPhoneNumberAuthActivity.start(context, phoneInfo);
                    callback.onEnterSuccess();
                }

                @Override
                public void onGetFailed(String code, String msg) {
                    // The gateway code and message are only logged; onEnterFailed receives
                    // neither.
                    UcLog.i("fastVerify preload failed " + code + " " + msg);
                    FastVerifyManager.getInstance().dismissLoadingDialog();
                    callback.onEnterFailed();
                }
            });
        } catch (Exception e) {
            FastVerifyManager.getInstance().dismissLoadingDialog();
            callback.onUnknownError();
        }
    }

    @Override
    public void login(Context context) {
        // Shown every time, unlike in preload; onTokenFailed or the catch below closes it.
        FastVerifyManager.getInstance().showLoadingDialog();
        try {
            // Returns before the token exists; the outcome reaches the listener given in init.
            authHelper.getLoginToken(context, TIMEOUT);
        } catch (Exception e) {
            FastVerifyManager.getInstance().dismissLoadingDialog();
            callback.onUnknownError();
        }
    }

    @Override
    public void close() {
        // Closes both the helper's own page and the page that preload opened.
        authHelper.quitLoginPage();
        AliPhoneNumberAuthActivity.finishAuthPage();
    }
}
