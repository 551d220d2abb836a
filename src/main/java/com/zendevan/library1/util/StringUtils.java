package com.zendevan.library1.util;

import android.text.TextUtils;

/**
 * Input checks of the request builders. The forms with a message show it when the check fails.
 */
public class StringUtils {

    public static boolean isEmpty(String value) {
        return TextUtils.isEmpty(value) || TextUtils.isEmpty(value.trim());
    }

    public static boolean isEmpty(String value, String msg) {
        if (isEmpty(value)) {
            ToastUtils.showLongToast(msg);
            return true;
        }
        return false;
    }

    /**
     * A captcha is 4 to 6 letters or digits.
     */
    public static boolean isCaptchaCodeAvailiabled(String captchaCode, String msg) {
        if (captchaCode == null || !captchaCode.matches("[A-Za-z0-9]{4,6}")) {
            ToastUtils.showLongToast(msg);
            return false;
        }
        return true;
    }

    /**
     * A password is non-empty and made of visible ASCII characters only (no spaces or Chinese).
     */
    public static boolean isPwdAvailiabled(String password) {
        if (isEmpty(password, "请输入密码")) {
            return false;
        }
        if (!password.matches("[\\x21-\\x7e]+")) {
            ToastUtils.showLongToast("密码不能包含空格或中文字符！");
            return false;
        }
        return true;
    }
}
