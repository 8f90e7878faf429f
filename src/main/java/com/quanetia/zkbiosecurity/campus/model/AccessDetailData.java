/*
 * Maps a JSONObject's id, name, pin and cardNo keys onto four string fields, passing each one
 * through trimNull when its key is present. Getters return an empty string for a value that
 * StringUtils.checkNull flags, and setters store values unchanged.
 */
package com.quanetia.zkbiosecurity.campus.model;

import com.quanetia.zkbiosecurity.campus.util.StringUtils;

import org.json.JSONObject;

public class AccessDetailData extends BaseData {
    private String id;
    private String name;
    private String pin;
    private String cardNo;

    /**
     * With a null argument, or for any key that has() does not find, the field stays null.
     * AllAccessDetailData reaches the null case when an array entry is not an object, since
     * optJSONObject then returns null.
     */
    public AccessDetailData(JSONObject data) {
        if (data != null) {
            if (data.has("id"))
                this.id = trimNull(data.optString("id"));
            if (data.has("name"))
                this.name = trimNull(data.optString("name"));
            if (data.has("pin"))
                this.pin = trimNull(data.optString("pin"));
            if (data.has("cardNo"))
                this.cardNo = trimNull(data.optString("cardNo"));
        }
    }


    /**
     * Returns an empty string in place of a flagged id.
     */
    public String getId() {
        if (StringUtils.checkNull(this.id))
            return "";
        else
            return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPin() {
        if (StringUtils.checkNull(this.pin))
            return "";
        else
            return this.pin;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public String getName() {
        if (StringUtils.checkNull(this.name))
            return "";
        else
            return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCardNo() {
        if (StringUtils.checkNull(this.cardNo))
            return "";
        else
            return this.cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }
}
