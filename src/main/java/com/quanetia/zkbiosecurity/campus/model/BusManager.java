/*
 * Model for one person entry, with pin, name, avatar link and confirmation time, read from a JSON
 * object.
 */
package com.quanetia.zkbiosecurity.campus.model;

import org.json.JSONObject;

public class BusManager extends BaseData {

    private String pin;
    private String name;
    private String avatarUrl;
    private String confirmTime;

    /**
     * Fills only the keys that are present, through trimNull. The envelope from BaseData stays
     * unset.
     */
    public BusManager(JSONObject obj) {
        if (obj != null) {
            if (obj.has("pin")) {
                this.pin = trimNull(obj.optString("pin"));
            }
            if (obj.has("name")) {
                this.name = trimNull(obj.optString("name"));
            }
            if (obj.has("avatarUrl")) {
                this.avatarUrl = trimNull(obj.optString("avatarUrl"));
            }
            if (obj.has("confirmTime")) {
                this.confirmTime = trimNull(obj.optString("confirmTime"));
            }
        }
    }

    /**
     * Getters here return raw fields, so a missing key reads back as null while a key holding null
     * reads back as "".
     */
    public String getPin() {
        return pin;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    /**
     * confirmTime is returned as received, with no TimeDifferenceUtil conversion.
     */
    public String getConfirmTime() {
        return confirmTime;
    }

    public void setConfirmTime(String confirmTime) {
        this.confirmTime = confirmTime;
    }
}
