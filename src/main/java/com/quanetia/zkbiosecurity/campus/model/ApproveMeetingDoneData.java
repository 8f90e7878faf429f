/*
 * Holds the details of one meeting booking read from a JSON object: its times, room, subject,
 * sign-in and sign-off values, the people involved, and lists of approver and notifier entries.
 * The constructor copies each scalar key through trimNull only when that key is present. It also
 * turns the approvePersons and notifierPersons arrays into ApproverData and NotifierData objects,
 * one per element. Scalar getters return an empty string in place of a value flagged by
 * StringUtils.checkNull. Only the start and end time getters run TimeDifferenceUtil.changeTime,
 * and they store its result back into the field; the list getters return the lists themselves and
 * can return null.
 */
package com.quanetia.zkbiosecurity.campus.model;

import com.quanetia.zkbiosecurity.campus.util.StringUtils;
import com.quanetia.zkbiosecurity.campus.util.TimeDifferenceUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 数据model，会议详情
 */
public class ApproveMeetingDoneData extends BaseData {
    private String id;
    private String startTime;
    private String endTime;
    private String meetingRoomId;
    private String subject;
    private String content;
    private String isCheckIn;
    private String isCheckOut;
    private String signInTime;
    private String latSignInTime;
    private String signOffTime;
    private String latSignOffTime;
    private String remark;
    private String remind;
    private String pins;
    private String personCount;
    private String approverPin;
    private String notifierPin;
	private String applyPin;
    private String state;
    private String applyName;
    private String approverName;
    private String applyDate;
    private String meetingRoomName;
    private String names;
    /**
     * Stays null unless the JSON had an approvePersons key or a setter assigned a list.
     */
    private List<ApproverData> mApproverData;
    /**
     * Stays null unless the JSON had a notifierPersons key or a setter assigned a list.
     */
    private List<NotifierData> mNotifierData;

    /**
     * Returns the stored list itself, not a copy, so adding or removing entries through the result
     * changes this object. Returns null when the constructor saw no approvePersons key and no
     * setter ran.
     */
    public List<ApproverData> getmApproverData() {
        return mApproverData;
    }

    /**
     * Replaces the list reference; passing null makes getmApproverData return null again.
     */
    public void setmApproverData(List<ApproverData> mApproverData) {
        this.mApproverData = mApproverData;
    }

    /**
     * Returns the live list or null, in the same way getmApproverData does for approvers.
     */
    public List<NotifierData> getmNotifierData() {
        return mNotifierData;
    }

    /**
     * Like setmApproverData, this replaces the reference and does not copy the entries.
     */
    public void setmNotifierData(List<NotifierData> mNotifierData) {
        this.mNotifierData = mNotifierData;
    }

    /**
     * With a null jsonObject every field stays null, including both lists. Values come from
     * optString, so a number or boolean in the JSON is stored as its string text; for example, a
     * personCount of 5 becomes "5".
     */
    public ApproveMeetingDoneData(JSONObject jsonObject) {
        if (jsonObject != null) {
            if (jsonObject.has("id")) {
                this.id = trimNull(jsonObject.optString("id"));
            }
            if (jsonObject.has("startTime")) {
                this.startTime = trimNull(jsonObject.optString("startTime"));
            }
            if (jsonObject.has("endTime")) {
                this.endTime = trimNull(jsonObject.optString("endTime"));
            }
            if (jsonObject.has("meetingRoomId")) {
                this.meetingRoomId = trimNull(jsonObject.optString("meetingRoomId"));
            }
            if (jsonObject.has("subject")) {
                this.subject = trimNull(jsonObject.optString("subject"));
            }
            if (jsonObject.has("content")) {
                this.content = trimNull(jsonObject.optString("content"));
            }
            if (jsonObject.has("isCheckIn")) {
                this.isCheckIn = trimNull(jsonObject.optString("isCheckIn"));
            }
            if (jsonObject.has("isCheckOut")) {
                this.isCheckOut = trimNull(jsonObject.optString("isCheckOut"));
            }
            if (jsonObject.has("signInTime")) {
                this.signInTime = trimNull(jsonObject.optString("signInTime"));
            }
            if (jsonObject.has("latSignInTime")) {
                this.latSignInTime = trimNull(jsonObject.optString("latSignInTime"));
            }
            if (jsonObject.has("signOffTime")) {
                this.signOffTime = trimNull(jsonObject.optString("signOffTime"));
            }
            if (jsonObject.has("latSignOffTime")) {
                this.latSignOffTime = trimNull(jsonObject.optString("latSignOffTime"));
            }
            if (jsonObject.has("remark")) {
                this.remark = trimNull(jsonObject.optString("remark"));
            }
            if (jsonObject.has("remind")) {
                this.remind = trimNull(jsonObject.optString("remind"));
            }
            if (jsonObject.has("pins")) {
                this.pins = trimNull(jsonObject.optString("pins"));
            }
            if (jsonObject.has("personCount")) {
                this.personCount = trimNull(jsonObject.optString("personCount"));
            }
            if (jsonObject.has("approverPin")) {
                this.approverPin = trimNull(jsonObject.optString("approverPin"));
            }
            if (jsonObject.has("notifierPin")) {
                this.notifierPin = trimNull(jsonObject.optString("notifierPin"));
            }
			if (jsonObject.has("applyPin")) {
				this.applyPin = trimNull(jsonObject.optString("applyPin"));
			}
            if (jsonObject.has("state")) {
                this.state = trimNull(jsonObject.optString("state"));
            }
            if (jsonObject.has("applyName")) {
                this.applyName = trimNull(jsonObject.optString("applyName"));
            }
            if (jsonObject.has("approverName")) {
                this.approverName = trimNull(jsonObject.optString("approverName"));
            }
            if (jsonObject.has("applyDate")) {
                this.applyDate = trimNull(jsonObject.optString("applyDate"));
            }
            if (jsonObject.has("meetingRoomName")) {
                this.meetingRoomName = trimNull(jsonObject.optString("meetingRoomName"));
            }
            if (jsonObject.has("names")) {
                this.names = trimNull(jsonObject.optString("names"));
            }
            if (jsonObject.has("approvePersons")) {
                // Creates the list if it does not exist and empties an existing one, so entries
                // from this JSON replace earlier ones instead of adding to them.
                if (mApproverData == null) {
                    mApproverData = new ArrayList<ApproverData>();
                } else {
                    mApproverData.clear();
                }
                // The loop requires "approvePersons" to hold a JSON array. Any other value makes
                // optJSONArray return null, and the list is then left empty.
                JSONArray jsonArray = jsonObject.optJSONArray("approvePersons");
                for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
                    // optJSONObject yields null for an element that is not an object. That null
                    // still goes to the ApproverData constructor and an entry is added, so each
                    // index of the array adds exactly one list entry.
                    JSONObject obj = jsonArray.optJSONObject(i);
                    ApproverData approverData = new ApproverData(obj);
                    mApproverData.add(approverData);
                }
            }
            // Mirrors the approvePersons block: a present key yields a list, a value that is not
            // an array leaves that list empty, and an absent key leaves mNotifierData null.
            if (jsonObject.has("notifierPersons")) {
                if (mNotifierData == null) {
                    mNotifierData = new ArrayList<NotifierData>();
                } else {
                    mNotifierData.clear();
                }
                JSONArray jsonArray = jsonObject.optJSONArray("notifierPersons");
                for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
                    // As with approvers, each index adds one NotifierData, built from null when
                    // the element is not a JSON object.
                    JSONObject obj = jsonArray.optJSONObject(i);
                    NotifierData notifierData = new NotifierData(obj);
                    mNotifierData.add(notifierData);
                }
            }
        }
    }

    public String getId() {
        // Returns an empty string whenever StringUtils.checkNull flags the stored value; every
        // scalar getter here follows that rule.
        return StringUtils.checkNull(id) ? "" : id;
    }

    /**
     * Setters store values directly, without the trimNull step the constructor applies.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getStartTime() {
        // The converted value overwrites startTime, so later calls pass changeTime the result of
        // the previous call rather than the JSON value. Calling setStartTime puts a raw value
        // back.
        startTime = TimeDifferenceUtil.changeTime(startTime);
        return StringUtils.checkNull(startTime) ? "" : startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        // Same write-back as getStartTime, applied to endTime.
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

    /**
     * Unlike the start and end times, the sign-in and sign-off values are returned without being
     * passed through changeTime.
     */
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
        // personCount is kept and returned as text. A caller that needs a number must parse it and
        // handle an empty result.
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

    public String getApplyName() {
        return StringUtils.checkNull(applyName) ? "" : applyName;
    }

    public void setApplyName(String applyName) {
        this.applyName = applyName;
    }

    public String getApproverName() {
        return StringUtils.checkNull(approverName) ? "" : approverName;
    }

    public void setApproverName(String approverName) {
        this.approverName = approverName;
    }

    /**
     * applyDate also skips changeTime. It comes back exactly as stored, apart from the
     * empty-string substitution.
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
