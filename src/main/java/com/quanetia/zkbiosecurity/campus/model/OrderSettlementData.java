/*
 * Bundles what settling orders needs: a dining hall id, a person id, a use time and the list of
 * OrderMealData entries. It is built in code rather than from JSON, and it implements Serializable
 * instead of extending BaseData.
 */
package com.quanetia.zkbiosecurity.campus.model;

import com.quanetia.zkbiosecurity.campus.util.StringUtils;

import java.io.Serializable;
import java.util.List;

public class OrderSettlementData implements Serializable {

	private List<OrderMealData> orderMealData;
	private String diningHallId;
	private String personId;
	private String useTime;

	/**
	 * Keeps the list reference as given, so later changes to the caller's list show up here.
	 */
	public OrderSettlementData(String diningHallId, String personId, String useTime, List<OrderMealData> orderMealData) {
		super();
		this.diningHallId = diningHallId;
		this.personId = personId;
		this.useTime = useTime;
		this.orderMealData = orderMealData;
	}

	public OrderSettlementData() {
		super();
	}

	public String getDiningHallId() {
		return StringUtils.checkNull(diningHallId) ? "" : diningHallId;
	}

	public void setDiningHallId(String diningHallId) {
		this.diningHallId = diningHallId;
	}

	public String getPersonId() {
		return StringUtils.checkNull(personId) ? "" : personId;
	}

	public void setPersonId(String personId) {
		this.personId = personId;
	}

	public String getUseTime() {
		return StringUtils.checkNull(useTime) ? "" : useTime;
	}

	public void setUseTime(String useTime) {
		this.useTime = useTime;
	}

	/**
	 * Returns null when the no-argument constructor was used and no list was set.
	 */
	public List<OrderMealData> getOrderMealData() {
		return orderMealData;
	}

	public void setOrderMealData(List<OrderMealData> orderMealData) {
		this.orderMealData = orderMealData;
	}

}
