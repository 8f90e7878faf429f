/*
 * Model for one person in a check-in list, holding identity, room and gender text plus a check-in
 * flag read from a JSON object. String getters give "" for values StringUtils.checkNull flags, and
 * getCheckin reduces the nullable flag to a plain boolean.
 */
package com.quanetia.zkbiosecurity.campus.model;

import com.quanetia.zkbiosecurity.campus.util.StringUtils;

import org.json.JSONObject;

public class CheckinPersonData extends BaseData {
    /**
     * 人员编号
     */
    private String pin;

    /**
     * 人员名称
     */
    private String name;

    /**
     * 房间编号
     */
    private String roomCode;

    /**
     * 房间名称
     */
    private String roomName;

    /**
     * 性别
     */
    private String gender;

    /**
     * 是否已签到
     */
    private Boolean checkin;

    /**
     * No envelope is read. Every present key goes through trimNull, including checkin before it is
     * parsed.
     */
    public CheckinPersonData(JSONObject obj) {
        if (obj != null) {
            if (obj.has("pin")) {
                this.pin = trimNull(obj.optString("pin"));
            }
            if (obj.has("name")) {
                this.name = trimNull(obj.optString("name"));
            }
            if (obj.has("roomCode")) {
                this.roomCode = trimNull(obj.optString("roomCode"));
            }
            if (obj.has("roomName")) {
                this.roomName = trimNull(obj.optString("roomName"));
            }
            if (obj.has("gender")) {
                this.gender = trimNull(obj.optString("gender"));
            }
            if (obj.has("checkin")) {
                // The value is read as text and then parsed: JSON true or the string "TRUE" give
                // true, while "1", "yes", a JSON null or any other text give false.
                this.checkin = Boolean.parseBoolean(trimNull(obj.optString("checkin")));
            }
        }
    }


    public String getPin() {
        return StringUtils.checkNull(pin) ? "" : pin;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public String getName() {
        return StringUtils.checkNull(name) ? "" : name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRoomCode() {
        return StringUtils.checkNull(roomCode) ? "" : roomCode;
    }

    public void setRoomCode(String roomCode) {
        this.roomCode = roomCode;
    }

    public String getRoomName() {
        return StringUtils.checkNull(roomName) ? "" : roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public String getGender() {
        return StringUtils.checkNull(gender) ? "" : gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    /**
     * Only a stored true returns true, so callers cannot tell an absent flag from false.
     */
    public boolean getCheckin() {
        // unset when the response had no "checkin" field
        return checkin != null && checkin;
    }

    /**
     * The flag is always non-null after this call, and no setter here resets it to the unset
     * state.
     */
    public void setCheckin(boolean checkin) {
        this.checkin = checkin;
    }
}
