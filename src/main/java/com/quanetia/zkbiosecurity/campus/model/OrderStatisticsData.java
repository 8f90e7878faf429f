/*
 * Holds order statistics for one meal type, namely the meal type and its dining halls, both parsed
 * once in the constructor from JSON.
 */
package com.quanetia.zkbiosecurity.campus.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderStatisticsData extends BaseData {

	private MealTypeData mealType; // 餐类
	private List<DiningHallData> diningHallList; // 食堂列表

	public OrderStatisticsData(JSONObject obj) {
		super();
		if (null == obj) {
			return;
		}
		// If mealType is not a JSON object, getJSONObject throws; the exception is printed,
		// mealType stays null, and the dining halls are still parsed.
		if (obj.has("mealType")) {
			try {
				mealType = new MealTypeData(obj.getJSONObject("mealType"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// Without this key the list stays null; a non-array value gives an empty list, and each
		// element becomes one DiningHallData in order.
		if (obj.has("diningHallList")) {
			JSONArray arr = obj.optJSONArray("diningHallList");
			if (null == diningHallList) {
				diningHallList = new ArrayList<DiningHallData>();
			} else {
				diningHallList.clear();
			}
			if (arr != null) {
				for (int i = 0; i < arr.length(); i++) {
					JSONObject obj2 = arr.optJSONObject(i);
					DiningHallData diningHall = new DiningHallData(obj2);
					diningHallList.add(diningHall);
				}
			}
		}
	}

	public MealTypeData getMealType() {
		return mealType;
	}

	public void setMealType(MealTypeData mealType) {
		this.mealType = mealType;
	}

	public List<DiningHallData> getDiningHallList() {
		return diningHallList;
	}

	public void setDiningHallList(List<DiningHallData> diningHallList) {
		this.diningHallList = diningHallList;
	}

}
