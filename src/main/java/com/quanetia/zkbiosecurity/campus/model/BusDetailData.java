/*
 * Model for one vehicle with its type, use status and a nested list of TimeListData entries, built
 * from a JSON object. Scalar keys go through trimNull and read back with the "" fallback. The
 * "timeList" array is turned element by element into TimeListData objects.
 */
package com.quanetia.zkbiosecurity.campus.model;

import com.quanetia.zkbiosecurity.campus.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BusDetailData extends BaseData {
    private String id;

    private String busNumber;

    private String typeId;

    private String typeName;

    private String useStatus;

    /**
     * Stays null when the response has no "timeList" key, so callers must check for null before
     * iterating.
     */
    private List<TimeListData> timeList;

    public BusDetailData(JSONObject obj) {
        if (obj != null) {
            if (obj.has("id")) {
                this.id = trimNull(obj.optString("id"));
            }
            if (obj.has("busNumber")) {
                this.busNumber = trimNull(obj.optString("busNumber"));
            }
            if (obj.has("typeId")) {
                this.typeId = trimNull(obj.optString("typeId"));
            }
            if (obj.has("typeName")) {
                this.typeName = trimNull(obj.optString("typeName"));
            }
            if (obj.has("useStatus")) {
                this.useStatus = trimNull(obj.optString("useStatus"));
            }
            // Once the key is present the list is created, so a present but non-array value still
            // gives an empty list rather than null.
            if (obj.has("timeList")) {
                JSONArray array = obj.optJSONArray("timeList");
                if (this.timeList == null) {
                    this.timeList = new ArrayList<>();
                } else {
                    this.timeList.clear();
                }
                if (array != null) {
                    for (int i = 0; i < array.length(); i++) {
                        // optJSONObject returns null for non-object elements, and that null is
                        // still passed to TimeListData, so every index adds one entry.
                        JSONObject jsonObject = array.optJSONObject(i);
                        TimeListData data = new TimeListData(jsonObject);
                        this.timeList.add(data);
                    }
                }
            }
        }
    }

    public String getId() {
        return StringUtils.checkNull(id) ? "" : id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBusNumber() {
        return StringUtils.checkNull(busNumber) ? "" : busNumber;
    }

    public void setBusNumber(String busNumber) {
        this.busNumber = busNumber;
    }

    public String getTypeId() {
        return StringUtils.checkNull(typeId) ? "" : typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getTypeName() {
        return StringUtils.checkNull(typeName) ? "" : typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getUseStatus() {
        return StringUtils.checkNull(useStatus) ? "" : useStatus;
    }

    public void setUseStatus(String useStatus) {
        this.useStatus = useStatus;
    }

    /**
     * Returns the stored list itself, so changes made by the caller show up in this object.
     */
    public List<TimeListData> getTimeList() {
        return this.timeList;
    }

    /**
     * Replaces the reference without copying the given list.
     */
    public void setTimeList(List<TimeListData> timeList) {
        this.timeList = timeList;
    }

}
