/*
 * Base for the response models: it keeps the envelope fields ret, msg and success, and hands the
 * nested "data" value to a pause hook that subclasses override. Getters give "" wherever
 * StringUtils.checkNull flags the stored value.
 */
package com.quanetia.zkbiosecurity.campus.model;

import com.quanetia.zkbiosecurity.campus.util.StringUtils;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class BaseData implements Serializable {
    private String ret;
    private String msg;
    private boolean success;

    /**
     * isArray picks which pause overload receives "data". A missing or mistyped "data" arrives
     * there as null.
     */
    public BaseData(JSONObject obj, boolean isArray) {
        if (obj != null) {
            if (obj.has("ret")) {
                this.ret = obj.optString("ret");
            }
            if (obj.has("msg")) {
                this.msg = obj.optString("msg");
            }
            if (obj.has("success")) {
                this.success = obj.optBoolean("success");
            }
            if (!isArray) {
                pause(obj.optJSONObject("data"));
            } else {
                pause(obj.optJSONArray("data"));
            }
        }
    }

    /**
     * Subclasses with no explicit super call use this constructor, so the envelope fields stay
     * unset.
     */
    public BaseData() {
    }


    public String getRet() {
        return StringUtils.checkNull(ret) ? "" : ret;
    }

    public void setRet(String ret) {
        this.ret = ret;
    }

    public String getMsg() {
        return StringUtils.checkNull(msg) ? "" : msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }


    /**
     * Maps null and the literal text "null" to "".
     */
    public static String trimNull(String str) {
        return str == null || "null".equals(str) ? "" : str;
    }

    /**
     * Called from the constructor before subclass field initializers run, so overrides must fill
     * fields that have no initializer.
     */
    public void pause(JSONArray array) {

    }

    public void pause(JSONObject data) {

    }

}
