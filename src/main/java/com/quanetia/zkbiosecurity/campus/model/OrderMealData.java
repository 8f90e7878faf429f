/*
 * Represents the order for one meal type: the meal type and its chosen products, parsed from JSON,
 * plus a date, a maximum type count and a BigDecimal total that only the setters fill. The
 * no-argument constructor gives an empty instance for code to build up.
 */
package com.quanetia.zkbiosecurity.campus.model;

import com.quanetia.zkbiosecurity.campus.util.StringUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订餐数据
 * 
 */
public class OrderMealData extends BaseData {
	private MealTypeData mealType; // 餐类
	private List<ProductData> productList; // 产品列表
	private String date; // 订餐时间
	private int maxTypeNumber;
	private BigDecimal totalPrice; // 总金额

	public OrderMealData(JSONObject obj) {
		super();
		if (null == obj) {
			return;
		}
		// getJSONObject throws when the value is not a JSON object; the exception is printed,
		// mealType stays null, and parsing still goes on to the products.
		if (obj.has("mealType")) {
			try {
				mealType = new MealTypeData(obj.getJSONObject("mealType"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// Without this key productList stays null; a non-array value yields an empty list, and
		// each array element becomes one ProductData in order.
		if (obj.has("productList")) {
			JSONArray arr = obj.optJSONArray("productList");
			if (null == productList) {
				productList = new ArrayList<ProductData>();
			} else {
				productList.clear();
			}
			if (arr != null) {
				for (int i = 0; i < arr.length(); i++) {
					JSONObject obj2 = arr.optJSONObject(i);
					ProductData mProductData = new ProductData(obj2);
					productList.add(mProductData);
				}
			}
		}
	}

	public OrderMealData() {
		super();
	}

	public MealTypeData getMealType() {
		return mealType;
	}

	public void setMealType(MealTypeData mealType) {
		this.mealType = mealType;
	}

	public List<ProductData> getProductList() {
		return productList;
	}

	public void setProductList(List<ProductData> productList) {
		this.productList = productList;
	}

	public String getDate() {
		return StringUtils.checkNull(date) ? "" : date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public int getMaxTypeNumber() {
		return maxTypeNumber;
	}

	public void setMaxTypeNumber(int maxTypeNumber) {
		this.maxTypeNumber = maxTypeNumber;
	}

	/**
	 * Can return null, since neither constructor sets the total.
	 */
	public BigDecimal getTotalPrice() {
		return totalPrice;
	}

	public void setTotalPrice(BigDecimal totalPrice) {
		this.totalPrice = totalPrice;
	}
}
