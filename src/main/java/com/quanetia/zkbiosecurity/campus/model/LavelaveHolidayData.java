/*
 * Holds a leave-day balance read from JSON: a flag plus the total, approvedDay, useDay and lessDay
 * values. The constructor passes obj to BaseData's two-argument constructor and assigns nothing
 * itself. The overridden pause runs BaseData's pause first and then copies each key that is
 * present through trimNull.
 */
package com.quanetia.zkbiosecurity.campus.model;

import org.json.JSONObject;

public class LavelaveHolidayData extends BaseData {

    private boolean isLaveHoliday;// 是否是请假假期
    private String total;// 总共多少天
    private String approvedDay;
    private String useDay;
    private String lessDay;// 可用多少天

    public LavelaveHolidayData(JSONObject obj) {
        super(obj, false);
    }

    @Override
    public void pause(JSONObject obj) {
        // BaseData's handling of obj runs before this class reads its own keys; removing this call
        // would skip that handling.
        super.pause(obj);
        // Keys absent from obj leave earlier values in place, so two calls with partial objects
        // merge their fields.
        if (obj != null) {
            if (obj.has("isLaveHoliday")) {
                // parseBoolean yields true only for "true" in any letter case; "1", "yes" or an
                // empty string all give false.
                isLaveHoliday = Boolean.parseBoolean(trimNull(obj.optString("isLaveHoliday")));
            }
            if (obj.has("total")) {
                total = trimNull(obj.optString("total"));
            }
            if (obj.has("approvedDay")) {
                approvedDay = trimNull(obj.optString("approvedDay"));
            }
            if (obj.has("useDay")) {
                useDay = trimNull(obj.optString("useDay"));
            }
            if (obj.has("lessDay")) {
                lessDay = trimNull(obj.optString("lessDay"));
            }

        }
    }

    public boolean isLaveHoliday() {
        return isLaveHoliday;
    }

    public void setLaveHoliday(boolean isLaveHoliday) {
        this.isLaveHoliday = isLaveHoliday;
    }

    /**
     * Getters here return the field as stored, so a key that pause never saw reads back as null.
     * This differs from the "" fallback in InvitedLogData and LeaveTypeData.
     */
    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getApprovedDay() {
        return approvedDay;
    }

    public void setApprovedDay(String approvedDay) {
        this.approvedDay = approvedDay;
    }

    public String getUseDay() {
        return useDay;
    }

    public void setUseDay(String useDay) {
        this.useDay = useDay;
    }

    public String getLessDay() {
        return lessDay;
    }

    public void setLessDay(String lessDay) {
        this.lessDay = lessDay;
    }

}
