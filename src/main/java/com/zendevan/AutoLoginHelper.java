package com.zendevan;

import android.content.Context;
import android.text.TextUtils;

import com.dalrevex.login.UserLoginHelper;
import com.dalrevex.model.UnionAccountModel;
import com.dalrevex.model.UnionLoginModel;
import com.zendevan.callback.UserInfoRequestCallBack;
import com.zendevan.library1.model.User;

/**
 * Signs in with an account handed over by another app: its cookie is checked with the server and
 * must belong to the phone given; the result goes to the host's AutoLoginCallback.
 */
public class AutoLoginHelper {

    /** deeplink: the parameter made by UserCenterSDK.deepLinkParamEncrypt. */
    public static void autoLogin(Context context, String deeplink) {
        UnionLoginModel model = UserCenterSDK.getInstance().deepLinkParamDecrypt(deeplink);
        if (model == null) {
            result(400, "");
            return;
        }
        autoLogin(context, UnionAccountModel.md5PhoneNum(model.getAccount()), model.getPassId(), model.getCookie());
    }

    public static void autoLogin(Context context, final String phoneMd5Code, final String passId, String cookie) {
        if (TextUtils.isEmpty(cookie)) {
            result(401, "");
            return;
        }
        UserLoginHelper.getUserInfo(cookie, new UserInfoRequestCallBack() {
            @Override
            public void onSuccess(User user, String cookie) {
                if (!TextUtils.isEmpty(phoneMd5Code) && !phoneMd5Code.equals(UnionAccountModel.md5PhoneNum(user.getPhone()))) {
                    result(403, "");
                    return;
                }
                UserCenterSDK.getInstance().updateUnionAccount(user.getPhone(),
                        TextUtils.isEmpty(passId) ? String.valueOf(user.getId()) : passId, cookie);
                result(200, cookie);
            }

            @Override
            public void onFail(int code, String msg) {
                result(code, msg);
            }
        });
    }

    private static void result(int code, String value) {
        AutoLoginCallback callback = UserCenterSDK.getInstance().getAutoLoginCallback();
        if (callback != null) {
            callback.autoLoginResult(code, value);
        }
    }
}
