/*
 * Model for one application record built straight from its JSON object, holding applicant, trip,
 * audit and status text. The constructor copies each key that is present through trimNull. Getters
 * then give "" for values StringUtils.checkNull flags. The four time getters also pass the stored
 * text through TimeDifferenceUtil.changeTime and save the result back into the field.
 */
package com.quanetia.zkbiosecurity.campus.model;

import com.quanetia.zkbiosecurity.campus.util.StringUtils;
import com.quanetia.zkbiosecurity.campus.util.TimeDifferenceUtil;

import org.json.JSONObject;

public class BusApplyData extends BaseData {
    private String id;

    private String approveNo;

    private String applyPersName;

    private String applicantAvatarUrl;

    /**
     * Time fields hold the raw JSON text until a getter converts them in place.
     */
    private String applyTime;

    private String startTime;

    private String endTime;

    private String destination;

    private String typeName;

    private String reason;

    /**
     * Status codes stay strings exactly as received, and nothing here maps them to meanings.
     */
    private String auditStatus;

    private String returnCar;

    private String approverName;

    private String taskId;

    private String auditNote;

    private String auditTime;

    private String applyStatus;


    /**
     * Calls no BaseData constructor that reads an envelope, so ret, msg and success stay unset and
     * pause is never used. An absent key leaves its field null, while a present key goes through
     * trimNull first.
     */
    public BusApplyData(JSONObject obj) {
        if (obj != null) {
            if (obj.has("id")) {
                this.id = trimNull(obj.optString("id"));
            }
            // auditTime is read before the other keys, but the order of these blocks does not
            // matter because each one touches only its own field.
            if (obj.has("auditTime")) {
                this.auditTime = trimNull(obj.optString("auditTime"));
            }
            if (obj.has("approveNo")) {
                this.approveNo = trimNull(obj.optString("approveNo"));
            }
            if (obj.has("applyPersName")) {
                this.applyPersName = trimNull(obj.optString("applyPersName"));
            }
            if (obj.has("applicantAvatarUrl")) {
                this.applicantAvatarUrl = trimNull(obj.optString("applicantAvatarUrl"));
            }
            if (obj.has("applyTime")) {
                this.applyTime = trimNull(obj.optString("applyTime"));
            }
            if (obj.has("startTime")) {
                this.startTime = trimNull(obj.optString("startTime"));
            }
            if (obj.has("endTime")) {
                this.endTime = trimNull(obj.optString("endTime"));
            }
            if (obj.has("destination")) {
                this.destination = trimNull(obj.optString("destination"));
            }
            if (obj.has("typeName")) {
                this.typeName = trimNull(obj.optString("typeName"));
            }
            if (obj.has("reason")) {
                this.reason = trimNull(obj.optString("reason"));
            }
            if (obj.has("auditStatus")) {
                this.auditStatus = trimNull(obj.optString("auditStatus"));
            }
            if (obj.has("returnCar")) {
                this.returnCar = trimNull(obj.optString("returnCar"));
            }
            if (obj.has("approverName")) {
                this.approverName = trimNull(obj.optString("approverName"));
            }
            if (obj.has("taskId")) {
                this.taskId = trimNull(obj.optString("taskId"));
            }
            if (obj.has("auditNote")) {
                this.auditNote = trimNull(obj.optString("auditNote"));
            }
            if (obj.has("applyStatus")) {
                this.applyStatus = trimNull(obj.optString("applyStatus"));
            }
        }
    }

    public String getId() {
        return StringUtils.checkNull(id) ? "" : id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getApproveNo() {
        return StringUtils.checkNull(approveNo) ? "" : approveNo;
    }

    public void setApproveNo(String approveNo) {
        this.approveNo = approveNo;
    }

    public String getApplyPersName() {
        return StringUtils.checkNull(applyPersName) ? "" : applyPersName;
    }

    public void setApplyPersName(String applyPersName) {
        this.applyPersName = applyPersName;
    }

    public String getApplicantAvatarUrl() {
        return StringUtils.checkNull(applicantAvatarUrl) ? "" : applicantAvatarUrl;
    }

    public void setApplicantAvatarUrl(String applicantAvatarUrl) {
        this.applicantAvatarUrl = applicantAvatarUrl;
    }

    /**
     * Overwrites applyTime with the changeTime result before the check. After the first call the
     * field holds the converted text, and each later call converts that result again. A value
     * stored through setApplyTime is converted on the next read.
     */
    public String getApplyTime() {
        applyTime = TimeDifferenceUtil.changeTime(applyTime);
        return StringUtils.checkNull(applyTime) ? "" : applyTime;
    }

    /**
     * Stores the input unconverted, and the next getApplyTime call applies changeTime to it.
     */
    public void setApplyTime(String applyTime) {
        this.applyTime = applyTime;
    }

    /**
     * Same write-back conversion as getApplyTime, applied to startTime.
     */
    public String getStartTime() {
        startTime = TimeDifferenceUtil.changeTime(startTime);
        return StringUtils.checkNull(startTime) ? "" : startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    /**
     * Same write-back conversion, applied to endTime.
     */
    public String getEndTime() {
        endTime = TimeDifferenceUtil.changeTime(endTime);
        return StringUtils.checkNull(endTime) ? "" : endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getDestination() {
        return StringUtils.checkNull(destination) ? "" : destination;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    public String getTypeName() {
        return StringUtils.checkNull(typeName) ? "" : typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getReason() {
        return StringUtils.checkNull(reason) ? "" : reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getAuditStatus() {
        return StringUtils.checkNull(auditStatus) ? "" : auditStatus;
    }

    public void setAuditStatus(String auditStatus) {
        this.auditStatus = auditStatus;
    }

    public String getReturnCar() {
        return StringUtils.checkNull(returnCar) ? "" : returnCar;
    }

    public void setReturnCar(String returnCar) {
        this.returnCar = returnCar;
    }

    public String getApproverName() {
        return StringUtils.checkNull(approverName) ? "" : approverName;
    }

    public void setApproverName(String approverName) {
        this.approverName = approverName;
    }

    public String getTaskId() {
        return StringUtils.checkNull(taskId) ? "" : taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    /**
     * Returns the raw field with no checkNull fallback, so it is null when the response had no
     * auditNote key.
     */
    public String getAuditNote() {
        return auditNote;
    }

    public void setAuditNote(String auditNote) {
        this.auditNote = auditNote;
    }

    /**
     * Converts and stores auditTime on each call, like the other time getters. The conversion runs
     * before the fallback check, so checkNull sees the converted value.
     */
    public String getAuditTime() {
        auditTime = TimeDifferenceUtil.changeTime(auditTime);
        return StringUtils.checkNull(auditTime) ? "" : auditTime;
    }

    public void setAuditTime(String auditTime) {
        this.auditTime = auditTime;
    }

    /**
     * Raw field with no fallback, so it is null when applyStatus was absent, unlike most getters
     * here.
     */
    public String getApplyStatus() {
        return applyStatus;
    }

    public void setApplyStatus(String applyStatus) {
        this.applyStatus = applyStatus;
    }

}
