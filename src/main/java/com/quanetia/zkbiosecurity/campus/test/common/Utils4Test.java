package com.quanetia.zkbiosecurity.campus.test.common;

import java.util.Map;

/**
 * Plain-JVM copy of HttpRequestUtil.getUrlParamsByMap, which cannot be used here because
 * HttpRequestUtil needs Android classes.
 */
public class Utils4Test {

    /**
     * Joins the entries as unencoded key=value pairs separated by "&", in the map's iteration
     * order. A null or empty map gives "".
     */
    public static String getUrlParamsByMap(Map<String, String> map) {
        if (map == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            if (sb.length() > 0) {
                sb.append("&");
            }
            sb.append(entry.getKey()).append("=").append(entry.getValue());
        }
        return sb.toString();
    }
}
