// Stand-in for the okhttputils library (com.zhy): only the members this app calls; hands on to OkHttp 3.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

public class PostStringBuilder extends OkHttpRequestBuilder<PostStringBuilder> {
    private String content = "";
    private MediaType mediaType = MediaType.parse("text/plain;charset=utf-8");

    public PostStringBuilder content(String content) {
        this.content = content;
        return this;
    }

    public PostStringBuilder mediaType(MediaType mediaType) {
        this.mediaType = mediaType;
        return this;
    }

    @Override
    public RequestCall build() {
        // A null content posts an empty body here, while the okhttputils library rejects null
        // content with an exception.
        final String body = content == null ? "" : content;
        final MediaType type = mediaType;
        return new RequestCall(url, headers, id) {
            @Override
            protected Request.Builder method(Request.Builder builder) {
                return builder.post(RequestBody.create(type, body));
            }
        };
    }
}
