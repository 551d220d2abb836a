/*
 * Stand-in of the Alibaba number-auth gateway SDK (carrier one-key login), which is not here.
 * The carrier's gateway is replaced by the device itself: the number and operator of the SIM
 * (TelephonyManager) give the masked number and the carrier's protocol, and a login token is
 * issued for that number once the app's secret is set: "<number>.<nonce>", from which the
 * account-server stand-in reads the number back. Answers come on the main thread.
 */
package com.mobile.auth.gatewayauth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.mobile.auth.gatewayauth.model.LoginPhoneInfo;

import java.util.UUID;

public class PhoneNumberAuthHelper {
    private static final String CODE_NO_SIM = "no_sim";
    private static final String CODE_NO_SECRET = "no_secret";

    private static PhoneNumberAuthHelper instance;
    private final Handler main = new Handler(Looper.getMainLooper());
    private Context context;
    private TokenResultListener listener;
    private String secret;

    private PhoneNumberAuthHelper(Context context) {
    }

    public static synchronized PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        if (instance == null) {
            instance = new PhoneNumberAuthHelper(context);
        }
        instance.context = context.getApplicationContext();
        instance.listener = listener;
        return instance;
    }

    public void setAuthSDKInfo(String secret) {
        this.secret = secret;
    }

    /**
     * timeoutMillis is ignored in this stub, which reads the SIM with no network request; the
     * Alibaba SDK uses it to bound its carrier request.
     */
    public void getLoginMaskPhone(int timeoutMillis, final OnLoginPhoneListener phoneListener) {
        final String phone = simNumber();
        final String operator = simOperator();
        main.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(secret)) {
                    phoneListener.onGetFailed(CODE_NO_SECRET, "secret not set");
                } else if (phone == null || TextUtils.isEmpty(operator)) {
                    phoneListener.onGetFailed(CODE_NO_SIM, "no SIM number");
                } else {
                    String masked = phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
                    phoneListener.onGetLoginPhone(new LoginPhoneInfo(masked, protocolName(operator), protocolUrl(operator)));
                }
            }
        });
    }

    /**
     * Both arguments are ignored here and no page is shown; in the Alibaba SDK this call opens the
     * authorization page and sends a JSON result to onTokenSuccess, not a bare token.
     */
    public void getLoginToken(Context context, int timeoutMillis) {
        final String phone = simNumber();
        final TokenResultListener target = listener;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (target == null) {
                    return;
                }
                if (TextUtils.isEmpty(secret)) {
                    target.onTokenFailed(CODE_NO_SECRET, "secret not set");
                } else if (phone == null) {
                    target.onTokenFailed(CODE_NO_SIM, "no SIM number");
                } else {
                    target.onTokenSuccess(phone + "." + UUID.randomUUID().toString().replace("-", ""));
                }
            }
        });
    }

    /**
     * This stub only drops answers not yet delivered; the Alibaba SDK closes its authorization
     * page.
     */
    public void quitLoginPage() {
        main.removeCallbacksAndMessages(null);
    }

    /** The SIM's 11-digit number, or null. */
    private String simNumber() {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String number = tm == null ? null : tm.getLine1Number();
            if (number == null) {
                return null;
            }
            number = number.replaceAll("\\D", "");
            if (number.startsWith("86") && number.length() == 13) {
                number = number.substring(2);
            }
            return number.length() == 11 ? number : null;
        } catch (SecurityException e) {
            return null;
        }
    }

    private String simOperator() {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm == null ? "" : String.valueOf(tm.getSimOperator());
    }

    /** The carrier's name followed by "认证服务协议". */
    private static String protocolName(String operator) {
        switch (carrier(operator)) {
            case "cucc":
                return "中国联通认证服务协议";
            case "ctcc":
                return "中国电信认证服务协议";
            default:
                return "中国移动认证服务协议";
        }
    }

    private static String protocolUrl(String operator) {
        return "https://gateway-auth.example/protocol/" + carrier(operator) + ".html";
    }

    private static String carrier(String operator) {
        switch (operator) {
            case "46001":
            case "46006":
            case "46009":
                return "cucc";
            case "46003":
            case "46005":
            case "46011":
                return "ctcc";
            default:
                return "cmcc";
        }
    }
}
