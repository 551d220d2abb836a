/*
 * One entry of the union-account store. UnionAccountManager.saveAccount builds it with the save
 * time in milliseconds, and read brings it back from the store's JSON.
 */
package com.dalrevex.model;

import com.zendevan.library1.util.MD5Utils;

/**
 * An account some app of the family signed in with, as kept in the shared union-account store.
 */
public class UnionAccountModel {
    private String packageName;
    private String phone;
    private String passId;
    private String cookie;
    private long time;

    public UnionAccountModel(String packageName, String phone, String passId, String cookie, long time) {
        this.packageName = packageName;
        this.phone = phone;
        this.passId = passId;
        this.cookie = cookie;
        this.time = time;
    }

    public static String md5PhoneNum(String phoneNum) {
        return MD5Utils.strMD5(phoneNum);
    }

    public String getPackageName() {
        return packageName;
    }

    /** E.g. 138****5678. */
    public String getMaskPhone() {
        // A null phone, or one shorter than 7 characters, is returned unchanged. At exactly 7
        // characters, as in 1234567, the first 3 and last 4 just meet: 123****4567.
        return phone != null && phone.length() >= 7 ? phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4) : phone;
    }

    public String getCookie() {
        return cookie;
    }
}
