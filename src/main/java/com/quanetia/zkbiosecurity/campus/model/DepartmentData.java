/*
 * Builds one node of a department tree from a JSON object, copying id, name and code when present,
 * then collecting child lists. parseChildren recurses through the "children" arrays. Each element
 * becomes its own node with its own map, and the element is also walked again against this node,
 * so mChildrens gathers the child lists of every level below, each keyed by its parent's id.
 */
package com.quanetia.zkbiosecurity.campus.model;

import com.quanetia.zkbiosecurity.campus.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class DepartmentData extends BaseData {
    private String id;
    private String name;
    private String code;
    private Map<String, List<DepartmentData>> mChildrens = new HashMap<>();

    public DepartmentData(JSONObject jsonObject) {
        if (jsonObject != null) {
            if (jsonObject.has("id"))
                this.id = trimNull(jsonObject.optString("id"));

            if (jsonObject.has("name"))
                this.name = trimNull(jsonObject.optString("name"));

            if (jsonObject.has("code"))
                this.code = trimNull(jsonObject.optString("code"));

            parseChildren(jsonObject);
        }
    }

    public String getName() {
        // Unlike getId, this has no empty-string fallback, so it returns null when "name" was
        // absent.
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return StringUtils.checkNull(id) ? "" : id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCode() {
        return StringUtils.checkNull(code) ? "" : code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    private void parseChildren(JSONObject childJsonObject) {
        if (childJsonObject.has("children")) {
            // The map key is read with optString and not passed through trimNull, so it may differ
            // from this node's getId.
            String id = childJsonObject.optString("id");
            JSONArray children = childJsonObject.optJSONArray("children");
            List<DepartmentData> childList = new ArrayList<>();
            // An empty array adds no entry. Example: node "A" with child "B", whose children are
            // [C], gives A's map {"B": [C], "A": [B]}, while B's own map holds only {"B": [C]}. A
            // duplicate id overwrites the earlier list.
            if (children != null && children.length() > 0) {
                for (int i = 0; i < children.length(); i++) {
                    JSONObject jsonObject = children.optJSONObject(i);
                    DepartmentData childData = new DepartmentData(jsonObject);
                    childList.add(childData);
                    parseChildren(jsonObject);
                }
                mChildrens.put(id, childList);
            }
        }
    }

    public Map<String, List<DepartmentData>> getmChildrens() {
        return mChildrens;
    }

    public void setmChildrens(Map<String, List<DepartmentData>> mChildrens) {
        this.mChildrens = mChildrens;
    }
}
