/*
 * Model for one scheduled bus entry built from its JSON object: code, start and end addresses,
 * departure time, seating and reservation count, all kept as strings. Getters give "" for values
 * StringUtils.checkNull flags. getDepartTime also runs the stored time through
 * TimeDifferenceUtil.changeTime.
 */
package com.quanetia.zkbiosecurity.campus.model;

import com.quanetia.zkbiosecurity.campus.util.StringUtils;
import com.quanetia.zkbiosecurity.campus.util.TimeDifferenceUtil;

import org.json.JSONObject;

public class BusData extends BaseData {
    private String regularBusCode;//预约码

    private String startAddress;//	起点

    private String endAddress;//	终点

    private String departTime;//	出发时间

    private String seating;//	座位

    /**
     * The count stays a string, so callers must parse it themselves before doing arithmetic.
     */
    private String reservatedCount; //	已预约人数

    /**
     * No BaseData envelope is read. Each present key goes through trimNull, and absent keys leave
     * their fields null.
     */
    public BusData(JSONObject obj) {
        if (obj != null) {
            if (obj.has("regularBusCode")) {
                this.regularBusCode = trimNull(obj.optString("regularBusCode"));
            }
            if (obj.has("startAddress")) {
                this.startAddress = trimNull(obj.optString("startAddress"));
            }
            if (obj.has("endAddress")) {
                this.endAddress = trimNull(obj.optString("endAddress"));
            }
            if (obj.has("departTime")) {
                this.departTime = trimNull(obj.optString("departTime"));
            }
            if (obj.has("seating")) {
                this.seating = trimNull(obj.optString("seating"));
            }
            if (obj.has("reservatedCount")) {
                this.reservatedCount = trimNull(obj.optString("reservatedCount"));
            }
        }
    }

    /**
     * Every getter except getDepartTime only applies the checkNull fallback and never changes the
     * field.
     */
    public String getRegularBusCode() {
        return StringUtils.checkNull(regularBusCode) ? "" : regularBusCode;
    }

    public void setRegularBusCode(String regularBusCode) {
        this.regularBusCode = regularBusCode;
    }

    public String getStartAddress() {
        return StringUtils.checkNull(startAddress) ? "" : startAddress;
    }

    public void setStartAddress(String startAddress) {
        this.startAddress = startAddress;
    }

    public String getEndAddress() {
        return StringUtils.checkNull(endAddress) ? "" : endAddress;
    }

    public void setEndAddress(String endAddress) {
        this.endAddress = endAddress;
    }

    /**
     * Writes the converted time back into departTime before returning. Repeated calls therefore
     * feed changeTime its own earlier output, and input from setDepartTime is converted on the
     * next read.
     */
    public String getDepartTime() {
        departTime = TimeDifferenceUtil.changeTime(departTime);
        return StringUtils.checkNull(this.departTime) ? "" : this.departTime;
    }

    public void setDepartTime(String departTime) {
        this.departTime = departTime;
    }

    public String getSeating() {
        return StringUtils.checkNull(seating) ? "" : seating;
    }

    public void setSeating(String seating) {
        this.seating = seating;
    }

    public String getReservatedCount() {
        return StringUtils.checkNull(reservatedCount) ? "" : reservatedCount;
    }

    public void setReservatedCount(String reservatedCount) {
        this.reservatedCount = reservatedCount;
    }

}
