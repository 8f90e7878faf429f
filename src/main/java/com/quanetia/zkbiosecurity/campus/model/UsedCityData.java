package com.quanetia.zkbiosecurity.campus.model;

import com.quanetia.zkbiosecurity.campus.util.StringUtils;

/**
 * A recently chosen city (local table UsedCity); time is when it was chosen, in epoch millis.
 */
public class UsedCityData extends BaseData {
    private String name;
    private long time;

    public String getName() {
        return StringUtils.checkNull(name) ? "" : name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
