/*
 * Model for one vehicle record tied to a person, read from a JSON object: owner names, plate,
 * type, validity period, warning days, parking lot, status and avatar link. The constructor copies
 * present keys through trimNull. Getters return "" for values StringUtils.checkNull flags. The
 * start and end time getters also convert the stored text with TimeDifferenceUtil.changeTime and
 * keep the result.
 */
package com.quanetia.zkbiosecurity.campus.model;

import com.quanetia.zkbiosecurity.campus.util.StringUtils;
import com.quanetia.zkbiosecurity.campus.util.TimeDifferenceUtil;

import org.json.JSONObject;

public class CarData extends BaseData {

    private String persName;

    /**
     * Kept apart from persName, and nothing here joins the two into a full name.
     */
    private String persLastName;

    private String carNumber;

    private String carTypeName;

    private String startTime;

    private String endTime;

    /**
     * Held as the received text; nothing here counts days or compares it with the end time.
     */
    private String warnDays;

    private String parkingLot;

    private String status;

    private String avatarUrl;

    /**
     * Reads no envelope, so ret, msg and success stay unset. Absent keys leave their fields null.
     */
    public CarData(JSONObject obj) {
        if (obj != null) {
            if (obj.has("persName")) {
                this.persName = trimNull(obj.optString("persName"));
            }
            if (obj.has("persLastName")) {
                this.persLastName = trimNull(obj.optString("persLastName"));
            }
            if (obj.has("carNumber")) {
                this.carNumber = trimNull(obj.optString("carNumber"));
            }
            if (obj.has("carTypeName")) {
                this.carTypeName = trimNull(obj.optString("carTypeName"));
            }
            if (obj.has("startTime")) {
                this.startTime = trimNull(obj.optString("startTime"));
            }
            if (obj.has("endTime")) {
                this.endTime = trimNull(obj.optString("endTime"));
            }
            if (obj.has("warnDays")) {
                this.warnDays = trimNull(obj.optString("warnDays"));
            }
            if (obj.has("parkingLot")) {
                this.parkingLot = trimNull(obj.optString("parkingLot"));
            }
            if (obj.has("status")) {
                this.status = trimNull(obj.optString("status"));
            }
            if (obj.has("avatarUrl")) {
                this.avatarUrl = trimNull(obj.optString("avatarUrl"));
            }
        }
    }

    /**
     * Name getters apply only the "" fallback and do no trimming or joining.
     */
    public String getPersName() {
        return StringUtils.checkNull(persName) ? "" : persName;
    }

    public void setPersName(String persName) {
        this.persName = persName;
    }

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

    public String getStartTime() {
        // The converted value replaces startTime, so each later call converts the previous output,
        // and a value set through the setter is converted when next read.
        startTime = TimeDifferenceUtil.changeTime(startTime);
        return StringUtils.checkNull(startTime) ? "" : startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        // Same in-place conversion as getStartTime, applied to endTime.
        endTime = TimeDifferenceUtil.changeTime(endTime);
        return StringUtils.checkNull(endTime) ? "" : endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getWarnDays() {
        return StringUtils.checkNull(warnDays) ? "" : warnDays;
    }

    public void setWarnDays(String warnDays) {
        this.warnDays = warnDays;
    }

    /**
     * status is returned as text, and no code here maps it to a state.
     */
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

    /**
     * avatarUrl is returned as text, and nothing here checks its form.
     */
    public String getAvatarUrl() {
        return StringUtils.checkNull(avatarUrl) ? "" : avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

}
