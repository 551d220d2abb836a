/*
 * Decides whether one-tap login may start. The feature switch and its configuration must both be
 * enabled, otherwise the callback receives code 402; after that, the phone-state permission is
 * checked.
 */
package com.zendevan.loginhelper;

import android.Manifest;
import android.content.Context;

import com.zendevan.UcInitCallBack;
import com.zendevan.util.PermissionUtil;
import com.zendevan.library1.UserCenterConfig;
import com.zendevan.library1.util.UcLog;

/**
 * @Info init 一键登录
 */
public class FastVerifyInitializer {

    public static void init(Context context, UcInitCallBack callBack) {
        // A null context returns without calling the callback at all.
        if (context == null) return;
        if (!UserCenterConfig.isFastVerifyEnable()) {
            UcLog.i("init fastVerify config close");
            if (callBack != null) {
                callBack.initResult(402, "一键登录初始化失败");
            }
            return;
        }

        if (!UserCenterConfig.isFastVerifyConfigEnable()) {
            UcLog.i("init fastVerify error config empty");
            if (callBack != null) {
                callBack.initResult(402, "一键登录初始化失败");
            }
            return;
        }
        checkPermissions(context, callBack, Manifest.permission.READ_PHONE_STATE);
    }

    private static void checkPermissions(Context context, UcInitCallBack callBack, String... permissions) {
        boolean hasPermission = PermissionUtil.hasPermissions(context, permissions);
        // When the permission is granted, only a log line is written and the callback is not
        // invoked; only a denial reports back, through permissionRefused.
        if (hasPermission) {
            UcLog.i("fastVerify checkPermission onPermissionsGranted");
        } else {
            UcLog.i("fastVerify checkPermission onPermissionsDenied");
            if (callBack != null) {
                callBack.permissionRefused();
            }
        }
    }
}
