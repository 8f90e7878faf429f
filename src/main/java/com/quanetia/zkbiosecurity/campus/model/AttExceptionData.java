/*
 * Holds one attendance exception read from a JSON object: type, name, task id, sign time, start
 * and end times and a duration. The constructor copies each present key as raw text. The start and
 * end getters pass their value through TimeDifferenceUtil.changeTime before returning it.
 */
package com.quanetia.zkbiosecurity.campus.model;

import com.quanetia.zkbiosecurity.campus.util.StringUtils;
import com.quanetia.zkbiosecurity.campus.util.TimeDifferenceUtil;

import org.json.JSONObject;

/**
 * 出勤异常
 */
public class AttExceptionData extends BaseData
{
    private String exceptionType;
    private String taskId;

    private String exceptionName;
    private String startTime;
    private String endTime;
    private String signTime;
    private String timeLong;

    /**
     * Fills fields directly from the object without trimNull; an absent key, or a null object,
     * leaves the field null.
     */
    public AttExceptionData(JSONObject obj)
    {
        if (null != obj) {
            if (obj.has("exceptionType")) {
                exceptionType = obj.optString("exceptionType");
            }

            if (obj.has("taskId")) {
                taskId = obj.optString("taskId");
            }

            if (obj.has("signTime")) {
                signTime = obj.optString("signTime");
            }

            if (obj.has("exceptionName")) {
                exceptionName = obj.optString("exceptionName");
            }

            if (obj.has("startTime")) {
                startTime = obj.optString("startTime");
            }

            if (obj.has("endTime")) {
                endTime = obj.optString("endTime");
            }

            if (obj.has("timeLong")) {
                timeLong = obj.optString("timeLong");
            }
        }
    }

    public String getExceptionType()
    {
        return StringUtils.checkNull(exceptionType) ? "" : exceptionType;
    }

    public void setExceptionType(String exceptionType)
    {
        this.exceptionType = exceptionType;
    }

    public String getExceptionName()
    {
        return StringUtils.checkNull(exceptionName) ? "" : exceptionName;
    }

    public void setExceptionName(String exceptionName)
    {
        this.exceptionName = exceptionName;
    }

    public String getStartTime()
    {

        // The converted value is written back into startTime, so the field holds the changed form
        // after this call and a later call hands that form to changeTime again.
        startTime = TimeDifferenceUtil.changeTime(startTime);

        return StringUtils.checkNull(startTime) ? "" : startTime;
    }

    public void setStartTime(String startTime)
    {
        this.startTime = startTime;
    }

    public String getEndTime()
    {

        // Same write-back as getStartTime: endTime is replaced by its converted form on each call.
        endTime = TimeDifferenceUtil.changeTime(endTime);

        return StringUtils.checkNull(endTime) ? "" : endTime;
    }

    public void setEndTime(String endTime)
    {
        this.endTime = endTime;
    }

    public String getTimeLong()
    {
        return StringUtils.checkNull(timeLong) ? "" : timeLong;
    }

    public void setTimeLong(String timeLong)
    {
        this.timeLong = timeLong;
    }

    /**
     * Unlike the getters above, returns the field without empty-string substitution, so it is null
     * when the JSON lacked signTime and no setter ran.
     */
    public String getSignTime()
    {
        return signTime;
    }

    public void setSignTime(String signTime)
    {
        this.signTime = signTime;
    }

    /**
     * Also returned as stored, so callers must handle null when taskId was absent.
     */
    public String getTaskId()
    {
        return taskId;
    }

    public void setTaskId(String taskId)
    {
        this.taskId = taskId;
    }
}
