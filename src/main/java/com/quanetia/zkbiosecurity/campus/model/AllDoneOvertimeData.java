package com.quanetia.zkbiosecurity.campus.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds OvertimeDoneData parsed from a JSON array. datas stays null until pause first runs.
 */
public class AllDoneOvertimeData extends BaseData {
    private List<OvertimeDoneData> datas;

    public AllDoneOvertimeData(JSONObject data) {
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
                OvertimeDoneData bean = new OvertimeDoneData(jo);
                this.datas.add(bean);
            }
        }
    }

    public List<OvertimeDoneData> getDatas() {
        return datas;
    }
}
