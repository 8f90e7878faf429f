/*
 * Holds a pending approval record read from a JSON object, with the same twelve fields as the
 * processed record. The constructor copies each present key through trimNull, and missing keys
 * stay null. String getters hand back an empty string for values that StringUtils.checkNull flags.
 * The start, end and apply time getters overwrite their field with TimeDifferenceUtil.changeTime's
 * output before returning it.
 */
package com.quanetia.zkbiosecurity.campus.model;

import com.quanetia.zkbiosecurity.campus.util.StringUtils;
import com.quanetia.zkbiosecurity.campus.util.TimeDifferenceUtil;

import org.json.JSONObject;

/**
 * 事务假未审核实体
 * 
 * 
 */
public class ApproveAbsentWaitingData extends BaseData {
	//任务ID
	private String taskId;
	//人员代码
	private String pin;
	//姓名
	private String name;
	//审核状态值
	private String auditStatus;
	//业务类型
	private String businessType;
	//时长
	private String timeLong;
	//班次
	private String shiftName;
	//申请时间
	private String applyTime;
	//备注值
	private String auditNote;
	//开始时间
	private String startTime;
	//结束时间
	private String endTime;
	//申请理由
	private String remark;
	/**
	 * BaseData's no-argument constructor runs implicitly, and all parsing happens here. With a
	 * null object, every field of this class stays null.
	 */
	public ApproveAbsentWaitingData(JSONObject jobj) {
		if(jobj==null){
			return;
		}
		// Without the has checks, optString would store an empty string for a missing key instead
		// of leaving null.
		if(jobj.has("taskId")){
			this.taskId=trimNull(jobj.optString("taskId"));
		}
		if(jobj.has("pin")){
			this.pin=trimNull(jobj.optString("pin"));
		}
		if(jobj.has("name")){
			this.name=trimNull(jobj.optString("name"));
		}
		if(jobj.has("auditStatus")){
			this.auditStatus=trimNull(jobj.optString("auditStatus"));
		}
		if(jobj.has("businessType")){
			this.businessType=trimNull(jobj.optString("businessType"));
		}
		if(jobj.has("timeLong")){
			this.timeLong=trimNull(jobj.optString("timeLong"));
		}
		if(jobj.has("shiftName")){
			this.shiftName=trimNull(jobj.optString("shiftName"));
		}
		if(jobj.has("applyTime")){
			this.applyTime=trimNull(jobj.optString("applyTime"));
		}
		if(jobj.has("auditNote")){
			this.auditNote=trimNull(jobj.optString("auditNote"));
		}
		if(jobj.has("startTime")){
			this.startTime=trimNull(jobj.optString("startTime"));
		}
		if(jobj.has("endTime")){
			this.endTime=trimNull(jobj.optString("endTime"));
		}
		if(jobj.has("remark")){
			this.remark=trimNull(jobj.optString("remark"));
		}
	}
	/**
	 * Plain getters leave the field untouched and only substitute an empty string when checkNull
	 * flags the value.
	 */
	public String getTaskId() {
		if(StringUtils.checkNull(taskId)){
			return "";
		}
		return taskId;
	}
	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}
	public String getPin() {
		if(StringUtils.checkNull(pin)){
			return "";
		}
		return pin;
	}
	public void setPin(String pin) {
		this.pin = pin;
	}
	public String getName() {
		if(StringUtils.checkNull(name)){
			return "";
		}
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getAuditStatus() {
		if(StringUtils.checkNull(auditStatus)){
			return "";
		}
		return auditStatus;
	}
	public void setAuditStatus(String auditStatus) {
		this.auditStatus = auditStatus;
	}
	public String getBusinessType() {
		if(StringUtils.checkNull(businessType)){
			return "";
		}
		return businessType;
	}
	public void setBusinessType(String businessType) {
		this.businessType = businessType;
	}
	public String getTimeLong() {
		if(StringUtils.checkNull(timeLong)){
			return "";
		}
		return timeLong;
	}
	public void setTimeLong(String timeLong) {
		this.timeLong = timeLong;
	}
	public String getShiftName() {
		if(StringUtils.checkNull(shiftName)){
			return "";
		}
		return shiftName;
	}
	public void setShiftName(String shiftName) {
		this.shiftName = shiftName;
	}
	public String getApplyTime() {
		// The converted value replaces applyTime before the null check. Repeated reads therefore
		// run changeTime on its own earlier output.
		applyTime=TimeDifferenceUtil.changeTime(applyTime);
		if(StringUtils.checkNull(applyTime)){
			return "";
		}
		return applyTime;
	}
	public void setApplyTime(String applyTime) {
		this.applyTime = applyTime;
	}
	public String getAuditNote() {
		if(StringUtils.checkNull(auditNote)){
			return "";
		}
		return auditNote;
	}
	public void setAuditNote(String auditNote) {
		this.auditNote = auditNote;
	}
	public String getStartTime() {
		// Same write-back as getApplyTime, applied to startTime.
		startTime=TimeDifferenceUtil.changeTime(startTime);
		if(StringUtils.checkNull(startTime)){
			return "";
		}
		return startTime;
	}
	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}
	public String getEndTime() {
		// endTime is converted and stored back in the same way as startTime.
		endTime=TimeDifferenceUtil.changeTime(endTime);
		if(StringUtils.checkNull(endTime)){
			return "";
		}
		return endTime;
	}
	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
	public String getRemark() {
		if(StringUtils.checkNull(remark)){
			return "";
		}
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	
}
