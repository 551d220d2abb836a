// Replacement over OkHttp 3 of the obfuscated wrapper's request call: runs the request on OkHttp's threads
// and hands the outcome to the callback (b.j.a.a.c.b_2) on the main thread. A cancelled call reports nothing.
package b.j.a.a.b;

import android.os.Handler;
import android.os.Looper;

import b.j.a.a.a_2;
import b.j.a.a.c.b_2;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

public class h {
    private final Request request;

    h(Request request) {
        this.request = request;
    }

    public <T> void b(final b_2<T> cb) {
        final int id = 0;
        final Handler main = new Handler(Looper.getMainLooper());
        cb.a(request, id);
        a_2.e().client().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!call.isCanceled()) {
                            cb.a(call, e, id);
                        }
                    }
                });
            }

            @Override
            public void onResponse(final Call call, Response response) {
                Runnable outcome;
                try {
                    final T result = cb.a(response, id);
                    outcome = new Runnable() {
                        @Override
                        public void run() {
                            if (!call.isCanceled()) {
                                cb.a(result, id);
                            }
                        }
                    };
                } catch (final Exception e) {
                    outcome = new Runnable() {
                        @Override
                        public void run() {
                            if (!call.isCanceled()) {
                                cb.a(call, e, id);
                            }
                        }
                    };
                } finally {
                    response.close();
                }
                main.post(outcome);
            }
        });
    }
}
