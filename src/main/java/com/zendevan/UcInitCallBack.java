package com.zendevan;

/**
 * Result of UserCenterSDK.init: 200 on success, 401 when the app, mid or key is missing, 402 when
 * one-key login cannot start; permissionRefused when READ_PHONE_STATE is not granted.
 */
public abstract class UcInitCallBack {
    public abstract void initResult(int code, String message);

    public abstract void permissionRefused();
}
