/*
 * Parses a statement made of a list of order records and a month total price. Construction passes
 * the JSON to the BaseData constructor with false. The overridden pause runs the inherited parsing
 * first and then fills the two fields of this class.
 */
package com.quanetia.zkbiosecurity.campus.model;

import com.quanetia.zkbiosecurity.campus.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class StatementData extends BaseData {
	private List<OrderRecordData> orderRecord;
	private String monthTotalPrice;

	/**
	 * Has no parsing of its own. Field values come only from pause, whenever it is invoked.
	 */
	public StatementData(JSONObject jsonObject){
		super(jsonObject, false);
	}

	@Override
	public void pause(JSONObject jsonObject) {
		// Runs first so that whatever BaseData reads is in place before this class's fields are
		// filled.
		super.pause(jsonObject);
		if (jsonObject != null){
			if (jsonObject.has("orderRecord")){
				JSONArray jsonArray = jsonObject.optJSONArray("orderRecord");
				// Reuses an existing list and clears it, so calling pause again replaces the
				// previous records instead of appending to them. An orderRecord key that is not an
				// array leaves the list empty.
				if (orderRecord == null) {
					orderRecord = new ArrayList<>();
				} else {
					orderRecord.clear();
				}
				if (jsonArray != null) {
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject orderRecordJsonObject = jsonArray.optJSONObject(i);
						OrderRecordData orderRecordData = new OrderRecordData(orderRecordJsonObject);
						orderRecord.add(orderRecordData);

					}
				}
			}
			if (jsonObject.has("monthTotalPrice")){
				// Stored exactly as optString returns it, without trimNull, unlike the other
				// string fields in these models.
				monthTotalPrice = jsonObject.optString("monthTotalPrice");
			}
		}
	}

	public List<OrderRecordData> getOrderRecord() {
		return orderRecord;
	}

	public void setOrderRecord(List<OrderRecordData> orderRecord) {
		this.orderRecord = orderRecord;
	}

	public String getMonthTotalPrice() {
		return StringUtils.checkNull(monthTotalPrice)? "" : monthTotalPrice;
	}

	public void setMonthTotalPrice(String monthTotalPrice) {
		this.monthTotalPrice = monthTotalPrice;
	}
}
