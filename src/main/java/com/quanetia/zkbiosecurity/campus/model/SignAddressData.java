/*
 * Reads a location from JSON: an address string and three float values for longitude, latitude and
 * valid range. Numeric keys are parsed eagerly in the constructor, so their getters just return
 * the stored floats.
 */
package com.quanetia.zkbiosecurity.campus.model;

import com.quanetia.zkbiosecurity.campus.util.StringUtils;

import org.json.JSONObject;

public class SignAddressData extends BaseData{
	private String address;
	/**
	 * Stays 0f when its key is missing. The same holds for latitude and validRange, so 0 cannot be
	 * told apart from an absent value.
	 */
	private float longitude;
	private float latitude;
	private float validRange;

	public SignAddressData(JSONObject jsonObject) {
		if (jsonObject != null) {
			if (jsonObject.has("address")) {
				this.address = trimNull(jsonObject.optString("address"));
			}
			if (jsonObject.has("longitude")) {
				// Float.parseFloat throws NumberFormatException when the trimmed text is not a
				// number, so construction fails. For example, "113.9" becomes 113.9f, while "abc"
				// throws.
				this.longitude = Float.parseFloat(trimNull(jsonObject.optString("longitude")));
			}
			if (jsonObject.has("latitude")) {
				this.latitude = Float.parseFloat(trimNull(jsonObject.optString("latitude")));
			}
			if (jsonObject.has("validRange")) {
				this.validRange = Float.parseFloat(trimNull(jsonObject.optString("validRange")));
			}
		}
	}

	public String getAddress() {
		return StringUtils.checkNull(address)?"":address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public float getLongitude() {
		return longitude;
	}

	public void setLongitude(float longitude) {
		this.longitude = longitude;
	}

	public float getLatitude() {
		return latitude;
	}

	public void setLatitude(float latitude) {
		this.latitude = latitude;
	}

	public float getValidRange() {
		return validRange;
	}

	public void setValidRange(float validRange) {
		this.validRange = validRange;
	}
}
