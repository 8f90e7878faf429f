/*
 * Holds the full detail of one report event: the fields of a report row plus device, card, reader
 * and verify-mode names. The constructor hands the JSON object to BaseData with a false flag.
 * pause calls super.pause first, then copies each of thirteen keys that is present through
 * trimNull. Getters map StringUtils.checkNull-flagged values to an empty string, and eventTime is
 * returned as stored, with no changeTime reformatting.
 */
package com.quanetia.zkbiosecurity.campus.model;

import com.quanetia.zkbiosecurity.campus.util.StringUtils;

import org.json.JSONObject;

public class ViewReportDetailData extends BaseData {

    /**
     * Every field holds the text optString produced, so a numeric id of 17 arrives as "17".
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
    private String devName;
    private String cardNo;
    private String readerName;
    private String verifyModeName;


    /**
     * Parsing of this class's own fields happens in pause; the false flag goes on to BaseData
     * unchanged.
     */
    public ViewReportDetailData(JSONObject jsonObject) {
        super(jsonObject,false);
    }

    public void pause(JSONObject jsonObject) {
        // super.pause runs before the null check, so BaseData sees the object, null included,
        // before any field here is set.
        super.pause(jsonObject);
        if (jsonObject == null) {
            return;
        }
        // A key overwrites its field only when present. Calling pause again with a smaller object
        // keeps older values, so a payload without cardNo leaves the previous cardNo in place.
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
        if (jsonObject.has("devName")) {
            devName = trimNull(jsonObject.optString("devName"));
        }
        if (jsonObject.has("cardNo")) {
            cardNo = trimNull(jsonObject.optString("cardNo"));
        }
        if (jsonObject.has("readerName")) {
            readerName = trimNull(jsonObject.optString("readerName"));
        }
        if (jsonObject.has("verifyModeName")) {
            verifyModeName = trimNull(jsonObject.optString("verifyModeName"));
        }
    }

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
     * Returned without TimeDifferenceUtil.changeTime, unlike ViewReportData.getEventTime, so the
     * text is exactly what was stored.
     */
    public String getEventTime() {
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

    public String getDevName() {
        return StringUtils.checkNull(devName) ? "" : devName;
    }

    public void setDevName(String devName) {
        this.devName = devName;
    }

    public String getCardNo() {
        return StringUtils.checkNull(cardNo) ? "" : cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getReaderName() {
        return StringUtils.checkNull(readerName) ? "" : readerName;
    }

    public void setReaderName(String readerName) {
        this.readerName = readerName;
    }

    public String getVerifyModeName() {
        return StringUtils.checkNull(verifyModeName) ? "" : verifyModeName;
    }

    public void setVerifyModeName(String verifyModeName) {
        this.verifyModeName = verifyModeName;
    }
}
