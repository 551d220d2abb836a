package com.zendevan.fastverify;

/**
 * @Info 一键登录回调
 */
public interface AuthCallback {
    /**
     * 登录成功
     */
    void onSuccess(String token);

    /**
     * 登录失败
     */
    void onFailed(String code,String msg);

    /**
     * 唤起授权页成功
     */
    void onEnterSuccess();

    /**
     * 唤起授权页失败
     */
    void onEnterFailed();

    /**
     * sdk 内部抛出的错误
     */
    void onUnknownError();
}
