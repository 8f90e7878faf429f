/*
 * Holds one pending retroactive-sign request parsed from a JSONObject. The constructor copies each
 * known key into a String field through trimNull, and the getters return those fields, giving ""
 * whenever StringUtils.checkNull flags a value. A missing key or a null JSON leaves the matching
 * field null. The two time getters also pass the stored value through
 * TimeDifferenceUtil.changeTime and keep the result, so reading them changes state.
 */
package com.quanetia.zkbiosecurity.campus.model;

import com.quanetia.zkbiosecurity.campus.util.StringUtils;
import com.quanetia.zkbiosecurity.campus.util.TimeDifferenceUtil;

import org.json.JSONObject;

/**
 * 待审批-补签-数据
 *
 */
public class ApproveRetroactiveWaitingData extends BaseData {

    private String taskId;
    private String pin;
    private String name;
    private String auditStatus;
    private String signTime;
    private String monthSignCount;          // 本月补签次数
    private String shiftName;
    private String applyTime;
    private String auditNote;               // 审核意见
    private String remark;                  // 备注申请说明
    private String avatarUrl;

    /**
     * Calls the no-argument BaseData constructor and parses here rather than in an override. Each
     * has() guard keeps an absent key null instead of storing the "" that optString returns for a
     * missing key.
     */
    public ApproveRetroactiveWaitingData(JSONObject json) {
        super();
        if (json != null) {
            if (json.has("taskId"))
                this.taskId = trimNull(json.optString("taskId"));
            if (json.has("pin"))
                this.pin = trimNull(json.optString("pin"));
            if (json.has("name"))
                this.name = trimNull(json.optString("name"));
            if (json.has("auditStatus"))
                this.auditStatus = trimNull(json.optString("auditStatus"));
            if (json.has("signTime"))
                this.signTime = trimNull(json.optString("signTime"));
            if (json.has("monthSignCount"))
                this.monthSignCount = trimNull(json.optString("monthSignCount"));
            if (json.has("shiftName"))
                this.shiftName = trimNull(json.optString("shiftName"));
            if (json.has("applyTime"))
                this.applyTime = trimNull(json.optString("applyTime"));
            if (json.has("auditNote"))
                this.auditNote = trimNull(json.optString("auditNote"));
            if (json.has("remark"))
                this.remark = trimNull(json.optString("remark"));
            if (json.has("avatarUrl"))
                this.avatarUrl = trimNull(json.optString("avatarUrl"));
        }
    }

    /**
     * Writes the changeTime result back into signTime before the null check. A second call
     * therefore converts the already converted text rather than the original JSON value.
     */
    public String getSignTime() {
        signTime = TimeDifferenceUtil.changeTime(signTime);
        return StringUtils.checkNull(signTime) ? "" : signTime;
    }

    /**
     * Stores the value untrimmed, unlike the constructor's trimNull path. The next getSignTime
     * call converts it and overwrites the field.
     */
    public void setSignTime(String signTime) {
        this.signTime = signTime;
    }

    public String getMonthSignCount() {
        return StringUtils.checkNull(monthSignCount) ? "" : monthSignCount;
    }

    public void setMonthSignCount(String monthSignCount) {
        this.monthSignCount = monthSignCount;
    }

    public String getTaskId() {
        return StringUtils.checkNull(taskId) ? "" : taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getPin() {
        return StringUtils.checkNull(pin) ? "" : pin;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public String getName() {
        return StringUtils.checkNull(name) ? "" : name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAuditStatus() {
        return StringUtils.checkNull(auditStatus) ? "" : auditStatus;
    }

    public void setAuditStatus(String auditStatus) {
        this.auditStatus = auditStatus;
    }

    public String getShiftName() {
        return StringUtils.checkNull(shiftName) ? "" : shiftName;
    }

    public void setShiftName(String shiftName) {
        this.shiftName = shiftName;
    }

    /**
     * Same write-back as getSignTime: after the first read, applyTime holds the converted form.
     */
    public String getApplyTime() {
        applyTime = TimeDifferenceUtil.changeTime(applyTime);
        return StringUtils.checkNull(applyTime) ? "" : applyTime;
    }

    public void setApplyTime(String applyTime) {
        this.applyTime = applyTime;
    }

    public String getAuditNote() {
        return StringUtils.checkNull(auditNote) ? "" : auditNote;
    }

    public void setAuditNote(String auditNote) {
        this.auditNote = auditNote;
    }

    public String getRemark() {
        return StringUtils.checkNull(remark) ? "" : remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getAvatarUrl() {
        return StringUtils.checkNull(avatarUrl) ? "" : avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }
}
