/*
 * Holds one fixed-car extension record parsed from a JSON object: the person's name parts, plate
 * number, car type name and id, start and end times, warning days, status, parking lot and area.
 * The constructor copies each of the twelve keys that is present through BaseData's trimNull into
 * a string field, leaving absent ones null. Getters substitute an empty string when
 * StringUtils.checkNull flags a field. The start and end time getters first overwrite their field
 * with the output of TimeDifferenceUtil.changeTime, so the stored times change on the first read.
 */
package com.quanetia.zkbiosecurity.campus.model;

import com.quanetia.zkbiosecurity.campus.util.StringUtils;
import com.quanetia.zkbiosecurity.campus.util.TimeDifferenceUtil;

import org.json.JSONObject;

/**
 * Fixed car extension data
 */

public class FixedCarExtensionData extends BaseData {
    private String id;//固定车延期id
    private String persName;//固定车的人员名字
    private String persLastName;//固定车的人员姓氏
    private String carNumber;//车牌号
    private String carTypeName;//车辆类型名称
    private String startTime;//开始时间
    private String endTime;//结束时间
    private String warnDays;//预警天数
    private String status;//状态
    private String parkingLot;//所属停车场
    private String carTypeId;//车辆类型
    private String parkCarArea;//车辆所属区域

    public String getId() {
        return StringUtils.checkNull(id) ? "" : id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPersName() {
        return StringUtils.checkNull(persName) ? "" : persName;
    }

    public void setPersName(String persName) {
        this.persName = persName;
    }

    /**
     * The family name is kept apart from persName, and no getter joins the two, so display code
     * must combine them itself; either part may come back as "".
     */
    public String getPersLastName() {
        return StringUtils.checkNull(persLastName) ? "" : persLastName;
    }

    public void setPersLastName(String persLastName) {
        this.persLastName = persLastName;
    }

    public String getCarNumber() {
        return StringUtils.checkNull(carNumber) ? "" : carNumber;
    }

    public void setCarNumber(String carNumber) {
        this.carNumber = carNumber;
    }

    public String getCarTypeName() {
        return StringUtils.checkNull(carTypeName) ? "" : carTypeName;
    }

    public void setCarTypeName(String carTypeName) {
        this.carTypeName = carTypeName;
    }

    /**
     * The converted value is written back into startTime, so a second call passes the already
     * converted text through changeTime again. Read the time once, or reset it with setStartTime,
     * if the raw value matters.
     */
    public String getStartTime() {
        startTime = TimeDifferenceUtil.changeTime(startTime);
        return StringUtils.checkNull(startTime) ? "" : startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    /**
     * This works the same way as getStartTime, with the converted text replacing endTime on each
     * call. A start and end pair read in the same order are both converted before comparison only
     * if both getters have been called.
     */
    public String getEndTime() {
        endTime = TimeDifferenceUtil.changeTime(endTime);
        return StringUtils.checkNull(endTime) ? "" : endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    /**
     * The warning-day count is kept as text. Callers wanting a number must parse the result and
     * handle the "" returned for a flagged value.
     */
    public String getWarnDays() {
        return StringUtils.checkNull(warnDays) ? "" : warnDays;
    }

    public void setWarnDays(String warnDays) {
        this.warnDays = warnDays;
    }

    public String getStatus() {
        return StringUtils.checkNull(status) ? "" : status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getParkingLot() {
        return StringUtils.checkNull(parkingLot) ? "" : parkingLot;
    }

    public void setParkingLot(String parkingLot) {
        this.parkingLot = parkingLot;
    }

    public String getCarTypeId() {
        return StringUtils.checkNull(carTypeId) ? "" : carTypeId;
    }

    public void setCarTypeId(String carTypeId) {
        this.carTypeId = carTypeId;
    }

    public String getParkCarArea() {
        return StringUtils.checkNull(parkCarArea) ? "" : parkCarArea;
    }

    public void setParkCarArea(String parkCarArea) {
        this.parkCarArea = parkCarArea;
    }

    /**
     * Each field is set only when has finds its key, so a partial JSON object yields a partially
     * filled record with nulls elsewhere. optString renders numeric values such as a warnDays of 7
     * as "7", and a null argument leaves all fields null.
     */
    public FixedCarExtensionData(JSONObject jsonObject) {
        if (jsonObject != null) {
            if (jsonObject.has("id")) {
                this.id = trimNull(jsonObject.optString("id"));
            }
            if (jsonObject.has("persName")) {
                this.persName = trimNull(jsonObject.optString("persName"));
            }
            if (jsonObject.has("persLastName")) {
                this.persLastName = trimNull(jsonObject.optString("persLastName"));
            }
            if (jsonObject.has("carNumber")) {
                this.carNumber = trimNull(jsonObject.optString("carNumber"));
            }
            if (jsonObject.has("carTypeName")) {
                this.carTypeName = trimNull(jsonObject.optString("carTypeName"));
            }
            if (jsonObject.has("startTime")) {
                this.startTime = trimNull(jsonObject.optString("startTime"));
            }
            if (jsonObject.has("endTime")) {
                this.endTime = trimNull(jsonObject.optString("endTime"));
            }
            if (jsonObject.has("warnDays")) {
                this.warnDays = trimNull(jsonObject.optString("warnDays"));
            }
            if (jsonObject.has("status")) {
                this.status = trimNull(jsonObject.optString("status"));
            }
            if (jsonObject.has("parkingLot")) {
                this.parkingLot = trimNull(jsonObject.optString("parkingLot"));
            }
            if (jsonObject.has("carTypeId")) {
                this.carTypeId = trimNull(jsonObject.optString("carTypeId"));
            }
            if (jsonObject.has("parkCarArea")) {
                this.parkCarArea = trimNull(jsonObject.optString("parkCarArea"));
            }
        }
    }


}
