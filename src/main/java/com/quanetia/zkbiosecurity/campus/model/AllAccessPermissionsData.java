/*
 * Turns a JSONArray into a list of AccessPermissionsData, one entry per element, rebuilt on each
 * pause call.
 */
package com.quanetia.zkbiosecurity.campus.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AllAccessPermissionsData extends BaseData {
    /**
     * This field is declared without an initializer. If the base constructor calls pause, the list
     * built there is not reset once super returns. Adding an initializer would wipe that list.
     */
    private List<AccessPermissionsData> datas;

    public AllAccessPermissionsData(JSONObject data) {
        super(data, true);
    }

    @Override
    public void pause(JSONArray data) {
        super.pause(data);
        if (datas == null) {
            datas = new ArrayList<AccessPermissionsData>();
        } else {
            datas.clear();
        }
        if (data != null) {
            for (int i = 0; i < data.length(); i++) {
                JSONObject jo = data.optJSONObject(i);
                AccessPermissionsData bean = new AccessPermissionsData(jo);
                this.datas.add(bean);
            }
        }
    }

    public List<AccessPermissionsData> getDatas() {
        return datas;
    }

    public void setDatas(List<AccessPermissionsData> datas) {
        this.datas = datas;
    }
}
