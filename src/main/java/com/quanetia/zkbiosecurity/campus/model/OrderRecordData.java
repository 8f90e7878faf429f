/*
 * Holds one row of an order history list: meal type name, dining hall name, order id, eating time
 * and total price, all as text. It parses in its own constructor after the no-argument BaseData
 * constructor, without trimNull and with no pause override, so the JSON is read once at
 * construction.
 */
package com.quanetia.zkbiosecurity.campus.model;

import com.quanetia.zkbiosecurity.campus.util.StringUtils;

import org.json.JSONObject;

public class OrderRecordData extends BaseData {

	private String mealTypeName; // 餐类名称
	private String diningHallName; // 食堂名称
	private String orderId; // 订单ID
	private String eatTime; // 用餐时间
	private String totalPrice; // 总价

	public OrderRecordData(JSONObject obj) {
		super();
		if (null == obj) {
			return;
		}
		// A missing key leaves its field null, and the matching getter then returns an empty
		// string.
		if (obj.has("mealTypeName")) {
			mealTypeName = obj.optString("mealTypeName");
		}
		if (obj.has("diningHallName")) {
			diningHallName = obj.optString("diningHallName");
		}
		if (obj.has("orderId")) {
			orderId = obj.optString("orderId");
		}
		if (obj.has("eatTime")) {
			eatTime = obj.optString("eatTime");
		}
		if (obj.has("totalPrice")) {
			totalPrice = obj.optString("totalPrice");
		}
	}

	public String getMealTypeName() {
		return StringUtils.checkNull(mealTypeName) ? "" : mealTypeName;
	}

	public void setMealTypeName(String mealTypeName) {
		this.mealTypeName = mealTypeName;
	}

	public String getDiningHallName() {
		return StringUtils.checkNull(diningHallName) ? "" : diningHallName;
	}

	public void setDiningHallName(String diningHallName) {
		this.diningHallName = diningHallName;
	}

	public String getOrderId() {
		return StringUtils.checkNull(orderId) ? "" : orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getEatTime() {
		return StringUtils.checkNull(eatTime) ? "" : eatTime;
	}

	public void setEatTime(String eatTime) {
		this.eatTime = eatTime;
	}

	/**
	 * The price stays the text that was sent, so any arithmetic must parse it first.
	 */
	public String getTotalPrice() {
		return StringUtils.checkNull(totalPrice) ? "" : totalPrice;
	}

	public void setTotalPrice(String totalPrice) {
		this.totalPrice = totalPrice;
	}

}
