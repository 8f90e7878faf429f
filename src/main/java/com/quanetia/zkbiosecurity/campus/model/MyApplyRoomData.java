/*
 * Maps a room application record from a JSON object into fields, including nested lists of
 * check-in persons, approvers and notifiers, each entry built by its own JSON constructor. Parsing
 * happens in pause: BaseData's pause sees the object first, then each key that is present is
 * copied and fields for absent keys keep their previous values. Most string getters return an
 * empty string in place of a value StringUtils.checkNull flags. The three time getters also run
 * the stored value through TimeDifferenceUtil.changeTime and keep the converted result. Setters
 * store values exactly as given, without the trimNull step that pause applies.
 */
package com.quanetia.zkbiosecurity.campus.model;

import com.quanetia.zkbiosecurity.campus.util.StringUtils;
import com.quanetia.zkbiosecurity.campus.util.TimeDifferenceUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我的申请，宿舍申请
 */
public class MyApplyRoomData extends BaseData {
    private String id;
    private String approveNo;
    private String applicantName;
    private String applicantPin;
    private String applicantAvatarUrl;
    private String applyStatus;
    private String checkInTime;
    private String checkOutTime;
    private String roomTypeName;
    private String createTime;
    private String remark;
    private String applyReason;
    /**
     * These three lists start out null and are only created in pause, so they stay null until
     * pause runs with a non-null object or a setter supplies a list.
     */
    private List<CheckinPersonData> checkInPersons;
    private List<ApproverData> approvePersons;
    private List<NotifierData> notifierPersons;
    private String taskId;
    /**
     * Stays false unless pause finds a lastNode key whose text parses as true, or the setter
     * changes it.
     */
    private boolean lastNode;
    private String roomTypeCode;

    /**
     * Hands the object to BaseData with the flag false; this class adds its own field parsing only
     * through pause.
     */
    public MyApplyRoomData(JSONObject object) {
        super(object, false);
    }

    @Override
    public void pause(JSONObject object) {
        // Runs before the null check below, so the superclass is also handed a null object.
        super.pause(object);

        // A null object leaves every field, including the three lists, exactly as it was.
        if (object != null) {
            // Each scalar key is copied only when present, so a partial object updates just those
            // fields and keeps earlier values for the rest.
            if (object.has("id")) {
                this.id = trimNull(object.optString("id"));
            }

            if (object.has("approveNo")) {
                this.approveNo = trimNull(object.optString("approveNo"));
            }

            if (object.has("applicantName")) {
                this.applicantName = trimNull(object.optString("applicantName"));
            }

            if (object.has("applicantPin")) {
                this.applicantPin = trimNull(object.optString("applicantPin"));
            }

            if (object.has("applicantAvatarUrl")) {
                this.applicantAvatarUrl = trimNull(object.optString("applicantAvatarUrl"));
            }

            if (object.has("applyStatus")) {
                this.applyStatus = trimNull(object.optString("applyStatus"));
            }

            if (object.has("checkInTime")) {
                this.checkInTime = trimNull(object.optString("checkInTime"));
            }

            if (object.has("checkOutTime")) {
                this.checkOutTime = trimNull(object.optString("checkOutTime"));
            }

            if (object.has("roomTypeName")) {
                this.roomTypeName = trimNull(object.optString("roomTypeName"));
            }

            if (object.has("createTime")) {
                this.createTime = trimNull(object.optString("createTime"));
            }

            if (object.has("remark")) {
                this.remark = trimNull(object.optString("remark"));
            }

            if (object.has("applyReason")) {
                this.applyReason = trimNull(object.optString("applyReason"));
            }

            if (object.has("roomTypeCode")) {
                this.roomTypeCode = trimNull(object.optString("roomTypeCode"));
            }

            // The existing list is emptied rather than replaced, so a caller holding the reference
            // from getCheckInPersons sees the new contents. It is emptied even when the key is
            // missing, so a missing key leaves an empty list rather than stale entries.
            if (checkInPersons == null) {
                checkInPersons = new ArrayList<CheckinPersonData>();
            } else {
                checkInPersons.clear();
            }

            if (object.has("checkInPersons")) {
                // optJSONArray gives null when the value is not an array, and the check below then
                // leaves the list empty.
                JSONArray array = object.optJSONArray("checkInPersons");
                if (array != null) {
                    for (int i = 0; i < array.length(); i++) {
                        // A non-object element makes optJSONObject return null, and that null goes
                        // to CheckinPersonData unchanged, so each array slot still adds one entry;
                        // an array of three items always yields three entries, in array order.
                        JSONObject resultObj = array.optJSONObject(i);
                        CheckinPersonData resultData = new CheckinPersonData(resultObj);
                        checkInPersons.add(resultData);
                    }
                }
            }

            // Same create-or-clear step as for check-in persons, so approvePersons is non-null
            // after any pause with a non-null object.
            if (approvePersons == null) {
                approvePersons = new ArrayList<ApproverData>();
            } else {
                approvePersons.clear();
            }

            if (object.has("approvePersons")) {
                JSONArray array = object.optJSONArray("approvePersons");
                if (array != null) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject resultObj = array.optJSONObject(i);
                        ApproverData resultData = new ApproverData(resultObj);
                        approvePersons.add(resultData);
                    }
                }
            }

            // Notifier entries use NotifierData's JSON constructor, which checks for null and
            // leaves every field of the entry unset when an element is not an object.
            if (notifierPersons == null) {
                notifierPersons = new ArrayList<NotifierData>();
            } else {
                notifierPersons.clear();
            }

            if (object.has("notifierPersons")) {
                JSONArray array = object.optJSONArray("notifierPersons");
                if (array != null) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject resultObj = array.optJSONObject(i);
                        NotifierData resultData = new NotifierData(resultObj);
                        notifierPersons.add(resultData);
                    }
                }
            }

            if (object.has("taskId")) {
                this.taskId = trimNull(object.optString("taskId"));
            }

            if (object.has("lastNode")) {
                // parseBoolean gives true only for the text true in any letter case, so a JSON
                // true becomes true while 1 or yes become false; a present key always overwrites
                // the previous flag.
                this.lastNode = Boolean.parseBoolean(trimNull(object.optString("lastNode")));
            }
        }
    }

    public String getId() {
        // Callers never get null from this getter, because anything StringUtils.checkNull flags
        // comes back as an empty string.
        return StringUtils.checkNull(this.id) ? "" : this.id;
    }

    public void setId(String id) {
        // Setters skip trimNull, and a value that checkNull flags still reads back as an empty
        // string.
        this.id = id;
    }

    public String getApproveNo() {
        return StringUtils.checkNull(this.approveNo) ? "" : this.approveNo;
    }

    public void setApproveNo(String approveNo) {
        this.approveNo = approveNo;
    }

    public String getApplicantName() {
        return StringUtils.checkNull(this.applicantName) ? "" : this.applicantName;
    }

    public void setApplicantName(String applicantName) {
        this.applicantName = applicantName;
    }

    public String getApplicantPin() {
        return StringUtils.checkNull(this.applicantPin) ? "" : this.applicantPin;
    }

    public void setApplicantPin(String applicantPin) {
        this.applicantPin = applicantPin;
    }

    public String getApplicantAvatarUrl() {
        return StringUtils.checkNull(this.applicantAvatarUrl) ? "" : this.applicantAvatarUrl;
    }

    public void setApplicantAvatarUrl(String applicantAvatarUrl) {
        this.applicantAvatarUrl = applicantAvatarUrl;
    }

    public String getApplyStatus() {
        return StringUtils.checkNull(this.applyStatus) ? "" : this.applyStatus;
    }

    public void setApplyStatus(String applyStatus) {
        this.applyStatus = applyStatus;
    }

    public String getCheckInTime() {
        // The converted time is written back into the field, so later reads see the converted form
        // and each call passes the previous call's result to changeTime again.
        this.checkInTime = TimeDifferenceUtil.changeTime(this.checkInTime);
        return StringUtils.checkNull(this.checkInTime) ? "" : this.checkInTime;
    }

    public void setCheckInTime(String checkInTime) {
        this.checkInTime = checkInTime;
    }

    public String getCheckOutTime() {
        // Same write-back conversion as getCheckInTime, applied to the check-out time.
        this.checkOutTime = TimeDifferenceUtil.changeTime(this.checkOutTime);
        return StringUtils.checkNull(this.checkOutTime) ? "" : this.checkOutTime;
    }

    public void setCheckOutTime(String checkOutTime) {
        this.checkOutTime = checkOutTime;
    }

    public String getRoomTypeName() {
        return StringUtils.checkNull(this.roomTypeName) ? "" : this.roomTypeName;
    }

    public void setRoomTypeName(String roomTypeName) {
        this.roomTypeName = roomTypeName;
    }

    public String getCreateTime() {
        // Converts and stores like the other time getters; a later setCreateTime puts raw input
        // back until the next read.
        this.createTime = TimeDifferenceUtil.changeTime(this.createTime);
        return StringUtils.checkNull(this.createTime) ? "" : this.createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getRemark() {
        return StringUtils.checkNull(this.remark) ? "" : this.remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getApplyReason() {
        return StringUtils.checkNull(this.applyReason) ? "" : this.applyReason;
    }

    public void setApplyReason(String applyReason) {
        this.applyReason = applyReason;
    }

    public List<CheckinPersonData> getCheckInPersons() {
        // Returns the live list itself, so changes made through it alter this object and are
        // emptied by the next pause with a non-null object.
        return checkInPersons;
    }

    public void setCheckInPersons(List<CheckinPersonData> checkInPersons) {
        // The given list becomes the one that pause later clears and refills, so the caller's own
        // list is emptied by the next parse.
        this.checkInPersons = checkInPersons;
    }

    public List<ApproverData> getApprovePersons() {
        return approvePersons;
    }

    public void setApprovePersons(List<ApproverData> approvePersons) {
        this.approvePersons = approvePersons;
    }

    public List<NotifierData> getNotifierPersons() {
        return notifierPersons;
    }

    public void setNotifierPersons(List<NotifierData> notifierPersons) {
        this.notifierPersons = notifierPersons;
    }

    public String getTaskId() {
        // Unlike most getters here, this returns the field unchanged, so it can be null when no
        // taskId was parsed or set.
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public boolean isLastNode() {
        // Plain read of the primitive flag, false unless parsed or set.
        return lastNode;
    }

    public void setLastNode(boolean lastNode) {
        this.lastNode = lastNode;
    }

    public String getRoomTypeCode() {
        // Also returns the raw field, which is null when no roomTypeCode key was parsed.
        return roomTypeCode;
    }

    public void setRoomTypeCode(String roomTypeCode) {
        this.roomTypeCode = roomTypeCode;
    }
}
