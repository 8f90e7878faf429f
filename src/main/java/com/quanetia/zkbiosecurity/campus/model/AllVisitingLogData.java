package com.quanetia.zkbiosecurity.campus.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds VisitingLogData parsed from a JSON array. datas stays null until pause first runs.
 */
public class AllVisitingLogData extends BaseData {
    private List<VisitingLogData> datas;

    public AllVisitingLogData(JSONObject data) {
        super(data, true);
    }

    @Override
    public void pause(JSONArray data) {
        super.pause(data);
        // The list is reused and cleared on each call. A null array leaves it empty.
        if (datas == null) {
            datas = new ArrayList<>();
        } else {
            datas.clear();
        }
        if (data != null) {
            for (int i = 0; i < data.length(); i++) {
                JSONObject jo = data.optJSONObject(i);
                VisitingLogData bean = new VisitingLogData(jo);
                this.datas.add(bean);
            }
        }
    }

    public List<VisitingLogData> getDatas() {
        return datas;
    }
}
