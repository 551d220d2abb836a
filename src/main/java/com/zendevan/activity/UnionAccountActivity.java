/*
 * Lists the accounts the union manager finds, each by its masked phone, and logs in with the
 * chosen one in the background through the app that holds it. A success goes to onLoginSuccess as
 * a union login. The other-login link hands off to the SDK's fast-verify login. A static weak
 * reference lets close() end the page from outside.
 */
package com.zendevan.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrevex.callback.IUnionCallback;
import com.dalrevex.login.UnionAccountManager;
import com.dalrevex.login.UnionLoginHelper;
import com.dalrevex.model.UnionAccountModel;
import com.zendevan.BaseActivity;
import com.zendevan.LoadingDialogManager;
import com.zendevan.R;
import com.zendevan.UserCenterSDK;
import com.zendevan.callback.ILoginCallBack;
import com.zendevan.library1.model.User;

import java.lang.ref.WeakReference;

/**
 * The union-account picker: signs in with an account another app of the family keeps, or moves
 * on to the other login methods.
 */
public class UnionAccountActivity extends BaseActivity {
    /**
     * Weak, so the static field does not keep a destroyed page in memory.
     */
    private static WeakReference<Activity> activityRef;

    /** Closes the page if it is open. */
    public static void close() {
        Activity activity = activityRef == null ? null : activityRef.get();
        if (activity != null) {
            activity.finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uc_activity_union_account);
        // Set on each creation, so close() targets the newest page.
        activityRef = new WeakReference<>(this);
        LinearLayout list = (LinearLayout) findViewById(R.id.uc_account_list);
        for (final UnionAccountModel account : UnionAccountManager.getAccountList(this, true)) {
            TextView row = (TextView) getLayoutInflater().inflate(R.layout.uc_item_union_account, list, false);
            row.setText(account.getMaskPhone());
            row.setOnClickListener(v -> login(account));
            list.addView(row);
        }
        findViewById(R.id.tv_other_login).setOnClickListener(v -> UserCenterSDK.getInstance().goFastVerifyLogin(this, ""));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared only when it still points at this page; an older page destroyed after a newer
        // one was created leaves the newer reference in place.
        if (activityRef != null && activityRef.get() == this) {
            activityRef = null;
        }
    }

    private void login(UnionAccountModel account) {
        LoadingDialogManager.show(this);
        IUnionCallback callback = new IUnionCallback() {
            @Override
            public void onError() {
                LoadingDialogManager.dismiss();
                showToast(getString(R.string.uc_union_login_failed));
            }

            @Override
            public void onSuccess(String cookie, User user) {
                LoadingDialogManager.dismiss();
                onLoginSuccess(cookie, user, ILoginCallBack.LOGIN_TYPE_UNION);
            }

            @Override
            public void onTimeOut() {
                // A timeout is handled like an error: the dialog is dismissed and the failure
                // message shown.
                onError();
            }
        };
        if (!UnionLoginHelper.loginInBackground(this, account.getPackageName(), callback)) {
            // When the background login cannot be started, the error path runs at once so the
            // loading dialog does not stay up.
            callback.onError();
        }
    }
}
