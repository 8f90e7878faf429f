/*
 * Holds one meeting room's details read from a JSON object, with every value kept as a string. The
 * constructor copies each recognised key that is present through trimNull, and leaves a field null
 * when its key is absent. Most getters then return "" for any value that StringUtils.checkNull
 * flags, and setters store values unchanged. The time list is filled only through setTimeList or
 * by changing the list that getTimeList returns.
 */
package com.quanetia.zkbiosecurity.campus.model;

import com.quanetia.zkbiosecurity.campus.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MettingRoomData extends BaseData {
	private String id;
	private String roomNo;
	private String roomName;
	private String capacity;
	private String admin;
	private String phone;
	private String address;
	private String state;
	private String roomLevel;
	private String timeSlot;
	/**
	 * Starts as an empty list, so getTimeList returns null only after setTimeList has been given
	 * null; the constructor reads no JSON key into it.
	 */
	private List<TimeListData> timeList = new ArrayList<TimeListData>();

	/**
	 * A field is assigned only when jsonObject.has reports its key, so a missing key leaves the
	 * field null rather than holding what optString would give. A number such as a capacity of 12
	 * arrives as the string "12".
	 */
	public MettingRoomData(JSONObject jsonObject) {
		if(jsonObject.has("id")) {
			id = trimNull(jsonObject.optString("id"));
		}
		if(jsonObject.has("roomNo")) {
			roomNo = trimNull(jsonObject.optString("roomNo"));
		}
		if(jsonObject.has("roomName")) {
			roomName = trimNull(jsonObject.optString("roomName"));
		}
		if(jsonObject.has("capacity")) {
			capacity = trimNull(jsonObject.optString("capacity"));
		}
		if(jsonObject.has("admin")) {
			admin = trimNull(jsonObject.optString("admin"));
		}
		if(jsonObject.has("phone")) {
			phone = trimNull(jsonObject.optString("phone"));
		}
		if(jsonObject.has("address")) {
			address = trimNull(jsonObject.optString("address"));
		}
		if(jsonObject.has("state")) {
			state = trimNull(jsonObject.optString("state"));
		}
		if(jsonObject.has("roomLevel")) {
			roomLevel = trimNull(jsonObject.optString("roomLevel"));
		}
		if(jsonObject.has("timeSlot")) {
			timeSlot = trimNull(jsonObject.optString("timeSlot"));
		}
	}

	public String getId() {
		return StringUtils.checkNull(id) ? "" : id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getRoomNo() {
		return StringUtils.checkNull(roomNo) ? "" : roomNo;
	}

	public void setRoomNo(String roomNo) {
		this.roomNo = roomNo;
	}

	public String getRoomName() {
		return StringUtils.checkNull(roomName) ? "" : roomName;
	}

	public void setRoomName(String roomName) {
		this.roomName = roomName;
	}

	public String getCapacity() {
		return StringUtils.checkNull(capacity) ? "" : capacity;
	}

	public void setCapacity(String capacity) {
		this.capacity = capacity;
	}

	public String getAdmin() {
		return StringUtils.checkNull(admin) ? "" : admin;
	}

	public void setAdmin(String admin) {
		this.admin = admin;
	}

	public String getPhone() {
		return StringUtils.checkNull(phone) ? "" : phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getAddress() {
		return StringUtils.checkNull(address) ? "" : address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getState() {
		return StringUtils.checkNull(state) ? "" : state;
	}

	public void setState(String state) {
		this.state = state;
	}

	/**
	 * Unlike the getters above, this one returns the stored value as it is, so it is null when the
	 * JSON had no roomLevel key; getTimeSlot below behaves the same way.
	 */
	public String getRoomLevel() {
		return roomLevel;
	}

	public void setRoomLevel(String roomLevel) {
		this.roomLevel = roomLevel;
	}

	public String getTimeSlot() {
		return timeSlot;
	}

	public void setTimeSlot(String timeSlot) {
		this.timeSlot = timeSlot;
	}

	/**
	 * Returns the live list, so adding to it changes this object's state.
	 */
	public List<TimeListData> getTimeList() {
		return timeList;
	}

	public void setTimeList(List<TimeListData> timeList) {
		this.timeList = timeList;
	}

}
