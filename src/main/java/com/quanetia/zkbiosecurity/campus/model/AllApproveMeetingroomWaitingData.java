/*
 * Converts each JSONArray element into an ApproveMeetingWaitingData and keeps the results in a
 * list reused across pause calls.
 */
package com.quanetia.zkbiosecurity.campus.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AllApproveMeetingroomWaitingData extends BaseData {
    private List<ApproveMeetingWaitingData> datas;

    public AllApproveMeetingroomWaitingData(JSONObject data) {
        super(data, true);
    }

    @Override
    public void pause(JSONArray data) {
        super.pause(data);
        if (datas == null) {
            datas = new ArrayList<>();
        } else {
            datas.clear();
        }
        // With a null array the loop is skipped, leaving the just-cleared list empty. Otherwise
        // entries are added in array order, starting at index 0.
        if (data != null) {
            for (int i = 0; i < data.length(); i++) {
                JSONObject jo = data.optJSONObject(i);
                ApproveMeetingWaitingData bean = new ApproveMeetingWaitingData(jo);
                this.datas.add(bean);
            }
        }
    }

    public List<ApproveMeetingWaitingData> getDatas() {
        return datas;
    }

    public void setDatas(List<ApproveMeetingWaitingData> datas) {
        this.datas = datas;
    }

}
