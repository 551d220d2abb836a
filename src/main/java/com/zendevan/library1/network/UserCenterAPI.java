/*
 * Builds the form fields for each account endpoint as a fresh HashMap from alternating key and
 * value arguments. Some builders read mid from UserCenterConfig.MID when called, so it must be set
 * first; others take mid from the caller. setPassword, password, regPhone and pwdFind hash their
 * passwords here with MD5Utils.strMD5. login, by contrast, expects a password that the caller has
 * already hashed.
 */
package com.zendevan.library1.network;

import com.zendevan.library1.UserCenterConfig;
import com.zendevan.library1.util.MD5Utils;

import java.util.HashMap;
import java.util.Map;

/**
 * The form parameters of each endpoint. Passwords are sent as their MD5; null values are left out.
 */
public class UserCenterAPI {

    /**
     * Pairs the arguments as key, value, key, value, so params("mid", "m1", "captchaCode", null)
     * gives just {mid=m1}.
     */
    private static Map<String, String> params(String... keyValues) {
        Map<String, String> map = new HashMap<>();
        // The bound i + 1 < length drops a trailing unpaired key: with five arguments, i takes
        // only the values 0 and 2.
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            // Only null removes a field; an empty string is still sent.
            if (keyValues[i + 1] != null) {
                // A repeated key keeps the later value, because HashMap.put replaces the earlier
                // one.
                map.put(keyValues[i], keyValues[i + 1]);
            }
        }
        return map;
    }

    /**
     * @param password already MD5-hashed by the caller
     */
    public static Map<String, String> login(String username, String password, String captchaCode) {
        // The password is passed through unchanged, unlike in setPassword and password; a null
        // captchaCode leaves that field out.
        return params("mid", UserCenterConfig.MID, "username", username, "password", password, "captchaCode", captchaCode);
    }

    public static Map<String, String> qqLogin(String openId, String accessToken) {
        return params("mid", UserCenterConfig.MID, "openId", openId, "accessToken", accessToken);
    }

    public static Map<String, String> setPassword(String password) {
        return params("mid", UserCenterConfig.MID, "password", MD5Utils.strMD5(password));
    }

    public static Map<String, String> password(String oldPassword, String newPassword) {
        // Both old and new passwords are hashed in the same way before they are sent.
        return params("mid", UserCenterConfig.MID, "oldPassword", MD5Utils.strMD5(oldPassword), "password", MD5Utils.strMD5(newPassword));
    }

    /**
     * Takes the cookie and both mids from the caller instead of UserCenterConfig.
     */
    public static Map<String, String> autoAuthorize(String cookie, String mid, String targetMid) {
        return params("cookie", cookie, "mid", mid, "targetMid", targetMid);
    }

    public static Map<String, String> emailBind(String mid, String email, String verifyCode) {
        return params("mid", mid, "email", email, "verifyCode", verifyCode);
    }

    public static Map<String, String> emailSendBindCode(String mid, String email) {
        return params("mid", mid, "email", email);
    }

    public static Map<String, String> emailSendVerifyCode(String mid) {
        return params("mid", mid);
    }

    public static Map<String, String> emailCheckVerifyCode(String mid, String verifyCode) {
        return params("mid", mid, "verifyCode", verifyCode);
    }

    /**
     * The only email builder with a from field; a null from drops it.
     */
    public static Map<String, String> emailSendEditCode(String mid, String email, String verifyCode, String from) {
        return params("mid", mid, "email", email, "verifyCode", verifyCode, "from", from);
    }

    public static Map<String, String> emailEdit(String mid, String email, String verifyCode) {
        return params("mid", mid, "email", email, "verifyCode", verifyCode);
    }

    public static Map<String, String> phoneStatus(String mid, String phoneNumber) {
        return params("mid", mid, "phoneNumber", phoneNumber);
    }

    public static Map<String, String> isEnableShowCaptcha(String mid, String phoneNumber) {
        return params("mid", mid, "phoneNumber", phoneNumber);
    }

    public static Map<String, String> phoneSendRegCode(String mid, String phoneNumber, String captchaCode) {
        return params("mid", mid, "phoneNumber", phoneNumber, "captchaCode", captchaCode);
    }

    public static Map<String, String> phoneSendBindCode(String mid, String phoneNumber) {
        return params("mid", mid, "phoneNumber", phoneNumber);
    }

    /**
     * @param verifyCode the code sent to the current phone
     */
    public static Map<String, String> phoneSendEditCode(String mid, String phoneNumber, String verifyCode) {
        // The code argument is sent under the key oldVerifyCode, not verifyCode.
        return params("mid", mid, "phoneNumber", phoneNumber, "oldVerifyCode", verifyCode);
    }

    public static Map<String, String> phoneBind(String mid, String phoneNumber, String verifyCode) {
        return params("mid", mid, "phoneNumber", phoneNumber, "verifyCode", verifyCode);
    }

    public static Map<String, String> phoneSendVerifyCode(String mid) {
        return params("mid", mid);
    }

    public static Map<String, String> phoneCheckVerifyCode(String mid, String verifyCode) {
        return params("mid", mid, "verifyCode", verifyCode);
    }

    public static Map<String, String> phoneEdit(String mid, String phoneNumber, String verifyCode) {
        return params("mid", mid, "phoneNumber", phoneNumber, "verifyCode", verifyCode);
    }

    public static Map<String, String> phoneCheckRegCode(String mid, String phoneNumber, String verifyCode) {
        return params("mid", mid, "phoneNumber", phoneNumber, "verifyCode", verifyCode);
    }

    public static Map<String, String> regPhone(String mid, String phoneNumber, String password, String verifyCode) {
        // Hashes the password, while the verification code is sent as given.
        return params("mid", mid, "phoneNumber", phoneNumber, "password", MD5Utils.strMD5(password), "verifyCode", verifyCode);
    }

    public static Map<String, String> pwdFind(String username, String verifyCode, String password) {
        // The argument order is username, verifyCode, password, unlike regPhone, which takes the
        // password before the code. Swapping the arguments would hash the code and send the
        // password in clear.
        return params("mid", UserCenterConfig.MID, "username", username, "verifyCode", verifyCode, "password", MD5Utils.strMD5(password));
    }

    public static Map<String, String> pwdFindSendCode(String username) {
        return params("mid", UserCenterConfig.MID, "username", username);
    }

    public static Map<String, String> pwdFindCheckCode(String username, String verifyCode) {
        return params("mid", UserCenterConfig.MID, "username", username, "verifyCode", verifyCode);
    }

    public static Map<String, String> loginPhoneMsg(String mid, String phoneNumber, String verifyCode) {
        return params("mid", mid, "phoneNumber", phoneNumber, "verifyCode", verifyCode);
    }

    public static Map<String, String> regPhoneQuick(String mid, String phoneNumber, String verifyCode) {
        return params("mid", mid, "phoneNumber", phoneNumber, "verifyCode", verifyCode);
    }

    public static Map<String, String> findPwdType(String username, String captchaCode) {
        return params("mid", UserCenterConfig.MID, "username", username, "captchaCode", captchaCode);
    }

    public static Map<String, String> getUnionLoginAppConfig(String mid, String packageName) {
        return params("mid", mid, "packageName", packageName);
    }

    public static Map<String, String> unionlogin(String mid, String packageTarget, String unionModel) {
        // unionModel is sent under the key model.
        return params("mid", mid, "packageTarget", packageTarget, "model", unionModel);
    }

    public static Map<String, String> getFastVerifyLoginParams(String appId, String token) {
        // Fixes act to fastVerify; getThirdPartLoginParams sends the same fields but lets the
        // caller choose act.
        return params("mid", UserCenterConfig.MID, "appId", appId, "token", token, "act", "fastVerify");
    }

    public static Map<String, String> getFastVerifyBindParams(String appId, String token, String cookie) {
        // Sends the session cookie as a form field, next to the one-key token.
        return params("mid", UserCenterConfig.MID, "appId", appId, "token", token, "cookie", cookie);
    }

    public static Map<String, String> getThirdPartLoginParams(String appId, String token, String act) {
        return params("mid", UserCenterConfig.MID, "appId", appId, "token", token, "act", act);
    }

    public static Map<String, String> getPhoneLoginParams(String phoneNumber, String verifyCode) {
        return params("mid", UserCenterConfig.MID, "phoneNumber", phoneNumber, "verifyCode", verifyCode);
    }

    public static Map<String, String> getPhoneLoginSendCodeParams(String phoneNumber) {
        return params("mid", UserCenterConfig.MID, "phoneNumber", phoneNumber);
    }

    /**
     * mid comes from the caller here, not from UserCenterConfig.
     */
    public static Map<String, String> getFTokenParams(String mid, String versionCode, String version) {
        return params("mid", mid, "versionCode", versionCode, "version", version);
    }
}
