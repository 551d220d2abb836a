/*
 * Turns OkHttp responses into typed objects and routes each outcome to two abstract hooks,
 * onSuccess and onFailure. The response override accepts only HTTP 200 with a body, otherwise
 * throwing IllegalStateException, then parses the JSON with Gson into the type argument declared
 * by the concrete subclass. A non-null result given to the result override goes to onSuccess, a
 * null one becomes failure 207. The error override maps exception classes onto the codes and
 * messages declared at the top.
 */
package com.galdetix.pushlibrary.http;

import com.google.gson.Gson;

import com.galdetix.pushlibrary.util.PushLog;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;

/**
 * 网络请求数据解析回调类
 *
 * @param <T> 想要指定的回调类型
 */
public abstract class JsonCallback<T> extends b.j.a.a.c.b_2<T> {

    //状态码
    protected static final int CODE_TIMEOUT = 202;//请求超时
    /**
     * Codes run from 202 to 209 with gaps; each is paired in the error override with one MSG_
     * constant, for example 209 with MSG_NETWORK_ERROR.
     */
    protected static final int CODE_PARSE_ERROR = 204;//解析异常
    protected static final int CODE_RESPONSE_EXCEPTION = 205;//响应异常!
    protected static final int CODE_RESPONSE_ERROR = 207;//响应错误
    protected static final int CODE_SERVICE_ERROR = 208;//服务异常
    protected static final int CODE_NETWORK_ERROR = 209;//网络不给力

    //提示语
    protected static final String MSG_NETWORK_ERROR = "网络不给力，请检查网络设置";
    protected static final String MSG_TIMEOUT = "请求超时，请稍后重试";
    protected static final String MSG_PARSE_ERROR = "数据解析异常，请稍后重试";
    protected static final String MSG_SERVICE_ERROR = "服务异常，请稍后重试";
    protected static final String MSG_RESPONSE_ERROR = "响应错误，请稍后重试";
    protected static final String MSG_RESPONSE_EXCEPTION = "响应异常，请稍后重试";

    /**
     * Holds the latest non-null request seen by the start override; a null request leaves the
     * previous value in place.
     */
    private Request request;

    /**
     * 请求开始
     */
    @Override
    public void a(Request request, int id) {
        // The parent implementation runs before logging, and the request url and headers are then
        // written to the debug log.
        super.a(request, id);
        if (request != null) {
            this.request = request;
            PushLog.debug("url: " + request.url());

            if (request.headers() != null) {
                PushLog.debug("headers: " + request.headers().toString());
            }
        }
    }

    /**
     * 解析网络层数据
     */
    @Override
    public T a(Response response, int id) throws IOException, JSONException {
        if (response == null) {
            PushLog.debug("网络请求异常,response is null");
            throw new IllegalStateException("网络请求异常,response is null");
        }

        int code = response.code();
        // Only exactly 200 passes; 201, 204 or 304 are all rejected here, and this
        // IllegalStateException maps to code 205 if it reaches the error override.
        if (code != 200) {
            PushLog.debug("网络请求异常,code=" + code);
            throw new IllegalStateException("网络请求异常,code=" + code);
        }

        ResponseBody body = response.body();
        if (body == null) {
            PushLog.debug("网络请求异常,body is null");
            throw new IllegalStateException("网络请求异常,body is null");
        }

        T result = null;
        try {
            // Works only when the runtime class directly extends JsonCallback with a concrete
            // argument, as in new JsonCallback<Foo>() {}, which yields Foo. A class that extends a
            // non-generic subclass gets a plain Class here, and the result stays null.
            Type genType = this.getClass().getGenericSuperclass();
            if (genType instanceof ParameterizedType) {
                Type[] params =
                        ((ParameterizedType) genType).getActualTypeArguments();
                if (params != null && params.length > 0 && params[0] != null) {
                    // The body is read only inside this branch, so when no type argument is found
                    // the body is never consumed.
                    String json = body.string();
                    PushLog.debug("response is " + json);
                    result = new Gson().fromJson(json, params[0]);
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return result;
    }

    /**
     * 网络执行成功,回调成功回调
     *
     * @param result 成功的result
     */
    @Override
    public void a(T result, int id) {
        // A null result, such as from a failed parse, is reported through onFailure as 207 instead
        // of onSuccess.
        if (result != null) {
            try {
                onSuccess(result);
            } catch (Exception e) {
                e.printStackTrace();
                PushLog.error(e.getMessage());
            }
        } else {
            onFailure(CODE_RESPONSE_ERROR, MSG_RESPONSE_ERROR);
        }
    }

    /**
     * 网络请求出错
     */
    @Override
    public void a(Call call, Exception exception, int id) {
        int code;
        String message;
        // Checks go from most to least specific; for example, a ConnectException gives 209, a
        // SocketTimeoutException 202, and an SSL error falls through to 208.
        if (exception == null) {
            code = CODE_RESPONSE_ERROR;
            message = MSG_RESPONSE_ERROR;
        } else if (exception instanceof UnknownHostException
                || exception instanceof ConnectException) {
            code = CODE_NETWORK_ERROR;//也就是通常所说的网络错误
            message = MSG_NETWORK_ERROR;
        } else if (exception instanceof SocketTimeoutException) {
            code = CODE_TIMEOUT;//请求超时
            message = MSG_TIMEOUT;
        } else if (exception instanceof IllegalStateException) {
            code = CODE_RESPONSE_EXCEPTION;//响应异常
            message = MSG_RESPONSE_EXCEPTION;
        } else if (exception instanceof JSONException) {
            code = CODE_PARSE_ERROR;//json解析异常
            message = MSG_PARSE_ERROR;
        } else {
            code = CODE_SERVICE_ERROR;
            message = MSG_SERVICE_ERROR;
        }
        PushLog.debug("网络请求onError,code=" + code + ",message:" + message);
        onFailure(code, message);
    }

    /**
     * 网络请求失败
     */
    public abstract void onFailure(int code, String message);

    /**
     * 网络请求成功
     */
    public abstract void onSuccess(T object);
}
