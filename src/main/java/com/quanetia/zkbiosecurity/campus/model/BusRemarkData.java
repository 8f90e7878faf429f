/*
 * Model whose fields come from the "data" object inside a response envelope: the BaseData
 * constructor reads ret, msg and success, then calls the pause override here.
 */
package com.quanetia.zkbiosecurity.campus.model;

import org.json.JSONObject;

public class BusRemarkData extends BaseData {
    private String limitTime;
    private String remark;

    public BusRemarkData(JSONObject obj) {
        super(obj, false);
    }

    @Override
    public void pause(JSONObject obj) {
        super.pause(obj);
        if (obj != null) {
            if (obj.has("limitTime")) {
                this.limitTime = trimNull(obj.optString("limitTime"));
            }
            if (obj.has("remark")) {
                this.remark = trimNull(obj.optString("remark"));
            }
        }
    }

    public String getLimitTime() {
        return limitTime;
    }

    public void setLimitTime(String limitTime) {
        this.limitTime = limitTime;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
