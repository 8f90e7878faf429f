/*
 * Holds one switch entry read from a JSONObject. Names, identifiers, address, battery, signal, and
 * door and lock status are kept as strings, with switchNo and status as ints and out_of_date as a
 * boolean. The constructor copies each of the 15 keys only when present: it trims string values
 * through the inherited trimNull and converts the others with optInt and optBoolean. String
 * getters return an empty string whenever StringUtils.checkNull flags the field. The int and
 * boolean getters return the raw value, so a missing key reads as 0 or false.
 */
package com.quanetia.zkbiosecurity.campus.model;

import com.quanetia.zkbiosecurity.campus.util.StringUtils;

import org.json.JSONObject;

public class PowerData extends BaseData{

    private String id;
    private String switchName;
    private String evName;
    /**
     * Holds 0 both when the key is absent and when its value cannot be read as a number, so 0 does
     * not distinguish those cases from a real switch number of 0.
     */
    private int switchNo;
    private String switchId;
    private String switchType;
    private String ieeeAddr;
    /**
     * Set through optBoolean, which yields true only for a JSON true or the string "true" in any
     * letter case, and false otherwise.
     */
    private boolean out_of_date;
    /**
     * Uses the same coercion as switchNo: {"status":"2"} stores 2, {"status":2.9} stores 2 because
     * optInt truncates, and {"status":"on"} stores 0.
     */
    private int status;
    /**
     * Battery and rssi stay text even when the source sends numbers; optString turns 87 into "87".
     */
    private String battery;
    private String rssi;
    private String statusDoor;
    private String statusLock;
    private String statusLockInside;
    private String areaName;

    /**
     * With a null obj the object keeps every default: null strings, 0 ints and false.
     */
    public PowerData(JSONObject obj) {
        super();

        if (obj != null) {
            if (obj.has("id")) {
                this.id = trimNull(obj.optString("id"));
            }
            if (obj.has("switchName")) {
                this.switchName = trimNull(obj.optString("switchName"));
            }
            if (obj.has("evName")) {
                this.evName = trimNull(obj.optString("evName"));
            }
            if (obj.has("switchNo")) {
                this.switchNo = obj.optInt("switchNo");
            }
            if (obj.has("switchId")) {
                this.switchId = trimNull(obj.optString("switchId"));
            }
            if (obj.has("switchType")) {
                this.switchType = trimNull(obj.optString("switchType"));
            }
            if (obj.has("ieeeAddr")) {
                this.ieeeAddr = trimNull(obj.optString("ieeeAddr"));
            }
            if (obj.has("out_of_date")) {
                this.out_of_date = obj.optBoolean("out_of_date");
            }
            if (obj.has("status")) {
                this.status = obj.optInt("status");
            }
            if (obj.has("battery")) {
                this.battery = trimNull(obj.optString("battery"));
            }
            if (obj.has("rssi")) {
                this.rssi = trimNull(obj.optString("rssi"));
            }
            if (obj.has("statusDoor")) {
                this.statusDoor = trimNull(obj.optString("statusDoor"));
            }
            if (obj.has("statusLock")) {
                this.statusLock = trimNull(obj.optString("statusLock"));
            }
            if (obj.has("statusLockInside")) {
                this.statusLockInside = trimNull(obj.optString("statusLockInside"));
            }
            if (obj.has("areaName")) {
                this.areaName = trimNull(obj.optString("areaName"));
            }
        }
    }

    public String getAreaName() {
        return StringUtils.checkNull(areaName) ? "" : areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getId() {
        return StringUtils.checkNull(id) ? "" : id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSwitchName() {
        return StringUtils.checkNull(switchName) ? "" : switchName;
    }

    public void setSwitchName(String switchName) {
        this.switchName = switchName;
    }

    public String getEvName() {
        return StringUtils.checkNull(evName) ? "" : evName;
    }

    public void setEvName(String evName) {
        this.evName = evName;
    }

    /**
     * Primitives need no empty-string substitution, so this returns 0 when the value was never
     * set.
     */
    public int getSwitchNo() {
        return switchNo;
    }

    public void setSwitchNo(int switchNo) {
        this.switchNo = switchNo;
    }

    public String getSwitchId() {
        return StringUtils.checkNull(switchId) ? "" : switchId;
    }

    public void setSwitchId(String switchId) {
        this.switchId = switchId;
    }

    public String getSwitchType() {
        return StringUtils.checkNull(switchType) ? "" : switchType;
    }

    public void setSwitchType(String switchType) {
        this.switchType = switchType;
    }

    public String getIeeeAddr() {
        return StringUtils.checkNull(ieeeAddr) ? "" : ieeeAddr;
    }

    public void setIeeeAddr(String ieeeAddr) {
        this.ieeeAddr = ieeeAddr;
    }

    /**
     * The accessor names follow the underscored field, giving isOut_of_date and setOut_of_date.
     */
    public boolean isOut_of_date() {
        return out_of_date;
    }

    public void setOut_of_date(boolean out_of_date) {
        this.out_of_date = out_of_date;
    }

    /**
     * Returns the optInt result, or a value set later. No range is checked, so negative or
     * unexpected codes pass through unchanged.
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getBattery() {
        return StringUtils.checkNull(battery) ? "" : battery;
    }

    public void setBattery(String battery) {
        this.battery = battery;
    }

    public String getRssi() {
        return StringUtils.checkNull(rssi) ? "" : rssi;
    }

    public void setRssi(String rssi) {
        this.rssi = rssi;
    }

    public String getStatusDoor() {
        return StringUtils.checkNull(statusDoor) ? "" : statusDoor;
    }

    public void setStatusDoor(String statusDoor) {
        this.statusDoor = statusDoor;
    }

    public String getStatusLock() {
        return StringUtils.checkNull(statusLock) ? "" : statusLock;
    }

    public void setStatusLock(String statusLock) {
        this.statusLock = statusLock;
    }

    public String getStatusLockInside() {
        return StringUtils.checkNull(statusLockInside) ? "" : statusLockInside;
    }

    public void setStatusLockInside(String statusLockInside) {
        this.statusLockInside = statusLockInside;
    }
}
