/*
 * Builds a list of ApproveOvertimeWaitingData from a JSONArray, one entry per element, in array
 * order.
 */
package com.quanetia.zkbiosecurity.campus.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AllApproveOvertimeWaitingData extends BaseData {
    /**
     * This field has no initializer, so if the base constructor already ran pause, the list it
     * built is kept.
     */
    private List<ApproveOvertimeWaitingData> datas;

    public AllApproveOvertimeWaitingData(JSONObject data) {
        super(data, true);
    }

    @Override
    public void pause(JSONArray data) {
        super.pause(data);
        // The next pause clears and refills a list handed in through setDatas in place; it does
        // not replace that list.
        if (datas == null) {
            datas = new ArrayList<>();
        } else {
            datas.clear();
        }
        if (data != null) {
            for (int i = 0; i < data.length(); i++) {
                JSONObject jo = data.optJSONObject(i);
                ApproveOvertimeWaitingData bean = new ApproveOvertimeWaitingData(jo);
                this.datas.add(bean);
            }
        }
    }

    public List<ApproveOvertimeWaitingData> getDatas() {
        return datas;
    }

    public void setDatas(List<ApproveOvertimeWaitingData> datas) {
        this.datas = datas;
    }

}
