/*
 * Holds one person's one-day attendance report row as text fields read from a JSON object. pause
 * copies each key it finds into the matching field after passing it through trimNull. Fields whose
 * key is absent are left untouched, so a call with a second object overwrites only the keys that
 * object carries. Getters return an empty string in place of any value StringUtils.checkNull
 * flags, while setters store what they are given. getCardRecord alone reshapes its value on the
 * way out, shortening each comma-separated entry to five characters.
 */
package com.quanetia.zkbiosecurity.campus.model;

import com.quanetia.zkbiosecurity.campus.util.StringUtils;

import org.json.JSONObject;

/**
 * Every field is a String, including counts, minutes and hours, so numbers from the JSON reach
 * callers as text and nothing here adds, compares or validates them.
 */
public class AttDayDetailReportData extends BaseData
{

    private String personPin;
    private String personName;
    private String personLastName;
    private String deptCode;
    private String deptName;
    private String attDate;
    private String week;
    private String shiftNo;
    private String shiftName;
    private String shiftTimeData;
    private String cardValidData;
    private String cardValidCount;
    /**
     * Minute and hour amounts are kept as received and this class does no unit conversion, so
     * shouldMinute and shouldHour are filled independently from their own keys.
     */
    private String shouldMinute;
    private String actualMinute;
    private String validMinute;
    private String overtimeUsualMinute;
    private String overtimeRestMinute;
    private String overtimeHolidayMinute;
    /**
     * Each late and early measure has a Data field and a Total field read from separate keys;
     * neither is computed from the other here.
     */
    private String lateCountData;
    private String lateCountTotal;
    private String lateMinuteData;
    private String lateMinuteTotal;
    private String earlyCountData;
    private String earlyCountTotal;
    private String earlyMinuteData;
    private String earlyMinuteTotal;
    private String absentMinute;
    private String leaveMinute;
    private String tripMinute;
    private String outMinute;
    private String shouldHour;
    private String actualHour;
    private String absentHour;
    /**
     * Like the other counts, lackCardCount stays text; an absent key leaves it null until a getter
     * substitutes an empty string.
     */
    private String lackCardCount;
    private String cardRecord;

    /**
     * Passes the JSON object and a false flag to BaseData and does no parsing of its own; this
     * body does not call pause directly.
     */
    public AttDayDetailReportData(JSONObject obj)
    {
        super(obj, false);
    }

    /**
     * Overrides the BaseData hook to copy report keys into fields by name.
     */
    @Override
    public void pause(JSONObject obj)
    {
        // A null argument leaves every field as it was and raises no exception.
        if (null != obj) {

            // Each key is checked with has before it is read, so a missing key keeps the field's
            // previous value rather than resetting it; optString turns non-string JSON values such
            // as the number 480 into the text "480" before trimNull sees them.
            if (obj.has("personPin")) {
                personPin = trimNull(obj.optString("personPin"));
            }

            if (obj.has("personName")) {
                personName = trimNull(obj.optString("personName"));
            }

            if (obj.has("personLastName")) {
                personLastName = trimNull(obj.optString("personLastName"));
            }

            if (obj.has("deptCode")) {
                deptCode = trimNull(obj.optString("deptCode"));
            }

            if (obj.has("deptName")) {
                deptName = trimNull(obj.optString("deptName"));
            }

            if (obj.has("attDate")) {
                attDate = trimNull(obj.optString("attDate"));
            }

            if (obj.has("week")) {
                week = trimNull(obj.optString("week"));
            }

            if (obj.has("shiftNo")) {
                shiftNo = trimNull(obj.optString("shiftNo"));
            }

            if (obj.has("shiftName")) {
                shiftName = trimNull(obj.optString("shiftName"));
            }

            if (obj.has("shiftTimeData")) {
                shiftTimeData = trimNull(obj.optString("shiftTimeData"));
            }

            if (obj.has("cardValidData")) {
                cardValidData = trimNull(obj.optString("cardValidData"));
            }

            if (obj.has("cardValidCount")) {
                cardValidCount = trimNull(obj.optString("cardValidCount"));
            }

            // shouldMinute, actualMinute and validMinute are read separately; validMinute is not
            // derived from the other two here.
            if (obj.has("shouldMinute")) {
                shouldMinute = trimNull(obj.optString("shouldMinute"));
            }

            if (obj.has("actualMinute")) {
                actualMinute = trimNull(obj.optString("actualMinute"));
            }

            if (obj.has("validMinute")) {
                validMinute = trimNull(obj.optString("validMinute"));
            }

            if (obj.has("overtimeUsualMinute")) {
                overtimeUsualMinute = trimNull(obj.optString("overtimeUsualMinute"));
            }

            if (obj.has("overtimeRestMinute")) {
                overtimeRestMinute = trimNull(obj.optString("overtimeRestMinute"));
            }

            if (obj.has("overtimeHolidayMinute")) {
                overtimeHolidayMinute = trimNull(obj.optString("overtimeHolidayMinute"));
            }

            if (obj.has("lateCountData")) {
                lateCountData = trimNull(obj.optString("lateCountData"));
            }

            if (obj.has("lateCountTotal")) {
                lateCountTotal = trimNull(obj.optString("lateCountTotal"));
            }

            if (obj.has("lateMinuteData")) {
                lateMinuteData = trimNull(obj.optString("lateMinuteData"));
            }

            if (obj.has("lateMinuteTotal")) {
                lateMinuteTotal = trimNull(obj.optString("lateMinuteTotal"));
            }

            if (obj.has("earlyCountData")) {
                earlyCountData = trimNull(obj.optString("earlyCountData"));
            }

            if (obj.has("earlyCountTotal")) {
                earlyCountTotal = trimNull(obj.optString("earlyCountTotal"));
            }

            if (obj.has("earlyMinuteData")) {
                earlyMinuteData = trimNull(obj.optString("earlyMinuteData"));
            }

            if (obj.has("earlyMinuteTotal")) {
                earlyMinuteTotal = trimNull(obj.optString("earlyMinuteTotal"));
            }

            if (obj.has("absentMinute")) {
                absentMinute = trimNull(obj.optString("absentMinute"));
            }

            if (obj.has("leaveMinute")) {
                leaveMinute = trimNull(obj.optString("leaveMinute"));
            }

            if (obj.has("tripMinute")) {
                tripMinute = trimNull(obj.optString("tripMinute"));
            }

            if (obj.has("outMinute")) {
                outMinute = trimNull(obj.optString("outMinute"));
            }

            if (obj.has("shouldHour")) {
                shouldHour = trimNull(obj.optString("shouldHour"));
            }

            if (obj.has("actualHour")) {
                actualHour = trimNull(obj.optString("actualHour"));
            }

            if (obj.has("absentHour")) {
                absentHour = trimNull(obj.optString("absentHour"));
            }

            if (obj.has("lackCardCount")) {
                lackCardCount = trimNull(obj.optString("lackCardCount"));
            }

            // cardRecord is stored in full; the five-character shortening happens only when
            // getCardRecord is called.
            if (obj.has("cardRecord")) {
                cardRecord = trimNull(obj.optString("cardRecord"));
            }
        }
    }


    /**
     * Like every plain getter below, returns an empty string in place of a value flagged by
     * StringUtils.checkNull, so display code can use the result directly; the field itself is not
     * changed.
     */
    public String getPersonPin()
    {
        return StringUtils.checkNull(personPin) ? "" : personPin;
    }

    /**
     * Like the other setters, stores the argument as given, without the trimNull pass that pause
     * applies.
     */
    public void setPersonPin(String personPin)
    {
        this.personPin = personPin;
    }

    public String getPersonName()
    {
        return StringUtils.checkNull(personName) ? "" : personName;
    }

    public void setPersonName(String personName)
    {
        this.personName = personName;
    }

    public String getPersonLastName()
    {
        return StringUtils.checkNull(personLastName) ? "" : personLastName;
    }

    public void setPersonLastName(String personLastName)
    {
        this.personLastName = personLastName;
    }

    public String getDeptCode()
    {
        return StringUtils.checkNull(deptCode) ? "" : deptCode;
    }

    public void setDeptCode(String deptCode)
    {
        this.deptCode = deptCode;
    }

    public String getDeptName()
    {
        return StringUtils.checkNull(deptName) ? "" : deptName;
    }

    public void setDeptName(String deptName)
    {
        this.deptName = deptName;
    }

    public String getAttDate()
    {
        return StringUtils.checkNull(attDate) ? "" : attDate;
    }

    public void setAttDate(String attDate)
    {
        this.attDate = attDate;
    }

    public String getWeek()
    {
        return StringUtils.checkNull(week) ? "" : week;
    }

    public void setWeek(String week)
    {
        this.week = week;
    }

    public String getShiftNo()
    {
        return StringUtils.checkNull(shiftNo) ? "" : shiftNo;
    }

    public void setShiftNo(String shiftNo)
    {
        this.shiftNo = shiftNo;
    }

    public String getShiftName()
    {
        return StringUtils.checkNull(shiftName) ? "" : shiftName;
    }

    public void setShiftName(String shiftName)
    {
        this.shiftName = shiftName;
    }

    public String getShiftTimeData()
    {
        return StringUtils.checkNull(shiftTimeData) ? "" : shiftTimeData;
    }

    public void setShiftTimeData(String shiftTimeData)
    {
        this.shiftTimeData = shiftTimeData;
    }

    public String getCardValidData()
    {
        return StringUtils.checkNull(cardValidData) ? "" : cardValidData;
    }

    public void setCardValidData(String cardValidData)
    {
        this.cardValidData = cardValidData;
    }

    public String getCardValidCount()
    {
        return StringUtils.checkNull(cardValidCount) ? "" : cardValidCount;
    }

    public void setCardValidCount(String cardValidCount)
    {
        this.cardValidCount = cardValidCount;
    }

    public String getShouldMinute()
    {
        return StringUtils.checkNull(shouldMinute) ? "" : shouldMinute;
    }

    public void setShouldMinute(String shouldMinute)
    {
        this.shouldMinute = shouldMinute;
    }

    public String getActualMinute()
    {
        return StringUtils.checkNull(actualMinute) ? "" : actualMinute;
    }

    public void setActualMinute(String actualMinute)
    {
        this.actualMinute = actualMinute;
    }

    public String getValidMinute()
    {
        return StringUtils.checkNull(validMinute) ? "" : validMinute;
    }

    public void setValidMinute(String validMinute)
    {
        this.validMinute = validMinute;
    }

    public String getOvertimeUsualMinute()
    {
        return StringUtils.checkNull(overtimeUsualMinute) ? "" : overtimeUsualMinute;
    }

    public void setOvertimeUsualMinute(String overtimeUsualMinute)
    {
        this.overtimeUsualMinute = overtimeUsualMinute;
    }

    public String getOvertimeRestMinute()
    {
        return StringUtils.checkNull(overtimeRestMinute) ? "" : overtimeRestMinute;
    }

    public void setOvertimeRestMinute(String overtimeRestMinute)
    {
        this.overtimeRestMinute = overtimeRestMinute;
    }

    public String getOvertimeHolidayMinute()
    {
        return StringUtils.checkNull(overtimeHolidayMinute) ? "" : overtimeHolidayMinute;
    }

    public void setOvertimeHolidayMinute(String overtimeHolidayMinute)
    {
        this.overtimeHolidayMinute = overtimeHolidayMinute;
    }

    public String getLateCountData()
    {
        return StringUtils.checkNull(lateCountData) ? "" : lateCountData;
    }

    public void setLateCountData(String lateCountData)
    {
        this.lateCountData = lateCountData;
    }

    public String getLateCountTotal()
    {
        return StringUtils.checkNull(lateCountTotal) ? "" : lateCountTotal;
    }

    public void setLateCountTotal(String lateCountTotal)
    {
        this.lateCountTotal = lateCountTotal;
    }

    public String getLateMinuteData()
    {
        return StringUtils.checkNull(lateMinuteData) ? "" : lateMinuteData;
    }

    public void setLateMinuteData(String lateMinuteData)
    {
        this.lateMinuteData = lateMinuteData;
    }

    public String getLateMinuteTotal()
    {
        return StringUtils.checkNull(lateMinuteTotal) ? "" : lateMinuteTotal;
    }

    public void setLateMinuteTotal(String lateMinuteTotal)
    {
        this.lateMinuteTotal = lateMinuteTotal;
    }

    public String getEarlyCountData()
    {
        return StringUtils.checkNull(earlyCountData) ? "" : earlyCountData;
    }

    public void setEarlyCountData(String earlyCountData)
    {
        this.earlyCountData = earlyCountData;
    }

    public String getEarlyCountTotal()
    {
        return StringUtils.checkNull(earlyCountTotal) ? "" : earlyCountTotal;
    }

    public void setEarlyCountTotal(String earlyCountTotal)
    {
        this.earlyCountTotal = earlyCountTotal;
    }

    public String getEarlyMinuteData()
    {
        return StringUtils.checkNull(earlyMinuteData) ? "" : earlyMinuteData;
    }

    public void setEarlyMinuteData(String earlyMinuteData)
    {
        this.earlyMinuteData = earlyMinuteData;
    }

    public String getEarlyMinuteTotal()
    {
        return StringUtils.checkNull(earlyMinuteTotal) ? "" : earlyMinuteTotal;
    }

    public void setEarlyMinuteTotal(String earlyMinuteTotal)
    {
        this.earlyMinuteTotal = earlyMinuteTotal;
    }

    public String getAbsentMinute()
    {
        return StringUtils.checkNull(absentMinute) ? "" : absentMinute;
    }

    public void setAbsentMinute(String absentMinute)
    {
        this.absentMinute = absentMinute;
    }

    public String getLeaveMinute()
    {
        return StringUtils.checkNull(leaveMinute) ? "" : leaveMinute;
    }

    public void setLeaveMinute(String leaveMinute)
    {
        this.leaveMinute = leaveMinute;
    }

    public String getTripMinute()
    {
        return StringUtils.checkNull(tripMinute) ? "" : tripMinute;
    }

    public void setTripMinute(String tripMinute)
    {
        this.tripMinute = tripMinute;
    }

    public String getOutMinute()
    {
        return StringUtils.checkNull(outMinute) ? "" : outMinute;
    }

    public void setOutMinute(String outMinute)
    {
        this.outMinute = outMinute;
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


    // Keeps the first five characters of each comma-separated record, joined by ideographic spaces
    public String getCardRecord()
    {
        // Works on a local copy, so the stored cardRecord keeps its full text and each call
        // rebuilds the result from scratch.
        String record = cardRecord;
        // The split runs only when StringUtils.isEmpty reports content, so record.split is not
        // reached for an absent value.
        if (!StringUtils.isEmpty(record)) {
            // String.split drops trailing empty pieces, so "08:59:12,18:01:40," yields two
            // entries, while an empty piece in the middle is kept and becomes an empty slot in the
            // output.
            String[] times = record.split(",");
            // Reset before the loop because the result is rebuilt entry by entry; if the split
            // yields no entries, as for ",", the result stays empty.
            record = "";
            for (int i = 0; i < times.length; i++) {
                // Math.min keeps substring in range for entries shorter than five characters:
                // "8:05" stays "8:05", while "08:59:12" becomes "08:59".
                times[i] = times[i].substring(0, Math.min(5, times[i].length()));
                record += times[i] + "　";
            }
        }

        // Applies the same empty-string substitution as the other getters, to whatever the loop
        // built or to the untouched value when the loop was skipped.
        return StringUtils.checkNull(record) ? "" : record;
    }

    /**
     * Stores the full comma-separated text; shortening is left to getCardRecord.
     */
    public void setCardRecord(String cardRecord)
    {
        this.cardRecord = cardRecord;
    }
}
