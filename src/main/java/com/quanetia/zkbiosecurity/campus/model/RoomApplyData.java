/*
 * Holds one dormitory room application (寝室申请) shown under the user's own applications, parsed once
 * in the constructor from a JSON object into sixteen string fields. A key is read through trimNull
 * only when present, so a missing key leaves its field null. Most getters replace a
 * checkNull-flagged value with "" and store it. The check-in, check-out and create time getters
 * run the stored value through TimeDifferenceUtil.changeTime and write the result back. The task
 * id, audit note and audit status getters return their fields unchanged, with no replacement.
 */
package com.quanetia.zkbiosecurity.campus.model;

import com.quanetia.zkbiosecurity.campus.util.StringUtils;
import com.quanetia.zkbiosecurity.campus.util.TimeDifferenceUtil;

import org.json.JSONObject;

/**
 * 我的申请-->寝室申请
 */
public class RoomApplyData extends BaseData {

    private String id;
    private String applyNo;
    private String applyStatus;
    private String approverName;
    private String approverPin;
    private String checkInTime;
    private String checkOutTime;
    private String createTime;
    private String applicantPin;
    private String roomTypeName;
    private String applicantAvatarUrl;
    private String applicantName;
    private String allCheckout;
    private String taskId;
    private String auditNote;
    private String auditStatus;

    /**
     * A null json leaves all sixteen fields null. A present key overwrites only its own field, and
     * keys not listed are ignored.
     */
    public RoomApplyData(JSONObject json) {
        if(json != null){
            if(json.has("id")){
                this.id = trimNull(json.optString("id"));
            }
            if(json.has("applyNo")){
                this.applyNo = trimNull(json.optString("applyNo"));
            }
            if(json.has("applyStatus")){
                this.applyStatus = trimNull(json.optString("applyStatus"));
            }
            if(json.has("approverName")){
                this.approverName = trimNull(json.optString("approverName"));
            }
            if(json.has("approverPin")){
                this.approverPin = trimNull(json.optString("approverPin"));
            }
            if(json.has("checkInTime")){
                this.checkInTime = trimNull(json.optString("checkInTime"));
            }
            if(json.has("checkOutTime")){
                this.checkOutTime = trimNull(json.optString("checkOutTime"));
            }
            if(json.has("createTime")){
                this.createTime = trimNull(json.optString("createTime"));
            }
            if(json.has("applicantPin")){
                this.applicantPin = trimNull(json.optString("applicantPin"));
            }
            if(json.has("roomTypeName")){
                this.roomTypeName = trimNull(json.optString("roomTypeName"));
            }
            if(json.has("applicantAvatarUrl")){
                this.applicantAvatarUrl = trimNull(json.optString("applicantAvatarUrl"));
            }
            if(json.has("applicantName")){
                this.applicantName = trimNull(json.optString("applicantName"));
            }
            if(json.has("allCheckout")){
                this.allCheckout = trimNull(json.optString("allCheckout"));
            }
            if(json.has("taskId")){
                this.taskId = trimNull(json.optString("taskId"));
            }
            if(json.has("auditNote")){
                this.auditNote = trimNull(json.optString("auditNote"));
            }
            if(json.has("auditStatus")){
                this.auditStatus = trimNull(json.optString("auditStatus"));
            }
        }
    }

    /**
     * When checkNull flags applyNo, "" is stored in the field and returned, so the field changes
     * on the first such read.
     */
    public String getApplyNo() {
        if(StringUtils.checkNull(applyNo)){
            applyNo = "";
        }
        return applyNo;
    }

    public void setApplyNo(String applyNo) {
        this.applyNo = applyNo;
    }

    public String getApplyStatus() {
        if(StringUtils.checkNull(applyStatus)){
            applyStatus = "";
        }
        return applyStatus;
    }

    public void setApplyStatus(String applyStatus) {
        this.applyStatus = applyStatus;
    }

    public String getApproverName() {
        if(StringUtils.checkNull(approverName)){
            approverName = "";
        }
        return approverName;
    }

    public void setApproverName(String approverName) {
        this.approverName = approverName;
    }

    public String getApproverPin() {
        if(StringUtils.checkNull(approverPin)){
            approverPin = "";
        }
        return approverPin;
    }

    public void setApproverPin(String approverPin) {
        this.approverPin = approverPin;
    }

    /**
     * The changeTime result replaces checkInTime in the field. Each call therefore converts the
     * previous call's output again; "" is returned when the result is flagged.
     */
    public String getCheckInTime() {
        checkInTime = TimeDifferenceUtil.changeTime(checkInTime);
        return StringUtils.checkNull(checkInTime) ? "" : checkInTime;
    }

    public void setCheckInTime(String checkInTime) {
        this.checkInTime = checkInTime;
    }

    /**
     * Same convert-and-store pattern as getCheckInTime, applied to checkOutTime.
     */
    public String getCheckOutTime() {
        checkOutTime = TimeDifferenceUtil.changeTime(checkOutTime);
        return StringUtils.checkNull(checkOutTime) ? "" : checkOutTime;
    }

    public void setCheckOutTime(String checkOutTime) {
        this.checkOutTime = checkOutTime;
    }

    /**
     * createTime goes through the same write-back: after a call, the field holds changeTime's
     * output rather than the value read in the constructor.
     */
    public String getCreateTime() {
        createTime = TimeDifferenceUtil.changeTime(createTime);
        return StringUtils.checkNull(createTime) ? "" : createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getApplicantPin() {
        if(StringUtils.checkNull(applicantPin)){
            applicantPin = "";
        }
        return applicantPin;
    }

    public void setApplicantPin(String applicantPin) {
        this.applicantPin = applicantPin;
    }

    public String getRoomTypeName() {
        if(StringUtils.checkNull(roomTypeName)){
            roomTypeName = "";
        }
        return roomTypeName;
    }

    public void setRoomTypeName(String roomTypeName) {
        this.roomTypeName = roomTypeName;
    }

    public String getApplicantAvatarUrl() {
        if(StringUtils.checkNull(applicantAvatarUrl)){
            applicantAvatarUrl = "";
        }
        return applicantAvatarUrl;
    }

    public void setApplicantAvatarUrl(String applicantAvatarUrl) {
        this.applicantAvatarUrl = applicantAvatarUrl;
    }

    public String getApplicantName() {
        if(StringUtils.checkNull(applicantName)){
            applicantName = "";
        }
        return applicantName;
    }

    public void setApplicantName(String applicantName) {
        this.applicantName = applicantName;
    }

    /**
     * Returned as the JSON text without turning it into a boolean, so the caller sees whatever
     * string was sent, or "" when flagged.
     */
    public String getAllCheckout() {
        if(StringUtils.checkNull(allCheckout)){
            allCheckout = "";
        }
        return allCheckout;
    }

    public void setAllCheckout(String allCheckout) {
        this.allCheckout = allCheckout;
    }

    /**
     * Like the other plain getters, this swaps a checkNull-flagged id for "" and keeps it in the
     * field.
     */
    public String getId() {
        if(StringUtils.checkNull(id)){
            id = "";
        }
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }


    /**
     * Unlike the getters above, this has no checkNull step, so it returns null when the JSON had
     * no taskId key and the setter was never called.
     */
    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    /**
     * Returned as stored: null when the key was absent, with no empty-string replacement.
     */
    public String getAuditNote() {
        return auditNote;
    }

    public void setAuditNote(String auditNote) {
        this.auditNote = auditNote;
    }

    /**
     * Same as getAuditNote: the raw field, which can be null, unlike applyStatus whose getter
     * returns "".
     */
    public String getAuditStatus() {
        return auditStatus;
    }

    public void setAuditStatus(String auditStatus) {
        this.auditStatus = auditStatus;
    }
}
