/*
 * Holds one access level's id and name read from JSON, plus a selection flag that only setters
 * change. The getters return an empty string whenever StringUtils.checkNull reports the stored
 * value.
 */
package com.quanetia.zkbiosecurity.campus.model;

import com.quanetia.zkbiosecurity.campus.util.StringUtils;

import org.json.JSONObject;

/**
 * One access level. select is local selection state, not read from JSON.
 */
public class AccessPermissionsData extends BaseData {
    private String id;
    private String name;
    private boolean select;

    public AccessPermissionsData() {
    }

    /**
     * A null object, or a missing key, leaves that field null. The getters then hide the null.
     */
    public AccessPermissionsData(JSONObject obj) {
        if (obj != null) {
            if (obj.has("id")) {
                this.id = trimNull(obj.optString("id"));
            }
            if (obj.has("name")) {
                this.name = trimNull(obj.optString("name"));
            }
        }
    }

    public String getId() {
        return StringUtils.checkNull(id) ? "" : id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return StringUtils.checkNull(name) ? "" : name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
