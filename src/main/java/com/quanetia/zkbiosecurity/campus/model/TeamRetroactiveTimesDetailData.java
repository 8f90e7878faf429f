/*
 * Describes one retroactive sign record read from a JSON object. Seven string keys are copied
 * through trimNull when present, and adminAdd is read as a boolean. Each string getter returns an
 * empty string when StringUtils.checkNull flags its field. getSignTime and getApplyTime also pass
 * the stored value through TimeDifferenceUtil.changeTime on every read.
 */
package com.quanetia.zkbiosecurity.campus.model;

import com.quanetia.zkbiosecurity.campus.util.StringUtils;
import com.quanetia.zkbiosecurity.campus.util.TimeDifferenceUtil;

import org.json.JSONObject;

public class TeamRetroactiveTimesDetailData extends BaseData {

    private String signDate;
    private String signDay;
    private String shiftName;
    private String beforeSignTime;
    private String signTime;
    private String remaker;
    private String applyTime;
    /**
     * Stays false when the object is null or the key is absent.
     */
    private boolean adminAdd;

    /**
     * Null input leaves every field at its default: strings null, adminAdd false. This is what a
     * non-object signDetails entry in TeamRetroactiveTimesData produces.
     */
    public TeamRetroactiveTimesDetailData(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        if (jsonObject.has("signDate")) {
            signDate = trimNull(jsonObject.optString("signDate"));
        }
        if (jsonObject.has("signDay")) {
            signDay = trimNull(jsonObject.optString("signDay"));
        }
        if (jsonObject.has("shiftName")) {
            shiftName = trimNull(jsonObject.optString("shiftName"));
        }
        if (jsonObject.has("beforeSignTime")) {
            beforeSignTime = trimNull(jsonObject.optString("beforeSignTime"));
        }
        if (jsonObject.has("signTime")) {
            signTime = trimNull(jsonObject.optString("signTime"));
        }
        if (jsonObject.has("remaker")) {
            remaker = trimNull(jsonObject.optString("remaker"));
        }
        if (jsonObject.has("applyTime")) {
            applyTime = trimNull(jsonObject.optString("applyTime"));
        }
        if (jsonObject.has("adminAdd")) {
            // optBoolean falls back to false when the value can't be read as a boolean.
            adminAdd = jsonObject.optBoolean("adminAdd");
        }
    }

    public String getSignDate() {
        return StringUtils.checkNull(signDate) ? "" : signDate;
    }

    public void setSignDate(String signDate) {
        this.signDate = signDate;
    }

    public String getSignDay() {
        return StringUtils.checkNull(signDay) ? "" : signDay;
    }

    public void setSignDay(String signDay) {
        this.signDay = signDay;
    }

    public String getShiftName() {
        return StringUtils.checkNull(shiftName) ? "" : shiftName;
    }

    public void setShiftName(String shiftName) {
        this.shiftName = shiftName;
    }

    public String getBeforeSignTime() {
        return StringUtils.checkNull(beforeSignTime) ? "" : beforeSignTime;
    }

    public void setBeforeSignTime(String beforeSignTime) {
        this.beforeSignTime = beforeSignTime;
    }

    /**
     * The converted text replaces the field, so a second call converts the already converted
     * value, not the JSON original.
     */
    public String getSignTime() {
        signTime = TimeDifferenceUtil.changeTime(signTime);
        return StringUtils.checkNull(signTime) ? "" : signTime;
    }

    public void setSignTime(String signTime) {
        this.signTime = signTime;
    }

    public String getRemaker() {
        return StringUtils.checkNull(remaker) ? "" : remaker;
    }

    public void setRemaker(String remaker) {
        this.remaker = remaker;
    }

    /**
     * Same write-back as getSignTime. The empty-string mapping runs after conversion, so a flagged
     * result still reads as an empty string.
     */
    public String getApplyTime() {
        applyTime = TimeDifferenceUtil.changeTime(applyTime);
        return StringUtils.checkNull(applyTime) ? "" : applyTime;
    }

    public void setApplyTime(String applyTime) {
        this.applyTime = applyTime;
    }

    public boolean isAdminAdd() {
        return adminAdd;
    }

    public void setAdminAdd(boolean adminAdd) {
        this.adminAdd = adminAdd;
    }

}
