/*
 * Model for one reservation time slot read from its JSON object, plus a selection flag that is set
 * only from code.
 */
package com.quanetia.zkbiosecurity.campus.model;

import org.json.JSONObject;

public class BusDailyData extends BaseData {
    private String reservationTime;

    private boolean reserved;

    private String reservedCount;

    /**
     * Not read from JSON: it starts false and changes only through setSelector.
     */
    private boolean isSelector;

    public BusDailyData(JSONObject obj) {
        if (obj != null) {
            if (obj.has("reservationTime")) {
                this.reservationTime = trimNull(obj.optString("reservationTime"));
            }
            if (obj.has("reserved")) {
                // optBoolean yields false when the value cannot be read as a boolean.
                this.reserved = obj.optBoolean("reserved");
            }
            if (obj.has("reservedCount")) {
                this.reservedCount = trimNull(obj.optString("reservedCount"));
            }
        }
    }

    /**
     * Getters here return the raw fields with no "" fallback, so absent string keys read back as
     * null.
     */
    public String getReservationTime() {
        return reservationTime;
    }

    public void setReservationTime(String reservationTime) {
        this.reservationTime = reservationTime;
    }

    public boolean isReserved() {
        return reserved;
    }

    public void setReserved(boolean reserved) {
        this.reserved = reserved;
    }

    public String getReservedCount() {
        return reservedCount;
    }

    public void setReservedCount(String reservedCount) {
        this.reservedCount = reservedCount;
    }

    public boolean isSelector() {
        return isSelector;
    }

    public void setSelector(boolean selector) {
        isSelector = selector;
    }
}
