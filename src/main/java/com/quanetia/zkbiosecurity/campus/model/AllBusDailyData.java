/*
 * Parses one JSON object into a departure time, a seating value and a list of BusDailyData built
 * from the busDailyData array. pause resets the list before reading, so each call replaces the
 * entries instead of adding to them.
 */
package com.quanetia.zkbiosecurity.campus.model;

import com.quanetia.zkbiosecurity.campus.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One shuttle run's bookable days: data object with departTime, seating and the day list under
 * busDailyData. The list is never null once constructed from a non-null object.
 */
public class AllBusDailyData extends BaseData {
    private String departTime;
    private String seating;
    private List<BusDailyData> busDailyData;

    public AllBusDailyData(JSONObject obj) {
        super(obj, false);
    }

    @Override
    public void pause(JSONObject data) {
        super.pause(data);
        // The list is created or cleared before the null check. So even a null object leaves an
        // empty, non-null list.
        if (busDailyData == null) {
            busDailyData = new ArrayList<>();
        } else {
            busDailyData.clear();
        }
        if (data == null) {
            return;
        }
        // departTime and seating are written only when their keys are present. A later call
        // without them keeps the earlier values.
        if (data.has("departTime")) {
            departTime = trimNull(data.optString("departTime"));
        }
        if (data.has("seating")) {
            seating = trimNull(data.optString("seating"));
        }
        // optJSONArray gives null when the key is absent or not an array, and the list then stays
        // empty. An entry that is not an object reaches BusDailyData as null.
        JSONArray array = data.optJSONArray("busDailyData");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                busDailyData.add(new BusDailyData(array.optJSONObject(i)));
            }
        }
    }

    /**
     * Returns the internal list itself. pause clears and refills this same instance.
     */
    public List<BusDailyData> getBusDailyData() {
        return busDailyData;
    }

    public String getDepartTime() {
        return StringUtils.checkNull(departTime) ? "" : departTime;
    }

    public String getSeating() {
        return StringUtils.checkNull(seating) ? "" : seating;
    }
}
