/*
 * Parses a department's id, name and code from JSON. It also collects the nested children arrays
 * into a map keyed by parent code. Each child is built as its own SystemDepartmentData, which
 * parses its own subtree. The parent then walks that child's JSON again, so the parent's map ends
 * up holding lists for every descendant level.
 */
package com.quanetia.zkbiosecurity.campus.model;

import com.quanetia.zkbiosecurity.campus.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SystemDepartmentData extends BaseData {
	private String id;
	private String name;
	private String code;
	/**
	 * Maps a department code to the list of its direct children. It is filled for this node and,
	 * through the recursion in parseChildren, for every deeper node too.
	 */
	private Map<String, List<SystemDepartmentData>> mChildrens = new HashMap<>();


	public SystemDepartmentData(JSONObject jsonObject) {
		if (jsonObject != null) {
			if (jsonObject.has("id")) {
				this.id = trimNull(jsonObject.optString("id"));
			}
			if (jsonObject.has("name")) {
				this.name = trimNull(jsonObject.optString("name"));
			}
			if (jsonObject.has("code")) {
				this.code = trimNull(jsonObject.optString("code"));
			}
			// Runs only for a non-null object. The map is initialised at declaration, so it
			// already exists here.
			parseChildren(jsonObject);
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

	public String getCode() {
		return StringUtils.checkNull(code) ? "" : code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	/**
	 * Adds an entry only when children is a non-empty array. For example, A with child B, and B
	 * with child C, puts "A" mapped to [B] and "B" mapped to [C] into A's map.
	 */
	private void parseChildren(JSONObject jsonObject) {
		if (jsonObject.has("children")) {
			String parentCode = jsonObject.optString("code");
			JSONArray children = jsonObject.optJSONArray("children");
			List<SystemDepartmentData> childrens = new ArrayList<>();
			if (children != null && children.length() > 0) {
				for (int i = 0; i < children.length(); i++) {
					JSONObject childJsonObject = children.optJSONObject(i);
					SystemDepartmentData childData = new SystemDepartmentData(childJsonObject);
					childrens.add(childData);
					// Recurses into this instance's map, not the child's. Nested levels are
					// therefore flattened into the top-level map. If two nodes share a code, the
					// later put overwrites the earlier list.
					parseChildren(childJsonObject);
				}
				// The key comes from optString("code") without trimNull. It is the empty string
				// when the code key is missing.
				mChildrens.put(parentCode, childrens);
			}
		}
	}
}
