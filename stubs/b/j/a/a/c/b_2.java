// Replacement of the obfuscated OkHttp wrapper's callback base (b.j.a.a.c.b_2) with its hooks: before the
// request, parse the response (on OkHttp's thread), then the result or the error (on the main thread).
package b.j.a.a.c;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public abstract class b_2<T> {

    /**
     * Called on the caller's thread just before the request is sent.
     */
    public void a(Request request, int id) {
    }

    public abstract T a(Response response, int id) throws Exception;

    public abstract void a(T result, int id);

    public abstract void a(Call call, Exception e, int id);
}
