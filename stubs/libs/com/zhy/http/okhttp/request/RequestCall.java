// Stand-in for the okhttputils library (com.zhy): only the members this app calls; hands on to OkHttp 3.
package com.zhy.http.okhttp.request;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * One prepared request. execute() enqueues it on the client installed in OkHttpUtils and posts the
 * outcome to the main looper. Errors always carry a non-null message; a non-2xx status gives
 * "request failed, response code is: CODE".
 */
public abstract class RequestCall {
    private final String url;
    private final Map<String, String> headers;
    private final int id;
    private final Handler main = new Handler(Looper.getMainLooper());

    protected RequestCall(String url, Map<String, String> headers, int id) {
        this.url = url;
        this.headers = headers;
        this.id = id;
    }

    protected abstract Request.Builder method(Request.Builder builder);

    public <T> void execute(final Callback<T> callback) {
        Request request;
        try {
            Request.Builder builder = new Request.Builder().url(url);
            for (Map.Entry<String, String> h : headers.entrySet()) {
                builder.addHeader(h.getKey(), h.getValue());
            }
            request = method(builder).build();
        } catch (Exception e) {
            // Bad URL or header: reported like a network failure, never thrown to the caller.
            sendError(null, e, callback);
            return;
        }
        callback.onBefore(request, id);
        OkHttpUtils.getInstance().getOkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                sendError(call, e, callback);
            }

            @Override
            public void onResponse(final Call call, Response response) {
                try {
                    if (!callback.validateReponse(response, id)) {
                        sendError(call, new IOException("request failed, response code is: " + response.code()), callback);
                        return;
                    }
                    final T result = callback.parseNetworkResponse(response, id);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(result, id);
                            callback.onAfter(id);
                        }
                    });
                } catch (Exception e) {
                    sendError(call, e, callback);
                } finally {
                    if (response.body() != null) {
                        response.body().close();
                    }
                }
            }
        });
    }

    private void sendError(final Call call, Exception e, final Callback<?> callback) {
        final Exception error = e.getMessage() == null ? new IOException(e.getClass().getName(), e) : e;
        main.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(call, error, id);
                callback.onAfter(id);
            }
        });
    }
}
