/*
 * Holds one attendance-report row for a person, copied field by field from a JSONObject. The
 * constructor reads each of the 28 keys only when it is present, turns its value into text with
 * optString, and passes it through the inherited trimNull before storing it. Keys that are absent
 * leave their field null. Every field is a String, including counts and minutes. Getters return an
 * empty string whenever StringUtils.checkNull flags the stored value, and setters store whatever
 * they are given without trimming.
 */
package com.quanetia.zkbiosecurity.campus.model;

import com.quanetia.zkbiosecurity.campus.util.StringUtils;

import org.json.JSONObject;

public class PersonnelReportData extends BaseData {

    /**
     * Identity and shift text, each kept under exactly the same name as the JSON key that feeds
     * it, including lastNamedeptCode.
     */
    private String pin;
    private String name;
    private String lastNamedeptCode;
    private String deptName;
    private String attDate;
    private String week;
    private String shiftNo;
    /**
     * Filled only from the key spelled "hiftName". A key spelled any other way is not picked up by
     * the constructor.
     */
    private String hiftName;
    private String shiftTimeData;
    private String cardValidData;
    /**
     * Held as text like every other counter here. A numeric JSON value such as 4 arrives as "4"
     * through optString.
     */
    private String cardValidCount;
    /**
     * Minute figures stay strings, so any sum or comparison needs the caller to parse them. The
     * empty string a getter can return has to be handled first, because Integer.parseInt("")
     * throws NumberFormatException.
     */
    private String shouldMinute;
    private String actualMinute;
    private String validMinute;
    /**
     * Overtime is kept in three separate strings (usual, rest and holiday), and no combined total
     * is computed anywhere in this class.
     */
    private String overtimeUsualMinute;
    private String overtimeRestMinute;
    private String overtimeHolidayMinute;

    /**
     * Each late and early measure comes as a Data and Total pair read from separate keys. This
     * class never derives one from the other, so they can disagree if the source sends mismatched
     * values.
     */
    private String lateCountData;

    private String lateCountTotal;
    private String lateMinuteData;

    private String lateMinuteTotal;
    private String earlyCountData;

    private String earlyCountTotal;
    private String earlyMinuteData;

    private String earlyMinuteTotal;
    /**
     * Like the other minute fields, these remain null when their key is missing from the source
     * object.
     */
    private String absentMinute;
    private String leaveMinute;
    private String tripMinute;


    /**
     * Java inserts a call to BaseData's no-argument constructor before this body runs. A null obj
     * skips every assignment. Otherwise only keys that are present are written. For
     * {"pin":"1001","shouldMinute":480}, pin gets trimNull("1001"), shouldMinute gets
     * trimNull("480") after optString turns the number into text, and the other 26 fields stay
     * null.
     */
    public PersonnelReportData(JSONObject obj) {
        if (obj != null) {
            // has is checked before optString so that a missing key leaves the field null, rather
            // than storing the empty string optString returns for absent keys.
            if (obj.has("pin")) {
                this.pin = trimNull(obj.optString("pin"));
            }
            if (obj.has("name")) {
                this.name = trimNull(obj.optString("name"));
            }
            if (obj.has("lastNamedeptCode")) {
                this.lastNamedeptCode = trimNull(obj.optString("lastNamedeptCode"));
            }
            if (obj.has("deptName")) {
                this.deptName = trimNull(obj.optString("deptName"));
            }
            if (obj.has("attDate")) {
                this.attDate = trimNull(obj.optString("attDate"));
            }
            if (obj.has("week")) {
                this.week = trimNull(obj.optString("week"));
            }
            if (obj.has("shiftNo")) {
                this.shiftNo = trimNull(obj.optString("shiftNo"));
            }
            if (obj.has("hiftName")) {
                this.hiftName = trimNull(obj.optString("hiftName"));
            }
            if (obj.has("shiftTimeData")) {
                this.shiftTimeData = trimNull(obj.optString("shiftTimeData"));
            }
            if (obj.has("cardValidData")) {
                this.cardValidData = trimNull(obj.optString("cardValidData"));
            }
            if (obj.has("cardValidCount")) {
                this.cardValidCount = trimNull(obj.optString("cardValidCount"));
            }
            if (obj.has("shouldMinute")) {
                this.shouldMinute = trimNull(obj.optString("shouldMinute"));
            }
            if (obj.has("actualMinute")) {
                this.actualMinute = trimNull(obj.optString("actualMinute"));
            }
            if (obj.has("validMinute")) {
                this.validMinute = trimNull(obj.optString("validMinute"));
            }
            if (obj.has("overtimeUsualMinute")) {
                this.overtimeUsualMinute = trimNull(obj.optString("overtimeUsualMinute"));
            }
            if (obj.has("overtimeRestMinute")) {
                this.overtimeRestMinute = trimNull(obj.optString("overtimeRestMinute"));
            }
            if (obj.has("overtimeHolidayMinute")) {
                this.overtimeHolidayMinute = trimNull(obj.optString("overtimeHolidayMinute"));
            }
            if (obj.has("lateCountData")) {
                this.lateCountData = trimNull(obj.optString("lateCountData"));
            }
            if (obj.has("lateCountTotal")) {
                this.lateCountTotal = trimNull(obj.optString("lateCountTotal"));
            }
            if (obj.has("lateMinuteData")) {
                this.lateMinuteData = trimNull(obj.optString("lateMinuteData"));
            }
            if (obj.has("lateMinuteTotal")) {
                this.lateMinuteTotal = trimNull(obj.optString("lateMinuteTotal"));
            }
            if (obj.has("earlyCountData")) {
                this.earlyCountData = trimNull(obj.optString("earlyCountData"));
            }
            if (obj.has("earlyCountTotal")) {
                this.earlyCountTotal = trimNull(obj.optString("earlyCountTotal"));
            }
            if (obj.has("earlyMinuteData")) {
                this.earlyMinuteData = trimNull(obj.optString("earlyMinuteData"));
            }
            if (obj.has("earlyMinuteTotal")) {
                this.earlyMinuteTotal = trimNull(obj.optString("earlyMinuteTotal"));
            }
            if (obj.has("absentMinute")) {
                this.absentMinute = trimNull(obj.optString("absentMinute"));
            }
            if (obj.has("leaveMinute")) {
                this.leaveMinute = trimNull(obj.optString("leaveMinute"));
            }
            if (obj.has("tripMinute")) {
                this.tripMinute = trimNull(obj.optString("tripMinute"));
            }
        }
    }

    /**
     * Like every getter in this class, replaces the stored value with an empty string whenever
     * StringUtils.checkNull flags it. Otherwise it returns the field unchanged.
     */
    public String getPin() {
        return StringUtils.checkNull(pin) ? "" : pin;
    }

    /**
     * Like every setter here, stores the argument as given, skipping the trimNull step the
     * constructor applies to JSON values.
     */
    public void setPin(String pin) {
        this.pin = pin;
    }

    public String getName() {
        return StringUtils.checkNull(name) ? "" : name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLastNamedeptCode() {
        return StringUtils.checkNull(lastNamedeptCode) ? "" : lastNamedeptCode;
    }

    public void setLastNamedeptCode(String lastNamedeptCode) {
        this.lastNamedeptCode = lastNamedeptCode;
    }

    public String getDeptName() {
        return StringUtils.checkNull(deptName) ? "" : deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getAttDate() {
        return StringUtils.checkNull(attDate) ? "" : attDate;
    }

    public void setAttDate(String attDate) {
        this.attDate = attDate;
    }

    public String getWeek() {
        return StringUtils.checkNull(week) ? "" : week;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    public String getShiftNo() {
        return StringUtils.checkNull(shiftNo) ? "" : shiftNo;
    }

    public void setShiftNo(String shiftNo) {
        this.shiftNo = shiftNo;
    }

    /**
     * Reads the field fed by the "hiftName" key. Apart from the constructor, setHiftName is the
     * only way to change it.
     */
    public String getHiftName() {
        return StringUtils.checkNull(hiftName) ? "" : hiftName;
    }

    public void setHiftName(String hiftName) {
        this.hiftName = hiftName;
    }

    public String getShiftTimeData() {
        return StringUtils.checkNull(shiftTimeData) ? "" : shiftTimeData;
    }

    public void setShiftTimeData(String shiftTimeData) {
        this.shiftTimeData = shiftTimeData;
    }

    public String getCardValidData() {
        return StringUtils.checkNull(cardValidData) ? "" : cardValidData;
    }

    public void setCardValidData(String cardValidData) {
        this.cardValidData = cardValidData;
    }

    /**
     * Returns the count as text. Parse it before doing arithmetic, and allow for the empty string
     * this getter can return.
     */
    public String getCardValidCount() {
        return StringUtils.checkNull(cardValidCount) ? "" : cardValidCount;
    }

    public void setCardValidCount(String cardValidCount) {
        this.cardValidCount = cardValidCount;
    }

    public String getShouldMinute() {
        return StringUtils.checkNull(shouldMinute) ? "" : shouldMinute;
    }

    public void setShouldMinute(String shouldMinute) {
        this.shouldMinute = shouldMinute;
    }

    public String getActualMinute() {
        return StringUtils.checkNull(actualMinute) ? "" : actualMinute;
    }

    public void setActualMinute(String actualMinute) {
        this.actualMinute = actualMinute;
    }

    public String getValidMinute() {
        return StringUtils.checkNull(validMinute) ? "" : validMinute;
    }

    public void setValidMinute(String validMinute) {
        this.validMinute = validMinute;
    }

    public String getOvertimeUsualMinute() {
        return StringUtils.checkNull(overtimeUsualMinute) ? "" : overtimeUsualMinute;
    }

    public void setOvertimeUsualMinute(String overtimeUsualMinute) {
        this.overtimeUsualMinute = overtimeUsualMinute;
    }

    public String getOvertimeRestMinute() {
        return StringUtils.checkNull(overtimeRestMinute) ? "" : overtimeRestMinute;
    }

    public void setOvertimeRestMinute(String overtimeRestMinute) {
        this.overtimeRestMinute = overtimeRestMinute;
    }

    public String getOvertimeHolidayMinute() {
        return StringUtils.checkNull(overtimeHolidayMinute) ? "" : overtimeHolidayMinute;
    }

    public void setOvertimeHolidayMinute(String overtimeHolidayMinute) {
        this.overtimeHolidayMinute = overtimeHolidayMinute;
    }

    public String getLateCountData() {
        return StringUtils.checkNull(lateCountData) ? "" : lateCountData;
    }

    public void setLateCountData(String lateCountData) {
        this.lateCountData = lateCountData;
    }

    /**
     * Returns the total exactly as received. It is not recomputed from getLateCountData, so the
     * two can differ.
     */
    public String getLateCountTotal() {
        return StringUtils.checkNull(lateCountTotal) ? "" : lateCountTotal;
    }

    public void setLateCountTotal(String lateCountTotal) {
        this.lateCountTotal = lateCountTotal;
    }

    public String getLateMinuteData() {
        return StringUtils.checkNull(lateMinuteData) ? "" : lateMinuteData;
    }

    public void setLateMinuteData(String lateMinuteData) {
        this.lateMinuteData = lateMinuteData;
    }

    public String getLateMinuteTotal() {
        return StringUtils.checkNull(lateMinuteTotal) ? "" : lateMinuteTotal;
    }

    public void setLateMinuteTotal(String lateMinuteTotal) {
        this.lateMinuteTotal = lateMinuteTotal;
    }

    public String getEarlyCountData() {
        return StringUtils.checkNull(earlyCountData) ? "" : earlyCountData;
    }

    public void setEarlyCountData(String earlyCountData) {
        this.earlyCountData = earlyCountData;
    }

    public String getEarlyCountTotal() {
        return StringUtils.checkNull(earlyCountTotal) ? "" : earlyCountTotal;
    }

    public void setEarlyCountTotal(String earlyCountTotal) {
        this.earlyCountTotal = earlyCountTotal;
    }

    public String getEarlyMinuteData() {
        return StringUtils.checkNull(earlyMinuteData) ? "" : earlyMinuteData;
    }

    public void setEarlyMinuteData(String earlyMinuteData) {
        this.earlyMinuteData = earlyMinuteData;
    }

    /**
     * Same as the late total: it comes straight from its own key and is not derived from
     * getEarlyMinuteData.
     */
    public String getEarlyMinuteTotal() {
        return StringUtils.checkNull(earlyMinuteTotal) ? "" : earlyMinuteTotal;
    }

    public void setEarlyMinuteTotal(String earlyMinuteTotal) {
        this.earlyMinuteTotal = earlyMinuteTotal;
    }

    public String getAbsentMinute() {
        return StringUtils.checkNull(absentMinute) ? "" : absentMinute;
    }

    public void setAbsentMinute(String absentMinute) {
        this.absentMinute = absentMinute;
    }

    public String getLeaveMinute() {
        return StringUtils.checkNull(leaveMinute) ? "" : leaveMinute;
    }

    public void setLeaveMinute(String leaveMinute) {
        this.leaveMinute = leaveMinute;
    }

    /**
     * Last of the minute getters. Like the rest, it applies the empty-string substitution only
     * when read, so the field itself still holds null or the raw value.
     */
    public String getTripMinute() {
        return StringUtils.checkNull(tripMinute) ? "" : tripMinute;
    }

    public void setTripMinute(String tripMinute) {
        this.tripMinute = tripMinute;
    }
}
