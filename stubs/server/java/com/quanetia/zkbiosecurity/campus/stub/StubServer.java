// Stand-in for the app's backend (BiosecurityApp): a small JDK HTTP server answering the app's
// endpoints from in-memory state (Store) seeded from seed.json. One handler class per area.
package com.quanetia.zkbiosecurity.campus.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class StubServer {
    public static final String CONTEXT = "/BiosecurityApp";

    public interface Route {
        JSONObject handle(Req req) throws Exception;
    }

    private final HttpServer server;
    private final Store store;
    private final Map<String, Route> routes = new HashMap<>();

    private StubServer(HttpServer server, Store store) {
        this.server = server;
        this.store = store;
    }

    public static StubServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        StubServer s = new StubServer(http, Store.load());
        LoginMessageHandler.register(s);
        MeClockEntranceHandler.register(s);
        FormApplyHandler.register(s);
        MyApplyHandler.register(s);
        MyApproveHandler.register(s);
        TeamOrderHandler.register(s);
        SettingsHandler.register(s);
        http.createContext(CONTEXT, s::serve);
        http.start();
        return s;
    }

    public static void main(String[] args) throws IOException {
        StubServer s = start(Integer.parseInt(System.getProperty("campus.stub.port", "8080")));
        System.out.println(s.baseUrl());
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + CONTEXT;
    }

    public Store store() {
        return store;
    }

    public void stop() {
        server.stop(0);
    }

    /** Registers a route; path is relative to the context, e.g. "/token/login". */
    public void on(String method, String path, Route route) {
        if (routes.putIfAbsent(method + " " + path, route) != null) {
            throw new IllegalStateException("route registered twice: " + method + " " + path);
        }
    }

    public static JSONObject ok(Object data) {
        return ok(data, "操作成功");
    }

    public static JSONObject ok(Object data, String msg) {
        return answer("ok", msg, true, data);
    }

    public static JSONObject fail(String msg) {
        return answer("fail", msg, false, null);
    }

    /** One 1-based page of all; a page past the end is empty. */
    public static JSONArray page(JSONArray all, Req req, String pageNoKey, String pageSizeKey) {
        int pageNo = Math.max(1, toInt(req.param(pageNoKey), 1));
        int size = toInt(req.param(pageSizeKey), 19);
        if (size <= 0) {
            size = 19;
        }
        JSONArray out = new JSONArray();
        long from = (long) (pageNo - 1) * size;
        for (long i = from; i < all.length() && i < from + size; i++) {
            out.put(all.opt((int) i));
        }
        return out;
    }

    /**
     * Reads "Y-M-D[ h:m[:s]]" leniently (unpadded parts allowed) as "yyyy-MM-dd HH:mm:ss"; a bare
     * date gets 00:00:00, or 23:59:59 when endOfDay. "" when text is blank or not a date.
     */
    public static String time(String text, boolean endOfDay) {
        String[] p = text == null ? new String[0] : text.trim().split("\\D+");
        if (p.length < 3 || p[0].isEmpty()) {
            return "";
        }
        int[] v = endOfDay ? new int[]{0, 0, 0, 23, 59, 59} : new int[6];
        for (int i = 0; i < 6 && i < p.length; i++) {
            v[i] = toInt(p[i], 0);
        }
        return String.format(Locale.ROOT, "%04d-%02d-%02d %02d:%02d:%02d", v[0], v[1], v[2], v[3], v[4], v[5]);
    }

    private static int toInt(String s, int def) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    private static JSONObject answer(String ret, String msg, boolean success, Object data) {
        JSONObject o = new JSONObject();
        try {
            o.put("ret", ret);
            o.put("msg", msg == null ? "" : msg);
            o.put("success", success);
            o.put("data", data == null ? JSONObject.NULL : data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return o;
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String full = ex.getRequestURI().getPath();
            if (!full.startsWith(CONTEXT + "/")) {
                send(ex, 404, fail("未找到"));
                return;
            }
            String path = full.substring(CONTEXT.length());
            if (path.startsWith("/upload/")) {
                byte[] photo = store.photo(path);
                if (photo == null) {
                    send(ex, 404, fail("未找到"));
                } else {
                    ex.getResponseHeaders().set("Content-Type", "image/jpeg");
                    ex.sendResponseHeaders(200, photo.length);
                    try (OutputStream out = ex.getResponseBody()) {
                        out.write(photo);
                    }
                }
                return;
            }
            Req req = Req.read(ex, path);
            JSONObject user = null;
            if (path.startsWith("/api/v1/")) {
                user = store.accountOfToken(req.query.get("access_token"));
                if (user == null) {
                    send(ex, 401, fail("登录失效,请重新登录"));
                    return;
                }
            }
            req.user = user;
            Route route = routes.get(req.method + " " + path);
            if (route == null) {
                send(ex, 404, fail("未找到"));
                return;
            }
            JSONObject answer;
            try {
                synchronized (store) {
                    answer = route.handle(req);
                }
            } catch (Exception e) {
                e.printStackTrace();
                answer = answer("500", "服务器错误：" + e, false, null);
            }
            send(ex, 200, answer);
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int code, JSONObject body) throws IOException {
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
