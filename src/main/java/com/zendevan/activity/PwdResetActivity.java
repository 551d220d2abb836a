/*
 * Checks the new password locally, then sends it with the stored cookie. When the manager returns
 * no request, the please-login message is shown and nothing is sent.
 */
package com.zendevan.activity;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.zendevan.BaseActivity;
import com.zendevan.R;
import com.zendevan.library1.UserCenter2345Manager;
import com.zendevan.library1.UserCenterConfig;
import com.zendevan.library1.network.request.UserCenterRequest;
import com.zendevan.library1.util.StringUtils;

/**
 * Changes the signed-in user's password.
 */
public class PwdResetActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uc_activity_pwd_reset);
        final EditText passwordEdit = (EditText) findViewById(R.id.et_new_password);
        TextView submit = (TextView) findViewById(R.id.btn_submit);
        setupLoginButton(submit);
        submit.setOnClickListener(v -> submit(passwordEdit.getText().toString()));
    }

    private void submit(String password) {
        // An invalid password returns without building any request.
        if (!StringUtils.isPwdAvailiabled(password)) {
            return;
        }
        UserCenterRequest request = UserCenter2345Manager.getInstance().modifyPasswordV2(UserCenterConfig.cookie, password);
        if (request == null) {
            showToast(getString(R.string.uc_please_login));
            return;
        }
        // The success message and flag go to the shared send helper, as on the find-password page.
        send(request, R.string.uc_password_changed, true);
    }
}
