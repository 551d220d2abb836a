// Replacement over OkHttp 3 of the obfuscated wrapper's log interceptor (b.j.a.a.f.a_2): logs each request and,
// when asked, the response code and a peek at its body.
package b.j.a.a.f;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class a_2 implements Interceptor {
    private static final String TAG = "OkHttp";
    private static final long PEEK_BYTES = 4096;
    private final boolean showResponse;

    public a_2(boolean showResponse) {
        this.showResponse = showResponse;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Log.d(TAG, request.method() + " " + request.url());
        Response response = chain.proceed(request);
        if (showResponse) {
            Log.d(TAG, response.code() + " " + request.url() + " " + response.peekBody(PEEK_BYTES).string());
        }
        return response;
    }
}
