/*
 * Carries one scheduled start and end of work with the matching sign times and statuses, plus an
 * isAdminAdd flag. There is no JSON parsing here, so values arrive only through the setters.
 */
package com.quanetia.zkbiosecurity.campus.model;

import com.quanetia.zkbiosecurity.campus.util.StringUtils;

/**
 * With no constructor declared, the implicit default constructor runs BaseData's no-argument
 * constructor and leaves every field null or false.
 */
public class AttDetailValidCardData extends BaseData
{
    private String startWorkStatus;  // 上班状态
    private String endWorkStatus;

    private String startWorkTime;
    private String startWorkSignTime;

    private String endWorkTime;
    private String endWorkSignTime;

    /**
     * A primitive boolean, so it reads false until setAdminAdd is called and needs no empty-string
     * substitution.
     */
    private boolean isAdminAdd;

    /**
     * Returns an empty string in place of a value flagged by StringUtils.checkNull, as every
     * String getter in this class does.
     */
    public String getStartWorkStatus()
    {
        return StringUtils.checkNull(startWorkStatus) ? "" : startWorkStatus;
    }

    public void setStartWorkStatus(String startWorkStatus)
    {
        this.startWorkStatus = startWorkStatus;
    }

    public String getEndWorkStatus()
    {
        return StringUtils.checkNull(endWorkStatus) ? "" : endWorkStatus;
    }

    public void setEndWorkStatus(String endWorkStatus)
    {
        this.endWorkStatus = endWorkStatus;
    }

    public String getStartWorkTime()
    {
        return StringUtils.checkNull(startWorkTime) ? "" : startWorkTime;
    }

    public void setStartWorkTime(String startWorkTime)
    {
        this.startWorkTime = startWorkTime;
    }

    public String getStartWorkSignTime()
    {
        return StringUtils.checkNull(startWorkSignTime) ? "" : startWorkSignTime;
    }

    public void setStartWorkSignTime(String startWorkSignTime)
    {
        this.startWorkSignTime = startWorkSignTime;
    }

    public String getEndWorkTime()
    {
        return StringUtils.checkNull(endWorkTime) ? "" : endWorkTime;
    }

    public void setEndWorkTime(String endWorkTime)
    {
        this.endWorkTime = endWorkTime;
    }

    public String getEndWorkSignTime()
    {
        return StringUtils.checkNull(endWorkSignTime) ? "" : endWorkSignTime;
    }

    public void setEndWorkSignTime(String endWorkSignTime)
    {
        this.endWorkSignTime = endWorkSignTime;
    }

    public boolean isAdminAdd()
    {
        return isAdminAdd;
    }

    public void setAdminAdd(boolean adminAdd)
    {
        isAdminAdd = adminAdd;
    }
}
