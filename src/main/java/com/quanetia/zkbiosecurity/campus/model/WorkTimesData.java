/*
 * Holds one person's attendance times and statuses for clock-in and clock-out, parsed from JSON.
 * Unlike the other model classes here, the constructor stores optString's result directly without
 * trimNull. Getters still turn any value checkNull flags into "".
 */
package com.quanetia.zkbiosecurity.campus.model;

import com.quanetia.zkbiosecurity.campus.util.StringUtils;

import org.json.JSONObject;

public class WorkTimesData extends BaseData
{
    /* ************ 人员考勤记录标识字段 ************ */
    private String startWorkTime; // 上班时间
    private String startWorkStatus; // 上班状态

    private String endWorkTime; // 下班时间
    private String endWorkStatus; // 下班状态


    /**
     * A null json leaves all four fields null, and only the keys present in the object are copied.
     */
    public WorkTimesData(JSONObject json)
    {
        if (json != null)
        {
            if (json.has("startWorkTime"))
            {
                // The value is stored exactly as optString returns it, without the trimNull step
                // the other model constructors apply.
                this.startWorkTime = json.optString("startWorkTime");
            }
            if (json.has("startWorkStatus"))
            {
                this.startWorkStatus = json.optString("startWorkStatus");
            }
            if (json.has("endWorkTime"))
            {
                this.endWorkTime = json.optString("endWorkTime");
            }
            if (json.has("endWorkStatus"))
            {
                this.endWorkStatus = json.optString("endWorkStatus");
            }
        }
    }

    public String getStartWorkTime()
    {
        return StringUtils.checkNull(this.startWorkTime) ? "" : this.startWorkTime;
    }

    public void setStartWorkTime(String startWorkTime)
    {
        this.startWorkTime = startWorkTime;
    }

    public String getStartWorkStatus()
    {
        return StringUtils.checkNull(this.startWorkStatus) ? "" : this.startWorkStatus;
    }

    public void setStartWorkStatus(String startWorkStatus)
    {
        this.startWorkStatus = startWorkStatus;
    }

    public String getEndWorkTime()
    {
        return StringUtils.checkNull(this.endWorkTime) ? "" : this.endWorkTime;
    }

    public void setEndWorkTime(String endWorkTime)
    {
        this.endWorkTime = endWorkTime;
    }

    public String getEndWorkStatus()
    {
        return StringUtils.checkNull(this.endWorkStatus) ? "" : this.endWorkStatus;
    }

    public void setEndWorkStatus(String endWorkStatus)
    {
        this.endWorkStatus = endWorkStatus;
    }
}
