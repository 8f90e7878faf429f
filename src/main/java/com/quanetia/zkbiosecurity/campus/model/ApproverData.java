/*
 * Holds one approver's record parsed from a JSON object, with one string field per recognised key,
 * plus an avatar Uri that only the setter fills. The constructor reads each key that has() finds
 * through trimNull. Getters map values flagged by StringUtils.checkNull to "". getAuditTime first
 * runs the stored time through TimeDifferenceUtil.changeTime and keeps the converted text in the
 * field.
 */
package com.quanetia.zkbiosecurity.campus.model;

import android.net.Uri;

import com.quanetia.zkbiosecurity.campus.util.StringUtils;
import com.quanetia.zkbiosecurity.campus.util.TimeDifferenceUtil;

import org.json.JSONObject;

/**
 * 审批人数据
 */
public class ApproverData extends BaseData {
  private String customerId;//用户唯一编码
  private String name;//审批人姓名
  /**
   * Kept as text, so comparing two values as strings puts "10" before "2".
   */
  private String sortNo;//审批顺序
  private String avatarUrl;//头像url
  private String pin;//审批人编号
  private String deptName;//部门名称
  private String deptCode;//部门code
  /**
   * Kept as the raw text from JSON; no result code is interpreted here.
   */
  private String auditResult;//审批结果
  private String auditTime;//审批时间
  private String remark;//审批意见
  private String applyRemark;//申请理由
  /**
   * Not read from JSON; stays null until setAvatarUri is called.
   */
  private Uri avatarUri;//头像uri

  /**
   * A null object or a missing key leaves the matching field null, and no Uri is built here from
   * avatarUrl.
   */
  public ApproverData(JSONObject jsonObject){
    if(jsonObject!=null){
     if(jsonObject.has("customerId")){
       customerId = trimNull(jsonObject.optString("customerId"));
     }
      if(jsonObject.has("name")){
        name = trimNull(jsonObject.optString("name"));
      }
      if(jsonObject.has("sortNo")){
        sortNo = trimNull(jsonObject.optString("sortNo"));
      }
      if(jsonObject.has("avatarUrl")){
        avatarUrl = trimNull(jsonObject.optString("avatarUrl"));
      }
      if(jsonObject.has("pin")){
        pin = trimNull(jsonObject.optString("pin"));
      }
      if(jsonObject.has("deptName")){
        deptName = trimNull(jsonObject.optString("deptName"));
      }
      if(jsonObject.has("deptCode")){
        deptCode = trimNull(jsonObject.optString("deptCode"));
      }
      if(jsonObject.has("auditResult")){
        auditResult = trimNull(jsonObject.optString("auditResult"));
      }
      if(jsonObject.has("auditTime")){
        auditTime = trimNull(jsonObject.optString("auditTime"));
      }
      if(jsonObject.has("remark")){
        remark = trimNull(jsonObject.optString("remark"));
      }
      if(jsonObject.has("applyRemark")){
        applyRemark = trimNull(jsonObject.optString("applyRemark"));
      }
    }
  }
  public String getCustomerId() {
    return StringUtils.checkNull(customerId)? "" : customerId;
  }

  public void setCustomerId(String customerId) {
    this.customerId = customerId;
  }

  public String getName() {
    return StringUtils.checkNull(name)? "" : name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getSortNo() {
    return StringUtils.checkNull(sortNo)? "" : sortNo;
  }

  public void setSortNo(String sortNo) {
    this.sortNo = sortNo;
  }

  public String getAvatarUrl() {
    return StringUtils.checkNull(avatarUrl)? "" : avatarUrl;
  }

  public void setAvatarUrl(String avatarUrl) {
    this.avatarUrl = avatarUrl;
  }

  public void setAvatarUri(Uri avatarUri) {
    this.avatarUri = avatarUri;
  }

  /**
   * Unlike the string getters, this applies no checkNull fallback, so it returns null when no Uri
   * was set.
   */
  public Uri getAvatarUri() {
    return avatarUri;
  }

  public String getPin() {
    return StringUtils.checkNull(pin)? "" : pin;
  }

  public void setPin(String pin) {
    this.pin = pin;
  }

  public String getDeptName() {
    return StringUtils.checkNull(deptName)? "" : deptName;
  }

  public void setDeptName(String deptName) {
    this.deptName = deptName;
  }

  public String getDeptCode() {
    return StringUtils.checkNull(deptCode)? "" : deptCode;
  }

  public void setDeptCode(String deptCode) {
    this.deptCode = deptCode;
  }

  public String getAuditResult() {
    return StringUtils.checkNull(auditResult)? "" : auditResult;
  }

  public void setAuditResult(String auditResult) {
    this.auditResult = auditResult;
  }

  /**
   * The converted time replaces auditTime, so after the first call the field no longer holds the
   * raw text and later calls convert the stored result again.
   */
  public String getAuditTime() {

    auditTime = TimeDifferenceUtil.changeTime(auditTime);

    return StringUtils.checkNull(auditTime)? "" : auditTime;
  }

  public void setAuditTime(String auditTime) {
    this.auditTime = auditTime;
  }

  public String getRemark() {
    return StringUtils.checkNull(remark)? "" : remark;
  }

  public void setRemark(String remark) {
    this.remark = remark;
  }

  public String getApplyRemark() {
    return StringUtils.checkNull(applyRemark)? "" : applyRemark;
  }

  /**
   * Stored as given; getApplyRemark later falls back to "" if checkNull flags it.
   */
  public void setApplyRemark(String applyRemark) {
    this.applyRemark = applyRemark;
  }
}
