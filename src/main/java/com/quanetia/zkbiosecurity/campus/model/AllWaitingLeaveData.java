/*
 * Turns a JSON array into a list of AbsentWaitingData that pause(JSONArray) rebuilds in place. The
 * constructor only forwards its object to BaseData with a true flag.
 */
package com.quanetia.zkbiosecurity.campus.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AllWaitingLeaveData extends BaseData {
	
	private List<AbsentWaitingData> datas;
	
	public AllWaitingLeaveData(JSONObject jobj) {
		super(jobj, true);
	}
	
	@Override
	public void pause(JSONArray jarr) {
		super.pause(jarr);
		
		// After setDatas, this clears and refills the caller's own list object rather than a new
		// one.
		if (this.datas == null) {
			this.datas = new ArrayList<AbsentWaitingData>();
		} else {
			this.datas.clear();
		}
		
		if (jarr == null) {
			return;
		}

		for (int i = 0; i < jarr.length(); ++i) {
			JSONObject jobj = jarr.optJSONObject(i);
			AbsentWaitingData data = new AbsentWaitingData(jobj);
			this.datas.add(data);
		}
	}

	public List<AbsentWaitingData> getDatas() {
		return datas;
	}

	public void setDatas(List<AbsentWaitingData> datas) {
		this.datas = datas;
	}
	
}
