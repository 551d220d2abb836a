/*
 * Builds one OkHttp request to the account server, sends it asynchronously and brings the outcome
 * back to the main thread. Builder collects the URL, plain or signed params, headers, an optional
 * file and an optional ImageView, and buildPost, buildGet or buildImage freezes them into an
 * immutable UserCenterRequest. execute enqueues the call on OKHttpClientManager's client. On the
 * OkHttp thread the callback parses and judges the answer, and deliver posts one of onError,
 * onResponse or onResultFailed to the main Handler. Image requests wrap the caller's callback in
 * ImageCallback.
 */
package com.zendevan.library1.network.request;

import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.zendevan.library1.model.CaptchaModelV2;
import com.zendevan.library1.network.OKHttpClientManager;
import com.zendevan.library1.network.RequestURL;
import com.zendevan.library1.network.callback.BaseCallback;
import com.zendevan.library1.network.callback.CaptchaCallbackV2;
import com.zendevan.library1.util.HttpParamsUtils;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * One request to the account server, built by UserCenter2345Manager and sent by execute.
 */
public class UserCenterRequest {
    /**
     * A single Handler on the main looper, shared by all requests, so that callbacks can touch
     * views.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Request request;
    private final ImageView imageView;
    /**
     * The drawable resource shown when the image request fails; 0 keeps the current image.
     */
    private final int errResId;

    private UserCenterRequest(Request request, ImageView imageView, int errResId) {
        this.request = request;
        this.imageView = imageView;
        this.errResId = errResId;
    }

    /**
     * Sends the request; the callback (may be null) hears the outcome on the main thread. An image
     * request first shows the image in its ImageView, or its error image on failure, and hands
     * the callback a CaptchaModelV2.
     */
    public void execute(BaseCallback callback) {
        // The wrapping happens even when callback is null, because the ImageView must still be
        // filled; ImageCallback forwards only to a non-null target.
        final BaseCallback cb = imageView == null ? callback : new ImageCallback(imageView, errResId, callback);
        if (cb != null) {
            // This runs on the calling thread before the call is enqueued, unlike the other
            // callbacks, which arrive through the main Handler.
            cb.onBeforeRequest(request);
        }
        Call call = OKHttpClientManager.getInstance().getClient().newCall(request);
        OKHttpClientManager.getInstance().setCall(call);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Network failures, timeouts and cancellations land here with no model, so the
                // callback gets onError.
                deliver(cb, null, false, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // With no callback the body is never read, but finally still closes the
                    // response.
                    if (cb != null) {
                        Object model = cb.parseResponse(response);
                        // Parsing and isSuccess both run on the OkHttp thread; if either throws,
                        // the catch below reports onError instead.
                        deliver(cb, model, cb.isSuccess(model), null);
                    }
                } catch (Exception e) {
                    deliver(cb, null, false, e);
                } finally {
                    // Closing in finally releases the connection whether parsing succeeded, threw
                    // or was skipped, so parseResponse must read the body before it returns.
                    response.close();
                }
            }
        });
    }

    /**
     * error takes priority over success, so a failed call never reaches onResponse or
     * onResultFailed; the flag is read only when error is null.
     */
    private static void deliver(final BaseCallback cb, final Object model, final boolean success, final Exception error) {
        if (cb == null) {
            return;
        }
        // Posting rather than calling directly moves the callback onto the main thread; the
        // parameters are final so that the Runnable can capture them.
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    cb.onError(error);
                } else if (success) {
                    cb.onResponse(model);
                } else {
                    cb.onResultFailed(model);
                }
            }
        });
    }

    /**
     * Puts a captcha answer into an ImageView, then passes it on.
     */
    private static class ImageCallback extends CaptchaCallbackV2 {
        private final ImageView imageView;
        private final int errResId;
        /**
         * The caller's callback, which may be null, so each forwarding method checks it.
         */
        private final BaseCallback target;

        ImageCallback(ImageView imageView, int errResId, BaseCallback target) {
            this.imageView = imageView;
            this.errResId = errResId;
            this.target = target;
        }

        @Override
        public void onBeforeRequest(Request request) {
            if (target != null) {
                target.onBeforeRequest(request);
            }
        }

        @Override
        public void onResponse(Object response) {
            // The bitmap is non-null here, since CaptchaCallbackV2.isSuccess sends only decoded
            // images to onResponse.
            imageView.setImageBitmap(((CaptchaModelV2) response).mBitmap);
            if (target != null) {
                target.onResponse(response);
            }
        }

        @Override
        public void onResultFailed(Object response) {
            showError();
            if (target != null) {
                target.onResultFailed(response);
            }
        }

        @Override
        public void onError(Exception e) {
            showError();
            if (target != null) {
                target.onError(e);
            }
        }

        private void showError() {
            if (errResId != 0) {
                imageView.setImageResource(errResId);
            }
        }
    }

    /**
     * Mutable collector of request parts; params and headers keep insertion order, and that order
     * becomes the form or query order.
     */
    public static class Builder {
        private String url;
        /**
         * Because this is a LinkedHashMap, a later put with the same key replaces the value but
         * keeps the first position.
         */
        private final Map<String, String> params = new LinkedHashMap<>();
        private final Map<String, String> headers = new LinkedHashMap<>();
        private File file;
        private ImageView imageView;
        private int errResId;

        /**
         * A RequestURL path (resolved against the base URL when built) or a full URL.
         */
        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder params(Map<String, String> params) {
            if (params != null) {
                this.params.putAll(params);
            }
            return this;
        }

        public Builder addParams(String key, String value) {
            params.put(key, value);
            return this;
        }

        /**
         * Adds the params in key order, followed by their "sign".
         */
        public Builder addParamsOrder(Map<String, String> params) {
            if (params != null) {
                // The TreeMap both orders the added params by key and is what the sign covers;
                // params added before or after are outside the sign.
                TreeMap<String, String> sorted = new TreeMap<>(params);
                this.params.putAll(sorted);
                String sign = HttpParamsUtils.buildSign(sorted);
                // An empty map yields an empty sign, and then no "sign" param is added.
                if (sign.length() > 0) {
                    this.params.put("sign", sign);
                }
            }
            return this;
        }

        /**
         * As addParamsOrder with a "timestamp" (seconds) among the signed params.
         */
        public Builder addParamsOrderV2(Map<String, String> params) {
            return addParamsOrderV2(params, null);
        }

        /**
         * As addParamsOrderV2(params), then codeParams (may be null), which the sign leaves out.
         */
        public Builder addParamsOrderV2(Map<String, String> params, Map<String, String> codeParams) {
            Map<String, String> signed = new TreeMap<>();
            if (params != null) {
                signed.putAll(params);
            }
            // Seconds since the epoch, e.g. 12345678 ms gives "12345"; this overwrites any
            // timestamp the caller passed.
            signed.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000L));
            addParamsOrder(signed);
            // params(null) does nothing, which the one-argument form relies on.
            return params(codeParams);
        }

        /**
         * A null value adds no header.
         */
        public Builder addHeader(String name, String value) {
            if (value != null) {
                // A header replaces an earlier value of the same name, both here and again in
                // request() through Request.Builder.header.
                headers.put(name, value);
            }
            return this;
        }

        public Builder file(File file) {
            this.file = file;
            return this;
        }

        public Builder imageView(ImageView imageView) {
            this.imageView = imageView;
            return this;
        }

        public Builder errResId(int errResId) {
            this.errResId = errResId;
            return this;
        }

        /**
         * A form post, or a multipart one carrying the file as "file" when a file is set.
         */
        public UserCenterRequest buildPost() {
            RequestBody body;
            if (file != null) {
                MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    multipart.addFormDataPart(entry.getKey(), valueOf(entry.getValue()));
                }
                multipart.addFormDataPart("file", file.getName(),
                        RequestBody.create(MediaType.parse("application/octet-stream"), file));
                body = multipart.build();
            } else {
                FormBody.Builder form = new FormBody.Builder();
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    form.add(entry.getKey(), valueOf(entry.getValue()));
                }
                body = form.build();
            }
            // Params go in the body, not the URL; HttpUrl.get throws for a malformed URL at build
            // time rather than on execute.
            return new UserCenterRequest(request(HttpUrl.get(resolve())).post(body).build(), null, 0);
        }

        public UserCenterRequest buildGet() {
            return new UserCenterRequest(request(query()).get().build(), null, 0);
        }

        /**
         * A GET whose answer is an image for the ImageView.
         */
        public UserCenterRequest buildImage() {
            // Only this build passes the ImageView and error resource on, so imageView() has no
            // effect with buildPost or buildGet.
            return new UserCenterRequest(request(query()).get().build(), imageView, errResId);
        }

        private String resolve() {
            // A leading "/" marks a path, e.g. "/api/x" becomes getBaseUrl() + "/api/x"; anything
            // else, including null, passes through unchanged.
            return url != null && url.startsWith("/") ? RequestURL.getBaseUrl() + url : url;
        }

        private HttpUrl query() {
            HttpUrl.Builder httpUrl = HttpUrl.get(resolve()).newBuilder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // addQueryParameter percent-encodes keys and values, so params need no escaping
                // beforehand.
                httpUrl.addQueryParameter(entry.getKey(), valueOf(entry.getValue()));
            }
            return httpUrl.build();
        }

        private Request.Builder request(HttpUrl target) {
            Request.Builder builder = new Request.Builder().url(target);
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                builder.header(entry.getKey(), entry.getValue());
            }
            return builder;
        }

        private static String valueOf(String value) {
            return value == null ? "" : value;
        }
    }
}
