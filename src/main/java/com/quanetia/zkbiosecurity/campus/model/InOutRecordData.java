/*
 * Represents one vehicle in/out record parsed from a JSON object: owner name, plate number, entry
 * and exit times, and channel name. The constructor copies each present key through BaseData's
 * trimNull, leaving absent keys null. Every getter returns an empty string whenever
 * StringUtils.checkNull flags its field. Unlike FieldCarData, the times are returned exactly as
 * stored, with no TimeDifferenceUtil conversion.
 */
package com.quanetia.zkbiosecurity.campus.model;

import com.quanetia.zkbiosecurity.campus.util.StringUtils;

import org.json.JSONObject;

public class InOutRecordData extends BaseData {
    private String userName;//车主姓名
    private String carNumber;//车牌号
    private String checkInTime;//进入时间
    private String checkOutTime;//出去时间
    private String channelName;//出入口名称

    public String getChannelName() {
        return StringUtils.checkNull(channelName) ? "" : channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getUserName() {
        return StringUtils.checkNull(userName) ? "" : userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getCarNumber() {
        return StringUtils.checkNull(carNumber) ? "" : carNumber;
    }

    public void setCarNumber(String carNumber) {
        this.carNumber = carNumber;
    }

    /**
     * Returns the time text exactly as parsed, unchanged between calls. Any formatting must happen
     * in the caller, because this class never converts times.
     */
    public String getCheckInTime() {
        return StringUtils.checkNull(checkInTime) ? "" : checkInTime;
    }

    public void setCheckInTime(String checkInTime) {
        this.checkInTime = checkInTime;
    }

    /**
     * A record for a vehicle still inside may lack checkOutTime. In that case the field stays null
     * and this getter returns "" if StringUtils.checkNull flags it.
     */
    public String getCheckOutTime() {
        return StringUtils.checkNull(checkOutTime) ? "" : checkOutTime;
    }

    public void setCheckOutTime(String checkOutTime) {
        this.checkOutTime = checkOutTime;
    }

    /**
     * Each of the five keys is read only if has finds it, so missing keys leave fields null. A
     * null jsonObject produces a record whose getters all go through the checkNull path.
     */
    public InOutRecordData(JSONObject jsonObject) {
        if (jsonObject != null) {
            if (jsonObject.has("userName")) {
                this.userName = trimNull(jsonObject.optString("userName"));
            }
            if (jsonObject.has("carNumber")) {
                this.carNumber = trimNull(jsonObject.optString("carNumber"));
            }
            if (jsonObject.has("checkInTime")) {
                this.checkInTime = trimNull(jsonObject.optString("checkInTime"));
            }
            if (jsonObject.has("checkOutTime")) {
                this.checkOutTime = trimNull(jsonObject.optString("checkOutTime"));
            }
            if (jsonObject.has("channelName")) {
                this.channelName = trimNull(jsonObject.optString("channelName"));
            }
        }
    }


}
