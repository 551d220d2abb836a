/*
 * Builds click listeners for the buttons that choose a login method. Each tap reads the view's
 * String tag and compares it with UcLoginType type names to pick WeChat, QQ, password or phone
 * login. WeChat and QQ go through the LoginAction after a network check, while password and phone
 * open the other login page through UserCenterSDK. The factory keeps no state besides its shared
 * instance, so each listener depends only on the LoginView and LoginAction it captured.
 */
package com.zendevan.loginhelper;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.zendevan.UserCenterSDK;
import com.zendevan.action.LoginAction;
import com.zendevan.util.LoadingDialogUtil;
import com.zendevan.library1.model.UcLoginType;
import com.zendevan.library1.util.NetworkUtils;
import com.zendevan.listener.UcClickFastListener;
import com.zendevan.view.login.LoginView;

/**
 * @Description: 登录方式按钮点击事件单例工厂
 */
public class FastLoginClickFactory {

    private static volatile FastLoginClickFactory INSTANCE;

    public FastLoginClickFactory(){
    }

    public UcClickFastListener createClickListener(final LoginView loginView, final LoginAction loginAction) {
        return new UcClickFastListener() {
            @Override
            public void onFastClick(View view) {
                // A null argument, a tag that is not a String, or a tag matching none of the four
                // names makes the tap do nothing.
                if (view == null || loginAction == null || loginView == null) return;
                Object tag = view.getTag();
                if (tag instanceof String) {
                    Activity activity = loginView.getActivity();
                    if (TextUtils.equals((String) tag, UcLoginType.WX.getTypeName())) {
                        // The network is checked against the SDK context, but the no-network tip
                        // is shown on the login view's activity.
                        if (!NetworkUtils.isNetworkConnected(UserCenterSDK.getInstance().getContext())) {
                            LoadingDialogUtil.showNoNetworkTip(activity);
                            return;
                        }
                        loginView.onStatistics("wx", "click");
                        loginAction.loginByWechat(activity);
                    } else if (TextUtils.equals((String) tag, UcLoginType.QQ.getTypeName())) {
                        if (!NetworkUtils.isNetworkConnected(UserCenterSDK.getInstance().getContext())) {
                            LoadingDialogUtil.showNoNetworkTip(activity);
                            return;
                        }
                        loginView.onStatistics("qq", "click");
                        loginAction.loginByQQ(activity);
                    } else if (TextUtils.equals((String) tag, UcLoginType.PASSWORD.getTypeName())) {
                        loginView.onStatistics("mm", "click");
                        // Password login closes the current login view after opening its page; the
                        // phone branch below leaves the view open.
                        UserCenterSDK.getInstance().enterOtherLoginPage(UserCenterSDK.getInstance().getContext(), UcLoginType.PASSWORD.getTypeName());
                        loginView.closePage();
                    } else if (TextUtils.equals((String) tag, UcLoginType.PHONE.getTypeName())) {
                        loginView.onStatistics("sjh", "click");
                        UserCenterSDK.getInstance().enterOtherLoginPage(UserCenterSDK.getInstance().getContext(), UcLoginType.PHONE.getTypeName());
                    }
                }
            }
        };
    }
    /**
     * Double-checked locking on the volatile field. The constructor is public as well, and because
     * instances hold no state, a new instance produces equivalent listeners.
     */
    public static FastLoginClickFactory getInstance(){
        if (INSTANCE == null) {
            synchronized (FastLoginClickFactory.class) {
                if (INSTANCE == null) {
                    INSTANCE = new FastLoginClickFactory();
                }
            }
        }
        return INSTANCE;
    }

}
