package com.zendevan.util;

import com.zendevan.library1.UserCenter2345Manager;
import com.zendevan.library1.util.DataUtil;

/**
 * The user's answer to the login protocol, kept in the SDK's preferences.
 */
public class LoginPrefs {
    private static final String KEY_PROTOCOL = "protocolAgreed";

    public static boolean isProtocolAgreed() {
        return DataUtil.getBoolean(UserCenter2345Manager.getInstance().getApplicationContext(), KEY_PROTOCOL);
    }

    public static void setProtocolAgreed(boolean agreed) {
        DataUtil.setBooleanToSharedPre(UserCenter2345Manager.getInstance().getApplicationContext(), KEY_PROTOCOL, agreed);
    }

    /** The host's answer; the same value the protocol box shows. */
    public static void setUserProtocolStatus(boolean isUserAgree) {
        setProtocolAgreed(isUserAgree);
    }
}
