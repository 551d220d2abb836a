/*
 * Handles two bindings on one page, chosen by the type extra. Email mode uses the email send-code
 * and bind calls with the stored cookie and MID, and phone mode uses the phone calls with the
 * cookie. The user sends a code to the typed account, then submits account and code together. A
 * successful bind passes the returned User to the host's UserInfoChangedCallback and closes the
 * page, while a failure leaves it open for another try.
 */
package com.zendevan.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.zendevan.BaseActivity;
import com.zendevan.LoadingDialogManager;
import com.zendevan.R;
import com.zendevan.UserCenterSDK;
import com.zendevan.UserInfoChangedCallback;
import com.zendevan.library1.UserCenter2345Manager;
import com.zendevan.library1.UserCenterConfig;
import com.zendevan.library1.model.User;
import com.zendevan.library1.network.callback.UserCallback;
import com.zendevan.library1.network.request.UserCenterRequest;

/**
 * Binds a phone number (TYPE_PHONE) or an email address (TYPE_EMAIL) to the signed-in user with a
 * code sent to it.
 */
public class UCThirdBindPhoneActivity extends BaseActivity {
    /**
     * Values of the type extra given to start.
     */
    public static final int TYPE_EMAIL = 1;
    public static final int TYPE_PHONE = 2;
    private static final String KEY_TYPE = "type";

    /**
     * True only when the extra equals TYPE_EMAIL; a missing or unknown value falls back to phone.
     */
    private boolean email;

    public static void start(Activity activity, int type) {
        activity.startActivity(new Intent(activity, UCThirdBindPhoneActivity.class).putExtra(KEY_TYPE, type));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uc_activity_bind);
        email = getIntent().getIntExtra(KEY_TYPE, TYPE_PHONE) == TYPE_EMAIL;
        ((TextView) findViewById(R.id.tv_title)).setText(email ? R.string.uc_bind_email : R.string.uc_bind_phone);
        final EditText accountEdit = (EditText) findViewById(R.id.et_account);
        accountEdit.setHint(email ? R.string.uc_input_email : R.string.uc_input_phone);
        final EditText codeEdit = (EditText) findViewById(R.id.et_code);
        TextView submit = (TextView) findViewById(R.id.btn_submit);
        setupLoginButton(submit);
        // The account is read again at each click, so the send and the bind may use different text
        // if the field changes in between.
        findViewById(R.id.btn_send_code).setOnClickListener(v -> sendCode(accountEdit.getText().toString().trim()));
        submit.setOnClickListener(v -> bind(accountEdit.getText().toString().trim(), codeEdit.getText().toString().trim()));
    }

    private void sendCode(String account) {
        UserCenter2345Manager manager = UserCenter2345Manager.getInstance();
        UserCenterRequest request = email ? manager.emailSendBindCode(UserCenterConfig.cookie, UserCenterConfig.MID, account)
                : manager.sendCodeForBindPhone(UserCenterConfig.cookie, "bind", account, "");
        send(request, R.string.uc_code_sent, false);
    }

    private void bind(String account, String code) {
        UserCenter2345Manager manager = UserCenter2345Manager.getInstance();
        UserCenterRequest request = email ? manager.emailBind(UserCenterConfig.cookie, UserCenterConfig.MID, account, code)
                : manager.bindPhoneV2(UserCenterConfig.cookie, account, code);
        // A null request returns without a dialog or a message.
        if (request == null) {
            return;
        }
        LoadingDialogManager.show(this);
        request.execute(new UserCallback() {
            @Override
            public void onResponse(Object response) {
                LoadingDialogManager.dismiss();
                UserInfoChangedCallback callback = UserCenterSDK.getInstance().getUserInfoChangedCallback();
                if (callback != null) {
                    // The host gets the updated user before the toast and the finish.
                    callback.userInfoChanged((User) response);
                }
                showToast(getString(R.string.uc_bind_success));
                finish();
            }

            @Override
            public void onResultFailed(Object response) {
                LoadingDialogManager.dismiss();
                // The page stays open so the code can be typed again.
                showToast(((User) response).msg);
            }

            @Override
            public void onError(Exception e) {
                LoadingDialogManager.dismiss();
                showToast(null);
            }
        });
    }
}
