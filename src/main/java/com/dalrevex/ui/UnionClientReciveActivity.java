/*
 * Handles both ends of an authorization in one activity and always calls finish in onCreate, so it
 * never stays on screen. The asking app's UnionAuthLauncher sends ACTION_AUTHORIZE here with its
 * own package. This app replies with ACTION_RESULT to that package, where the same class takes the
 * result. An intent with any other action just finishes.
 */
package com.dalrevex.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.dalrevex.callback.IUnionCallback;
import com.dalrevex.login.UnionLoginHelper;
import com.dalrevex.login.UserLoginHelper;
import com.dalrevex.model.UnionLoginModel;
import com.zendevan.UserCenterSDK;

/**
 * Both ends of a union authorization, without a view. ACTION_AUTHORIZE: another app asks for
 * this app's account, which goes back to it as an encrypted deep-link parameter. ACTION_RESULT:
 * the answer to this app's request, checked with the server and handed to the union callback.
 */
public class UnionClientReciveActivity extends Activity {
    public static final String ACTION_AUTHORIZE = "com.usercenter.union.AUTHORIZE";
    public static final String ACTION_RESULT = "com.usercenter.union.RESULT";
    public static final String KEY_CALLER = "caller";
    public static final String KEY_DATA = "data";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String action = intent == null ? null : intent.getAction();
        if (ACTION_AUTHORIZE.equals(action)) {
            String caller = intent.getStringExtra(KEY_CALLER);
            UnionLoginModel account = UnionLoginHelper.getAccount(this);
            // With no stored account or an empty cookie, an empty data string is sent instead of
            // no reply, so the asking app still hears back.
            String data = account == null || TextUtils.isEmpty(account.getCookie()) ? ""
                    : UserCenterSDK.getInstance().deepLinkParamEncrypt(account.getAccount(), account.getPassId(), account.getCookie(), caller);
            // Without a caller package there is no one to answer, so nothing is sent.
            if (!TextUtils.isEmpty(caller)) {
                Intent result = new Intent(ACTION_RESULT).setPackage(caller).putExtra(KEY_DATA, data)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // If the caller has no activity for the result, the failure is printed and no
                // answer reaches it.
                try {
                    startActivity(result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (ACTION_RESULT.equals(action)) {
            IUnionCallback callback = UserCenterSDK.getInstance().getUnionCallback();
            UnionLoginModel model = UserCenterSDK.getInstance().deepLinkParamDecrypt(intent.getStringExtra(KEY_DATA));
            // Whatever the data decrypts to, a missing model or an empty cookie ends in onError.
            // Otherwise the cookie and the callback go to fetchUserInfo.
            if (model == null || TextUtils.isEmpty(model.getCookie())) {
                if (callback != null) {
                    callback.onError();
                }
            } else {
                UserLoginHelper.fetchUserInfo(model.getCookie(), callback, true);
            }
        }
        finish();
    }
}
