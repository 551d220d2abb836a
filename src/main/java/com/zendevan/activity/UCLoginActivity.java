/*
 * Builds the login page in one of two modes chosen by the clientId extra. Phone mode asks for the
 * phone status, then either sends the SMS at once or first opens a CaptchaDialog, and once the SMS
 * is sent it moves to LoginVerifyCodeActivity. Password mode logs in directly with account and
 * password. phone and sessionId are fields shared along that chain, with sessionId replaced by
 * whatever the captcha dialog ends with. The other configured login methods become buttons whose
 * clicks go through FastLoginClickFactory, with this page as the LoginAction. Back must be pressed
 * twice within two seconds to leave.
 */
package com.zendevan.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zendevan.BaseActivity;
import com.zendevan.LoadingDialogManager;
import com.zendevan.PressBackTwiceCallback;
import com.zendevan.QQLoginCallback;
import com.zendevan.R;
import com.zendevan.UserCenterSDK;
import com.zendevan.action.LoginAction;
import com.zendevan.callback.ILoginCallBack;
import com.zendevan.library1.UserCenter2345Manager;
import com.zendevan.library1.UserCenterConfig;
import com.zendevan.library1.model.Response2345;
import com.zendevan.library1.model.UcLoginType;
import com.zendevan.library1.network.callback.Response2345Callback;
import com.zendevan.library1.network.request.UserCenterRequest;
import com.zendevan.library1.statistics.StatisticsReporter;
import com.zendevan.loginhelper.FastLoginClickFactory;
import com.zendevan.ui.smslogin.ILoginWithSMSView;
import com.zendevan.view.CaptchaDialog;
import com.zendevan.view.PhoneEditText;
import com.zendevan.view.login.LoginView;

import org.json.JSONObject;

/**
 * The login page: by SMS code (the code itself is typed on LoginVerifyCodeActivity), or by
 * account and password when opened for UcLoginType.PASSWORD; buttons for the other login
 * methods of UserCenterConfig.loginType.
 */
public class UCLoginActivity extends BaseActivity implements ILoginWithSMSView, LoginView, LoginAction {
    /**
     * Extra compared with UcLoginType.PASSWORD's type name; any other value, or none, gives phone
     * mode.
     */
    private static final String KEY_CLIENT_ID = "clientId";
    /**
     * Window in milliseconds for the second back press.
     */
    private static final long BACK_TWICE_TIME = 2000;

    /**
     * Fixed in onCreate; picks which layout is shown and which login type is left out of the extra
     * buttons.
     */
    private boolean passwordMode;
    private PhoneEditText phoneEdit;
    private EditText accountEdit;
    private EditText passwordEdit;
    /**
     * Held so a later SMS result can close it on success or mark its input wrong on failure;
     * cleared after a successful send.
     */
    private CaptchaDialog captchaDialog;
    /**
     * Phone number with spaces removed, set on each get-code click and reused by sendSms and the
     * verify page.
     */
    private String phone;
    /**
     * Null until a captcha dialog reports its session; passed to every request here and on to the
     * verify page.
     */
    private String sessionId;
    /**
     * Zero at first, so the first back press always falls in the warning branch.
     */
    private long lastBackTime;

    public static void start(Context context, String clientId) {
        Intent intent = new Intent(context, UCLoginActivity.class);
        intent.putExtra(KEY_CLIENT_ID, clientId);
        if (!(context instanceof Activity)) {
            // Starting an activity from a non-Activity context needs a new task, or Android
            // refuses the launch.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uc_activity_login);
        // A null extra compares false, so the page defaults to phone mode.
        passwordMode = UcLoginType.PASSWORD.getTypeName().equals(getIntent().getStringExtra(KEY_CLIENT_ID));

        ImageView backIcon = (ImageView) findViewById(R.id.iv_back);
        backIcon.setVisibility(UserCenterSDK.getInstance().getUiOption().isNeedLoginBackIcon() ? View.VISIBLE : View.GONE);
        backIcon.setOnClickListener(v -> finish());
        ((ImageView) findViewById(R.id.iv_logo)).setImageResource(getIconResId(UserCenterSDK.getInstance().getUiOption().getIconResName()));

        phoneEdit = (PhoneEditText) findViewById(R.id.et_phone);
        accountEdit = (EditText) findViewById(R.id.et_account);
        passwordEdit = (EditText) findViewById(R.id.et_password);
        findViewById(R.id.layout_phone).setVisibility(passwordMode ? View.GONE : View.VISIBLE);
        findViewById(R.id.layout_password).setVisibility(passwordMode ? View.VISIBLE : View.GONE);
        TextView getCodeButton = (TextView) findViewById(R.id.btn_get_code);
        TextView loginButton = (TextView) findViewById(R.id.btn_login);
        setupLoginButton(getCodeButton);
        setupLoginButton(loginButton);
        getCodeButton.setOnClickListener(v -> onGetCodeClick());
        loginButton.setOnClickListener(v -> onPasswordLoginClick());
        findViewById(R.id.tv_forget_pwd).setOnClickListener(v -> startActivity(new Intent(this, PwdGetByLocalActivity.class)));
        addLoginTypeButtons();
        // Reports the page as shown, with an empty page name.
        onStatistics("", "show");
    }

    /** One button per other login method, tagged with its type name for FastLoginClickFactory. */
    private void addLoginTypeButtons() {
        LinearLayout container = (LinearLayout) findViewById(R.id.uc_login_types);
        if (UserCenterConfig.loginType == null) {
            return;
        }
        for (UcLoginType type : UserCenterConfig.loginType) {
            // The method this page already offers is skipped: PHONE in phone mode, PASSWORD in
            // password mode.
            if (type == (passwordMode ? UcLoginType.PASSWORD : UcLoginType.PHONE)) {
                continue;
            }
            TextView button = (TextView) getLayoutInflater().inflate(R.layout.uc_item_login_type, container, false);
            // Label looked up by name, uc_login_type_ plus the type name, so each listed type
            // needs a matching string resource.
            button.setText(getResources().getIdentifier("uc_login_type_" + type.getTypeName(), "string", getPackageName()));
            button.setTag(type.getTypeName());
            // The page passes itself both as the context and as the LoginAction that handles the
            // click.
            button.setOnClickListener(FastLoginClickFactory.getInstance().createClickListener(this, this));
            container.addView(button);
        }
    }

    @Override
    public void onBackPressed() {
        long now = System.currentTimeMillis();
        // Example: a press at 10000 ms stores the time and warns; a press at 11500 ms is 1500 ms
        // later, under 2000, so the host callback runs and the page closes; a press at 12500 ms
        // instead would warn again and restart the window.
        if (now - lastBackTime < BACK_TWICE_TIME) {
            PressBackTwiceCallback callback = UserCenterSDK.getInstance().getPressBackTwiceCallback();
            if (callback != null) {
                callback.onPressBackTwice();
            }
            // The host is told before the default back handling closes the page.
            super.onBackPressed();
        } else {
            lastBackTime = now;
            showToast(getString(R.string.uc_press_back_again));
        }
    }

    private void onGetCodeClick() {
        // Spaces inserted by the phone field are removed, so "123 4567" is sent as "1234567".
        phone = phoneEdit.getText().toString().replace(" ", "");
        // getPhoneStatus refuses an empty or malformed number with its message.
        UserCenterRequest request = UserCenter2345Manager.getInstance().getPhoneStatus(sessionId, UserCenterConfig.MID, phone);
        if (request == null) {
            return;
        }
        // Shows the loading dialog; each callback below leads to a dismiss.
        onPhoneStatusStart();
        request.execute(new Response2345Callback() {
            @Override
            public void onResponse(Object response) {
                try {
                    JSONObject data = new JSONObject(((Response2345) response).data);
                    // status 1 is passed as hasPwd, though this page's success handler only
                    // dismisses the dialog.
                    onPhoneStatusSuccess(phone, data.optInt("status") == 1);
                    // showCaptcha 1 puts the captcha dialog before the SMS; otherwise the SMS goes
                    // out now with an empty captcha.
                    if (data.optInt("showCaptcha") == 1) {
                        onShowCaptcha();
                    } else {
                        sendSms("");
                    }
                } catch (Exception e) {
                    // Unreadable data is reported like a network error, with 404 and an empty
                    // message.
                    onPhoneStatusFailed(404, "");
                }
            }

            @Override
            public void onResultFailed(Object response) {
                onPhoneStatusFailed(((Response2345) response).code, ((Response2345) response).msg);
            }

            @Override
            public void onError(Exception e) {
                onPhoneStatusFailed(404, "");
            }
        });
    }

    private void sendSms(String captchaCode) {
        // captchaCode is empty on the direct path and the dialog's input on the captcha path.
        UserCenterRequest request = UserCenter2345Manager.getInstance().sendCodeForPhoneLogin(phone, captchaCode, sessionId);
        if (request == null) {
            return;
        }
        // The false flag is passed to each SMS hook here, marking a login send rather than a
        // registration.
        onSendSMSStart(false);
        request.execute(new Response2345Callback() {
            @Override
            public void onResponse(Object response) {
                onSendSMSSuccess(false);
            }

            @Override
            public void onResultFailed(Object response) {
                onSendSMSFailed(false, ((Response2345) response).code, ((Response2345) response).msg);
            }

            @Override
            public void onError(Exception e) {
                onSendSMSFailed(false, 404, "");
            }
        });
    }

    private void onPasswordLoginClick() {
        // The account is trimmed but the password is sent as typed; a null request means nothing
        // is sent or reported.
        UserCenterRequest request = UserCenter2345Manager.getInstance().login(sessionId,
                accountEdit.getText().toString().trim(), passwordEdit.getText().toString(), "", false);
        if (request == null) {
            return;
        }
        // Statistics fire only when a request was actually built.
        onStatistics("mm", "login");
        sendLogin(request, ILoginCallBack.LOGIN_TYPE_PASSWORD);
    }

    @Override
    public void onPhoneStatusStart() {
        LoadingDialogManager.show(this);
    }

    @Override
    public void onPhoneStatusSuccess(String userName, boolean hasPwd) {
        LoadingDialogManager.dismiss();
    }

    @Override
    public void onPhoneStatusFailed(int status, String error) {
        LoadingDialogManager.dismiss();
        showToast(error);
    }

    @Override
    public void onShowCaptcha() {
        // The dialog starts from the current session and may end with a different one.
        captchaDialog = new CaptchaDialog(this, sessionId);
        captchaDialog.setListener(dialog -> {
            // The session is taken from the dialog before sending, so the SMS request and later
            // the verify page use the captcha's session.
            sessionId = dialog.getSessionId();
            sendSms(dialog.getInputCode());
        });
        captchaDialog.show();
    }

    /** The captcha dialog loads its own image. */
    @Override
    public void onGetCaptchaStart() {
    }

    @Override
    public void onGetCaptchaSuccess(Bitmap captchaBitmap) {
    }

    @Override
    public void onGetCaptchaFailed(int status, String error) {
    }

    @Override
    public void onSendSMSStart(boolean isRegister) {
        LoadingDialogManager.show(this);
    }

    @Override
    public void onSendSMSSuccess(boolean isRegister) {
        LoadingDialogManager.dismiss();
        // Only the captcha path has a dialog to close; on the direct path the field is null.
        if (captchaDialog != null) {
            captchaDialog.dismiss();
            captchaDialog = null;
        }
        // Moves to the code entry page with the same phone and session the SMS was sent under.
        LoginVerifyCodeActivity.start(this, phone, sessionId);
    }

    @Override
    public void onSendSMSFailed(boolean isRegister, int statu, String error) {
        LoadingDialogManager.dismiss();
        // Only a dialog still on screen gets the error tips; the toast shows in both cases.
        if (captchaDialog != null && captchaDialog.isShowing()) {
            captchaDialog.showErrorTips();
        }
        showToast(error);
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void onStatistics(String pageName, String action) {
        // Every event from this page is reported under the group name dl.
        StatisticsReporter.onEvent("dl", pageName, action);
    }

    @Override
    public void closePage() {
        finish();
    }

    /** Asks the WeChat app for auth; without it installed, says to install WeChat. */
    @Override
    public void loginByWechat(Activity activity) {
        // WeChat answers through the app's WXEntryActivity while the login page is open.
        IWXAPI api = WXAPIFactory.createWXAPI(activity, UserCenterConfig.WECHAT_APP_ID, true);
        if (!api.isWXAppInstalled()) {
            showToast(getString(R.string.uc_wechat_unavailable));
            return;
        }
        // Registers the app id with WeChat before the auth request is sent.
        api.registerApp(UserCenterConfig.WECHAT_APP_ID);
        SendAuth.Req req = new SendAuth.Req();
        // The WeChat OpenSDK scope that requests the user's basic profile.
        req.scope = "snsapi_userinfo";
        api.sendReq(req);
    }

    /** The host does QQ login through its QQLoginCallback. */
    @Override
    public void loginByQQ(Activity activity) {
        QQLoginCallback callback = UserCenterSDK.getInstance().getQQLoginCallback();
        if (callback != null) {
            callback.onQQLogin(activity);
        } else {
            showToast(getString(R.string.uc_qq_unavailable));
        }
    }
}
