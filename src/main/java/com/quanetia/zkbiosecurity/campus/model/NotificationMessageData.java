/*
 * Extends MessageData with business, person and notification text fields read from the same JSON
 * object. The MessageData constructor runs first on the object; then each of the six keys is
 * copied through trimNull only when present, and the field stays null otherwise. Getters turn any
 * value StringUtils.checkNull flags into an empty string, and setters store what they are given.
 */
package com.quanetia.zkbiosecurity.campus.model;

import com.quanetia.zkbiosecurity.campus.util.StringUtils;

import org.json.JSONObject;

/**
 * 通知消息
 */
public class NotificationMessageData extends MessageData {
    private String bussinessId;                 // 业务ID
    private String bussinessCode;               // 业务编码
    private String personInfo;                  // 人员数据
    private String photoPath;                   // 人员图片
    private String notifyContent1;              // 通知内容1
    private String notifyContent2;              // 通知内容2

    /**
     * Parsing happens directly in this constructor, after super(object) returns, rather than in an
     * overridden pause.
     */
    public NotificationMessageData(JSONObject object) {
        super(object);

        // A null object leaves all six fields null, so every getter then returns an empty string.
        if (object != null) {
            if (object.has("bussinessId")) {
                this.bussinessId = trimNull(object.optString("bussinessId"));
            }

            if (object.has("bussinessCode")) {
                this.bussinessCode = trimNull(object.optString("bussinessCode"));
            }

            // personInfo is kept as one string; no structure inside it is parsed here.
            if (object.has("personInfo")) {
                this.personInfo = trimNull(object.optString("personInfo"));
            }

            if (object.has("photoPath")) {
                this.photoPath = trimNull(object.optString("photoPath"));
            }

            if (object.has("notifyContent1")) {
                this.notifyContent1 = trimNull(object.optString("notifyContent1"));
            }

            if (object.has("notifyContent2")) {
                this.notifyContent2 = trimNull(object.optString("notifyContent2"));
            }
        }
    }

    public String getBussinessId() {
        // Empty string stands in for a business id that was never parsed or set.
        return StringUtils.checkNull(this.bussinessId) ? "" : this.bussinessId;
    }

    public void setBussinessId(String bussinessId) {
        this.bussinessId = bussinessId;
    }

    public String getBussinessCode() {
        return StringUtils.checkNull(this.bussinessCode) ? "" : this.bussinessCode;
    }

    public void setBussinessCode(String bussinessCode) {
        this.bussinessCode = bussinessCode;
    }

    public String getPersonInfo() {
        return StringUtils.checkNull(this.personInfo) ? "" : this.personInfo;
    }

    public void setPersonInfo(String personInfo) {
        this.personInfo = personInfo;
    }

    public String getPhotoPath() {
        return StringUtils.checkNull(this.photoPath) ? "" : this.photoPath;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }

    public String getNotifyContent1() {
        // The two notify contents are independent; each falls back to an empty string on its own.
        return StringUtils.checkNull(this.notifyContent1) ? "" : this.notifyContent1;
    }

    public void setNotifyContent1(String notifyContent1) {
        this.notifyContent1 = notifyContent1;
    }

    public String getNotifyContent2() {
        return StringUtils.checkNull(this.notifyContent2) ? "" : this.notifyContent2;
    }

    public void setNotifyContent2(String notifyContent2) {
        this.notifyContent2 = notifyContent2;
    }
}
