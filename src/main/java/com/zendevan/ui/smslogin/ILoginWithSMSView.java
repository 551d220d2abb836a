package com.zendevan.ui.smslogin;

import android.graphics.Bitmap;

/**
 * 短信登录UI接口
 *
 */
public interface ILoginWithSMSView {

    /**
     * 短信登录状态检测开始
     */
    void onPhoneStatusStart();

    /**
     * 短信登录状态检测成功
     *
     * @param userName 用户名
     * @param hasPwd   是否有密码
     */
    void onPhoneStatusSuccess(String userName, boolean hasPwd);

    /**
     * 短信登录状态检测失败
     *
     * @param status
     * @param error
     */
    void onPhoneStatusFailed(int status, String error);

    /**
     * 显示图片验证码
     */
    void onShowCaptcha();

    /**
     * 获取图片验证码开始
     */
    void onGetCaptchaStart();

    /**
     * 获取图片验证码成功
     *
     * @param captchaBitmap 图片验证码
     */
    void onGetCaptchaSuccess(Bitmap captchaBitmap);

    /**
     * 获取图片验证码失败
     *
     * @param status
     * @param error
     */
    void onGetCaptchaFailed(int status, String error);

    /**
     * 发送短信验证码开始
     */
    void onSendSMSStart(boolean isRegister);

    /**
     * 发送短信验证码成功
     */
    void onSendSMSSuccess(boolean isRegister);

    /**
     * 发送短信验证码失败
     *
     * @param statu  错误状态码
     * @param error
     */
    void onSendSMSFailed(boolean isRegister, int statu, String error);
}
