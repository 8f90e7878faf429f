/*
 * Parses team attendance counts from JSON into nine string fields, one per category. Parsing
 * happens in the overridden pause, which the BaseData constructor is handed the JSON for. Every
 * getter returns an empty string in place of a value flagged by StringUtils.checkNull, so a
 * missing count reads as empty text rather than zero.
 */
package com.quanetia.zkbiosecurity.campus.model;

import com.quanetia.zkbiosecurity.campus.util.StringUtils;

import org.json.JSONObject;

public class TeamATTStatusData extends BaseData {
	private String shouldSign;//应签到人数
	private String actualSign;//实签人数
	private String lateCount;//迟到人数
	private String leaveCount;//请假人数
	private String earlyCount;//早退人数
	private String leakageCount;//漏签
	private String tripCount;//出差
	private String outCount;//外出
	private String normalCount;//正常

	/**
	 * Passes the JSON to BaseData with false and does no parsing itself. Field values come only
	 * from pause.
	 */
	public TeamATTStatusData(JSONObject jsonObject) {
		super(jsonObject,false);
	}

	/**
	 * Reads only this class's nine keys and does not call super.pause, so no BaseData fields are
	 * filled by this override. Each present key is passed through trimNull. Keys that are absent
	 * leave the earlier value in place, so calling it again with a partial object keeps the old
	 * counts for the missing keys.
	 */
	@Override
	public void pause(JSONObject jsonObject) {
		if (jsonObject != null){
			if (jsonObject.has("shouldSign")){
				this.shouldSign = trimNull(jsonObject.optString("shouldSign"));
			}
			if (jsonObject.has("actualSign")){
				this.actualSign = trimNull(jsonObject.optString("actualSign"));
			}
			if (jsonObject.has("lateCount")){
				this.lateCount = trimNull(jsonObject.optString("lateCount"));
			}
			if (jsonObject.has("leaveCount")){
				this.leaveCount = trimNull(jsonObject.optString("leaveCount"));
			}
			if (jsonObject.has("earlyCount")){
				this.earlyCount = trimNull(jsonObject.optString("earlyCount"));
			}
			if (jsonObject.has("leakageCount")){
				this.leakageCount = trimNull(jsonObject.optString("leakageCount"));
			}
			if (jsonObject.has("tripCount")){
				this.tripCount = trimNull(jsonObject.optString("tripCount"));
			}
			if (jsonObject.has("outCount")){
				this.outCount = trimNull(jsonObject.optString("outCount"));
			}
			if (jsonObject.has("normalCount")){
				this.normalCount = trimNull(jsonObject.optString("normalCount"));
			}
		}
	}

	/**
	 * Counts stay as text. A caller that needs numbers must parse them and handle the empty string
	 * returned for a missing value.
	 */
	public String getShouldSign() {
		return StringUtils.checkNull(shouldSign)? "" : shouldSign;
	}

	public void setShouldSign(String shouldSign) {
		this.shouldSign = shouldSign;
	}

	public String getActualSign() {
		return StringUtils.checkNull(actualSign)? "" : actualSign;
	}

	public void setActualSign(String actualSign) {
		this.actualSign = actualSign;
	}

	public String getLateCount() {
		return StringUtils.checkNull(lateCount)? "" : lateCount;
	}

	public void setLateCount(String lateCount) {
		this.lateCount = lateCount;
	}

	public String getLeaveCount() {
		return StringUtils.checkNull(leaveCount)? "" : leaveCount;
	}

	public void setLeaveCount(String leaveCount) {
		this.leaveCount = leaveCount;
	}

	public String getEarlyCount() {
		return StringUtils.checkNull(earlyCount)? "" : earlyCount;
	}

	public void setEarlyCount(String earlyCount) {
		this.earlyCount = earlyCount;
	}

	public String getLeakageCount() {
		return StringUtils.checkNull(leakageCount)? "" : leakageCount;
	}

	public void setLeakageCount(String leakageCount) {
		this.leakageCount = leakageCount;
	}

	public String getTripCount() {
		return StringUtils.checkNull(tripCount)? "" : tripCount;
	}

	public void setTripCount(String tripCount) {
		this.tripCount = tripCount;
	}

	public String getOutCount() {
		return StringUtils.checkNull(outCount)? "" : outCount;
	}

	public void setOutCount(String outCount) {
		this.outCount = outCount;
	}

	public String getNormalCount() {
		return StringUtils.checkNull(normalCount)? "" : normalCount;
	}

	public void setNormalCount(String normalCount) {
		this.normalCount = normalCount;
	}
}
