/*
 * Holds one visitor log entry parsed from JSON, with every value kept as a string: who came, why,
 * when the visit started and ended, and the phone, photo, head count, visited flag, update time
 * and car plate. The constructor copies each key that is present through trimNull, and getters
 * return "" for values StringUtils.checkNull flags. The two date getters differ from the rest:
 * they pass the stored value through TimeDifferenceUtil.changeTime and write the result back into
 * the field before returning it.
 */
package com.quanetia.zkbiosecurity.campus.model;

import com.quanetia.zkbiosecurity.campus.util.StringUtils;
import com.quanetia.zkbiosecurity.campus.util.TimeDifferenceUtil;

import org.json.JSONObject;

public class VisitingLogData extends BaseData
{
    /* ************ 访客记录标识字段 ************ */
    private String visitorName; // 访客记录标识字段
    private String visitReason; // 拜访原因
    private String visitDate; // 拜访时间


    /* ************ 真实数据字段 ************ */
    private String phone;
    private String photoUrl;
    private String visitEndDate;
    /**
     * The count and the visited flag stay strings as they arrive; no number or boolean parsing
     * happens in this class.
     */
    private String visitorCount;
    private String isVisited;
    private String updateTime;
    private String carPlate;

    public String getVisitorName()
    {
        return StringUtils.checkNull(this.visitorName) ? "" : this.visitorName;
    }

    public void setVisitorName(String visitorName) {
        this.visitorName = visitorName;
    }

    public String getVisitReason()
    {
        return StringUtils.checkNull(this.visitReason) ? "" : this.visitReason;
    }

    public void setVisitReason(String visitReason)
    {
        this.visitReason = visitReason;
    }

    public String getVisitDate()
    {
        // changeTime's result replaces the stored value, so each call feeds changeTime the output
        // of the previous call rather than the raw value from the constructor or setter. A setter
        // call afterwards puts the raw form back.
        this.visitDate = TimeDifferenceUtil.changeTime(visitDate);
        return StringUtils.checkNull(this.visitDate) ? "" : this.visitDate;
    }

    public void setVisitDate(String visitDate)
    {
        this.visitDate = visitDate;
    }

    public String getVisitEndDate()
    {
        // This has the same write-back as getVisitDate: the end date is converted in place on
        // every call.
        this.visitEndDate = TimeDifferenceUtil.changeTime(visitEndDate);
        return StringUtils.checkNull(this.visitEndDate) ? "" : this.visitEndDate;
    }

    public void setVisitEndDate(String visitEndDate)
    {
        this.visitEndDate = visitEndDate;
    }

    public String getPhone()
    {
        return StringUtils.checkNull(this.phone) ? "" : this.phone;
    }

    public void setPhone(String phone)
    {
        this.phone = phone;
    }

    public String getPhotoUrl() {
        return StringUtils.checkNull(this.photoUrl) ? "" : this.photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public String getVisitorCount() {
        return StringUtils.checkNull(this.visitorCount) ? "" : this.visitorCount;
    }

    public void setVisitorCount(String visitorCount) {
        this.visitorCount = visitorCount;
    }

    public String getIsVisited() {
        return StringUtils.checkNull(this.isVisited) ? "" : this.isVisited;
    }

    public void setIsVisited(String isVisited) {
        this.isVisited = isVisited;
    }

    public String getUpdateTime() {
        return StringUtils.checkNull(this.updateTime) ? "" : this.updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getCarPlate()
    {
        return StringUtils.checkNull(this.carPlate) ? "" : this.carPlate;
    }

    public void setCarPlate(String carPlate)
    {
        this.carPlate = carPlate;
    }


    /**
     * There is no explicit super call, so BaseData's no-arg constructor runs and, unlike
     * VisTendencyMessageData, the JSON never reaches the superclass. A null json leaves every
     * field null.
     */
    public VisitingLogData(JSONObject json)
    {
        if (json != null)
        {
            // Each key is copied only when present. optString renders a number or boolean as text,
            // so a visitorCount of 3 reaches trimNull as "3".
            if (json.has("phone"))
            {
                this.phone = trimNull(json.optString("phone"));
            }
            if (json.has("photoUrl"))
            {
                this.photoUrl = trimNull(json.optString("photoUrl"));
            }
            if (json.has("visitorName"))
            {
                this.visitorName = trimNull(json.optString("visitorName"));
            }
            if (json.has("visitDate"))
            {
                this.visitDate = trimNull(json.optString("visitDate"));
            }
            if (json.has("visitEndDate"))
            {
                this.visitEndDate = trimNull(json.optString("visitEndDate"));
            }
            if (json.has("updateTime"))
            {
                this.updateTime = trimNull(json.optString("updateTime"));
            }
            if (json.has("visitorCount"))
            {
                this.visitorCount = trimNull(json.optString("visitorCount"));
            }
            if (json.has("isVisited"))
            {
                this.isVisited = trimNull(json.optString("isVisited"));
            }
            if (json.has("visitReason"))
            {
                this.visitReason = trimNull(json.optString("visitReason"));
            }
            if (json.has("carPlate"))
            {
                this.carPlate = trimNull(json.optString("carPlate"));
            }
        }
    }
}
