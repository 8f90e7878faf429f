/*
 * Builds a meeting record from one JSON object. The constructor copies each string key it finds
 * into a field of the same name through trimNull, and leaves fields null for missing keys. Getters
 * return an empty string in place of any value StringUtils.checkNull flags. getStartTime and
 * getEndTime pass the stored text through TimeDifferenceUtil.changeTime on each read without
 * changing the field. Unlike ApproveMeetingListData, it holds single approver and notifier pin
 * strings instead of nested person lists, and it has no audit time, audit note or task id.
 */
package com.quanetia.zkbiosecurity.campus.model;

import com.quanetia.zkbiosecurity.campus.util.StringUtils;
import com.quanetia.zkbiosecurity.campus.util.TimeDifferenceUtil;

import org.json.JSONObject;

public class ApproveMeetingWaitingData extends BaseData {

    private String id;
    private String startTime;                       //开始时间
    private String endTime;                         //结束时间
    private String meetingRoomId;                   //会议室id
    private String subject;                         //会议主题
    private String content;                         //会议内容
    private String isCheckIn;                       //是否校验签到
    private String isCheckOut;                      //是否校验签离
    private String signInTime;                      //签到时间
    private String latSignInTime;                   //迟到时间
    private String signOffTime;                     //签离时间
    private String latSignOffTime;                  //早退时间
    private String remark;                          //备注
    private String remind;                          //是否提醒
    private String pins;                            //参会人员
    private String personCount;                    //参会人数
    /**
     * A single pin string, where ApproveMeetingListData keeps approver details as a list of
     * ApproverData built from approvePersons.
     */
    private String approverPin;                     //审批人编号
    private String notifierPin;                     //通知人编号
    private String applyPin;                        //申请人编号
    private String state;                           //状态
    private String applyName;                       //申请人名称
    private String approverName;                    //审批人名称
    private String applyDate;                       //申请时间
    private String meetingRoomName;                 //会议室名称
    private String names;                           //参会人员名称

    /**
     * A null JSON object leaves every field null. Only keys present in the object are read, so an
     * object holding just id and subject fills those two fields and leaves all the others null.
     */
    public ApproveMeetingWaitingData(JSONObject jsonObject) {
        if (jsonObject != null) {
            if (jsonObject.has("id")) {
                id = trimNull(jsonObject.optString("id"));
            }

            // startTime is kept unconverted here; conversion happens in getStartTime on each read.
            if (jsonObject.has("startTime")) {
                startTime = trimNull(jsonObject.optString("startTime"));
            }
            if (jsonObject.has("endTime")) {
                endTime = trimNull(jsonObject.optString("endTime"));
            }
            if (jsonObject.has("meetingRoomId")) {
                meetingRoomId = trimNull(jsonObject.optString("meetingRoomId"));
            }
            if (jsonObject.has("subject")) {
                subject = trimNull(jsonObject.optString("subject"));
            }
            if (jsonObject.has("content")) {
                content = trimNull(jsonObject.optString("content"));
            }
            if (jsonObject.has("isCheckIn")) {
                isCheckIn = trimNull(jsonObject.optString("isCheckIn"));
            }
            if (jsonObject.has("isCheckOut")) {
                isCheckOut = trimNull(jsonObject.optString("isCheckOut"));
            }
            // Sign-in and sign-off times, unlike start and end times, are never passed through
            // changeTime in this class.
            if (jsonObject.has("signInTime")) {
                signInTime = trimNull(jsonObject.optString("signInTime"));
            }
            if (jsonObject.has("latSignInTime")) {
                latSignInTime = trimNull(jsonObject.optString("latSignInTime"));
            }
            if (jsonObject.has("signOffTime")) {
                signOffTime = trimNull(jsonObject.optString("signOffTime"));
            }
            if (jsonObject.has("latSignOffTime")) {
                latSignOffTime = trimNull(jsonObject.optString("latSignOffTime"));
            }
            if (jsonObject.has("remark")) {
                remark = trimNull(jsonObject.optString("remark"));
            }
            if (jsonObject.has("remind")) {
                remind = trimNull(jsonObject.optString("remind"));
            }
            if (jsonObject.has("pins")) {
                pins = trimNull(jsonObject.optString("pins"));
            }

            if (jsonObject.has("personCount")) {
                personCount = trimNull(jsonObject.optString("personCount"));
            }

            // approverPin and approverName are read as plain strings; no approver list is built
            // from the JSON here.
            if (jsonObject.has("approverPin")) {
                approverPin = trimNull(jsonObject.optString("approverPin"));
            }

            if (jsonObject.has("notifierPin")) {
                notifierPin = trimNull(jsonObject.optString("notifierPin"));
            }

            if (jsonObject.has("applyPin")) {
                applyPin = trimNull(jsonObject.optString("applyPin"));
            }
            if (jsonObject.has("state")) {
                state = trimNull(jsonObject.optString("state"));
            }
            if (jsonObject.has("applyName")) {
                applyName = trimNull(jsonObject.optString("applyName"));
            }

            if (jsonObject.has("approverName")) {
                approverName = trimNull(jsonObject.optString("approverName"));
            }
            if (jsonObject.has("applyDate")) {
                applyDate = trimNull(jsonObject.optString("applyDate"));
            }

            if (jsonObject.has("meetingRoomName")) {
                meetingRoomName = trimNull(jsonObject.optString("meetingRoomName"));
            }
            if (jsonObject.has("names")) {
                names = trimNull(jsonObject.optString("names"));
            }
        }
    }

    /**
     * Returns an empty string in place of any value StringUtils.checkNull flags. Every getter in
     * this class ends with this same substitution.
     */
    public String getId() {
        return StringUtils.checkNull(id) ? "" : id;
    }

    /**
     * Setters here assign directly and skip the trimNull step the constructor applies.
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * changeTime is applied before the null check, so it also receives null when no start time was
     * set. The converted value is not stored back, so each call converts the value from JSON or
     * setStartTime.
     */
    public String getStartTime() {
        String time = TimeDifferenceUtil.changeTime(startTime);
        return StringUtils.checkNull(time) ? "" : time;
    }

    /**
     * Stores the raw text. Because getStartTime never writes back, the value set here is what
     * changeTime receives on every later read. In ApproveMeetingListData, a read overwrites the
     * field instead.
     */
    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    /**
     * Same conversion as getStartTime for the end time: each read converts the stored value
     * without storing the result.
     */
    public String getEndTime() {
        String time = TimeDifferenceUtil.changeTime(endTime);
        return StringUtils.checkNull(time) ? "" : time;
    }

    /**
     * As with setStartTime, the raw text stays in endTime and is converted afresh on each
     * getEndTime call.
     */
    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getMeetingRoomId() {
        return StringUtils.checkNull(meetingRoomId) ? "" : meetingRoomId;
    }

    public void setMeetingRoomId(String meetingRoomId) {
        this.meetingRoomId = meetingRoomId;
    }

    public String getSubject() {
        return StringUtils.checkNull(subject) ? "" : subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getContent() {
        return StringUtils.checkNull(content) ? "" : content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getIsCheckIn() {
        return StringUtils.checkNull(isCheckIn) ? "" : isCheckIn;
    }

    public void setIsCheckIn(String isCheckIn) {
        this.isCheckIn = isCheckIn;
    }

    public String getIsCheckOut() {
        return StringUtils.checkNull(isCheckOut) ? "" : isCheckOut;
    }

    public void setIsCheckOut(String isCheckOut) {
        this.isCheckOut = isCheckOut;
    }

    public String getSignInTime() {
        return StringUtils.checkNull(signInTime) ? "" : signInTime;
    }

    public void setSignInTime(String signInTime) {
        this.signInTime = signInTime;
    }

    public String getLatSignInTime() {
        return StringUtils.checkNull(latSignInTime) ? "" : latSignInTime;
    }

    public void setLatSignInTime(String latSignInTime) {
        this.latSignInTime = latSignInTime;
    }

    public String getSignOffTime() {
        return StringUtils.checkNull(signOffTime) ? "" : signOffTime;
    }

    public void setSignOffTime(String signOffTime) {
        this.signOffTime = signOffTime;
    }

    public String getLatSignOffTime() {
        return StringUtils.checkNull(latSignOffTime) ? "" : latSignOffTime;
    }

    public void setLatSignOffTime(String latSignOffTime) {
        this.latSignOffTime = latSignOffTime;
    }

    public String getRemark() {
        return StringUtils.checkNull(remark) ? "" : remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getRemind() {
        return StringUtils.checkNull(remind) ? "" : remind;
    }

    public void setRemind(String remind) {
        this.remind = remind;
    }

    /**
     * pins comes back as the single stored string. No splitting into separate entries happens
     * here, unlike the person lists that ApproveMeetingListData builds.
     */
    public String getPins() {
        return StringUtils.checkNull(pins) ? "" : pins;
    }

    public void setPins(String pins) {
        this.pins = pins;
    }

    /**
     * personCount is kept as text. No numeric parsing happens here, so a non-numeric value passes
     * through unchanged.
     */
    public String getPersonCount() {
        return StringUtils.checkNull(personCount) ? "" : personCount;
    }

    public void setPersonCount(String personCount) {
        this.personCount = personCount;
    }

    public String getApproverPin() {
        return StringUtils.checkNull(approverPin) ? "" : approverPin;
    }

    public void setApproverPin(String approverPin) {
        this.approverPin = approverPin;
    }

    public String getNotifierPin() {
        return StringUtils.checkNull(notifierPin) ? "" : notifierPin;
    }

    public void setNotifierPin(String notifierPin) {
        this.notifierPin = notifierPin;
    }

    public String getApplyPin() {
        return StringUtils.checkNull(applyPin) ? "" : applyPin;
    }

    public void setApplyPin(String applyPin) {
        this.applyPin = applyPin;
    }

    /**
     * state is returned as stored text; this class does no mapping of it to other values.
     */
    public String getState() {
        return StringUtils.checkNull(state) ? "" : state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getApplyName() {
        return StringUtils.checkNull(applyName) ? "" : applyName;
    }

    public void setApplyName(String applyName) {
        this.applyName = applyName;
    }

    /**
     * approverName and approverPin are independent strings from the JSON, and neither is checked
     * against the other.
     */
    public String getApproverName() {
        return StringUtils.checkNull(approverName) ? "" : approverName;
    }

    public void setApproverName(String approverName) {
        this.approverName = approverName;
    }

    /**
     * applyDate is returned as stored; it is not passed through changeTime like the start and end
     * times.
     */
    public String getApplyDate() {
        return StringUtils.checkNull(applyDate) ? "" : applyDate;
    }

    public void setApplyDate(String applyDate) {
        this.applyDate = applyDate;
    }

    public String getMeetingRoomName() {
        return StringUtils.checkNull(meetingRoomName) ? "" : meetingRoomName;
    }

    public void setMeetingRoomName(String meetingRoomName) {
        this.meetingRoomName = meetingRoomName;
    }

    public String getNames() {
        return StringUtils.checkNull(names) ? "" : names;
    }

    public void setNames(String names) {
        this.names = names;
    }
}
