/*
 * Holds one reservation record: meal type id and name, dining hall id and name, order id and order
 * status, all as strings. The constructor copies each of the six keys from a JSONObject only when
 * present, through the inherited trimNull, and leaves missing ones null. Getters return an empty
 * string whenever StringUtils.checkNull flags the field, and setters store values untrimmed.
 */
package com.quanetia.zkbiosecurity.campus.model;

import com.quanetia.zkbiosecurity.campus.util.StringUtils;

import org.json.JSONObject;

public class ReservationRecordData extends BaseData {
    private String mealTypeId;
    private String mealTypeName;
    private String diningHallId;
    private String diningHallName;
    private String orderId;
    private String orderStatus;

    /**
     * A null obj leaves all six fields null. {"orderId":"A1"} sets only orderId, and
     * {"orderStatus":1} stores trimNull("1") because optString turns the number into text.
     */
    public ReservationRecordData(JSONObject obj) {
        super();

        if (obj != null) {
            if (obj.has("mealTypeId")) {
                this.mealTypeId = trimNull(obj.optString("mealTypeId"));
            }
            if (obj.has("mealTypeName")) {
                this.mealTypeName = trimNull(obj.optString("mealTypeName"));
            }
            if (obj.has("diningHallId")) {
                this.diningHallId = trimNull(obj.optString("diningHallId"));
            }
            if (obj.has("diningHallName")) {
                this.diningHallName = trimNull(obj.optString("diningHallName"));
            }
            if (obj.has("orderId")) {
                this.orderId = trimNull(obj.optString("orderId"));
            }
            if (obj.has("orderStatus")) {
                this.orderStatus = trimNull(obj.optString("orderStatus"));
            }
        }
    }

    public String getMealTypeId() {
        return StringUtils.checkNull(mealTypeId) ? "" : mealTypeId;
    }

    public void setMealTypeId(String mealTypeId) {
        this.mealTypeId = mealTypeId;
    }

    public String getMealTypeName() {
        return StringUtils.checkNull(mealTypeName) ? "" : mealTypeName;
    }

    public void setMealTypeName(String mealTypeName) {
        this.mealTypeName = mealTypeName;
    }

    public String getDiningHallId() {
        return StringUtils.checkNull(diningHallId) ? "" : diningHallId;
    }

    public void setDiningHallId(String diningHallId) {
        this.diningHallId = diningHallId;
    }

    public String getDiningHallName() {
        return StringUtils.checkNull(diningHallName) ? "" : diningHallName;
    }

    public void setDiningHallName(String diningHallName) {
        this.diningHallName = diningHallName;
    }

    public String getOrderId() {
        return StringUtils.checkNull(orderId) ? "" : orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    /**
     * Returns the status text exactly as received; this class maps no codes to meanings.
     */
    public String getOrderStatus() {
        return StringUtils.checkNull(orderStatus) ? "" : orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }
}
