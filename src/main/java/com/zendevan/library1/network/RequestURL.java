/*
 * Keeps each endpoint as a path only, starting with a slash, while the default base has no
 * trailing slash. Joining getBaseUrl() with a path therefore gives a single slash between them:
 * with the property unset, getBaseUrl() plus LOGIN yields DEFAULT_BASE_URL followed by /api/login.
 * Paths fall into an older set directly under /api and a newer set under /api/v2. The two sets
 * sometimes cover the same task, such as phone binding, password changes or sending login codes.
 */
package com.zendevan.library1.network;

/**
 * Endpoints of the account server. Each is a path under the base URL, which the system property
 * "usercenter.base.url" sets (read each time a request is built) and which defaults to the
 * account server.
 */
public class RequestURL {
    /**
     * The key a caller passes to System.setProperty before building a request to point it at
     * another server.
     */
    public static final String BASE_URL_PROPERTY = "usercenter.base.url";
    public static final String DEFAULT_BASE_URL = "https://login.account.example";

    /**
     * Nothing is cached: each call asks System for the property, and when it is unset it returns
     * DEFAULT_BASE_URL. A base set through the property needs no trailing slash, since every path
     * begins with one.
     */
    public static String getBaseUrl() {
        return System.getProperty(BASE_URL_PROPERTY, DEFAULT_BASE_URL);
    }

    public static final String LOGIN = "/api/login";
    /**
     * CAPTCHA and CAPTCHA_CODE_URL are separate endpoints; only the second sits under /api/v2.
     */
    public static final String CAPTCHA = "/captcha";
    public static final String CAPTCHA_CODE_URL = "/api/v2/captcha";
    public static final String QQ_LOGIN = "/api/qq/login";
    public static final String USER_INFO = "/api/user/info";
    public static final String SETPASSWORD = "/api/user/setPassword";
    public static final String PASSWORD = "/api/user/password";
    public static final String AUTHORIZE = "/api/authorize";
    public static final String AUTHORIZE_UPGRADE = "/api/authorize/upgrade";

    /**
     * Email group: binding an address, sending and checking codes, and editing the bound address.
     */
    public static final String EMAIL_BIND = "/api/email/bind";
    public static final String EMAIL_SEND_BIND_CODE = "/api/email/sendBindCode";
    public static final String EMAIL_SEND_VERIFT_CODE = "/api/email/sendVerifyCode";
    public static final String EMAIL_CHECK_VERIFY_CODE = "/api/email/checkVerifyCode";
    public static final String EMAIL_SEND_EDIT_CODE = "/api/email/sendEditCode";
    public static final String EMAIL_EDIT = "/api/email/edit";

    /**
     * Older phone group: number status, the captcha switch, sending codes, binding, editing and
     * registration.
     */
    public static final String PHONE_STATUS_URL = "/api/phone/status";
    public static final String PHONE_SEND_LOGIN_CODE = "/api/phone/sendLoginCode";
    public static final String PHONE_SEND_REGCODE = "/api/phone/sendRegCode";
    public static final String REGCODE_QUICK_URL = "/api/phone/sendRegCodeQuick";
    public static final String IS_ENABLE_SHOW_CAPTCHA_URL = "/api/phone/showCaptcha";
    public static final String PHONE_SEND_BIND_CODE = "/api/phone/sendBindCode";
    public static final String PHONE_SEND_EDIT_CODE = "/api/phone/sendEditCode";
    public static final String PHONE_BIND = "/api/phone/bind";
    public static final String PHONE_SEND_VERIFY_CODE = "/api/phone/sendVerifyCode";
    public static final String PHONE_CHECK_VERIFY_CODE = "/api/phone/checkVerifyCode";
    public static final String PHONE_EDIT = "/api/phone/edit";
    public static final String PHONE_CHECK_REGCODE = "/api/phone/checkRegCode";
    public static final String REG_PHONE = "/api/phone/reg";
    public static final String REG_QUICK = "/api/phone/regQuick";

    /**
     * Older password recovery: find the recovery type, send a code, check it, then set the new
     * password.
     */
    public static final String PWD_FIND = "/api/pwd/find";
    public static final String PWD_FIND_SENDCODE = "/api/pwd/findSendCode";
    public static final String PWD_FIND_CHECKCODE = "/api/pwd/findCheckCode";
    public static final String PWD_FIND_TYPE = "/api/pwd/findType";

    /**
     * Login by SMS code, with separate paths for a number that is registered and one that is not.
     */
    public static final String LOGIN_PHONE_MSG = "/api/login/phoneMsg";
    public static final String LOGIN_WITH_UNREGISTER = "/api/login/unregistered";
    public static final String LOGIN_WITH_REGITERED = "/api/login/registered";

    /**
     * Third-party login, and binding a phone to a third-party account either with a one-key token
     * or with an SMS code.
     */
    public static final String THIRD_PART_LOGIN = "/api/v2/thirdPart/login";
    public static final String THIRD_LOGIN_BIND_SY = "/api/v2/thirdPart/bindFastVerify";
    public static final String THIRD_LOGIN_BIND_PHONE = "/api/v2/thirdPart/bindPhone";
    public static final String THIRD_LOGIN_BIND_PHONE_SEND_CODE = "/api/v2/thirdPart/bindPhoneSendCode";

    /**
     * MODIFY_PASSWORD and MODIFY_PASSWORD_URL are two different paths, so picking one by name
     * alone is not enough.
     */
    public static final String MODIFY_PASSWORD = "/api/v2/password/modify";
    public static final String MODIFY_PASSWORD_URL = "/api/v2/user/password";
    public static final String CHECK_OLD_PHONE = "/api/v2/phone/checkOld";
    public static final String BIND_PHONE = "/api/v2/phone/bind";
    public static final String MODIFY_PHONE = "/api/v2/phone/modify";
    public static final String SEND_CODE_BIND_PHONE = "/api/v2/phone/sendBindCode";
    public static final String LOGIN_BY_PHONE_CODE = "/api/v2/login/phone";
    public static final String PHONE_LOGIN_SEND_CODE = "/api/v2/login/phoneSendCode";
    public static final String PHONE_SEND_LOGIN_CODE_CAPTCHA = "/api/v2/login/sendCodeRegistered";
    public static final String PHONE_SEND_REG_CODE_CAPTCHA = "/api/v2/login/sendCodeUnregistered";
    public static final String PASSWORD_LOGIN_URL = "/api/v2/login/password";
    public static final String FIND_PASSWORD_URL = "/api/v2/password/find";
    public static final String SEND_CODE_FOR_FIND_PASSWORD = "/api/v2/password/sendCode";
    public static final String CHECK_CODE_FOR_FIND_PASSWORD = "/api/v2/password/checkCode";

    /**
     * The fToken request, union login, the two union config paths, and the v2 login config.
     */
    public static final String FETCH_FTOKEN = "/api/v2/union/fToken";
    public static final String UNION_LOGIN_URL = "/api/v2/union/login";
    public static final String UNION_LOGIN_FONFIG_URL = "/api/v2/union/appConfig";
    public static final String UNION_LOGIN_CONFIG = "/api/v2/union/config";
    public static final String FETCH_LOGIN_CONFIG = "/api/v2/login/config";

    /**
     * Avatar upload and avatar URL lookup, still under the older /api prefix.
     */
    public static final String AVATOR_UPLOAD = "/api/avatar/upload";
    public static final String AVATOR_URL = "/api/avatar/url";
}
