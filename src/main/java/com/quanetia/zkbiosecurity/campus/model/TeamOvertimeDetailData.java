/*
 * Models the detail of one team overtime record: text fields for the person, shift, audit and
 * times, plus lists of approvers and notifiers built from nested JSON arrays. The constructor
 * passes jo to BaseData's two-argument constructor, and parsing happens in pause, which first runs
 * BaseData's own pause and then fills this class's fields. Plain getters return "" whenever
 * StringUtils.checkNull is true. The four time getters also rewrite their field through
 * TimeDifferenceUtil.changeTime on each call, and the list getters return the stored lists
 * themselves.
 */
package com.quanetia.zkbiosecurity.campus.model;

import com.quanetia.zkbiosecurity.campus.util.StringUtils;
import com.quanetia.zkbiosecurity.campus.util.TimeDifferenceUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TeamOvertimeDetailData extends BaseData {
    private String taskId;
    private String pin;
    private String name;
    private String auditStatus;
    private String shiftName;
    private String signTime;
    private String applyTime;
    private String auditNote;
    private String monthSignCount;
    private String shiftCardValid;
    private String remark;
    /**
     * Replaced by a new empty list at the start of every pause call, so after pause it is non-null
     * even when jo is null or has no approvePersons key.
     */
    private List<ApproverData> approvePersons;
    private List<NotifierData> notifierPersons;
    private String avatarUrl;
    private String businessType;
    private String timeLong;
    private String startTime;
    private String endTime;

    public TeamOvertimeDetailData(JSONObject jo) {
        super(jo, false);
    }

    @Override
    public void pause(JSONObject jo) {
        // Runs BaseData's parsing of the same object before this class's keys are read; removing
        // this call would drop whatever BaseData itself takes from jo.
        super.pause(jo);
        // Because fresh lists are created on each call, parsing a second object replaces the
        // people from the first instead of appending to them.
        approvePersons = new ArrayList<>();
        notifierPersons = new ArrayList<>();
        if (jo != null) {
            if(jo.has("taskId")){
                taskId = trimNull(jo.optString("taskId"));
            }
            if(jo.has("pin")){
                pin = trimNull(jo.optString("pin"));
            }
            if(jo.has("name")){
                name = trimNull(jo.optString("name"));
            }
            if(jo.has("auditStatus")){
                auditStatus = trimNull(jo.optString("auditStatus"));
            }
            if(jo.has("shiftName")){
                shiftName = trimNull(jo.optString("shiftName"));
            }
            if(jo.has("signTime")){
                signTime = trimNull(jo.optString("signTime"));
            }
            if(jo.has("applyTime")){
                applyTime = trimNull(jo.optString("applyTime"));
            }
            if(jo.has("auditNote")){
                auditNote = trimNull(jo.optString("auditNote"));
            }
            if(jo.has("monthSignCount")){
                monthSignCount = trimNull(jo.optString("monthSignCount"));
            }
            if(jo.has("shiftCardValid")){
                shiftCardValid = trimNull(jo.optString("shiftCardValid"));
            }
            if(jo.has("remark")){
                remark = trimNull(jo.optString("remark"));
            }
            if(jo.has("approvePersons")){
                // optJSONArray returns null when the value is not an array, for example a plain
                // string, and in that case the list stays empty.
                JSONArray returnArray  = jo.optJSONArray("approvePersons");
                if(returnArray != null){
                    for (int i = 0; i < returnArray.length(); i++) {
                        // optJSONObject yields null for an element that is not an object, and that
                        // null is still passed to ApproverData and added, so the list always has
                        // one entry per array element.
                        JSONObject returnObject = returnArray.optJSONObject(i);
                        ApproverData approverData = new ApproverData(returnObject);
                        approvePersons.add(approverData);
                    }
                }
            }
            if(jo.has("notifierPersons")){
                // Same pattern as approvePersons: one NotifierData per array element, in array
                // order, with null passed for any element that is not an object.
                JSONArray returnArray  = jo.optJSONArray("notifierPersons");
                if(returnArray != null){
                    for (int i = 0; i < returnArray.length(); i++) {
                        JSONObject returnObject = returnArray.optJSONObject(i);
                        NotifierData notifierData = new NotifierData(returnObject);
                        notifierPersons.add(notifierData);
                    }
                }
            }
            if(jo.has("avatarUrl")){
                avatarUrl = trimNull(jo.optString("avatarUrl"));
            }
            if(jo.has("businessType")){
                businessType = trimNull(jo.optString("businessType"));
            }
            if(jo.has("timeLong")){
                timeLong = trimNull(jo.optString("timeLong"));
            }
            if(jo.has("startTime")){
                startTime = trimNull(jo.optString("startTime"));
            }
            if(jo.has("endTime")){
                endTime = trimNull(jo.optString("endTime"));
            }
        }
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
     * changeTime's result replaces signTime before the checkNull test, so only the first call
     * works on the stored value and each later call hands changeTime its own previous output.
     */
    public String getSignTime() {
        signTime = TimeDifferenceUtil.changeTime(signTime);
        return StringUtils.checkNull(signTime) ? "" : signTime;
    }

    public void setSignTime(String signTime) {
        this.signTime = signTime;
    }

    /**
     * Uses the same write-back as getSignTime, so setApplyTime is the way to put a value back
     * before reading it again.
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

    public String getMonthSignCount() {
        return StringUtils.checkNull(monthSignCount) ? "" : monthSignCount;
    }

    public void setMonthSignCount(String monthSignCount) {
        this.monthSignCount = monthSignCount;
    }

    public String getShiftCardValid() {
        return StringUtils.checkNull(shiftCardValid) ? "" : shiftCardValid;
    }

    public void setShiftCardValid(String shiftCardValid) {
        this.shiftCardValid = shiftCardValid;
    }

    public String getRemark() {
        return StringUtils.checkNull(remark) ? "" : remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * Returns the stored list, so adding to it changes this object. It is null only until pause
     * runs, unless setApprovePersons stored something else.
     */
    public List<ApproverData> getApprovePersons() {
        return approvePersons;
    }

    public void setApprovePersons(List<ApproverData> approvePersons) {
        this.approvePersons = approvePersons;
    }

    public List<NotifierData> getNotifierPersons() {
        return notifierPersons;
    }

    public void setNotifierPersons(List<NotifierData> notifierPersons) {
        this.notifierPersons = notifierPersons;
    }

    public String getAvatarUrl() {
        return StringUtils.checkNull(avatarUrl) ? "" : avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getBusinessType() {
        return StringUtils.checkNull(businessType) ? "" : businessType;
    }

    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }

    /**
     * Unlike the four time getters, timeLong is returned as stored, with no changeTime step.
     */
    public String getTimeLong() {
        return StringUtils.checkNull(timeLong) ? "" : timeLong;
    }

    public void setTimeLong(String timeLong) {
        this.timeLong = timeLong;
    }

    /**
     * startTime and endTime are each rewritten in place by changeTime on every read, in the same
     * way as signTime and applyTime.
     */
    public String getStartTime() {
        startTime = TimeDifferenceUtil.changeTime(startTime);
        return StringUtils.checkNull(startTime) ? "" : startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        endTime = TimeDifferenceUtil.changeTime(endTime);
        return StringUtils.checkNull(endTime) ? "" : endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
