/*
 * Holds one parking-space entry read from a JSON object: the lot name, the space name and the
 * space id. The constructor copies a key only when it is present, passing its string through
 * trimNull from BaseData, so an absent key leaves that field null. A null JSON object gives an
 * entry with all three fields null.
 */
package com.quanetia.zkbiosecurity.campus.model;

import org.json.JSONObject;

public class PakingSpaceChildData extends BaseData{
    private String parkingLotName;//名称
    private String spaceName;//停车场车位名称
    private String parkParkingSpaceId;//停车场车位Id

    /**
     * A key counts only when has() finds it, so optString's empty-string fallback is never stored
     * for a missing key. A key that is present, even with an empty value, still goes through
     * trimNull.
     */
    public PakingSpaceChildData(JSONObject jsonObject) {
        if (null != jsonObject) {
            if (jsonObject.has("parkingLotName")) {
                this.parkingLotName = trimNull(jsonObject.optString("parkingLotName"));
            }
            if (jsonObject.has("spaceName")) {
                this.spaceName = trimNull(jsonObject.optString("spaceName"));
            }
            if (jsonObject.has("parkParkingSpaceId")) {
                this.parkParkingSpaceId = trimNull(jsonObject.optString("parkParkingSpaceId"));
            }
        }
    }

    public String getParkingLotName() {
        return parkingLotName;
    }

    public void setParkingLotName(String parkingLotName) {
        this.parkingLotName = parkingLotName;
    }

    public String getSpaceName() {
        return spaceName;
    }

    public void setSpaceName(String spaceName) {
        this.spaceName = spaceName;
    }

    public String getParkParkingSpaceId() {
        return parkParkingSpaceId;
    }

    public void setParkParkingSpaceId(String parkParkingSpaceId) {
        this.parkParkingSpaceId = parkParkingSpaceId;
    }
}
