/*
 * Builds the HTTP request objects for a user-account service: login, captcha, password, email and
 * phone binding, verification codes, third-party and union login, tokens, config and avatar
 * upload. Each builder method checks its arguments, fills a parameter map (through UserCenterAPI
 * or inline), and passes the URL from RequestURL, the parameters and, usually, the session id as a
 * Cookie header to UserCenterRequest.Builder. Many checks run only when
 * UserCenterConfig.GLOBAL_ENABLE_CHECK_INPUT_PARAMS is set, and a failed check returns null, often
 * after a toast, so callers must test for null before using the result. Phone numbers, usernames
 * and passwords are often passed through AesEncrypter and/or MD5Utils before they enter the
 * parameters. One shared instance from getInstance holds the application context, event listener
 * and client set by init and the setters, and init sets the connect timeout on the shared
 * OKHttpClientManager builder.
 */
package com.zendevan.library1;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.ImageView;

import com.pelvivia.IWlbClient;
import com.zendevan.library1.network.OKHttpClientManager;
import com.zendevan.library1.network.RequestURL;
import com.zendevan.library1.network.UserCenterAPI;
import com.zendevan.library1.network.request.UserCenterRequest;
import com.zendevan.library1.statistics.UcEventListener;
import com.zendevan.library1.util.AesEncrypter;
import com.zendevan.library1.util.HttpParamsUtils;
import com.zendevan.library1.util.ImageUtils;
import com.zendevan.library1.util.MD5Utils;
import com.zendevan.library1.util.RegularEmail;
import com.zendevan.library1.util.RegularPhone;
import com.zendevan.library1.util.StringUtils;
import com.zendevan.library1.util.ToastUtils;
import com.zendevan.library1.util.UcDeviceUtils;

import java.io.File;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * Singleton request factory; apart from the context, listener and client fields, its builder
 * methods keep no state between calls, so they can be called in any order once getInstance has
 * returned.
 */
public class UserCenter2345Manager {

    /**
     * Application context stored by init; it stays null until init has been called.
     */
    private Context mContext;
    /**
     * Listener held for other code to fetch through getUcEventListener; no method in this class
     * calls it.
     */
    private UcEventListener ucEventListener;
    /**
     * Created on the first getInstance call and never reset, so every later call returns the same
     * object.
     */
    private static UserCenter2345Manager sInstance = null;
    /**
     * Serialises the null check and creation in getInstance so two threads racing on the first
     * call cannot create two instances.
     */
    private static final ReentrantLock LOCK = new ReentrantLock();
    /**
     * Client object stored by setWlbClient and handed back by getWlbClient; this class does not
     * call it.
     */
    private IWlbClient client;

    /**
     * Private so the only way to get an instance is getInstance.
     */
    private UserCenter2345Manager() {

    }

    /**
     * 单例模式
     *
     * @return
     */
    public static UserCenter2345Manager getInstance() {
        try {
            // The lock is taken on every call, not just the first, so the null test and the
            // assignment are never seen half done by another thread.
            LOCK.lock();
            if (sInstance == null) {
                sInstance = new UserCenter2345Manager();
            }
        } finally {
            // Released in finally so an exception during construction cannot leave the lock held
            // for later callers.
            LOCK.unlock();
        }
        return sInstance;
    }


    /**
     * login
     *
     * @param username
     * @param password
     * @return
     */
    public final UserCenterRequest login(String sessionId, String username, String password, String captchaCode, boolean needCaptcha) {
        // All checks below are skipped when the global flag is off, and then the raw arguments go
        // straight into the parameter map.
        if (UserCenterConfig.GLOBAL_ENABLE_CHECK_INPUT_PARAMS) {
            if (StringUtils.isEmpty(username, "账号不能为空!")) {
                return null;
            }

            if (StringUtils.isEmpty(password, "密码不能为空!")) {
                return null;
            }

            // Captcha checks apply only when the caller says a captcha is required. They run in
            // order: empty, format, then session. The first failure shows its message and returns
            // null.
            if (needCaptcha) {

                if (StringUtils.isEmpty(captchaCode, "图片验证码不能为空!")) {
                    return null;
                }

                if (!StringUtils.isCaptchaCodeAvailiabled(captchaCode, "图片验证码不合法，请重新输入!")) {
                    return null;
                }

                // A captcha answer needs the session id that fetched the image. captcha() sends
                // that id as a Cookie, and this request has to carry the same Cookie.
                if (StringUtils.isEmpty(sessionId, "请重新获取图片验证码!")) {
                    return null;
                }
            }

        }
        // The password is hashed with MD5Utils.strMD5 before UserCenterAPI.login builds the
        // parameters, so the plain password never enters the map.
        Map<String, String> params = UserCenterAPI.login(username, MD5Utils.strMD5(password), captchaCode);
        UserCenterRequest request;
        // With no session id the request carries no Cookie header. This is the normal case for a
        // first login that did not need a captcha.
        if (TextUtils.isEmpty(sessionId)) {

            request = new UserCenterRequest.Builder()
                    .url(RequestURL.LOGIN)
                    .params(params)
                    .buildPost();
        } else {
            request = new UserCenterRequest.Builder()
                    .url(RequestURL.LOGIN)
                    .addHeader("Cookie", sessionId)
                    .params(params)
                    .buildPost();
        }


        return request;
    }

    /**
     * captcha
     *
     * @return
     */
    public final UserCenterRequest captcha(String sessionId, ImageView imageView, int errResId) {
        // Uses the one-argument isEmpty, which takes no message, so a missing session silently
        // produces a cookie-less image request instead of failing.
        if (StringUtils.isEmpty(sessionId)) {
            // buildImage receives the target ImageView and the error resource id instead of
            // parameters. This is the only builder path in this class that takes a view.
            return new UserCenterRequest.Builder()
                    .url(RequestURL.CAPTCHA)
                    .imageView(imageView)
                    .errResId(errResId)
                    .buildImage();
        } else {
            return new UserCenterRequest.Builder()
                    .url(RequestURL.CAPTCHA)
                    .addHeader("Cookie", sessionId)
                    .imageView(imageView)
                    .errResId(errResId)
                    .buildImage();
        }
    }

    /**
     * fetchCaptcha
     *
     * @return
     */
    public final UserCenterRequest fetchCaptcha(String mid, String sessionId) {
        // Checked regardless of the global flag: an empty mid returns null without any message.
        if (TextUtils.isEmpty(mid)) {
            return null;
        }
        // mid travels as the only parameter of a GET, added through params() rather than the
        // ordered V2 path used by fetchCaptchaV2.
        Map<String, String> params = new HashMap<String, String>();
        params.put("mid", mid);
        if (TextUtils.isEmpty(sessionId)) {
            return new UserCenterRequest.Builder()
                    .params(params)
                    .url(RequestURL.CAPTCHA)
                    .buildGet();
        } else {
            return new UserCenterRequest.Builder()
                    .params(params)
                    .url(RequestURL.CAPTCHA)
                    .addHeader("Cookie", sessionId)
                    .buildGet();
        }
    }

    /**
     * 根据验证链接获取需要的数据
     *
     * @return
     */
    public final UserCenterRequest fetchCaptchaV2(String sessionId) {
        // The project id comes from UserCenterConfig.MID, not from an argument, and is added
        // through addParamsOrderV2 like the other V2-style methods further down.
        Map<String, String> params = new HashMap<String, String>();
        params.put("mid", UserCenterConfig.MID);
        if (TextUtils.isEmpty(sessionId)) {
            return new UserCenterRequest.Builder()
                    .addParamsOrderV2(params)
                    .url(RequestURL.CAPTCHA_CODE_URL)
                    .buildGet();
        } else {
            return new UserCenterRequest.Builder()
                    .addParamsOrderV2(params)
                    .url(RequestURL.CAPTCHA_CODE_URL)
                    .addHeader("Cookie", sessionId)
                    .buildGet();
        }
    }

    /**
     * 第三方登录
     *
     * @param openId
     * @param accessToken
     * @return
     */
    public final UserCenterRequest thirdLogin(String openId, String accessToken) {
        // No argument checks at all. The openId/accessToken pair is turned into parameters by
        // UserCenterAPI.qqLogin and posted without a Cookie.
        return new UserCenterRequest.Builder()
                .url(RequestURL.QQ_LOGIN)
                .params(UserCenterAPI.qqLogin(openId, accessToken))
                .buildPost();
    }

    /**
     * userInfo
     *
     * @return
     */
    public final UserCenterRequest userInfo(String sessionId) {
        // Fetching user info needs a logged-in session. With the flag on, an empty session shows a
        // re-login message and returns null.
        if (UserCenterConfig.GLOBAL_ENABLE_CHECK_INPUT_PARAMS) {

            if (StringUtils.isEmpty(sessionId, "请重新登录!")) {
                return null;
            }
        }

        return new UserCenterRequest.Builder()
                .url(RequestURL.USER_INFO)
                .addHeader("Cookie", sessionId)
                .buildGet();
    }


    /**
     * ##############################################
     * 设置密码 POST
     * ###############################################
     */
    public final UserCenterRequest setPassword(String sessionId, String mid, String password) {
        // Checks run in order: empty password, isPwdAvailiabled, trimmed length at least 6,
        // trimmed length at most 16, then session. The first one that fails decides the message.
        if (UserCenterConfig.GLOBAL_ENABLE_CHECK_INPUT_PARAMS) {
            if (StringUtils.isEmpty(password, "请输入密码")) {
                return null;
            }

            if (!StringUtils.isPwdAvailiabled(password)) {
                return null;
            }

            // Length is measured after trim, so "  abc12  " counts as 5 characters and is rejected
            // even though the raw string is 9 long.
            if (password.trim().length() <= 5) {
                ToastUtils.showLongToast("密码最少6个字符！");
                return null;
            }

            // Likewise, a 17-character password padded with spaces is still rejected, since trim
            // only strips the ends.
            if (password.trim().length() > 16) {
                ToastUtils.showLongToast("密码最多16个字符！");
                return null;
            }

            if (StringUtils.isEmpty(sessionId, "请重新登录!")) {
                return null;
            }
        }
        // Only the password goes into the parameters; the session travels as the Cookie header.
        Map<String, String> params = UserCenterAPI.setPassword(password);

        return new UserCenterRequest.Builder()
                .url(RequestURL.SETPASSWORD)
                .addHeader("Cookie", sessionId)
                .params(params)
                .buildPost();
    }

    /**
     * ##############################################
     * 修改密码（旧密码换新密码）
     * ###############################################
     */
    public final UserCenterRequest password(String sessionId, String oldPassword, String newPassword) {
        // Old-password checks mirror setPassword's 6–16 trimmed-length rule. The new password goes
        // only through the equality test and isPwdAvailiabled.
        if (UserCenterConfig.GLOBAL_ENABLE_CHECK_INPUT_PARAMS) {

            if (StringUtils.isEmpty(oldPassword, "请输入旧密码")) {
                return null;
            }

            if (oldPassword.trim().length() <= 5) {
                ToastUtils.showLongToast("密码最少6个字符！");
                return null;
            }

            if (oldPassword.trim().length() > 16) {
                ToastUtils.showLongToast("密码最多16个字符！");
                return null;
            }

            // The comparison uses trimmed values, so "abc123" and " abc123 " count as the same
            // password and are rejected.
            if (oldPassword.trim().equals(newPassword.trim())) {
                ToastUtils.showLongToast("新密码不能和旧密码相同！");
                return null;
            }

            if (!StringUtils.isPwdAvailiabled(newPassword)) {
                return null;
            }

            if (StringUtils.isEmpty(sessionId, "请重新登录!")) {
                return null;
            }

        }
        // UserCenterAPI.password turns both old and new passwords into the parameter map.
        Map<String, String> params = UserCenterAPI.password(oldPassword, newPassword);

        return new UserCenterRequest.Builder()
                .url(RequestURL.PASSWORD)
                .addHeader("Cookie", sessionId)
                .params(params)
                .buildPost();
    }

    /**
     * ##############################################
     * 授权
     * ###############################################
     */
    public final UserCenterRequest authorize(String sessionId) {
        // Fails silently: the one-argument isEmpty shows no message, so the caller only sees null.
        if (UserCenterConfig.GLOBAL_ENABLE_CHECK_INPUT_PARAMS) {
            if (StringUtils.isEmpty(sessionId)) {
                return null;
            }
        }
        return new UserCenterRequest.Builder()
                .url(RequestURL.AUTHORIZE)
                .addHeader("Cookie", sessionId)
                .buildPost();
    }

    /**
     * All three values must be present when the flag is on. Unlike most methods, the cookie goes
     * into the parameters via UserCenterAPI.autoAuthorize rather than into a Cookie header.
     */
    public final UserCenterRequest autoAuthorize(String cookie, String mid, String targetMid) {
        if (UserCenterConfig.GLOBAL_ENABLE_CHECK_INPUT_PARAMS) {
            if (TextUtils.isEmpty(cookie) || TextUtils.isEmpty(mid) || TextUtils.isEmpty(targetMid)) {
                return null;
            }
        }
        Map<String, String> params = UserCenterAPI.autoAuthorize(cookie, mid, targetMid);
        return new UserCenterRequest.Builder()
                .url(RequestURL.AUTHORIZE_UPGRADE)
                .params(params)
                .buildPost();
    }

    /**
     * ##############################################
     * 用户绑定邮箱或修改用户的邮箱
     * ###############################################
     */
    public final UserCenterRequest emailBind(String sessionId, String mid, String email, String shortMsg) {
        // Check order: email present, email format via RegularEmail, SMS code, project id,
        // session. Each failure shows its own toast and returns null.
        if (UserCenterConfig.GLOBAL_ENABLE_CHECK_INPUT_PARAMS) {
            if (StringUtils.isEmpty(email, "邮箱不能为空!")) {
                return null;
            }

            if (!RegularEmail.isValidEmail(email)) {
                ToastUtils.showLongToast("邮箱格式不对，请重新输入!");
                return null;
            }

            if (StringUtils.isEmpty(shortMsg, "短信验证码不能为空!")) {
                return null;
            }

            if (StringUtils.isEmpty(mid, "项目标识不能为空!")) {
                return null;
            }
            if (StringUtils.isEmpty(sessionId, "请重新登录!")) {
                return null;
            }
        }
        // The parameter map holds mid, email and SMS code; the session is sent separately as the
        // Cookie.
        Map<String, String> params = UserCenterAPI.emailBind(mid, email, shortMsg);

        return new UserCenterRequest.Builder()
                .url(RequestURL.EMAIL_BIND)
                .addHeader("Cookie", sessionId)
                .params(params)
                .buildPost();
    }

    /**
     * ##############################################
     * 发送邮箱绑定验证码
     * ###############################################
     */
    public final UserCenterRequest emailSendBindCode(String sessionId, String mid, String email) {
        // Same email and session rules as emailBind, but no SMS code is needed because this step
        // is what sends the code.
        if (UserCenterConfig.GLOBAL_ENABLE_CHECK_INPUT_PARAMS) {

            if (StringUtils.isEmpty(email, "邮箱不能为空!")) {
                return null;
            }

            if (!RegularEmail.isValidEmail(email)) {
                ToastUtils.showLongToast("邮箱格式不正确，请重新输入");
                return null;
            }

            if (StringUtils.isEmpty(mid, "项目标识不能为空!")) {
                return null;
            }
            if (StringUtils.isEmpty(sessionId, "请重新登录!")) {
                return null;
            }
        }

        // Parameters come from UserCenterAPI.emailSendBindCode(mid, email).
        return new UserCenterRequest.Builder()
                .url(RequestURL.EMAIL_SEND_BIND_CODE)
                .addHeader("Cookie", sessionId)
                .params(UserCenterAPI.emailSendBindCode(mid, email))
                .buildPost();
    }

    /**
     * ##############################################
     * 修改绑定邮箱-邮后获取验证码
     * ###############################################
     */
    public final UserCenterRequest emailSendVerifyCode(String sessionId, String mid) {
        // First step of changing a bound email: only project id and session are needed, since the
        // code goes to the address already on the account.
        if (UserCenterConfig.GLOBAL_ENABLE_CHECK_INPUT_PARAMS) {
            if (StringUtils.isEmpty(mid, "项目标识不能为空!")) {
                return null;
            }
            if (StringUtils.isEmpty(sessionId, "请重新登录!")) {
                return null;
            }
        }

        // Parameters hold only mid; the account is identified by the Cookie.
        return new UserCenterRequest.Builder()
                .url(RequestURL.EMAIL_SEND_VERIFT_CODE)
                .addHeader("Cookie", sessionId)
                .params(UserCenterAPI.emailSendVerifyCode(mid))
                .buildPost();
    }

    /**
     * ##############################################
     * 修改绑定邮箱-验证短信验证码
     * ###############################################
     */
    public final UserCenterRequest emailCheckVerifyCode(String sessionId, String mid, String shortMsg) {
        // Verifies the code sent by emailSendVerifyCode. The code, project id and session must all
        // be non-empty when checks are on.
        if (UserCenterConfig.GLOBAL_ENABLE_CHECK_INPUT_PARAMS) {
            if (StringUtils.isEmpty(shortMsg, "短信验证码不能为空!")) {
                return null;
            }

            if (StringUtils.isEmpty(mid, "项目标识不能为空!")) {
                return null;
            }

            if (StringUtils.isEmpty(sessionId, "请重新登录!")) {
                return null;
            }
        }

        // Parameters come from UserCenterAPI.emailCheckVerifyCode(mid, shortMsg).
        return new UserCenterRequest.Builder()
                .url(RequestURL.EMAIL_CHECK_VERIFY_CODE)
                .addHeader("Cookie", sessionId)
                .params(UserCenterAPI.emailCheckVerifyCode(mid, shortMsg))
                .buildPost();
    }

    /**
     * ##############################################
     * 修改绑定邮箱-邮后发送修改邮箱验证码
     * ###############################################
     */
    public final UserCenterRequest emailSendEditCode(String sessionId, String mid, String email, String shortMsg, String authcode) {
        // Besides the new email and SMS code, an authcode is required. The check order is email,
        // format, SMS code, authcode, mid, session.
        if (UserCenterConfig.GLOBAL_ENABLE_CHECK_INPUT_PARAMS) {
            if (StringUtils.isEmpty(email, "邮箱不能为空!")) {
                return null;
            }
            if (!RegularEmail.isValidEmail(email)) {
                ToastUtils.showLongToast("邮箱格式不对，请重新输入!");
                return null;
            }
            if (StringUtils.isEmpty(shortMsg, "短信验证码不能为空!")) {
                return null;
            }

            if (StringUtils.isEmpty(authcode, "来源不能为空！")) {
                return null;
            }

            if (StringUtils.isEmpty(mid, "项目标识不能为空!")) {
                return null;
            }

            if (StringUtils.isEmpty(sessionId, "请重新登录!")) {
                return null;
            }
        }
        // All four values, including authcode, go into the parameter map through
        // UserCenterAPI.emailSendEditCode.
        Map<String, String> params = UserCenterAPI.emailSendEditCode(mid, email, shortMsg, authcode);

        return new UserCenterRequest.Builder()
                .url(RequestURL.EMAIL_SEND_EDIT_CODE)
                .addHeader("Cookie", sessionId)
                .params(params)
                .buildPost();
    }

    /**
     * ##############################################
     * 修改绑定邮箱-邮后修改邮箱
     * ###############################################
     */
    public final UserCenterRequest emailEdit(String sessionId, String mid, String email, String shortMsg) {
        // Final step of changing a bound email. The checks match emailBind, but the request goes
        // to EMAIL_EDIT.
        if (UserCenterConfig.GLOBAL_ENABLE_CHECK_INPUT_PARAMS) {
            if (StringUtils.isEmpty(email, "邮箱不能为空!")) {
                return null;
            }

            if (!RegularEmail.isValidEmail(email)) {
                ToastUtils.showLongToast("邮箱格式不对，请重新输入!");
                return null;
            }

            if (StringUtils.isEmpty(shortMsg, "短信验证码不能为空!")) {
                return null;
            }

            if (StringUtils.isEmpty(mid, "项目标识不能为空!")) {
                return null;
            }

            if (StringUtils.isEmpty(sessionId, "请重新登录!")) {
                return null;
            }
        }
        // Parameters come from UserCenterAPI.emailEdit(mid, email, shortMsg).
        Map<String, String> params = UserCenterAPI.emailEdit(mid, email, shortMsg);

        return new UserCenterRequest.Builder()
                .url(RequestURL.EMAIL_EDIT)
                .addHeader("Cookie", sessionId)
                .params(params)
                .buildPost();
    }

    /**
     * ##############################################
     * 查询用户是否绑定了手机
     * ###############################################
     */
    public UserCenterRequest getPhoneStatus(String sessionId, String mid, String username) {
        // These checks ignore the global flag and always run, so an invalid phone number returns
        // null even when input checking is switched off.
        if (StringUtils.isEmpty(mid, "项目标识不能为空")) {
            return null;
        }

        if (StringUtils.isEmpty(username, "手机号不能为空")) {
            return null;
        }

        // RegularPhone.isMobile decides what counts as a valid number; a failure shows a format
        // toast.
        if (!RegularPhone.isMobile(username)) {
            ToastUtils.showLongToast("手机号码格式不正确，请重新输入!");
            return null;
        }

        // This tests only for null, unlike login's isEmpty test, so an empty-string session id is
        // still passed to addHeader as the Cookie value.
        if (sessionId != null) {
            return new UserCenterRequest.Builder()
                    .url(RequestURL.PHONE_STATUS_URL)
                    .addHeader("Cookie", sessionId)
                    .params(UserCenterAPI.phoneStatus(mid, username))
                    .buildPost();
        } else {
            return new UserCenterRequest.Builder()
                    .url(RequestURL.PHONE_STATUS_URL)
                    .params(UserCenterAPI.phoneStatus(mid, username))
                    .buildPost();
        }
    }

    /**
     * ##############################################
     * 手机登录发送验证码
     * ###############################################
     */
    public final UserCenterRequest phoneSendLoginCode(String sessionId, String mid, String phoneNumber, String captchaCode, boolean needCaptcha) {

        // Thin wrapper: all checks and parameters are shared through phoneSendCode, and only the
        // endpoint differs.
        return phoneSendCode(RequestURL.PHONE_SEND_LOGIN_CODE, sessionId, mid, phoneNumber, captchaCode, needCaptcha);
    }

    /**
     * ##############################################
     * 手机注册发送验证码
     * ###############################################
     */
    public final UserCenterRequest phoneSendRegCode(String sessionId, String mid, String phoneNumber, String captchaCode, boolean needCaptcha) {

        // Registration variant of the shared send-code path, using the PHONE_SEND_REGCODE
        // endpoint.
        return phoneSendCode(RequestURL.PHONE_SEND_REGCODE, sessionId, mid, phoneNumber, captchaCode, needCaptcha);
    }

    /**
     * ##############################################
     * 手机快速注册发送验证码
     * ###############################################
     */
    public final UserCenterRequest phoneSendRegCodeQuick(String sessionId, String mid, String phoneNumber, String captchaCode, boolean needCaptcha) {

        // Quick-registration variant of the shared send-code path, using REGCODE_QUICK_URL.
        return phoneSendCode(RequestURL.REGCODE_QUICK_URL, sessionId, mid, phoneNumber, captchaCode, needCaptcha);
    }

    /**
     * ##############################################
     * 判断是否显示图片验证码
     * ###############################################
     */
    public UserCenterRequest isEnableShowCaptcha(String sessionId, String mid, String phoneNumber) {
        // Asks the server whether a captcha must be shown for this phone number. Like
        // getPhoneStatus, the checks run whatever the global flag says.
        if (StringUtils.isEmpty(mid, "项目标识不能为空")) {
            return null;
        }

        if (StringUtils.isEmpty(phoneNumber, "手机号不能为空")) {
            return null;
        }

        if (!RegularPhone.isMobile(phoneNumber)) {
            ToastUtils.showLongToast("手机号码格式不正确，请重新输入!");
            return null;
        }

        // A null session means no Cookie header; a non-null one, even empty, is passed to
        // addHeader.
        if (sessionId != null) {
            return new UserCenterRequest.Builder()
                    .url(RequestURL.IS_ENABLE_SHOW_CAPTCHA_URL)
                    .addHeader("Cookie", sessionId)
                    .params(UserCenterAPI.isEnableShowCaptcha(mid, phoneNumber))
                    .buildPost();
        } else {
            return new UserCenterRequest.Builder()
                    .url(RequestURL.IS_ENABLE_SHOW_CAPTCHA_URL)
                    .params(UserCenterAPI.isEnableShowCaptcha(mid, phoneNumber))
                    .buildPost();
        }
    }

    /**
     * phoneSendCode
     *
     * @param sendCodeUrl
     * @param sessionId
     * @param mid
     * @param phoneNumber
     * @param captchaCode
     * @param needCaptcha
     * @return
     */
    private final UserCenterRequest phoneSendCode(String sendCodeUrl, String sessionId, String mid, String phoneNumber, String captchaCode, boolean needCaptcha) {
        // Shared by the three public send-code wrappers, which differ only in sendCodeUrl.
        if (UserCenterConfig.GLOBAL_ENABLE_CHECK_INPUT_PARAMS) {
            if (StringUtils.isEmpty(phoneNumber, "手机号码不能为空!")) {
                return null;
            }

            if (!RegularPhone.isMobile(phoneNumber)) {
                ToastUtils.showLongToast("手机号码格式不正确，请重新输入!");
                return null;
            }

            // When a captcha is required, the answer must be present, well formed, and tied to the
            // session that fetched the captcha image.
            if (needCaptcha) {
                if (StringUtils.isEmpty(captchaCode, "图片验证码不能为空!")) {
                    return null;
                }

                if (!StringUtils.isCaptchaCodeAvailiabled(captchaCode, "图片验证码不合法，请重新输入!")) {
                    return null;
                }

                if (StringUtils.isEmpty(sessionId, "请重新获取图片验证码!")) {
                    return null;
                }
            }

            // mid is checked last, so a bad phone number or captcha is reported before a missing
            // project id.
            if (StringUtils.isEmpty(mid, "项目标识不能为空!")) {
                return null;
            }

        }

        // All three endpoints receive the same parameter set from UserCenterAPI.phoneSendRegCode;
        // only sendCodeUrl changes.
        Map<String, String> params = UserCenterAPI.phoneSendRegCode(mid, phoneNumber, captchaCode);

        UserCenterRequest request;

        // Uses the one-argument isEmpty, so an empty session just leaves out the Cookie header
        // here, without a message.
        if (StringUtils.isEmpty(sessionId)) {
            request = new UserCenterRequest.Builder()
                    .url(sendCodeUrl)
                    .params(params)
                    .buildPost();
        } else {
            request = new UserCenterRequest.Builder()
                    .url(sendCodeUrl)
                    .addHeader("Cookie", sessionId)
                    .params(params)
                    .buildPost();
        }
        return request;
    }

    /**
     * ##############################################
     * 发送手机绑定验证码
     * ###############################################
     */
    public final UserCenterRequest phoneSendBindCode(String sessionId, String mid, String phoneNumber) {
        // Check order: phone present, phone format, mid, session. Binding a phone needs a
        // logged-in session.
        if (UserCenterConfig.GLOBAL_ENABLE_CHECK_INPUT_PARAMS) {
            if (StringUtils.isEmpty(phoneNumber, "手机号码不能为空!")) {
                return null;
            }

            if (!RegularPhone.isMobile(phoneNumber)) {
                ToastUtils.showLongToast("手机号码格式不对，请重新输入!");
                return null;
            }

            if (StringUtils.isEmpty(mid, "项目标识不能为空!")) {
                return null;
            }
            if (StringUtils.isEmpty(sessionId, "请重新登录!")) {
                return null;
            }
        }

        // Parameters come from UserCenterAPI.phoneSendBindCode(mid, phoneNumber).
        return new UserCenterRequest.Builder()
                .url(RequestURL.PHONE_SEND_BIND_CODE)
                .addHeader("Cookie", sessionId)
                .params(UserCenterAPI.phoneSendBindCode(mid, phoneNumber))
                .buildPost();
    }

    /**
     * ##############################################
     * 手机-发送修改手机验证码-邮后
     * ###############################################
     */
    public final UserCenterRequest phoneSendEditCode(String sessionId, String mid, String phoneNumber, String shortMsg) {
        // Sending a code to a new phone requires the SMS code from the earlier verification step,
        // as well as a logged-in session.
        if (UserCenterConfig.GLOBAL_ENABLE_CHECK_INPUT_PARAMS) {
            if (StringUtils.isEmpty(phoneNumber, "手机号码不能为空!")) {
                return null;
            }

            if (!RegularPhone.isMobile(phoneNumber)) {
                ToastUtils.showLongToast("手机号码格式不对，请重新输入!");
                return null;
            }

            if (StringUtils.isEmpty(shortMsg, "短信验证码不能为空!")) {
                return null;
            }

            if (StringUtils.isEmpty(mid, "项目标识不能为空!")) {
                return null;
            }

            if (StringUtils.isEmpty(sessionId, "请重新登录!")) {
                return null;
            }
        }

        // UserCenterAPI.phoneSendEditCode receives the project id, the new number and the earlier
        // SMS code.
        Map<String, String> params = UserCenterAPI.phoneSendEditCode(mid, phoneNumber, shortMsg);

        return new UserCenterRequest.Builder()
                .url(RequestURL.PHONE_SEND_EDIT_CODE)
                .addHeader("Cookie", sessionId)
                .params(params)
                .buildPost();
    }

    /**
     * ##############################################
     * 手机-绑定手机或重新绑定手机
     * ###############################################
     */
    public final UserCenterRequest phoneBind(String sessionId, String mid, String phoneNumber, String shortMsg) {
        // Same checks as phoneSendEditCode, but this call finishes the bind using the code that
        // was sent to the number.
        if (UserCenterConfig.GLOBAL_ENABLE_CHECK_INPUT_PARAMS) {
            if (StringUtils.isEmpty(phoneNumber, "手机号码不能为空!")) {
                return null;
            }

            if (!RegularPhone.isMobile(phoneNumber)) {
                ToastUtils.showLongToast("手机号码格式不对，请重新输入!");
                return null;
            }

            if (StringUtils.isEmpty(shortMsg, "短信验证码不能为空!")) {
                return null;
            }

            if (StringUtils.isEmpty(mid, "项目标识不能为空!")) {
                return null;
            }

            if (StringUtils.isEmpty(sessionId, "请重新登录!")) {
                return null;
            }
        }

        // Parameters come from UserCenterAPI.phoneBind(mid, phoneNumber, shortMsg).
        return new UserCenterRequest.Builder()
                .url(RequestURL.PHONE_BIND)
                .addHeader("Cookie", sessionId)
                .params(UserCenterAPI.phoneBind(mid, phoneNumber, shortMsg))
                .buildPost();
    }

    /**
     * ##############################################
     * 修改绑定手机-邮后获取验证码
     * ###############################################
     */
    public final UserCenterRequest phoneSendVerifyCode(String sessionId, String mid) {
        // First step of changing a bound phone. It needs only the project id and a session, since
        // the code goes to the phone already on the account.
        if (UserCenterConfig.GLOBAL_ENABLE_CHECK_INPUT_PARAMS) {
            if (StringUtils.isEmpty(mid, "请输入项目标识!")) {
                return null;
            }

            if (StringUtils.isEmpty(sessionId, "请重新登录!")) {
                return null;
            }
        }

        return new UserCenterRequest.Builder()
                .url(RequestURL.PHONE_SEND_VERIFY_CODE)
                .addHeader("Cookie", sessionId)
                .params(UserCenterAPI.phoneSendVerifyCode(mid))
                .buildPost();
    }

    /**
     * ##############################################
     * 修改绑定手机-验证短信验证码
     * ###############################################
     */
    public final UserCenterRequest phoneCheckVerifyCode(String sessionId, String mid, String shortMsg) {
        // Verifies the code from phoneSendVerifyCode before a new number can be set.
        if (UserCenterConfig.GLOBAL_ENABLE_CHECK_INPUT_PARAMS) {
            if (StringUtils.isEmpty(shortMsg, "短信验证码不能为空!")) {
                return null;
            }

            if (StringUtils.isEmpty(mid, "项目标识不能为空!")) {
                return null;
            }

            if (StringUtils.isEmpty(sessionId, "请重新登录!")) {
                return null;
            }
        }

        // Parameters come from UserCenterAPI.phoneCheckVerifyCode(mid, shortMsg).
        return new UserCenterRequest.Builder()
                .url(RequestURL.PHONE_CHECK_VERIFY_CODE)
                .addHeader("Cookie", sessionId)
                .params(UserCenterAPI.phoneCheckVerifyCode(mid, shortMsg))
                .buildPost();
    }

    /**
     * ##############################################
     * 修改绑定手机-邮后使用短信验证码换绑新手机
     * ###############################################
     */
    public final UserCenterRequest phoneEdit(String sessionId, String mid, String phoneNumber, String shortMsg) {
        // Final step of changing a bound phone: the new number must be valid, and the SMS code,
        // mid and session must all be present.
        if (UserCenterConfig.GLOBAL_ENABLE_CHECK_INPUT_PARAMS) {
            if (StringUtils.isEmpty(phoneNumber, "手机号码不能为空!")) {
                return null;
            }

            if (!RegularPhone.isMobile(phoneNumber)) {
                ToastUtils.showLongToast("手机号码格式不正确，请重新输入!");
                return null;
            }

            if (StringUtils.isEmpty(shortMsg, "短信验证码不能为空!")) {
                return null;
            }

            if (StringUtils.isEmpty(mid, "项目标识不能为空!")) {
                return null;
            }

            if (StringUtils.isEmpty(sessionId, "请重新登录!")) {
                return null;
            }
        }

        // Parameters come from UserCenterAPI.phoneEdit with the new number and the SMS code.
        Map<String, String> params = UserCenterAPI.phoneEdit(mid, phoneNumber, shortMsg);

        return new UserCenterRequest.Builder()
                .url(RequestURL.PHONE_EDIT)
                .addHeader("Cookie", sessionId)
                .params(params)
                .buildPost();
    }

    /**
     * ##############################################
     * 手机-查询注册验证码
     * ###############################################
     */
    public final UserCenterRequest phoneCheckRegCode(String mid, String phoneNumber, String shortMsg) {
        // Used before an account exists, so no session is checked and no Cookie header is sent.
        if (UserCenterConfig.GLOBAL_ENABLE_CHECK_INPUT_PARAMS) {
            if (StringUtils.isEmpty(phoneNumber, "手机号码不能为空!")) {
                return null;
            }

            if (!RegularPhone.isMobile(phoneNumber)) {
                ToastUtils.showLongToast("手机号码格式不正确，请重新输入!");
                return null;
            }

            if (StringUtils.isEmpty(shortMsg, " 短信验证码不能为空!")) {
                return null;
            }

            if (StringUtils.isEmpty(mid, "项目标识不能为空!")) {
                return null;
            }
        }

        // Parameters come from UserCenterAPI.phoneCheckRegCode(mid, phoneNumber, shortMsg).
        return new UserCenterRequest.Builder()
                .url(RequestURL.PHONE_CHECK_REGCODE)
                .params(UserCenterAPI.phoneCheckRegCode(mid, phoneNumber, shortMsg))
                .buildPost();
    }

    /**
     * ##############################################
     * 手机-注册
     * ###############################################
     */
    public final UserCenterRequest regPhone(String mid, String phoneNumber, String pwd, String shortMsg) {
        // The password goes only through isPwdAvailiabled; the 6–16 trimmed-length checks in
        // setPassword are not applied here.
        if (UserCenterConfig.GLOBAL_ENABLE_CHECK_INPUT_PARAMS) {
            if (StringUtils.isEmpty(phoneNumber, "手机号码不能为空!")) {
                return null;
            }

            if (!RegularPhone.isMobile(phoneNumber)) {
                ToastUtils.showLongToast("手机号码格式不正确，请重新输入!");
                return null;
            }

            if (!StringUtils.isPwdAvailiabled(pwd)) {
                return null;
            }

            if (StringUtils.isEmpty(shortMsg, "短信验证码不能为空!")) {
                return null;
            }

            if (StringUtils.isEmpty(mid, "项目标识不能为空!")) {
                return null;
            }
        }
        // UserCenterAPI.regPhone receives the raw password, and no Cookie is attached because the
        // user is not logged in yet.
        Map<String, String> params = UserCenterAPI.regPhone(mid, phoneNumber, pwd, shortMsg);

        return new UserCenterRequest.Builder()
                .url(RequestURL.REG_PHONE)
                .params(params)
                .buildPost();
    }

    /**
     * ##############################################
     * 找回密码
     * ###############################################
     */
    public final UserCenterRequest findPwd(String cookie, String username, String authcode, String pwd) {
        // Password recovery relies on a session cookie from earlier steps. The cookie, username,
        // authcode and new password must all pass when checks are on.
        if (UserCenterConfig.GLOBAL_ENABLE_CHECK_INPUT_PARAMS) {
            if (StringUtils.isEmpty(cookie, "会话id不能为空")) {
                return null;
            }

            if (StringUtils.isEmpty(username, "来源不能为空")) {
                return null;
            }

            if (StringUtils.isEmpty(authcode, "验证码不能为空")) {
                return null;
            }

            if (!StringUtils.isPwdAvailiabled(pwd)) {
                return null;
            }
        }

        // The cookie goes into the header, while username, authcode and password go into
        // parameters through UserCenterAPI.pwdFind.
        return new UserCenterRequest.Builder()
                .url(RequestURL.PWD_FIND)
                .addHeader("Cookie", cookie)
                .params(UserCenterAPI.pwdFind(username, authcode, pwd))
                .buildPost();
    }

    /**
     * ##############################################
     * 找回密码发验证码
     * ###############################################
     */
    public final UserCenterRequest pwdFindSendCode(String cookie, String username) {
        // First recovery step: only the session cookie and username are needed to ask the server
        // to send a code.
        if (UserCenterConfig.GLOBAL_ENABLE_CHECK_INPUT_PARAMS) {
            if (StringUtils.isEmpty(cookie, "会话id不能为空")) {
                return null;
            }

            if (StringUtils.isEmpty(username, "来源不能为空")) {
                return null;
            }
        }
        return new UserCenterRequest.Builder()
                .url(RequestURL.PWD_FIND_SENDCODE)
                .addHeader("Cookie", cookie)
                .params(UserCenterAPI.pwdFindSendCode(username))
                .buildPost();
    }

    /**
     * ##############################################
     * 找回密码核对验证码
     * ###############################################
     */
    public final UserCenterRequest pwdFindCheckCode(String cookie, String username, String authcode) {
        // Checks the recovery code before findPwd sets the new password; both calls share the same
        // cookie.
        if (UserCenterConfig.GLOBAL_ENABLE_CHECK_INPUT_PARAMS) {
            if (StringUtils.isEmpty(cookie, "会话id不能为空")) {
                return null;
            }

            if (StringUtils.isEmpty(username, "来源不能为空")) {
                return null;
            }

            if (StringUtils.isEmpty(authcode, "验证码不能为空")) {
                return null;
            }
        }
        return new UserCenterRequest.Builder()
                .url(RequestURL.PWD_FIND_CHECKCODE)
                .addHeader("Cookie", cookie)
                .params(UserCenterAPI.pwdFindCheckCode(username, authcode))
                .buildPost();
    }

    /**
     * ##############################################
     * 绑定手机
     * ###############################################
     */
    public final UserCenterRequest loginBindPhone(String mid, String act, String phoneNumber,
                                                  String shortMsg, String token, String sessionId) {
        // Only phone, SMS code and mid are checked; act, token and sessionId go through unchecked
        // even with the flag on.
        if (UserCenterConfig.GLOBAL_ENABLE_CHECK_INPUT_PARAMS) {
            if (StringUtils.isEmpty(phoneNumber, "手机号码不能为空!")) {
                return null;
            }

            if (!RegularPhone.isMobile(phoneNumber)) {
                ToastUtils.showLongToast("手机号码格式不对，请重新输入!");
                return null;
            }

            if (StringUtils.isEmpty(shortMsg, "短信验证码不能为空!")) {
                return null;
            }

            if (StringUtils.isEmpty(mid, "项目标识不能为空!")) {
                return null;
            }
        }
        // The map is built inline rather than through UserCenterAPI. Only the phone number is
        // encrypted; the token is sent as pushData.
        Map<String, String> params = new HashMap<String, String>();
        params.put("mid", mid);
        params.put("act", act);
        params.put("verifyCode", shortMsg);
        params.put("phoneNumber", AesEncrypter.encrypt(phoneNumber));
        params.put("pushData", token);

        // The Cookie header is added unconditionally, so a null or empty sessionId reaches
        // addHeader.
        return new UserCenterRequest.Builder()
                .url(RequestURL.THIRD_LOGIN_BIND_PHONE)
                .addParamsOrderV2(params)
                .addHeader("Cookie", sessionId)
                .buildPost();
    }

    /**
     * ##############################################
     * 修改密码
     * ###############################################
     */
    public UserCenterRequest modifyPassword(String sessionId, String from, String verifyCode, String newPassword) {

        // These checks run whatever the global flag says, and they fail silently by returning null
        // without a toast.
        if (TextUtils.isEmpty(from) || TextUtils.isEmpty(sessionId) || TextUtils.isEmpty(verifyCode)
                || TextUtils.isEmpty(newPassword)) {
            return null;
        }

        Map<String, String> params = new HashMap<>();
        params.put("mid", UserCenterConfig.MID);
        params.put("verifyCode", verifyCode);
        params.put("from", from);
        // The new password is AES-encrypted as is, without the MD5 step that loginPassword applies
        // before encryption.
        params.put("password", AesEncrypter.encrypt(newPassword));

        return new UserCenterRequest.Builder()
                .addParamsOrderV2(params)
                .url(RequestURL.MODIFY_PASSWORD)
                .addHeader("Cookie", sessionId)
                .buildPost();
    }

    /**
     * ##############################################
     * 手机短信验证码登录
     * ###############################################
     */
    public final UserCenterRequest loginPhoneMsg(String sessionId, String mid, String username, String shortmsg) {
        // mid is not validated here, unlike loginWithUnRegisterPhone. Only the phone and SMS code
        // are checked.
        if (UserCenterConfig.GLOBAL_ENABLE_CHECK_INPUT_PARAMS) {
            if (StringUtils.isEmpty(username, "手机号码不能为空!")) {
                return null;
            }

            if (!RegularPhone.isMobile(username)) {
                ToastUtils.showLongToast("手机号码格式不正确，请重新输入!");
                return null;
            }

            if (StringUtils.isEmpty(shortmsg, "短信验证码不能为空!")) {
                return null;
            }
        }
        // The Cookie is added only when a session id exists, so a first-time phone login works
        // without one.
        Map<String, String> params = UserCenterAPI.loginPhoneMsg(mid, username, shortmsg);
        if (TextUtils.isEmpty(sessionId)) {
            return new UserCenterRequest.Builder()
                    .url(RequestURL.LOGIN_PHONE_MSG)
                    .params(params)
                    .buildPost();
        } else {
            return new UserCenterRequest.Builder()
                    .url(RequestURL.LOGIN_PHONE_MSG)
                    .addHeader("Cookie", sessionId)
                    .params(params)
                    .buildPost();
        }

    }

    /**
     * ##############################################
     * 未注册手机验证码登录
     * ###############################################
     */
    public final UserCenterRequest loginWithUnRegisterPhone(String sessionId, String mid, String username, String shortmsg) {
        // Same checks as loginPhoneMsg plus a required project id.
        if (UserCenterConfig.GLOBAL_ENABLE_CHECK_INPUT_PARAMS) {
            if (StringUtils.isEmpty(username, "手机号码不能为空!")) {
                return null;
            }

            if (!RegularPhone.isMobile(username)) {
                ToastUtils.showLongToast("手机号码格式不正确，请重新输入!");
                return null;
            }

            if (StringUtils.isEmpty(shortmsg, "短信验证码不能为空!")) {
                return null;
            }
            if (StringUtils.isEmpty(mid, "项目标识不能为空!")) {
                return null;
            }
        }

        // Builds parameters with the same UserCenterAPI.regPhoneQuick call used by regPhoneQuick
        // below, but posts them to the unregistered-phone login endpoint.
        Map<String, String> params = UserCenterAPI.regPhoneQuick(mid, username, shortmsg);
        if (TextUtils.isEmpty(sessionId)) {
            return new UserCenterRequest.Builder()
                    .url(RequestURL.LOGIN_WITH_UNREGISTER)
                    .params(params)
                    .buildPost();
        } else {
            return new UserCenterRequest.Builder()
                    .url(RequestURL.LOGIN_WITH_UNREGISTER)
                    .addHeader("Cookie", sessionId)
                    .params(params)
                    .buildPost();
        }
    }

    /**
     * ##############################################
     * 已注册手机验证码登录
     * ###############################################
     */
    public final UserCenterRequest loginWithRegisteredPhone(String sessionId, String mid, String username, String shortmsg) {
        // Same checks as loginPhoneMsg, with no mid requirement.
        if (UserCenterConfig.GLOBAL_ENABLE_CHECK_INPUT_PARAMS) {
            if (StringUtils.isEmpty(username, "手机号码不能为空!")) {
                return null;
            }

            if (!RegularPhone.isMobile(username)) {
                ToastUtils.showLongToast("手机号码格式不正确，请重新输入!");
                return null;
            }

            if (StringUtils.isEmpty(shortmsg, "短信验证码不能为空!")) {
                return null;
            }
        }

        // Shares loginPhoneMsg's parameter builder; only the endpoint differs.
        Map<String, String> params = UserCenterAPI.loginPhoneMsg(mid, username, shortmsg);
        if (TextUtils.isEmpty(sessionId)) {
            return new UserCenterRequest.Builder()
                    .url(RequestURL.LOGIN_WITH_REGITERED)
                    .params(params)
                    .buildPost();
        } else {
            return new UserCenterRequest.Builder()
                    .url(RequestURL.LOGIN_WITH_REGITERED)
                    .addHeader("Cookie", sessionId)
                    .params(params)
                    .buildPost();
        }

    }


    /**
     * ##############################################
     * 一键登录
     * ###############################################
     */

    public UserCenterRequest loginFastVerify(String appId, String token) {

        // Neither appId nor token is checked.
        Map<String, String> params = UserCenterAPI.getFastVerifyLoginParams(appId, token);

        // Posts to THIRD_PART_LOGIN, the same URL as loginThirdPart. The two differ only in which
        // UserCenterAPI method builds the parameters.
        return new UserCenterRequest.Builder()
                .url(RequestURL.THIRD_PART_LOGIN)
                .addParamsOrderV2(params)
                .buildPost();
    }

    /**
     * 一键绑定接口
     *
     * @param appId
     * @param token
     * @param sessionId
     * @return
     */
    public UserCenterRequest bindFastVerify(String appId, String token, String sessionId) {

        // The session id goes into the parameter map built by getFastVerifyBindParams rather than
        // into a Cookie header, and no argument is checked.
        Map<String, String> params = UserCenterAPI.getFastVerifyBindParams(appId, token, sessionId);

        return new UserCenterRequest.Builder()
                .url(RequestURL.THIRD_LOGIN_BIND_SY)
                .addParamsOrderV2(params)
                .buildPost();
    }


    /**
     * ##############################################
     * 校验短信验证码
     * ###############################################
     */
    public UserCenterRequest checkOldPhoneV2(String sessionId,
                                             String verifyCode) {

        // Silent unconditional checks. Both the session and the code are required, and mid is
        // always taken from UserCenterConfig.MID.
        if (TextUtils.isEmpty(sessionId) || TextUtils.isEmpty(verifyCode)) {
            return null;
        }

        Map<String, String> params = new HashMap<>();
        params.put("mid", UserCenterConfig.MID);
        params.put("verifyCode", verifyCode);

        // Verifies an SMS code sent to the currently bound phone; the session identifies the
        // account.
        return new UserCenterRequest.Builder()
                .addParamsOrderV2(params)
                .url(RequestURL.CHECK_OLD_PHONE)
                .addHeader("Cookie", sessionId)
                .buildPost();
    }

    /**
     * ##############################################
     * 绑定手机
     * ###############################################
     */
    public UserCenterRequest bindPhoneV2(String sessionId, String phone, String verifyCode) {

        // All three arguments are required regardless of the global flag, and the phone is
        // AES-encrypted before it goes into the map.
        if (TextUtils.isEmpty(sessionId) || TextUtils.isEmpty(phone) || TextUtils.isEmpty(verifyCode)) {
            return null;
        }

        Map<String, String> params = new HashMap<>();
        params.put("mid", UserCenterConfig.MID);
        params.put("phoneNumber", AesEncrypter.encrypt(phone));
        params.put("verifyCode", verifyCode);

        return new UserCenterRequest.Builder()
                .addParamsOrderV2(params)
                .url(RequestURL.BIND_PHONE)
                .addHeader("Cookie", sessionId)
                .buildPost();
    }

    /**
     * ##############################################
     * 修改密码
     * ###############################################
     */
    public UserCenterRequest modifyPasswordV2(String sessionId, String newPassword) {

        // The session and new password must be non-empty. The password is AES-encrypted as is,
        // with no MD5 step.
        if (TextUtils.isEmpty(sessionId) || TextUtils.isEmpty(newPassword)) {
            return null;
        }

        Map<String, String> params = new HashMap<>();
        params.put("mid", UserCenterConfig.MID);
        params.put("password", AesEncrypter.encrypt(newPassword));

        return new UserCenterRequest.Builder()
                .addParamsOrderV2(params)
                .url(RequestURL.MODIFY_PASSWORD_URL)
                .addHeader("Cookie", sessionId)
                .buildPost();
    }


    /**
     * @param appId
     * @param token
     * @param act
     * @return
     */
    public UserCenterRequest loginThirdPart(String appId, String token, String act) {

        // No checks. The act value is forwarded to UserCenterAPI.getThirdPartLoginParams with
        // appId and token.
        Map<String, String> params = UserCenterAPI.getThirdPartLoginParams(appId, token, act);

        return new UserCenterRequest.Builder()
                .url(RequestURL.THIRD_PART_LOGIN)
                .addParamsOrderV2(params)
                .buildPost();
    }

    /**
     * 手机验证码登录
     *
     * @param phone
     * @param verifyCode
     * @param sessionId
     * @return
     */
    public UserCenterRequest loginByPhoneCode(String phone, String verifyCode, String sessionId) {

        // Only the phone is required. An empty verifyCode is still passed to the parameter
        // builder, and sessionId goes to addHeader even if empty.
        if (TextUtils.isEmpty(phone)) {
            return null;
        }

        Map<String, String> params = UserCenterAPI.getPhoneLoginParams(phone, verifyCode);

        return new UserCenterRequest.Builder()
                .url(RequestURL.LOGIN_BY_PHONE_CODE)
                .addParamsOrderV2(params)
                .addHeader("Cookie", sessionId)
                .buildPost();
    }

    /**
     * 手机登录发送验证码
     *
     * @param phone
     * @param verCode
     * @param sessionId
     * @return
     */
    public UserCenterRequest sendCodeForPhoneLogin(String phone, String verCode, String sessionId) {

        if (TextUtils.isEmpty(phone)) {
            return null;
        }

        // Base parameters come from getPhoneLoginSendCodeParams. The captcha, if any, is kept in a
        // separate map so the builder can treat it apart from the base set.
        Map<String, String> params = UserCenterAPI.getPhoneLoginSendCodeParams(phone);

        // Stays null when no captcha was entered, so addParamsOrderV2 receives null as its second
        // map here. loginPassword passes an empty map in that case instead.
        Map<String, String> codeParams = null;
        if (!TextUtils.isEmpty(verCode)) {
            codeParams = new HashMap<>();
            codeParams.put("captchaCode", verCode);
        }

        return new UserCenterRequest.Builder()
                .url(RequestURL.PHONE_LOGIN_SEND_CODE)
                .addParamsOrderV2(params, codeParams)
                .addHeader("Cookie", sessionId)
                .buildPost();
    }

    /**
     * 已注册手机发送验证码
     *
     * @param mid
     * @param phone
     * @param sessionId
     * @param checkCode
     * @return
     */
    public UserCenterRequest sendMsgForRegistered(String mid, String phone, String sessionId, String checkCode) {
        // Both mid and phone are required whatever the global flag says. checkCode is optional and
        // is added only when present.
        if (TextUtils.isEmpty(mid)) {
            return null;
        }
        if (TextUtils.isEmpty(phone)) {
            return null;
        }

        // The fields go into one JSON object that is encrypted whole and sent as a single data
        // parameter, instead of as separate form fields.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("mid", mid);
            jsonObject.put("phone", phone);
            // Seconds since the epoch, obtained by dividing milliseconds by 1000 with integer
            // division; 12,345,678 ms becomes 12345.
            jsonObject.put("timestamp", System.currentTimeMillis() / 1000L);
            if (!TextUtils.isEmpty(checkCode)) {
                jsonObject.put("checkCode", checkCode);
            }

            // The signature covers only mid, phone and timestamp. checkCode is put into the
            // payload but is not part of the signed set.
            Map<String, String> signParams = new HashMap<>();
            signParams.put("mid", mid);
            signParams.put("phone", phone);
            signParams.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000L));
            String sign = HttpParamsUtils.buildSign(signParams);
            // An empty sign result leaves the sign field out instead of sending an empty one.
            if (!TextUtils.isEmpty(sign)) {
                jsonObject.put("sign", sign);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The encrypted JSON text becomes the value of the single data parameter added below.
        String data = AesEncrypter.encrypt(jsonObject.toString());

        return new UserCenterRequest.Builder()
                .addParams("data", data)
                .addHeader("Cookie", sessionId)
                .url(RequestURL.PHONE_SEND_LOGIN_CODE_CAPTCHA)
                .buildPost();
    }

    /**
     * 未注册手机发送验证码
     *
     * @param mid
     * @param phone
     * @param sessionId
     * @param checkCode
     * @return
     */
    public UserCenterRequest sendMsgForUnRegister(String mid, String phone, String sessionId, String checkCode) {
        // Same rules as sendMsgForRegistered: mid and phone are required, checkCode is optional.
        if (TextUtils.isEmpty(mid)) {
            return null;
        }
        if (TextUtils.isEmpty(phone)) {
            return null;
        }

        // The payload is built the same way as in sendMsgForRegistered; only the endpoint,
        // PHONE_SEND_REG_CODE_CAPTCHA, differs.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("mid", mid);
            jsonObject.put("phone", phone);
            jsonObject.put("timestamp", System.currentTimeMillis() / 1000L);
            if (!TextUtils.isEmpty(checkCode)) {
                jsonObject.put("checkCode", checkCode);
            }

            // The signature again covers mid, phone and the timestamp string, but not checkCode.
            Map<String, String> signParams = new HashMap<>();
            signParams.put("mid", mid);
            signParams.put("phone", phone);
            signParams.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000L));
            String sign = HttpParamsUtils.buildSign(signParams);
            if (!TextUtils.isEmpty(sign)) {
                jsonObject.put("sign", sign);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The whole JSON string is encrypted into the single data parameter.
        String data = AesEncrypter.encrypt(jsonObject.toString());

        return new UserCenterRequest.Builder()
                .addParams("data", data)
                .addHeader("Cookie", sessionId)
                .url(RequestURL.PHONE_SEND_REG_CODE_CAPTCHA)
                .buildPost();
    }

    /**
     * ##############################################
     * 获取 fToken
     * ###############################################
     *
     * @param appId
     * @param version
     * @param innerVersion
     * @return
     */
    public UserCenterRequest fetchFToken(String appId, String version, String innerVersion) {
        // Passes an empty session id, so the four-argument version skips the Cookie header.
        return fetchFToken(appId, version, innerVersion, "");
    }

    public UserCenterRequest fetchFToken(String appId, String version, String innerVersion, String sessionId) {
        // All three identifiers must be present when checks are on; the session id is optional.
        if (UserCenterConfig.GLOBAL_ENABLE_CHECK_INPUT_PARAMS) {
            if (StringUtils.isEmpty(appId, "项目标识不能为空")) {
                return null;
            }

            if (StringUtils.isEmpty(version, "版本号不能为空")) {
                return null;
            }

            if (StringUtils.isEmpty(innerVersion, "内部版本号不能为空")) {
                return null;
            }
        }
        // UserCenterAPI.getFTokenParams takes innerVersion before version, the reverse of this
        // method's parameter order.
        Map<String, String> params = UserCenterAPI.getFTokenParams(appId, innerVersion, version);
        // Uses addParamsOrder rather than the V2 variant. The builder is kept in a variable so the
        // Cookie can be added conditionally before buildPost.
        UserCenterRequest.Builder builder = new UserCenterRequest.Builder()
                .url(RequestURL.FETCH_FTOKEN)
                .addParamsOrder(params);
        // An empty session id, as passed by the three-argument overload, means no Cookie header.
        if (!TextUtils.isEmpty(sessionId)) {
            builder.addHeader("Cookie", sessionId);
        }
        return builder.buildPost();
    }


    /**
     * 获取登录配置
     *
     * @param mid
     * @param packageName
     * @return
     */
    public UserCenterRequest fetchLoginConfig(String mid, String packageName) {
        // mid and packageName are required, with no toast and regardless of the global flag.
        if (TextUtils.isEmpty(mid)) {
            return null;
        }
        if (TextUtils.isEmpty(packageName)) {
            return null;
        }
        // Starts empty so that if collecting device info or encryption throws, the device
        // parameter is left out rather than sent empty.
        String device = "";
        try {
            // Brand, model, OS name and version, network and operator from UcDeviceUtils are
            // gathered into one JSON object and encrypted as a single value.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("brand", UcDeviceUtils.getBrand());
            jsonObject.put("model", UcDeviceUtils.getModel());
            jsonObject.put("os", UcDeviceUtils.getOSName());
            jsonObject.put("osv", UcDeviceUtils.getOSVersion());
            jsonObject.put("network", UcDeviceUtils.getNetWork());
            jsonObject.put("operator", UcDeviceUtils.getOperator());

            device = AesEncrypter.encrypt(jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

        Map<String, String> params = new HashMap<>();
        params.put("packageName", packageName);
        params.put("mid", mid);
        // device is added only if the encryption produced a non-empty string.
        if (!TextUtils.isEmpty(device)) {
            params.put("device", device);
        }

        return new UserCenterRequest.Builder()
                .url(RequestURL.FETCH_LOGIN_CONFIG)
                .addParamsOrderV2(params)
                .buildPost();
    }


    /**
     * 获取联合登录配置
     *
     * @param mid
     * @param packageName
     * @param versionCode
     * @return
     */
    public UserCenterRequest fetchUnionLoginConfig(String mid, String packageName, String versionCode) {

        // All three values are required regardless of the global flag. An empty one returns null
        // silently.
        if (TextUtils.isEmpty(mid)) {
            return null;
        }
        if (TextUtils.isEmpty(packageName)) {
            return null;
        }
        if (TextUtils.isEmpty(versionCode)) {
            return null;
        }

        Map<String, String> params = new HashMap<>();
        params.put("packageName", packageName);
        params.put("versionCode", versionCode);
        params.put("mid", mid);

        // Sent through addParamsOrder, the non-V2 path, and with no Cookie header.
        return new UserCenterRequest.Builder()
                .url(RequestURL.UNION_LOGIN_CONFIG)
                .addParamsOrder(params)
                .buildPost();
    }

    /**
     * 根据用户名找回密码
     *
     * @param username
     * @param verCode
     * @return
     */
    public UserCenterRequest findPassword(String sessionId, String username, String verCode) {

        // Username, captcha answer and session are all required, checked unconditionally and
        // silently.
        if (TextUtils.isEmpty(username)) {
            return null;
        }
        if (TextUtils.isEmpty(verCode)) {
            return null;
        }
        if (TextUtils.isEmpty(sessionId)) {
            return null;
        }

        Map<String, String> params = new HashMap<>();
        params.put("mid", UserCenterConfig.MID);
        // The username is AES-encrypted before sending; the captcha answer is sent as entered.
        params.put("username", AesEncrypter.encrypt(username));
        params.put("captchaCode", verCode);

        return new UserCenterRequest.Builder()
                .addParamsOrderV2(params)
                .url(RequestURL.FIND_PASSWORD_URL)
                .addHeader("Cookie", sessionId)
                .buildPost();
    }

    /**
     * 密码登陆
     *
     * @param username
     * @param password
     * @return
     */
    public UserCenterRequest loginPassword(String username, String password, String sessionId, String flToken,
                                           String keyName, String verCode) {

        // Every argument except verCode must be non-empty, checked unconditionally and without
        // messages.
        if (TextUtils.isEmpty(username)) {
            return null;
        }
        if (TextUtils.isEmpty(password)) {
            return null;
        }
        if (TextUtils.isEmpty(sessionId)) {
            return null;
        }

        if (TextUtils.isEmpty(flToken)) {
            return null;
        }

        if (TextUtils.isEmpty(keyName)) {
            return null;
        }

        Map<String, String> params = new HashMap<>();
        params.put("mid", UserCenterConfig.MID);
        // The password is MD5-hashed first and then AES-encrypted, while flToken is sent only as
        // its MD5 hash.
        params.put("password", AesEncrypter.encrypt(MD5Utils.strMD5(password)));
        params.put("flToken", MD5Utils.strMD5(flToken));
        // The caller picks the parameter name for the username. For example, keyName "phone" sends
        // the encrypted username under the key "phone".
        params.put(keyName, AesEncrypter.encrypt(username));

        // Stays an empty map when no captcha code is given, so the second argument to
        // addParamsOrderV2 is never null here.
        Map<String, String> codeParams = new HashMap<>();
        if (!TextUtils.isEmpty(verCode)) {
            codeParams.put("checkCode", verCode);
        }

        return new UserCenterRequest.Builder()
                .url(RequestURL.PASSWORD_LOGIN_URL)
                .addParamsOrderV2(params, codeParams)
                .addHeader("Cookie", sessionId)
                .buildPost();
    }

    /**
     * 为绑定手机获取验证码
     *
     * @param sessionId
     * @param sendType
     * @param phone
     * @param verCode
     * @return
     */
    public UserCenterRequest sendCodeForBindPhone(String sessionId, String sendType, String phone, String verCode) {

        // Only sendType is required. phone and verCode are optional and go into the second map
        // only when present.
        if (TextUtils.isEmpty(sendType)) {
            return null;
        }

        Map<String, String> params = new HashMap<>();
        Map<String, String> codeParams = new HashMap<>();

        params.put("mid", UserCenterConfig.MID);
        params.put("sendType", sendType);

        if (!TextUtils.isEmpty(phone)) {
            // The phone is encrypted only when present; an empty phone means the phoneNumber key
            // is left out entirely.
            codeParams.put("phoneNumber", AesEncrypter.encrypt(phone));
        }
        if (!TextUtils.isEmpty(verCode)) {
            codeParams.put("captchaCode", verCode);
        }

        // The Cookie is attached only when a session exists, matching the optional-session pattern
        // used by login.
        if (TextUtils.isEmpty(sessionId)) {
            return new UserCenterRequest.Builder()
                    .addParamsOrderV2(params, codeParams)
                    .url(RequestURL.SEND_CODE_BIND_PHONE)
                    .buildPost();
        } else {
            return new UserCenterRequest.Builder()
                    .addParamsOrderV2(params, codeParams)
                    .url(RequestURL.SEND_CODE_BIND_PHONE)
                    .addHeader("Cookie", sessionId)
                    .buildPost();
        }
    }

    /**
     * 找回密码发送验证码
     *
     * @param sessionId
     * @param verifyType
     * @param verCode
     * @return
     */
    public UserCenterRequest sendCodeForFindPassword(String sessionId, String verifyType, String verCode) {

        // verifyType and session are required. verifyType is sent under the key from, and the
        // captcha answer is optional.
        if (TextUtils.isEmpty(verifyType)) {
            return null;
        }
        if (TextUtils.isEmpty(sessionId)) {
            return null;
        }

        Map<String, String> params = new HashMap<>();

        params.put("mid", UserCenterConfig.MID);
        params.put("from", verifyType);
        Map<String, String> codeParams = new HashMap<>();
        if (!TextUtils.isEmpty(verCode)) {
            codeParams.put("captchaCode", verCode);
        }

        // Base parameters and the optional captcha map go to addParamsOrderV2 as two separate
        // maps.
        return new UserCenterRequest.Builder()
                .url(RequestURL.SEND_CODE_FOR_FIND_PASSWORD)
                .addParamsOrderV2(params, codeParams)
                .addHeader("Cookie", sessionId)
                .buildPost();
    }

    /**
     * 找回密码校验验证码
     *
     * @param sessionId
     * @param verifyType
     * @param verifyCode
     * @return
     */
    public UserCenterRequest checkCodeForFindPassword(String sessionId, String verifyType, String verifyCode) {

        // All three values are required. The code is sent under the key code, not verifyCode as in
        // the phone methods.
        if (TextUtils.isEmpty(verifyType)) {
            return null;
        }
        if (TextUtils.isEmpty(sessionId)) {
            return null;
        }
        if (TextUtils.isEmpty(verifyCode)) {
            return null;
        }

        Map<String, String> params = new HashMap<>();

        params.put("mid", UserCenterConfig.MID);
        params.put("code", verifyCode);
        params.put("from", verifyType);

        return new UserCenterRequest.Builder()
                .addParamsOrderV2(params)
                .url(RequestURL.CHECK_CODE_FOR_FIND_PASSWORD)
                .addHeader("Cookie", sessionId)
                .buildPost();
    }

    /**
     * 修改手机号码的验证
     *
     * @param smsCode
     * @return
     */
    public UserCenterRequest editPhoneV2(String sessionId, String newPhone, String smsCode) {
        // Session, new phone and SMS code are all required regardless of the global flag.
        if (TextUtils.isEmpty(sessionId)) {
            return null;
        }
        if (TextUtils.isEmpty(newPhone)) {
            return null;
        }
        if (TextUtils.isEmpty(smsCode)) {
            return null;
        }

        Map<String, String> params = new HashMap<>();

        params.put("mid", UserCenterConfig.MID);
        // The new phone is AES-encrypted, and the SMS code is sent alongside it as verifyCode.
        params.put("phoneNumber", AesEncrypter.encrypt(newPhone));
        params.put("verifyCode", smsCode);

        return new UserCenterRequest.Builder()
                .addParamsOrderV2(params)
                .url(RequestURL.MODIFY_PHONE)
                .addHeader("Cookie", sessionId)
                .buildPost();
    }

    /**
     * loginBindPhoneSendCode
     *
     * @param sessionId
     * @param phoneNumber
     * @return
     */
    public final UserCenterRequest loginBindPhoneSendCode(String act, String mid, String phoneNumber, String captchaCode, String sessionId) {

        // No checks are done here. mid, act, phoneNumber and sessionId are used as given.
        Map<String, String> params = new HashMap<>();
        Map<String, String> codeParams = new HashMap<>();
        params.put("mid", mid);
        params.put("act", act);

        // The captcha answer is added only when present; otherwise the empty map created above is
        // passed on.
        if (!TextUtils.isEmpty(captchaCode)) {
            codeParams = new HashMap<>();
            codeParams.put("captchaCode", captchaCode);
        }

        // The phone number is AES-encrypted before it goes into the base parameters.
        params.put("phoneNumber", AesEncrypter.encrypt(phoneNumber));

        return new UserCenterRequest.Builder()
                .url(RequestURL.THIRD_LOGIN_BIND_PHONE_SEND_CODE)
                .addParamsOrderV2(params, codeParams)
                .addHeader("Cookie", sessionId)
                .buildPost();
    }

    /**
     * findPwdType
     *
     * @param sessionId
     * @param from
     * @param authcode
     * @return
     */
    public final UserCenterRequest findPwdType(String sessionId, String from, String authcode) {
        // Check order: username (from), captcha present, captcha format, then the session that
        // fetched the captcha image.
        if (UserCenterConfig.GLOBAL_ENABLE_CHECK_INPUT_PARAMS) {
            if (StringUtils.isEmpty(from, "用户名不能为空")) {
                return null;
            }

            if (StringUtils.isEmpty(authcode, "图片验证码不能为空")) {
                return null;
            }

            if (!StringUtils.isCaptchaCodeAvailiabled(authcode, "图片验证码不合法，请重新输入!")) {
                return null;
            }

            if (StringUtils.isEmpty(sessionId, "请重新获取图片验证码!")) {
                return null;
            }
        }

        // UserCenterAPI.findPwdType builds the parameters from the username and captcha answer.
        Map<String, String> params = UserCenterAPI.findPwdType(from, authcode);

        return new UserCenterRequest.Builder()
                .url(RequestURL.PWD_FIND_TYPE)
                .addHeader("Cookie", sessionId)
                .params(params)
                .buildPost();
    }

    /**
     * regPhoneQuick
     *
     * @param sessionId
     * @param mid
     * @param phoneNumber
     * @param verifyCode
     * @return
     */
    public final UserCenterRequest regPhoneQuick(String sessionId, String mid, String phoneNumber, String verifyCode) {
        // The phone, SMS code and mid are validated, but sessionId is not. It is always passed to
        // addHeader as the Cookie.
        if (UserCenterConfig.GLOBAL_ENABLE_CHECK_INPUT_PARAMS) {
            if (StringUtils.isEmpty(phoneNumber, "手机号码不能为空!")) {
                return null;
            }

            if (!RegularPhone.isMobile(phoneNumber)) {
                ToastUtils.showLongToast("手机号码格式不正确，请重新输入!");
                return null;
            }

            if (StringUtils.isEmpty(verifyCode, "短信验证码不能为空!")) {
                return null;
            }

            if (StringUtils.isEmpty(mid, "项目标识不能为空!")) {
                return null;
            }
        }

        // The same parameter builder is used by loginWithUnRegisterPhone, but this call posts to
        // REG_QUICK.
        Map<String, String> params = UserCenterAPI.regPhoneQuick(mid, phoneNumber, verifyCode);

        return new UserCenterRequest.Builder()
                .url(RequestURL.REG_QUICK)
                .addHeader("Cookie", sessionId)
                .params(params)
                .buildPost();
    }

    /**
     * QQ/微信/微博登录获取标识用的接口
     *
     * @param mid
     * @param packageName
     * @return
     */
    public UserCenterRequest getUnionLoginAppConfig(String mid, String packageName) {

        // Both values are required when checks are on; no Cookie is sent because this only fetches
        // app configuration.
        if (UserCenterConfig.GLOBAL_ENABLE_CHECK_INPUT_PARAMS) {
            if (StringUtils.isEmpty(mid, "项目标识不能为空")) {
                return null;
            }
            if (StringUtils.isEmpty(packageName, "包名不能为空")) {
                return null;
            }
        }
        // Parameters come from UserCenterAPI.getUnionLoginAppConfig and are sent through
        // addParamsOrder.
        Map<String, String> params = UserCenterAPI.getUnionLoginAppConfig(mid, packageName);

        return new UserCenterRequest.Builder()
                .addParamsOrder(params)
                .url(RequestURL.UNION_LOGIN_FONFIG_URL)
                .buildPost();
    }

    /**
     * The flToken is sent only as its MD5 hash in the X-UC-FTOKEN header. refreshToken travels
     * as the Cookie.
     */
    public UserCenterRequest unionlogin(String flToken, String mid,
                                        String packageTarget, String refreshToken, String unionModel) {

        // flToken, refreshToken and unionModel fail silently, while mid and packageTarget show
        // toasts. All five are required only when the flag is on.
        if (UserCenterConfig.GLOBAL_ENABLE_CHECK_INPUT_PARAMS) {

            if (TextUtils.isEmpty(flToken)) {
                return null;
            }

            if (StringUtils.isEmpty(mid, "项目标识不能为空")) {
                return null;
            }

            if (StringUtils.isEmpty(packageTarget, "被调应用项目标识不能为空")) {
                return null;
            }

            if (TextUtils.isEmpty(refreshToken)) {
                return null;
            }

            if (TextUtils.isEmpty(unionModel)) {
                return null;
            }

        }

        // Every occurrence of "I=" is removed, not just a leading one. For example, "I=abc"
        // becomes "abc" before encryption.
        if (unionModel.contains("I=")) {
            unionModel = unionModel.replace("I=", "");
        }

        // If encryption throws, the value stays empty, and the check below turns that into a null
        // result instead of sending an empty model.
        String encryptedUnionModel = "";
        try {
            encryptedUnionModel = AesEncrypter.encrypt(unionModel);
        } catch (Exception e) {
            e.printStackTrace();
        }

        String flTokenMd5 = MD5Utils.strMD5(flToken);

        // A failed encryption or an empty MD5 result both abort the request with null.
        if (TextUtils.isEmpty(encryptedUnionModel) || TextUtils.isEmpty(flTokenMd5)) {
            return null;
        }

        // Only mid, the target project id and the encrypted model go into the parameters; both
        // tokens travel as headers.
        Map<String, String> params = UserCenterAPI.unionlogin(mid, packageTarget, encryptedUnionModel);

        return new UserCenterRequest.Builder()
                .addParamsOrder(params)
                .addHeader("X-UC-FTOKEN", flTokenMd5)
                .addHeader("Cookie", refreshToken)
                .url(RequestURL.UNION_LOGIN_URL)
                .buildPost();
    }

    /**
     * Returns a fixed string constant; no request is built and no instance state is used.
     */
    public final String getFindPwdUrl() {
        return "http://login.account.example/find";
    }


    /**
     * 初始化操作，设定连接超时
     */
    public final void init(Context context, long timeOut, boolean enableLog) {
        // Keeps the application context rather than the passed-in one, so an Activity given here
        // is not held by the singleton. context must not be null.
        mContext = context.getApplicationContext();
        // Zero or negative timeouts fall back to 30000 ms; for example init(ctx, 0, false) uses a
        // 30-second connect timeout.
        if (timeOut <= 0) {
            timeOut = 30000;
        }

        // Writes a global static, so this affects every user of UserCenterConfig.DEBUG, not just
        // this instance.
        UserCenterConfig.DEBUG = enableLog;

        // Only the connect timeout is set, in milliseconds, on the shared builder. Read and write
        // timeouts are left unchanged.
        OKHttpClientManager.getInstance().getBuilder().connectTimeout(timeOut, TimeUnit.MILLISECONDS);

    }

    /**
     * Convenience form of setCertificates with no BKS key store and no password.
     */
    public void setCertificate(InputStream... certificate) {

        setCertificates(certificate, null, null);
    }

    public void setCertificates(InputStream[] certificates, InputStream bksFile, String password) {

        // Delegates to the shared OKHttpClientManager, so the certificates apply to every request
        // it makes.
        OKHttpClientManager.getInstance().setCertificates(certificates, bksFile, password);
    }

    /**
     * getter & setter
     */

    public Context getApplicationContext() {
        // Returns null until init has been called.
        return mContext;
    }

    /**
     * Returns this so that setters can be chained after getInstance.
     */
    public UserCenter2345Manager setUcEventListener(UcEventListener ucEventListener) {
        this.ucEventListener = ucEventListener;
        return this;
    }

    public UcEventListener getUcEventListener() {
        return ucEventListener;
    }

    /**
     * Stores the client for later retrieval and returns this for chaining.
     */
    public UserCenter2345Manager setWlbClient(IWlbClient iWlbClient) {
        client = iWlbClient;
        return this;
    }

    public IWlbClient getWlbClient() {
        return client;
    }

    public final void cancelRequest(String tag) {
        // Cancels whatever single Call OKHttpClientManager currently reports, if there is one; the
        // tag argument plays no part in choosing it.
        Call call = OKHttpClientManager.getInstance().getCall();
        if (call != null) {
            call.cancel();
        }

    }


    /**
     * 上传头像方法
     *
     * @param sessionId
     * @param path
     * @return
     */
    public final UserCenterRequest uploadAvator(String sessionId, String path) {
        // All file checks, including existence, decodability and size, run only when the global
        // flag is on.
        if (UserCenterConfig.GLOBAL_ENABLE_CHECK_INPUT_PARAMS) {
            if (StringUtils.isEmpty(sessionId, "请登录")) {
                return null;
            }

            if (StringUtils.isEmpty(path, "头像路径不能为空")) {
                return null;
            }

            // Existence is checked first, so a missing path is reported before any decode is
            // attempted.
            File f = new File(path);
            if (!f.exists()) {
                ToastUtils.showLongToast("头像文件不存在，请检查文件");
                return null;
            }

            // Decoding the whole file confirms it is an image. A file that exists but cannot be
            // decoded gets the same not-found toast.
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            if (bitmap == null) {
                ToastUtils.showLongToast("头像文件不存在，请检查文件");
                return null;
            }
            // The size from ImageUtils.getBitmapsize is divided by 1024 and compared with 500. For
            // example, 513,024 gives 501 and is rejected, while 512,999 gives 500 and passes.
            long size = ImageUtils.getBitmapsize(bitmap);
            if (size / 1024 > 500l) {
                // The bitmap is only needed for the checks, so it is recycled before both the
                // rejection return and the normal path.
                bitmap.recycle();
                ToastUtils.showLongToast("图片太大，请重新上传");
                return null;
            }
            bitmap.recycle();
        }
        // A fresh File is made because the earlier one exists only inside the checked block; with
        // checks off, the path is used unverified.
        File file = new File(path);
        // Sent as multipart form data with the session as Cookie. The builder receives the file
        // itself rather than a parameter map.
        return new UserCenterRequest.Builder()
                .url(RequestURL.AVATOR_UPLOAD)
                .addHeader("Content-Type", "multipart/form-data")
                .addHeader("Cookie", sessionId)
                .file(file)
                .buildPost();
    }

    /**
     * 获取头像的地址
     *
     * @param sessionId
     * @return
     */
    public final UserCenterRequest getAvatorUrl(String sessionId) {
        // Needs a logged-in session when checks are on; the request carries only the Cookie and no
        // parameters.
        if (UserCenterConfig.GLOBAL_ENABLE_CHECK_INPUT_PARAMS) {
            if (StringUtils.isEmpty(sessionId, "请登录")) {
                return null;
            }
        }
        return new UserCenterRequest.Builder()
                .url(RequestURL.AVATOR_URL)
                .addHeader("Cookie", sessionId)
                .buildPost();
    }
}
