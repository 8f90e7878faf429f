/*
 * Turns a JSON array into a list of OvertimeWaitingData that pause(JSONArray) rebuilds in place.
 * The constructor only forwards its object to BaseData with a true flag.
 */
package com.quanetia.zkbiosecurity.campus.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AllWaitingOvertimeData extends BaseData {

	private List<OvertimeWaitingData> datas;

	public AllWaitingOvertimeData(JSONObject jobj) {
		super(jobj, true);
	}

	@Override
	public void pause(JSONArray jarr) {
		super.pause(jarr);

		if (this.datas == null) {
			this.datas = new ArrayList<OvertimeWaitingData>();
		} else {
			this.datas.clear();
		}

		// A null array leaves an empty, non-null list, because the list was prepared above.
		if (jarr == null) {
			return;
		}

		for (int i = 0; i < jarr.length(); ++i) {
			JSONObject jobj = jarr.optJSONObject(i);
			OvertimeWaitingData data = new OvertimeWaitingData(jobj);
			this.datas.add(data);
		}
	}

	public List<OvertimeWaitingData> getDatas() {
		return datas;
	}

	public void setDatas(List<OvertimeWaitingData> datas) {
		this.datas = datas;
	}

}
