/*
 * Holds one door's details read from a JSON object. Every value is kept as a string except the
 * door number, which is an int. Values are copied only when their keys are present, and most
 * string getters fall back to an empty string.
 */
package com.quanetia.zkbiosecurity.campus.model;

import com.quanetia.zkbiosecurity.campus.util.StringUtils;

import org.json.JSONObject;

public class DoorData extends BaseData {
    private String id;
    private String topDoor;

    /**
     * This defaults to 0 when "doorNo" is absent. Because 0 is also a valid int, a missing number
     * cannot be told apart from a real door 0.
     */
    private int doorNo;

    private String devSn;
    private String name;
    private String videoUrl;
    private String devStatus;
    private String areaName;

    private String areaCode;

    public DoorData(JSONObject jsonObject) {
        if (jsonObject != null) {
            if (jsonObject.has("id"))
                this.id = trimNull(jsonObject.optString("id"));

            if (jsonObject.has("topDoor"))
                this.topDoor = trimNull(jsonObject.optString("topDoor"));

            if (jsonObject.has("doorNo"))
                this.doorNo = jsonObject.optInt("doorNo");

            if (jsonObject.has("devSn"))
                this.devSn = trimNull(jsonObject.optString("devSn"));

            if (jsonObject.has("name"))
                this.name = trimNull(jsonObject.optString("name"));

            if (jsonObject.has("videoUrl"))
                this.videoUrl = trimNull(jsonObject.optString("videoUrl"));

            if (jsonObject.has("devStatus"))
                this.devStatus = trimNull(jsonObject.optString("devStatus"));

            if (jsonObject.has("areaName"))
                this.areaName = trimNull(jsonObject.optString("areaName"));

            if (jsonObject.has("areaCode"))
                this.areaCode = trimNull(jsonObject.optString("areaCode"));
        }
    }

    public String getId() {
        return StringUtils.checkNull(id) ? "" : id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getDoorNo() {
        return doorNo;
    }

    public void setDoorNo(int doorNo) {
        this.doorNo = doorNo;
    }

    public String getDevSn() {
        return StringUtils.checkNull(devSn) ? "" : devSn;
    }

    public void setDevSn(String devSn) {
        this.devSn = devSn;
    }

    public String getName() {
        return StringUtils.checkNull(name) ? "" : name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getVideoUrl() {
        return StringUtils.checkNull(videoUrl) ? "" : videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getDevStatus() {
        return StringUtils.checkNull(devStatus) ? "" : devStatus;
    }

    public void setDevStatus(String devStatus) {
        this.devStatus = devStatus;
    }

    public String getAreaName() {
        return StringUtils.checkNull(areaName) ? "" : areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getAreaCode() {
        return StringUtils.checkNull(areaCode) ? "" : areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getTopDoor() {
        // Unlike the other string getters here, this one has no empty-string fallback and returns
        // null when "topDoor" was absent.
        return topDoor;
    }

    public void setTopDoor(String topDoor) {
        this.topDoor = topDoor;
    }
}
