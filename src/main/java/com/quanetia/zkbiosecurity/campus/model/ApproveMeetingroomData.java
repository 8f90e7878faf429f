/*
 * Holds one meeting-room approval record (room, time range, applicant, check-in settings,
 * approvers and notifiers) read from a JSON object. The constructor only hands the JSON to
 * BaseData, and the fields themselves are filled in pause. pause copies each string key that is
 * present through BaseData.trimNull and builds the approver and notifier lists from nested arrays.
 * The string getters return an empty string whenever StringUtils.checkNull flags the value, except
 * getTaskId. The start and end time getters also run the stored value through
 * TimeDifferenceUtil.changeTime and keep the result.
 */
package com.quanetia.zkbiosecurity.campus.model;

import com.quanetia.zkbiosecurity.campus.util.StringUtils;
import com.quanetia.zkbiosecurity.campus.util.TimeDifferenceUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ApproveMeetingroomData extends BaseData {
	private String id;
	private String startTime;
	private String endTime;
	private String meetingRoomId;
	private String meetingRoomName;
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
	private String names;
	private String personCount;
	private String auditNote;
	private String applyName;
	private String applyPin;
	private String applyAvatarUrl;
	private String state;
	private String notifierPin;
	private String applyDate;
	private String taskId;

	/**
	 * Approvers built from the approvePersons array. It stays null until a pause call sees that
	 * key, and later calls whose JSON lacks the key leave it as it was.
	 */
	private List<ApproverData> mApproverData;
	/**
	 * A second notifier list, built from the same notifierPersons array as notifierPersons but
	 * holding its own NotifierData instances. Like mApproverData, it is replaced only when the key
	 * is present.
	 */
	private List<NotifierData> mNotifierData;

	/**
	 * Notifiers from notifierPersons. pause resets this list on every call, so after pause it is
	 * an empty list rather than null, even for a null json.
	 */
	private List<NotifierData> notifierPersons;

	public List<NotifierData> getNotifierPersons() {
		return notifierPersons;
	}

	public void setNotifierPersons(List<NotifierData> notifierPersons) {
		this.notifierPersons = notifierPersons;
	}

	/**
	 * Only forwards the JSON and false to BaseData and sets no field of this class. Every field
	 * stays null until pause assigns it.
	 */
	public ApproveMeetingroomData(JSONObject json) {
		super(json,false);
	}

	/**
	 * Runs BaseData's pause first and then copies this class's keys. Each key is read only if
	 * present, so on a reused object an absent key keeps the earlier value. With a null json, only
	 * super.pause and the notifierPersons reset take effect.
	 */
	@Override
	public void pause(JSONObject json) {
		super.pause(json);
		// This reset comes before the null check, so the list is replaced with an empty one even
		// when json is null.
		notifierPersons=new ArrayList<NotifierData>();

		if (json != null) {
			if (json.has("id")) {
				id = BaseData.trimNull(json.optString("id"));
			}
			if (json.has("startTime")) {
				startTime = BaseData.trimNull(json.optString("startTime"));
			}
			if (json.has("endTime")) {
				endTime = BaseData.trimNull(json.optString("endTime"));
			}
			if (json.has("meetingRoomId")) {
				meetingRoomId = BaseData.trimNull(json.optString("meetingRoomId"));
			}
			if (json.has("meetingRoomName")) {
				meetingRoomName = BaseData.trimNull(json.optString("meetingRoomName"));
			}
			if (json.has("subject")) {
				subject = BaseData.trimNull(json.optString("subject"));
			}
			if (json.has("content")) {
				content = BaseData.trimNull(json.optString("content"));
			}
			if (json.has("isCheckIn")) {
				isCheckIn = BaseData.trimNull(json.optString("isCheckIn"));
			}
			if (json.has("isCheckOut")) {
				isCheckOut = BaseData.trimNull(json.optString("isCheckOut"));
			}
			if (json.has("signInTime")) {
				signInTime = BaseData.trimNull(json.optString("signInTime"));
			}
			if (json.has("latSignInTime")) {
				latSignInTime = BaseData.trimNull(json.optString("latSignInTime"));
			}
			if (json.has("signOffTime")) {
				signOffTime = BaseData.trimNull(json.optString("signOffTime"));
			}
			if (json.has("latSignOffTime")) {
				latSignOffTime = BaseData.trimNull(json.optString("latSignOffTime"));
			}
			if (json.has("remark")) {
				remark = BaseData.trimNull(json.optString("remark"));
			}
			if (json.has("remind")) {
				remind = BaseData.trimNull(json.optString("remind"));
			}
			if (json.has("pins")) {
				pins = BaseData.trimNull(json.optString("pins"));
			}
			if (json.has("names")) {
				names = BaseData.trimNull(json.optString("names"));
			}
			if (json.has("personCount")) {
				personCount = BaseData.trimNull(json.optString("personCount"));
			}
			if (json.has("auditNote")) {
				auditNote = BaseData.trimNull(json.optString("auditNote"));
			}
			if (json.has("applyName")) {
				applyName = BaseData.trimNull(json.optString("applyName"));
			}
			if (json.has("applyPin")) {
				applyPin = BaseData.trimNull(json.optString("applyPin"));
			}
			if (json.has("applyAvatarUrl")) {
				applyAvatarUrl = BaseData.trimNull(json.optString("applyAvatarUrl"));
			}
			if (json.has("state")) {
				state = BaseData.trimNull(json.optString("state"));
			}
			if (json.has("notifierPin")) {
				notifierPin = BaseData.trimNull(json.optString("notifierPin"));
			}
			// The approver list is cleared and refilled in place rather than reallocated, so a
			// caller already holding it from getmApproverData sees the new contents. If the key
			// holds something other than an array, optJSONArray yields null and the list is left
			// empty.
			if (json.has("approvePersons")) {
				if (mApproverData == null)
					mApproverData = new ArrayList<ApproverData>();
				else
					mApproverData.clear();
				JSONArray jsonArray = json.optJSONArray("approvePersons");
				if (jsonArray != null) {
					for (int j = 0; j < jsonArray.length(); j++) {
						// optJSONObject returns null for an element that is not an object. That
						// null goes straight into the ApproverData constructor, which then decides
						// what such an entry looks like.
						JSONObject jsonObject = jsonArray.optJSONObject(j);
						ApproverData data = new ApproverData(jsonObject);
						mApproverData.add(data);
					}
				}
			}

			if (notifierPersons == null)
				notifierPersons = new ArrayList<NotifierData>();
			else
				notifierPersons.clear();

			// Example: an array of three objects adds three entries here. The block below then
			// adds three separate NotifierData instances to mNotifierData, so the two lists have
			// the same length but share no elements.
			if (json.has("notifierPersons")) {
				JSONArray jsonArray = json.optJSONArray("notifierPersons");
				if (jsonArray != null) {
					for (int j = 0; j < jsonArray.length(); j++) {
						JSONObject jsonObject = jsonArray.optJSONObject(j);
						NotifierData data = new NotifierData(jsonObject);
						notifierPersons.add(data);
					}
				}
			}

			// Unlike notifierPersons, mNotifierData is left untouched when the key is missing. It
			// can therefore still be null, or still hold the notifiers from an earlier pause call.
			if (json.has("notifierPersons")) {
				if (mNotifierData == null)
					mNotifierData = new ArrayList<NotifierData>();
				else
					mNotifierData.clear();
				JSONArray jsonArray = json.optJSONArray("notifierPersons");
				if (jsonArray != null) {
					for (int j = 0; j < jsonArray.length(); j++) {
						JSONObject jsonObject = jsonArray.optJSONObject(j);
						NotifierData data = new NotifierData(jsonObject);
						mNotifierData.add(data);
					}
				}
			}
			if (json.has("applyDate")) {
				applyDate = BaseData.trimNull(json.optString("applyDate"));
			}
			if (json.has("taskId")) {
				taskId = BaseData.trimNull(json.optString("taskId"));
			}
		}

	}

	public String getId() {
		return (StringUtils.checkNull(id)) ? "" : id;
	}

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * The changeTime result is written back into startTime before the empty check. Each call
	 * therefore converts whatever the previous call stored, and a value passed to setStartTime is
	 * replaced on its first read.
	 */
	public String getStartTime() {
		startTime=TimeDifferenceUtil.changeTime(startTime);
		return (StringUtils.checkNull(startTime)) ? "" : startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	/**
	 * Uses the same write-back conversion as getStartTime, applied to endTime.
	 */
	public String getEndTime() {
		endTime=TimeDifferenceUtil.changeTime(endTime);
		return (StringUtils.checkNull(endTime)) ? "" : endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getMeetingRoomId() {
		return (StringUtils.checkNull(meetingRoomId)) ? "" : meetingRoomId;
	}

	public void setMeetingRoomId(String meetingRoomId) {
		this.meetingRoomId = meetingRoomId;
	}

	public String getMeetingRoomName() {
		return (StringUtils.checkNull(meetingRoomName)) ? "" : meetingRoomName;
	}

	public void setMeetingRoomName(String meetingRoomName) {
		this.meetingRoomName = meetingRoomName;
	}

	public String getSubject() {
		return (StringUtils.checkNull(subject)) ? "" : subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getContent() {
		return (StringUtils.checkNull(content)) ? "" : content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getIsCheckIn() {
		return (StringUtils.checkNull(isCheckIn)) ? "" : isCheckIn;
	}

	public void setIsCheckIn(String isCheckIn) {
		this.isCheckIn = isCheckIn;
	}

	public String getIsCheckOut() {
		return (StringUtils.checkNull(isCheckOut)) ? "" : isCheckOut;
	}

	public void setIsCheckOut(String isCheckOut) {
		this.isCheckOut = isCheckOut;
	}

	public String getSignInTime() {
		return (StringUtils.checkNull(signInTime)) ? "" : signInTime;
	}

	public void setSignInTime(String signInTime) {
		this.signInTime = signInTime;
	}

	public String getLatSignInTime() {
		return (StringUtils.checkNull(latSignInTime)) ? "" : latSignInTime;
	}

	public void setLatSignInTime(String latSignInTime) {
		this.latSignInTime = latSignInTime;
	}

	public String getSignOffTime() {
		return (StringUtils.checkNull(signOffTime)) ? "" : signOffTime;
	}

	public void setSignOffTime(String signOffTime) {
		this.signOffTime = signOffTime;
	}

	public String getLatSignOffTime() {
		return (StringUtils.checkNull(latSignOffTime)) ? "" : latSignOffTime;
	}

	public void setLatSignOffTime(String latSignOffTime) {
		this.latSignOffTime = latSignOffTime;
	}

	public String getRemark() {
		return (StringUtils.checkNull(remark)) ? "" : remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getRemind() {
		return (StringUtils.checkNull(remind)) ? "" : remind;
	}

	public void setRemind(String remind) {
		this.remind = remind;
	}

	public String getPins() {
		return (StringUtils.checkNull(pins)) ? "" : pins;
	}

	public void setPins(String pins) {
		this.pins = pins;
	}

	public String getNames() {
		return (StringUtils.checkNull(names)) ? "" : names;
	}

	public void setNames(String names) {
		this.names = names;
	}

	public String getPersonCount() {
		return (StringUtils.checkNull(personCount)) ? "" : personCount;
	}

	public void setPersonCount(String personCount) {
		this.personCount = personCount;
	}

	public String getAuditNote() {
		return (StringUtils.checkNull(auditNote)) ? "" : auditNote;
	}

	public void setAuditNote(String auditNote) {
		this.auditNote = auditNote;
	}

	public String getApplyName() {
		return (StringUtils.checkNull(applyName)) ? "" : applyName;
	}

	public void setApplyName(String applyName) {
		this.applyName = applyName;
	}

	public String getApplyPin() {
		return (StringUtils.checkNull(applyPin)) ? "" : applyPin;
	}

	public void setApplyPin(String applyPin) {
		this.applyPin = applyPin;
	}

	public String getApplyAvatarUrl() {
		return (StringUtils.checkNull(applyAvatarUrl)) ? "" : applyAvatarUrl;
	}

	public void setApplyAvatarUrl(String applyAvatarUrl) {
		this.applyAvatarUrl = applyAvatarUrl;
	}

	public String getState() {
		return (StringUtils.checkNull(state)) ? "" : state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getNotifierPin() {
		return (StringUtils.checkNull(notifierPin)) ? "" : notifierPin;
	}

	public void setNotifierPin(String notifierPin) {
		this.notifierPin = notifierPin;
	}

	/**
	 * Returns the stored list itself, not a copy. It is null if approvePersons has never been
	 * parsed, and pause clears and refills this same instance.
	 */
	public List<ApproverData> getmApproverData() {
		return mApproverData;
	}

	public void setmApproverData(List<ApproverData> mApproverData) {
		this.mApproverData = mApproverData;
	}

	/**
	 * Returns the live list, which is null until a JSON containing notifierPersons has been
	 * parsed.
	 */
	public List<NotifierData> getmNotifierData() {
		return mNotifierData;
	}

	public void setmNotifierData(List<NotifierData> mNotifierData) {
		this.mNotifierData = mNotifierData;
	}

	public String getApplyDate() {
		return (StringUtils.checkNull(applyDate)) ? "" : applyDate;
	}

	public void setApplyDate(String applyDate) {
		this.applyDate = applyDate;
	}

	/**
	 * Unlike the other string getters, this returns taskId without the checkNull substitution, so
	 * it can be null when the key was absent.
	 */
	public String getTaskId() {
		return taskId;
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}


}
