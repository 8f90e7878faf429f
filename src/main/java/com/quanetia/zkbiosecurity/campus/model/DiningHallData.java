/*
 * Holds one dining hall entry read from a JSON object: a code, a name and a count, each stored as
 * a trimmed string when its key is present. The getters return an empty string for any value that
 * StringUtils.checkNull flags.
 */
package com.quanetia.zkbiosecurity.campus.model;

import com.quanetia.zkbiosecurity.campus.util.StringUtils;

import org.json.JSONObject;

public class DiningHallData extends BaseData {
    private String hallingCode;
    private String hallingName;
    private String count;

    public DiningHallData(JSONObject jsonObject) {
        if (jsonObject != null) {
            if (jsonObject.has("hallingCode"))
                this.hallingCode = trimNull(jsonObject.optString("hallingCode"));

            if (jsonObject.has("hallingName"))
                this.hallingName = trimNull(jsonObject.optString("hallingName"));

            if (jsonObject.has("count"))
                this.count = trimNull(jsonObject.optString("count"));
        }
    }

    public String getHallingCode() {
        return StringUtils.checkNull(hallingCode) ? "" : hallingCode;
    }

    public void setHallingCode(String hallingCode) {
        this.hallingCode = hallingCode;
    }

    public String getHallingName() {
        return StringUtils.checkNull(hallingName) ? "" : hallingName;
    }

    public void setHallingName(String hallingName) {
        this.hallingName = hallingName;
    }

    public String getCount() {
        // The count stays a string, so numeric use needs a parse step that must handle the empty
        // string returned here.
        return StringUtils.checkNull(count) ? "" : count;
    }

    public void setCount(String count) {
        this.count = count;
    }


}
