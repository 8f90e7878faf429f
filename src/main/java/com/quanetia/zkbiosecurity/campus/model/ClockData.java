/*
 * Holds one attendance clock record read from a JSON object, with every value kept as a string.
 * The constructor copies only the keys that are present. Any field left unset stays null, and its
 * getter then turns it into an empty string.
 */
package com.quanetia.zkbiosecurity.campus.model;

import com.quanetia.zkbiosecurity.campus.util.StringUtils;

import org.json.JSONObject;

public class ClockData extends BaseData {
    private String pin;
    private String name;
    private String lastName;
    private String deptCode;
    private String deptName;
    private String time;
    private String date;
    private String mark;
    private String attPlace;//考勤地点

    /**
     * A null object leaves every field null. A key that is present is passed through trimNull
     * before it is stored, so absent and present-but-blank keys may end up stored differently.
     */
    public ClockData(JSONObject jsonObject) {
        if (jsonObject != null) {
            if (jsonObject.has("pin"))
                this.pin = trimNull(jsonObject.optString("pin"));

            if (jsonObject.has("name"))
                this.name = trimNull(jsonObject.optString("name"));

            if (jsonObject.has("lastName"))
                this.lastName = trimNull(jsonObject.optString("lastName"));

            if (jsonObject.has("deptCode"))
                this.deptCode = trimNull(jsonObject.optString("deptCode"));

            if (jsonObject.has("deptName"))
                this.deptName = trimNull(jsonObject.optString("deptName"));

            if (jsonObject.has("time"))
                this.time = trimNull(jsonObject.optString("time"));

            if (jsonObject.has("date"))
                this.date = trimNull(jsonObject.optString("date"));

            if (jsonObject.has("mark"))
                this.mark = trimNull(jsonObject.optString("mark"));

            if (jsonObject.has("attPlace"))
                this.attPlace = trimNull(jsonObject.optString("attPlace"));
        }
    }

    public String getPin() {
        // Every getter in this class follows the same pattern: it returns an empty string whenever
        // StringUtils.checkNull flags the field, and otherwise returns the field unchanged, so
        // callers never receive null here.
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

    public String getLastName() {
        return StringUtils.checkNull(lastName) ? "" : lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getDeptCode() {
        return StringUtils.checkNull(deptCode) ? "" : deptCode;
    }

    public void setDeptCode(String deptCode) {
        this.deptCode = deptCode;
    }

    public String getDeptName() {
        return StringUtils.checkNull(deptName) ? "" : deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getTime() {
        // The time and date are kept as separate strings exactly as received. Nothing here parses
        // or combines them, so any formatting or ordering is left to the caller.
        return StringUtils.checkNull(time) ? "" : time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getDate() {
        return StringUtils.checkNull(date) ? "" : date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getMark() {
        return StringUtils.checkNull(mark) ? "" : mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public String getAttPlace() {
        return StringUtils.checkNull(attPlace) ? "" : attPlace;
    }

    public void setAttPlace(String attPlace) {
        this.attPlace = attPlace;
    }
}
