/*
 * Parses an approval detail record from a JSON object into scalar fields, an approver list and a
 * notifier list. pause(JSONObject) does the parsing after the base class's own pause, while the
 * constructor only forwards the object to BaseData with a false flag. String getters map values
 * that checkNull flags to an empty string. The four time getters first pass the stored value
 * through TimeDifferenceUtil.changeTime and write the result back into the field.
 */
package com.quanetia.zkbiosecurity.campus.model;

import com.quanetia.zkbiosecurity.campus.util.StringUtils;
import com.quanetia.zkbiosecurity.campus.util.TimeDifferenceUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 审批详情实体类
 * 
 */
public class ApplyDetailData extends BaseData {
	/**
	 * 任务编号
	 */
	private String taskId;

	/**
	 * 人员编号
	 */
	private String pin;

	/**
	 * 姓名
	 */
	private String name;

	/**
	 * 审核状态
	 */
	private String auditStatus;

	/**
	 * 班次名
	 */
	private String shiftName;

	/**
	 * 打卡时间
	 */
	private String signTime;

	/**
	 * 申请时间
	 */
	private String applyTime;

	/**
	 * 备注
	 */
	private String auditNote;

	/**
	 * 当月补卡总数
	 */
	private String monthSignCount;

	/**
	 * 补卡是否有效
	 */
	private String shiftCardValid;
	
	/*
	 * 申请理由
	 */
	private String remark;
	
	/**
	 * 审批人列表
	 */
	private List<ApproverData> approvePersons;
	/**
	 * 通知人列表
	 */
	private List<NotifierData> notifierPersons;
	
	/**
	 * 图片地址集合
	 */
	private String photoUrlList;
	
	
	/**
	 * 图片地址
	 */
	private String avatarUrl;
	/**
	 * 业务类型
	 */
	private String businessType;
	/**
	 * 时长
	 */
	private String timeLong;
	
	/**
	 * 开始时间
	 */
	private String startTime;
	/**
	 * 结束时间
	 */
	private String endTime;
	
	/**
	 * JSON构造方法
	 * 
	 * @param jobj
	 */
	public ApplyDetailData(JSONObject jobj) {
		super(jobj, false);
	}

	@Override
	public void pause(JSONObject jobj) {
		// The base pause runs first, so its handling of the object happens before this class's
		// fields and lists are filled.
		super.pause(jobj);
		// Both lists are replaced before the null check. Even a null object therefore leaves them
		// empty and non-null, and a repeated pause drops the earlier entries.
		this.approvePersons=new ArrayList<ApproverData>();
		this.notifierPersons=new ArrayList<NotifierData>();
		if (jobj == null) {
			return;
		}
		// A scalar field is only assigned when its key exists. On a repeated pause, a key missing
		// from the new object keeps its previous value, while the lists are reset.
		if (jobj.has("taskId")) {
			this.taskId = trimNull(jobj.optString("taskId"));
		}
		if (jobj.has("pin")) {
			this.pin = trimNull(jobj.optString("pin"));
		}
		if (jobj.has("name")) {
			this.name = trimNull(jobj.optString("name"));
		}
		if (jobj.has("auditStatus")) {
			this.auditStatus = trimNull(jobj.optString("auditStatus"));
		}
		if (jobj.has("shiftName")) {
			this.shiftName = trimNull(jobj.optString("shiftName"));
		}
		if (jobj.has("signTime")) {
			this.signTime = trimNull(jobj.optString("signTime"));
		}
		if (jobj.has("applyTime")) {
			this.applyTime = trimNull(jobj.optString("applyTime"));
		}
		if (jobj.has("auditNote")) {
			this.auditNote = trimNull(jobj.optString("auditNote"));
		}
		if (jobj.has("monthSignCount")) {
			this.monthSignCount = trimNull(jobj.optString("monthSignCount"));
		}
		if (jobj.has("shiftCardValid")) {
			this.shiftCardValid = trimNull(jobj.optString("shiftCardValid"));
		}
		if (jobj.has("remark")) {
			this.remark = trimNull(jobj.optString("remark"));
		}
		if (jobj.has("photoUrlList")) {
			this.photoUrlList = trimNull(jobj.optString("photoUrlList"));
		}
		if(jobj.has("approvePersons")){
			// optJSONArray returns null when the value is not an array, and in that case the
			// approver list stays empty.
			JSONArray data = jobj.optJSONArray("approvePersons");
			if(data!=null){
				for(int i = 0;i<data.length();i++){
					// A non-object element reaches ApproverData as null rather than being skipped,
					// so list positions match the array.
					JSONObject temp = data.optJSONObject(i);
					ApproverData apdata = new ApproverData(temp);
					approvePersons.add(apdata);
				}
			}
		}
		if(jobj.has("notifierPersons")){
			JSONArray data = jobj.optJSONArray("notifierPersons");
			if(data!=null){
				for(int i = 0;i<data.length();i++){
					// As with approvers, a non-object element is passed on as null.
					JSONObject temp = data.optJSONObject(i);
					NotifierData noData = new NotifierData(temp);
					notifierPersons.add(noData);
				}
			}
		}
		if (jobj.has("avatarUrl")) {
			this.avatarUrl = trimNull(jobj.optString("avatarUrl"));
		}
		if (jobj.has("businessType")) {
			this.businessType = trimNull(jobj.optString("businessType"));
		}
		if (jobj.has("timeLong")) {
			this.timeLong = trimNull(jobj.optString("timeLong"));
		}
		if (jobj.has("startTime")) {
			this.startTime = trimNull(jobj.optString("startTime"));
		}
		if (jobj.has("endTime")) {
			this.endTime = trimNull(jobj.optString("endTime"));
		}
	}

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

	public String getShiftName() {
		if(StringUtils.checkNull(shiftName)){
			return "";
		}
		return shiftName;
	}

	public void setShiftName(String shiftName) {
		this.shiftName = shiftName;
	}

	/**
	 * changeTime runs before the null check and its result replaces signTime. A second call
	 * therefore feeds the already converted value back through changeTime.
	 */
	public String getSignTime() {
		signTime = TimeDifferenceUtil.changeTime(signTime);
		if(StringUtils.checkNull(signTime)){
			return "";
		}
		return signTime;
	}

	public void setSignTime(String signTime) {
		this.signTime = signTime;
	}

	public String getApplyTime() {
		// Same write-back as getSignTime: after the first call, applyTime holds the converted
		// form.
		applyTime = TimeDifferenceUtil.changeTime(applyTime);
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

	public String getMonthSignCount() {
		if(StringUtils.checkNull(monthSignCount)){
			return "";
		}
		return monthSignCount;
	}

	public void setMonthSignCount(String monthSignCount) {
		this.monthSignCount = monthSignCount;
	}

	/**
	 * @return the shiftCardValid
	 */
	public String getShiftCardValid() {
		if(StringUtils.checkNull(shiftCardValid)){
			return "";
		}
		return shiftCardValid;
	}

	/**
	 * @param shiftCardValid
	 *            the shiftCardValid to set
	 */
	public void setShiftCardValid(String shiftCardValid) {
		this.shiftCardValid = shiftCardValid;
	}
	
	public String getRemark() {
		if(StringUtils.checkNull(remark)){
			return "";
		}else{
			return remark;
		}
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	/**
	 * Returns the live list, not a copy. It is null until pause runs, or after
	 * setApprovePersons(null).
	 */
	public List<ApproverData> getApprovePersons() {
		return approvePersons;
	}

	public void setApprovePersons(List<ApproverData> approvePersons) {
		this.approvePersons = approvePersons;
	}

	/**
	 * Also the live list; entries added through it stay in this object.
	 */
	public List<NotifierData> getNotifierPersons() {
		return notifierPersons;
	}

	public void setNotifierPersons(List<NotifierData> notifierPersons) {
		this.notifierPersons = notifierPersons;
	}

	public String getAvatarUrl() {
		
		if(StringUtils.checkNull(avatarUrl)){
			return "";
		}
		return avatarUrl;
	}
	
	public void setAvatarUrl(String avatarUrl) {
		this.avatarUrl = avatarUrl;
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

	public String getStartTime() {
		
		// Like the other time getters, this stores the converted value back into startTime before
		// checking it.
		startTime = TimeDifferenceUtil.changeTime(startTime);
		if(StringUtils.checkNull(startTime)){
			return "";
		}
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		
		// Same conversion and write-back as getStartTime.
		endTime = TimeDifferenceUtil.changeTime(endTime);
		if(StringUtils.checkNull(endTime)){
			return "";
		}
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	/**
	 * Unlike the other string getters, this returns the stored value as is, so it can be null when
	 * the key was absent.
	 */
	public String getPhotoUrlList() {
		return photoUrlList;
	}

	public void setPhotoUrlList(String photoUrlList) {
		this.photoUrlList = photoUrlList;
	}
	
	
}
