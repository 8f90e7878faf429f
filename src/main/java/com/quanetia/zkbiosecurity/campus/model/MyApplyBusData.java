/*
 * Holds one bus application record built from a JSONObject. The constructor hands the object to
 * BaseData, and pause copies each known key that is present into its field, turns the approver and
 * notifier arrays into ApproverData and NotifierData lists, and wraps busManagerItem in a
 * BusManager. Most String getters return "" for any value StringUtils.checkNull flags. The three
 * time getters also run their field through TimeDifferenceUtil.changeTime and keep the result. A
 * missing key leaves its field as it was, so calling pause again with a partial object merges into
 * the old values, except the two lists, which are reset on every call with a non-null object.
 */
package com.quanetia.zkbiosecurity.campus.model;

import com.quanetia.zkbiosecurity.campus.util.StringUtils;
import com.quanetia.zkbiosecurity.campus.util.TimeDifferenceUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 类功能描述：申请班车详情数据类
 */
public class MyApplyBusData extends BaseData {

    /**
     * Passes the JSON to BaseData with false as the second argument; this class sets none of its
     * own fields here, so they get values only through pause or the setters.
     */
    public MyApplyBusData(JSONObject jObj) {
        super(jObj, false);
    }

    private String id;

    private String approveNo; // 班车申请流程编号
    private String applyPersNo;// 申请人员工号
    private String applyPersName;// 申请人员姓名
    private String persDeptName; // 申请人部门名字
    private String telephone;
    private String applicantAvatarUrl;
    private String busId;// 班车ID
    private String busNumber;// 班车号码
    private String applyTime;// 申请时间
    private String startTime;// 出车时间
    private String endTime;// 返回时间
    private String typeId;// 班车类别ID
    private String typeName;// 班车类别名字
    private String destination;// 目的地
    private String address;// 具体出发地址
    /**
     * Filled by Boolean.parseBoolean in pause, so only text equal to "true", ignoring case, sets
     * it; it is read by isNeedDriver() and written by setIsNeedDriver().
     */
    private boolean isNeedDriver;// 乘坐班车时，是否需要司机随行（true，需要；false，不需要）
    private String driverId; // 司机员工号
    private String driverName; // 司机名字
    private String driverTelephone; // 司机电话
    private String reason;// 乘坐班车的事由
    private String applyStatus;// 班车申请进度状态

    /**
     * Not null after pause has run with a non-null object, but it can be null before that or after
     * setApprovePersons(null).
     */
    private List<ApproverData> approvePersons;// 审核人列表
    private List<NotifierData> notifierPersons;// 提醒人列表

    private String taskId; // 申请任务ID
    private boolean lastNode; // 是否为最后任务节点，业务表示：我是不是最终审核人

    private boolean returnCar; // 是否返回班车，true：返回；false：不返回
    private String returnCarTime; // 返回班车时间
    private String returnKilo; // 回程公里
    private String returnPersonName; // 填报的返回人员姓名
    private String confirmTime; // 返回确认时间
    /**
     * Set only when the JSON has a busManagerItem key; otherwise it stays null or keeps the
     * BusManager from an earlier pause.
     */
    private BusManager busManagerItem; // 班车负责人

    @Override
    public void pause(JSONObject jObj) {
        super.pause(jObj);
        if(jObj != null){
            if(jObj.has("id")){
                this.id = trimNull(jObj.optString("id"));
            }
            if(jObj.has("approveNo")){
                this.approveNo = trimNull(jObj.optString("approveNo"));
            }
            if(jObj.has("applyPersNo")){
                this.applyPersNo = trimNull(jObj.optString("applyPersNo"));
            }
            if (jObj.has("applyPersName")) {
                this.applyPersName = trimNull(jObj.optString("applyPersName"));
            }
            if(jObj.has("persDeptName")){
                this.persDeptName = trimNull(jObj.optString("persDeptName"));
            }
            if(jObj.has("busId")){
                this.busId = trimNull(jObj.optString("busId"));
            }
            if(jObj.has("applicantAvatarUrl")){
                this.applicantAvatarUrl = trimNull(jObj.optString("applicantAvatarUrl"));
            }
            if(jObj.has("telephone")){
                this.telephone = trimNull(jObj.optString("telephone"));
            }
            if (jObj.has("busNumber")) {
                this.busNumber = trimNull(jObj.optString("busNumber"));
            }
            if(jObj.has("applyTime")){
                this.applyTime = trimNull(jObj.optString("applyTime"));
            }
            if(jObj.has("startTime")){
                this.startTime = trimNull(jObj.optString("startTime"));
            }
            if(jObj.has("endTime")){
                this.endTime = trimNull(jObj.optString("endTime"));
            }
            if(jObj.has("typeId")){
                this.typeId = trimNull(jObj.optString("typeId"));
            }
            if(jObj.has("typeName")){
                this.typeName = trimNull(jObj.optString("typeName"));
            }
            if (jObj.has("destination")) {
                this.destination = trimNull(jObj.optString("destination"));
            }
            if (jObj.has("address")) {
                this.address = trimNull(jObj.optString("address"));
            }
            if (jObj.has("isNeedDriver")) {
                // parseBoolean returns true only for "true" in any letter case; "1", "yes" or an
                // empty string all give false.
                this.isNeedDriver = Boolean.parseBoolean(trimNull(jObj.optString("isNeedDriver")));
            }
            if(jObj.has("driverId")){
                this.driverId = trimNull(jObj.optString("driverId"));
            }
            if(jObj.has("driverName")){
                this.driverName = trimNull(jObj.optString("driverName"));
            }
            if(jObj.has("driverTelephone")){
                this.driverTelephone = trimNull(jObj.optString("driverTelephone"));
            }
            if(jObj.has("reason")){
                this.reason = trimNull(jObj.optString("reason"));
            }
            if(jObj.has("applyStatus")){
                this.applyStatus = trimNull(jObj.optString("applyStatus"));
            }
            if(jObj.has("returnPersonName")){
                this.returnPersonName = trimNull(jObj.optString("returnPersonName"));
            }
            if(jObj.has("returnCar")){
                // Unlike the parseBoolean fields, optBoolean falls back to true when the value
                // cannot be read as a boolean, so a JSON null or the text "yes" gives true, while
                // "false" or false gives false.
                this.returnCar = jObj.optBoolean("returnCar", true);
            }
            if(jObj.has("returnCarTime")){
                this.returnCarTime = trimNull(jObj.optString("returnCarTime"));
            }
            if(jObj.has("returnKilo")){
                this.returnKilo = trimNull(jObj.optString("returnKilo"));
            }
            if(jObj.has("confirmTime")){
                this.confirmTime = trimNull(jObj.optString("confirmTime"));
            }
            if(jObj.has("busManagerItem")){
                // optJSONObject yields null when the value is not a JSON object, and that null
                // still goes to the BusManager constructor, so a present key always creates a new
                // BusManager.
                JSONObject itemObj = jObj.optJSONObject("busManagerItem");
                this.busManagerItem = new BusManager(itemObj);
            }
            // An existing list is emptied in place rather than replaced, so a list passed earlier
            // to setApprovePersons is cleared and refilled here. It is emptied even when the JSON
            // has no approvePersons key.
            if(approvePersons == null){
                approvePersons = new ArrayList<>();
            }else {
                approvePersons.clear();
            }
            if (jObj.has("approvePersons")) {
                JSONArray jArray = jObj.optJSONArray("approvePersons");
                if (jArray != null) {
                    JSONObject itemObj;
                    ApproverData data;
                    for (int i = 0; i < jArray.length(); i++) {
                        // optJSONObject returns null for an element that is not an object; that
                        // null is still wrapped in an ApproverData and added, so the list size
                        // matches the array length.
                        itemObj = jArray.optJSONObject(i);
                        data = new ApproverData(itemObj);
                        this.approvePersons.add(data);
                    }
                }
            }
            // Follows the same reset rule as approvePersons: the list is reused and cleared if it
            // exists, and created otherwise.
            if(notifierPersons == null){
                notifierPersons = new ArrayList<>();
            }else {
                notifierPersons.clear();
            }
            // A key whose value is not an array makes optJSONArray return null, which leaves the
            // freshly cleared list empty.
            if (jObj.has("notifierPersons")) {
                JSONArray jArray = jObj.optJSONArray("notifierPersons");
                if (jArray != null) {
                    JSONObject itemObj;
                    NotifierData data;
                    for (int i = 0; i < jArray.length(); i++) {
                        itemObj = jArray.optJSONObject(i);
                        data = new NotifierData(itemObj);
                        this.notifierPersons.add(data);
                    }
                }
            }

            if(jObj.has("taskId")){
                this.taskId = trimNull(jObj.optString("taskId"));
            }
            if(jObj.has("lastNode")){
                // Parsed the same way as isNeedDriver, so only "true" in any letter case sets
                // lastNode.
                this.lastNode = Boolean.parseBoolean(trimNull(jObj.optString("lastNode")));
            }

        }
    }

    /**
     * Returns "" in place of any value StringUtils.checkNull flags, so callers never get null from
     * this getter or from the other getters built the same way.
     */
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

    public String getApplyPersNo() {
        return StringUtils.checkNull(applyPersNo) ? "" : applyPersNo;
    }

    public void setApplyPersNo(String applyPersNo) {
        this.applyPersNo = applyPersNo;
    }

    public String getBusId() {
        return StringUtils.checkNull(busId) ? "" : busId;
    }

    public void setBusId(String busId) {
        this.busId = busId;
    }

    public String getApplyPersName() {
        return StringUtils.checkNull(applyPersName) ? "" : applyPersName;
    }

    public void setApplyPersName(String applyPersName) {
        this.applyPersName = applyPersName;
    }

    public String getPersDeptName() {
        return StringUtils.checkNull(persDeptName) ? "" : persDeptName;
    }

    public void setPersDeptName(String persDeptName) {
        this.persDeptName = persDeptName;
    }

    public String getApplicantAvatarUrl() {
        return StringUtils.checkNull(applicantAvatarUrl) ? "" : applicantAvatarUrl;
    }

    public void setApplicantAvatarUrl(String applicantAvatarUrl) {
        this.applicantAvatarUrl = applicantAvatarUrl;
    }

    public String getTelephone() {
        return StringUtils.checkNull(telephone) ? "" : telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getBusNumber() {
        return StringUtils.checkNull(busNumber) ? "" : busNumber;
    }

    public void setBusNumber(String busNumber) {
        this.busNumber = busNumber;
    }

    public String getApplyTime() {
        // Writes the converted value back into the field, so each call feeds the previous result
        // into changeTime again. A value set by pause or setApplyTime is overwritten with
        // changeTime's output on the first read.
        applyTime = TimeDifferenceUtil.changeTime(applyTime);
        return StringUtils.checkNull(applyTime) ? "" : applyTime;
    }

    public void setApplyTime(String applyTime) {
        this.applyTime = applyTime;
    }

    public String getStartTime() {
        // Stores the converted value back into startTime, just as getApplyTime does.
        startTime = TimeDifferenceUtil.changeTime(startTime);
        return StringUtils.checkNull(startTime) ? "" : startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        // Stores the converted value back into endTime, just as getApplyTime does.
        endTime = TimeDifferenceUtil.changeTime(endTime);
        return StringUtils.checkNull(endTime) ? "" : endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getTypeId() {
        return StringUtils.checkNull(typeId) ? "" : typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getTypeName() {
        return StringUtils.checkNull(typeName) ? "" : typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getDestination() {
        return StringUtils.checkNull(destination) ? "" : destination;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    public String getAddress() {
        return StringUtils.checkNull(address) ? "" : address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public boolean isNeedDriver() {
        return isNeedDriver;
    }

    public void setIsNeedDriver(boolean isNeedDriver) {
        this.isNeedDriver = isNeedDriver;
    }

    public String getDriverId() {
        return StringUtils.checkNull(driverId) ? "" : driverId;
    }

    public void setDriverId(String driverId) {
        this.driverId = driverId;
    }

    public String getDriverName() {
        return StringUtils.checkNull(driverName) ? "" : driverName;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public String getDriverTelephone() {
        return StringUtils.checkNull(driverTelephone) ? "" : driverTelephone;
    }

    public void setDriverTelephone(String driverTelephone) {
        this.driverTelephone = driverTelephone;
    }

    public String getReason() {
        return StringUtils.checkNull(reason) ? "" : reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getApplyStatus() {
        return StringUtils.checkNull(applyStatus) ? "" : applyStatus;
    }

    public void setApplyStatus(String applyStatus) {
        this.applyStatus = applyStatus;
    }

    /**
     * Returns the value parsed by optBoolean in pause. It is false when the returnCar key never
     * appeared and true for unreadable values.
     */
    public boolean getReturnCar() {
        return returnCar;
    }

    public void setReturnCar(boolean returnCar) {
        this.returnCar = returnCar;
    }

    public String getReturnCarTime() {
        return StringUtils.checkNull(returnCarTime) ? "" : returnCarTime;
    }

    public void setReturnCarTime(String returnCarTime) {
        this.returnCarTime = returnCarTime;
    }

    public String getReturnKilo() {
        return StringUtils.checkNull(returnKilo) ? "" : returnKilo;
    }

    public void setReturnKilo(String returnKilo) {
        this.returnKilo = returnKilo;
    }

    public String getConfirmTime() {
        return StringUtils.checkNull(confirmTime) ? "" : confirmTime;
    }

    public void setConfirmTime(String confirmTime) {
        this.confirmTime = confirmTime;
    }

    /**
     * Returns the list object itself, not a copy. Changes the caller makes show up in this object
     * and are erased by the next pause, which clears the list.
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
     * Unlike the ""-guarded getters, returns the raw field, so it is null when no taskId key has
     * been read and no setter has been called.
     */
    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public boolean isLastNode() {
        return lastNode;
    }

    public void setLastNode(boolean lastNode) {
        this.lastNode = lastNode;
    }

    /**
     * Can return null when the JSON never had a busManagerItem key.
     */
    public BusManager getBusManagerItem() {
        return busManagerItem;
    }

    public void setBusManagerItem(BusManager busManagerItem) {
        this.busManagerItem = busManagerItem;
    }

    /**
     * Returns the raw field without the "" fallback, so it can be null.
     */
    public String getReturnPersonName() {
        return returnPersonName;
    }

    public void setReturnPersonName(String returnPersonName) {
        this.returnPersonName = returnPersonName;
    }
}
