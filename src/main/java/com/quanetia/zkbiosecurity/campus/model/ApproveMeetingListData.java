/*
 * Builds a meeting-approval record from one JSON object. The constructor copies each string key it
 * finds into a field through trimNull, and turns the approvePersons and notifierPersons arrays
 * into lists of ApproverData and NotifierData. Keys missing from the JSON leave their field null.
 * Most string getters return an empty string in place of a value that StringUtils.checkNull flags.
 * getStartTime, getEndTime and getAuditTime first run the stored text through
 * TimeDifferenceUtil.changeTime and keep the converted result in the field. Setters store values
 * as given, and the two list getters hand out the stored lists themselves.
 */
package com.quanetia.zkbiosecurity.campus.model;

import com.quanetia.zkbiosecurity.campus.util.StringUtils;
import com.quanetia.zkbiosecurity.campus.util.TimeDifferenceUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ApproveMeetingListData extends BaseData {

    private String id;
    private String auditTime;                       //审批时间
    private String startTime;                       //开始时间
    private String endTime;                         //结束时间
    private String meetingRoomId;                   //会议室id
    private String meetingRoomName;                   //会议室名称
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
    private String names;                            //参会人员
    private String personCount;                    //参会人数
    private String auditNote;                       //审批意见
    private String applyName;                       //申请人名称
    private String applyPin;                        //申请人编号
    private String applyAvatarUrl;                  //申请人头像
    private String state;                           //状态
    private String notifierPin;                     //通知人员编号
    /**
     * Stays null unless the JSON carries an approvePersons key. When the key is there but its
     * value is not an array, the list exists but stays empty.
     */
    private List<ApproverData> mApproverData;       //审批人数据
    /**
     * Follows the same rule as mApproverData, keyed on notifierPersons.
     */
    private List<NotifierData> mNotifierData;       //通知人数据
    private String applyDate;                       //申请日期

    /**
     * Unlike the other strings, getTaskId reads this back without the empty-string substitution,
     * so it can be null.
     */
    private String taskId;//任务id


    /**
     * A null JSON object leaves every field null. Each key is checked with has before optString,
     * so a field is assigned only for keys present in the object. The order of the blocks has no
     * effect, because each block writes a separate field.
     */
    public ApproveMeetingListData(JSONObject jsonObject) {
        if (jsonObject != null) {
            if (jsonObject.has("id")) {
                id = trimNull(jsonObject.optString("id"));
            }
            if (jsonObject.has("auditTime")) {
                auditTime = trimNull(jsonObject.optString("auditTime"));
            }
            if (jsonObject.has("startTime")) {
                startTime = trimNull(jsonObject.optString("startTime"));
            }
            if (jsonObject.has("endTime")) {
                endTime = trimNull(jsonObject.optString("endTime"));
            }
            if (jsonObject.has("meetingRoomId")) {
                meetingRoomId = trimNull(jsonObject.optString("meetingRoomId"));
            }
            if (jsonObject.has("meetingRoomName")) {
                meetingRoomName = trimNull(jsonObject.optString("meetingRoomName"));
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

            if (jsonObject.has("names")) {
                names = trimNull(jsonObject.optString("names"));
            }

            if (jsonObject.has("personCount")) {
                personCount = trimNull(jsonObject.optString("personCount"));
            }
            if (jsonObject.has("auditNote")) {
                auditNote = trimNull(jsonObject.optString("auditNote"));
            }

            if (jsonObject.has("applyName")) {
                applyName = trimNull(jsonObject.optString("applyName"));
            }
            if (jsonObject.has("applyPin")) {
                applyPin = trimNull(jsonObject.optString("applyPin"));
            }
            if (jsonObject.has("applyAvatarUrl")) {
                applyAvatarUrl = trimNull(jsonObject.optString("applyAvatarUrl"));
            }
            if (jsonObject.has("state")) {
                state = trimNull(jsonObject.optString("state"));
            }
            if (jsonObject.has("notifierPin")) {
                notifierPin = trimNull(jsonObject.optString("notifierPin"));
            }
            // A list is created whenever approvePersons is present. This lets getmApproverData
            // tell an absent key (null) apart from a present key with no usable array (empty
            // list).
            if (jsonObject.has("approvePersons")) {
                if (mApproverData == null) {
                    mApproverData = new ArrayList<>();
                } else {
                    mApproverData.clear();
                }
                // optJSONArray yields null when the value is not a JSON array, for example a plain
                // string, and then no entries are added.
                JSONArray array = jsonObject.optJSONArray("approvePersons");
                if (array != null) {
                    for (int i = 0; i < array.length(); i++) {
                        // optJSONObject yields null for an element that is not an object, and that
                        // null is passed to ApproverData as is. One entry is added per array
                        // element, so a three-element array always gives three entries.
                        JSONObject object = array.optJSONObject(i);
                        ApproverData approverData = new ApproverData(object);
                        mApproverData.add(approverData);
                    }
                }
            }

            // Handled the same way as approvePersons, producing NotifierData entries, and an empty
            // list rather than null when the value is not an array.
            if (jsonObject.has("notifierPersons")) {
                if (mNotifierData == null) {
                    mNotifierData = new ArrayList<>();
                } else {
                    mNotifierData.clear();
                }
                JSONArray array = jsonObject.optJSONArray("notifierPersons");
                if (array != null) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.optJSONObject(i);
                        NotifierData notifierData = new NotifierData(object);
                        mNotifierData.add(notifierData);
                    }
                }
            }

            if (jsonObject.has("applyDate")) {
                applyDate = trimNull(jsonObject.optString("applyDate"));
            }

            if (jsonObject.has("taskId")) {
                taskId = trimNull(jsonObject.optString("taskId"));
            }
        }
    }

    /**
     * Substitutes an empty string whenever StringUtils.checkNull flags id, so callers need no null
     * check of their own. Every other string getter here except getTaskId ends with this same
     * substitution.
     */
    public String getId() {
        return StringUtils.checkNull(id) ? "" : id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * The converted value is written back into startTime before the null check, so reading changes
     * the field. A second call feeds the already converted text to changeTime again. Only
     * setStartTime or a new constructor call puts unconverted text back. ApproveMeetingWaitingData
     * instead converts into a local variable on each read.
     */
    public String getStartTime() {
        startTime = TimeDifferenceUtil.changeTime(startTime);
        return StringUtils.checkNull(startTime) ? "" : startTime;
    }

    /**
     * Stores the raw value with no trimNull step and no conversion; conversion happens on the next
     * getStartTime call.
     */
    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    /**
     * Same read-and-store conversion as getStartTime, applied to endTime.
     */
    public String getEndTime() {
        endTime = TimeDifferenceUtil.changeTime(endTime);
        return StringUtils.checkNull(endTime) ? "" : endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getMeetingRoomId() {
        return StringUtils.checkNull(meetingRoomId) ? "" : meetingRoomId;
    }

    public void setMeetingRoomId(String meetingRoomId) {
        this.meetingRoomId = meetingRoomId;
    }

    public String getMeetingRoomName() {
        return StringUtils.checkNull(meetingRoomName) ? "" : meetingRoomName;
    }

    public void setMeetingRoomName(String meetingRoomName) {
        this.meetingRoomName = meetingRoomName;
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

    public String getPins() {
        return StringUtils.checkNull(pins) ? "" : pins;
    }

    public void setPins(String pins) {
        this.pins = pins;
    }

    public String getNames() {
        return StringUtils.checkNull(names) ? "" : names;
    }

    public void setNames(String names) {
        this.names = names;
    }

    public String getPersonCount() {
        return StringUtils.checkNull(personCount) ? "" : personCount;
    }

    public void setPersonCount(String personCount) {
        this.personCount = personCount;
    }

    public String getAuditNote() {
        return StringUtils.checkNull(auditNote) ? "" : auditNote;
    }

    public void setAuditNote(String auditNote) {
        this.auditNote = auditNote;
    }

    public String getApplyName() {
        return StringUtils.checkNull(applyName) ? "" : applyName;
    }

    public void setApplyName(String applyName) {
        this.applyName = applyName;
    }

    public String getApplyPin() {
        return StringUtils.checkNull(applyPin) ? "" : applyPin;
    }

    public void setApplyPin(String applyPin) {
        this.applyPin = applyPin;
    }

    public String getApplyAvatarUrl() {
        return StringUtils.checkNull(applyAvatarUrl) ? "" : applyAvatarUrl;
    }

    public void setApplyAvatarUrl(String applyAvatarUrl) {
        this.applyAvatarUrl = applyAvatarUrl;
    }

    public String getState() {
        return StringUtils.checkNull(state) ? "" : state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getNotifierPin() {
        return StringUtils.checkNull(notifierPin) ? "" : notifierPin;
    }

    public void setNotifierPin(String notifierPin) {
        this.notifierPin = notifierPin;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing entries through the result
     * changes this record. It is null when the JSON had no approvePersons key and no list was set.
     */
    public List<ApproverData> getmApproverData() {
        return mApproverData;
    }

    /**
     * Replaces the list reference, so later changes to the passed list show through
     * getmApproverData.
     */
    public void setmApproverData(List<ApproverData> mApproverData) {
        this.mApproverData = mApproverData;
    }

    /**
     * Returns the stored notifier list itself. It is null when the JSON had no notifierPersons key
     * and setmNotifierData was never called.
     */
    public List<NotifierData> getmNotifierData() {
        return mNotifierData;
    }

    public void setmNotifierData(List<NotifierData> mNotifierData) {
        this.mNotifierData = mNotifierData;
    }

    public String getApplyDate() {
        return StringUtils.checkNull(applyDate) ? "" : applyDate;
    }

    public void setApplyDate(String applyDate) {
        this.applyDate = applyDate;
    }

    /**
     * Returns the field unchanged, so it is null when the JSON had no taskId key, unlike the other
     * string getters.
     */
    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    /**
     * Same read-and-store conversion as getStartTime, applied to auditTime; repeated calls convert
     * the stored result again.
     */
    public String getAuditTime() {
        auditTime = TimeDifferenceUtil.changeTime(auditTime);
        return StringUtils.checkNull(auditTime) ? "" : auditTime;
    }

    public void setAuditTime(String auditTime) {
        this.auditTime = auditTime;
    }
}
