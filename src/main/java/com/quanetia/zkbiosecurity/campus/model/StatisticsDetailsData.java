/*
 * Parses meal statistics for one meal type and dining hall: two names, a total price and a list of
 * products built from a JSON array. The string getters return an empty string in place of any
 * value flagged by StringUtils.checkNull. getProductList returns the list as it is, which is null
 * when the JSON had no productList key.
 */
package com.quanetia.zkbiosecurity.campus.model;

import com.quanetia.zkbiosecurity.campus.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class StatisticsDetailsData extends BaseData {
	private String mealTypeName;
	private String diningHallName;
	private List<ProductData> productList;
	private String totalPrice;

	public StatisticsDetailsData(JSONObject jsonObject) {
		if (jsonObject != null) {
			if (jsonObject.has("mealTypeName")) {
				this.mealTypeName = trimNull(jsonObject.optString("mealTypeName"));
			}
			if (jsonObject.has("diningHallName")) {
				this.diningHallName = trimNull(jsonObject.optString("diningHallName"));
			}
			if (jsonObject.has("productList")) {
				JSONArray jsonArray = jsonObject.optJSONArray("productList");
				// In this constructor the list has not been assigned yet, so this branch creates a
				// fresh list. The clear branch only matters if the same logic runs on an existing
				// instance.
				if (productList == null) {
					productList = new ArrayList<>();
				} else {
					productList.clear();
				}
				// optJSONArray returns null when the value is not an array. In that case the list
				// stays empty rather than null.
				if (jsonArray != null) {
					for (int i = 0; i < jsonArray.length(); i++) {
						// optJSONObject yields null for an element that is not an object. That
						// null is passed on to ProductData and still added, so the list length
						// always equals the array length.
						JSONObject productListObject = jsonArray.optJSONObject(i);
						ProductData productData = new ProductData(productListObject);
						productList.add(productData);

					}
				}
			}
			if (jsonObject.has("totalPrice")) {
				this.totalPrice = trimNull(jsonObject.optString("totalPrice"));
			}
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

	/**
	 * Returns the internal list itself. Changes made by a caller affect this object.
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
