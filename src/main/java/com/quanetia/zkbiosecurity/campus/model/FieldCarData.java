/*
 * Carries one vehicle entry record parsed from a JSON object: plate number, check-in time, person
 * name, photo URL, parking lot, channel, in/out state, car type and event type. The constructor
 * copies each key that is present through BaseData's trimNull, and absent keys leave their fields
 * null. Getters return an empty string whenever StringUtils.checkNull flags a field.
 * getCheckInTime also rewrites its field through TimeDifferenceUtil.changeTime on every call, so
 * reads of that field are not side-effect free.
 */
package com.quanetia.zkbiosecurity.campus.model;

import com.quanetia.zkbiosecurity.campus.util.StringUtils;
import com.quanetia.zkbiosecurity.campus.util.TimeDifferenceUtil;

import org.json.JSONObject;

public class FieldCarData extends BaseData {
    private String id;
    private String carNumber;
    private String checkInTime;
    private String userName;
    private String photoUrl;
    private String parkingLotName;//停车场
    private String channelName;//出入口名称
    private String channelInOutState;//出入状态
    private String carTypeName;//车辆类型
    private String eventType;//事件类型

    /**
     * Fields are assigned only for keys reported by has. optString turns non-string values into
     * text, for example 1001 into "1001". A null argument leaves all ten fields null.
     */
    public FieldCarData(JSONObject jsonObject) {
        if (jsonObject != null) {
            if (jsonObject.has("id")) {
                this.id = trimNull(jsonObject.optString("id"));
            }
            if (jsonObject.has("carNumber")) {
                this.carNumber = trimNull(jsonObject.optString("carNumber"));
            }
            if (jsonObject.has("checkInTime")) {
                this.checkInTime = trimNull(jsonObject.optString("checkInTime"));
            }
            if (jsonObject.has("userName")) {
                this.userName = trimNull(jsonObject.optString("userName"));
            }
            if (jsonObject.has("photoUrl")) {
                this.photoUrl = trimNull(jsonObject.optString("photoUrl"));
            }
            if (jsonObject.has("parkingLotName")) {
                this.parkingLotName = trimNull(jsonObject.optString("parkingLotName"));
            }
            if (jsonObject.has("channelName")) {
                this.channelName = trimNull(jsonObject.optString("channelName"));
            }
            if (jsonObject.has("channelInOutState")) {
                this.channelInOutState = trimNull(jsonObject.optString("channelInOutState"));
            }
            if (jsonObject.has("carTypeName")) {
                this.carTypeName = trimNull(jsonObject.optString("carTypeName"));
            }
            if (jsonObject.has("eventType")) {
                this.eventType = trimNull(jsonObject.optString("eventType"));
            }
        }
    }

    public String getCarNumber() {
        return StringUtils.checkNull(carNumber) ? "" : carNumber;
    }

    public void setCarNumber(String carNumber) {
        this.carNumber = carNumber;
    }

    /**
     * The result of TimeDifferenceUtil.changeTime is stored back into checkInTime before the empty
     * check. The first call therefore converts the raw JSON text, and each later call feeds the
     * already converted text into changeTime again. Code that needs the raw time must capture it
     * before any read.
     */
    public String getCheckInTime() {
        checkInTime = TimeDifferenceUtil.changeTime(checkInTime);
        return StringUtils.checkNull(checkInTime) ? "" : checkInTime;
    }

    /**
     * Replaces the stored time, raw or converted. The next getCheckInTime call passes this new
     * value through changeTime and overwrites it with the result.
     */
    public void setCheckInTime(String checkInTime) {
        this.checkInTime = checkInTime;
    }

    /**
     * Like the other plain getters here, this only substitutes "" when StringUtils.checkNull is
     * true and does not modify the field.
     */
    public String getUserName() {
        return StringUtils.checkNull(userName) ? "" : userName;

    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPhotoUrl() {
        return StringUtils.checkNull(photoUrl) ? "" : photoUrl;

    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public String getId() {
        return StringUtils.checkNull(id) ? "" : id;

    }

    public void setId(String id) {
        this.id = id;
    }

    public String getParkingLotName() {
        return StringUtils.checkNull(parkingLotName) ? "" : parkingLotName;
    }

    public void setParkingLotName(String parkingLotName) {
        this.parkingLotName = parkingLotName;
    }

    public String getChannelName() {
        return StringUtils.checkNull(channelName) ? "" : channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getChannelInOutState() {
        return StringUtils.checkNull(channelInOutState) ? "" : channelInOutState;
    }

    public void setChannelInOutState(String channelInOutState) {
        this.channelInOutState = channelInOutState;
    }

    public String getCarTypeName() {
        return StringUtils.checkNull(carTypeName) ? "" : carTypeName;
    }

    public void setCarTypeName(String carTypeName) {
        this.carTypeName = carTypeName;
    }

    public String getEventType() {
        return StringUtils.checkNull(eventType) ? "" : eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }
}
