/*
 * Represents one notifier entry, built either empty or from a JSON object whose present keys are
 * copied through trimNull. Unlike MyApplyRoomData and MyInformationData it overrides no pause and
 * passes no object to BaseData, so all parsing lives in the JSON constructor. String getters
 * return an empty string for any value StringUtils.checkNull flags.
 */
package com.quanetia.zkbiosecurity.campus.model;

import com.quanetia.zkbiosecurity.campus.util.StringUtils;

import org.json.JSONObject;

/**
 * 通知人
 */
public class NotifierData extends BaseData {
    private String customerId;
    private String name;
    private String sortNo;
    private String avatarUrl;
    private String pin;
    private String deptName;
    private String deptCode;

    /**
     * Leaves every field null, so all getters return empty strings until setters fill them.
     */
    public NotifierData() {

    }

    /**
     * Only the implicit no-argument BaseData constructor runs, so BaseData never sees this object.
     * A null object, which MyApplyRoomData passes for a non-object array element, yields an entry
     * with all fields unset.
     */
    public NotifierData(JSONObject object) {
        if (object != null) {
            if (object.has("customerId")) {
                this.customerId = trimNull(object.optString("customerId"));
            }

            if (object.has("name")) {
                this.name = trimNull(object.optString("name"));
            }

            if (object.has("sortNo")) {
                // sortNo stays text; no numeric parsing or ordering happens here.
                this.sortNo = trimNull(object.optString("sortNo"));
            }

            if (object.has("avatarUrl")) {
                this.avatarUrl = trimNull(object.optString("avatarUrl"));
            }

            if (object.has("pin")) {
                this.pin = trimNull(object.optString("pin"));
            }

            if (object.has("deptName")) {
                this.deptName = trimNull(object.optString("deptName"));
            }

            if (object.has("deptCode")) {
                this.deptCode = trimNull(object.optString("deptCode"));
            }
        }
    }

    public String getCustomerId() {
        return StringUtils.checkNull(this.customerId) ? "" : this.customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getName() {
        return StringUtils.checkNull(this.name) ? "" : this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSortNo() {
        return StringUtils.checkNull(this.sortNo) ? "" : this.sortNo;
    }

    public void setSortNo(String sortNo) {
        this.sortNo = sortNo;
    }

    public String getAvatarUrl() {
        return StringUtils.checkNull(this.avatarUrl) ? "" : this.avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getPin() {
        return StringUtils.checkNull(this.pin) ? "" : this.pin;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public String getDeptName() {
        return StringUtils.checkNull(this.deptName) ? "" : this.deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getDeptCode() {
        return StringUtils.checkNull(this.deptCode) ? "" : this.deptCode;
    }

    public void setDeptCode(String deptCode) {
        this.deptCode = deptCode;
    }
}
