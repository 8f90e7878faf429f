/*
 * Holds one door event record read from a JSON object. The constructor copies each key that is
 * present, and every value except eventNo is passed through trimNull. Only four getters apply the
 * empty-string fallback: id, event name, event time and door name. All the others return the
 * stored value as is, so they can return null.
 */
package com.quanetia.zkbiosecurity.campus.model;

import com.quanetia.zkbiosecurity.campus.util.StringUtils;

import org.json.JSONObject;

public class DoorHistoryData extends BaseData {
    private String id;
    private String eventNo;
    private String eventName;
    private String eventTime;
    private String eventLevel;
    private String doorName;
    private String personPin;
    private String personName;

    private String areaName;
    private String personLastName;
    private String devName;
    private String cardNo;
    private String readerName;
    private String verifyModeName;

    public DoorHistoryData(JSONObject jsonObject) {
        if (jsonObject != null) {
            if (jsonObject.has("id"))
                this.id = trimNull(jsonObject.optString("id"));

            if (jsonObject.has("eventNo"))
                this.eventNo = jsonObject.optString("eventNo");

            if (jsonObject.has("eventName"))
                this.eventName = trimNull(jsonObject.optString("eventName"));

            if (jsonObject.has("eventTime"))
                this.eventTime = trimNull(jsonObject.optString("eventTime"));

            if (jsonObject.has("eventLevel"))
                this.eventLevel = trimNull(jsonObject.optString("eventLevel"));

            if (jsonObject.has("doorName"))
                this.doorName = trimNull(jsonObject.optString("doorName"));

            if (jsonObject.has("personPin"))
                this.personPin = trimNull(jsonObject.optString("personPin"));

            if (jsonObject.has("personName"))
                this.personName = trimNull(jsonObject.optString("personName"));

            if (jsonObject.has("areaName"))
                this.areaName = trimNull(jsonObject.optString("areaName"));

            if (jsonObject.has("personLastName"))
                this.personLastName = trimNull(jsonObject.optString("personLastName"));

            if (jsonObject.has("devName"))
                this.devName = trimNull(jsonObject.optString("devName"));

            if (jsonObject.has("cardNo"))
                this.cardNo = trimNull(jsonObject.optString("cardNo"));

            if (jsonObject.has("readerName"))
                this.readerName = trimNull(jsonObject.optString("readerName"));

            if (jsonObject.has("verifyModeName"))
                this.verifyModeName = trimNull(jsonObject.optString("verifyModeName"));
        }
    }

    public String getId() {
        return StringUtils.checkNull(id) ? "" : id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getEventNo() {
        // This has no fallback: it is null when the key was absent and raw optString text
        // otherwise, so callers must handle null.
        return eventNo;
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

    public String getEventTime() {
        return StringUtils.checkNull(eventTime) ? "" : eventTime;
    }

    public void setEventTime(String eventTime) {
        this.eventTime = eventTime;
    }

    public String getEventLevel() {
        // This returns null when "eventLevel" was absent. Any comparison on the level must check
        // for null first.
        return eventLevel;
    }

    public void setEventLevel(String eventLevel) {
        this.eventLevel = eventLevel;
    }

    public String getDoorName() {
        return StringUtils.checkNull(doorName) ? "" : doorName;
    }

    public void setDoorName(String doorName) {
        this.doorName = doorName;
    }

    public String getPersonPin() {
        // From here to the end of the class, each getter returns its field directly. Any of these
        // values is null when its key was missing from the JSON, or when a setter stored null.
        return personPin;
    }

    public void setPersonPin(String personPin) {
        this.personPin = personPin;
    }

    public String getPersonName() {
        // A person's display name, when needed, has to be built by the caller from personName and
        // personLastName, and each part may be null.
        return personName;
    }

    public void setPersonName(String personName) {
        this.personName = personName;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getPersonLastName() {
        return personLastName;
    }

    public void setPersonLastName(String personLastName) {
        this.personLastName = personLastName;
    }

    public String getDevName() {
        return devName;
    }

    public void setDevName(String devName) {
        this.devName = devName;
    }

    public String getCardNo() {
        // The card number is kept as a string, which preserves any leading zeros exactly as they
        // were received.
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getReaderName() {
        return readerName;
    }

    public void setReaderName(String readerName) {
        this.readerName = readerName;
    }

    public String getVerifyModeName() {
        // The verify mode arrives as a ready-made name string rather than a code, and this class
        // does no lookup on it.
        return verifyModeName;
    }

    public void setVerifyModeName(String verifyModeName) {
        this.verifyModeName = verifyModeName;
    }
}
