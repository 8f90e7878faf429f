/*
 * Holds ApproveOvertimeDoneData entries parsed from a JSONArray, one per element, refilled on each
 * pause call.
 */
package com.quanetia.zkbiosecurity.campus.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AllApproveOvertimeDoneData extends BaseData {
    /**
     * This list is public, so outside code can read or replace it directly as well as through the
     * accessors; pause clears whatever list is held here.
     */
    public List<ApproveOvertimeDoneData> datas;

    public AllApproveOvertimeDoneData(JSONObject data) {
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
                ApproveOvertimeDoneData bean = new ApproveOvertimeDoneData(jo);
                this.datas.add(bean);
            }
        }
    }

    public List<ApproveOvertimeDoneData> getDatas() {
        return datas;
    }

    public void setDatas(List<ApproveOvertimeDoneData> datas) {
        this.datas = datas;
    }

}
