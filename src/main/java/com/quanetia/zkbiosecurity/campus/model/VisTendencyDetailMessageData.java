/*
 * Holds one visitor-tendency message, parsed from a JSON object. It carries the topic type and
 * topic, the message content, and the visitor's name, phone, visit start and end dates, reason and
 * car plate. The constructor passes the object to BaseData with a false flag, and pause copies
 * each of nine keys that is present through trimNull. Getters give an empty string for
 * checkNull-flagged values. The two date getters reformat through TimeDifferenceUtil.changeTime
 * and keep the result.
 */
package com.quanetia.zkbiosecurity.campus.model;

import com.quanetia.zkbiosecurity.campus.util.StringUtils;
import com.quanetia.zkbiosecurity.campus.util.TimeDifferenceUtil;

import org.json.JSONObject;

public class VisTendencyDetailMessageData extends BaseData {

    private String topicType;
    private String tendencyTopic;
    private String content;
    private String visitorName;
    private String phone;
    private String visitDate;
    private String visitEndDate;
    private String visitReason;
    private String carPlate;


    public VisTendencyDetailMessageData(JSONObject jsonObject) {
        super(jsonObject,false);
    }

    /**
     * This override does not call super.pause, so BaseData's pause handling does not run for this
     * class. A null object returns before any field is touched.
     */
    public void pause(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        if (jsonObject.has("topicType")) {
            topicType = trimNull(jsonObject.optString("topicType"));
        }
        if (jsonObject.has("tendencyTopic")) {
            tendencyTopic = trimNull(jsonObject.optString("tendencyTopic"));
        }
        if (jsonObject.has("content")) {
            content = trimNull(jsonObject.optString("content"));
        }
        if (jsonObject.has("visitorName")) {
            visitorName = trimNull(jsonObject.optString("visitorName"));
        }
        // A phone sent as a JSON number is turned into text by optString, so 13800 becomes
        // "13800".
        if (jsonObject.has("phone")) {
            phone = trimNull(jsonObject.optString("phone"));
        }
        if (jsonObject.has("visitDate")) {
            visitDate = trimNull(jsonObject.optString("visitDate"));
        }
        if (jsonObject.has("visitEndDate")) {
            visitEndDate = trimNull(jsonObject.optString("visitEndDate"));
        }
        if (jsonObject.has("visitReason")) {
            visitReason = trimNull(jsonObject.optString("visitReason"));
        }
        if (jsonObject.has("carPlate")) {
            carPlate = trimNull(jsonObject.optString("carPlate"));
        }
    }

    public String getTopicType() {
        return StringUtils.checkNull(topicType) ? "" : topicType;
    }

    public void setTopicType(String topicType) {
        this.topicType = topicType;
    }

    public String getTendencyTopic() {
        return StringUtils.checkNull(tendencyTopic) ? "" : tendencyTopic;
    }

    public void setTendencyTopic(String tendencyTopic) {
        this.tendencyTopic = tendencyTopic;
    }

    public String getContent() {
        return StringUtils.checkNull(content) ? "" : content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getVisitorName() {
        return StringUtils.checkNull(visitorName) ? "" : visitorName;
    }

    public void setVisitorName(String visitorName) {
        this.visitorName = visitorName;
    }

    public String getPhone() {
        return StringUtils.checkNull(phone) ? "" : phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * changeTime's result replaces visitDate, so repeated reads convert the already converted text
     * again. The empty-string mapping applies after conversion.
     */
    public String getVisitDate() {
        visitDate = TimeDifferenceUtil.changeTime(visitDate);
        return StringUtils.checkNull(visitDate) ? "" : visitDate;
    }

    public void setVisitDate(String visitDate) {
        this.visitDate = visitDate;
    }

    /**
     * Same write-back as getVisitDate, applied to the end date; setVisitEndDate restores a raw
     * value.
     */
    public String getVisitEndDate() {
        visitEndDate = TimeDifferenceUtil.changeTime(visitEndDate);
        return StringUtils.checkNull(visitEndDate) ? "" : visitEndDate;
    }

    public void setVisitEndDate(String visitEndDate) {
        this.visitEndDate = visitEndDate;
    }

    public String getVisitReason() {
        return StringUtils.checkNull(visitReason) ? "" : visitReason;
    }

    public void setVisitReason(String visitReason) {
        this.visitReason = visitReason;
    }

    public String getCarPlate() {
        return StringUtils.checkNull(carPlate) ? "" : carPlate;
    }

    public void setCarPlate(String carPlate) {
        this.carPlate = carPlate;
    }
}
