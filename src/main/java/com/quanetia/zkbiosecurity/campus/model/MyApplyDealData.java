/*
 * Holds one handled application record read from a JSONObject. pause copies each known key that is
 * present into its field and rebuilds the approver and notifier lists from their JSON arrays.
 * Getters return "" for values StringUtils.checkNull flags. The start, end, apply and sign time
 * getters pass their field through TimeDifferenceUtil.changeTime and store the result. Fields
 * whose key is absent keep their old value across repeated pause calls, while both lists are
 * emptied every time pause gets a non-null object.
 */
package com.quanetia.zkbiosecurity.campus.model;

import com.quanetia.zkbiosecurity.campus.util.StringUtils;
import com.quanetia.zkbiosecurity.campus.util.TimeDifferenceUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 类功能描述：申请已处理数据类
 */
public class MyApplyDealData extends BaseData {

    /**
     * Passes the JSON to BaseData with false as the second argument; no field of this class is set
     * directly here.
     */
    public MyApplyDealData(JSONObject jObj) {
        super(jObj, false);
    }

    private String taskId; // 关联流程节点任务ID
    private String pin; // 申请人员工号
    private String name; // 申请人员姓名
    private String businessType; // 业务类型
    private String avatarUrl; // 申请人头像URL地址
    private String timeLong; // 申请时长
    private String auditStatus; // 审核状态
    private String startTime; // 开始时间
    private String endTime; // 结束时间
    private String remark; // 事由（备注）
    private String monthSignCount; // 本月打卡记录次数
    private String auditNote; // 处理批注
    private String shiftName; // 班次名称
    private String shiftCardValid; // 下班卡是否有效
    private String applyTime; // 申请时间
    private String signTime; // 补签时间

    private List<ApproverData> approvePersons; // 处理人列表
    private List<NotifierData> notifierPersons; // 抄送人列表

    /**
     * Kept as one string exactly as pause read it; no splitting into separate URLs happens in this
     * class.
     */
    private String photoUrlList;// 上传图片

    @Override
    public void pause(JSONObject jObj) {
        // Calls BaseData's pause first, then copies fields. A null jObj changes nothing in this
        // class, and a key that is missing leaves its field as it was rather than clearing it.
        super.pause(jObj);
        if(jObj != null){
            if(jObj.has("taskId")){
                this.taskId = trimNull(jObj.optString("taskId"));
            }
            if (jObj.has("pin")) {
                this.pin = trimNull(jObj.optString("pin"));
            }
            if (jObj.has("name")) {
                this.name = trimNull(jObj.optString("name"));
            }
            if (jObj.has("businessType")) {
                this.businessType = trimNull(jObj.optString("businessType"));
            }
            if (jObj.has("avatarUrl")) {
                this.avatarUrl = trimNull(jObj.optString("avatarUrl"));
            }
            if (jObj.has("timeLong")) {
                this.timeLong = trimNull(jObj.optString("timeLong"));
            }
            if (jObj.has("auditStatus")) {
                this.auditStatus = trimNull(jObj.optString("auditStatus"));
            }
            if (jObj.has("startTime")) {
                this.startTime = trimNull(jObj.optString("startTime"));
            }
            if (jObj.has("endTime")) {
                this.endTime = trimNull(jObj.optString("endTime"));
            }
            if (jObj.has("remark")) {
                this.remark = trimNull(jObj.optString("remark"));
            }
            if (jObj.has("monthSignCount")) {
                this.monthSignCount = trimNull(jObj.optString("monthSignCount"));
            }
            if (jObj.has("auditNote")) {
                this.auditNote = trimNull(jObj.optString("auditNote"));
            }
            if (jObj.has("shiftName")) {
                this.shiftName = trimNull(jObj.optString("shiftName"));
            }
            if (jObj.has("shiftCardValid")) {
                this.shiftCardValid = trimNull(jObj.optString("shiftCardValid"));
            }
            if (jObj.has("applyTime")) {
                this.applyTime = trimNull(jObj.optString("applyTime"));
            }
            if (jObj.has("signTime")) {
                this.signTime = trimNull(jObj.optString("signTime"));
            }
            if (jObj.has("photoUrlList")) {
                this.photoUrlList = trimNull(jObj.optString("photoUrlList"));
            }
            // Reuses and clears an existing list, so a list supplied through setApprovePersons is
            // emptied and refilled in place. It ends up empty when approvePersons is missing or is
            // not an array.
            if(approvePersons == null){
                approvePersons = new ArrayList<>();
            }else {
                approvePersons.clear();
            }
            if (jObj.has("approvePersons")) {
                JSONArray jArray = jObj.optJSONArray("approvePersons");
                if (jArray != null) {
                    JSONObject itemObj = null;
                    ApproverData data = null;
                    for (int i = 0; i < jArray.length(); i++) {
                        // A non-object element gives null from optJSONObject; it is still wrapped
                        // in an ApproverData and added, so for an array of 3 elements the list
                        // always has 3 entries.
                        itemObj = jArray.optJSONObject(i);
                        data = new ApproverData(itemObj);
                        this.approvePersons.add(data);
                    }
                }
            }
            // Applies the same reset rule to the notifier list: it is created if null, otherwise
            // cleared, before the array is read.
            if(notifierPersons == null){
                notifierPersons = new ArrayList<>();
            }else {
                notifierPersons.clear();
            }
            if (jObj.has("notifierPersons")) {
                JSONArray jArray = jObj.optJSONArray("notifierPersons");
                if (jArray != null) {
                    JSONObject itemObj = null;
                    NotifierData data = null;
                    for (int i = 0; i < jArray.length(); i++) {
                        // As with the approvers, a non-object element still produces a
                        // NotifierData from a null argument.
                        itemObj = jArray.optJSONObject(i);
                        data = new NotifierData(itemObj);
                        this.notifierPersons.add(data);
                    }
                }
            }
        }
    }

    /**
     * Returns "" for values StringUtils.checkNull flags; the same guard is used by most String
     * getters in this class.
     */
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

    public String getAuditStatus() {
        return StringUtils.checkNull(auditStatus) ? "" : auditStatus;
    }

    public void setAuditStatus(String auditStatus) {
        this.auditStatus = auditStatus;
    }

    public String getStartTime() {
        // Saves changeTime's result back into startTime, so a second call converts the already
        // converted text again rather than the value pause stored.
        startTime = TimeDifferenceUtil.changeTime(startTime);
        return StringUtils.checkNull(startTime) ? "" : startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        // Saves the converted value back into endTime, just as getStartTime does.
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

    public String getMonthSignCount() {
        return StringUtils.checkNull(monthSignCount) ? "" : monthSignCount;
    }

    public void setMonthSignCount(String monthSignCount) {
        this.monthSignCount = monthSignCount;
    }

    public String getAuditNote() {
        return StringUtils.checkNull(auditNote) ? "" : auditNote;
    }

    public void setAuditNote(String auditNote) {
        this.auditNote = auditNote;
    }

    public String getShiftName() {
        return StringUtils.checkNull(shiftName) ? "" : shiftName;
    }

    public void setShiftName(String shiftName) {
        this.shiftName = shiftName;
    }

    public String getShiftCardValid() {
        return StringUtils.checkNull(shiftCardValid) ? "" : shiftCardValid;
    }

    public void setShiftCardValid(String shiftCardValid) {
        this.shiftCardValid = shiftCardValid;
    }

    public String getApplyTime() {
        // Saves the converted value back into applyTime, so later reads and this object's state
        // both hold changeTime's output.
        applyTime = TimeDifferenceUtil.changeTime(applyTime);
        return StringUtils.checkNull(applyTime) ? "" : applyTime;
    }

    public void setApplyTime(String applyTime) {
        this.applyTime = applyTime;
    }

    public String getSignTime() {
        // Saves the converted value back into signTime, just as the other time getters do.
        signTime = TimeDifferenceUtil.changeTime(signTime);
        return StringUtils.checkNull(signTime) ? "" : signTime;
    }

    public void setSignTime(String signTime) {
        this.signTime = signTime;
    }

    /**
     * Returns the live list, not a copy, so caller changes affect this object until the next pause
     * clears it.
     */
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

    public String getAvatarUrl() {
        return StringUtils.checkNull(avatarUrl) ? "" : avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    /**
     * Returns the raw field without the "" fallback, so it is null when no photoUrlList key was
     * read and no setter has been called.
     */
    public String getPhotoUrlList() {
        return photoUrlList;
    }

    public void setPhotoUrlList(String photoUrlList) {
        this.photoUrlList = photoUrlList;
    }
}
