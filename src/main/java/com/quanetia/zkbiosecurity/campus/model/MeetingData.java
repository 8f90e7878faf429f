/*
 * Holds one meeting record read from a JSON object and gives its values back as strings. A
 * constructor or the pause override sends the JSON through parseJsonObject. That method copies
 * each key that is present into the field of the same name and builds the approver and notifier
 * lists from their arrays. Most getters return an empty string in place of a value that
 * StringUtils.checkNull flags. The start, end and apply-date getters also pass their field through
 * TimeDifferenceUtil.changeTime and store the result. The two lists and taskId are returned as
 * stored, so callers may see null.
 */
package com.quanetia.zkbiosecurity.campus.model;

import com.quanetia.zkbiosecurity.campus.util.StringUtils;
import com.quanetia.zkbiosecurity.campus.util.TimeDifferenceUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 会议
 * 说明：会议数据
 *
 */
public class MeetingData extends BaseData {

    // id
    private String id;

    // 开始时间
    private String startTime;

    // 结束时间
    private String endTime;

    // 会议室
    private String meetingRoomId;

    // 主题
    private String subject;

    // 内容
    private String content;

    // 是否签到
    private String isCheckIn;

    // 是否签退
    private String isCheckOut;

    // 签到时间
    private String signInTime;
    /**
     * Filled from its own key, apart from signInTime; the parser never derives one of the two from
     * the other.
     */
    private String latSignInTime;

    // 签退时间
    private String signOffTime;
    private String latSignOffTime;

    // 备注
    private String remark;

    // 提醒时间
    private String remind;

    // 参与人员
    private String pins;

    // 人员数量
    private String personCount;

    // 会议室审核人
    private String approverPin;

    // 会议通知人
    private String notifierPin;

    //申请人员
    private String applyPin;

    // 申请人头像
    private String applyAvatarUrl;

    // 状态
    private String state;

    // 申请时间
    private String applyDate;
    private String meetingRoomName;

    /**
     * Replaced by a new list on every parse, with one ApproverData per element of the
     * approvePersons array; it is null only before any non-null JSON has been parsed or after a
     * setter assigns null.
     */
    private List<ApproverData> approvePersons;
    /**
     * Filled the same way as approvePersons, from the notifierPersons array.
     */
    private List<NotifierData> notifierPersons;
    private String names;

    // 申请人
    private String applyName;
    private String auditNote;
    /**
     * Unlike most strings here, getTaskId hands this back without the empty-string mapping, so it
     * is null when the taskId key was absent.
     */
    private String taskId;
    /**
     * Like most getters below, returns an empty string where StringUtils.checkNull flags the value
     * and the raw field otherwise, and leaves the field unchanged.
     */
    public String getApplyAvatarUrl() {
        return StringUtils.checkNull(applyAvatarUrl) ? "" : applyAvatarUrl;
    }

    public void setApplyAvatarUrl(String applyAvatarUrl) {
        this.applyAvatarUrl = applyAvatarUrl;
    }

    public String getApplyName() {
        return StringUtils.checkNull(applyName) ? "" : applyName;
    }

    public void setApplyName(String applyName) {
        this.applyName = applyName;
    }
    public String getAuditNote() {
        return StringUtils.checkNull(auditNote) ? "" : auditNote;
    }

    public void setAuditNote(String auditNote) {
        this.auditNote = auditNote;
    }

    public String getId() {
        return StringUtils.checkNull(id) ? "" : id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * The converted value is written back into startTime before the empty-string check, so reading
     * changes state: a second call passes changeTime the already converted text, not what the
     * setter or parser stored.
     */
    public String getStartTime() {
        startTime = TimeDifferenceUtil.changeTime(startTime);
        return StringUtils.checkNull(startTime) ? "" : startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    /**
     * Same write-back as getStartTime: after the first read, endTime holds the output of
     * changeTime.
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

    public String getState() {
        return StringUtils.checkNull(state) ? "" : state;
    }

    public void setState(String state) {
        this.state = state;
    }

    /**
     * Same write-back as getStartTime: applyDate is replaced by its converted form on each read.
     */
    public String getApplyDate() {
        applyDate = TimeDifferenceUtil.changeTime(applyDate);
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

    /**
     * Returns the list itself, not a copy, so a caller's changes are seen by this object until the
     * next parse replaces the list.
     */
    public List<ApproverData> getApprovePersons() {
        return approvePersons;
    }

    public void setApprovePersons(List<ApproverData> approvePersons) {
        this.approvePersons = approvePersons;
    }

    /**
     * Returns the stored list, which the next parse replaces with a fresh one.
     */
    public List<NotifierData> getNotifierPersons() {
        return notifierPersons;
    }

    public void setNotifierPersons(List<NotifierData> notifierPersons) {
        this.notifierPersons = notifierPersons;
    }

    public String getNames() {
        return StringUtils.checkNull(names) ? "" : names;

    }

    public void setNames(String names) {
        this.names = names;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }
    /**
     * BaseData's no-argument constructor runs first, then parsing happens here, so the fields are
     * set when construction returns; a null json leaves every field and both lists null.
     */
    public MeetingData(JSONObject json) {
        super();
        parseJsonObject(json);
    }

    /**
     * Hands the JSON to BaseData's two-argument constructor and parses nothing itself, so fields
     * are filled here only if that path reaches the pause override below.
     */
    public MeetingData(JSONObject json, boolean isData) {
        super(json, false);

    }

    /**
     * A second parse through pause overwrites only the scalar fields whose keys appear in the new
     * JSON, but it always replaces both lists. A later payload without those array keys therefore
     * leaves them empty rather than as before.
     */
    @Override
    public void pause(JSONObject json) {
        parseJsonObject(json);
    }

    /**
     * Each scalar is assigned only when json.has reports its key, so an absent key keeps the
     * field's previous value, and a present key replaces it with trimNull applied to optString's
     * text.
     */
    private void parseJsonObject(JSONObject json) {
        if (json != null) {
            if (json.has("id")) id = trimNull(json.optString("id"));

            if (json.has("startTime")) startTime = trimNull(json.optString("startTime"));

            if (json.has("endTime")) endTime = trimNull(json.optString("endTime"));

            if (json.has("meetingRoomId")) meetingRoomId = trimNull(json.optString("meetingRoomId"));

            if (json.has("subject")) subject = trimNull(json.optString("subject"));

            if (json.has("content")) content = trimNull(json.optString("content"));

            if (json.has("isCheckIn")) isCheckIn = trimNull(json.optString("isCheckIn"));

            if (json.has("isCheckOut")) isCheckOut = trimNull(json.optString("isCheckOut"));

            if (json.has("signInTime")) signInTime = trimNull(json.optString("signInTime"));

            if (json.has("latSignInTime")) latSignInTime = trimNull(json.optString("latSignInTime"));

            if (json.has("signOffTime")) signOffTime = trimNull(json.optString("signOffTime"));

            if (json.has("latSignOffTime")) latSignOffTime = trimNull(json.optString("latSignOffTime"));

            if (json.has("remark")) remark = trimNull(json.optString("remark"));

            if (json.has("remind")) remind = trimNull(json.optString("remind"));

            if (json.has("pins")) pins = trimNull(json.optString("pins"));

            if (json.has("personCount")) personCount = trimNull(json.optString("personCount"));

            if (json.has("approverPin")) approverPin = trimNull(json.optString("approverPin"));

            if (json.has("notifierPin")) notifierPin = trimNull(json.optString("notifierPin"));

            if (json.has("applyPin")) applyPin = trimNull(json.optString("applyPin"));
            if (json.has("applyAvatarUrl")) applyAvatarUrl = trimNull(json.optString("applyAvatarUrl"));

            if (json.has("state")) state = trimNull(json.optString("state"));

            if (json.has("applyDate")) applyDate = trimNull(json.optString("applyDate"));

            if (json.has("meetingRoomName")) meetingRoomName = trimNull(json.optString("meetingRoomName"));

            // The list is created before the key check, so after any non-null parse it is never
            // null: a missing key or a value that is not an array both give an empty list.
            approvePersons=new ArrayList<>();
            if (json.has("approvePersons")) {
                // optJSONArray returns null when the value is not an array, and that case skips
                // the loop.
                JSONArray personsArray = json.optJSONArray("approvePersons");
                if(personsArray!=null) {
                    for (int i = 0; i < personsArray.length(); i++) {
                        // optJSONObject yields null for an element that is not an object, and that
                        // null is still passed on. The list length therefore always equals the
                        // array length; a two-element array gives two ApproverData entries.
                        JSONObject o = personsArray.optJSONObject(i);
                        ApproverData approverData = new ApproverData(o);
                        approvePersons.add(approverData);
                    }
                }
            }

            // Same pattern as approvePersons: a fresh list every parse, empty when the key is
            // missing or not an array.
            notifierPersons=new ArrayList<>();
            if (json.has("notifierPersons")) {
                JSONArray personsArray = json.optJSONArray("notifierPersons");
                if(personsArray!=null) {
                    for (int i = 0; i < personsArray.length(); i++) {
                        // As with approvers, every array element produces one NotifierData, even
                        // an element that optJSONObject returns as null.
                        JSONObject o = personsArray.optJSONObject(i);
                        NotifierData notifierData = new NotifierData(o);
                        notifierPersons.add(notifierData);
                    }
                }

            }

            // These assignments read only their own keys, so their position after the list parsing
            // has no effect on the result.
            if (json.has("names")) names = trimNull(json.optString("names"));

            if (json.has("applyName")) applyName = trimNull(json.optString("applyName"));
            if (json.has("auditNote")) auditNote = trimNull(json.optString("auditNote"));


            if (json.has("taskId")) taskId = trimNull(json.optString("taskId"));
        }
    }


}
