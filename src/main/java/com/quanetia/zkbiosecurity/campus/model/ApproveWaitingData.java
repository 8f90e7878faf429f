/*
 * Holds one pending approval task read from a JSON object. The constructor copies each recognised
 * key through trimNull into a string field, and the getters hand the values back. Getters turn
 * anything StringUtils.checkNull flags into "", so callers can put the result straight into text.
 * The three time getters also pass their field through TimeDifferenceUtil.changeTime and store the
 * result back before returning it. Setters store values unchanged.
 */
package com.quanetia.zkbiosecurity.campus.model;

import com.quanetia.zkbiosecurity.campus.util.StringUtils;
import com.quanetia.zkbiosecurity.campus.util.TimeDifferenceUtil;

import org.json.JSONObject;

//审核数据
public class ApproveWaitingData extends BaseData {
  private String taskId;//审核任务记录ID
  private String pin;//申请人唯一标识
  private String name;//申请人名称
  private String auditStatus;//审核状态
  private String businessType;//业务类型
  /**
   * timeLong is stored as text; no unit or number is parsed from it here.
   */
  private String timeLong;//申请时长
  private String shiftName;//班次
  private String applyTime;//申请时间
  private String auditNote;//审核备注
  private String startTime;//开始时间
  private String endTime;//结束时间
  private String remark;//申请理由
  private String avatarUrl;//头像url

  /**
   * A null object leaves every field null, and a key is read only when has() finds it, so missing
   * keys also leave their field null. optString gives non-string JSON values such as numbers as
   * text.
   */
  public ApproveWaitingData(JSONObject jsonObject){
    if(jsonObject!=null){
      if(jsonObject.has("taskId")){
        taskId = trimNull(jsonObject.optString("taskId"));
      }
      if(jsonObject.has("pin")){
        pin = trimNull(jsonObject.optString("pin"));
      }
      if(jsonObject.has("name")){
        name = trimNull(jsonObject.optString("name"));
      }
      if(jsonObject.has("auditStatus")){
        auditStatus = trimNull(jsonObject.optString("auditStatus"));
      }
      if(jsonObject.has("businessType")){
        businessType = trimNull(jsonObject.optString("businessType"));
      }
      if(jsonObject.has("timeLong")){
        timeLong = trimNull(jsonObject.optString("timeLong"));
      }
      if(jsonObject.has("shiftName")){
        shiftName = trimNull(jsonObject.optString("shiftName"));
      }
      if(jsonObject.has("applyTime")){
        applyTime = trimNull(jsonObject.optString("applyTime"));
      }
      if(jsonObject.has("auditNote")){
        auditNote = trimNull(jsonObject.optString("auditNote"));
      }
      if(jsonObject.has("startTime")){
        startTime = trimNull(jsonObject.optString("startTime"));
      }
      if(jsonObject.has("endTime")){
        endTime = trimNull(jsonObject.optString("endTime"));
      }
      if(jsonObject.has("remark")){
        remark = trimNull(jsonObject.optString("remark"));
      }
      if(jsonObject.has("avatarUrl")){
        avatarUrl = trimNull(jsonObject.optString("avatarUrl"));
      }
    }
  }
  /**
   * Returns the stored taskId, or "" whenever checkNull flags it; the other plain getters follow
   * the same rule.
   */
  public String getTaskId() {
    return StringUtils.checkNull(taskId)? "" : taskId;
  }

  public void setTaskId(String taskId) {
    this.taskId = taskId;
  }

  public String getPin() {
    return StringUtils.checkNull(pin)? "" : pin;
  }

  public void setPin(String pin) {
    this.pin = pin;
  }

  public String getName() {
    return StringUtils.checkNull(name)? "" : name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getAuditStatus() {
    return StringUtils.checkNull(auditStatus)? "" : auditStatus;
  }

  public void setAuditStatus(String auditStatus) {
    this.auditStatus = auditStatus;
  }

  public String getBusinessType() {
    return StringUtils.checkNull(businessType)? "" : businessType;
  }

  public void setBusinessType(String businessType) {
    this.businessType = businessType;
  }

  public String getTimeLong() {
    return StringUtils.checkNull(timeLong)? "" : timeLong;
  }

  public void setTimeLong(String timeLong) {
    this.timeLong = timeLong;
  }

  public String getShiftName() {
    return StringUtils.checkNull(shiftName)? "" : shiftName;
  }

  public void setShiftName(String shiftName) {
    this.shiftName = shiftName;
  }

  /**
   * changeTime's result is written back to applyTime before the checkNull test. After the first
   * call the field holds the converted form, and each later call passes that converted value
   * through changeTime again.
   */
  public String getApplyTime() {
    applyTime = TimeDifferenceUtil.changeTime(applyTime);
    return StringUtils.checkNull(applyTime) ? "" : applyTime;
  }

  /**
   * A value set here reaches callers only after getApplyTime passes it through changeTime.
   */
  public void setApplyTime(String applyTime) {
    this.applyTime = applyTime;
  }

  public String getAuditNote() {
    return StringUtils.checkNull(auditNote)? "" : auditNote;
  }

  public void setAuditNote(String auditNote) {
    this.auditNote = auditNote;
  }

  public String getStartTime() {
    // Same write-back as getApplyTime: the converted start time replaces the field.
    startTime = TimeDifferenceUtil.changeTime(startTime);
    return StringUtils.checkNull(startTime) ? "" : startTime;
  }

  public void setStartTime(String startTime) {
    this.startTime = startTime;
  }

  public String getEndTime() {
    // endTime is converted the same way; nothing here compares it with startTime.
    endTime = TimeDifferenceUtil.changeTime(endTime);
    return StringUtils.checkNull(endTime) ? "" : endTime;
  }

  public void setEndTime(String endTime) {
    this.endTime = endTime;
  }

  public String getRemark() {
    return StringUtils.checkNull(remark)? "" : remark;
  }

  public void setRemark(String remark) {
    this.remark = remark;
  }

  public String getAvatarUrl() {
    return StringUtils.checkNull(avatarUrl)? "" : avatarUrl;
  }

  public void setAvatarUrl(String avatarUrl) {
    this.avatarUrl = avatarUrl;
  }
}
