/*
 * Holds one room's details parsed from a JSON object. The constructor copies each of ten
 * recognised keys through trimNull into a string field, and each getter returns "" in place of any
 * value StringUtils.checkNull flags. Codes and their display names for type, spec and structure
 * are stored as separate fields, and nothing here keeps a code matched to its name. Setters store
 * values as given.
 */
package com.quanetia.zkbiosecurity.campus.model;

import com.quanetia.zkbiosecurity.campus.util.StringUtils;

import org.json.JSONObject;

/**
 * 房间信息数据
 */
public class AssignRoomData extends BaseData {
  private String roomCode;//房间代码
  /**
   * Kept as whatever text the JSON holds; no mapping of gender values is done here.
   */
  private String roomGender;//房间性别
  private String roomName;//房间名称
  private String roomTypeCode;//房间类型代码
  private String roomSpecCode;//房间规格代码
  private String roomSpecName;//房间规格名称
  private String roomTypeName;//房间类型名称
  private String roomStrucCode;//房间结构类型代码
  private String roomStrucName;//房间结构类型
  /**
   * Status is plain text; the class attaches no meaning to its values.
   */
  private String roomStatus;//房间状态

  /**
   * A null object leaves all ten fields null. Keys are read only when has() finds them, so absent
   * keys also stay null. optString turns numeric or boolean JSON values into their text form.
   */
  public AssignRoomData(JSONObject jsonObject) {
    if(jsonObject != null){
      if(jsonObject.has("roomCode")){
        roomCode = trimNull(jsonObject.optString("roomCode"));
      }
      if(jsonObject.has("roomGender")){
        roomGender = trimNull(jsonObject.optString("roomGender"));
      }
      if(jsonObject.has("roomName")){
        roomName = trimNull(jsonObject.optString("roomName"));
      }
      if(jsonObject.has("roomTypeCode")){
        roomTypeCode = trimNull(jsonObject.optString("roomTypeCode"));
      }
      if(jsonObject.has("roomSpecCode")){
        roomSpecCode = trimNull(jsonObject.optString("roomSpecCode"));
      }
      if(jsonObject.has("roomSpecName")){
        roomSpecName = trimNull(jsonObject.optString("roomSpecName"));
      }
      if(jsonObject.has("roomTypeName")){
        roomTypeName = trimNull(jsonObject.optString("roomTypeName"));
      }
      if(jsonObject.has("roomStrucCode")){
        roomStrucCode = trimNull(jsonObject.optString("roomStrucCode"));
      }
      if(jsonObject.has("roomStrucName")){
        roomStrucName = trimNull(jsonObject.optString("roomStrucName"));
      }
      if(jsonObject.has("roomStatus")){
        roomStatus = trimNull(jsonObject.optString("roomStatus"));
      }
    }
  }
  /**
   * These getters only read their fields; unlike the time getters in the approval classes, none of
   * them rewrites a field.
   */
  public String getRoomCode() {
    return StringUtils.checkNull(roomCode)?"":roomCode;
  }

  public void setRoomCode(String roomCode) {
    this.roomCode = roomCode;
  }

  public String getRoomGender() {
    return StringUtils.checkNull(roomGender)?"":roomGender;
  }

  public void setRoomGender(String roomGender) {
    this.roomGender = roomGender;
  }

  public String getRoomName() {
    return StringUtils.checkNull(roomName)?"":roomName;
  }

  public void setRoomName(String roomName) {
    this.roomName = roomName;
  }

  public String getRoomTypeCode() {
    return StringUtils.checkNull(roomTypeCode)?"":roomTypeCode;
  }

  /**
   * Setting a type code here leaves roomTypeName untouched, so both must be set to keep the pair
   * consistent.
   */
  public void setRoomTypeCode(String roomTypeCode) {
    this.roomTypeCode = roomTypeCode;
  }

  public String getRoomTypeName() {
    return StringUtils.checkNull(roomTypeName)?"":roomTypeName;
  }

  public void setRoomTypeName(String roomTypeName) {
    this.roomTypeName = roomTypeName;
  }

  public String getRoomSpecCode() {
    return StringUtils.checkNull(roomSpecCode)?"":roomSpecCode;
  }

  public void setRoomSpecCode(String roomSpecCode) {
    this.roomSpecCode = roomSpecCode;
  }

  public String getRoomSpecName() {
    return StringUtils.checkNull(roomSpecName)?"":roomSpecName;
  }

  public void setRoomSpecName(String roomSpecName) {
    this.roomSpecName = roomSpecName;
  }

  public String getRoomStrucCode() {
    return StringUtils.checkNull(roomStrucCode)?"":roomStrucCode;
  }

  public void setRoomStrucCode(String roomStrucCode) {
    this.roomStrucCode = roomStrucCode;
  }

  public String getRoomStrucName() {
    return StringUtils.checkNull(roomStrucName)?"":roomStrucName;
  }

  public void setRoomStrucName(String roomStrucName) {
    this.roomStrucName = roomStrucName;
  }

  public String getRoomStatus() {
    return StringUtils.checkNull(roomStatus)?"":roomStatus;
  }

  /**
   * A null set here comes back from getRoomStatus as "" only if checkNull flags null.
   */
  public void setRoomStatus(String roomStatus) {
    this.roomStatus = roomStatus;
  }
}
