/*
 * Parses one JSONObject into twelve string fields and exposes them through getters and setters,
 * with the same keys and the same read-time handling as AbsentDoneData. Construction copies
 * present keys through trimNull, and absent keys stay null. On read, a value that
 * StringUtils.checkNull flags becomes an empty string. The apply, start and end times are first
 * run through TimeDifferenceUtil.changeTime, and its result replaces the stored field. Setters do
 * no conversion, so a value set here is converted only when its getter is next called.
 */
package com.quanetia.zkbiosecurity.campus.model;

import com.quanetia.zkbiosecurity.campus.util.StringUtils;
import com.quanetia.zkbiosecurity.campus.util.TimeDifferenceUtil;

import org.json.JSONObject;

public class AbsentWaitingData extends BaseData {
    private String taskId;
    private String pin;
    private String name;
    private String auditStatus;
    private String businessType;
    private String timeLong;
    private String shiftName;
    private String applyTime;
    private String auditNote;
    private String startTime;
    private String endTime;
    private String remark;

    /**
     * A null object leaves all twelve fields null. Otherwise only keys that has() confirms are
     * read, so a missing key never replaces a field with optString's fallback value.
     */
    public AbsentWaitingData(JSONObject data) {
        if (data != null) {
            if (data.has("taskId"))
                this.taskId = trimNull(data.optString("taskId"));
            if (data.has("pin"))
                this.pin = trimNull(data.optString("pin"));
            if (data.has("name"))
                this.name = trimNull(data.optString("name"));
            if (data.has("auditStatus"))
                this.auditStatus = trimNull(data.optString("auditStatus"));
            if (data.has("businessType"))
                this.businessType = trimNull(data.optString("businessType"));
            if (data.has("timeLong"))
                this.timeLong = trimNull(data.optString("timeLong"));
            if (data.has("shiftName"))
                this.shiftName = trimNull(data.optString("shiftName"));
            if (data.has("applyTime"))
                this.applyTime = trimNull(data.optString("applyTime"));
            if (data.has("auditNote"))
                this.auditNote = trimNull(data.optString("auditNote"));
            if (data.has("startTime"))
                this.startTime = trimNull(data.optString("startTime"));
            if (data.has("endTime"))
                this.endTime = trimNull(data.optString("endTime"));
            if (data.has("remark"))
                this.remark = trimNull(data.optString("remark"));
        }
    }

    /**
     * Returns an empty string for a value that StringUtils.checkNull flags, and the stored taskId
     * otherwise; the getters below follow this pattern, except the three time getters.
     */
    public String getTaskId() {
        if (StringUtils.checkNull(this.taskId))
            return "";
        else
            return this.taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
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

    public String getAuditStatus() {
        if (StringUtils.checkNull(this.auditStatus))
            return "";
        else
            return this.auditStatus;
    }

    public void setAuditStatus(String auditStatus) {
        this.auditStatus = auditStatus;
    }

    public String getBusinessType() {
        if (StringUtils.checkNull(this.businessType))
            return "";
        else
            return this.businessType;
    }

    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }

    public String getTimeLong() {
        if (StringUtils.checkNull(this.timeLong))
            return "";
        else
            return this.timeLong;
    }

    public void setTimeLong(String timeLong) {
        this.timeLong = timeLong;
    }

    public String getShiftName() {
        if (StringUtils.checkNull(this.shiftName))
            return "";
        else
            return this.shiftName;
    }

    public void setShiftName(String shiftName) {
        this.shiftName = shiftName;
    }

    /**
     * Writes changeTime's result back into applyTime before checking it, so this getter changes
     * the object's state, and each call after the first converts text that is already converted.
     */
    public String getApplyTime() {
        this.applyTime = TimeDifferenceUtil.changeTime(applyTime);
        if (StringUtils.checkNull(this.applyTime))
            return "";
        else
            return this.applyTime;
    }

    /**
     * No conversion happens here; getApplyTime applies it on the next read.
     */
    public void setApplyTime(String applyTime) {
        this.applyTime = applyTime;
    }

    public String getAuditNote() {
        if (StringUtils.checkNull(this.auditNote))
            return "";
        else
            return this.auditNote;
    }

    public void setAuditNote(String auditNote) {
        this.auditNote = auditNote;
    }

    /**
     * Replaces startTime with its converted form, as getApplyTime does, then maps a flagged value
     * to an empty string.
     */
    public String getStartTime() {
        this.startTime = TimeDifferenceUtil.changeTime(startTime);
        if (StringUtils.checkNull(this.startTime))
            return "";
        else
            return this.startTime;
    }

    /**
     * Stores the raw value; getStartTime converts it on its next call.
     */
    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    /**
     * endTime gets the same convert, store back and empty-string mapping as startTime.
     */
    public String getEndTime() {
        this.endTime = TimeDifferenceUtil.changeTime(endTime);
        if (StringUtils.checkNull(this.endTime))
            return "";
        else
            return this.endTime;
    }

    /**
     * Stores the raw value; getEndTime converts it when it is next read.
     */
    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getRemark() {
        if (StringUtils.checkNull(this.remark))
            return "";
        else
            return this.remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
