/*
 * Builds one row of a team overtime-hours list from a JSON object by copying each of seven keys,
 * through trimNull, into a String field only when it is present. A null object or a missing key
 * leaves the field null. Getters return "" whenever StringUtils.checkNull is true, while setters
 * store any value including null, so absent data becomes empty text only at read time. No value is
 * parsed or reformatted, so counts and lengths stay as text.
 */
package com.quanetia.zkbiosecurity.campus.model;

import com.quanetia.zkbiosecurity.campus.util.StringUtils;

import org.json.JSONObject;

public class TeamOvertimeHourListData extends BaseData {
    private String taskId;
    private String personPin;
    private String personName;
    private String avatarUrl;
    private String overTimeTypeName;
    /**
     * Kept as text, like overTimeCount below, so callers must parse both values before doing any
     * arithmetic; an absent value reads back as "".
     */
    private String overTimeLong;
    private String overTimeCount;

    /**
     * Reads every key directly in the constructor, so later changes come only through the setters;
     * optString turns a number such as 3 into the text "3".
     */
    public TeamOvertimeHourListData(JSONObject jo) {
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
            if(jo.has("overTimeTypeName")){
                overTimeTypeName = trimNull(jo.optString("overTimeTypeName"));
            }
            if(jo.has("overTimeLong")){
                overTimeLong = trimNull(jo.optString("overTimeLong"));
            }
            if(jo.has("overTimeCount")){
                overTimeCount = trimNull(jo.optString("overTimeCount"));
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

    public String getOverTimeCount() {
        return StringUtils.checkNull(overTimeCount) ? "" : overTimeCount;
    }

    public void setOverTimeCount(String overTimeCount) {
        this.overTimeCount = overTimeCount;
    }
}
