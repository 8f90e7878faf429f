/*
 * Holds one person's entry in a team retroactive-sign list, read from a JSON object key by key.
 * Each of the four keys that is present is passed through trimNull, and absent keys leave their
 * field null. Every getter except getAvatarUrl maps a checkNull-flagged value to an empty string.
 */
package com.quanetia.zkbiosecurity.campus.model;

import com.quanetia.zkbiosecurity.campus.util.StringUtils;

import org.json.JSONObject;

public class TeamRetroactiveData extends BaseData {

    private String personName;
    private String personPin;
    /**
     * Kept as text: a numeric JSON value such as 3 is stored as "3" by optString.
     */
    private String count;
    private String avatarUrl;

    public TeamRetroactiveData(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        if (jsonObject.has("personName")) {
            personName = trimNull(jsonObject.optString("personName"));
        }
        if (jsonObject.has("personPin")) {
            personPin = trimNull(jsonObject.optString("personPin"));
        }
        if (jsonObject.has("count")) {
            count = trimNull(jsonObject.optString("count"));
        }
        if (jsonObject.has("avatarUrl")) {
            avatarUrl = trimNull(jsonObject.optString("avatarUrl"));
        }
    }

    public String getPersonName() {
        return StringUtils.checkNull(personName) ? "" : personName;
    }

    public void setPersonName(String personName) {
        this.personName = personName;
    }

    public String getPersonPin() {
        return StringUtils.checkNull(personPin) ? "" : personPin;
    }

    public void setPersonPin(String personPin) {
        this.personPin = personPin;
    }

    public String getCount() {
        return StringUtils.checkNull(count) ? "" : count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    /**
     * Returns the field as stored, so it is null when the key was absent or the constructor got
     * null.
     */
    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }
}
