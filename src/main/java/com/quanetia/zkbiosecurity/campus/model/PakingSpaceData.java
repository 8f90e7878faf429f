/*
 * Turns a JSON array into a list of PakingSpaceChildData entries. The constructor hands the object
 * to BaseData with the flag true. pause overrides BaseData's method, runs the parent version
 * first, then rebuilds the list in place.
 */
package com.quanetia.zkbiosecurity.campus.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PakingSpaceData extends BaseData{
    private List<PakingSpaceChildData> datas;

    public PakingSpaceData(JSONObject jsonObject) {
        super(jsonObject,true);
    }

    @Override
    public void pause(JSONArray array) {
        super.pause(array);
        // The list is created once and emptied on later calls, so a list taken earlier from
        // getDatas shows the new contents. A null array leaves the list empty rather than null.
        if(null==datas){
            datas = new ArrayList<>();
        }else{
            datas.clear();
        }
        if(null!=array){
            for (int i=0;i<array.length();i++) {
                // optJSONObject gives null for an element that is not an object, and that entry is
                // still added with all fields null. For example, [{...}, 5] yields two entries.
                JSONObject jsonObject = array.optJSONObject(i);
                PakingSpaceChildData data = new PakingSpaceChildData(jsonObject);
                datas.add(data);
            }
        }
    }

    public List<PakingSpaceChildData> getDatas() {
        return datas;
    }

    public void setDatas(List<PakingSpaceChildData> datas) {
        this.datas = datas;
    }
}
