/*
 * Pairs a time string with a selection flag, both set either through the two-argument constructor
 * or through the setters.
 */
package com.quanetia.zkbiosecurity.campus.model;

public class ShuttleBusApplyData {
	private String time;
	/**
	 * Starts false with the no-argument constructor.
	 */
	private boolean isSelector;

	public ShuttleBusApplyData(String time, boolean isSelector) {
		this.time = time;
		this.isSelector = isSelector;
	}

	public ShuttleBusApplyData(){}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public boolean isSelector() {
		return isSelector;
	}

	public void setSelector(boolean selector) {
		isSelector = selector;
	}
}
