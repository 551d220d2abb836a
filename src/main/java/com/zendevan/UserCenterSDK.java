/*
 * Acts as a process-wide singleton front for a login SDK. init() stores the application context,
 * copies a UcDefaultConfig into static UserCenterConfig fields, sets up shared account storage and
 * optional phone verification, and may refresh a cached cloud config. Login starts in
 * toLoginActivity, which stores the host callback and requests any needed permissions. It then
 * tries account selection, then fast phone verification, and finally falls back to the ordinary
 * login page. Union-login events reach hosts through one dispatcher that forwards them to every
 * entry of callbackReferences. init must run before any method that calls getContext().
 */
package com.zendevan;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.dalrevex.callback.ILoginInBackgroundCallBack;
import com.dalrevex.callback.IUnionCallback;
import com.dalrevex.login.UnionAccountManager;
import com.dalrevex.login.UnionAuthLauncher;
import com.dalrevex.login.UnionLoginHelper;
import com.dalrevex.login.UserLoginHelper;
import com.dalrevex.model.UnionAccountModel;
import com.dalrevex.model.UnionConfigModel;
import com.dalrevex.model.UnionLoginModel;
import com.dalrevex.ui.UnionAccountDialog;
import com.dalrevex.ui.UnionClientReciveActivity;
import com.zendevan.lifecycle.ActivityLifecycleTracker;
import com.zendevan.activity.ChangeAvatorActivity;
import com.zendevan.activity.LoginVerifyCodeActivity;
import com.zendevan.activity.PwdGetByLocalActivity;
import com.zendevan.activity.UCLoginActivity;
import com.zendevan.activity.UCThirdBindPhoneActivity;
import com.zendevan.activity.UnionAccountActivity;
import com.zendevan.callback.ILoginCallBack;
import com.zendevan.callback.UserInfoRequestCallBack;
import com.zendevan.config.UcDefaultConfig;
import com.zendevan.util.LoginPrefs;
import com.zendevan.util.PermissionUtil;
import com.zendevan.utils.StoragePermissionChecker;
import com.zendevan.utils.TimeUtil;
import com.zendevan.fastverify.AuthProvider;
import com.zendevan.fastverify.FastVerifyManager;
import com.zendevan.fastverify.ali.AliPhoneNumberAuthActivity;
import com.zendevan.library1.UserCenter2345Manager;
import com.zendevan.library1.UserCenterConfig;
import com.zendevan.library1.model.LoginCloudConfigEntity;
import com.zendevan.library1.model.User;
import com.zendevan.library1.network.OKHttpClientManager;
import com.zendevan.library1.statistics.StatisticsInitializer;
import com.zendevan.library1.statistics.StatisticsReporter;
import com.zendevan.library1.statistics.UcEventListener;
import com.zendevan.library1.util.AesEncrypter;
import com.zendevan.library1.util.ContextUtils;
import com.zendevan.library1.util.DataUtil;
import com.zendevan.library1.util.JsonUtils;
import com.zendevan.library1.util.PackageUtils;
import com.zendevan.library1.util.SdCardUtil;
import com.zendevan.library1.util.UcLog;
import com.zendevan.loginhelper.FastVerifyInitializer;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Callbacks and shared state live in instance fields here, while most settings live in static
 * UserCenterConfig fields, so the single instance and that class must be kept in step.
 */
public class UserCenterSDK {

    /**
     * Host callbacks saved by the setters below and handed back by the getters.
     */
    private ActionCallback signinCallback;
    private ActionCallback updateCallback;
    private ChangePasswordCallback mChangePasswordCallback;
    private UploadAvatorCallback uploadAvatorCallback;
    private LmNoLoginToSeeCallback lmNoLoginToSeeCallback;
    private PressBackTwiceCallback pressBackTwiceCallback;
    private RegisterCallback registerCallback;
    private UserInfoChangedCallback mUserInfoChangedCallback;
    /**
     * Set by setLoginCallBack and by every four-argument toLoginActivity call, even with null;
     * notifyHostPreActivityFinish reads it to ask the host to close its screen.
     */
    private ILoginCallBack mLoginCallBack;
    private AutoLoginCallback autoLoginCallback;
    /**
     * Dispatcher built by initUnionLogin, so it stays null until init gets that far; it forwards
     * each event to every non-null entry of callbackReferences.
     */
    private IUnionCallback mUnionCallback;
    private QQLoginCallback qqLoginCallback;

    /**
     * Set by parseDefaultConfig; getUiOption substitutes a fresh default while this is null.
     */
    private UcDefaultConfig.UiOption mUiOption;

    /**
     * Stored by init before config parsing, so the 401 failure paths and the 200 success in
     * initThirdLogin can report through it.
     */
    private UcInitCallBack initCallBack;
    private boolean debug = false;

    /**
     * Application context set in init; getContext() throws while it is null.
     */
    private Context context;

    /**
     * Last resumed activity, kept by the lifecycle listener from registerActivityLifecycle; it is
     * null before any resume and after that activity is destroyed.
     */
    private Activity mTopActivity;

    /**
     * setUnionCallback replaces all entries with one and addUnionCallback appends without checks,
     * so duplicates and nulls can occur; nulls are skipped on dispatch.
     */
    private List<IUnionCallback> callbackReferences = new ArrayList<>(1);

    /**
     * Maps package name to sign. parseDefaultConfig replaces it with the config's rules, and
     * getRules refills it from stored config.
     */
    private HashMap<String, String> mRules = new HashMap<>();

    /**
     * volatile so that the double-checked locking in getInstance hands other threads a fully built
     * instance.
     */
    private volatile static UserCenterSDK instance = null;

    private UserCenterSDK() {
    }

    public static UserCenterSDK getInstance() {
        // The first check avoids the lock once the instance exists; the second, inside the lock,
        // stops two threads that both saw null from each building one.
        if (instance == null) {
            synchronized (UserCenterSDK.class) {
                if (instance == null) {
                    instance = new UserCenterSDK();
                }
            }
        }
        return instance;
    }

    public String AesDecrypt(String src) {
        return AesEncrypter.decrypt(src);
    }

    public String AesEncrypt(String src) {
        return AesEncrypter.encrypt(src);
    }

    /**
     * A later setUnionCallback call drops this callback along with every other entry.
     */
    public void addUnionCallback(IUnionCallback mCallBack) {
        this.callbackReferences.add(mCallBack);
    }

    /**
     * A null context is silently ignored, and only the application context is passed on.
     */
    public void autoLogin(Context context, String deeplink) {
        if (context != null) {
            AutoLoginHelper.autoLogin(context.getApplicationContext(), deeplink);
        }
    }

    public void autoLogin(Context context, String mPhoneMd5Code, String passId, String cookie) {
        if (context != null) {
            AutoLoginHelper.autoLogin(context.getApplicationContext(), mPhoneMd5Code, passId, cookie);
        }
    }

    /**
     * Nulls nine stored callbacks. The login, user-info and union callbacks and callbackReferences
     * are left unchanged.
     */
    public void clear() {
        this.signinCallback = null;
        this.updateCallback = null;
        this.mChangePasswordCallback = null;
        this.uploadAvatorCallback = null;
        this.lmNoLoginToSeeCallback = null;
        this.pressBackTwiceCallback = null;
        this.registerCallback = null;
        this.autoLoginCallback = null;
        qqLoginCallback = null;
    }

    /**
     * Returns null when union login is disabled and also when no account is stored, so callers
     * must null-check before showing; otherwise the dialog is styled with the current UI option.
     */
    public UnionAccountDialog createDefaultDialog(Activity mActivity, IUnionCallback mCallBack) {
        if (!isEnableUnionLogin()) {
            return null;
        } else {
            List<UnionAccountModel> mUnionAccount = UnionAccountManager.getAccountList(getContext(), true);
            if (mUnionAccount == null || mUnionAccount.size() == 0) {
                return null;
            } else {
                return new UnionAccountDialog(mActivity, mCallBack).updateDialogUI(UserCenterSDK.getInstance().getUiOption());
            }
        }
    }

    /**
     * Reverses deepLinkParamEncrypt: it AES-decrypts the parameter, then parses the JSON into a
     * UnionLoginModel.
     */
    public UnionLoginModel deepLinkParamDecrypt(String deepLinkParam) {
        String accountJson = AesEncrypter.decrypt(deepLinkParam);
        return UnionLoginModel.parseJson2Object(accountJson);
    }

    /**
     * Builds a model from the four values, serializes it to JSON, then AES-encrypts that string;
     * deepLinkParamDecrypt undoes these steps in reverse order.
     */
    public String deepLinkParamEncrypt(String account, String passId, String cookie, String clientId) {
        UnionLoginModel unionLoginModel = UnionLoginModel.buildUnionLoginModel(account, passId, cookie, clientId);
        String accountJson = UnionLoginModel.parseObject2Json(unionLoginModel);
        return AesEncrypter.encrypt(accountJson);
    }

    @Deprecated
    public void dismissLoadingView() {
        if (LoadingDialogManager.isShowing()) {
            LoadingDialogManager.dismiss();
        }
    }

    public void enterNextLoginPage() {
        ActivityLifecycleTracker.getInstance().enterNextLoginPage();
    }

    /**
     * An empty client id opens the ordinary login page without a client.
     */
    public void enterOtherLoginPage(Context context) {
        enterOtherLoginPage(context, "");
    }

    /**
     * @deprecated
     */
    public void finishActivity(Context context) {
        // Sends the same login-success broadcast as finishLoginActivity, but does not hide the
        // dialog or close UnionAccountActivity; any exception, including one from a null context,
        // is caught and printed.
        try {
            Intent intent = new Intent();
            intent.setAction("com.usercenter.loginsuccess");
            context.sendBroadcast(intent);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public void finishLoginActivity() {
        UcLog.i("finishLoginActivity");
        // Order: hide the login dialog, close the account activity, then broadcast. Because
        // getContext() is called inside the try, a call before init is caught and logged rather
        // than thrown.
        hideLoginDialog();
        UnionAccountActivity.close();
        try {
            Intent intent = new Intent();
            intent.setAction("com.usercenter.loginsuccess");
            getContext().sendBroadcast(intent);
        } catch (Exception exception) {
            UcLog.i("finishLoginActivity Exception catch");
            exception.printStackTrace();
        }
    }

    public AutoLoginCallback getAutoLoginCallback() {
        return this.autoLoginCallback;
    }

    public void getAvatar(GetAvatorCallback callback) {
        if (callback != null) {
            UserPageNavigator.getAvatar(callback);
        }
    }

    /**
     * @deprecated
     */
    public ChangePasswordCallback getChangePasswordCallback() {
        return this.mChangePasswordCallback;
    }

    public Context getContext() {
        // Fails fast, with a message pointing to init(), instead of handing null to the many
        // helpers that take this context.
        if (this.context == null) {
            throw new NullPointerException("请先调用 UserCenterSDK.getInstance().init() 初始化方法");
        } else {
            return this.context;
        }
    }

    /**
     * Returns null when union login is disabled and a list otherwise, so callers must tell null
     * apart from empty.
     */
    public List<UnionAccountModel> getFilterAccountList() {
        if (!isEnableUnionLogin()) {
            return null;
        } else {
            return UnionAccountManager.getAccountList(this.getContext(), true);
        }
    }

    public LmNoLoginToSeeCallback getLmNoLoginToSeeCallback() {
        return this.lmNoLoginToSeeCallback;
    }

    public ILoginCallBack getLoginCallBack() {
        return this.mLoginCallBack;
    }

    public PressBackTwiceCallback getPressBackTwiceCallback() {
        return this.pressBackTwiceCallback;
    }


    public QQLoginCallback getQQLoginCallback() {
        return qqLoginCallback;
    }

    public RegisterCallback getRegisterCallback() {
        return this.registerCallback;
    }

    /**
     * Rebuilds mRules from the JSON stored under unionLoginConfig, mapping each verify entry's
     * package name to its sign; a repeated package name keeps the last sign. Example: entries
     * (p1,s1), (p2,s2), (p1,s3) give {p1:s3, p2:s2}. With no stored data, data that parses to
     * null, or no verify list, the map comes back unchanged and still holds the rules from init.
     */
    public HashMap<String, String> getRules() {
        String data = DataUtil.getString(getContext(), "unionLoginConfig");
        if (!TextUtils.isEmpty(data)) {
            UnionConfigModel model = UnionConfigModel.parseJson2Object(data);
            if (model != null && model.getVerifyList() != null) {
                // The map is cleared only after a usable list is found, so a bad stored config
                // never empties the current rules.
                mRules.clear();
                for (UnionConfigModel.VerifyModel item : model.getVerifyList()) {
                    mRules.put(item.getPackageName(), item.getSign());
                }
            }
        }
        return mRules;
    }

    /**
     * This reads mRules as it stands and does not reload it; call getRules() first for the stored
     * config.
     */
    public List<UnionConfigModel.PullModel> getRulesList() {
        // Each entry becomes a PullModel with an empty first field and 0 as its last field.
        // HashMap order is not defined, so the list order may differ between calls.
        List<UnionConfigModel.PullModel> list = new ArrayList<>();
        if (mRules != null && mRules.size() > 0) {
            for (Map.Entry<String, String> stringStringEntry : mRules.entrySet()) {
                if (stringStringEntry.getKey() instanceof String && stringStringEntry.getValue() instanceof String) {
                    list.add(new UnionConfigModel.PullModel("", stringStringEntry.getKey(), stringStringEntry.getValue(), 0));
                }
            }
        }
        return list;
    }

    public ActionCallback getSigninCallback() {
        return this.signinCallback;
    }

    public Activity getTopActivity() {
        return mTopActivity;
    }

    public UcDefaultConfig.UiOption getUiOption() {
        // Builds a new default on every call while no option has been parsed.
        UcDefaultConfig.UiOption option = this.mUiOption;
        return option == null ? UcDefaultConfig.UiOption.createDefault() : option;
    }

    public IUnionCallback getUnionCallback() {
        return mUnionCallback;
    }

    public ActionCallback getUpdateCallback() {
        return this.updateCallback;
    }

    public UploadAvatorCallback getUploadAvatorCallback() {
        return this.uploadAvatorCallback;
    }

    public UserInfoChangedCallback getUserInfoChangedCallback() {
        return this.mUserInfoChangedCallback;
    }

    /**
     * Three outcomes. With fast verification enabled and READ_PHONE_STATE granted, it preloads the
     * auth provider, or opens the ordinary login page when there is no provider. In every other
     * case it opens the ordinary login page, closes the account activity and tells the host to
     * finish its screen.
     */
    public void goFastVerifyLogin(Context context, String clientId) {
        if (context == null) {
            return;
        }

        Context app = context.getApplicationContext();

        if (UserCenterConfig.isFastVerifyEnable()) {

            UcLog.i("toLoginActivity fastVerify login config ok");

            if (PermissionUtil.hasPermission(app, Manifest.permission.READ_PHONE_STATE)) {

                UcLog.i("toLoginActivity fastVerify permission ok");

                AuthProvider authProvider = FastVerifyManager.getInstance().getAuthProvider();

                if (authProvider != null) {
                    // This path only preloads: no page is opened here and the host is not
                    // notified.
                    authProvider.preload(app);
                } else {
                    // This fallback leaves UnionAccountActivity open and does not notify the host,
                    // unlike the two fallbacks below.
                    enterOtherLoginPage(app, clientId);
                }

            } else {

                UcLog.i("toLoginActivity fastVerify permission fail");

                enterOtherLoginPage(app, clientId);
                UnionAccountActivity.close();
                notifyHostPreActivityFinish(false);
            }
        } else {
            UcLog.i("toLoginActivity fastVerify login close");

            enterOtherLoginPage(app, clientId);
            UnionAccountActivity.close();
            notifyHostPreActivityFinish(false);
        }
    }

    /**
     * @deprecated
     */
    public boolean getDismissProgressByApp() {
        return false;
    }

    public void hideLoginDialog() {
        ActivityLifecycleTracker.getInstance().hideLoginDialog();
    }

    /**
     * Delegates with a fresh UcDefaultConfig. If that default carries no mid or key,
     * parseDefaultConfig reads both from manifest meta-data.
     */
    public void init(Application app, UcInitCallBack callBack) {
        this.init(app, new UcDefaultConfig(), callBack);
    }

    /**
     * Loads the cloud config cached under loginConfig. With no cache it fetches at once. With a
     * cache it first copies the cached switches into UserCenterConfig, so they apply even before
     * any refresh. It then refetches when the save time falls on another day, or when its refresh
     * interval has passed.
     */
    public void initNetConfig() {
        UcLog.i("init net config");
        LoginCloudConfigEntity mConfig = JsonUtils.toObj(DataUtil.getString(getContext(), "loginConfig"), LoginCloudConfigEntity.class);
        if (mConfig == null) {
            UcLog.i("init net config no cache load default");
            UserLoginHelper.fetchLoginConfig2(getContext(), UserCenterConfig.MID);
        } else {
            UcLog.i("init net config load cache");
            // Seconds, because the stored save timestamp and getRefreshTime are compared against
            // it below.
            long current = System.currentTimeMillis() / 1000;
            long lastSaveTime = mConfig.getLocalSaveTimeStamp();
            UserCenterConfig.loginType = mConfig.getLoginType();
            UserCenterConfig.fastVerifyEnable = mConfig.isNeedShanyan();
            UserCenterConfig.unionLoginEnable = mConfig.unionLoginEnable();
            UserCenterConfig.quietLoginEnable = mConfig.isQuietLogin();
            UserCenterConfig.protocolStatus = mConfig.isProtocolStatus();
            // A save time of -1 skips every refresh check, so such a cache is used as it is.
            if (lastSaveTime != -1L) {
                //大于1天
                boolean isSameDay = TimeUtil.isSameDay(current, lastSaveTime);
                if (!isSameDay) {
                    UcLog.i("init net config update > one day");
                    UserLoginHelper.fetchLoginConfig2(getContext(), UserCenterConfig.MID);
                } else {
                    // Example, on the same day: saved at 1000 with a refresh time of 3600, a
                    // current time of 4700 is past 4600 and fetches, while 4500 keeps the cache.
                    if (current > (lastSaveTime + mConfig.getRefreshTime())) {
                        UcLog.i("init net config update < one day");
                        UserLoginHelper.fetchLoginConfig2(getContext(), UserCenterConfig.MID);
                    } else {
                        UcLog.i("init net config don't need update");
                    }
                }
            }
        }
    }

    /**
     * @deprecated
     */
    public boolean isLMWelcomeToLogin() {
        return false;
    }

    /**
     * @deprecated
     */
    public boolean isLmCancleVisible() {
        return false;
    }

    /**
     * @deprecated
     */
    public boolean isLmNoLoginToSeeVisible() {
        return false;
    }

    /**
     * Classes are compared exactly, so a subclass of one of these pages does not count as a login
     * page.
     */
    public boolean isCurrentLoginPage(Activity activity) {
        if (activity == null) {
            return false;
        }
        try {

            if (activity.getClass() == UCLoginActivity.class) {
                return true;
            }
            if (activity.getClass() == UCThirdBindPhoneActivity.class) {
                return true;
            }
            if (activity.getClass() == UnionAccountActivity.class) {
                return true;
            }
            if (activity.getClass() == PwdGetByLocalActivity.class) {
                return true;
            }
            if (activity.getClass() == LoginVerifyCodeActivity.class) {
                return true;
            }
            if (activity.getClass() == AliPhoneNumberAuthActivity.class) {
                return true;
            }
            if (activity.getClass() == UnionClientReciveActivity.class) {
                return true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    public boolean isDebug() {
        return debug;
    }

    /**
     * Reads the static switch, which both parseDefaultConfig and a cached cloud config can set.
     */
    public boolean isEnableUnionLogin() {
        return UserCenterConfig.isUnionLoginEnable();
    }

    /**
     * @deprecated
     */
    public void loginInBackground(String clientId, IUnionCallback callback) {

        // Does nothing when quiet login is off; otherwise it makes callback the only union
        // receiver before starting.
        if (!UserCenterConfig.isQuietLoginEnable()) {
            return;
        }

        setUnionCallback(callback);

        UnionLoginHelper.loginInBackground(getContext(), clientId, callback);
    }

    public String md5PhoneNum(String phoneNum) {
        return UnionAccountModel.md5PhoneNum(phoneNum);
    }

    /**
     * The result is always reported under the all key, and also under ym when isClick is false.
     */
    public void onBusinessLoginResult(boolean isClick, boolean success) {

        String result = "";

        if (success) {
            result = "success";
        } else {
            result = "failed";
        }

        StatisticsReporter.report("ywdl", "all", result);

        if (!isClick) {
            StatisticsReporter.report("ywdl", "ym", result);
        }
    }

    /**
     * Login state and cookie are cleared first, whatever the outcome. Both removals run before the
     * && is evaluated, so a failed local removal still tries the network one; the result is true
     * only when both succeed.
     */
    public boolean removeUnionAccount() {
        UserCenterConfig.isUserLogin = false;
        UserCenterConfig.cookie = "";
        boolean removeLocal = UnionAccountManager.removeAccount(getContext(), UserCenterConfig.PACKAGE_NAME);
        boolean removeNet = UnionLoginHelper.removeAccount(getContext());
        return removeLocal && removeNet;
    }

    public void removeUnionCallBack(IUnionCallback mCallBack) {
        if (callbackReferences != null) {
            this.callbackReferences.remove(mCallBack);
        }
    }

    /**
     * Uses the cookie held in UserCenterConfig, which removeUnionAccount empties.
     */
    public void requestUserInfo(UserInfoRequestCallBack callback) {
        UserLoginHelper.getUserInfo(UserCenterConfig.cookie, callback);
    }

    public void setAutoLoginCallback(AutoLoginCallback autoLoginCallback) {
        this.autoLoginCallback = autoLoginCallback;
    }

    /**
     * The varargs streams are passed on with no keystore file and no password.
     */
    public void setCertificate(InputStream... certificates) {
        setCertificates(certificates, null, null);
    }

    public void setCertificates(InputStream[] certificates, InputStream bksFile, String password) {
        OKHttpClientManager.getInstance().setCertificates(certificates, bksFile, password);
    }

    /**
     * @deprecated
     */
    public void setChangePasswordCallback(ChangePasswordCallback callback) {
        this.mChangePasswordCallback = callback;
    }

    /**
     * App debug mode and log output are kept apart: isDebug sets both this flag and
     * UserCenterConfig.DEBUG, while isLogDebug only controls UcLog.
     */
    private void setDebug(boolean isDebug, boolean isLogDebug) {
        this.debug = isDebug;
        UserCenterConfig.DEBUG = isDebug;
        UcLog.setDebug(isLogDebug);
    }

    /**
     * @deprecated
     */
    public void setDismissProgressByApp(boolean isDismissProgressByApp) {
        //true-是  false-不是
        return;
    }

    /**
     * @deprecated
     */
    public void setGetAvatorCallback(GetAvatorCallback getAvatorCallback) {
        //方法已废弃，请调用 getAvatar(GetAvatorCallback getAvatorCallback)
        return;
    }

    /**
     * @deprecated
     */
    public void setGetAvatorCallback(GetAvatorCallback getAvatorCallback, String defaultIcon) {
        //方法已废弃，请调用 getAvatar(GetAvatorCallback getAvatorCallback)
        return;
    }

    /**
     * @deprecated
     */
    public void setLMWelcomeToLogin(boolean isWelcomeToLogin) {
        return;
    }

    /**
     * @deprecated
     */
    public void setLmCancleVisible(boolean isCancle) {
        //true-可见 false-隐藏
        return;
    }

    /**
     * @deprecated
     */
    public void setLmNoLoginToSeeVisible(boolean isVisible) {
        return;
    }

    public void setLmNoLoginToSeeCallback(LmNoLoginToSeeCallback callback) {
        this.lmNoLoginToSeeCallback = callback;
    }

    public UserCenterSDK setLoginCallBack(ILoginCallBack mLoginCallBack) {
        this.mLoginCallBack = mLoginCallBack;
        return this;
    }

    public void setPressBackTwiceCallback(PressBackTwiceCallback callback) {
        this.pressBackTwiceCallback = callback;
    }


    public void setQQLoginCallback(QQLoginCallback qqLoginCallback) {
        this.qqLoginCallback = qqLoginCallback;
    }

    public void setRegisterCallback(RegisterCallback callback) {
        this.registerCallback = callback;
    }

    public void setUcEventListener(UcEventListener listener) {
        UserCenter2345Manager.getInstance().setUcEventListener(listener);
    }

    /**
     * Replaces rather than appends, so after this the dispatcher reaches only this one callback.
     */
    private void setUnionCallback(IUnionCallback callback) {
        callbackReferences.clear();
        callbackReferences.add(callback);
    }

    /**
     * @deprecated
     */
    public void setUploadAvatorCallback(UploadAvatorCallback callback, String defaultIcon) {
        //已废弃方法：请调用 toChangeAvatar(Activity activity)
        return;
    }

    public void setUserInfoChangedCallback(UserInfoChangedCallback callBack) {
        this.mUserInfoChangedCallback = callBack;
    }

    public void setUserProtocolStatus(boolean isUserAgree) {
        LoginPrefs.setUserProtocolStatus(isUserAgree);
    }

    public void signIn(ActionCallback callback) {
        this.signinCallback = callback;
    }

    /**
     * @deprecated
     */
    public void signOut() {
        // Clears the shared account and login state, then hands the stored application context to
        // the page navigator.
        this.removeUnionAccount();
        UserPageNavigator.signOut(context);
    }

    /**
     * @deprecated
     */
    public void signOutLM(Context context) {
        this.removeUnionAccount();
        UserPageNavigator.signOutLM(context);
    }

    public void startAuthorizationActivity(Context context, String clientId, IUnionCallback callback) {
        // With union login off, the callback gets onError at once and no page starts. With it on,
        // a null callback leaves the existing receivers in place.
        if (!isEnableUnionLogin()) {

            if (callback != null) {
                callback.onError();
            }

            return;
        } else {
            if (callback != null) {
                setUnionCallback(callback);
            }
            UnionAuthLauncher.startAuthorization(context, clientId);
        }
    }

    /**
     * Returns true only when the selection page was launched, which needs union login enabled and
     * at least one stored account; goUnionLogin falls back to fast verification on false.
     */
    public boolean startAuthorizationSelectAccountActivity(Context context) {
        if (!isEnableUnionLogin()) {
            return false;
        } else {
            List<UnionAccountModel> mUnionModel = UnionAccountManager.getAccountList(this.getContext(), true);
            if (mUnionModel == null || mUnionModel.size() == 0) {
                return false;
            }
            UnionAuthLauncher.startSelectAccount(context);
        }

        return true;
    }

    /**
     * @deprecated
     */
    public void toLMLoginActivity(Context context) {
        return;
    }

    public void toBindEmailActivity(Activity activity) {
        UserPageNavigator.toBindActivity(activity, UCThirdBindPhoneActivity.TYPE_EMAIL);
    }

    public void toBindPhoneActivity(Activity activity) {
        UserPageNavigator.toBindActivity(activity, UCThirdBindPhoneActivity.TYPE_PHONE);
    }

    public boolean toChangeAvatar(Activity activity) {
        // An invalid activity returns false and nothing starts.
        if (!ContextUtils.checkContext(activity)) {
            return false;
        }

        // When the SDK is not asked to request permissions, the avatar page opens only if storage
        // is available and storage permission is already held. When it is asked, the page opens
        // without these checks.
        if (!UserCenterConfig.needPermission) {
            if (SdCardUtil.checkSdCard()) {
                if (!StoragePermissionChecker.hasStoragePermission(activity)) {
                    return false;
                }
            } else {
                return false;
            }
        }

        Intent intent = new Intent(activity, ChangeAvatorActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);

        return true;
    }

    public void toChangePasswordActivity() {
        // Uses the stored application context, which is null before init.
        UserPageNavigator.toChangePasswordActivity(this.context);
    }

    public void toLoginActivity(Context context, boolean autoFinish) {

        this.toLoginActivity(context, autoFinish, null);
    }

    /**
     * Wraps the host callback so each event is forwarded only when the callback is non-null; a
     * login success also reports two statistics events after forwarding. Passes true so the fast
     * verification loading view is shown.
     */
    public void toLoginActivity(Context context, boolean autoFinish, ILoginCallBack callback) {
        this.toLoginActivity(context, autoFinish, true, new ILoginCallBack() {
            @Override
            public void onLoginSuccess(String cookie, User user, int loginType) {

                if (callback != null) {
                    callback.onLoginSuccess(cookie, user, loginType);
                }

                StatisticsReporter.report("yhzxdl", "ym", "success");

                StatisticsReporter.report("yhzxdl", "all", "success");
            }

            @Override
            public void onProtocolClick(String url) {

                if (callback != null) {
                    callback.onProtocolClick(url);
                }
            }

            @Override
            public void onPrivacyClick(String url) {

                if (callback != null) {
                    callback.onPrivacyClick(url);
                }
            }

            @Override
            public void onOperatorProtocolClick(String protocolName, String protocolUrl) {

                if (callback != null) {
                    callback.onOperatorProtocolClick(protocolName, protocolUrl);
                }
            }

            @Override
            public void toFinishHostActivity() {

                if (callback != null) {
                    callback.toFinishHostActivity();
                }
            }
        });
    }

    public void unionLogin(String phone, String passId, String cookie, IUnionCallback callback) {

        UserLoginHelper.loginWithVersionCode(getContext(), UserCenterConfig.PACKAGE_NAME, cookie, cookie, callback, false);
    }


    public void updateCallback(ActionCallback callback) {
        this.updateCallback = callback;
    }

    /**
     * Empty passId or cookie leaves everything unchanged. With both present, the login state and
     * cookie are set even if phone is empty or union login is off. The account is saved, both
     * locally and through the helper, only when a phone is given and union login is enabled.
     * Example: ("", "p", "c") marks the user logged in with cookie c and saves nothing.
     */
    public void updateUnionAccount(String phoneNum, String passId, String cookie) {
        if (TextUtils.isEmpty(passId)) {
            return;
        }

        if (TextUtils.isEmpty(cookie)) {
            return;
        }

        UserCenterConfig.isUserLogin = true;
        UserCenterConfig.cookie = cookie;

        if (TextUtils.isEmpty(phoneNum)) {

            return;
        }

        if (!isEnableUnionLogin()) {
            return;
        }

        UnionAccountManager.saveAccount(getContext(), phoneNum, passId, cookie);
        UnionLoginHelper.saveAccount(getContext(), phoneNum, cookie, UserCenterConfig.PACKAGE_NAME);
    }

    public void updateUnionAccount(String passId, String cookie) {

        // An empty phone means only the login state and cookie change; no account is saved.
        updateUnionAccount("", passId, cookie);
    }

    /**
     * Collects the permissions still missing for the enabled features, and requests them only when
     * needPermission is set. Whether the user grants or denies, the flow continues into
     * checkUnionLogin, so a denial only changes which login path follows. Example: union login on,
     * storage not granted and fast verification off give a request for WRITE_EXTERNAL_STORAGE
     * alone.
     */
    private void checkPermissions(Context context) {

        boolean permission_storage = false;
        boolean permission_read_phone_state = false;

        if (UserCenterConfig.isUnionLoginEnable() && !PermissionUtil.hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) && UserCenterConfig.needPermission) {
            permission_storage = true;
        }
        if (UserCenterConfig.isFastVerifyEnable() && UserCenterConfig.isFastVerifyConfigEnable() && !PermissionUtil.hasPermission(context, Manifest.permission.READ_PHONE_STATE) && UserCenterConfig.needPermission) {
            permission_read_phone_state = true;
        }

        List<String> permissionList = new ArrayList<>();

        if (permission_storage) {
            permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (permission_read_phone_state) {
            permissionList.add(Manifest.permission.READ_PHONE_STATE);
        }

        if (permissionList.size() > 0) {
            String[] mPermissionList = permissionList.toArray(new String[0]);

            PermissionUtil.requestPermissions(context, new PermissionUtil.PermissionCallback() {
                @Override
                public void onGranted(List<String> grantedPermission) {
                    checkUnionLogin(context);
                }

                @Override
                public void onDenied(List<String> deniedPermission, List<String> foreverDeniedPermission) {
                    checkUnionLogin(context);
                }
            }, mPermissionList);

        } else {
            // Nothing to request, so the flow continues at once.
            checkUnionLogin(context);
        }
    }

    /**
     * Account selection needs storage permission as well as the union switch. Without either, the
     * flow goes straight to fast verification with no client id.
     */
    private void checkUnionLogin(Context context) {
        if (UserCenterConfig.isUnionLoginEnable()) {
            if (PermissionUtil.hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                goUnionLogin(context);
            } else {
                goFastVerifyLogin(context, "");
            }
        } else {
            UcLog.i("toLoginActivity union login close");
            goFastVerifyLogin(context, "");
        }
    }

    /**
     * Falls back to fast verification when no selection page could start; after a successful
     * start, the host is told to finish its screen.
     */
    private void goUnionLogin(Context context) {

        if (!startAuthorizationSelectAccountActivity(context)) {

            goFastVerifyLogin(context, "");
        } else {

            notifyHostPreActivityFinish(false);
        }
    }

    private void initPhoneAuth(Context context) {
        FastVerifyManager.getInstance().initAuth(context);
    }

    /**
     * Sets up optional login providers from their config; the last two checks only log. The 200
     * success result is sent whichever providers were set up, after the fast verification setup
     * has started.
     */
    private void initThirdLogin(Context context) {

        if (TextUtils.isEmpty(UserCenterConfig.CHANNEL)) {
            UcLog.i("init channel empty");
        }

        if (UserCenterConfig.isFastVerifyConfigEnable()) {
            UcLog.i("init fastVerify");
            // Runs before initPhoneAuth, and both run only when a fast verification config is
            // present.
            FastVerifyInitializer.init(context, initCallBack);
            initPhoneAuth(context);
        } else {
            UcLog.i("init fastVerify param empty");
        }

        if (UserCenterConfig.isWeChatConfigEnable()) {
            UcLog.i("init weChat");

        } else {
            UcLog.i("init weChat param empty");
        }

        if (UserCenterConfig.isQQConfigEnable()) {
            UcLog.i("init qq");
        } else {
            UcLog.i("init qq param empty");
        }

        if (initCallBack != null) {
            initCallBack.initResult(200, "init user center success");
        }
    }

    /**
     * Stores the given login when all three values are present. Otherwise it removes any stored
     * account, which also marks the user logged out and empties the cookie. It then builds the
     * dispatcher that forwards events to callbackReferences.
     */
    private void initUnionLogin(Context context, String phone, String passId, String cookie) {
        UcLog.i("init union login");

        UnionAccountManager.init(context);

        if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(passId) && !TextUtils.isEmpty(cookie)) {
            updateUnionAccount(phone, passId, cookie);
        } else {
            removeUnionAccount();
        }

        mUnionCallback = new IUnionCallback() {
            @Override
            public void onError() {
                if (!callbackReferences.isEmpty()) {
                    for (IUnionCallback c : callbackReferences) {
                        // Null entries can come from addUnionCallback or setUnionCallback and are
                        // skipped here.
                        if (c != null) {
                            c.onError();
                        }
                    }
                }
            }

            @Override
            public void onSuccess(String cookie, User user) {
                if (!callbackReferences.isEmpty()) {
                    for (IUnionCallback c : callbackReferences) {
                        if (c != null) {
                            c.onSuccess(cookie, user);
                        }
                    }
                }
            }

            @Override
            public void onTimeOut() {
                if (!callbackReferences.isEmpty()) {
                    for (IUnionCallback c : callbackReferences) {
                        if (c != null) {
                            c.onTimeOut();
                        }
                    }
                }
            }
        };
    }

    /**
     * Asks the host to finish its current screen, through the stored login callback when one is
     * set.
     */
    private void notifyHostPreActivityFinish(boolean isUcActivity) {
        if (this.mLoginCallBack != null) {
            this.mLoginCallBack.toFinishHostActivity();
        }
    }

    /**
     * 解析默认配置
     *
     * @return false after a 401, and init then stops
     */
    private boolean parseDefaultConfig(Context context, UcDefaultConfig loginDefaultOption) {
        // A null config reports 401 and stops init before any static config is written.
        if (loginDefaultOption == null) {
            UcLog.i("UserCenterSDK init failed , loginDefaultOption == null");
            if (initCallBack != null) {
                initCallBack.initResult(401, "UserCenterSDK init failed , loginDefaultOption == null");
            }
            return false;
        }

        // Runs before the mid and key checks, so debug settings apply even when init then fails.
        setDebug(loginDefaultOption.isDebug(), loginDefaultOption.isLoggable());

        String mid = loginDefaultOption.getMid();
        String ucKey = loginDefaultOption.getUcKey();

        // If either value is empty, both are replaced from manifest meta-data, so a config with a
        // mid but no key loses its mid. Example: mid "a" and key "" mean both are read from UC_MID
        // and UC_KEY; if either of those is empty, init reports 401.
        if (TextUtils.isEmpty(mid) || TextUtils.isEmpty(ucKey)) {
            mid = PackageUtils.getMetaData(context, "UC_MID");
            ucKey = PackageUtils.getMetaData(context, "UC_KEY");

            if (TextUtils.isEmpty(mid) || TextUtils.isEmpty(ucKey)) {
                UcLog.i("UserCenterSDK init failed , mid or ucKey == null");
                if (initCallBack != null) {
                    initCallBack.initResult(401, "UserCenterSDK init failed , mid or ucKey == null");
                }
                return false;
            }
        }

        UcDefaultConfig.UiOption optinon = loginDefaultOption.getUiOptions();
        // A null UI option becomes a default, so mUiOption is non-null after a successful parse.
        this.mUiOption = optinon != null ? optinon : UcDefaultConfig.UiOption.createDefault();

        UserCenterConfig.MID = mid;
        UserCenterConfig.UCKey = ucKey;
        UserCenterConfig.SDK_VERSION = "3.0.2";
        UserCenterConfig.CHANNEL = loginDefaultOption.getAppChannel();
        // The host package name, used later as the key when this app's shared account is saved or
        // removed.
        UserCenterConfig.PACKAGE_NAME = PackageUtils.getPackageName(context);

        // The two app ids and the secret each fall back to their own meta-data key when the config
        // value is empty.
        UserCenterConfig.QQ_APP_ID = TextUtils.isEmpty(loginDefaultOption.getQQAppId()) ? PackageUtils.getMetaData(context, "UC_QQ_ID") : loginDefaultOption.getQQAppId();
        UserCenterConfig.WECHAT_APP_ID = TextUtils.isEmpty(loginDefaultOption.getWeChatAppId()) ? PackageUtils.getMetaData(context, "UC_WX_ID") : loginDefaultOption.getWeChatAppId();
        UserCenterConfig.sAliPhoneAuthSecret = TextUtils.isEmpty(loginDefaultOption.getAliPhoneAuthSecret()) ? PackageUtils.getMetaData(context, "UC_ALI_SECRET") : loginDefaultOption.getAliPhoneAuthSecret();

        // initNetConfig may later overwrite these switches from a cached cloud config.
        UserCenterConfig.unionLoginEnable = loginDefaultOption.isUnionLoginEnable();

        UserCenterConfig.quietLoginEnable = loginDefaultOption.isQuietLoginEnable();

        UserCenterConfig.fastVerifyEnable = loginDefaultOption.isFastVerifyEnable();
        UserCenterConfig.needPermission = loginDefaultOption.isNeedRequestPermission();
        UserCenterConfig.loginType = loginDefaultOption.getLoginType();

        // Needs getContext(), which is why init stores the context before calling this method.
        UserCenterConfig.fastVerifyError = DataUtil.getBoolean(getContext(), "initSyError");

        // Replaces the rules map with the config's rules; getRules may later refill it from stored
        // config.
        mRules = loginDefaultOption.getRules();
        return true;
    }

    /**
     * Keeps the last resumed activity for getTopActivity. A destroy clears it only when the
     * destroyed activity is the one held, so an older screen ending does not erase a newer one.
     */
    private void registerActivityLifecycle(Application app) {
        if (app == null) {
            return;
        }
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {
                mTopActivity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (mTopActivity == activity) {
                    mTopActivity = null;
                }
            }
        });
    }

    /**
     * Order matters here. The context and callback are stored before parsing, because parsing
     * reads getContext() and reports failures through the callback. A failed parse ends init
     * without the 200 result.
     */
    public void init(Application app, UcDefaultConfig ucDefaultConfig, UcInitCallBack callBack) {
        if (app == null) {
            UcLog.i("UserCenterSDK init failed , app == null");
            if (callBack != null) {
                callBack.initResult(401, "UserCenterSDK init failed , app == null");
            }
            return;
        }

        // Registered before config parsing, so top-activity tracking stays active even if init
        // then fails.
        registerActivityLifecycle(app);

        //设置默认配置
        ucDefaultConfig = ucDefaultConfig == null ? new UcDefaultConfig() : ucDefaultConfig;

        UcLog.i("init sdk start");

        this.context = app.getApplicationContext();
        this.initCallBack = callBack;

        StatisticsInitializer.init(app, "3.0.2", 5);

        //解析配置
        if (!parseDefaultConfig(getContext(), ucDefaultConfig)) {
            return;
        }

        UserCenter2345Manager.getInstance().init(getContext(), 30000L, isDebug());

        //初始化一键登录配置
        initUnionLogin(getContext(), ucDefaultConfig.getPhoneNum(), ucDefaultConfig.getPassId(), ucDefaultConfig.getCookie());

        //初始化快速验证、微信、qq
        initThirdLogin(getContext());

        //云控配置
        if (ucDefaultConfig.isAutoRequest()) {
            // Cloud refresh runs only when isAutoRequest is set; otherwise only the local config
            // switches apply.
            initNetConfig();
        }
    }

    public void toLoginActivity(Context context,
                                boolean autoFinish,
                                boolean isFastVerifyLoadingShow,
                                ILoginCallBack callBack
    ) {

        // These globals and the login callback are written before the context check, so they
        // change even when the call returns early.
        UserCenterConfig.autoFinish = autoFinish;
        UserCenterConfig.isFastVerifyLoadingShow = isFastVerifyLoadingShow;

        this.mLoginCallBack = callBack;

        UcLog.i("toLoginActivity start");

        if (!ContextUtils.checkContext(context)) {
            UcLog.i("toLoginActivity context == null");
            return;
        }

        //申请权限
        checkPermissions(context.getApplicationContext());

        // Reported once the flow has started, not after a login succeeds.
        StatisticsReporter.report("dysdk", "ym", "success");

        StatisticsReporter.report("dysdk", "all", "success");
    }

    public void enterOtherLoginPage(Context context, String clientId) {
        UcLog.i("enterOtherLoginPage enter start");
        // A null context falls back to the application context, which throws before init.
        UCLoginActivity.start(context == null ? getContext() : context, clientId);
    }

    /**
     * Unlike removeUnionAccount(), this keeps UserCenterConfig's login flag and cookie; for a null
     * context it returns false without removing anything.
     */
    public boolean removeUnionAccount(Context context) {
        if (context == null) {
            return false;
        }
        boolean removeLocal = UnionAccountManager.removeAccount(context, UserCenterConfig.PACKAGE_NAME);
        boolean removeNet = UnionLoginHelper.removeAccount(context);
        return removeLocal && removeNet;
    }

    /**
     * Wraps the host callback with statistics reports and makes the wrapper the only union
     * receiver, so the dispatcher forwards events to it. With no account it calls onError at once.
     * Otherwise it signals the start and tries accounts in list order, stopping at the first whose
     * helper call returns true.
     */
    public void loginInBackground(Context context, ILoginInBackgroundCallBack callBack) {

        // Quiet login off or a null context returns without calling the callback at all, unlike
        // the empty-list case, which calls onError.
        if (!UserCenterConfig.isQuietLoginEnable() || context == null) {
            return;
        }

        ILoginInBackgroundCallBack mCallBack = new ILoginInBackgroundCallBack() {
            @Override
            public void onLoginInBackgroundStart() {

                // The start is reported under three keys before the host is told.
                StatisticsReporter.report("jmdl", "", "transfer");

                StatisticsReporter.report("dysdk", "all", "success");

                StatisticsReporter.report("dlbg", "all", "show");

                if (callBack != null) {
                    callBack.onLoginInBackgroundStart();
                }
            }

            @Override
            public void onError() {

                StatisticsReporter.report("jmdl", "", "failed");

                if (callBack != null) {
                    callBack.onError();
                }
            }

            @Override
            public void onSuccess(String clientId, User data) {

                StatisticsReporter.report("jmdl", "", "success");

                StatisticsReporter.report("yhzxdl", "all", "success");

                StatisticsReporter.report("jmdl", "", "ptdl");

                StatisticsReporter.report("yhzxdl", "", "ptdl");

                if (callBack != null) {
                    callBack.onSuccess(clientId, data);
                }
            }

            @Override
            public void onTimeOut() {

                StatisticsReporter.report("jmdl", "", "failed");

                if (callBack != null) {
                    callBack.onTimeOut();
                }
            }
        };

        // Set before the account check, so even after the empty-list onError this wrapper remains
        // the sole receiver.
        setUnionCallback(mCallBack);

        //判断集合长度
        List<UnionAccountModel> list = UnionAccountManager.getAccountList(context, false);

        if (list == null || list.size() <= 0) {
            mCallBack.onError();
            return;
        }

        //统一一个对象使用 通知外部让加载loading
        mCallBack.onLoginInBackgroundStart();

        //任一账号登录成功即停止
        for (UnionAccountModel mAccount : list) {
            // A false result moves on to the next account; if none returns true, the loop ends
            // with no further call here.
            if (UnionLoginHelper.loginInBackground(context, mAccount.getPackageName(), mCallBack)) {
                break;
            }
        }
    }
}
