// Replacement over OkHttp 3 of the obfuscated wrapper's form-post builder (b.j.a.a.b.g): tag, url, params, build.
package b.j.a.a.b;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Request;

public class g {
    private Object tag;
    private String url;
    private final Map<String, String> params = new LinkedHashMap<>();

    public g a(Object tag) {
        this.tag = tag;
        return this;
    }

    public g a(String url) {
        this.url = url;
        return this;
    }

    public g params(Map<String, String> params) {
        if (params != null) {
            this.params.putAll(params);
        }
        return this;
    }

    /**
     * Builds the call; null values are sent as empty strings.
     */
    public h a() {
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            body.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
        }
        return new h(new Request.Builder().url(url).tag(tag).post(body.build()).build());
    }
}
