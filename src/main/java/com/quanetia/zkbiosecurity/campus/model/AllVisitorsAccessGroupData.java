/*
 * Turns a JSON array into a list of VisitorsAccessGroupData that pause(JSONArray) rebuilds in
 * place. The constructor only forwards its object to BaseData with a true flag.
 */
package com.quanetia.zkbiosecurity.campus.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AllVisitorsAccessGroupData extends BaseData {
	
	/**
	 * 集合
	 */
	private List<VisitorsAccessGroupData> datas;
	
	/**
	 * 取集合
	 * @return
	 */
	public List<VisitorsAccessGroupData> getDatas() {
		return datas;
	}

	public AllVisitorsAccessGroupData(JSONObject jobj) {
		super(jobj, true);
	}
	
	@Override
	public void pause(JSONArray jarr) {
		super.pause(jarr);
		
		if (this.datas == null) {
			this.datas = new ArrayList<VisitorsAccessGroupData>();
		} else {
			this.datas.clear();
		}
		
		if (jarr == null) {
			return;
		}

		// optJSONObject gives null for a non-object element, so that element is passed on as null
		// rather than skipped.
		for (int i = 0; i < jarr.length(); ++i) {
			JSONObject jobj = jarr.optJSONObject(i);
			VisitorsAccessGroupData vagData = new VisitorsAccessGroupData(jobj);
			this.datas.add(vagData);
		}
	}
}
