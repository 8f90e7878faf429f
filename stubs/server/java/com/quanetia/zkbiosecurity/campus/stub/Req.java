// Stand-in for the app's backend: one parsed request (method, path, query, JSON body, signed-in user).
package com.quanetia.zkbiosecurity.campus.stub;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class Req {
    public final String method;
    /** Path below the context, e.g. "/api/v1/acc/getDoorRecord". */
    public final String path;
    /** Query parameters, URL-decoded; a repeated name keeps its first value. */
    public final Map<String, String> query;
    /** The JSON object body; empty when there is none or it is not a JSON object. */
    public final JSONObject body;
    JSONObject user;

    Req(String method, String path, Map<String, String> query, JSONObject body) {
        this.method = method;
        this.path = path;
        this.query = Collections.unmodifiableMap(query);
        this.body = body;
    }

    static Req read(HttpExchange ex, String path) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                if (pair.isEmpty()) {
                    continue;
                }
                int eq = pair.indexOf('=');
                String k = decode(eq < 0 ? pair : pair.substring(0, eq));
                query.putIfAbsent(k, eq < 0 ? "" : decode(pair.substring(eq + 1)));
            }
        }
        JSONObject body;
        try (InputStream in = ex.getRequestBody()) {
            body = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (Exception e) {
            body = new JSONObject();
        }
        return new Req(ex.getRequestMethod(), path, query, body);
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    /** The value from the body, else from the query; "" when absent or JSON null. */
    public String param(String name) {
        if (body.has(name) && !body.isNull(name)) {
            return body.optString(name);
        }
        String v = query.get(name);
        return v == null ? "" : v;
    }

    /** The signed-in account of access_token; null on /token/**. */
    public JSONObject user() {
        return user;
    }
}
