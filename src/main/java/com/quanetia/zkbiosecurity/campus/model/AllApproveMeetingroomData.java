/*
 * Wraps a list of ApproveMeetingListData parsed from a JSONArray; each pause call replaces the
 * list's contents.
 */
package com.quanetia.zkbiosecurity.campus.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AllApproveMeetingroomData extends BaseData {
    /**
     * This field is left without an initializer. If the base constructor invoked the overridden
     * pause, an initializer here would run after it and discard the parsed entries.
     */
    private List<ApproveMeetingListData> datas;

    public AllApproveMeetingroomData(JSONObject data) {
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
        if (data != null) {
            for (int i = 0; i < data.length(); i++) {
                JSONObject jo = data.optJSONObject(i);
                ApproveMeetingListData bean = new ApproveMeetingListData(jo);
                this.datas.add(bean);
            }
        }
    }

    public List<ApproveMeetingListData> getDatas() {
        return datas;
    }

    public void setDatas(List<ApproveMeetingListData> datas) {
        this.datas = datas;
    }
}
