/*
 * Holds one pending retroactive card approval task (待办流程), parsed once in the constructor from a
 * JSON object into fifteen string fields. Each key is read through trimNull only when present, so
 * an absent key leaves its field null until a getter runs. The plain getters swap a
 * checkNull-flagged value for "" and keep it in the field. The start, end, apply and sign time
 * getters instead run the value through TimeDifferenceUtil.changeTime, store that result, and
 * return "" when it is flagged.
 */
package com.quanetia.zkbiosecurity.campus.model;

import com.quanetia.zkbiosecurity.campus.util.StringUtils;
import com.quanetia.zkbiosecurity.campus.util.TimeDifferenceUtil;

import org.json.JSONObject;

/**
 * 流程审批-- 待办流程
 */
public class RetroactiveWaitingData extends BaseData {

    private String taskId;
    private String pin;
    private String name;
    private String businessType;
    private String timeLong;
    private String auditStatus;
    private String startTime;
    private String endTime;
    private String remark;
    private String monthSignCount;
    private String auditNote;
    private String shiftName;
    private String shiftCardValid;
    private String applyTime;
    private String signTime;

    /**
     * A null json yields an object with all fields null. Keys outside the fifteen checked here are
     * ignored, and a present key sets only its own field.
     */
    public RetroactiveWaitingData(JSONObject json) {
        if(json != null){
            if(json.has("taskId")){
                this.taskId = trimNull(json.optString("taskId"));
            }
            if(json.has("pin")){
                this.pin = trimNull(json.optString("pin"));
            }
            if(json.has("name")){
                this.name = trimNull(json.optString("name"));
            }
            if(json.has("businessType")){
                this.businessType = trimNull(json.optString("businessType"));
            }
            if(json.has("timeLong")){
                this.timeLong = trimNull(json.optString("timeLong"));
            }
            if(json.has("auditStatus")){
                this.auditStatus = trimNull(json.optString("auditStatus"));
            }
            if(json.has("startTime")){
                this.startTime = trimNull(json.optString("startTime"));
            }
            if(json.has("endTime")){
                this.endTime = trimNull(json.optString("endTime"));
            }
            if(json.has("remark")){
                this.remark = trimNull(json.optString("remark"));
            }
            if(json.has("monthSignCount")){
                this.monthSignCount = trimNull(json.optString("monthSignCount"));
            }
            if(json.has("auditNote")){
                this.auditNote = trimNull(json.optString("auditNote"));
            }
            if(json.has("shiftName")){
                this.shiftName = trimNull(json.optString("shiftName"));
            }
            if(json.has("shiftCardValid")){
                this.shiftCardValid = trimNull(json.optString("shiftCardValid"));
            }
            if(json.has("applyTime")){
                this.applyTime = trimNull(json.optString("applyTime"));
            }
            if(json.has("signTime")){
                this.signTime = trimNull(json.optString("signTime"));
            }
        }
    }

    /**
     * The getter writes "" back into the field when checkNull flags the value, so a read can
     * change the object's state.
     */
    public String getTaskId() {
        if (StringUtils.checkNull(taskId)) {
            this.taskId = "";
        }
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getPin() {
        if (StringUtils.checkNull(pin)) {
            this.pin = "";
        }
        return pin;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public String getName() {
        if (StringUtils.checkNull(name)) {
            this.name = "";
        }
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBusinessType() {
        if (StringUtils.checkNull(businessType)) {
            this.businessType = "";
        }
        return businessType;
    }

    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }

    /**
     * Returned as the JSON text without parsing, so it can hold any string the server sent.
     */
    public String getTimeLong() {
        if (StringUtils.checkNull(timeLong)) {
            this.timeLong = "";
        }
        return timeLong;
    }

    public void setTimeLong(String timeLong) {
        this.timeLong = timeLong;
    }

    /**
     * Returned as text; this class applies no mapping to status values and only swaps a
     * checkNull-flagged value for "".
     */
    public String getAuditStatus() {
        if (StringUtils.checkNull(auditStatus)) {
            this.auditStatus = "";
        }
        return auditStatus;
    }

    public void setAuditStatus(String auditStatus) {
        this.auditStatus = auditStatus;
    }

    /**
     * The result of changeTime overwrites startTime. A second call therefore converts the first
     * call's output, not the value read in the constructor.
     */
    public String getStartTime() {
        startTime = TimeDifferenceUtil.changeTime(startTime);
        return StringUtils.checkNull(startTime) ? "" : startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    /**
     * Same pattern as getStartTime: convert, store back, then return "" if checkNull flags the
     * stored result.
     */
    public String getEndTime() {
        endTime = TimeDifferenceUtil.changeTime(endTime);
        return StringUtils.checkNull(endTime) ? "" : endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getRemark() {
        if (StringUtils.checkNull(remark)) {
            this.remark = "";
        }
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * Kept as a string; a count of 3 is returned as the text "3", and a missing key comes back as
     * "".
     */
    public String getMonthSignCount() {
        if (StringUtils.checkNull(monthSignCount)) {
            this.monthSignCount = "";
        }
        return monthSignCount;
    }

    public void setMonthSignCount(String monthSignCount) {
        this.monthSignCount = monthSignCount;
    }

    public String getAuditNote() {
        if (StringUtils.checkNull(auditNote)) {
            this.auditNote = "";
        }
        return auditNote;
    }

    public void setAuditNote(String auditNote) {
        this.auditNote = auditNote;
    }

    public String getShiftName() {
        if (StringUtils.checkNull(shiftName)) {
            this.shiftName = "";
        }
        return shiftName;
    }

    public void setShiftName(String shiftName) {
        this.shiftName = shiftName;
    }

    public String getShiftCardValid() {
        if (StringUtils.checkNull(shiftCardValid)) {
            this.shiftCardValid = "";
        }
        return shiftCardValid;
    }

    public void setShiftCardValid(String shiftCardValid) {
        this.shiftCardValid = shiftCardValid;
    }

    /**
     * Stores the changeTime output in applyTime before choosing between it and "".
     */
    public String getApplyTime() {
        applyTime = TimeDifferenceUtil.changeTime(applyTime);
        return StringUtils.checkNull(applyTime) ? "" : applyTime;
    }

    public void setApplyTime(String applyTime) {
        this.applyTime = applyTime;
    }

    /**
     * As with the other time getters, the field no longer holds the constructor's raw value once
     * this has been called.
     */
    public String getSignTime() {
        signTime = TimeDifferenceUtil.changeTime(signTime);
        return StringUtils.checkNull(signTime) ? "" : signTime;
    }

    public void setSignTime(String signTime) {
        this.signTime = signTime;
    }

}
