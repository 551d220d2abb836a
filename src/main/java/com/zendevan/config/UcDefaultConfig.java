/*
 * Holds the SDK's start-up settings in fields set through chained setters that each return this,
 * for example new UcDefaultConfig().setDebug(true).setUserCenterInfo(mid, key). Strings start
 * empty rather than null. Permission requests and the automatic config request start on, and the
 * login types start as PHONE and PASSWORD. The nested UiOption carries the look of the pages in
 * the same chained style, with -1 for colors left unset.
 */
package com.zendevan.config;

import com.zendevan.library1.model.UcLoginType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * What the host hands to UserCenterSDK.init. Empty ids and keys fall back to the manifest
 * meta-data there.
 */
public class UcDefaultConfig {
    /**
     * Backs both isDebug and isLoggable.
     */
    private boolean debug;
    private String mid = "";
    private String ucKey = "";
    private String cookie = "";
    private String passId = "";
    private String phoneNum = "";
    private UiOption uiOptions;
    private String appChannel = "";
    /**
     * On unless the host turns it off.
     */
    private boolean needRequestPermission = true;
    private boolean fastVerifyEnable;
    private boolean unionLoginEnable;
    private boolean quietLoginEnable;
    /**
     * On by default; read through isAutoRequest.
     */
    private boolean autoRequest = true;
    /**
     * A mutable ArrayList, so the default list can be changed in place; PHONE and PASSWORD unless
     * replaced.
     */
    private List<UcLoginType> loginType = new ArrayList<>(Arrays.asList(UcLoginType.PHONE, UcLoginType.PASSWORD));
    private String aliPhoneAuthSecret = "";
    private String weChatAppId = "";
    private String qqAppId = "";
    /**
     * Starts empty, and getRules hands out this same map.
     */
    private HashMap<String, String> rules = new HashMap<>();

    public UcDefaultConfig setDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    /**
     * Both values are replaced together; to change one, pass the current value of the other.
     */
    public UcDefaultConfig setUserCenterInfo(String mid, String ucKey) {
        this.mid = mid;
        this.ucKey = ucKey;
        return this;
    }

    /**
     * Lets a host that already holds a login hand over cookie, passId and phone number in one
     * call.
     */
    public UcDefaultConfig setUserInfo(String cookie, String passId, String phoneNum) {
        this.cookie = cookie;
        this.passId = passId;
        this.phoneNum = phoneNum;
        return this;
    }

    /**
     * Null leaves getUiOptions returning null; UiOption.createDefault gives the default set
     * instead.
     */
    public UcDefaultConfig setUiOptions(UiOption uiOptions) {
        this.uiOptions = uiOptions;
        return this;
    }

    public UcDefaultConfig setAppChannel(String appChannel) {
        this.appChannel = appChannel;
        return this;
    }

    public UcDefaultConfig setNeedRequestPermission(boolean needRequestPermission) {
        this.needRequestPermission = needRequestPermission;
        return this;
    }

    public UcDefaultConfig setFastVerifyEnable(boolean fastVerifyEnable) {
        this.fastVerifyEnable = fastVerifyEnable;
        return this;
    }

    public UcDefaultConfig setUnionLoginEnable(boolean unionLoginEnable) {
        this.unionLoginEnable = unionLoginEnable;
        return this;
    }

    /**
     * The list is stored as given, not copied, so later changes to it by the caller show here;
     * null replaces the default list.
     */
    public UcDefaultConfig setLoginType(List<UcLoginType> loginType) {
        this.loginType = loginType;
        return this;
    }

    public UcDefaultConfig setAliPhoneAuthSecret(String aliPhoneAuthSecret) {
        this.aliPhoneAuthSecret = aliPhoneAuthSecret;
        return this;
    }

    public UcDefaultConfig setWeChatId(String weChatAppId) {
        this.weChatAppId = weChatAppId;
        return this;
    }

    public boolean isDebug() {
        return debug;
    }

    /** Logging follows the debug switch. */
    public boolean isLoggable() {
        return debug;
    }

    public String getMid() {
        return mid;
    }

    public String getUcKey() {
        return ucKey;
    }

    public String getCookie() {
        return cookie;
    }

    public String getPassId() {
        return passId;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public UiOption getUiOptions() {
        return uiOptions;
    }

    public String getAppChannel() {
        return appChannel;
    }

    public boolean isNeedRequestPermission() {
        return needRequestPermission;
    }

    public boolean isFastVerifyEnable() {
        return fastVerifyEnable;
    }

    public boolean isUnionLoginEnable() {
        return unionLoginEnable;
    }

    public boolean isQuietLoginEnable() {
        return quietLoginEnable;
    }

    /** Whether init asks for the cloud login config. */
    public boolean isAutoRequest() {
        return autoRequest;
    }

    public List<UcLoginType> getLoginType() {
        return loginType;
    }

    public String getAliPhoneAuthSecret() {
        return aliPhoneAuthSecret;
    }

    public String getWeChatAppId() {
        return weChatAppId;
    }

    public String getQQAppId() {
        return qqAppId;
    }

    /** Union-login rules (package name to signature) used until the cloud config brings its own. */
    public HashMap<String, String> getRules() {
        return rules;
    }

    /**
     * How the SDK's pages look.
     */
    public static class UiOption {
        private String buttonResName = "";
        /**
         * -1 is the unset marker, as for dialogConfirmTextColor.
         */
        private int buttonTextColor = -1;
        private String iconResName = "";
        /**
         * The back icon shows unless turned off; UCLoginActivity hides it when this is false.
         */
        private boolean needLoginBackIcon = true;
        private int dialogConfirmTextColor = -1;

        /**
         * Same as new UiOption(): empty names, colors at -1, back icon shown.
         */
        public static UiOption createDefault() {
            return new UiOption();
        }

        /** Drawable name of the main buttons' background; empty keeps the SDK's own. */
        public UiOption setButtonResName(String buttonResName) {
            this.buttonResName = buttonResName;
            return this;
        }

        public UiOption setButtonTextColor(int buttonTextColor) {
            this.buttonTextColor = buttonTextColor;
            return this;
        }

        /** Drawable or mipmap name of the logo on the login pages. */
        public UiOption setIconResName(String iconResName) {
            this.iconResName = iconResName;
            return this;
        }

        public UiOption setNeedLoginBackIcon(boolean needLoginBackIcon) {
            this.needLoginBackIcon = needLoginBackIcon;
            return this;
        }

        public String getButtonResName() {
            return buttonResName;
        }

        /** -1 when not set. */
        public int getButtonTextColor() {
            return buttonTextColor;
        }

        public String getIconResName() {
            return iconResName;
        }

        public boolean isNeedLoginBackIcon() {
            return needLoginBackIcon;
        }

        /** -1 when not set. */
        public int getDialogConfirmTextColor() {
            return dialogConfirmTextColor;
        }
    }
}
