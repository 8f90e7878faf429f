/*
 * Models the detail of one pending visitor approval, including the list of approvers. Parsing
 * happens in the pause override; the constructor only forwards the JSON to BaseData. pause fills
 * the String fields through trimNull and builds one ApproverData per element of the approvePersons
 * array. Getters substitute "" when StringUtils.checkNull flags a value, and the date getters keep
 * the changeTime result in the field.
 */
package com.quanetia.zkbiosecurity.campus.model;

import com.quanetia.zkbiosecurity.campus.util.StringUtils;
import com.quanetia.zkbiosecurity.campus.util.TimeDifferenceUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 待审批-访客
 *
 */
public class ApproveVisitorDetailData extends BaseData {

    /**
     * Null until pause runs. pause replaces it with a new list on each call, so a second call
     * discards the approvers from the first.
     */
    private List<ApproverData> approvePersons;  // 审批人列表
    private String avatarUrl;
    private String id;
    private String applyTime;
    private String visitorName;
    private String visitEmpName;
    private String visitDate;
    private String visitEndDate;
    private String visitorCount;        // 访客人数
    private String visitReason;         // 访客理由
    private String carPlate;            // 车牌号

    /***  构造器 ****************************************************************************************/
    public ApproveVisitorDetailData(JSONObject json) {
        // Does no parsing itself; the fields are set only if pause is invoked. None of them has an
        // initializer, so values assigned during the super call are not reset when this
        // constructor resumes.
        super(json, false);
    }

    /***  构造器 end ************************************************************************************/


    @Override
    public void pause(JSONObject json) {
        // Created before the null check so that pause(null) still leaves an empty list rather than
        // null.
        approvePersons = new ArrayList<ApproverData>();
        if (json != null) {
            if (json.has("id"))
                this.id = trimNull(json.optString("id"));

            if (json.has("visitorName"))
                this.visitorName = trimNull(json.optString("visitorName"));

            if (json.has("visitEmpName"))
                this.visitEmpName = trimNull(json.optString("visitEmpName"));

            if (json.has("applyTime"))
                this.applyTime = trimNull(json.optString("applyTime"));

            if (json.has("avatarUrl"))
                this.avatarUrl = trimNull(json.optString("avatarUrl"));

            if (json.has("visitDate"))
                this.visitDate = trimNull(json.optString("visitDate"));

            if (json.has("visitEndDate"))
                this.visitEndDate = trimNull(json.optString("visitEndDate"));

            if (json.has("visitorCount"))
                this.visitorCount = trimNull(json.optString("visitorCount"));

            if (json.has("visitReason"))
                this.visitReason = trimNull(json.optString("visitReason"));

            if (json.has("carPlate"))
                this.carPlate = trimNull(json.optString("carPlate"));

            // The key may exist but hold a non-array value. optJSONArray then returns null, and
            // the list stays empty.
            if (json.has("approvePersons")) {
                JSONArray jsonArray = json.optJSONArray("approvePersons");
                if (jsonArray != null) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // An element that is not an object yields null here. That null is still
                        // passed to the ApproverData constructor and added, so the list has one
                        // entry per array element.
                        JSONObject jsonObject = jsonArray.optJSONObject(i);
                        ApproverData approverData = new ApproverData(jsonObject);
                        approvePersons.add(approverData);
                    }
                }
            }
        }
    }

    public String getAvatarUrl() {
        return StringUtils.checkNull(avatarUrl) ? "" : avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getId() {
        return StringUtils.checkNull(id) ? "" : id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * The changeTime result replaces applyTime, so each later read converts the text produced by
     * the previous read.
     */
    public String getApplyTime() {
        applyTime = TimeDifferenceUtil.changeTime(applyTime);
        return StringUtils.checkNull(applyTime) ? "" : applyTime;
    }

    public void setApplyTime(String applyTime) {
        this.applyTime = applyTime;
    }

    public String getVisitorName() {
        return StringUtils.checkNull(visitorName) ? "" : visitorName;
    }

    public void setVisitorName(String visitorName) {
        this.visitorName = visitorName;
    }

    public String getVisitEmpName() {
        return StringUtils.checkNull(visitEmpName) ? "" : visitEmpName;
    }

    public void setVisitEmpName(String visitEmpName) {
        this.visitEmpName = visitEmpName;
    }

    /**
     * Same write-back as getApplyTime. visitDate and visitEndDate each keep their converted form
     * after the first read.
     */
    public String getVisitDate() {
        visitDate = TimeDifferenceUtil.changeTime(visitDate);
        return StringUtils.checkNull(visitDate) ? "" : visitDate;
    }

    public void setVisitDate(String visitDate) {
        this.visitDate = visitDate;
    }

    public String getVisitEndDate() {
        visitEndDate = TimeDifferenceUtil.changeTime(visitEndDate);
        return StringUtils.checkNull(visitEndDate) ? "" : visitEndDate;
    }

    public void setVisitEndDate(String visitEndDate) {
        this.visitEndDate = visitEndDate;
    }

    public String getVisitorCount() {
        return StringUtils.checkNull(visitorCount) ? "" : visitorCount;
    }

    public void setVisitorCount(String visitorCount) {
        this.visitorCount = visitorCount;
    }

    public String getVisitReason() {
        return StringUtils.checkNull(visitReason) ? "" : visitReason;
    }

    public void setVisitReason(String visitReason) {
        this.visitReason = visitReason;
    }

    public List<ApproverData> getApprovePersons() {
        return approvePersons;
    }

    public void setApprovePersons(List<ApproverData> approvePersons) {
        this.approvePersons = approvePersons;
    }

    /**
     * Unlike the other getters, returns carPlate as stored, with no "" fallback. Callers can
     * therefore get null when the key was absent or pause has not run.
     */
    public String getCarPlate() {
        return carPlate;
    }

    public void setCarPlate(String carPlate) {
        this.carPlate = carPlate;
    }
}
