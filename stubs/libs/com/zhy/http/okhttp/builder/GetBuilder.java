// Stand-in for the okhttputils library (com.zhy): only the members this app calls; hands on to OkHttp 3.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import okhttp3.Request;

public class GetBuilder extends OkHttpRequestBuilder<GetBuilder> {
    @Override
    public RequestCall build() {
        return new RequestCall(url, headers, id) {
            @Override
            protected Request.Builder method(Request.Builder builder) {
                return builder.get();
            }
        };
    }
}
