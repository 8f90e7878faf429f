/*
 * Plain holder for a group id, a name and a selection flag, filled only through setters. The
 * string getters return "" in place of any value StringUtils.checkNull flags.
 */
package com.quanetia.zkbiosecurity.campus.model;

import com.quanetia.zkbiosecurity.campus.util.StringUtils;

/**
 * A saved group of meeting participants (local table PersonGroup). Filled through the setters only.
 */
public class PersonGroupData extends BaseData {
    private String groupId;
    private String name;
    /**
     * Selection state defaults to false and changes only through setSelect.
     */
    private boolean select;

    public String getGroupId() {
        return StringUtils.checkNull(groupId) ? "" : groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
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
