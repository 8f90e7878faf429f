/*
 * Holds one row of a team overtime list, filled from a JSON object. The constructor copies each of
 * eight known keys that is present through trimNull into a string field, and absent keys leave
 * their field null. The getters swap in an empty string whenever StringUtils.checkNull flags a
 * field, so display code gets strings rather than nulls. applyTime alone is reformatted on read,
 * through TimeDifferenceUtil.changeTime.
 */
package com.quanetia.zkbiosecurity.campus.model;

import com.quanetia.zkbiosecurity.campus.util.StringUtils;
import com.quanetia.zkbiosecurity.campus.util.TimeDifferenceUtil;

import org.json.JSONObject;

public class TeamOvertimeListData extends BaseData {

    /**
     * Raw values as read from the JSON; the getters do the mapping to an empty string.
     */
    private String taskId;
    private String personPin;
    private String personName;
    private String avatarUrl;
    private String overTimeTypeName;
    private String overTimeLong;
    private String applyTime;
    private String overTime;

    /**
     * A null object leaves every field null. The has checks keep a missing key's field null
     * instead of taking optString's empty default. A non-string value such as the number 2.5
     * arrives as its text "2.5".
     */
    public TeamOvertimeListData(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        if (jsonObject.has("taskId")) {
            taskId = trimNull(jsonObject.optString("taskId"));
        }
        if (jsonObject.has("personPin")) {
            personPin = trimNull(jsonObject.optString("personPin"));
        }
        if (jsonObject.has("personName")) {
            personName = trimNull(jsonObject.optString("personName"));
        }
        if (jsonObject.has("avatarUrl")) {
            avatarUrl = trimNull(jsonObject.optString("avatarUrl"));
        }
        if (jsonObject.has("overTimeTypeName")) {
            overTimeTypeName = trimNull(jsonObject.optString("overTimeTypeName"));
        }
        if (jsonObject.has("overTimeLong")) {
            overTimeLong = trimNull(jsonObject.optString("overTimeLong"));
        }
        if (jsonObject.has("applyTime")) {
            applyTime = trimNull(jsonObject.optString("applyTime"));
        }
        if (jsonObject.has("overTime")) {
            overTime = trimNull(jsonObject.optString("overTime"));
        }
    }

    public String getTaskId() {
        return StringUtils.checkNull(taskId) ? "" : taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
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

    public String getAvatarUrl() {
        return StringUtils.checkNull(avatarUrl) ? "" : avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getOverTimeTypeName() {
        return StringUtils.checkNull(overTimeTypeName) ? "" : overTimeTypeName;
    }

    public void setOverTimeTypeName(String overTimeTypeName) {
        this.overTimeTypeName = overTimeTypeName;
    }

    public String getOverTimeLong() {
        return StringUtils.checkNull(overTimeLong) ? "" : overTimeLong;
    }

    public void setOverTimeLong(String overTimeLong) {
        this.overTimeLong = overTimeLong;
    }

    public String getOverTime() {
        return StringUtils.checkNull(overTime) ? "" : overTime;
    }

    public void setOverTime(String overTime) {
        this.overTime = overTime;
    }

    /**
     * The converted value is written back into the field before the check, so each call runs
     * changeTime on the previous call's output rather than on the raw JSON text. setApplyTime puts
     * a raw value back.
     */
    public String getApplyTime() {
        applyTime = TimeDifferenceUtil.changeTime(applyTime);
        return StringUtils.checkNull(applyTime) ? "" : applyTime;
    }

    public void setApplyTime(String applyTime) {
        this.applyTime = applyTime;
    }

}
