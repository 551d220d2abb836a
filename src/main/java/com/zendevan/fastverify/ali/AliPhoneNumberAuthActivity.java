/*
 * Shows the one-tap login authorization page. start packs the phone number, protocol name and
 * protocol URL from a LoginPhoneInfo into extras, and onCreate finishes the page unless all three
 * are present. The login button proceeds only when the protocol checkbox is checked; otherwise a
 * non-cancelable agreement dialog checks the box and then starts login. Login is delegated to the
 * provider held by FastVerifyManager, and the UiOptionActionCallBack methods reuse that manager's
 * dialogs. A static weak reference to the live page lets finishAuthPage close it from outside, and
 * the checkbox state is persisted through LoginPrefs.
 */
package com.zendevan.fastverify.ali;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.mobile.auth.gatewayauth.model.LoginPhoneInfo;
import com.zendevan.BaseActivity;
import com.zendevan.R;
import com.zendevan.UserCenterSDK;
import com.zendevan.lifecycle.ActivityLifecycleTracker;
import com.zendevan.callback.ILoginCallBack;
import com.zendevan.callback.UiOptionActionCallBack;
import com.zendevan.config.UcDefaultConfig;
import com.zendevan.util.LoginPrefs;
import com.zendevan.fastverify.AuthProvider;
import com.zendevan.fastverify.FastVerifyManager;
import com.zendevan.library1.statistics.StatisticsReporter;
import com.zendevan.library1.util.ContextUtils;
import com.zendevan.library1.util.UcLog;
import com.zendevan.listener.UcClickFastSpan;
import com.zendevan.listener.UcOnLimitClickHelper;
import com.zendevan.view.ProtocolDialogBuilder;

import java.lang.ref.WeakReference;

/**一键登录授权页*/
public class AliPhoneNumberAuthActivity extends BaseActivity implements UiOptionActionCallBack {

    private static final String TAG = "AliPhoneNumberAuthActivity";

    private ImageView logoView;
    private TextView phoneText;
    private CheckBox protocolCheckBox;
    private TextView protocolText;
    private Button loginButton;
    /**当前页面实例，供外部关闭**/
    private static WeakReference<Activity> activityRef;

    private TextView otherLoginText;
    private ImageView closeIcon;

    /**
     * Extra keys shared by start and onCreate; all three values must be non-empty or the page
     * finishes at once.
     */
    private static final String KEY_PHONE_NUMBER = "KEY_PHONE_NUMBER";
    private static final String KEY_PROTOCOL_NAME = "KEY_PROTOCOL_NAME";
    private static final String KEY_PROTOCOL_URL = "KEY_PROTOCOL_URL";
    /**
     * Reached through UiOptionActionCallBack when login fails; the manager's dialog is shown on
     * the SDK's top activity.
     */
    @Override
    public void enterNextPage() {
        //登录失败，提示切换登录方式
        FastVerifyManager.getInstance().showLoginFailDialog();
    }

    @Override
    public void hideLoadingDlg() {
        FastVerifyManager.getInstance().dismissLoadingDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ali_phone_num_auth_layout);
        // Tracking and activityRef are set before the intent checks, so even a page that finishes
        // immediately stays registered until onDestroy removes it.
        ActivityLifecycleTracker.getInstance().addActivity(this);/**监听管理activity**/
        activityRef = new WeakReference<>(this);

        Intent intent = getIntent();
        if(intent == null){
            UcLog.e(TAG , "AliPhoneNumberAuthActivity receive intent is NULL");
            finish();
            return;
        }
        String phoneNumber = intent.getStringExtra(KEY_PHONE_NUMBER);
        String protocolName = intent.getStringExtra(KEY_PROTOCOL_NAME);
        String protocolUrl = intent.getStringExtra(KEY_PROTOCOL_URL);
        // start always puts all three extras, but a null or empty value from LoginPhoneInfo still
        // ends up here and closes the page.
        if (TextUtils.isEmpty(phoneNumber) || TextUtils.isEmpty(protocolName) || TextUtils.isEmpty(protocolUrl)){
            UcLog.e(TAG , "AliPhoneNumberAuthActivity receive data is NULL");
            finish();
            return;
        }
        StatisticsReporter.onEvent("alilogin","","show");
        closeIcon = (ImageView) findViewById(R.id.iv_close);
        logoView = (ImageView) findViewById(R.id.ivLogo);
        phoneText = (TextView) findViewById(R.id.tvPhone);
        protocolCheckBox = (CheckBox) findViewById(R.id.cbProtocol);
        protocolText = (TextView) findViewById(R.id.tvProtocol);
        loginButton = (Button) findViewById(R.id.loginBtn);
        otherLoginText = (TextView) findViewById(R.id.other_login_tv);

        //设置图片logo
        UcDefaultConfig.UiOption uiOption = UserCenterSDK.getInstance().getUiOption();
        logoView.setImageResource(getIconResId(uiOption.getIconResName()));
        //设置手机号码
        phoneText.setText(phoneNumber);
        setupLoginButton(loginButton);
        setupProtocolText(protocolName,protocolUrl);

        //设置点击事件
        closeIcon.setOnClickListener(view->onCloseClick(view));
        // protocolName and protocolUrl are captured by the lambda so that the agreement dialog can
        // build the operator link later.
        loginButton.setOnClickListener(new UcOnLimitClickHelper(view->onLoginClick(protocolName,protocolUrl,view)));
        otherLoginText.setOnClickListener(new UcOnLimitClickHelper(view->onOtherLoginClick(view)));
        StatisticsReporter.onEvent("dlbg","all","show");
        StatisticsReporter.onEvent("dlbg","ym","show");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityLifecycleTracker.getInstance().removeActivity(this);
        // Cleared only when it still holds this page, after which finishAuthPage does nothing; a
        // newer page keeps its reference.
        if(activityRef!=null && activityRef.get()==this){
            activityRef.clear();
            activityRef = null;
        }
    }

    /**保存协议勾选状态**/
    private static void   onProtocolChecked(CompoundButton buttonView, boolean isChecked) {
        LoginPrefs.setProtocolAgreed(isChecked);
    }
    /**设置协议文本**/
    private void setupProtocolText(String protocolName,String protocolUrl) {
        // Repeats the check from onCreate; an early return here would also skip restoring and
        // wiring the checkbox below.
        if(TextUtils.isEmpty(protocolName) || TextUtils.isEmpty(protocolUrl)){
            return;
        }

        // Each link span only removes the underline; its color comes from the ForegroundColorSpans
        // set over the same ranges below.
        UcClickFastSpan protocolSpan = new UcClickFastSpan() {
            @Override
            public void onFastClick(View widget) {
                onProtocolClick();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                if (ds != null) {
                    ds.setUnderlineText(false);
                }
            }
        };
        UcClickFastSpan privacySpan = new UcClickFastSpan() {
            @Override
            public void onFastClick(View widget) {
                onPrivacyClick();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                if (ds != null) {
                    ds.setUnderlineText(false);
                }
            }
        };
        UcClickFastSpan operatorSpan = new UcClickFastSpan() {
            @Override
            public void onFastClick(View widget) {
                onOperatorProtocolClick(protocolName,protocolUrl);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                if (ds != null) {
                    ds.setUnderlineText(false);
                }
            }
        };
        int grayColor = Color.parseColor("#666666");
        int blueColor = Color.parseColor("#3097FD");
        ForegroundColorSpan graySpan1 = new ForegroundColorSpan(grayColor);
        ForegroundColorSpan graySpan2 = new ForegroundColorSpan(grayColor);
        ForegroundColorSpan blueSpan1 = new ForegroundColorSpan(blueColor);
        ForegroundColorSpan blueSpan2 = new ForegroundColorSpan(blueColor);

        // The offsets are fixed character positions in the formatted protocol_content_sy text:
        // gray 0–7, blue 7–20, gray 20–22 and blue from 22 to the end. Changing that string or a
        // translation without moving these numbers shifts both the colors and the links.
        SpannableString spStr = new SpannableString(getString(R.string.protocol_content_sy,protocolName));
        spStr.setSpan(graySpan1,0,7, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spStr.setSpan(blueSpan1,7,20, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spStr.setSpan(graySpan2,20,22, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spStr.setSpan(blueSpan2,22,spStr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        // The clickable ranges lie inside the blue runs: 7–13 and 14–20, which leaves index 13
        // blue but not clickable, and 22 to the end. For a formatted text of 30 characters, the
        // operator link covers 22–30.
        spStr.setSpan(protocolSpan, 7, 13, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spStr.setSpan(privacySpan, 14, 20, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spStr.setSpan(operatorSpan, 22, spStr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        // LinkMovementMethod routes taps on the text to the clickable spans; the transparent
        // highlight hides the background shown on a tap.
        protocolText.setMovementMethod(LinkMovementMethod.getInstance());
        protocolText.setHighlightColor(getResources().getColor(android.R.color.transparent));
        protocolText.setText(spStr);

        // Restores the persisted choice before the listener is attached, so this initial
        // setChecked does not write back.
        protocolCheckBox.setChecked(LoginPrefs.isProtocolAgreed());
        protocolCheckBox.setOnCheckedChangeListener((buttonView, isChecked) ->{
            onProtocolChecked(buttonView, isChecked);
        });
    }

    /**登陆按钮事件**/
    private void onLoginClick(String protocolName,String protocolUrl,View view) {
        // The click statistic below is sent whether login starts or the dialog opens.
        boolean checked = protocolCheckBox.isChecked();
        if (checked) {
            startLogin();
        } else {
            showProtocolDialog(protocolName,protocolUrl);
        }
        StatisticsReporter.onEvent("alilogin","login","click");
    }
    /**发起一键登录**/
    private void startLogin() {
        // Does nothing when the manager holds no provider, for example when initAuth never ran or
        // construction failed.
        AuthProvider authProvider = FastVerifyManager.getInstance().getAuthProvider();
        if (authProvider != null) {
            authProvider.login(this);
        }
    }
    private void showProtocolDialog(String protocolName,String protocolUrl) {
        // Returns silently on an unusable context or missing protocol data; in that case a click
        // with the box unchecked has no visible effect.
        if(!ContextUtils.checkContext(this) || TextUtils.isEmpty(protocolName) || TextUtils.isEmpty(protocolUrl)) return;

        String dialogContent = getString(R.string.protocol_content_sy_dialog,protocolName);
        SpannableStringBuilder builder = new SpannableStringBuilder(dialogContent);
        UcClickFastSpan protocolSpan = new UcClickFastSpan() {
            @Override
            public void onFastClick(@NonNull View view) {
                onProtocolClick();
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
                ds.setColor(getResources().getColor(R.color.login_private_protocol_title_color));
            }
        };
        UcClickFastSpan privacySpan = new UcClickFastSpan() {
            @Override
            public void onFastClick(@NonNull View view) {
                onPrivacyClick();
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
                ds.setColor(getResources().getColor(R.color.login_private_protocol_title_color));
            }
        };

        UcClickFastSpan operatorSpan = new UcClickFastSpan() {
            @Override
            public void onFastClick(@NonNull View view) {
                onOperatorProtocolClick(protocolName,protocolUrl);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
                ds.setColor(getResources().getColor(R.color.login_private_protocol_title_color));
            }
        };

        // Fixed offsets into the formatted protocol_content_sy_dialog text. The operator link
        // starts at 30 and is as long as the protocol name, so a 12-character name gives 30–42.
        // The formatted text must be at least that long, or setSpan throws
        // IndexOutOfBoundsException.
        builder.setSpan(protocolSpan, 16, 22, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(privacySpan, 23, 29, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(operatorSpan, 30, protocolName.length()+30, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        ProtocolDialogBuilder dialog = ProtocolDialogBuilder.create(this);

        // Neither outside taps nor the back key dismiss the dialog, so the user has to press one
        // of the two buttons.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.setTitle(getString(R.string.protocol_title)).setTitleColor(getResources().getColor(R.color.bt_code_enable_textColor)).setContent(builder).setContentTextSize(16)
                .setContentColor(getResources().getColor(R.color.bt_code_enable_textColor)).setCancelText(getString(R.string.protocol_cancel))
                .setCancelTextColor(getResources().getColor(R.color.bt_code_enable_textColor))
                .setConfirmText(getString(R.string.protocol_agree))
                .setConfirmTextColor(getResources().getColor(R.color.login_private_protocol_title_color))
                .setListener(new ProtocolDialogBuilder.ProtocolDialogListener() {

                    @Override
                    public void onCancel(ProtocolDialogBuilder dialog) {
                        StatisticsReporter.onEvent("yyxy","cancel","click");
                    }
                    @Override
                    public void onConfirm(ProtocolDialogBuilder dialog) {
                        StatisticsReporter.onEvent("yyxy","confirm","click");
                        //设置为选中状态
                        if(protocolCheckBox != null){
                            // Checking the box fires the listener from setupProtocolText, which
                            // persists the agreement before login starts.
                            protocolCheckBox.setChecked(true);
                        }
                        startLogin();
                    }
                }).show();
        StatisticsReporter.onEvent("yyxy", "","show");
    }
    private void onCloseClick(View view) {
        finish();
        StatisticsReporter.onEvent("alilogin","close","click");
    }

    /**
     * 其他登录事件
     */
    private void onOtherLoginClick(View view) {
        // The other login page is opened before this page finishes.
        UserCenterSDK.getInstance().enterOtherLoginPage(this);
        finish();
        StatisticsReporter.onEvent("alilogin","others","click");
    }

    /**用户协议点击事件**/
    private void onProtocolClick() {
        // The protocol, privacy and operator links all hand off to the host's ILoginCallBack; with
        // no callback set, taps on them do nothing.
        ILoginCallBack loginCallBack = UserCenterSDK.getInstance().getLoginCallBack();
        if(loginCallBack != null){
            loginCallBack.onProtocolClick(getString(R.string.uc_login_protocol_str));
        }
    }
    /**隐私政策点击事件**/
    private void onPrivacyClick() {
        ILoginCallBack loginCallBack = UserCenterSDK.getInstance().getLoginCallBack();
        if(loginCallBack != null){
            loginCallBack.onPrivacyClick(getString(R.string.uc_login_privacy_str));
        }
    }
    /**运营商认证条款点击事件**/
    private void onOperatorProtocolClick(String protocolName,String protocolUrl) {
        ILoginCallBack loginCallBack = UserCenterSDK.getInstance().getLoginCallBack();
        if(loginCallBack != null){
            loginCallBack.onOperatorProtocolClick(protocolName,protocolUrl);
        }

    }

    /**外部启动此界面**/
    public static void start(Context srcContext, LoginPhoneInfo phoneInfo) {
        // A null context or null phone info skips the launch without any message.
        if (srcContext == null || phoneInfo == null) return;

        Intent intent = new Intent(srcContext, AliPhoneNumberAuthActivity.class);
        intent.putExtra(KEY_PHONE_NUMBER,phoneInfo.getPhoneNumber());
        intent.putExtra(KEY_PROTOCOL_NAME,phoneInfo.getProtocolName());
        intent.putExtra(KEY_PROTOCOL_URL,phoneInfo.getProtocolUrl());
        // Android requires FLAG_ACTIVITY_NEW_TASK to start an activity from a non-Activity context
        // such as the application context.
        if (!(srcContext instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        srcContext.startActivity(intent);
    }

    /**
     * Finishes the page that activityRef currently holds. The call does nothing once that page's
     * onDestroy has cleared the reference or the page has been collected.
     */
    public static void  finishAuthPage(){
        if(activityRef!=null){
            Activity activity = activityRef.get();
            if(activity!=null){
                activity.finish();
            }
        }
    }

}
