/*
 * Both public methods build a URL carrying the access token as the access_token query parameter
 * and funnel into send. send applies fixed timeouts and headers, writes a JSON body for POST, and
 * reads the success or error stream through read. getInstance lazily creates one shared instance,
 * which holds no per-request state.
 */
package com.quanetia.zkbiosecurity.campus.test.common;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Plain-JVM HTTP client of the console harnesses. Sends the app's token and headers and calls the
 * listener synchronously, before returning, with the body (2xx), "HTTP <code> " + body (other
 * statuses) or "ERROR: " + exception.
 */
public class HttpRequestUtil4Test {
    /**
     * Used for both connect and read, so a stalled server ends as "ERROR: " plus a timeout
     * exception.
     */
    private static final int TIMEOUT_MS = 15000;
    private static HttpRequestUtil4Test instance;

    public static synchronized HttpRequestUtil4Test getInstance() {
        if (instance == null) {
            instance = new HttpRequestUtil4Test();
        }
        return instance;
    }

    public void onHttpGet(String url, String accessToken, Map<String, String> params, HttpListener4Test listener) {
        // The token always comes first, so every extra parameter is joined with "&". Keys and
        // values go through enc, which turns a null value into the text "null".
        StringBuilder sb = new StringBuilder(url).append("?access_token=").append(enc(accessToken));
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                sb.append("&").append(enc(entry.getKey())).append("=").append(enc(entry.getValue()));
            }
        }
        listener.onHttpCallBack(send("GET", sb.toString(), null));
    }

    public void onHttpPost(String url, String accessToken, String json, HttpListener4Test listener) {
        // A null json is replaced by "", so POST always writes a body with the JSON content type;
        // GET passes null and sends none.
        listener.onHttpCallBack(send("POST", url + "?access_token=" + enc(accessToken), json == null ? "" : json));
    }

    private static String send(String method, String url, String body) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod(method);
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            conn.setRequestProperty("Connection", "close");
            conn.setRequestProperty("Is-Client-Dev", "true");
            if (body != null) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                OutputStream out = conn.getOutputStream();
                out.write(body.getBytes("UTF-8"));
                out.close();
            }
            // For non-2xx statuses the error stream may be null, in which case read yields "" and
            // only "HTTP <code> " remains.
            int code = conn.getResponseCode();
            if (code >= 200 && code < 300) {
                return read(conn.getInputStream());
            }
            return "HTTP " + code + " " + read(conn.getErrorStream());
        } catch (Exception e) {
            return "ERROR: " + e;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static String read(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        int n;
        while ((n = in.read(b)) != -1) {
            buf.write(b, 0, n);
        }
        in.close();
        // Decodes the whole body as UTF-8 whatever charset the response declares.
        return buf.toString("UTF-8");
    }

    private static String enc(String s) {
        try {
            // String.valueOf maps null to "null" before encoding, and URLEncoder turns spaces into
            // "+".
            return URLEncoder.encode(String.valueOf(s), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
