/*
 * Holds a room type's code and name parsed from JSON, plus a selection flag that lives only on the
 * client side.
 */
package com.quanetia.zkbiosecurity.campus.model;

import com.quanetia.zkbiosecurity.campus.util.StringUtils;

import org.json.JSONObject;

public class RoomTypeData extends BaseData {
	private String typeCode;
	private String typeName;
	/**
	 * Never read from JSON. It starts false and changes only through setSelect.
	 */
	private boolean isSelect;

	/**
	 * Copies each key only when it is present, through trimNull. With a null object both strings
	 * stay null, and the getters then fall back to an empty string.
	 */
	public RoomTypeData(JSONObject jsonObject) {
		if (jsonObject != null) {
			if (jsonObject.has("typeCode")) {
				this.typeCode = trimNull(jsonObject.optString("typeCode"));
			}
			if (jsonObject.has("typeName")) {
				this.typeName = trimNull(jsonObject.optString("typeName"));
			}
		}
	}

	public String getTypeCode() {
		return StringUtils.checkNull(typeCode)? "" : typeCode;
	}

	public void setTypeCode(String typeCode) {
		this.typeCode = typeCode;
	}

	public String getTypeName() {
		return StringUtils.checkNull(typeName) ? "" : typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public boolean isSelect() {
		return isSelect;
	}

	public void setSelect(boolean select) {
		isSelect = select;
	}
}
