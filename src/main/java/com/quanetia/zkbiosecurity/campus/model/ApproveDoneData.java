/*
 * Holds one completed approval record read from a JSON object and hands its values to callers as
 * strings. The constructor copies each known key through trimNull only when that key is present,
 * so an absent key leaves its field null. Getters return an empty string in place of any value
 * that StringUtils.checkNull flags. The four time getters first pass the stored value through
 * TimeDifferenceUtil.changeTime and write the result back into the field before returning it.
 */
package com.quanetia.zkbiosecurity.campus.model;

import com.quanetia.zkbiosecurity.campus.util.StringUtils;
import com.quanetia.zkbiosecurity.campus.util.TimeDifferenceUtil;

import org.json.JSONObject;

/**
 * 数据model，已办消息审批结果
 */
public class ApproveDoneData extends BaseData {
	private String taskId;
	private String pin;
	private String name;
	private String auditStatus;
	private String businessType;
	private String timeLong;
	private String shiftName;
	private String applyTime;
	private String auditNote;
	private String avatarUrl;
	private String startTime;
	private String endTime;
	private String remark;
	private String auditTime;

	/**
	 * With a null jsonObject every field stays null. Values are read with optString, so a number
	 * or boolean in the JSON is stored as its string text.
	 */
	public ApproveDoneData(JSONObject jsonObject) {
        if (jsonObject != null) {
        	if (jsonObject.has("taskId")) {
        		this.taskId = trimNull(jsonObject.optString("taskId"));
        	}
        	if (jsonObject.has("pin")) {
        		this.pin = trimNull(jsonObject.optString("pin"));
        	}
        	if (jsonObject.has("name")) {
        		this.name = trimNull(jsonObject.optString("name"));
        	}
        	if (jsonObject.has("auditStatus")) {
        		this.auditStatus = trimNull(jsonObject.optString("auditStatus"));
        	}
        	if (jsonObject.has("businessType")) {
        		this.businessType = trimNull(jsonObject.optString("businessType"));
        	}
        	if (jsonObject.has("timeLong")) {
        		this.timeLong = trimNull(jsonObject.optString("timeLong"));
        	}
        	if (jsonObject.has("shiftName")) {
        		this.shiftName = trimNull(jsonObject.optString("shiftName"));
        	}
        	if (jsonObject.has("applyTime")) {
        		this.applyTime = trimNull(jsonObject.optString("applyTime"));
        	}
        	if (jsonObject.has("auditNote")) {
        		this.auditNote = trimNull(jsonObject.optString("auditNote"));
        	}
			if (jsonObject.has("avatarUrl")) {
				this.avatarUrl = trimNull(jsonObject.optString("avatarUrl"));
			}
			if (jsonObject.has("startTime")) {
				this.startTime = trimNull(jsonObject.optString("startTime"));
			}
        	if (jsonObject.has("endTime")) {
        		this.endTime = trimNull(jsonObject.optString("endTime"));
        	}
			if (jsonObject.has("remark")) {
				this.remark = trimNull(jsonObject.optString("remark"));
			}
			if (jsonObject.has("auditTime")) {
				this.auditTime = trimNull(jsonObject.optString("auditTime"));
			}
        }
	}

	public String getTaskId() {
		// Returns an empty string whenever StringUtils.checkNull flags the stored value; every
		// plain getter in this class follows the same rule.
		return StringUtils.checkNull(taskId) ? "" : taskId;
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}

	public String getPin() {
		return StringUtils.checkNull(pin) ? "" : pin;
	}

	public void setPin(String pin) {
		this.pin = pin;
	}

	public String getName() {
		return StringUtils.checkNull(name) ? "" : name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAuditStatus() {
		return StringUtils.checkNull(auditStatus) ? "" : auditStatus;
	}

	public void setAuditStatus(String auditStatus) {
		this.auditStatus = auditStatus;
	}

	public String getBusinessType() {
		return StringUtils.checkNull(businessType) ? "" : businessType;
	}

	public void setBusinessType(String businessType) {
		this.businessType = businessType;
	}

	public String getTimeLong() {
		return StringUtils.checkNull(timeLong) ? "" : timeLong;
	}

	public void setTimeLong(String timeLong) {
		this.timeLong = timeLong;
	}

	public String getShiftName() {
		return StringUtils.checkNull(shiftName) ? "" : shiftName;
	}

	public void setShiftName(String shiftName) {
		this.shiftName = shiftName;
	}

	public String getApplyTime() {
		// The converted value overwrites the stored field, so a second call feeds changeTime its
		// own earlier output rather than the value from the JSON. Calling setApplyTime puts a raw
		// value back.
		applyTime = TimeDifferenceUtil.changeTime(applyTime);
		return StringUtils.checkNull(applyTime) ? "" : applyTime;
	}

	public void setApplyTime(String applyTime) {
		// Stores the value as given, without the trimNull step the constructor applies; the other
		// setters do the same.
		this.applyTime = applyTime;
	}

	public String getAuditNote() {
		return StringUtils.checkNull(auditNote) ? "" : auditNote;
	}

	public void setAuditNote(String auditNote) {
		this.auditNote = auditNote;
	}

	public String getStartTime() {
		// Same write-back as getApplyTime: after the first read, the field holds the converted
		// start time.
		startTime = TimeDifferenceUtil.changeTime(startTime);
		return StringUtils.checkNull(startTime) ? "" : startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		// Same write-back as getApplyTime, applied to endTime.
		endTime = TimeDifferenceUtil.changeTime(endTime);
		return StringUtils.checkNull(endTime) ? "" : endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getRemark() {
		return StringUtils.checkNull(remark) ? "" : remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getAvatarUrl () {
		return StringUtils.checkNull(avatarUrl) ? "" : avatarUrl;
	}

	public void setAvatarUrl(String avatarUrl) {
		this.avatarUrl = avatarUrl;
	}

	public String getAuditTime() {
		// Same write-back as getApplyTime, applied to auditTime.
		auditTime = TimeDifferenceUtil.changeTime(auditTime);
		return StringUtils.checkNull(auditTime) ? "" : auditTime;
	}

	public void setAuditTime(String auditTime) {
		this.auditTime = auditTime;
	}
}
