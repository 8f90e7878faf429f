/*
 * Parses one shuttle bus entry from JSON into string fields, including the counts. It also carries
 * a selection flag that the JSON never sets. Each getter returns an empty string in place of any
 * value that StringUtils.checkNull flags, so a key missing from the JSON reads the same as an
 * empty one.
 */
package com.quanetia.zkbiosecurity.campus.model;

import com.quanetia.zkbiosecurity.campus.util.StringUtils;

import org.json.JSONObject;

public class ShuttleBusData extends BaseData {
	private String regularBusCode;//班车编号
	private String startAddress;//出发地点
	private String endAddress;//终点地址
	private String departTime;//发车时间
	/**
	 * Kept as the raw JSON text rather than a number, so callers must parse it before doing
	 * arithmetic.
	 */
	private String reservatedCount;//已预约人数
	private String seating;//已占座位
	/**
	 * Not part of the JSON payload. It defaults to false and is changed only by setSelector.
	 */
	private boolean isSelector;

	/**
	 * Each present key is read with optString and passed through trimNull. A non-string JSON
	 * value, such as a number for departTime, arrives as its string form. Absent keys leave their
	 * field null.
	 */
	public ShuttleBusData(JSONObject jsonObject) {
		if (jsonObject != null) {
			if (jsonObject.has("regularBusCode")) {
				this.regularBusCode = trimNull(jsonObject.optString("regularBusCode"));
			}
			if (jsonObject.has("startAddress")) {
				this.startAddress = trimNull(jsonObject.optString("startAddress"));
			}
			if (jsonObject.has("endAddress")) {
				this.endAddress = trimNull(jsonObject.optString("endAddress"));
			}
			if (jsonObject.has("departTime")) {
				this.departTime = trimNull(jsonObject.optString("departTime"));
			}
			if (jsonObject.has("reservatedCount")) {
				this.reservatedCount = trimNull(jsonObject.optString("reservatedCount"));
			}
			if (jsonObject.has("seating")) {
				this.seating = trimNull(jsonObject.optString("seating"));
			}
		}
	}

	/**
	 * This getter shows the pattern shared by the other string getters here: the field is tested
	 * with StringUtils.checkNull and replaced by an empty string when flagged.
	 */
	public String getRegularBusCode() {
		return StringUtils.checkNull(regularBusCode)? "" : regularBusCode;
	}

	public void setRegularBusCode(String regularBusCode) {
		this.regularBusCode = regularBusCode;
	}

	public String getStartAddress() {
		return StringUtils.checkNull(startAddress)? "" : startAddress;
	}

	public void setStartAddress(String startAddress) {
		this.startAddress = startAddress;
	}

	public String getEndAddress() {
		return StringUtils.checkNull(endAddress)? "" : endAddress;
	}

	public void setEndAddress(String endAddress) {
		this.endAddress = endAddress;
	}

	public String getDepartTime() {
		return StringUtils.checkNull(departTime)? "" : departTime;
	}

	public void setDepartTime(String departTime) {
		this.departTime = departTime;
	}

	public String getReservatedCount() {
		return StringUtils.checkNull(reservatedCount)? "" : reservatedCount;
	}

	public void setReservatedCount(String reservatedCount) {
		this.reservatedCount = reservatedCount;
	}

	public String getSeating() {
		return StringUtils.checkNull(seating)? "" : seating;
	}

	public void setSeating(String seating) {
		this.seating = seating;
	}

	public boolean isSelector() {
		return isSelector;
	}

	public void setSelector(boolean selector) {
		isSelector = selector;
	}
}
