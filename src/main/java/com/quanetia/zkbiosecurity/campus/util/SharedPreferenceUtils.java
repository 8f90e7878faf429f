/*
 * Typed key-value storage in one private preferences file of the application. The runtime type of
 * the default (on read) or of the value (on write) picks which getter or putter runs. Any other
 * type is kept as its toString text. String lists are stored as JSON array text through save and
 * read back through get.
 */
package com.quanetia.zkbiosecurity.campus.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.quanetia.zkbiosecurity.campus.base.BaseApplication;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用内的偏好设置，按默认值（或存入值）的类型读写。
 */
public class SharedPreferenceUtils {

    private static final String FILE_NAME = "campus_share_data";

    /**
     * Looked up on every call. It depends on BaseApplication.getInstance() returning the running
     * application.
     */
    private static SharedPreferences getSp() {
        return BaseApplication.getInstance().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 存入的值类型与默认值不同时返回默认值。
     */
    public static Object get(String key, Object defaultObject) {
        SharedPreferences sp = getSp();
        try {
            // Example: get("count", 0) reads an int. If "count" was saved as a String, getInt
            // throws ClassCastException and the default 0 comes back.
            if (defaultObject instanceof Boolean) {
                return sp.getBoolean(key, (Boolean) defaultObject);
            } else if (defaultObject instanceof Integer) {
                return sp.getInt(key, (Integer) defaultObject);
            } else if (defaultObject instanceof Long) {
                return sp.getLong(key, (Long) defaultObject);
            } else if (defaultObject instanceof Float) {
                return sp.getFloat(key, (Float) defaultObject);
            } else {
                // A null default reads as a string with a null fallback. Other types, such as
                // Double, are read as text because save stored their toString.
                return sp.getString(key, defaultObject == null ? null : defaultObject.toString());
            }
        } catch (ClassCastException e) {
            return defaultObject;
        }
    }

    /**
     * null 删除该键。
     */
    public static void save(String key, Object value) {
        SharedPreferences.Editor editor = getSp().edit();
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, value.toString());
        }
        // apply writes to disk in the background. A following get still sees the new value,
        // because the in-memory copy is updated at once.
        editor.apply();
    }

    /**
     * 以 JSON 数组字符串保存，null 存为空数组。
     */
    public static void setStrList(String key, List<String> list) {
        JSONArray array = new JSONArray();
        if (list != null) {
            for (String s : list) {
                array.put(s);
            }
        }
        save(key, array.toString());
    }

    /**
     * 从不返回 null，没有保存时返回空列表。
     */
    public static List<String> getStrList(String key) {
        List<String> list = new ArrayList<>();
        Object value = get(key, "");
        String json = value == null ? "" : value.toString();
        if (json.length() == 0) {
            return list;
        }
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                list.add(array.optString(i));
            }
        } catch (JSONException e) {
            // Stored text that is not a JSON array gives an empty list. For example, a plain
            // string saved with save under the same key.
            list.clear();
        }
        return list;
    }
}
