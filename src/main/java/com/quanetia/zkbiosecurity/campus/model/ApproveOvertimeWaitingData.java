/*
 * Holds one overtime approval entry with the same twelve string keys that ApproveOvertimeDoneData
 * reads: applicant pin and name, audit status and note, business type, duration, shift, apply
 * time, time range and remark. The constructor alone fills the fields, copying each key that is
 * present through BaseData.trimNull and leaving missing ones null. Since no super call is written,
 * BaseData's no-argument constructor runs before it. Each getter substitutes an empty string when
 * StringUtils.checkNull flags the field. applyTime, startTime and endTime are additionally
 * converted by TimeDifferenceUtil.changeTime, and the converted value is stored back into the
 * field.
 */
package com.quanetia.zkbiosecurity.campus.model;

import com.quanetia.zkbiosecurity.campus.util.StringUtils;
import com.quanetia.zkbiosecurity.campus.util.TimeDifferenceUtil;

import org.json.JSONObject;

public class ApproveOvertimeWaitingData extends BaseData{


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
	 * Each key is read at most once, here. A null json gives an object whose twelve fields are all
	 * null, and no exception is raised by this constructor.
	 */
	public ApproveOvertimeWaitingData(JSONObject json) {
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
	 * Returns an empty string in place of any taskId that checkNull flags.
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
	 * The converted applyTime overwrites the field. A second call converts the result of the
	 * first, and a value given to setApplyTime lasts only until the first read.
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
	 * Uses the same overwrite-on-read conversion as getApplyTime, applied to startTime.
	 */
	public String getStartTime() {
		startTime =TimeDifferenceUtil.changeTime(startTime);
		return (StringUtils.checkNull(startTime)) ? "" : startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	/**
	 * Uses the same overwrite-on-read conversion, applied to endTime.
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
