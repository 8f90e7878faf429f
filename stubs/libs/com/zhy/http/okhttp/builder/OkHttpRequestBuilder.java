// Stand-in for the okhttputils library (com.zhy): only the members this app calls; hands on to OkHttp 3.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.util.LinkedHashMap;
import java.util.Map;

/** Self-typed so that chained calls keep the concrete builder type. */
public abstract class OkHttpRequestBuilder<T extends OkHttpRequestBuilder<T>> {
    protected String url;
    protected Map<String, String> headers = new LinkedHashMap<>();
    protected int id;

    @SuppressWarnings("unchecked")
    private T self() {
        return (T) this;
    }

    public T url(String url) {
        this.url = url;
        return self();
    }

    /** A null name or value is skipped: OkHttp would reject it. */
    public T addHeader(String name, String value) {
        if (name != null && value != null) {
            headers.put(name, value);
        }
        return self();
    }

    public T id(int id) {
        this.id = id;
        return self();
    }

    public abstract RequestCall build();
}
