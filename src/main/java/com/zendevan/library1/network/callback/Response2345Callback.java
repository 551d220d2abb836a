/*
 * Turns an account-server JSON answer into a Response2345 with code, msg, data text and Set-Cookie
 * pairs; only code 200 counts as success.
 */
package com.zendevan.library1.network.callback;

import com.zendevan.library1.model.Response2345;

import org.json.JSONObject;

import okhttp3.Response;

/**
 * Hands a Response2345; code 200 is success.
 */
public abstract class Response2345Callback extends BaseCallback {

    @Override
    public Object parseResponse(Response response) throws Exception {
        JSONObject json = readJson(response);
        Response2345 result = new Response2345();
        // optInt gives 0 when code is absent or not numeric, so such an answer becomes a refusal.
        result.code = json.optInt("code");
        result.msg = json.optString("msg");
        result.data = dataText(json);
        result.Set_Cookie = cookies(response);
        return result;
    }

    @Override
    public boolean isSuccess(Object model) {
        return ((Response2345) model).code == 200;
    }
}
