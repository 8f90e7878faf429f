/*
 * Holds order parameters from JSON: start and end values, a product-limit flag and a list of meal
 * types. The constructor only passes the JSON upward, and pause fills the fields after the base
 * version runs. Strings here are stored straight from optString without trimNull; the getters
 * still turn flagged values into an empty string.
 */
package com.quanetia.zkbiosecurity.campus.model;

import com.quanetia.zkbiosecurity.campus.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderParmData extends BaseData {

	private String end; // 结束时间
	private String productLimit; // 产品限制标志
	private List<MealTypeData> mealTypeList; // 餐类列表
	private String start; // 开始时间

	public OrderParmData(JSONObject obj) {
		super(obj, false);
	}

	@Override
	public void pause(final JSONObject obj) {
		super.pause(obj);
		if (null == obj) {
			return;
		}
		// Only present keys overwrite a field, so a repeated pause keeps earlier values for keys
		// it lacks.
		if (obj.has("end")) {
			end = obj.optString("end");
		}
		if (obj.has("productLimit")) {
			productLimit = obj.optString("productLimit");
		}
		// The list is created once and cleared before refilling; a non-array value leaves it
		// empty, and each element, even one optJSONObject turns into null, goes to MealTypeData.
		if (obj.has("mealTypeList")) {
			JSONArray arr = obj.optJSONArray("mealTypeList");
			if (null == mealTypeList) {
				mealTypeList = new ArrayList<MealTypeData>();
			} else {
				mealTypeList.clear();
			}
			if (arr != null) {
				for (int i = 0; i < arr.length(); i++) {
					JSONObject obj2 = arr.optJSONObject(i);
					MealTypeData mealTypeData = new MealTypeData(obj2);
					mealTypeList.add(mealTypeData);
				}
			}
		}
		if (obj.has("start")) {
			start = obj.optString("start");
		}
	}

	public String getEnd() {
		return StringUtils.checkNull(end) ? "" : end;
	}

	public void setEnd(String end) {
		this.end = end;
	}

	public String getProductLimit() {
		return StringUtils.checkNull(productLimit) ? "" : productLimit;
	}

	public void setProductLimit(String productLimit) {
		this.productLimit = productLimit;
	}

	public List<MealTypeData> getMealTypeList() {
		return mealTypeList;
	}

	public void setMealTypeList(List<MealTypeData> mealTypeList) {
		this.mealTypeList = mealTypeList;
	}

	public String getStart() {
		return StringUtils.checkNull(start) ? "" : start;
	}

	public void setStart(String start) {
		this.start = start;
	}
}
