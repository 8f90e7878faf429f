/*
 * Holds one list entry with id, name, img, remark and count, all as strings. The constructor
 * copies each key from a JSONObject only when present, through the inherited trimNull; absent keys
 * and a null obj leave fields null. Getters return an empty string whenever StringUtils.checkNull
 * flags a field.
 */
package com.quanetia.zkbiosecurity.campus.model;

import com.quanetia.zkbiosecurity.campus.util.StringUtils;

import org.json.JSONObject;

public class RestaurantListData extends BaseData {

    private String id;
    private String name;
    private String img;
    private String remark;
    private String count;

    public RestaurantListData(JSONObject obj) {
        super();

        if (obj != null) {
            if (obj.has("id")) {
                this.id = trimNull(obj.optString("id"));
            }
            if (obj.has("name")) {
                this.name = trimNull(obj.optString("name"));
            }
            if (obj.has("img")) {
                this.img = trimNull(obj.optString("img"));
            }
            if (obj.has("remark")) {
                this.remark = trimNull(obj.optString("remark"));
            }
            // count is kept as text: a JSON 3 becomes "3" through optString, so callers must parse
            // it before comparing numerically.
            if (obj.has("count")) {
                this.count = trimNull(obj.optString("count"));
            }
        }
    }

    public String getId() {
        return StringUtils.checkNull(this.id) ? "" : this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return StringUtils.checkNull(this.name) ? "" : this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImg() {
        return StringUtils.checkNull(this.img) ? "" : this.img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getRemark() {
        return StringUtils.checkNull(this.remark) ? "" : this.remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * May return an empty string rather than a number, so check for that before parsing.
     */
    public String getCount() {
        return StringUtils.checkNull(this.count) ? "" : this.count;
    }

    public void setCount(String count) {
        this.count = count;
    }
}
