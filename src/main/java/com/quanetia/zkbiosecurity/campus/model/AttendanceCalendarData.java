/*
 * Builds one calendar day of attendance from a JSON object. The date, shift name, type, state,
 * hour totals and missing-card count are kept as text, alongside three lists of nested records.
 * Each array key present in the object becomes a list of WorkTimesData, AttExceptionData or
 * AppAttValidCardData, built element by element in array order. Scalar getters replace values
 * flagged by StringUtils.checkNull with an empty string, while list getters hand back the stored
 * list itself.
 */
package com.quanetia.zkbiosecurity.campus.model;

import com.quanetia.zkbiosecurity.campus.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AttendanceCalendarData extends BaseData
{
    private String date; // 日期
    private String shiftName; // 班次
    private List<WorkTimesData> workTimes; // 时间
    private List<AttExceptionData> attExceptionList; // 异常

    private String type;
    private String attState;
    private String shouldHour; // 应出勤
    private String actualHour; // 实际出勤
    private String absentHour; // 缺勤
    private String lackCardCount; // 缺卡次数

    private List<AppAttValidCardData> appAttValidCardItems;

    /**
     * A null object leaves every field at its default, with all three lists null.
     */
    public AttendanceCalendarData(JSONObject obj)
    {
        if (null != obj) {
            if (obj.has("date")) {
                date = obj.optString("date");
            }
            if (obj.has("shiftName")) {
                shiftName = obj.optString("shiftName");
            }
            // A list is created only when its key is present, so a day without workTimes keeps a
            // null list rather than an empty one.
            if (obj.has("workTimes")) {
                // optJSONArray returns null when the value is not an array, so "workTimes": "x"
                // gives an empty list, while an array of two objects gives a list of two.
                JSONArray array = obj.optJSONArray("workTimes");
                // Clears an existing list if one is set, otherwise allocates a new one, so entries
                // are not appended to earlier data.
                if (null == workTimes) {
                    workTimes = new ArrayList<WorkTimesData>();
                } else {
                    workTimes.clear();
                }
                if (null != array) {
                    for (int i = 0; i < array.length(); i++) {
                        // optJSONObject yields null for an element that is not an object; that
                        // element is still wrapped and added, so the list length equals the array
                        // length.
                        JSONObject ojb = array.optJSONObject(i);
                        WorkTimesData times = new WorkTimesData(ojb);
                        workTimes.add(times);
                    }
                }
            }
            if (obj.has("attExceptionList")) {
                JSONArray array = obj.optJSONArray("attExceptionList");
                if (null == attExceptionList) {
                    attExceptionList = new ArrayList<AttExceptionData>();
                } else {
                    attExceptionList.clear();
                }
                if (null != array) {
                    for (int i = 0; i < array.length(); i++) {
                        // A null element reaches the AttExceptionData constructor, which leaves
                        // all its fields null, so the list keeps an empty placeholder for it.
                        JSONObject ojb = array.optJSONObject(i);
                        AttExceptionData exceptionData = new AttExceptionData(ojb);
                        attExceptionList.add(exceptionData);
                    }
                }
            }
            if (obj.has("type")) {
                type = obj.optString("type");
            }
            if (obj.has("attState")) {
                attState = obj.optString("attState");
            }

            // Parsed like workTimes: a present key gives a list, possibly empty, and an absent key
            // leaves it null.
            if (obj.has("appAttValidCardItems")) {
                JSONArray array = obj.optJSONArray("appAttValidCardItems");
                if (null == appAttValidCardItems) {
                    appAttValidCardItems = new ArrayList<AppAttValidCardData>();
                } else {
                    appAttValidCardItems.clear();
                }
                if (null != array) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject ojb = array.optJSONObject(i);
                        AppAttValidCardData cardData = new AppAttValidCardData(ojb);
                        appAttValidCardItems.add(cardData);
                    }
                }
            }

            // Hour totals and lackCardCount are copied as text without trimNull and are not
            // checked against the work times or card items above.
            if (obj.has("shouldHour")) {
                shouldHour = obj.optString("shouldHour");
            }
            if (obj.has("actualHour")) {
                actualHour = obj.optString("actualHour");
            }
            if (obj.has("absentHour")) {
                absentHour = obj.optString("absentHour");
            }
            if (obj.has("lackCardCount")) {
                lackCardCount = obj.optString("lackCardCount");
            }
        }

    }

    public String getDate()
    {
        return StringUtils.checkNull(date) ? "" : date;
    }

    public void setDate(String date)
    {
        this.date = date;
    }

    public String getShiftName()
    {
        return StringUtils.checkNull(shiftName) ? "" : shiftName;
    }

    public void setShiftName(String shiftName)
    {
        this.shiftName = shiftName;
    }

    /**
     * Returns the stored list itself, possibly null, so changes made by the caller show up in this
     * object.
     */
    public List<WorkTimesData> getWorkTimes()
    {
        return workTimes;
    }

    /**
     * Keeps the caller's list reference rather than a copy.
     */
    public void setWorkTimes(List<WorkTimesData> workTimes)
    {
        this.workTimes = workTimes;
    }

    public String getType()
    {
        return StringUtils.checkNull(type) ? "" : type;
    }

    public void setType(String type)
    {
        this.type = type;
    }

    public String getAttState()
    {
        return StringUtils.checkNull(attState) ? "" : attState;
    }

    public void setAttState(String attState)
    {
        this.attState = attState;
    }

    public String getShouldHour()
    {
        return StringUtils.checkNull(shouldHour) ? "" : shouldHour;
    }

    public void setShouldHour(String shouldHour)
    {
        this.shouldHour = shouldHour;
    }

    public String getActualHour()
    {
        return StringUtils.checkNull(actualHour) ? "" : actualHour;
    }

    public void setActualHour(String actualHour)
    {
        this.actualHour = actualHour;
    }

    public String getAbsentHour()
    {
        return StringUtils.checkNull(absentHour) ? "" : absentHour;
    }

    public void setAbsentHour(String absentHour)
    {
        this.absentHour = absentHour;
    }

    public String getLackCardCount()
    {
        return StringUtils.checkNull(lackCardCount) ? "" : lackCardCount;
    }

    public void setLackCardCount(String lackCardCount)
    {
        this.lackCardCount = lackCardCount;
    }

    /**
     * Returned directly like getWorkTimes, so it is null when the JSON had no appAttValidCardItems
     * key.
     */
    public List<AppAttValidCardData> getAppAttValidCardItems()
    {
        return appAttValidCardItems;
    }

    public void setAppAttValidCardItems(List<AppAttValidCardData> appAttValidCardItems)
    {
        this.appAttValidCardItems = appAttValidCardItems;
    }

    /**
     * Same as the other list getters: the stored list, or null when attExceptionList was absent.
     */
    public List<AttExceptionData> getAttExceptionList()
    {
        return attExceptionList;
    }

    public void setAttExceptionList(List<AttExceptionData> attExceptionList)
    {
        this.attExceptionList = attExceptionList;
    }

}
