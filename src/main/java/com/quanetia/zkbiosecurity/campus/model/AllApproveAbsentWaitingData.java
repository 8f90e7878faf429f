/*
 * Parses a JSONArray into ApproveAbsentWaitingData entries, held in one list that is reused across
 * pause calls.
 */
package com.quanetia.zkbiosecurity.campus.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AllApproveAbsentWaitingData extends BaseData {
    private List<ApproveAbsentWaitingData> datas;

    public AllApproveAbsentWaitingData(JSONObject data) {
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
            // optJSONObject yields null for an element that is not an object, and that null is
            // still passed to the entry constructor, so the list ends with one entry per array
            // element.
            for (int i = 0; i < data.length(); i++) {
                JSONObject jo = data.optJSONObject(i);
                ApproveAbsentWaitingData bean = new ApproveAbsentWaitingData(jo);
                this.datas.add(bean);
            }
        }
    }

    public List<ApproveAbsentWaitingData> getDatas() {
        return datas;
    }

    public void setDatas(List<ApproveAbsentWaitingData> datas) {
        this.datas = datas;
    }

}
