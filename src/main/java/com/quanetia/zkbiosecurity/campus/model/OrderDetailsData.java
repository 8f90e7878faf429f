/*
 * Holds the details of one meal order read from JSON: meal type, dining hall, order id, status,
 * order and eating times, comment, products and total price. The constructor hands the JSON to
 * BaseData and sets no field itself; the fields are filled in pause, after the base version runs.
 * Only keys that are present overwrite a field, so calling pause again merges new data over old.
 */
package com.quanetia.zkbiosecurity.campus.model;

import com.quanetia.zkbiosecurity.campus.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderDetailsData extends BaseData {

	private String mealTypeId; // ID
	private String mealTypeName; // 名称
	private String diningHallId; // 食堂id
	private String diningHallName; // 食堂名称
	private String orderId; // 订单ID
	private String orderStatus; // 订单状态
	private String orderTime; // 订餐时间
	private String eatTime; // 用餐日期
	private String orderComment; // 订单评价
	private List<ProductData> productList; // 产品列表
	private String totalPrice; // 总金额

	/**
	 * Assigns no field here; every field stays null until pause runs with a non-null JSON object.
	 */
	public OrderDetailsData(JSONObject obj) {
		super(obj, false);
	}

	/**
	 * super.pause runs first, so the base fields are handled before this class's keys; a null
	 * object returns after that call without touching any field here.
	 */
	@Override
	public void pause(final JSONObject obj) {
		super.pause(obj);
		if (null == obj) {
			return;
		}
		// Each string is stored through the inherited trimNull, and only when its key exists, so
		// an absent key keeps the current value.
		if (obj.has("mealTypeId")) {
			mealTypeId = trimNull(obj.optString("mealTypeId"));
		}
		if (obj.has("mealTypeName")) {
			mealTypeName = trimNull(obj.optString("mealTypeName"));
		}
		if (obj.has("diningHallId")) {
			diningHallId = trimNull(obj.optString("diningHallId"));
		}
		if (obj.has("diningHallName")) {
			diningHallName = trimNull(obj.optString("diningHallName"));
		}
		if (obj.has("orderId")) {
			orderId = trimNull(obj.optString("orderId"));
		}
		if (obj.has("orderStatus")) {
			orderStatus = trimNull(obj.optString("orderStatus"));
		}
		if (obj.has("orderTime")) {
			orderTime = trimNull(obj.optString("orderTime"));
		}
		if (obj.has("eatTime")) {
			eatTime = trimNull(obj.optString("eatTime"));
		}
		if (obj.has("orderComment")) {
			orderComment = trimNull(obj.optString("orderComment"));
		}
		// The list is created once and then cleared and refilled, so a later pause that has
		// productList replaces the old entries instead of adding to them.
		if (obj.has("productList")) {
			JSONArray arr = obj.optJSONArray("productList");
			if (null == productList) {
				productList = new ArrayList<ProductData>();
			} else {
				productList.clear();
			}
			// A value that is not an array gives null here and leaves an empty list; an array of
			// three objects adds three ProductData entries in array order.
			if (arr != null) {
				for (int i = 0; i < arr.length(); i++) {
					JSONObject obj2 = arr.optJSONObject(i);
					ProductData mProductData = new ProductData(obj2);
					productList.add(mProductData);
				}
			}
		}
		if (obj.has("totalPrice")) {
			totalPrice = trimNull(obj.optString("totalPrice"));
		}
	}

	/**
	 * Every String getter follows this pattern: an empty string replaces any value
	 * StringUtils.checkNull flags, otherwise the stored value is returned.
	 */
	public String getMealTypeId() {
		return StringUtils.checkNull(mealTypeId) ? "" : mealTypeId;
	}

	public void setMealTypeId(String mealTypeId) {
		this.mealTypeId = mealTypeId;
	}

	public String getMealTypeName() {
		return StringUtils.checkNull(mealTypeName) ? "" : mealTypeName;
	}

	public void setMealTypeName(String mealTypeName) {
		this.mealTypeName = mealTypeName;
	}

	public String getDiningHallId() {
		return StringUtils.checkNull(diningHallId) ? "" : diningHallId;
	}

	public void setDiningHallId(String diningHallId) {
		this.diningHallId = diningHallId;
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

	public String getOrderStatus() {
		return StringUtils.checkNull(orderStatus) ? "" : orderStatus;
	}

	public void setOrderStatus(String orderStatus) {
		this.orderStatus = orderStatus;
	}

	public String getOrderTime() {
		return StringUtils.checkNull(orderTime) ? "" : orderTime;
	}

	public void setOrderTime(String orderTime) {
		this.orderTime = orderTime;
	}

	public String getEatTime() {
		return StringUtils.checkNull(eatTime) ? "" : eatTime;
	}

	public void setEatTime(String eatTime) {
		this.eatTime = eatTime;
	}

	public String getOrderComment() {
		return StringUtils.checkNull(orderComment) ? "" : orderComment;
	}

	public void setOrderComment(String orderComment) {
		this.orderComment = orderComment;
	}

	/**
	 * Returns the live list, or null if no productList key has been read and none was set.
	 */
	public List<ProductData> getProductList() {
		return productList;
	}

	public void setProductList(List<ProductData> productList) {
		this.productList = productList;
	}

	public String getTotalPrice() {
		return StringUtils.checkNull(totalPrice) ? "" : totalPrice;
	}

	public void setTotalPrice(String totalPrice) {
		this.totalPrice = totalPrice;
	}

}
