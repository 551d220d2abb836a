/*
 * Carries account, passId, cookie and the client package. UnionLoginHelper stores it as JSON in
 * preferences, and UnionClientReciveActivity reads it back to answer a caller. In code, only the
 * factory fills it. clientId is written but has no getter.
 */
package com.dalrevex.model;

import com.zendevan.library1.util.JsonUtils;

/**
 * The account one app hands another in a union-login deep link.
 */
public class UnionLoginModel {
    private String account;
    private String passId;
    private String cookie;
    private String clientId;

    public static UnionLoginModel buildUnionLoginModel(String account, String passId, String cookie, String clientId) {
        UnionLoginModel model = new UnionLoginModel();
        model.account = account;
        model.passId = passId;
        model.cookie = cookie;
        model.clientId = clientId;
        return model;
    }

    public static String parseObject2Json(UnionLoginModel model) {
        return JsonUtils.toJson(model);
    }

    /** null for empty or malformed JSON. */
    public static UnionLoginModel parseJson2Object(String json) {
        return JsonUtils.toObj(json, UnionLoginModel.class);
    }

    public String getAccount() {
        return account;
    }

    public String getPassId() {
        return passId;
    }

    public String getCookie() {
        return cookie;
    }
}
