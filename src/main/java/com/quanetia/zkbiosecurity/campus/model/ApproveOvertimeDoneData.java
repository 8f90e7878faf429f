/*
 * Holds one overtime approval entry, with applicant, audit status, shift, duration, apply time and
 * time range, read from a JSON object. The constructor copies each string key that is present
 * through BaseData.trimNull, and an absent key leaves its field null. Because the constructor
 * calls no BaseData constructor explicitly, Java runs BaseData's no-argument constructor first.
 * Every getter returns an empty string when StringUtils.checkNull flags the value. The three time
 * getters also pass the field through TimeDifferenceUtil.changeTime and store the result back.
 */
package com.quanetia.zkbiosecurity.campus.model;

import com.quanetia.zkbiosecurity.campus.util.StringUtils;
import com.quanetia.zkbiosecurity.campus.util.TimeDifferenceUtil;

import org.json.JSONObject;

public class ApproveOvertimeDoneData extends BaseData{


	private String taskId;
	private String pin;
	private String name;
	private String auditStatus;
	private String businessType;
	private String timeLong;
	private String shiftName;
	private String applyTime;
	private String auditNote;
	private String startTime;
	private String endTime;
	private String remark;

	
	/**
	 * The JSON is read once here and no re-parse method exists, so the only later changes come
	 * from the setters and the time getters. With a null json, the object is still built, with all
	 * twelve fields null.
	 */
	public ApproveOvertimeDoneData(JSONObject json) {
		if (json != null) {
			if (json.has("taskId")) {
				taskId = BaseData.trimNull(json.optString("taskId"));
			}
			if (json.has("pin")) {
				pin = BaseData.trimNull(json.optString("pin"));
			}
			if (json.has("name")) {
				name = BaseData.trimNull(json.optString("name"));
			}
			if (json.has("auditStatus")) {
				auditStatus = BaseData.trimNull(json.optString("auditStatus"));
			}
			if (json.has("businessType")) {
				businessType = BaseData.trimNull(json.optString("businessType"));
			}
			if (json.has("timeLong")) {
				timeLong = BaseData.trimNull(json.optString("timeLong"));
			}
			if (json.has("shiftName")) {
				shiftName = BaseData.trimNull(json.optString("shiftName"));
			}
			if (json.has("applyTime")) {
				applyTime = BaseData.trimNull(json.optString("applyTime"));
			}
			if (json.has("auditNote")) {
				auditNote = BaseData.trimNull(json.optString("auditNote"));
			}
			if (json.has("startTime")) {
				startTime = BaseData.trimNull(json.optString("startTime"));
			}
			if (json.has("endTime")) {
				endTime = BaseData.trimNull(json.optString("endTime"));
			}
			if (json.has("remark")) {
				remark = BaseData.trimNull(json.optString("remark"));
			}
		}
	}

	/**
	 * When checkNull flags the stored taskId, the caller gets an empty string instead of the
	 * stored value.
	 */
	public String getTaskId() {
		return (StringUtils.checkNull(taskId)) ? "" : taskId;
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}

	public String getPin() {
		return (StringUtils.checkNull(pin)) ? "" : pin;
	}

	public void setPin(String pin) {
		this.pin = pin;
	}

	public String getName() {
		return (StringUtils.checkNull(name)) ? "" : name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAuditStatus() {
		return (StringUtils.checkNull(auditStatus)) ? "" : auditStatus;
	}

	public void setAuditStatus(String auditStatus) {
		this.auditStatus = auditStatus;
	}

	public String getBusinessType() {
		return (StringUtils.checkNull(businessType)) ? "" : businessType;
	}

	public void setBusinessType(String businessType) {
		this.businessType = businessType;
	}

	public String getTimeLong() {
		return (StringUtils.checkNull(timeLong)) ? "" : timeLong;
	}

	public void setTimeLong(String timeLong) {
		this.timeLong = timeLong;
	}

	public String getShiftName() {
		return (StringUtils.checkNull(shiftName)) ? "" : shiftName;
	}

	public void setShiftName(String shiftName) {
		this.shiftName = shiftName;
	}

	/**
	 * Stores the changeTime result back into applyTime before checking it. Repeated calls
	 * therefore convert the already converted string, and a value set through setApplyTime is
	 * replaced on its first read.
	 */
	public String getApplyTime() {
		applyTime =TimeDifferenceUtil.changeTime(applyTime);
		return (StringUtils.checkNull(applyTime)) ? "" : applyTime;
	}

	public void setApplyTime(String applyTime) {
		this.applyTime = applyTime;
	}

	public String getAuditNote() {
		return (StringUtils.checkNull(auditNote)) ? "" : auditNote;
	}

	public void setAuditNote(String auditNote) {
		this.auditNote = auditNote;
	}

	/**
	 * Uses the same write-back conversion as getApplyTime, here on startTime.
	 */
	public String getStartTime() {
		startTime =TimeDifferenceUtil.changeTime(startTime);
		return (StringUtils.checkNull(startTime)) ? "" : startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	/**
	 * Uses the same write-back conversion, on endTime; only the three time getters change a field
	 * on read.
	 */
	public String getEndTime() {
		endTime =TimeDifferenceUtil.changeTime(endTime);
		return (StringUtils.checkNull(endTime)) ? "" : endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getRemark() {
		return (StringUtils.checkNull(remark)) ? "" : remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}




	

}
