/*
 * Holds a list of AccessDetailData that pause builds from a JSONArray, one entry per array
 * element.
 */
package com.quanetia.zkbiosecurity.campus.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AllAccessDetailData extends BaseData {
    private List<AccessDetailData> datas;

    public List<AccessDetailData> getDatas() {
        return datas;
    }

    public AllAccessDetailData(JSONObject data) {
        super(data, true);
    }

    /**
     * Calls the base pause first, then empties and refills the same list instance, so a list
     * obtained earlier from getDatas shows the new entries. A null array leaves the list empty,
     * and an element that is not an object becomes an AccessDetailData with every field null.
     */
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
                AccessDetailData bean = new AccessDetailData(jo);
                this.datas.add(bean);
            }
        }
    }
}
