/*
 * Builds one entry of a team leave list from a JSON object by copying nine keys into String
 * fields, each only when its key is present, so missing keys leave nulls. Every getter returns ""
 * when StringUtils.checkNull is true. getApplyTime also passes the stored value through
 * TimeDifferenceUtil.changeTime and keeps the result. Leave type and leave length each have two
 * getter/setter pairs whose names differ only in capitalisation, and both pairs read and write the
 * same field.
 */
package com.quanetia.zkbiosecurity.campus.model;

import com.quanetia.zkbiosecurity.campus.util.StringUtils;
import com.quanetia.zkbiosecurity.campus.util.TimeDifferenceUtil;

import org.json.JSONObject;

//请假
public class TeamLeaveListData extends  BaseData {
    private String taskId;
    private String personPin;
    private String personName;
    private String avatarUrl;
    private String leaveTypeName;
    private String leaveLong;
    private String applyTime;
    private String startDatetime;
    private String endDatetime;

    /**
     * A null jo leaves all fields null; optString turns a numeric value such as 2 into the text
     * "2" before trimNull runs.
     */
    public TeamLeaveListData(JSONObject jo) {
        if (jo != null) {
            if(jo.has("taskId")){
                taskId = trimNull(jo.optString("taskId"));
            }
            if(jo.has("personPin")){
                personPin = trimNull(jo.optString("personPin"));
            }
            if(jo.has("personName")){
                personName = trimNull(jo.optString("personName"));
            }
            if(jo.has("avatarUrl")){
                avatarUrl = trimNull(jo.optString("avatarUrl"));
            }
            if(jo.has("leaveTypeName")){
                leaveTypeName = trimNull(jo.optString("leaveTypeName"));
            }
            if(jo.has("leaveLong")){
                leaveLong = trimNull(jo.optString("leaveLong"));
            }
            if(jo.has("applyTime")){
                applyTime = trimNull(jo.optString("applyTime"));
            }
            if(jo.has("startDatetime")){
                startDatetime = trimNull(jo.optString("startDatetime"));
            }
            if(jo.has("endDatetime")){
                endDatetime = trimNull(jo.optString("endDatetime"));
            }
        }
    }

    public String getTaskId() {
        return StringUtils.checkNull(taskId)?"":taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getPersonName() {
        return  StringUtils.checkNull(personName)?"":personName;
    }

    public void setPersonName(String personName) {
        this.personName = personName;
    }

    public String getPersonPin() {
        return StringUtils.checkNull(personPin)?"":personPin;
    }

    public void setPersonPin(String personPin) {
        this.personPin = personPin;
    }

    public String getAvatarUrl() {
        return StringUtils.checkNull(avatarUrl)?"":avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    /**
     * Lower-case twin of getLeaveTypeName: a value stored through either setter is returned by
     * both getters.
     */
    public String getleaveTypeName() {
        return StringUtils.checkNull(leaveTypeName)?"":leaveTypeName;
    }

    public void setleaveTypeName(String leaveTypeName) {
        this.leaveTypeName = leaveTypeName;
    }

    /**
     * Reads the same field as getLeaveLong, so the two always return the same text.
     */
    public String getleaveLong() {
        return StringUtils.checkNull(leaveLong)?"":leaveLong;
    }

    public void setleaveLong(String leaveLong) {
        this.leaveLong = leaveLong;
    }

    public String getLeaveTypeName() {
        return StringUtils.checkNull(leaveTypeName)?"":leaveTypeName;
    }

    public void setLeaveTypeName(String leaveTypeName) {
        this.leaveTypeName = leaveTypeName;
    }

    public String getLeaveLong() {
        return StringUtils.checkNull(leaveLong)?"":leaveLong;
    }

    public void setLeaveLong(String leaveLong) {
        this.leaveLong = leaveLong;
    }

    /**
     * Overwrites applyTime with changeTime's result on each call, so a second call hands
     * changeTime its own earlier output rather than the value from the JSON; setApplyTime stores a
     * new value to start from.
     */
    public String getApplyTime() {

        applyTime = TimeDifferenceUtil.changeTime(applyTime);
        return StringUtils.checkNull(applyTime)?"":applyTime;
    }

    public void setApplyTime(String applyTime) {
        this.applyTime = applyTime;
    }

    public String getStartDatetime() {
        return StringUtils.checkNull(startDatetime)?"":startDatetime;
    }

    /**
     * Despite its spelling, this is the only setter for startDatetime; the constructor fills that
     * field directly from the "startDatetime" key.
     */
    public void setStartDateime(String startDateime) {
        this.startDatetime = startDateime;
    }

    public String getEndDatetime() {
        return StringUtils.checkNull(endDatetime)?"":endDatetime;
    }

    public void setEndDatetime(String endDatetime) {
        this.endDatetime = endDatetime;
    }
}
