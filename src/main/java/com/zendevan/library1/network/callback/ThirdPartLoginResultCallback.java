/*
 * Turns an account-server JSON answer into a LoginModelV2, lifting cookie and loginType out of the
 * data object; code 200 decides success.
 */
package com.zendevan.library1.network.callback;

import com.zendevan.library1.model.LoginModelV2;

import org.json.JSONObject;

import okhttp3.Response;

/**
 * Hands a LoginModelV2 with the cookie and login type of the answer's data; code 200 is success.
 */
public abstract class ThirdPartLoginResultCallback extends BaseCallback {

    @Override
    public Object parseResponse(Response response) throws Exception {
        JSONObject json = readJson(response);
        LoginModelV2 result = new LoginModelV2();
        result.code = json.optInt("code");
        result.msg = json.optString("msg");
        // optJSONObject gives null when data is absent or not an object, which leaves cookie and
        // loginType at their defaults while code and msg are still set.
        JSONObject data = json.optJSONObject("data");
        if (data != null) {
            result.cookie = data.optString("cookie");
            result.loginType = data.optInt("loginType");
        }
        return result;
    }

    @Override
    public boolean isSuccess(Object model) {
        return ((LoginModelV2) model).code == 200;
    }
}
