/*
 * Holds one code/value pair read from a JSON object. The constructor copies each key that is
 * present through trimNull, and the getters return "" in place of any value that
 * StringUtils.checkNull flags.
 */
package com.quanetia.zkbiosecurity.campus.model;

import com.quanetia.zkbiosecurity.campus.util.StringUtils;

import org.json.JSONObject;

public class LeaveTypeData extends BaseData {


    private String code;//类型代码
    private String value;//类型名称

    /**
     * A null obj, or a missing key, leaves the field null until a setter runs; the getters then
     * cover it with "".
     */
    public LeaveTypeData(JSONObject obj) {
        if (obj != null) {
            if (obj.has("code")) {
                code = trimNull(obj.optString("code"));
            }
            if (obj.has("value")) {
                value = trimNull(obj.optString("value"));
            }
        }
    }

    public String getCode() {
        return StringUtils.checkNull(code) ? "" : code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getValue() {
        return StringUtils.checkNull(value) ? "" : value;
    }

    public void setValue(String value) {
        this.value = value;
    }

}
