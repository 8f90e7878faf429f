/*
 * Builds a read model of one team business record from a JSON object by copying each of eight
 * keys, through trimNull, into a String field only when that key is present, so an absent key
 * leaves its field null. Getters substitute "" whenever StringUtils.checkNull is true, while
 * setters store whatever they are given. getApplyTime is the only getter that transforms its
 * value, passing it through TimeDifferenceUtil.changeTime on each call.
 */
package com.quanetia.zkbiosecurity.campus.model;

import com.quanetia.zkbiosecurity.campus.util.StringUtils;
import com.quanetia.zkbiosecurity.campus.util.TimeDifferenceUtil;

import org.json.JSONObject;

public class TeamBusinessData extends BaseData{
    private String taskId;
    private String personName;
    private String personPin;
    private String avatarUrl;
    /**
     * Kept as the server's text rather than parsed to a number, so getTimeLong returns it
     * unchanged apart from the "" substitution.
     */
    private String timeLong;
    private String startDatetime;
    private String endDatetime;
    private String applyTime;

    /**
     * A null jo leaves every field null; optString turns a non-string JSON value such as the
     * number 8 into the text "8" before trimNull sees it.
     */
    public TeamBusinessData(JSONObject jo) {
        if (jo != null) {
            if(jo.has("taskId")){
                taskId = trimNull(jo.optString("taskId"));
            }
            if(jo.has("personName")){
                personName = trimNull(jo.optString("personName"));
            }
            if(jo.has("personPin")){
                personPin = trimNull(jo.optString("personPin"));
            }
            if(jo.has("avatarUrl")){
                avatarUrl = trimNull(jo.optString("avatarUrl"));
            }
            if(jo.has("timeLong")){
                timeLong = trimNull(jo.optString("timeLong"));
            }
            if(jo.has("startDatetime")){
                startDatetime = trimNull(jo.optString("startDatetime"));
            }
            if(jo.has("endDatetime")){
                endDatetime = trimNull(jo.optString("endDatetime"));
            }
            if(jo.has("applyTime")){
                applyTime = trimNull(jo.optString("applyTime"));
            }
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
        return StringUtils.checkNull(avatarUrl)?"":avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getTimeLong() {
        return StringUtils.checkNull(timeLong)?"":timeLong;
    }

    public void setTimeLong(String timeLong) {
        this.timeLong = timeLong;
    }

    public String getStartDatetime() {
        return StringUtils.checkNull(startDatetime)?"":startDatetime;
    }

    public void setStartDatetime(String startDatetime) {
        this.startDatetime = startDatetime;
    }

    public String getEndDatetime() {
        return StringUtils.checkNull(endDatetime)?"":endDatetime;
    }

    public void setEndDatetime(String endDatetime) {
        this.endDatetime = endDatetime;
    }

    /**
     * The result of changeTime is written back into applyTime before the checkNull test, so only
     * the first call works on the stored value and each later call hands changeTime its own
     * previous output; setApplyTime puts a value back in place.
     */
    public String getApplyTime() {

        applyTime = TimeDifferenceUtil.changeTime(applyTime);
        return StringUtils.checkNull(applyTime)?"":applyTime;
    }

    public void setApplyTime(String applyTime) {
        this.applyTime = applyTime;
    }
}
