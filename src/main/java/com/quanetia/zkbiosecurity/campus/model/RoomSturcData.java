/*
 * Holds a structure entry's code, name and parent code read from a JSON object. Each field is
 * filled only when its key is present, and each getter returns an empty string in place of any
 * value that StringUtils.checkNull flags.
 */
package com.quanetia.zkbiosecurity.campus.model;

import com.quanetia.zkbiosecurity.campus.util.StringUtils;

import org.json.JSONObject;

public class RoomSturcData extends BaseData {
	private String strucCode;
	private String strucName;
	private String parentCode;

	/**
	 * Leaves all three fields null, so they stay unset until the setters are called.
	 */
	public RoomSturcData(){
		super();
	}

	/**
	 * A null object or a missing key leaves the matching field null. Values that are present pass
	 * through the inherited trimNull before they are stored.
	 */
	public RoomSturcData(JSONObject jsonObject) {
		if (jsonObject != null){
			if (jsonObject.has("strucCode")){
				this.strucCode = trimNull(jsonObject.optString("strucCode"));
			}
			if (jsonObject.has("strucName")){
				this.strucName = trimNull(jsonObject.optString("strucName"));
			}
			if (jsonObject.has("parentCode")){
				this.parentCode = trimNull(jsonObject.optString("parentCode"));
			}
		}
	}

	public String getStrucCode() {
		return StringUtils.checkNull(strucCode)? "" : strucCode;
	}

	public void setStrucCode(String strucCode) {
		this.strucCode = strucCode;
	}

	public String getStrucName() {
		return StringUtils.checkNull(strucName)? "" : strucName;
	}

	public void setStrucName(String strucName) {
		this.strucName = strucName;
	}

	public String getParentCode() {
		return StringUtils.checkNull(parentCode)? "" : parentCode;
	}

	public void setParentCode(String parentCode) {
		this.parentCode = parentCode;
	}
}
