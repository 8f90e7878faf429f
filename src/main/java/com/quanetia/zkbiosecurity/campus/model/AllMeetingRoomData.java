package com.quanetia.zkbiosecurity.campus.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds MettingRoomData parsed from a JSON array. datas stays null until pause first runs.
 */
public class AllMeetingRoomData extends BaseData {
    private List<MettingRoomData> mData;

    public AllMeetingRoomData(JSONObject data) {
        super(data, true);
    }

    @Override
    public void pause(JSONArray data) {
        super.pause(data);
        // The list is reused and cleared on each call. A null array leaves it empty.
        if (mData == null) {
            mData = new ArrayList<>();
        } else {
            mData.clear();
        }
        if (data != null) {
            for (int i = 0; i < data.length(); i++) {
                JSONObject jo = data.optJSONObject(i);
                MettingRoomData bean = new MettingRoomData(jo);
                this.mData.add(bean);
            }
        }
    }

    public List<MettingRoomData> getmData() {
        return mData;
    }
}
