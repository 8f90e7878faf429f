/*
 * Builds a list of AlarmMessageData from a JSONArray, one entry per element, each parsed by that
 * class's constructor.
 */
package com.quanetia.zkbiosecurity.campus.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AllAlarmMessageData extends BaseData {
    private List<AlarmMessageData> datas;

    public AllAlarmMessageData(JSONObject data) {
        super(data, true);
    }

    @Override
    public void pause(JSONArray data) {
        super.pause(data);
        // Reusing the existing list keeps earlier references from getDatas valid. If setDatas
        // installed a caller's list, that list is the one cleared and refilled.
        if (datas == null) {
            datas = new ArrayList<>();
        } else {
            datas.clear();
        }
        if (data != null) {
            for (int i = 0; i < data.length(); i++) {
                JSONObject jo = data.optJSONObject(i);
                AlarmMessageData bean = new AlarmMessageData(jo);
                this.datas.add(bean);
            }
        }
    }

    public List<AlarmMessageData> getDatas() {
        return datas;
    }

    public void setDatas(List<AlarmMessageData> datas) {
        this.datas = datas;
    }

}
