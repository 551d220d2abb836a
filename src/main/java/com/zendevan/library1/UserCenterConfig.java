package com.zendevan.library1;

import android.content.Context;
import android.text.TextUtils;

import com.zendevan.library1.model.UcLoginType;
import com.zendevan.library1.util.DataUtil;

import java.util.List;

/**
 * Process-wide settings of the account SDK: ids and keys given at init, the login state, and the
 * feature switches that the cloud config may override.
 */
public class UserCenterConfig {

    /**
     * While true, the UserCenter2345Manager builders check their input, show the matching message
     * and return null on the first failure.
     */
    public static boolean GLOBAL_ENABLE_CHECK_INPUT_PARAMS = true;

    public static boolean DEBUG = false;

    public static String MID = "";
    public static String UCKey = "";
    public static String SDK_VERSION = "";
    public static String CHANNEL = "";
    public static String PACKAGE_NAME = "";

    public static String QQ_APP_ID = "";
    public static String WECHAT_APP_ID = "";
    public static String sAliPhoneAuthSecret = "";

    public static boolean isUserLogin = false;
    public static String cookie = "";

    public static boolean unionLoginEnable = false;
    public static boolean quietLoginEnable = false;
    public static boolean fastVerifyEnable = false;
    /**
     * Set when the one-key login provider failed to start; kept under "initSyError".
     */
    public static boolean fastVerifyError = false;
    public static boolean needPermission = true;
    public static boolean protocolStatus = false;
    public static boolean autoFinish = true;
    public static boolean isFastVerifyLoadingShow = true;
    public static List<UcLoginType> loginType;

    /**
     * One-key login is on only while its switch is set and its provider has not failed.
     */
    public static boolean isFastVerifyEnable() {
        return fastVerifyEnable && !fastVerifyError;
    }

    public static boolean isFastVerifyConfigEnable() {
        return !TextUtils.isEmpty(sAliPhoneAuthSecret);
    }

    public static boolean isWeChatConfigEnable() {
        return !TextUtils.isEmpty(WECHAT_APP_ID);
    }

    public static boolean isQQConfigEnable() {
        return !TextUtils.isEmpty(QQ_APP_ID);
    }

    public static boolean isUnionLoginEnable() {
        return unionLoginEnable;
    }

    public static boolean isQuietLoginEnable() {
        return quietLoginEnable;
    }

    /**
     * Keeps the switches the fToken answer gives for this app, each under the server's name.
     */
    public static void saveAppDefaultConfig(Context context, int captchaShowState, int cmccVisibility, int wechatVisibility,
                                            int qqVisibility, int alipayVisibility, int unionVisibility) {
        DataUtil.setIntToSharedPre(context, "showCaptcha", captchaShowState);
        DataUtil.setIntToSharedPre(context, "openCMLogin", cmccVisibility);
        DataUtil.setIntToSharedPre(context, "openWXLogin", wechatVisibility);
        DataUtil.setIntToSharedPre(context, "openQQLogin", qqVisibility);
        DataUtil.setIntToSharedPre(context, "openAlipayLogin", alipayVisibility);
        DataUtil.setIntToSharedPre(context, "openUnionLogin", unionVisibility);
    }

    /**
     * Stores the cloud login config (JSON of LoginCloudConfigEntity) that init reads as "loginConfig".
     */
    public static void saveLoginConfig(Context context, String json) {
        DataUtil.setStringToSharedPre(context, "loginConfig", json);
    }

    /**
     * Stores the decrypted union-login config that UserCenterSDK.getRules reads as "unionLoginConfig".
     */
    public static void saveUnionLoginConfig(Context context, String json) {
        DataUtil.setStringToSharedPre(context, "unionLoginConfig", json);
    }
}
