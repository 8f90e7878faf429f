/*
 * Holds one retroactive sign approval entry read from a JSON object: applicant pin, name and
 * avatar, sign time, monthly sign count, shift, apply and audit times, audit status and note, and
 * remark. The constructor copies each string key that is present through BaseData.trimNull, leaves
 * missing keys null, and implicitly runs BaseData's no-argument constructor first. All getters
 * return an empty string when StringUtils.checkNull flags the field. signTime, applyTime and
 * auditTime are also run through TimeDifferenceUtil.changeTime on every read, with the converted
 * value written back into the field.
 */
package com.quanetia.zkbiosecurity.campus.model;

import com.quanetia.zkbiosecurity.campus.util.StringUtils;
import com.quanetia.zkbiosecurity.campus.util.TimeDifferenceUtil;

import org.json.JSONObject;

public class ApproveRetroactiveDoneData extends BaseData{


	private String taskId;
	private String pin;
	private String name;
	private String auditStatus;
	private String signTime;
	private String monthSignCount;
	private String shiftName;
	private String avatarUrl;
	private String applyTime;
	private String auditNote;
	private String remark;
	private String auditTime;

	
	/**
	 * Parses twelve keys, once only. A null json leaves every field null without an exception, and
	 * monthSignCount is kept as a string rather than a number.
	 */
	public ApproveRetroactiveDoneData(JSONObject json) {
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
			if (json.has("signTime")) {
				signTime = BaseData.trimNull(json.optString("signTime"));
			}
			if (json.has("monthSignCount")) {
				monthSignCount = BaseData.trimNull(json.optString("monthSignCount"));
			}
			if (json.has("shiftName")) {
				shiftName = BaseData.trimNull(json.optString("shiftName"));
			}
			if (json.has("avatarUrl")) {
				avatarUrl = BaseData.trimNull(json.optString("avatarUrl"));
			}
			if (json.has("applyTime")) {
				applyTime = BaseData.trimNull(json.optString("applyTime"));
			}
			if (json.has("auditNote")) {
				auditNote = BaseData.trimNull(json.optString("auditNote"));
			}
			if (json.has("remark")) {
				remark = BaseData.trimNull(json.optString("remark"));
			}
			if (json.has("auditTime")) {
				auditTime = BaseData.trimNull(json.optString("auditTime"));
			}
			
		}
	}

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


	public String getShiftName() {
		return (StringUtils.checkNull(shiftName)) ? "" : shiftName;
	}

	public void setShiftName(String shiftName) {
		this.shiftName = shiftName;
	}

	/**
	 * The changeTime result replaces applyTime. Each later call converts the stored result again,
	 * and a value from setApplyTime is overwritten on its first read.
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

	public String getRemark() {
		return (StringUtils.checkNull(remark)) ? "" : remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	/**
	 * Uses the same overwrite-on-read conversion as getApplyTime, for signTime.
	 */
	public String getSignTime() {
		signTime =TimeDifferenceUtil.changeTime(signTime);
		return (StringUtils.checkNull(signTime)) ? "" : signTime;
	}

	public void setSignTime(String signTime) {
		this.signTime = signTime;
	}

	/**
	 * monthSignCount is returned as the raw string, or as an empty string when checkNull flags it;
	 * no numeric parsing happens here.
	 */
	public String getMonthSignCount() {
		return (StringUtils.checkNull(monthSignCount)) ? "" : monthSignCount;
	}

	public void setMonthSignCount(String monthSignCount) {
		this.monthSignCount = monthSignCount;
	}

	public String getAvatarUrl() {
		return (StringUtils.checkNull(avatarUrl)) ? "" : avatarUrl;
	}

	public void setAvatarUrl(String avatarUrl) {
		this.avatarUrl = avatarUrl;
	}


	/**
	 * Uses the same overwrite-on-read conversion, for auditTime; these are the only three getters
	 * that change a field when called.
	 */
	public String getAuditTime() {
		auditTime =TimeDifferenceUtil.changeTime(auditTime);
		return (StringUtils.checkNull(auditTime)) ? "" : auditTime;
	}

	public void setAuditTime(String auditTime) {
		this.auditTime = auditTime;
	}

	

}
