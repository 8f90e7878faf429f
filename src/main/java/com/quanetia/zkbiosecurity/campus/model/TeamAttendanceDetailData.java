/*
 * Parses one team member's attendance detail from JSON: name, pin, avatar URL, position and shift,
 * all stored as trimmed strings. Each getter returns an empty string in place of any value that
 * StringUtils.checkNull flags.
 */
package com.quanetia.zkbiosecurity.campus.model;

import com.quanetia.zkbiosecurity.campus.util.StringUtils;

import org.json.JSONObject;

public class TeamAttendanceDetailData extends BaseData {
	private String personName;
	private String personPin;
	private String avatarUrl;
	private String positionName;
	private String shiftName;

	/**
	 * A null object leaves every field null. Each key is copied only when present, through
	 * trimNull.
	 */
	public TeamAttendanceDetailData(JSONObject jsonObject) {
		if (jsonObject != null){
			if (jsonObject.has("personName")){
				this.personName = trimNull(jsonObject.optString("personName"));
			}
			if (jsonObject.has("personPin")){
				this.personPin = trimNull(jsonObject.optString("personPin"));
			}
			// Reads personName a second time with the same key and the same conversion, so the
			// stored value is unchanged.
			if (jsonObject.has("personName")){
				this.personName = trimNull(jsonObject.optString("personName"));
			}
			if (jsonObject.has("avatarUrl")){
				this.avatarUrl = trimNull(jsonObject.optString("avatarUrl"));
			}
			if (jsonObject.has("positionName")){
				this.positionName = trimNull(jsonObject.optString("positionName"));
			}
			if (jsonObject.has("shiftName")){
				this.shiftName = trimNull(jsonObject.optString("shiftName"));
			}
		}
	}


	/**
	 * Returns an empty string when the name key was absent or its value is flagged by
	 * StringUtils.checkNull, so display code need not test for null here.
	 */
	public String getPersonName() {
		return StringUtils.checkNull(personName)? "" : personName;
	}

	public void setPersonName(String personName) {
		this.personName = personName;
	}

	public String getPersonPin() {
		return StringUtils.checkNull(personPin)? "" : personPin;
	}

	public void setPersonPin(String personPin) {
		this.personPin = personPin;
	}

	public String getPositionName() {
		return StringUtils.checkNull(positionName)? "" : positionName;
	}

	public void setPositionName(String positionName) {
		this.positionName = positionName;
	}

	public String getAvatarUrl() {
		return StringUtils.checkNull(avatarUrl)? "" : avatarUrl;
	}

	public void setAvatarUrl(String avatarUrl) {
		this.avatarUrl = avatarUrl;
	}

	public String getShiftName() {
		return StringUtils.checkNull(shiftName)? "" : shiftName;
	}

	public void setShiftName(String shiftName) {
		this.shiftName = shiftName;
	}
}
