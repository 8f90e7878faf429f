/*
 * Wraps a single count read from a JSON object. The getter returns "" wherever
 * StringUtils.checkNull flags the stored value, so callers get no null.
 */
package com.quanetia.zkbiosecurity.campus.model;

import com.quanetia.zkbiosecurity.campus.util.StringUtils;

import org.json.JSONObject;

/**
 * The person's retroactive-sign count for one month: data object {count}.
 */
public class MonthSignCountData extends BaseData {
    private String count;

    public MonthSignCountData(JSONObject obj) {
        super(obj, false);
    }

    @Override
    public void pause(JSONObject data) {
        super.pause(data);
        // An absent "count" key, or a null object, leaves the field as it was before this call.
        if (data != null && data.has("count")) {
            count = trimNull(data.optString("count"));
        }
    }

    public String getCount() {
        return StringUtils.checkNull(count) ? "" : count;
    }
}
