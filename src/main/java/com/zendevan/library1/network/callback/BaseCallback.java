package com.zendevan.library1.network.callback;

import android.text.TextUtils;

import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;

/**
 * What UserCenterRequest.execute reports, on the main thread: onBeforeRequest before sending,
 * then onResponse with the parsed model when the server accepted the request, onResultFailed
 * with it when the server refused, or onError when nothing usable came back.
 */
public abstract class BaseCallback {

    public void onBeforeRequest(Request request) {
    }

    public void onResponse(Object response) {
    }

    public void onResultFailed(Object response) {
    }

    public void onError(Exception e) {
    }

    /**
     * Reads the answer into this callback's model; called off the main thread.
     */
    public abstract Object parseResponse(Response response) throws Exception;

    public abstract boolean isSuccess(Object model);

    /**
     * The answer's JSON body ({"code", "msg", "data"}); an HTTP error status is an IOException.
     */
    static JSONObject readJson(Response response) throws Exception {
        if (!response.isSuccessful() || response.body() == null) {
            throw new IOException("HTTP " + response.code());
        }
        return new JSONObject(response.body().string());
    }

    /**
     * The "data" value as text: an object or array as its JSON, "" when absent.
     */
    static String dataText(JSONObject json) {
        Object data = json.opt("data");
        return data == null || data == JSONObject.NULL ? "" : data.toString();
    }

    /**
     * The name=value pairs of the answer's Set-Cookie headers, joined by "; ".
     */
    static String cookies(Response response) {
        StringBuilder sb = new StringBuilder();
        for (String header : response.headers("Set-Cookie")) {
            String pair = header.split(";", 2)[0].trim();
            if (!TextUtils.isEmpty(pair)) {
                sb.append(sb.length() > 0 ? "; " : "").append(pair);
            }
        }
        return sb.toString();
    }
}
