// Replacement, over OkHttp 3, of an obfuscated small OkHttp wrapper (b.j.a.a.*; its names are kept):
// this is its entry point, holding the client, starting post builders and cancelling calls by tag.
package b.j.a.a;

import b.j.a.a.b.g;

import okhttp3.Call;
import okhttp3.OkHttpClient;

public class a_2 {
    private static volatile a_2 sInstance;
    private volatile OkHttpClient client;

    private a_2(OkHttpClient client) {
        this.client = client;
    }

    /**
     * Sets the client that every later request uses.
     */
    public static a_2 a(OkHttpClient client) {
        e().client = client != null ? client : new OkHttpClient();
        return sInstance;
    }

    public static a_2 e() {
        if (sInstance == null) {
            synchronized (a_2.class) {
                if (sInstance == null) {
                    sInstance = new a_2(new OkHttpClient());
                }
            }
        }
        return sInstance;
    }

    /**
     * Starts a form post.
     */
    public static g h() {
        return new g();
    }

    /**
     * Cancels the queued and running calls whose request carries this tag.
     */
    public void a(Object tag) {
        if (tag == null) {
            return;
        }
        for (Call call : client.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : client.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }

    public OkHttpClient client() {
        return client;
    }
}
