/*
 * Holds one visitor access-permission group parsed from JSON: id, name, level module and person
 * count, all as strings. The constructor copies each present key through trimNull and leaves the
 * others null. Getters return "" for values StringUtils.checkNull flags, and setters store their
 * input as given.
 */
package com.quanetia.zkbiosecurity.campus.model;

import com.quanetia.zkbiosecurity.campus.util.StringUtils;

import org.json.JSONObject;

public class VisitorsAccessGroupData extends BaseData
{
    /* ************ 访客通行权限组记录标识字段 ************ */
    private String id; // 访客通行权限组记录标识字段
    private String name; // 访客通行权限组记录标识字段
    private String levelModule;
    /**
     * The person count is kept as text; a numeric JSON value such as 12 becomes "12" through
     * optString before trimNull sees it.
     */
    private String personCount;


    public String getId()
    {
        return StringUtils.checkNull(this.id) ? "" : this.id;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public String getName()
    {
        return StringUtils.checkNull(this.name) ? "" : this.name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getLevelModule() {
        return StringUtils.checkNull(this.levelModule) ? "" : this.levelModule;
    }

    public void setLevelModule(String levelModule) {
        this.levelModule = levelModule;
    }

    public String getPersonCount() {
        return StringUtils.checkNull(this.personCount) ? "" : this.personCount;
    }

    public void setPersonCount(String personCount) {
        this.personCount = personCount;
    }


    /**
     * Only BaseData's no-arg constructor runs. A null json yields a group with all four fields
     * null, each key is read only when has() finds it, and a missing key never overwrites a field.
     */
    public VisitorsAccessGroupData(JSONObject json)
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
            if (json.has("levelModule"))
            {
                this.levelModule = trimNull(json.optString("levelModule"));
            }
            if (json.has("personCount"))
            {
                this.personCount = trimNull(json.optString("personCount"));
            }
        }
    }
}
