/*
 * Holds the detail of one retroactive card (补卡) approval task read from a JSON object: a set of
 * string fields, plus three lists of approvers, notifiers and work-time card items, each built
 * from one element of a JSON array. The constructor passes the JSON to BaseData with a false flag,
 * and pause does the parsing. Each pause call rebuilds the three lists. The string getters replace
 * a value that StringUtils.checkNull flags with an empty string and keep that replacement in the
 * field. The two time getters also run the stored value through TimeDifferenceUtil.changeTime
 * before returning it.
 */
package com.quanetia.zkbiosecurity.campus.model;

import com.quanetia.zkbiosecurity.campus.util.StringUtils;
import com.quanetia.zkbiosecurity.campus.util.TimeDifferenceUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 流程审批-- 补卡详情实体类
 */
public class RetroactiveDetailData extends BaseData {

    private String taskId;
    private String pin;
    private String name;
    private String auditStatus;
    private String remark;
    private String auditNote;
    private String shiftName;
    private String shiftCardValid;
    private String applyTime;
    private String signCardValid;
    private String signTime;
    private String avatarUrl;

    /**
     * Filled by pause or by the setter; the getter hands out this same list object, so changes a
     * caller makes to it show up here.
     */
    private List<ApproverData> approvePersons;
    private List<NotifierData> notifierPersons;
    /**
     * Unlike the two lists above, this one is only created inside the json != null block of pause,
     * so it stays null until pause sees a non-null json or the setter is called.
     */
    private List<AppAttValidCardData> appAttWorkTimeItems;

    /**
     * Only forwards the JSON and a false flag to BaseData; the parsing of fields and lists is in
     * pause.
     */
    public RetroactiveDetailData(JSONObject json) {
        super(json, false);
    }

    /**
     * Each key that is present is copied into its field through trimNull. An absent key leaves the
     * field as it was, so on a reused object an older value survives a JSON that lacks that key.
     * When json is null, only the approver and notifier lists change: both become empty.
     */
    @Override
    public void pause(JSONObject json) {

        // These two lists are replaced with new empty ones before the null check on json, so even
        // a null json leaves them empty rather than null.
        this.approvePersons = new ArrayList<ApproverData>();
        this.notifierPersons = new ArrayList<NotifierData>();

        if(json != null){
           if(json.has("taskId")){
               this.taskId = trimNull(json.optString("taskId"));
            }
            if(json.has("pin")){
               this.pin = trimNull(json.optString("pin"));
            }
            if(json.has("name")){
               this.name = trimNull(json.optString("name"));
            }
            if(json.has("avatarUrl")){
                this.avatarUrl = trimNull(json.optString("avatarUrl"));
            }
            if(json.has("auditStatus")){
               this.auditStatus = trimNull(json.optString("auditStatus"));
            }
            if(json.has("remark")){
               this.remark = trimNull(json.optString("remark"));
            }
            if(json.has("auditNote")){
               this.auditNote = trimNull(json.optString("auditNote"));
            }
            if(json.has("shiftName")){
               this.shiftName = trimNull(json.optString("shiftName"));
            }
            if(json.has("shiftCardValid")){
               this.shiftCardValid = trimNull(json.optString("shiftCardValid"));
            }
            if(json.has("signCardValid")){
               this.signCardValid = trimNull(json.optString("signCardValid"));
            }
            if(json.has("applyTime")){
               this.applyTime = trimNull(json.optString("applyTime"));
            }
            if(json.has("signTime")){
               this.signTime = trimNull(json.optString("signTime"));
            }
            // This list is not reset at the top of pause: it is created on first use and emptied
            // on later calls, so items from an earlier JSON are not kept alongside the new ones.
            if (appAttWorkTimeItems == null) {
                appAttWorkTimeItems = new ArrayList<AppAttValidCardData>();
            } else {
                appAttWorkTimeItems.clear();
            }
            if(json.has("appAttWorkTimeItems")){
                // optJSONArray gives null when the value is missing or not an array, and then the
                // list simply stays empty.
                JSONArray jsonArray = json.optJSONArray("appAttWorkTimeItems");
                if(jsonArray!=null){
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // optJSONObject gives null for an element that is not an object, and that
                        // null goes to the item constructor as is. Every array element adds one
                        // item, so an array of 3 entries yields 3 items in the same order.
                        JSONObject item = jsonArray.optJSONObject(i);
                        AppAttValidCardData ItemData = new AppAttValidCardData(item);
                        appAttWorkTimeItems.add(ItemData);
                    }
                }
            }

            if (approvePersons == null) {
                approvePersons = new ArrayList<ApproverData>();
            } else {
                approvePersons.clear();
            }

            // Same pattern as the work-time items: one ApproverData per array element, in array
            // order, and an empty list when the key is absent or not an array.
            if(json.has("approvePersons")){
                JSONArray jsonArray = json.optJSONArray("approvePersons");
                if(jsonArray!=null){
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject item = jsonArray.optJSONObject(i);
                        ApproverData approver = new ApproverData(item);
                        approvePersons.add(approver);
                    }
                }
            }

            if (notifierPersons == null) {
                notifierPersons = new ArrayList<NotifierData>();
            } else {
                notifierPersons.clear();
            }

            // One NotifierData per array element, in array order; a missing or non-array value
            // leaves the list cleared and empty.
            if(json.has("notifierPersons")){
                JSONArray jsonArray = json.optJSONArray("notifierPersons");
                if(jsonArray!=null){
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject item = jsonArray.optJSONObject(i);
                        NotifierData notifierItem = new NotifierData(item);
                        notifierPersons.add(notifierItem);
                    }
                }
            }
        }
    }

    /**
     * As in the other plain string getters, a value flagged by checkNull is overwritten in the
     * field with "", so the getter changes the object's state the first time it sees such a value.
     */
    public String getTaskId() {
        if (StringUtils.checkNull(this.taskId)) {
            this.taskId = "";
        }
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getPin() {
        if (StringUtils.checkNull(this.pin)) {
            this.pin = "";
        }
        return pin;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public String getName() {
        if (StringUtils.checkNull(this.name)) {
            this.name = "";
        }
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAuditStatus() {
        if (StringUtils.checkNull(this.auditStatus)) {
            this.auditStatus = "";
        }
        return auditStatus;
    }

    public void setAuditStatus(String auditStatus) {
        this.auditStatus = auditStatus;
    }

    public String getRemark() {
        if (StringUtils.checkNull(this.remark)) {
            this.remark = "";
        }
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getAuditNote() {
        if (StringUtils.checkNull(this.auditNote)) {
            this.auditNote = "";
        }
        return auditNote;
    }

    public void setAuditNote(String auditNote) {
        this.auditNote = auditNote;
    }

    public String getShiftName() {
        if (StringUtils.checkNull(this.shiftName)) {
            this.shiftName = "";
        }
        return shiftName;
    }

    public void setShiftName(String shiftName) {
        this.shiftName = shiftName;
    }

    public String getShiftCardValid() {
        if (StringUtils.checkNull(this.shiftCardValid)) {
            this.shiftCardValid = "";
        }
        return shiftCardValid;
    }

    public void setShiftCardValid(String shiftCardValid) {
        this.shiftCardValid = shiftCardValid;
    }

    /**
     * changeTime's result is written back into applyTime before the checkNull test. Each call
     * therefore converts the value left by the previous call, not the raw JSON text. The caller
     * gets "" when the converted value is flagged.
     */
    public String getApplyTime() {
        applyTime = TimeDifferenceUtil.changeTime(applyTime);
        return StringUtils.checkNull(this.applyTime) ? "" : applyTime;
    }

    public void setApplyTime(String applyTime) {
        this.applyTime = applyTime;
    }

    /**
     * Same write-back as getApplyTime: after a call, signTime holds the output of changeTime
     * rather than the value read by pause.
     */
    public String getSignTime() {
        signTime = TimeDifferenceUtil.changeTime(signTime);
        return StringUtils.checkNull(this.signTime) ? "" : signTime;
    }

    public void setSignTime(String signTime) {
        this.signTime = signTime;
    }

    public String getAvatarUrl() {
        if (StringUtils.checkNull(avatarUrl)) {
            avatarUrl = "";
        }
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getSignCardValid() {
        if (StringUtils.checkNull(this.signCardValid)) {
            this.signCardValid = "";
        }
        return signCardValid;
    }

    public void setSignCardValid(String signCardValid) {
        this.signCardValid = signCardValid;
    }

    /**
     * Returns the live list without copying. It is empty rather than null after any pause call,
     * unless the setter has since put in a different list.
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

    /**
     * Can return null if pause never ran with a non-null json and the setter was never called.
     */
    public List<AppAttValidCardData> getAppAttWorkTimeItems() {
        return appAttWorkTimeItems;
    }

    public void setAppAttWorkTimeItems(List<AppAttValidCardData> appAttWorkTimeItems) {
        this.appAttWorkTimeItems = appAttWorkTimeItems;
    }
}
