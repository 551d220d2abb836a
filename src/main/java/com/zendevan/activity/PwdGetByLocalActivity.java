/*
 * Runs two steps on one layout. Step 1 sends the account with a captcha answer; on success it
 * hides layout_step1, shows layout_step2 and fills in the phone the server returned. Step 2 asks
 * for an SMS code, then sends the code with the new password. All requests share sessionId, which
 * only a captcha response sets, so the first captcha must load before findAccount can work. A
 * refused account or captcha brings a fresh captcha image.
 */
package com.zendevan.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendevan.BaseActivity;
import com.zendevan.LoadingDialogManager;
import com.zendevan.R;
import com.zendevan.library1.UserCenter2345Manager;
import com.zendevan.library1.model.CaptchaModelV2;
import com.zendevan.library1.model.Response2345;
import com.zendevan.library1.network.callback.CaptchaCallbackV2;
import com.zendevan.library1.network.callback.Response2345Callback;
import com.zendevan.library1.network.request.UserCenterRequest;
import com.zendevan.library1.util.StringUtils;

import org.json.JSONObject;

/**
 * Finding a lost password: the account and a captcha, then a code sent to the account's phone
 * and the new password.
 */
public class PwdGetByLocalActivity extends BaseActivity {
    /**
     * Passed as the same channel value to both sendCodeForFindPassword and modifyPassword.
     */
    private static final String FROM_PHONE = "phone";

    private ImageView captchaImage;
    /**
     * Null until the first captcha response; later captcha loads may replace it.
     */
    private String sessionId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uc_activity_pwd_get);
        final EditText accountEdit = (EditText) findViewById(R.id.et_account);
        final EditText captchaEdit = (EditText) findViewById(R.id.et_captcha);
        final EditText codeEdit = (EditText) findViewById(R.id.et_sms_code);
        final EditText passwordEdit = (EditText) findViewById(R.id.et_new_password);
        captchaImage = (ImageView) findViewById(R.id.iv_captcha);
        captchaImage.setOnClickListener(v -> refreshCaptcha());
        findViewById(R.id.btn_next).setOnClickListener(v -> findAccount(accountEdit.getText().toString().trim(), captchaEdit.getText().toString().trim()));
        findViewById(R.id.btn_send_code).setOnClickListener(v -> send(
                UserCenter2345Manager.getInstance().sendCodeForFindPassword(sessionId, FROM_PHONE, ""), R.string.uc_code_sent, false));
        findViewById(R.id.btn_submit).setOnClickListener(v -> {
            // A password failing isPwdAvailiabled sends nothing; the password is taken untrimmed
            // while the code is trimmed.
            if (StringUtils.isPwdAvailiabled(passwordEdit.getText().toString())) {
                send(UserCenter2345Manager.getInstance().modifyPassword(sessionId, FROM_PHONE,
                        codeEdit.getText().toString().trim(), passwordEdit.getText().toString()), R.string.uc_password_changed, true);
            }
        });
        // Loads the first captcha and, with it, the session id the later requests depend on.
        refreshCaptcha();
    }

    private void refreshCaptcha() {
        UserCenter2345Manager.getInstance().captcha(sessionId, captchaImage, R.drawable.uc_code_refresh).execute(new CaptchaCallbackV2() {
            @Override
            public void onResponse(Object response) {
                String session = ((CaptchaModelV2) response).mSessionId;
                // Only a session string containing PHPSESSID replaces the stored one; an empty or
                // other value keeps the previous session.
                if (!TextUtils.isEmpty(session) && session.contains("PHPSESSID")) {
                    sessionId = session;
                }
            }
        });
    }

    private void findAccount(String account, String captcha) {
        UserCenterRequest request = UserCenter2345Manager.getInstance().findPassword(sessionId, account, captcha);
        // A null request is taken as missing input and answered with the account-and-captcha
        // prompt.
        if (request == null) {
            showToast(getString(R.string.uc_input_account_captcha));
            return;
        }
        LoadingDialogManager.show(this);
        request.execute(new Response2345Callback() {
            @Override
            public void onResponse(Object response) {
                LoadingDialogManager.dismiss();
                try {
                    // data is a JSON string; a parse error leaves the phone line unset but still
                    // moves on to step 2.
                    String phone = new JSONObject(((Response2345) response).data).optString("phone");
                    ((TextView) findViewById(R.id.tv_phone)).setText(getString(R.string.uc_code_sent_to, phone));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                findViewById(R.id.layout_step1).setVisibility(View.GONE);
                findViewById(R.id.layout_step2).setVisibility(View.VISIBLE);
            }

            @Override
            public void onResultFailed(Object response) {
                LoadingDialogManager.dismiss();
                showToast(((Response2345) response).msg);
                // A refused attempt fetches a new captcha so the next try is made against a fresh
                // image.
                refreshCaptcha();
            }

            @Override
            public void onError(Exception e) {
                LoadingDialogManager.dismiss();
                showToast(null);
            }
        });
    }
}
