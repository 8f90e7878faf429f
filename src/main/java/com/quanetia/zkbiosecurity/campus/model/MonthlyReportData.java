/*
 * Carries one person's monthly attendance figures as strings read from JSON: identity and
 * department fields, hour and day totals, minute and count figures. The constructor passes the
 * object to BaseData with a false flag, and the overridden pause fills these fields after calling
 * BaseData's own pause. Getters return "" in place of any value StringUtils.checkNull flags, while
 * setters store whatever they are given. No value is parsed as a number anywhere in this class.
 */
package com.quanetia.zkbiosecurity.campus.model;

import com.quanetia.zkbiosecurity.campus.util.StringUtils;

import org.json.JSONObject;

public class MonthlyReportData extends BaseData {
	/**
	 * None of these fields has an initializer, so a value that pause assigns while the BaseData
	 * constructor is still running is not reset when this subclass's field setup runs afterwards.
	 */
	private String pin;
	private String name;
	private String lastName;
	private String deptCode;
	private String deptName;
	private String shouldHour;
	private String shouldDay;
	private String actualHour;
	private String actualDay;
	private String validDay;
	private String validHour;
	private String lateMinute;
	private String lateCountTotal;
	private String earlyMinute;
	private String earlyCount;
	private String overtimeUsualHour;
	private String overtimeRestHour;
	private String overtimeHolidayHour;
	private String overtimeHour;
	private String absentHour;
	private String leaveHour;
	private String tripHour;
	private String outHour;
	private String absentDay;
	private String leaveDay;
	private String tripDay;
	private String outDay;

	/**
	 * This constructor adds no parsing of its own; the report fields are set only by pause.
	 */
	public MonthlyReportData(JSONObject jsonObject) {
		super(jsonObject, false);
	}

	@Override
	public void pause(JSONObject jsonObject) {
		// Runs first, so the fields BaseData handles are set before the report-specific ones.
		// Because the null guard comes after it, this call also runs when jsonObject is null.
		super.pause(jsonObject);
		// A null object skips every report field and leaves each one as it was.
		if (null != jsonObject) {
			// Each present key is read with optString, which turns non-string JSON values into
			// text, so a shouldHour of 8 is stored as "8".
			if (jsonObject.has("pin")) {
				pin = trimNull(jsonObject.optString("pin"));
			}
			if (jsonObject.has("name")) {
				name = trimNull(jsonObject.optString("name"));
			}
			if (jsonObject.has("lastName")) {
				lastName = trimNull(jsonObject.optString("lastName"));
			}
			if (jsonObject.has("deptCode")) {
				deptCode = trimNull(jsonObject.optString("deptCode"));
			}
			if (jsonObject.has("deptName")) {
				deptName = trimNull(jsonObject.optString("deptName"));
			}
			if (jsonObject.has("shouldHour")) {
				shouldHour = trimNull(jsonObject.optString("shouldHour"));
			}
			if (jsonObject.has("shouldDay")) {
				shouldDay = trimNull(jsonObject.optString("shouldDay"));
			}
			if (jsonObject.has("actualHour")) {
				actualHour = trimNull(jsonObject.optString("actualHour"));
			}
			if (jsonObject.has("actualDay")) {
				actualDay = trimNull(jsonObject.optString("actualDay"));
			}
			if (jsonObject.has("validDay")) {
				validDay = trimNull(jsonObject.optString("validDay"));
			}
			if (jsonObject.has("validHour")) {
				validHour = trimNull(jsonObject.optString("validHour"));
			}
			if (jsonObject.has("lateMinute")) {
				lateMinute = trimNull(jsonObject.optString("lateMinute"));
			}
			if (jsonObject.has("lateCountTotal")) {
				lateCountTotal = trimNull(jsonObject.optString("lateCountTotal"));
			}
			if (jsonObject.has("earlyMinute")) {
				earlyMinute = trimNull(jsonObject.optString("earlyMinute"));
			}
			if (jsonObject.has("earlyCount")) {
				earlyCount = trimNull(jsonObject.optString("earlyCount"));
			}
			if (jsonObject.has("overtimeUsualHour")) {
				overtimeUsualHour = trimNull(jsonObject.optString("overtimeUsualHour"));
			}
			if (jsonObject.has("overtimeRestHour")) {
				overtimeRestHour = trimNull(jsonObject.optString("overtimeRestHour"));
			}
			if (jsonObject.has("overtimeHolidayHour")) {
				overtimeHolidayHour = trimNull(jsonObject.optString("overtimeHolidayHour"));
			}
			// Copied as given; pause does not derive it from the usual, rest and holiday overtime
			// values read just above.
			if (jsonObject.has("overtimeHour")) {
				overtimeHour = trimNull(jsonObject.optString("overtimeHour"));
			}
			if (jsonObject.has("absentHour")) {
				absentHour = trimNull(jsonObject.optString("absentHour"));
			}
			if (jsonObject.has("leaveHour")) {
				leaveHour = trimNull(jsonObject.optString("leaveHour"));
			}
			if (jsonObject.has("tripHour")) {
				tripHour = trimNull(jsonObject.optString("tripHour"));
			}
			if (jsonObject.has("outHour")) {
				outHour = trimNull(jsonObject.optString("outHour"));
			}
			// The day totals are read as separate keys; nothing here converts between the hour and
			// day figures.
			if (jsonObject.has("absentDay")) {
				absentDay = trimNull(jsonObject.optString("absentDay"));
			}
			if (jsonObject.has("leaveDay")) {
				leaveDay = trimNull(jsonObject.optString("leaveDay"));
			}
			if (jsonObject.has("tripDay")) {
				tripDay = trimNull(jsonObject.optString("tripDay"));
			}
			if (jsonObject.has("outDay")) {
				outDay = trimNull(jsonObject.optString("outDay"));
			}
		}
	}

	/**
	 * Like the other getters in this class, this returns "" in place of a value that
	 * StringUtils.checkNull flags, so callers can show the result directly.
	 */
	public String getPin() {
		return StringUtils.checkNull(pin) ? "" : pin;
	}

	/**
	 * Stores the value without trimNull, so a value set here can differ from what parsing the same
	 * text would store. The getter still applies the checkNull fallback when it is read.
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

	public String getLastName() {
		return StringUtils.checkNull(lastName) ? "" : lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public String getDeptCode() {
		return StringUtils.checkNull(deptCode) ? "" : deptCode;
	}

	public void setDeptCode(String deptCode) {
		this.deptCode = deptCode;
	}

	public String getDeptName() {
		return StringUtils.checkNull(deptName) ? "" : deptName;
	}

	public void setDeptName(String deptName) {
		this.deptName = deptName;
	}

	public String getShouldHour() {
		return StringUtils.checkNull(shouldHour) ? "" : shouldHour;
	}

	public void setShouldHour(String shouldHour) {
		this.shouldHour = shouldHour;
	}

	public String getShouldDay() {
		return StringUtils.checkNull(shouldDay) ? "" : shouldDay;
	}

	public void setShouldDay(String shouldDay) {
		this.shouldDay = shouldDay;
	}

	public String getActualHour() {
		return StringUtils.checkNull(actualHour) ? "" : actualHour;
	}

	public void setActualHour(String actualHour) {
		this.actualHour = actualHour;
	}

	public String getActualDay() {
		return StringUtils.checkNull(actualDay) ? "" : actualDay;
	}

	public void setActualDay(String actualDay) {
		this.actualDay = actualDay;
	}

	public String getValidDay() {
		return StringUtils.checkNull(validDay) ? "" : validDay;
	}

	public void setValidDay(String validDay) {
		this.validDay = validDay;
	}

	public String getValidHour() {
		return StringUtils.checkNull(validHour) ? "" : validHour;
	}

	public void setValidHour(String validHour) {
		this.validHour = validHour;
	}

	public String getLateMinute() {
		return StringUtils.checkNull(lateMinute) ? "" : lateMinute;
	}

	public void setLateMinute(String lateMinute) {
		this.lateMinute = lateMinute;
	}

	public String getLateCountTotal() {
		return StringUtils.checkNull(lateCountTotal) ? "" : lateCountTotal;
	}

	public void setLateCountTotal(String lateCountTotal) {
		this.lateCountTotal = lateCountTotal;
	}

	public String getEarlyMinute() {
		return StringUtils.checkNull(earlyMinute) ? "" : earlyMinute;
	}

	public void setEarlyMinute(String earlyMinute) {
		this.earlyMinute = earlyMinute;
	}

	public String getEarlyCount() {
		return StringUtils.checkNull(earlyCount) ? "" : earlyCount;
	}

	public void setEarlyCount(String earlyCount) {
		this.earlyCount = earlyCount;
	}

	public String getOvertimeUsualHour() {
		return StringUtils.checkNull(overtimeUsualHour) ? "" : overtimeUsualHour;
	}

	public void setOvertimeUsualHour(String overtimeUsualHour) {
		this.overtimeUsualHour = overtimeUsualHour;
	}

	public String getOvertimeRestHour() {
		return StringUtils.checkNull(overtimeRestHour) ? "" : overtimeRestHour;
	}

	public void setOvertimeRestHour(String overtimeRestHour) {
		this.overtimeRestHour = overtimeRestHour;
	}

	public String getOvertimeHolidayHour() {
		return StringUtils.checkNull(overtimeHolidayHour) ? "" : overtimeHolidayHour;
	}

	public void setOvertimeHolidayHour(String overtimeHolidayHour) {
		this.overtimeHolidayHour = overtimeHolidayHour;
	}

	public String getOvertimeHour() {
		return StringUtils.checkNull(overtimeHour) ? "" : overtimeHour;
	}

	public void setOvertimeHour(String overtimeHour) {
		this.overtimeHour = overtimeHour;
	}

	public String getAbsentHour() {
		return StringUtils.checkNull(absentHour) ? "" : absentHour;
	}

	public void setAbsentHour(String absentHour) {
		this.absentHour = absentHour;
	}

	public String getLeaveHour() {
		return StringUtils.checkNull(leaveHour) ? "" : leaveHour;
	}

	public void setLeaveHour(String leaveHour) {
		this.leaveHour = leaveHour;
	}

	public String getTripHour() {
		return StringUtils.checkNull(tripHour) ? "" : tripHour;
	}

	public void setTripHour(String tripHour) {
		this.tripHour = tripHour;
	}

	public String getOutHour() {
		return StringUtils.checkNull(outHour) ? "" : outHour;
	}

	public void setOutHour(String outHour) {
		this.outHour = outHour;
	}

	public String getAbsentDay() {
		return StringUtils.checkNull(absentDay) ? "" : absentDay;
	}

	public void setAbsentDay(String absentDay) {
		this.absentDay = absentDay;
	}

	public String getLeaveDay() {
		return StringUtils.checkNull(leaveDay) ? "" : leaveDay;
	}

	public void setLeaveDay(String leaveDay) {
		this.leaveDay = leaveDay;
	}

	public String getTripDay() {
		return StringUtils.checkNull(tripDay) ? "" : tripDay;
	}

	public void setTripDay(String tripDay) {
		this.tripDay = tripDay;
	}

	/**
	 * As with every other field here, the total is returned as text; a caller that needs
	 * arithmetic must parse it.
	 */
	public String getOutDay() {
		return StringUtils.checkNull(outDay) ? "" : outDay;
	}

	public void setOutDay(String outDay) {
		this.outDay = outDay;
	}

}
