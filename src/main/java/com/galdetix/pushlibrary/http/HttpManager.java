/*
 * Builds an OkHttp client and hands it to b.j.a.a.a_2 through a(), checks connectivity, and sends
 * and cancels requests through static calls on b.j.a.a.a_2. init sets 10-second timeouts,
 * connection retry, an interceptor and, when b.j.a.a.e.a_2.a returns non-null parameters, a TLS
 * socket factory and hostname verifier. request first asks isNetworkAvailable, which reads
 * ConnectivityManager from the application held by PushSdk. It silently drops the call when
 * offline or when the url is empty.
 */
package com.galdetix.pushlibrary.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.galdetix.pushlibrary.core.PushSdk;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import okhttp3.OkHttpClient;

/**
 * 网络请求的管理类 二次封装
 */
public class HttpManager {

    /**
     * Applied separately to connect, read and write, so one request can take longer than 10 s in
     * total, for example nearly 10 s to connect and then nearly 10 s to read.
     */
    private static final long TIMEOUT_MILLIS = 10_000L;


    private static final String TAG = "HttpManager_Update";


    public static void init() {
        b.j.a.a.e.a_2.c_2 sslParams = b.j.a.a.e.a_2.a(null, null, null);
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // OkHttp then retries on some connection failures instead of reporting them straight away.
        builder.retryOnConnectionFailure(true);
        builder.readTimeout(TIMEOUT_MILLIS, TimeUnit.MILLISECONDS);
        builder.writeTimeout(TIMEOUT_MILLIS, TimeUnit.MILLISECONDS);
        builder.connectTimeout(TIMEOUT_MILLIS, TimeUnit.MILLISECONDS);
        builder.addInterceptor(new b.j.a.a.f.a_2(true));
        // With null parameters the TLS block is skipped and the builder keeps OkHttp's default
        // socket factory and verifier.
        if (sslParams != null) {
            try {
                builder.sslSocketFactory(sslParams.a, sslParams.b);
                // Delegates each check to the platform's default HttpsURLConnection verifier, so
                // host names are checked the standard way.
                builder.hostnameVerifier(new HostnameVerifier() {
                    @Override
                    public boolean verify(String hostname, SSLSession session) {
                        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        b.j.a.a.a_2.a(builder.build());
    }

    /**
     * 检测是否有网络
     */
    public static boolean isNetworkAvailable() {
        // A null application means the SDK has no context yet, so the network counts as
        // unavailable.
        Context context = PushSdk.getInstance().getApplication();
        if (context == null)
            return false;
        try {
            ConnectivityManager connectivity = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            // Every path except a connected active network returns false, including a missing
            // service, no active network and any exception.
            if (connectivity != null) {
                NetworkInfo info = connectivity.getActiveNetworkInfo();
                if (info != null) {
                    return info.isConnected();
                }
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    /**
     * 执行网络请求
     *
     * @param params 请求参数
     * @param cb     请求回调
     */
    public static void request(String url, Map<String, String> params,
                               b.j.a.a.c.b_2 cb, String tag) {
        // No callback is invoked on this early return, so cb receives neither success nor failure
        // when offline or given a null or empty url.
        if (!isNetworkAvailable() || TextUtils.isEmpty(url))
            return;
        b.j.a.a.a_2.h().a((Object) tag).a(url).params(params).a().b(cb);
    }

    /**
     * 按tag取消请求
     */
    public static void cancelByTag(String tag) {
        // Null or empty tags are ignored; any other tag is passed on unchanged to
        // b.j.a.a.a_2.e().a.
        if (!TextUtils.isEmpty(tag)) {
            b.j.a.a.a_2.e().a(tag);
        }
    }
}
