/*
 * Turns an account-server JSON answer into a User that Gson builds from its data, then stamps the
 * answer's code and msg on it.
 */
package com.zendevan.library1.network.callback;

import android.text.TextUtils;

import com.zendevan.library1.model.User;
import com.zendevan.library1.util.JsonUtils;

import org.json.JSONObject;

import okhttp3.Response;

/**
 * Hands the User of the answer's data (an empty User on a refusal); code 200 is success.
 */
public abstract class UserCallback extends BaseCallback {

    @Override
    public Object parseResponse(Response response) throws Exception {
        JSONObject json = readJson(response);
        String data = dataText(json);
        // Empty or malformed data yields null from toObj, so a fresh User stands in and the caller
        // never gets null.
        User user = TextUtils.isEmpty(data) ? null : JsonUtils.toObj(data, User.class);
        if (user == null) {
            user = new User();
        }
        user.code = json.optInt("code");
        user.msg = json.optString("msg");
        return user;
    }

    @Override
    public boolean isSuccess(Object model) {
        return ((User) model).code == 200;
    }
}
