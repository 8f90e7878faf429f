/*
 * Holds one visitor access-permission record from JSON: an id, a name and the name of its time
 * segment. The constructor copies present keys through trimNull and leaves absent ones null.
 * Getters report any value StringUtils.checkNull flags as "".
 */
package com.quanetia.zkbiosecurity.campus.model;

import com.quanetia.zkbiosecurity.campus.util.StringUtils;

import org.json.JSONObject;

public class VisitorsAccessData extends BaseData
{
    /* ************ 访客通行权限记录标识字段 ************ */
    private String id; // 访客通行权限记录标识字段
    private String name; // 访客通行权限记录标识字段
    private String timeSegName;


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

    public String getTimeSegName() {
        return StringUtils.checkNull(this.timeSegName) ? "" : this.timeSegName;
    }

    public void setTimeSegName(String timeSegName) {
        this.timeSegName = timeSegName;
    }


    /**
     * Only BaseData's no-arg constructor runs, and the JSON is not passed up. A null json leaves
     * all three fields null.
     */
    public VisitorsAccessData(JSONObject json)
    {
        if (json != null)
        {
            if (json.has("id"))
            {
                this.id = trimNull(json.optString("id"));
            }
            if (json.has("name"))
            {
                this.name = trimNull(json.optString("name"));
            }
            if (json.has("timeSegName"))
            {
                this.timeSegName = trimNull(json.optString("timeSegName"));
            }
        }
    }
}
