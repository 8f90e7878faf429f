/*
 * Holds one event row of a report view, parsed from a JSON object in the constructor. Each of ten
 * keys that is present is copied through trimNull into its string field; absent keys, or a null
 * object, leave the fields null. Every getter turns a StringUtils.checkNull-flagged value into an
 * empty string. getEventTime first reformats the stored time with TimeDifferenceUtil.changeTime.
 */
package com.quanetia.zkbiosecurity.campus.model;

import com.quanetia.zkbiosecurity.campus.util.StringUtils;
import com.quanetia.zkbiosecurity.campus.util.TimeDifferenceUtil;

import org.json.JSONObject;

public class ViewReportData extends BaseData {

    /**
     * Identifiers are kept as text even when the JSON holds numbers, so id 17 is stored as "17".
     */
    private String id;
    private String eventNo;
    private String eventName;
    private String eventTime;
    private String doorName;
    private String personPin;
    private String personName;
    private String areaName;
    private String personLastName;
    private String eventLevel;

    /**
     * BaseData's no-argument constructor runs implicitly, so BaseData receives nothing from this
     * object. The has checks keep absent keys null instead of taking optString's empty default.
     */
    public ViewReportData(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        if (jsonObject.has("id")) {
            id = trimNull(jsonObject.optString("id"));
        }
        if (jsonObject.has("eventNo")) {
            eventNo = trimNull(jsonObject.optString("eventNo"));
        }
        if (jsonObject.has("eventName")) {
            eventName = trimNull(jsonObject.optString("eventName"));
        }
        if (jsonObject.has("eventTime")) {
            eventTime = trimNull(jsonObject.optString("eventTime"));
        }
        if (jsonObject.has("doorName")) {
            doorName = trimNull(jsonObject.optString("doorName"));
        }
        if (jsonObject.has("personPin")) {
            personPin = trimNull(jsonObject.optString("personPin"));
        }
        if (jsonObject.has("personName")) {
            personName = trimNull(jsonObject.optString("personName"));
        }
        if (jsonObject.has("areaName")) {
            areaName = trimNull(jsonObject.optString("areaName"));
        }
        if (jsonObject.has("personLastName")) {
            personLastName = trimNull(jsonObject.optString("personLastName"));
        }
        if (jsonObject.has("eventLevel")) {
            eventLevel = trimNull(jsonObject.optString("eventLevel"));
        }
    }

    /**
     * Returns an empty string rather than null when checkNull flags the id, so callers need no
     * null check before using it.
     */
    public String getId() {
        return StringUtils.checkNull(id) ? "" : id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getEventNo() {
        return StringUtils.checkNull(eventNo) ? "" : eventNo;
    }

    public void setEventNo(String eventNo) {
        this.eventNo = eventNo;
    }

    public String getEventName() {
        return StringUtils.checkNull(eventName) ? "" : eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    /**
     * The reformatted time is saved into eventTime, so each call applies changeTime to the
     * previous call's output. setEventTime puts a raw value back.
     */
    public String getEventTime() {
        eventTime = TimeDifferenceUtil.changeTime(eventTime);
        return StringUtils.checkNull(eventTime) ? "" : eventTime;
    }

    public void setEventTime(String eventTime) {
        this.eventTime = eventTime;
    }

    public String getDoorName() {
        return StringUtils.checkNull(doorName) ? "" : doorName;
    }

    public void setDoorName(String doorName) {
        this.doorName = doorName;
    }

    public String getPersonPin() {
        return StringUtils.checkNull(personPin) ? "" : personPin;
    }

    public void setPersonPin(String personPin) {
        this.personPin = personPin;
    }

    public String getPersonName() {
        return StringUtils.checkNull(personName) ? "" : personName;
    }

    public void setPersonName(String personName) {
        this.personName = personName;
    }

    public String getAreaName() {
        return StringUtils.checkNull(areaName) ? "" : areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getPersonLastName() {
        return StringUtils.checkNull(personLastName) ? "" : personLastName;
    }

    public void setPersonLastName(String personLastName) {
        this.personLastName = personLastName;
    }

    public String getEventLevel() {
        return StringUtils.checkNull(eventLevel) ? "" : eventLevel;
    }

    public void setEventLevel(String eventLevel) {
        this.eventLevel = eventLevel;
    }
}
