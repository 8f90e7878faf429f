/*
 * Carries the clock-in and clock-out times and statuses, plus the expected times, read from a JSON
 * object. It also carries two selection flags that only the setters change. Each string getter
 * returns an empty string when StringUtils.checkNull flags the value, so callers get that instead
 * of the raw field.
 */
package com.quanetia.zkbiosecurity.campus.model;

import com.quanetia.zkbiosecurity.campus.util.StringUtils;

import org.json.JSONObject;

/**
 * 考勤打卡数据
 */
public class AppAttValidCardData extends BaseData {
	/**
	 * 上班打卡时间
	 */
	private String startWorkTime;

	/**
	 * 上班状态
	 */
	private String startWorkStatus;
	/**
	 * 下班状态
	 */
	private String endWorkStatus;
	/**
	 * 下班打卡时间
	 */
	private String endWorkTime;

	/**
	 * 应上班打卡时间
	 */
	private String shouldStartWorkTime;
	/**
	 * 应下班打卡时间
	 */
	private String shouldEndWorkTime;	
	/**
	 * 上班时间是否被选中
	 */
	private boolean startSelected = false;
	/**
	 * 下班时间是否被选中
	 */
	private boolean endSelected = false;

	/**
	 * There is no explicit super call, so BaseData's no-argument constructor runs and receives
	 * nothing. Unlike the other models here, values are stored without trimNull.
	 */
	public AppAttValidCardData(JSONObject jobj) {
		if (jobj == null) {
			return;
		}
		// The has checks keep absent keys at null, where optString alone would store an empty
		// string for them.
		if (jobj.has("startWorkTime")) {
			this.startWorkTime = jobj.optString("startWorkTime");
		}
		if (jobj.has("startWorkStatus")) {
			this.startWorkStatus = jobj.optString("startWorkStatus");
		}
		if (jobj.has("endWorkTime")) {
			this.endWorkTime = jobj.optString("endWorkTime");
		}
		if (jobj.has("endWorkStatus")) {
			this.endWorkStatus = jobj.optString("endWorkStatus");
		}
		if (jobj.has("shouldStartWorkTime")) {
			this.shouldStartWorkTime = jobj.optString("shouldStartWorkTime");
		}
		if (jobj.has("shouldEndWorkTime")) {
			this.shouldEndWorkTime = jobj.optString("shouldEndWorkTime");
		}

	}

	/**
	 * Every getter applies the same rule: a value that checkNull flags comes back as an empty
	 * string, and the field itself is left unchanged.
	 */
	public String getStartWorkTime() {
		if(StringUtils.checkNull(startWorkTime)){
			return "";
		}
		return startWorkTime;
	}

	public void setStartWorkTime(String startWorkTime) {
		this.startWorkTime = startWorkTime;
	}

	public String getStartWorkStatus() {
		if(StringUtils.checkNull(startWorkStatus)){
			return "";
		}
		return startWorkStatus;
	}

	public void setStartWorkStatus(String startWorkStatus) {
		this.startWorkStatus = startWorkStatus;
	}

	public String getEndWorkTime() {
		if(StringUtils.checkNull(endWorkTime)){
			return "";
		}
		return endWorkTime;
	}

	public void setEndWorkTime(String endWorkTime) {
		this.endWorkTime = endWorkTime;
	}

	public String getEndWorkStatus() {
		if(StringUtils.checkNull(endWorkStatus)){
			return "";
		}
		return endWorkStatus;
	}

	public void setEndWorkStatus(String endWorkStatus) {
		this.endWorkStatus = endWorkStatus;
	}

	public String getShouldStartWorkTime() {
		if(StringUtils.checkNull(shouldStartWorkTime)){
			return "";
		}
		return shouldStartWorkTime;
	}

	public void setShouldStartWorkTime(String shouldStartWorkTime) {
		this.shouldStartWorkTime = shouldStartWorkTime;
	}

	public String getShouldEndWorkTime() {
		if(StringUtils.checkNull(shouldEndWorkTime)){
			return "";
		}
		return shouldEndWorkTime;
	}

	public void setShouldEndWorkTime(String shouldEndWorkTime) {
		this.shouldEndWorkTime = shouldEndWorkTime;
	}

	/**
	 * Never read from JSON; it stays false until setStartSelected is called.
	 */
	public boolean isStartSelected() {
		return startSelected;
	}

	public void setStartSelected(boolean startSelected) {
		this.startSelected = startSelected;
	}

	public boolean isEndSelected() {
		return endSelected;
	}

	public void setEndSelected(boolean endSelected) {
		this.endSelected = endSelected;
	}
	
}
