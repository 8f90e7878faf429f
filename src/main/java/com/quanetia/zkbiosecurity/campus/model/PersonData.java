/*
 * Holds a person's group id, name, customer id, avatar URL, department and pin, and is filled only
 * through setters. Each getter passes its field to StringUtils.checkNull and returns an empty
 * string when that check is true. Otherwise it returns the stored value as it was set.
 */
package com.quanetia.zkbiosecurity.campus.model;

import com.quanetia.zkbiosecurity.campus.util.StringUtils;

public class PersonData extends BaseData {
    private String groupId;
    private String name;
    private String customerId;
    private String avatarUrl;
    private String dept;
    private String pin;

    /**
     * Setters store values exactly as given; any substitution happens only when the getters read
     * them. A field that was never set is handed to StringUtils.checkNull as null.
     */
    public String getGroupId() {
        return StringUtils.checkNull(groupId)?"":groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getName() {
        return StringUtils.checkNull(name)?"":name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCustomerId() {
        return StringUtils.checkNull(customerId)?"":customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getAvatarUrl() {
        return StringUtils.checkNull(avatarUrl)?"":avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getDept() {
        return StringUtils.checkNull(dept)?"":dept;
    }

    public void setDept(String dept) {
        this.dept = dept;
    }

    public String getPin() {
        return StringUtils.checkNull(pin)?"":pin;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }
}
