/*
 * Shows the number the SMS code went to and, when the code view reports a complete entry, logs in
 * with the phone, the code and the session id carried over from the login page. The extras arrive
 * only through start. A refused login clears the boxes so the user can type again.
 */
package com.zendevan.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.zendevan.BaseActivity;
import com.zendevan.R;
import com.zendevan.callback.ILoginCallBack;
import com.zendevan.library1.UserCenter2345Manager;
import com.zendevan.view.VerifyCodeEditView;

/**
 * The SMS code of a phone login: once all digits are typed, it logs in with them.
 */
public class LoginVerifyCodeActivity extends BaseActivity {
    private static final String KEY_PHONE = "phone";
    private static final String KEY_SESSION = "sessionId";

    private VerifyCodeEditView codeView;

    /**
     * The phone and session id are handed on unchanged to loginByPhoneCode.
     */
    public static void start(Context context, String phone, String sessionId) {
        Intent intent = new Intent(context, LoginVerifyCodeActivity.class);
        intent.putExtra(KEY_PHONE, phone);
        intent.putExtra(KEY_SESSION, sessionId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uc_activity_verify_code);
        final String phone = getIntent().getStringExtra(KEY_PHONE);
        final String sessionId = getIntent().getStringExtra(KEY_SESSION);
        ((TextView) findViewById(R.id.tv_phone)).setText(getString(R.string.uc_code_sent_to, phone));
        codeView = (VerifyCodeEditView) findViewById(R.id.verify_code_view);
        // Fires from the view's own input listener, so no submit button is needed; each complete
        // entry starts a new login request.
        codeView.setOnInputListener(code -> login(phone, code.toString(), sessionId));
        codeView.requestFocus();
    }

    private void login(String phone, String code, String sessionId) {
        sendLogin(UserCenter2345Manager.getInstance().loginByPhoneCode(phone, code, sessionId), ILoginCallBack.LOGIN_TYPE_PHONE);
    }

    /** A refused code is cleared for the next try. */
    @Override
    protected void onLoginFailed(String msg) {
        codeView.clear();
        super.onLoginFailed(msg);
    }
}
