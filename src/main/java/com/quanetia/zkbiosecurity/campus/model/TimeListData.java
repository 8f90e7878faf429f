/*
 * Stores a start and end time string, built either directly or from a JSON object. An absent key
 * leaves the matching field null, and the getters swap a checkNull-flagged value for "".
 */
package com.quanetia.zkbiosecurity.campus.model;

import com.quanetia.zkbiosecurity.campus.util.StringUtils;

import org.json.JSONObject;

/**
 * One occupied time range, "yyyy-MM-dd HH:mm" start and end.
 */
public class TimeListData extends BaseData {
    private String startDate;
    private String endDate;

    /**
     * Takes the strings as given; nothing checks them against the yyyy-MM-dd HH:mm layout.
     */
    public TimeListData(String startDate, String endDate) {
        this.startDate = startDate;
        this.endDate = endDate;
    }

    public TimeListData(JSONObject obj) {
        // A null object leaves both fields null rather than throwing.
        if (obj != null) {
            if (obj.has("startDate")) {
                this.startDate = trimNull(obj.optString("startDate"));
            }
            if (obj.has("endDate")) {
                this.endDate = trimNull(obj.optString("endDate"));
            }
        }
    }

    public String getStartDate() {
        return StringUtils.checkNull(startDate) ? "" : startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return StringUtils.checkNull(endDate) ? "" : endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }
}
