/*
 * Parses one shuttle bus reservation from JSON into ten string fields and a client-side selection
 * flag. Most getters return an empty string in place of any value flagged by
 * StringUtils.checkNull. getId returns the stored value as it is. getApplyTime also rewrites its
 * field through TimeDifferenceUtil.changeTime every time it is read.
 */
package com.quanetia.zkbiosecurity.campus.model;

import com.quanetia.zkbiosecurity.campus.util.StringUtils;
import com.quanetia.zkbiosecurity.campus.util.TimeDifferenceUtil;

import org.json.JSONObject;

public class ShuttleBusReservationData extends BaseData {
	private String id;//预约编号
	private String name;//人员姓名
	private String pin;//人员编号
	private String status;//预约状态
	private String regularBusCode;//班车编号
	private String startAddress;//出发地点
	private String endAddress;//终点
	private String departTime;//发车时间
	private String reservationTime;//预约上车时间
	private String applyTime;//申请时间
	/**
	 * Never set from JSON. It defaults to false and is changed only through setSelected.
	 */
	private boolean isSelected;

	/**
	 * Copies each of the ten keys only when present, through trimNull. A null object leaves every
	 * field null.
	 */
	public ShuttleBusReservationData(JSONObject jsonObject) {
		if (jsonObject != null) {
			if (jsonObject.has("id")) {
				this.id = trimNull(jsonObject.optString("id"));
			}
			if (jsonObject.has("name")) {
				this.name = trimNull(jsonObject.optString("name"));
			}
			if (jsonObject.has("pin")) {
				this.pin = trimNull(jsonObject.optString("pin"));
			}
			if (jsonObject.has("status")) {
				this.status = trimNull(jsonObject.optString("status"));
			}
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
			if (jsonObject.has("reservationTime")) {
				this.reservationTime = trimNull(jsonObject.optString("reservationTime"));
			}
			if (jsonObject.has("applyTime")) {
				this.applyTime = trimNull(jsonObject.optString("applyTime"));
			}
		}
	}

	/**
	 * Unlike the other getters here, this returns the field without the StringUtils.checkNull
	 * fallback. It is null when the JSON had no id.
	 */
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return StringUtils.checkNull(name) ? "" : name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPin() {
		return StringUtils.checkNull(pin) ? "" : pin;
	}

	public void setPin(String pin) {
		this.pin = pin;
	}

	public String getStatus() {
		return StringUtils.checkNull(status) ? "" : status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getRegularBusCode() {
		return StringUtils.checkNull(regularBusCode) ? "" : regularBusCode;
	}

	public void setRegularBusCode(String regularBusCode) {
		this.regularBusCode = regularBusCode;
	}

	public String getStartAddress() {
		return StringUtils.checkNull(startAddress) ? "" : startAddress;
	}

	public void setStartAddress(String startAddress) {
		this.startAddress = startAddress;
	}

	public String getEndAddress() {
		return StringUtils.checkNull(endAddress) ? "" : endAddress;
	}

	public void setEndAddress(String endAddress) {
		this.endAddress = endAddress;
	}

	public String getDepartTime() {
		return StringUtils.checkNull(departTime) ? "" : departTime;
	}

	public void setDepartTime(String departTime) {
		this.departTime = departTime;
	}

	public String getReservationTime() {
		return StringUtils.checkNull(reservationTime) ? "" : reservationTime;
	}

	public void setReservationTime(String reservationTime) {
		this.reservationTime = reservationTime;
	}

	/**
	 * The converted value is stored back into applyTime before it is returned. A second call
	 * therefore passes the already converted text to TimeDifferenceUtil.changeTime again, rather
	 * than the value originally parsed.
	 */
	public String getApplyTime() {
		applyTime = TimeDifferenceUtil.changeTime(applyTime);
		return StringUtils.checkNull(applyTime) ? "" : applyTime;
	}

	public void setApplyTime(String applyTime) {
		this.applyTime = applyTime;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean selected) {
		isSelected = selected;
	}
}
