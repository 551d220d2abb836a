package com.dalrevex.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.dalrevex.callback.IUnionCallback;
import com.dalrevex.ui.UnionClientReciveActivity;
import com.zendevan.UserCenterSDK;
import com.zendevan.activity.UnionAccountActivity;

/**
 * Opens the union-login pages: another app's authorization, or the account picker.
 */
public class UnionAuthLauncher {

    /**
     * Asks the app clientId (a package name) for its account; its UnionClientReciveActivity
     * answers this app's one, which ends in the union callback.
     */
    public static void startAuthorization(Context context, String clientId) {
        Intent intent = new Intent(UnionClientReciveActivity.ACTION_AUTHORIZE);
        intent.putExtra(UnionClientReciveActivity.KEY_CALLER, context.getPackageName());
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (!TextUtils.isEmpty(clientId)) {
            intent.setPackage(clientId);
        }
        if (TextUtils.isEmpty(clientId) || intent.resolveActivity(context.getPackageManager()) == null) {
            IUnionCallback callback = UserCenterSDK.getInstance().getUnionCallback();
            if (callback != null) {
                callback.onError();
            }
            return;
        }
        context.startActivity(intent);
    }

    public static void startSelectAccount(Context context) {
        Intent intent = new Intent(context, UnionAccountActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
