/*
 * Holds the single one-tap login provider and connects its results to the user center. initAuth
 * builds an AliAuthInterface with an AuthCallback; a token from that callback goes to
 * UserLoginHelper, and the user it returns is handed to the host's ILoginCallBack. Failures either
 * show a dialog offering another login method or go straight to the other login page, and several
 * of these paths close the provider. A loading dialog is tracked through a weak reference so any
 * callback can dismiss it. Dialogs appear on the SDK's current top activity, and nothing is shown
 * when that activity fails ContextUtils.checkContext.
 */
package com.zendevan.fastverify;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.dalrevex.login.UserLoginHelper;
import com.zendevan.R;
import com.zendevan.UserCenterSDK;
import com.zendevan.callback.ILoginCallBack;
import com.zendevan.callback.UserInfoRequestCallBack;
import com.zendevan.util.LoadingDialogUtil;
import com.zendevan.util.LoginPrefs;
import com.zendevan.fastverify.ali.AliAuthInterface;
import com.zendevan.library1.UserCenterConfig;
import com.zendevan.library1.model.User;
import com.zendevan.library1.statistics.StatisticsReporter;
import com.zendevan.library1.util.ContextUtils;
import com.zendevan.library1.util.DataUtil;
import com.zendevan.library1.util.UcLog;
import com.zendevan.view.TwoButtonDialog;

import java.lang.ref.WeakReference;

/**
 * @Description: 一键登录
 */
public class FastVerifyManager {

    /**
     * Null until initAuth assigns it and never cleared afterwards, so later initAuth calls skip
     * setup.
     */
    private AuthProvider authProvider;
    private static volatile FastVerifyManager INSTANCE;
    /**
     * Weak, so a dialog whose activity is gone can still be collected; dismissLoadingDialog reads
     * this reference but never resets it.
     */
    private WeakReference<Dialog> dialogRef = null;

    private FastVerifyManager() {

    }

    /**
     * Double-checked locking on the volatile field, so other threads never see a partly
     * constructed instance.
     */
    public static FastVerifyManager getInstance() {
        if (INSTANCE == null) {
            synchronized (FastVerifyManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new FastVerifyManager();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Used after a failed user-info exchange or a provider failure. Confirming dismisses the
     * dialog, opens the other login page and closes the provider; cancelling only sends a
     * statistic.
     */
    public void showLoginFailDialog() {
        final Activity activity = UserCenterSDK.getInstance().getTopActivity();
        if (!ContextUtils.checkContext(activity)) return;

        TwoButtonDialog.create(activity).setTitle2("登录失败，是否为您切换至其他登录方式?")
                .setCancelText(R.string.uc_dialog_cancel)
                .setConfirmText(activity.getString(R.string.uc_union_login_switch))
                .setListener(new TwoButtonDialog.ConfirmCancelListener() {
                    @Override
                    public void onCancel(TwoButtonDialog dialog) {
                        StatisticsReporter.onEvent("dlfailed", "cancel", "click");
                    }

                    @Override
                    public void onConfirm(TwoButtonDialog dialog) {
                        LoadingDialogUtil.dismissDialog(dialog);
                        UserCenterSDK.getInstance().enterOtherLoginPage(activity);
                        final AuthProvider authProvider = FastVerifyManager.getInstance().getAuthProvider();
                        if (authProvider != null) {
                            authProvider.close();
                        }
                        StatisticsReporter.onEvent("dlfailed", "confirm", "click");
                    }
                }).show();
    }

    /**
     * A new dialog is shown only if it was created and is not already showing; any tracked dialog
     * is dismissed first, so at most one tracked loading dialog is visible.
     */
    public void showLoadingDialog() {
        Activity activity = UserCenterSDK.getInstance().getTopActivity();
        if (!ContextUtils.checkContext(activity)) return;
        final Dialog dialog = LoadingDialogUtil.createLoadingDialog(activity);
        if (dialog != null && !dialog.isShowing()) {
            dismissLoadingDialog();
            dialogRef = new WeakReference<>(dialog);
            dialog.show();
        }
    }

    /**
     * Does nothing when no dialog was tracked or it has been collected; because the reference
     * stays in place, a second call hands the same dialog to LoadingDialogUtil again.
     */
    public void dismissLoadingDialog() {
        if (dialogRef != null) {
            Dialog dialog = dialogRef.get();
            if (dialog != null) {
                LoadingDialogUtil.dismissDialog(dialog);
            }
        }

    }

    public AuthProvider getAuthProvider() {
        return authProvider;
    }

    /**
     * Runs only when no provider exists and context is non-null. Provider events arrive on
     * authCallBack; a token is passed with userInfoCallBack to UserLoginHelper.loginFastVerify2,
     * whose answer finishes the login. The outcome of construction is stored in
     * UserCenterConfig.fastVerifyError and in the initSyError shared preference.
     */
    public void initAuth(final Context context) {
        if (authProvider == null && context != null) {
            try {
                UserInfoRequestCallBack userInfoCallBack = new UserInfoRequestCallBack() {
                    @Override
                    public void onFail(int errcode, String errMsg) {
                        UcLog.i("toLoginActivity fastVerify login userInfo fail code : " + errcode + " message : " + errMsg);
                        FastVerifyManager.this.dismissLoadingDialog();
                        FastVerifyManager.this.showLoginFailDialog();
                        StatisticsReporter.onEventWithValue("alilogin", "", "failed", String.valueOf(errcode));
                    }

                    @Override
                    public void onSuccess(User user, String cookie) {

                        UcLog.i("toLoginActivity fastVerify login userInfo success : " + cookie);
                        ILoginCallBack loginCallBack = UserCenterSDK.getInstance().getLoginCallBack();
                        if (loginCallBack != null) {
                            // Marks the protocol as agreed, which the auth page reads to pre-check
                            // its checkbox next time; this happens only when a host callback
                            // exists.
                            LoginPrefs.setProtocolAgreed(true);
                            loginCallBack.onLoginSuccess(cookie, user, ILoginCallBack.LOGIN_TYPE_FAST_VERIFY);
                        }
                        // Only with autoFinish are the provider closed and the loading dialog
                        // dismissed; otherwise both stay as they are.
                        if (UserCenterConfig.autoFinish) {
                            final AuthProvider authProvider = FastVerifyManager.getInstance().getAuthProvider();
                            if (authProvider != null) {
                                authProvider.close();
                            }
                            FastVerifyManager.this.dismissLoadingDialog();
                        }
                        StatisticsReporter.onEvent("alilogin", "", "success");
                    }
                };


                AuthCallback authCallBack = new AuthCallback() {
                    @Override
                    public void onSuccess(String token) {
                        UcLog.i("onSuccess, ----> " + token);
                        // The token by itself does not log the user in; the server exchange
                        // reports back on userInfoCallBack.
                        UserLoginHelper.loginFastVerify2(token, userInfoCallBack);

                    }

                    @Override
                    public void onFailed(String code, String msg) {
                        UcLog.i("onFailed, ----> " + "code = " + code + ", msg = " + msg);
                        FastVerifyManager.this.showLoginFailDialog();
                        StatisticsReporter.onEventWithValue("alilogin", "", "failed", code);
                    }

                    @Override
                    public void onEnterSuccess() {
                        UcLog.i("onEnterSuccess");
                        // The authorization page is up, so the host activity is asked to finish.
                        ILoginCallBack loginCallBack = UserCenterSDK.getInstance().getLoginCallBack();
                        if (loginCallBack != null) {
                            loginCallBack.toFinishHostActivity();
                        }
                    }

                    @Override
                    public void onEnterFailed() {
                        UcLog.i("onEnterFailed");
                        // 失败的话就默认进入正式登录的页面
                        UserCenterSDK.getInstance().enterOtherLoginPage(context);
                        StatisticsReporter.onEvent("alilogin", "", "failed");
                        ILoginCallBack loginCallBack = UserCenterSDK.getInstance().getLoginCallBack();
                        if (loginCallBack != null) {
                            loginCallBack.toFinishHostActivity();
                        }
                    }

                    @Override
                    public void onUnknownError() {
                        UcLog.i("onUnKnowError");
                        StatisticsReporter.onEvent("alilogin", "", "failed");
                        // 失败的话就默认进入正式登录的页面
                        UserCenterSDK.getInstance().enterOtherLoginPage(context);
                        // Unlike onEnterFailed, this path also closes the provider before
                        // finishing the host.
                        AuthProvider authProvider = FastVerifyManager.getInstance().getAuthProvider();
                        if (authProvider != null) {
                            authProvider.close();
                        }
                        ILoginCallBack loginCallBack = UserCenterSDK.getInstance().getLoginCallBack();
                        if (loginCallBack != null) {
                            loginCallBack.toFinishHostActivity();
                        }
                    }
                };

                // The field is set before init runs, so if init throws, the catch leaves it
                // non-null and later initAuth calls still skip setup.
                authProvider = new AliAuthInterface();
                authProvider.init(context, authCallBack);

                StatisticsReporter.onEvent("alicsh", "", "success");
                // Clears both error markers after a successful init.
                UserCenterConfig.fastVerifyError = false;
                DataUtil.setBooleanToSharedPre(context, "initSyError", false);
            } catch (Exception e) {
                UcLog.e("PhoneNumberAuthManager", "createAuthInterface error", e);
                StatisticsReporter.onEvent("alicsh", "", "failed");
                // Any exception from construction or init is recorded here and not rethrown; both
                // the flag and the initSyError preference become true.
                UserCenterConfig.fastVerifyError = true;
                DataUtil.setBooleanToSharedPre(context, "initSyError", true);
            }
        }
    }
}
