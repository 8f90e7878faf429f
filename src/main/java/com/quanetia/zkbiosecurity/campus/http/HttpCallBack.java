/*
 * Base callback for the HTTP helper that turns each response into its full body text, leaving
 * onError and onResponse to subclasses.
 */
package com.quanetia.zkbiosecurity.campus.http;

import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Response;

public abstract class HttpCallBack extends Callback<String> {

    @Override
    public String parseNetworkResponse(Response response, int id) throws IOException {
        return response.body().string();
    }
}
