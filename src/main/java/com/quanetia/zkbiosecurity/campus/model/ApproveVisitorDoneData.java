/*
 * Holds one already-approved visit record parsed from a JSONObject. The constructor copies
 * seventeen optional keys into String fields through trimNull; a missing key or a null JSON leaves
 * the field null. Getters return "" whenever StringUtils.checkNull flags a value. The four date
 * getters (visit start, visit end, apply, confirm) pass the field through
 * TimeDifferenceUtil.changeTime and store the result, so reading them rewrites state. Setters
 * store values exactly as given.
 */
package com.quanetia.zkbiosecurity.campus.model;

import com.quanetia.zkbiosecurity.campus.util.StringUtils;
import com.quanetia.zkbiosecurity.campus.util.TimeDifferenceUtil;

import org.json.JSONObject;

/**
 * 已审批-来访-数据
 *
 */
public class ApproveVisitorDoneData extends BaseData {

    private String id;
    private String visitorName;
    private String visitDate;
    private String visitEndDate;
    private String visitEmpPin;
    private String visitEmpName;
    private String visitEmpPhone;
    private String visitReason;
    private String phone;
    /**
     * Kept as text. optString turns a JSON boolean true into "true" and a number 1 into "1", so
     * callers compare strings, not booleans.
     */
    private String isVisited;
    private String photoUrl;
    private String cropUrl;
    private String visitorCount;        // 访客人数
    private String auditStatus;         // 审批状态
    private String applyTime;           // 申请时间
    private String confirmDate;         // 审批时间
    private String carPlate;            // 车牌号

    /**
     * Calls the no-argument BaseData constructor and parses inline. The has() guards keep absent
     * keys null instead of the "" optString would return. Only code that reads the fields directly
     * sees that difference, because the getters substitute "" for flagged values.
     */
    public ApproveVisitorDoneData(JSONObject json) {
        super();
        if (json != null) {
            if (json.has("id"))
                this.id = trimNull(json.optString("id"));
            if (json.has("visitorName"))
                this.visitorName = trimNull(json.optString("visitorName"));
            if (json.has("visitDate"))
                this.visitDate = trimNull(json.optString("visitDate"));
            if (json.has("visitEndDate"))
                this.visitEndDate = trimNull(json.optString("visitEndDate"));
            if (json.has("visitEmpPin"))
                this.visitEmpPin = trimNull(json.optString("visitEmpPin"));
            if (json.has("visitEmpName"))
                this.visitEmpName = trimNull(json.optString("visitEmpName"));
            if (json.has("visitEmpPhone"))
                this.visitEmpPhone = trimNull(json.optString("visitEmpPhone"));
            if (json.has("visitReason"))
                this.visitReason = trimNull(json.optString("visitReason"));
            if (json.has("phone"))
                this.phone = trimNull(json.optString("phone"));
            if (json.has("isVisited"))                  // 是否受访
                this.isVisited = trimNull(json.optString("isVisited"));
            if (json.has("photoUrl"))
                this.photoUrl = trimNull(json.optString("photoUrl"));
            if (json.has("cropUrl"))
                this.cropUrl = trimNull(json.optString("cropUrl"));
            // A numeric JSON count such as 2 is stored as "2" through optString; nothing here
            // parses it.
            if (json.has("visitorCount"))
                this.visitorCount = trimNull(json.optString("visitorCount"));
            if (json.has("auditStatus"))
                this.auditStatus = trimNull(json.optString("auditStatus"));
            if (json.has("applyTime"))
                this.applyTime = trimNull(json.optString("applyTime"));
            if (json.has("confirmDate"))
                this.confirmDate = trimNull(json.optString("confirmDate"));
            if (json.has("carPlate"))
                this.carPlate = trimNull(json.optString("carPlate"));
        }
    }

    public String getId() {
        return StringUtils.checkNull(id) ? "" : id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getVisitorName() {
        return StringUtils.checkNull(visitorName) ? "" : visitorName;
    }

    public void setVisitorName(String visitorName) {
        this.visitorName = visitorName;
    }

    /**
     * Stores the converted text back into visitDate. The first call yields changeTime(raw); a
     * second call yields changeTime(changeTime(raw)), because the field no longer holds the JSON
     * value.
     */
    public String getVisitDate() {
        visitDate = TimeDifferenceUtil.changeTime(visitDate);
        return StringUtils.checkNull(visitDate) ? "" : visitDate;
    }

    public void setVisitDate(String visitDate) {
        this.visitDate = visitDate;
    }

    /**
     * Same write-back as getVisitDate, applied to visitEndDate.
     */
    public String getVisitEndDate() {
        visitEndDate = TimeDifferenceUtil.changeTime(visitEndDate);
        return StringUtils.checkNull(visitEndDate) ? "" : visitEndDate;
    }

    public void setVisitEndDate(String visitEndDate) {
        this.visitEndDate = visitEndDate;
    }

    public String getVisitEmpPin() {
        return StringUtils.checkNull(visitEmpPin) ? "" : visitEmpPin;
    }

    public void setVisitEmpPin(String visitEmpPin) {
        this.visitEmpPin = visitEmpPin;
    }

    public String getVisitEmpName() {
        return StringUtils.checkNull(visitEmpName) ? "" : visitEmpName;
    }

    public void setVisitEmpName(String visitEmpName) {
        this.visitEmpName = visitEmpName;
    }

    public String getVisitEmpPhone() {
        return StringUtils.checkNull(visitEmpPhone) ? "" : visitEmpPhone;
    }

    public void setVisitEmpPhone(String visitEmpPhone) {
        this.visitEmpPhone = visitEmpPhone;
    }

    public String getVisitReason() {
        return StringUtils.checkNull(visitReason) ? "" : visitReason;
    }

    public void setVisitReason(String visitReason) {
        this.visitReason = visitReason;
    }

    public String getPhone() {
        return StringUtils.checkNull(phone) ? "" : phone;
    }

    /**
     * Plain assignment, with no trim or conversion. Values set here skip the trimNull step that
     * the constructor applies.
     */
    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getIsVisited() {
        return StringUtils.checkNull(isVisited) ? "" : isVisited;
    }

    public void setIsVisited(String isVisited) {
        this.isVisited = isVisited;
    }

    public String getPhotoUrl() {
        return StringUtils.checkNull(photoUrl) ? "" : photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public String getCropUrl() {
        return StringUtils.checkNull(cropUrl) ? "" : cropUrl;
    }

    public void setCropUrl(String cropUrl) {
        this.cropUrl = cropUrl;
    }

    public String getVisitorCount() {
        return StringUtils.checkNull(visitorCount) ? "" : visitorCount;
    }

    public void setVisitorCount(String visitorCount) {
        this.visitorCount = visitorCount;
    }

    public String getAuditStatus() {
        return StringUtils.checkNull(auditStatus) ? "" : auditStatus;
    }

    public void setAuditStatus(String auditStatus) {
        this.auditStatus = auditStatus;
    }

    /**
     * Same write-back as getVisitDate, so applyTime holds the converted form after the first read.
     */
    public String getApplyTime() {
        applyTime = TimeDifferenceUtil.changeTime(applyTime);
        return StringUtils.checkNull(applyTime) ? "" : applyTime;
    }

    public void setApplyTime(String applyTime) {
        this.applyTime = applyTime;
    }

    /**
     * Same write-back as the other date getters. confirmDate stays null until the key is present
     * or setConfirmDate is called, and it reads as "" when checkNull flags it.
     */
    public String getConfirmDate() {
        confirmDate = TimeDifferenceUtil.changeTime(confirmDate);
        return StringUtils.checkNull(confirmDate) ? "" : confirmDate;
    }

    public void setConfirmDate(String confirmDate) {
        this.confirmDate = confirmDate;
    }

    /**
     * Uses the "" fallback, so an absent plate reads as an empty string rather than null.
     */
    public String getCarPlate() {
        return StringUtils.checkNull(carPlate) ? "" : carPlate;
    }

    public void setCarPlate(String carPlate) {
        this.carPlate = carPlate;
    }
}
