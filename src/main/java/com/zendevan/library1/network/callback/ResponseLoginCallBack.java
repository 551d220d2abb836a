/*
 * Turns an account-server JSON answer into a LoginDataModel with code, msg and data as text;
 * unlike the Response2345 callback it keeps no cookies.
 */
package com.zendevan.library1.network.callback;

import com.zendevan.library1.model.LoginDataModel;

import org.json.JSONObject;

import okhttp3.Response;

/**
 * Hands a LoginDataModel; code 200 is success.
 */
public abstract class ResponseLoginCallBack extends BaseCallback {

    @Override
    public Object parseResponse(Response response) throws Exception {
        JSONObject json = readJson(response);
        LoginDataModel result = new LoginDataModel();
        result.code = json.optInt("code");
        result.msg = json.optString("msg");
        // An object or array data value arrives as its JSON text, for the caller to parse.
        result.data = dataText(json);
        return result;
    }

    @Override
    public boolean isSuccess(Object model) {
        return ((LoginDataModel) model).code == 200;
    }
}
