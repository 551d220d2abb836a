/*
 * Static helpers that run the login flows of the user center, each one asynchronous and reporting
 * through callbacks. The union login is a chain: loginWithVersionCode starts requestFToken, whose
 * success calls unionLogin, whose success calls fetchUserInfo. Each stage starts only from the
 * previous stage's success handler, and any failure along the way ends in IUnionCallback.onError.
 * Other entry points fetch and store the cloud login config, exchange a fast-verify token for a
 * cookie and then user info, and push user data into the union account. State is shared through
 * UserCenterConfig statics and stored preferences, not through fields here.
 */
package com.dalrevex.login;

import android.content.Context;
import android.text.TextUtils;

import com.dalrevex.callback.IUnionCallback;
import com.zendevan.UserCenterSDK;
import com.zendevan.callback.UserInfoRequestCallBack;
import com.zendevan.library1.UserCenter2345Manager;
import com.zendevan.library1.UserCenterConfig;
import com.zendevan.library1.model.LoginCloudConfigEntity;
import com.zendevan.library1.model.LoginDataModel;
import com.zendevan.library1.model.LoginModelV2;
import com.zendevan.library1.model.Response2345;
import com.zendevan.library1.model.User;
import com.zendevan.library1.network.callback.Response2345Callback;
import com.zendevan.library1.network.callback.ResponseLoginCallBack;
import com.zendevan.library1.network.callback.ThirdPartLoginResultCallback;
import com.zendevan.library1.network.callback.UserCallback;
import com.zendevan.library1.network.request.UserCenterRequest;
import com.zendevan.library1.statistics.StatisticsReporter;
import com.zendevan.library1.util.AesEncrypter;
import com.zendevan.library1.util.DataUtil;
import com.zendevan.library1.util.JsonUtils;
import com.zendevan.library1.util.NetworkUtils;
import com.zendevan.library1.util.PackageUtils;
import com.zendevan.library1.util.UcLog;

import okhttp3.Request;

import org.json.JSONObject;

/**
 * Has no fields and every method returns void, so callers get results only through the callbacks
 * they pass in.
 */
public class UserLoginHelper {

    /**
     * Uses the app's version code, as a string, for both the versionCode and appVersion arguments,
     * and UserCenterConfig.MID as the mid. Unlike the later stages, this method calls
     * unionCallback without a null check, so a caller must supply one.
     */
    public static void loginWithVersionCode(final Context context, final String packageTarget, final String unionModel, final String token,
                                            final IUnionCallback unionCallback, final boolean reportStaticInfo) {
        String versionCode = String.valueOf(PackageUtils.getVersionCode(context));
        if (TextUtils.isEmpty(versionCode)) {
            unionCallback.onError();
            return;
        }
        // The rest of the chain runs inside request callbacks, so this call only starts the work;
        // success or failure arrives later on unionCallback.
        requestFToken(context, UserCenterConfig.MID, versionCode, versionCode, packageTarget, unionModel, token, unionCallback, reportStaticInfo);
    }


    /**
     * Does nothing, and calls no callback, when the cookie is empty or the callback is null. A
     * missing request or a transport error becomes code 404 with an empty message; a failed result
     * passes the server's code and msg when a body exists.
     */
    public static void getUserInfo(final String cookie, final UserInfoRequestCallBack callback) {
        if (!TextUtils.isEmpty(cookie) && callback != null) {
            UserCenterRequest request = UserCenter2345Manager.getInstance().userInfo(cookie);
            if (request == null) {
                callback.onFail(404, "");
                return;
            }
            // The request calls the untyped onResponse and onResultFailed, which cast and forward
            // to the typed handle methods below; all the real handling lives there.
            request.execute(new UserCallback() {
                public void handleResponse(User response) {
                    UcLog.i("userInfo request onResponse----> " + (response == null? "": response.toString()));
                    // Hands back the cookie that was used along with the user, so the caller keeps
                    // the session value that produced this user.
                    callback.onSuccess(response, cookie);
                }

                public void handleResultFailed(User response) {
                    UcLog.i("userInfo request onResultFailed----> " + (response == null? "": response.toString()));
                    callback.onFail(response != null ? response.code : 404, response != null ? response.msg : "");
                }

                @Override
                public void onError(Exception e) {
                    UcLog.i("userInfo request onError----> " + (e == null? "": e.getMessage()));
                    callback.onFail(404, "");
                }

                @Override
                public void onResponse(Object response) {
                    handleResponse((User) response);
                }

                @Override
                public void onResultFailed(Object response) {
                    handleResultFailed((User) response);
                }
            });
        }
    }

    /**
     * First stage of the union login. Fetches an flToken, stores the display flags found in the
     * response, then calls unionLogin with that token and this response's Set_Cookie. A missing
     * request, a null or empty response, a missing token, a parse error or a failed result all end
     * in unionCallback.onError.
     */
    public static void requestFToken(final Context context, final String mid, final String versionCode, final String appVersion, final String packageTarget,
                                     final String unionModel, final String token, final IUnionCallback unionCallback, final boolean reportStaticInfo) {

        UserCenterRequest request = UserCenter2345Manager.getInstance().fetchFToken(mid, versionCode, appVersion);
        if (request != null) {
            request.execute(new Response2345Callback() {
                public void handleResponse(Response2345 response) {
                    super.onResponse(response);
                    if (response == null) {
                        if (unionCallback != null) {
                            unionCallback.onError();
                        }
                        return;
                    }
                    // Read before the body is parsed so it can be forwarded to unionLogin along
                    // with the flToken.
                    final String cookie = response.Set_Cookie;
                    if (!TextUtils.isEmpty(response.data)) {
                        try {
                            // optString and optInt return "" and 0 for absent keys instead of
                            // throwing, so a missing flag is saved as 0 and only malformed JSON
                            // reaches the catch.
                            JSONObject jsonObject = new JSONObject(response.data);
                            String flToken = jsonObject.optString("flToken");
                            int captchaShowState = jsonObject.optInt("showCaptcha");
                            int cmccVisibility = jsonObject.optInt("openCMLogin");
                            int wechatVisibility = jsonObject.optInt("openWXLogin");
                            int qqVisibility = jsonObject.optInt("openQQLogin");
                            int unionVisibility = jsonObject.optInt("openUnionLogin");
                            int alipayVisibility = jsonObject.optInt("");
                            // Saved before flToken is checked, so the flags are stored even when
                            // the chain stops right after.
                            UserCenterConfig.saveAppDefaultConfig(context, captchaShowState, cmccVisibility, wechatVisibility, qqVisibility, alipayVisibility, unionVisibility);
                            if (!TextUtils.isEmpty(flToken)) {
                                unionLogin(flToken, mid, packageTarget, cookie, unionModel, token, unionCallback, reportStaticInfo);
                            } else {
                                // Sent through this callback's own onError, so it takes the same
                                // path as transport errors: the base class handles it, then
                                // unionCallback is told once.
                                onError(new NullPointerException("服务器返回的Ftoken数据不正确"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Any exception from parsing or saving the config takes the same
                            // onError path.
                            onError(e);
                        }
                    } else {
                        // An empty body ends the chain here; unlike the missing-token case, it
                        // skips the base class's onError.
                        if (unionCallback != null) {
                            unionCallback.onError();
                        }
                    }
                }

                public void handleResultFailed(Response2345 response) {
                    super.onResultFailed(response);
                    if (unionCallback != null) {
                        unionCallback.onError();
                    }
                }

                @Override
                public void onError(Exception e) {
                    super.onError(e);
                    if (unionCallback != null) {
                        unionCallback.onError();
                    }
                }

                @Override
                public void onBeforeRequest(Request request) {
                    super.onBeforeRequest(request);
                }

                @Override
                public void onResponse(Object response) {
                    handleResponse((Response2345) response);
                }

                @Override
                public void onResultFailed(Object response) {
                    handleResultFailed((Response2345) response);
                }
            });
        } else {
            // No request could be built, so the error is reported at once and no network call is
            // made.
            if (unionCallback != null) {
                unionCallback.onError();
            }
        }
    }

    /**
     * Second stage. The server returns the union cookie AES-encrypted in response.data; it is
     * decrypted and passed to fetchUserInfo. A code of 500 also calls
     * UnionAccountManager.onServerError with the token given to the chain, before the error is
     * reported.
     */
    public static void unionLogin(String flToken, String mid, final String packageTarget, final String cookie,
                                  String unionModel, final String token,
                                  final IUnionCallback unionCallback, final boolean reportStaticInfo) {
        UserCenterRequest request = UserCenter2345Manager.getInstance().unionlogin(flToken, mid, packageTarget, cookie, unionModel);
        if (request != null) {
            request.execute(new ResponseLoginCallBack() {
                public void handleResponse(LoginDataModel response) {
                    super.onResponse(response);
                    if (response == null) {
                        if (unionCallback != null) {
                            unionCallback.onError();
                        }
                        return;
                    }
                    // Code 500 is checked even on the success path, because a body that reaches
                    // onResponse can still carry that code.
                    if (response.code == 500) {
                        UnionAccountManager.onServerError(token);
                        if (unionCallback != null) {
                            unionCallback.onError();
                        }
                        return;
                    }
                    if (TextUtils.isEmpty(response.data)) {
                        if (unionCallback != null) {
                            unionCallback.onError();
                        }
                        return;
                    }
                    // If decryption yields an empty string, the flow goes through onError, the
                    // same path as a transport failure.
                    String unionCookie = AesEncrypter.decrypt(response.data);
                    if (TextUtils.isEmpty(unionCookie)) {
                        onError(new NullPointerException("服务器返回的cookie数据不正确"));
                    } else {
                        fetchUserInfo(unionCookie, unionCallback, reportStaticInfo);
                    }
                }

                public void handleResultFailed(LoginDataModel response) {
                    super.onResultFailed(response);
                    // Both branches end in unionCallback.onError; the only difference is that code
                    // 500 first notifies UnionAccountManager with the token.
                    if (response != null && response.code == 500) {
                        UnionAccountManager.onServerError(token);
                        if (unionCallback != null) {
                            unionCallback.onError();
                        }
                    } else {
                        if (unionCallback != null) {
                            unionCallback.onError();
                        }
                    }
                }

                @Override
                public void onError(Exception e) {
                    super.onError(e);
                    if (unionCallback != null) {
                        unionCallback.onError();
                    }
                }

                @Override
                public void onResponse(Object response) {
                    handleResponse((LoginDataModel) response);
                }

                @Override
                public void onResultFailed(Object response) {
                    handleResultFailed((LoginDataModel) response);
                }
            });
        } else {
            if (unionCallback != null) {
                unionCallback.onError();
            }
        }
    }

    /**
     * Last stage. It loads the user for the decrypted cookie and, on success, gives unionCallback
     * that cookie together with the User. The statistics report is sent only when reportStaticInfo
     * is set and a callback exists, and only after onSuccess returns.
     */
    public static void fetchUserInfo(final String cookie, final IUnionCallback unionCallback, final boolean reportStaticInfo) {
        String unionCookie = "" + cookie;
        UserCenterRequest request = UserCenter2345Manager.getInstance().userInfo(unionCookie);
        if (request != null) {
            request.execute(new UserCallback() {
                public void handleResponse(User response) {
                    super.onResponse(response);
                    if (response != null) {
                        if(unionCallback != null){
                            unionCallback.onSuccess(unionCookie, response);
                            if(reportStaticInfo){
                                StatisticsReporter.report("", "", "success");
                            }
                        }
                    } else {
                        // A null user is treated as a failure and sent through onError, so the
                        // caller sees onError rather than onSuccess with null.
                        onError(new NullPointerException("服务器返回的用户数据不正确"));
                    }
                }

                public void handleResultFailed(User response) {
                    super.onResultFailed(response);
                    if (unionCallback != null) {
                        unionCallback.onError();
                    }
                }

                @Override
                public void onError(Exception e) {
                    super.onError(e);
                    if (unionCallback != null) {
                        unionCallback.onError();
                    }
                }

                @Override
                public void onResponse(Object response) {
                    handleResponse((User) response);
                }

                @Override
                public void onResultFailed(Object response) {
                    handleResultFailed((User) response);
                }
            });
        } else {
            if (unionCallback != null) {
                // No request could be built, so the chain ends with an error and no network call.
                unionCallback.onError();
            }
        }
    }

    /**
     * 获取云控配置信息
     *
     * @param context 上下文
     */
    public static void fetchLoginConfig2(final Context context, String mid) {
        // Takes no callback: results are only stored and reported to statistics. A null context or
        // a missing request returns silently, before the "request" report is sent.
        if (context == null) {
            return;
        }
        UserCenterRequest request = UserCenter2345Manager.getInstance().fetchLoginConfig(mid, UserCenterConfig.PACKAGE_NAME);
        if (request == null) {
            return;
        }
        UcLog.i("fetch login config");
        StatisticsReporter.report("", "", "request");
        request.execute(new ResponseLoginCallBack() {
            public void handleResponse(LoginDataModel response) {
                super.onResponse(response);
                if (response == null) {
                    return;
                }
                // Only code 200 counts as success. A 200 with empty data stores nothing and sends
                // no success or failure report.
                if (response.code == 200) {
                    UcLog.i("fetch login config success");
                    if (!TextUtils.isEmpty(response.data)) {
                        try {
                            LoginCloudConfigEntity configEntity = JsonUtils.toObj(response.data, LoginCloudConfigEntity.class);
                            // Stored in whole seconds; integer division drops the milliseconds, so
                            // 12345 ms becomes 12.
                            configEntity.setLocalSaveTimeStamp(System.currentTimeMillis() / 1000);
                            // Read before saveLoginConfig runs so the previous config can still be
                            // compared below.
                            String oldConfigJson = DataUtil.getString(context, "loginConfig");
                            UserCenterConfig.saveLoginConfig(context,  JsonUtils.toJson(configEntity));
                            // Clears the fast-verify error, both the static flag and the
                            // "initSyError" preference, only when the flag is set, the new config
                            // has isNeedShanyan true and the old one had it false. A missing or
                            // unparsable old config leaves the flag alone.
                            if (UserCenterConfig.fastVerifyError && configEntity.isNeedShanyan()) {
                                LoginCloudConfigEntity oldConfig = JsonUtils.toObj(oldConfigJson, LoginCloudConfigEntity.class);
                                if (oldConfig != null && !oldConfig.isNeedShanyan()) {
                                    UserCenterConfig.fastVerifyError = false;
                                    DataUtil.setBooleanToSharedPre(context, "initSyError", false);
                                }
                            }
                            if (UserCenterConfig.DEBUG) {
                                UcLog.i("fetch login config save result : " + configEntity.toString());
                            }
                            // The union login config arrives encrypted inside the entity and is
                            // stored decrypted. An exception here leaves the new login config
                            // already saved but not the union config.
                            String unionConfig = AesEncrypter.decrypt(configEntity.getUnionLoginConfig());
                            UserCenterConfig.saveUnionLoginConfig(context, unionConfig);
                            StatisticsReporter.report("", "", "success");
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Goes to the onError override below, which logs, sends a "failed"
                            // report, then calls the base class.
                            onError(e);
                        }
                    }
                } else {
                    UcLog.i("fetch login config error code : " + response.code);
                    StatisticsReporter.report("", "", "failed");
                }
            }

            @Override
            public void onError(Exception e) {
                UcLog.i("fetch login config error ： " + e.getMessage());
                e.printStackTrace();
                StatisticsReporter.report("", "", "failed");
                super.onError(e);
            }

            @Override
            public void onResponse(Object response) {
                handleResponse((LoginDataModel) response);
            }
        });

    }

    /**
     * @param token 一键登录返回的token
     */
    public static void loginFastVerify2(String token, UserInfoRequestCallBack callback) {
        if (TextUtils.isEmpty(token)) {
            if (callback != null) {
                callback.onFail(403, "");
            }
            return;
        }
        // The network is checked through the SDK's context, not a caller-supplied one, so
        // UserCenterSDK must already hold a context.
        if (!NetworkUtils.isNetworkConnected(UserCenterSDK.getInstance().getContext())) {
            if (callback != null) {
                callback.onFail(406, "网络出错，请稍后再试");
            }
            return;
        }
        UserCenterRequest request = UserCenter2345Manager.getInstance().loginFastVerify("shanyan", token);
        if (request == null) {
            if (callback != null) {
                callback.onFail(404, "");
            }
            return;
        }
        request.execute(new ThirdPartLoginResultCallback() {
            public void handleResponse(LoginModelV2 response) {
                if (response != null) {
                    if (!TextUtils.isEmpty(response.cookie)) {
                        if (UserCenterConfig.DEBUG) {
                            UcLog.i("fast verify onResponse----> " + response.toString());
                        }
                        // loginType 1 and 2 send the same pair of reports; any other value sends
                        // none but still goes on to fetch the user.
                        if (response.loginType == 1) {
                            StatisticsReporter.report("", "", "");
                            StatisticsReporter.report("alilogin", "", "");
                        } else if (response.loginType == 2) {
                            StatisticsReporter.report("", "", "");
                            StatisticsReporter.report("alilogin", "", "");
                        }
                        // getUserInfo does nothing when callback is null, so with no callback this
                        // success path ends silently.
                        UserLoginHelper.getUserInfo(response.cookie, callback);
                    } else {
                        if (callback != null) {
                            // A response without a cookie fails with the server's own code and an
                            // empty message.
                            callback.onFail(response.code, "");
                        }
                    }
                } else {
                    if (callback != null) {
                        callback.onFail(405, "");
                    }
                }
            }

            public void handleResultFailed(LoginModelV2 response) {
                UcLog.i("fast verify onResultFailed----> " + (response == null? "": response.toString()));
                if (callback != null) {
                    // Falls back to 405 and an empty message when the failed result has no body.
                    callback.onFail(response != null ? response.code : 405, response != null ? response.msg : "");
                }
            }

            @Override
            public void onError(Exception e) {
                UcLog.i("fast verify onError----> " + (e == null ? "" : e.getMessage()));
                if (callback != null) {
                    callback.onFail(405, "");
                }
            }

            @Override
            public void onResponse(Object response) {
                handleResponse((LoginModelV2) response);
            }

            @Override
            public void onResultFailed(Object response) {
                handleResultFailed((LoginModelV2) response);
            }
        });
    }


    /**
     * 用户信息同步到联合帐号中
     *
     * @param cookie cookie
     */
    public static void updateUnionAccount2(final String cookie) {
        if (TextUtils.isEmpty(cookie)) {
            return;
        }


        UserCenterRequest request = UserCenter2345Manager.getInstance().userInfo(cookie);
        if (request == null) {
            return;
        }
        request.execute(new UserCallback() {
            public void handleResponse(User response) {
                UcLog.d("UserCenterHttpHelper", "获取用户信息 onResponse----> " + (response == null ? "" : response.toString()));
                if (response != null) {
                    // getId is turned into a string with String.valueOf, so a numeric id such as
                    // 42 is passed as "42".
                    UserCenterSDK.getInstance().updateUnionAccount(response.getPhone(), String.valueOf(response.getId()), cookie);
                }
            }

            public void handleResultFailed(User response) {
                // A failed result or an error is only logged, so the union account stays as it
                // was.
                UcLog.d("UserCenterHttpHelper", "获取用户信息 onResultFailed----> " + (response == null? "": response.toString()));
            }

            @Override
            public void onError(Exception e) {
                UcLog.d("UserCenterHttpHelper", "获取用户信息 onError----> " + (e == null? "": e.getMessage()));
            }

            @Override
            public void onResponse(Object response) {
                handleResponse((User) response);
            }

            @Override
            public void onResultFailed(Object response) {
                handleResultFailed((User) response);
            }
        });
    }


}
