/*
 * Keeps a list of ApproveDoneData that pause builds from a JSONArray, one entry per element.
 */
package com.quanetia.zkbiosecurity.campus.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AllApproveDoneData extends BaseData {
    private List<ApproveDoneData> datas;

    public AllApproveDoneData(JSONObject data) {
        super(data, true);
    }

    @Override
    public void pause(JSONArray data) {
        super.pause(data);
        // The list is created on the first call and cleared on later calls, so it is not null
        // after pause runs, even for a null array.
        if (datas == null) {
            datas = new ArrayList<>();
        } else {
            datas.clear();
        }
        if (data != null) {
            for (int i = 0; i < data.length(); i++) {
                JSONObject jo = data.optJSONObject(i);
                ApproveDoneData bean = new ApproveDoneData(jo);
                this.datas.add(bean);
            }
        }
    }

    public List<ApproveDoneData> getDatas() {
        return datas;
    }

    public void setDatas(List<ApproveDoneData> datas) {
        this.datas = datas;
    }
}
