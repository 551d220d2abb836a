package com.zendevan;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.dalrevex.login.UserLoginHelper;
import com.zendevan.callback.ILoginCallBack;
import com.zendevan.callback.UserInfoRequestCallBack;
import com.zendevan.config.UcDefaultConfig;
import com.zendevan.library1.UserCenterConfig;
import com.zendevan.library1.model.LoginModelV2;
import com.zendevan.library1.model.Response2345;
import com.zendevan.library1.model.User;
import com.zendevan.library1.network.callback.Response2345Callback;
import com.zendevan.library1.network.callback.ThirdPartLoginResultCallback;
import com.zendevan.library1.network.request.UserCenterRequest;

/**
 * Base of the SDK's pages: closes on the SDK's login-success broadcast (finishLoginActivity),
 * applies the host's UI option and ends a login.
 */
public class BaseActivity extends Activity {

    private final BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter filter = new IntentFilter("com.usercenter.loginsuccess");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(finishReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(finishReceiver, filter);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(finishReceiver);
    }

    /**
     * The drawable or mipmap of that name in the app, else the SDK's logo.
     */
    protected int getIconResId(String name) {
        int id = 0;
        if (!TextUtils.isEmpty(name)) {
            id = getResources().getIdentifier(name, "drawable", getPackageName());
            if (id == 0) {
                id = getResources().getIdentifier(name, "mipmap", getPackageName());
            }
        }
        return id != 0 ? id : R.drawable.uc_logo;
    }

    /** The host's background and text colour for a main button, where it gave them. */
    protected void setupLoginButton(TextView button) {
        UcDefaultConfig.UiOption option = UserCenterSDK.getInstance().getUiOption();
        String resName = option.getButtonResName();
        int resId = TextUtils.isEmpty(resName) ? 0 : getResources().getIdentifier(resName, "drawable", getPackageName());
        if (resId != 0) {
            button.setBackgroundResource(resId);
        }
        if (option.getButtonTextColor() != -1) {
            button.setTextColor(option.getButtonTextColor());
        }
    }

    /**
     * Sends the request under the loading dialog: success shows doneMsg and, when finish is set,
     * closes the page; a refusal or an error shows its message.
     */
    protected void send(UserCenterRequest request, final int doneMsg, final boolean finish) {
        if (request == null) {
            return;
        }
        LoadingDialogManager.show(this);
        request.execute(new Response2345Callback() {
            @Override
            public void onResponse(Object response) {
                LoadingDialogManager.dismiss();
                showToast(getString(doneMsg));
                if (finish) {
                    finish();
                }
            }

            @Override
            public void onResultFailed(Object response) {
                LoadingDialogManager.dismiss();
                showToast(((Response2345) response).msg);
            }

            @Override
            public void onError(Exception e) {
                LoadingDialogManager.dismiss();
                showToast(null);
            }
        });
    }

    /** Sends a login request under the loading dialog; the cookie it gives ends the login. */
    protected void sendLogin(UserCenterRequest request, final int loginType) {
        if (request == null) {
            return;
        }
        LoadingDialogManager.show(this);
        request.execute(new ThirdPartLoginResultCallback() {
            @Override
            public void onResponse(Object response) {
                loginWithCookie(((LoginModelV2) response).cookie, loginType);
            }

            @Override
            public void onResultFailed(Object response) {
                onLoginFailed(((LoginModelV2) response).msg);
            }

            @Override
            public void onError(Exception e) {
                onLoginFailed(null);
            }
        });
    }

    /** The server refused the login (msg), or gave no answer (null). */
    protected void onLoginFailed(String msg) {
        LoadingDialogManager.dismiss();
        showToast(msg);
    }

    /** Reads the user of the new cookie, then ends the login. */
    protected void loginWithCookie(final String cookie, final int loginType) {
        UserLoginHelper.getUserInfo(cookie, new UserInfoRequestCallBack() {
            @Override
            public void onSuccess(User user, String cookie) {
                LoadingDialogManager.dismiss();
                onLoginSuccess(cookie, user, loginType);
            }

            @Override
            public void onFail(int code, String msg) {
                LoadingDialogManager.dismiss();
                showToast(msg);
            }
        });
    }

    /** Hands the login to the host, then closes the SDK's pages unless the host closes them. */
    protected void onLoginSuccess(String cookie, User user, int loginType) {
        ILoginCallBack loginCallBack = UserCenterSDK.getInstance().getLoginCallBack();
        if (loginCallBack != null) {
            loginCallBack.onLoginSuccess(cookie, user, loginType);
        }
        if (UserCenterConfig.autoFinish) {
            UserCenterSDK.getInstance().finishLoginActivity();
        }
    }

    protected void showToast(String msg) {
        Toast.makeText(this, TextUtils.isEmpty(msg) ? getString(R.string.uc_request_failed) : msg, Toast.LENGTH_SHORT).show();
    }
}
