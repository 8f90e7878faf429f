/*
 * Holds an area's id, name and code read from a JSON object, with getters that return "" for any
 * value StringUtils.checkNull flags.
 */
package com.quanetia.zkbiosecurity.campus.model;

import com.quanetia.zkbiosecurity.campus.util.StringUtils;

import org.json.JSONObject;

/**
 * 区域信息数据
 */
public class AreaData extends BaseData{
  private String id;
  private String name;
  private String code;

  /**
   * A null object, or any key missing from it, leaves the matching field null, which the getters
   * then pass to checkNull.
   */
  public AreaData(JSONObject jsonObject){
    if(jsonObject != null){
      if(jsonObject.has("id")){
        id = trimNull(jsonObject.optString("id"));
      }
      if(jsonObject.has("id")) {
        id = trimNull(jsonObject.optString("id"));
      }
      if(jsonObject.has("name")) {
        name = trimNull(jsonObject.optString("name"));
      }
      if(jsonObject.has("code")) {
        code = trimNull(jsonObject.optString("code"));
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

  /**
   * code and id are separate fields; neither is derived from the other.
   */
  public String getCode() {
    return StringUtils.checkNull(code) ? "" : code;
  }

  public void setCode(String code) {
    this.code = code;
  }
}
