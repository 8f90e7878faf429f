/*
 * Builds one node of a department picker tree from a JSON object, copying id, text and code when
 * their keys are present and then collecting child lists. parseChildren walks the "children"
 * arrays recursively. Each element becomes its own node, which parses its own subtree. The same
 * element is also walked again against this node, so this node's map ends up holding the child
 * lists of every level below it.
 */
package com.quanetia.zkbiosecurity.campus.model;

import com.quanetia.zkbiosecurity.campus.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChooseDepartmentData extends BaseData {
    private String id;
    private String text;
    private String code;
    /**
     * Maps a parent id to that parent's children. It is filled only by parseChildren while the
     * constructor runs.
     */
    private Map<String, List<ChooseDepartmentData>> childrens = new HashMap<>();

    public ChooseDepartmentData(JSONObject jsonObject) {
        if (jsonObject != null) {
            if (jsonObject.has("id"))
                this.id = trimNull(jsonObject.optString("id"));

            if (jsonObject.has("text"))
                this.text = trimNull(jsonObject.optString("text"));

            if (jsonObject.has("code"))
                this.code = trimNull(jsonObject.optString("code"));

            parseChildren(jsonObject);
        }
    }

    public String getText() {
        // Unlike getId, this has no empty-string fallback, so it returns null when "text" was
        // absent.
        return text;
    }

    public void setText(String text) {
        this.text = text;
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
            // The map key comes from optString without trimNull, so it may differ from what getId
            // returns for the same node.
            String id = childJsonObject.optString("id");
            JSONArray children = childJsonObject.optJSONArray("children");
            List<ChooseDepartmentData> childList = new ArrayList<>();
            // An empty or missing array adds no key, so a leaf has no entry at all rather than an
            // empty list.
            if (children != null && children.length() > 0) {
                for (int i = 0; i < children.length(); i++) {
                    JSONObject jsonObject = children.optJSONObject(i);
                    ChooseDepartmentData childData = new ChooseDepartmentData(jsonObject);
                    childList.add(childData);
                    // Example: root "1" has child "2", and "2" has children [X]. The root's map
                    // becomes {"2": [X], "1": [child 2]}, while child 2's own map holds only {"2":
                    // [X]}. A repeated id replaces the earlier list.
                    parseChildren(jsonObject);
                }
                childrens.put(id, childList);
            }
        }
    }

    public Map<String, List<ChooseDepartmentData>> getChildrens() {
        return childrens;
    }

    public void setChildrens(Map<String, List<ChooseDepartmentData>> childrens) {
        this.childrens = childrens;
    }
}
