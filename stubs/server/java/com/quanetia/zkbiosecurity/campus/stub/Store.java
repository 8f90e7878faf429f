// Stand-in for the app's backend: its in-memory state, loaded from the seed file seed.json.
// Handlers run one at a time under this object's lock (see StubServer); the methods lock too.
package com.quanetia.zkbiosecurity.campus.stub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class Store {
    static final String[] SECTIONS = {"start", "me", "clock", "entrance", "formapply", "myapply",
            "approve", "team", "order", "settings"};

    private final JSONObject seed;
    private final Map<String, JSONObject> tokens = new HashMap<>();
    private final Map<String, byte[]> photos = new HashMap<>();
    private long nextId = 100000;

    private Store(JSONObject seed) throws Exception {
        this.seed = seed;
        if (!seed.has("accounts")) {
            seed.put("accounts", new JSONArray());
        }
        for (String name : SECTIONS) {
            if (!seed.has(name)) {
                seed.put(name, new JSONObject());
            }
        }
    }

    static Store load() {
        try (InputStream in = Store.class.getClassLoader().getResourceAsStream("seed.json")) {
            if (in == null) {
                throw new IllegalStateException("seed.json is not on the classpath");
            }
            return new Store(new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException("cannot load seed.json: " + e, e);
        }
    }

    /** The live object of a top-level seed section, e.g. "entrance". */
    public synchronized JSONObject section(String name) {
        return seed.optJSONObject(name);
    }

    /** The live array section.key, created empty when absent. */
    public synchronized JSONArray list(String section, String key) {
        JSONObject s = section(section);
        JSONArray a = s.optJSONArray(key);
        if (a == null) {
            a = new JSONArray();
            try {
                s.put(key, a);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return a;
    }

    public synchronized JSONArray accounts() {
        return seed.optJSONArray("accounts");
    }

    public synchronized JSONObject accountById(String customerId) {
        return find(accounts(), "customerId", customerId);
    }

    /** The account whose mobile or loginName is name. */
    public synchronized JSONObject accountByLogin(String name) {
        JSONObject a = find(accounts(), "mobile", name);
        return a != null ? a : find(accounts(), "loginName", name);
    }

    /** First object of array whose key equals value (as text); null if none. */
    public static JSONObject find(JSONArray array, String key, String value) {
        for (int i = 0; value != null && i < array.length(); i++) {
            JSONObject o = array.optJSONObject(i);
            if (o != null && value.equals(o.optString(key, null))) {
                return o;
            }
        }
        return null;
    }

    /** Issues a new token for account. */
    public synchronized String issueToken(JSONObject account) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, account);
        return token;
    }

    /** Makes token stand for account (e.g. a harness's fixed token). */
    public synchronized void putToken(String token, JSONObject account) {
        tokens.put(token, account);
    }

    public synchronized JSONObject accountOfToken(String token) {
        return token == null ? null : tokens.get(token);
    }

    /** A fresh id, unique within this server run. */
    /** Keeps an uploaded picture and answers its path below the context, where StubServer serves it. */
    public synchronized String putPhoto(byte[] bytes) {
        String path = "/upload/" + newId() + ".jpg";
        photos.put(path, bytes);
        return path;
    }

    public synchronized byte[] photo(String path) {
        return photos.get(path);
    }

    public synchronized String newId() {
        return String.valueOf(nextId++);
    }
}
