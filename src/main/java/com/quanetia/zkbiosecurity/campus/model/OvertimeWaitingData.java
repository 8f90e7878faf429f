/*
 * Holds one overtime request still waiting for approval, with the same fields as the history
 * entry: request id, person number, name, status, type, duration, shift, apply time, note, start
 * and end times and a remark. The constructor parses each present key through the inherited
 * trimNull and leaves absent keys null. The getters return an empty string for values
 * StringUtils.checkNull flags; the apply, start and end time getters first pass the field through
 * TimeDifferenceUtil.changeTime and keep the result in the field, so reads mutate the object.
 */
package com.quanetia.zkbiosecurity.campus.model;

import com.quanetia.zkbiosecurity.campus.util.StringUtils;
import com.quanetia.zkbiosecurity.campus.util.TimeDifferenceUtil;

import org.json.JSONObject;

/**
 * 待办加班实体
 * 
 */
public class OvertimeWaitingData extends BaseData {
	private String taskId; // 加班流程单号
	private String pin; // 人员编号
	private String name; // 名称
	private String auditStatus; // 审批状态
	private String businessType; // 加班类型
	private String timeLong; // 加班时长
	private String shiftName; // 班次名称
	private String applyTime; // 申请时间
	private String auditNote; // 审批意见
	private String startTime; // 开始时间
	private String endTime; // 结束时间
	private String remark; // 备注

	/**
	 * JSON is read once here; there is no pause override, so the object cannot be refilled from
	 * new JSON.
	 */
	public OvertimeWaitingData(JSONObject obj) {
		super();
		if (null == obj) {
			return;
		}
		// A key that is missing leaves its field null rather than empty, and the getter turns that
		// into an empty string.
		if (obj.has("taskId")) {
			taskId = trimNull(obj.optString("taskId"));
		}
		if (obj.has("pin")) {
			pin = trimNull(obj.optString("pin"));
		}
		if (obj.has("name")) {
			name = trimNull(obj.optString("name"));
		}
		if (obj.has("auditStatus")) {
			auditStatus = trimNull(obj.optString("auditStatus"));
		}
		if (obj.has("businessType")) {
			businessType = trimNull(obj.optString("businessType"));
		}
		if (obj.has("timeLong")) {
			timeLong = trimNull(obj.optString("timeLong"));
		}
		if (obj.has("shiftName")) {
			shiftName = trimNull(obj.optString("shiftName"));
		}
		if (obj.has("applyTime")) {
			applyTime = trimNull(obj.optString("applyTime"));
		}
		if (obj.has("auditNote")) {
			auditNote = trimNull(obj.optString("auditNote"));
		}
		if (obj.has("startTime")) {
			startTime = trimNull(obj.optString("startTime"));
		}
		if (obj.has("endTime")) {
			endTime = trimNull(obj.optString("endTime"));
		}
		if (obj.has("remark")) {
			remark = trimNull(obj.optString("remark"));
		}
	}

	public String getTaskId() {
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

	/**
	 * Writes the converted value back, so calling this twice applies changeTime to its own earlier
	 * output instead of the JSON value.
	 */
	public String getApplyTime() {
		applyTime = TimeDifferenceUtil.changeTime(applyTime);
		return StringUtils.checkNull(applyTime) ? "" : applyTime;
	}

	/**
	 * A value stored here is converted by changeTime on the next getApplyTime call.
	 */
	public void setApplyTime(String applyTime) {
		this.applyTime = applyTime;
	}

	public String getAuditNote() {
		return StringUtils.checkNull(auditNote) ? "" : auditNote;
	}

	public void setAuditNote(String auditNote) {
		this.auditNote = auditNote;
	}

	/**
	 * Like getApplyTime, this replaces startTime with the converted text on every read.
	 */
	public String getStartTime() {
		startTime = TimeDifferenceUtil.changeTime(startTime);
		return StringUtils.checkNull(startTime) ? "" : startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	/**
	 * endTime gets the same convert-and-store step, so repeated reads keep passing changeTime its
	 * previous result.
	 */
	public String getEndTime() {
		endTime = TimeDifferenceUtil.changeTime(endTime);
		return StringUtils.checkNull(endTime) ? "" : endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getRemark() {
		return StringUtils.checkNull(remark) ? "" : remark;
	}

	/**
	 * Plain setter; the remark is returned later without any time conversion.
	 */
	public void setRemark(String remark) {
		this.remark = remark;
	}

}
