/*
 * Carries today's start and end work times, their statuses and a duration string, parsed from a
 * JSON object. The constructor passes the object to BaseData with a false flag. pause first calls
 * super.pause, then copies each of the five keys that is present through trimNull. None of the
 * getters maps null to an empty string, so absent keys reach the caller as null.
 */
package com.quanetia.zkbiosecurity.campus.model;

import com.quanetia.zkbiosecurity.campus.util.TimeDifferenceUtil;

import org.json.JSONObject;

public class TodayWorkTimeData extends BaseData {

    private String startWorkTime;
    private String startWorkStatus;
    private String endWorkTime;
    private String endWorkStatus;
    private String timeLong;

    public TodayWorkTimeData(JSONObject jsonObject) {
        super(jsonObject,false);
    }

    public void pause(JSONObject jsonObject) {
        super.pause(jsonObject);
        if (jsonObject == null) {
            return;
        }
        if (jsonObject.has("startWorkTime")) {
            startWorkTime = trimNull(jsonObject.optString("startWorkTime"));
        }
        if (jsonObject.has("startWorkStatus")) {
            startWorkStatus = trimNull(jsonObject.optString("startWorkStatus"));
        }
        if (jsonObject.has("endWorkTime")) {
            endWorkTime = trimNull(jsonObject.optString("endWorkTime"));
        }
        if (jsonObject.has("endWorkStatus")) {
            endWorkStatus = trimNull(jsonObject.optString("endWorkStatus"));
        }
        if (jsonObject.has("timeLong")) {
            timeLong = trimNull(jsonObject.optString("timeLong"));
        }
    }

    /**
     * Stores changeTime's result back into the field, so repeated calls apply the conversion again
     * to its own output. The value is returned with no null check.
     */
    public String getStartWorkTime() {
        startWorkTime = TimeDifferenceUtil.changeTime(startWorkTime);
        return startWorkTime;
    }

    public void setStartWorkTime(String startWorkTime) {
        this.startWorkTime = startWorkTime;
    }

    public String getStartWorkStatus() {
        return startWorkStatus;
    }

    public void setStartWorkStatus(String startWorkStatus) {
        this.startWorkStatus = startWorkStatus;
    }

    /**
     * Same write-back as getStartWorkTime, applied to the end time.
     */
    public String getEndWorkTime() {
        endWorkTime = TimeDifferenceUtil.changeTime(endWorkTime);
        return endWorkTime;
    }

    public void setEndWorkTime(String endWorkTime) {
        this.endWorkTime = endWorkTime;
    }

    public String getEndWorkStatus() {
        return endWorkStatus;
    }

    public void setEndWorkStatus(String endWorkStatus) {
        this.endWorkStatus = endWorkStatus;
    }

    public String getTimeLong() {
        return timeLong;
    }

    public void setTimeLong(String timeLong) {
        this.timeLong = timeLong;
    }
}
