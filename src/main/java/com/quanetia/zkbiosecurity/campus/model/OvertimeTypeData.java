/*
 * Holds one overtime type option, a code and a display value, each read from JSON through trimNull
 * only when its key exists; the getters return an empty string for values StringUtils.checkNull
 * flags.
 */
package com.quanetia.zkbiosecurity.campus.model;

import com.quanetia.zkbiosecurity.campus.util.StringUtils;

import org.json.JSONObject;

/**
 * 加班类型
 * 
 */
public class OvertimeTypeData extends BaseData {
	private String code; // ID
	private String value; // 类型名称

	public OvertimeTypeData(JSONObject obj) {
		super();
		if (null == obj) {
			return;
		}
		if (obj.has("code")) {
			code = trimNull(obj.optString("code"));
		}
		if (obj.has("value")) {
			value = trimNull(obj.optString("value"));
		}
	}

	public String getCode() {
		return StringUtils.checkNull(code) ? "" : code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getValue() {
		return StringUtils.checkNull(value) ? "" : value;
	}

	public void setValue(String value) {
		this.value = value;
	}

}
