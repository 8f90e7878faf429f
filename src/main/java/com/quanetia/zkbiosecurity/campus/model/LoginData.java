/*
 * Holds a logged-in user's session: the token, identifiers, person details, the menu list and the
 * permission list. These are filled from a JSON response by pause, or set directly through the
 * second constructor and the setters. pause first calls the BaseData version, then copies each
 * field whose key is present, so a response that lacks a key keeps the earlier value. Most string
 * getters turn a value that StringUtils.checkNull flags into an empty string, while the list
 * getters and a few others return the stored value as is.
 */
package com.quanetia.zkbiosecurity.campus.model;

import com.quanetia.zkbiosecurity.campus.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoginData extends BaseData {
    /**
     * Every constant starts with app:, and these first four have one more segment. The rest add a
     * module segment (park, oa, vid, acc, vis, att, attLeave, attTeam, device, electronic,
     * business, pers, message, pos) and then a feature.
     */
    public static final String APP_MY_USER_INFO = "app:myuserInfo";
    public static final String APP_MAIN_BOARD = "app:mainBoard";
    public static final String APP_DASHBOARD = "app:dashboard";
    public static final String APP_PARK = "app:park";
    public static final String APP_PARK_CAR_RECORDIN = "app:park:carRecordIn";
    public static final String APP_PARK_CAR_RECORD_OUT_IN = "app:park:carRecordOutIn";
    public static final String APP_PARK_MANAGER = "app:park:manager";
    public static final String APP_PARK_AUTHORIZE_CAR_MANAGER = "app:park:authorizeCarManager";

    // app:oa
    public static final String APP_OAAPPLY_CAR = "app:oa:applyCar";
    public static final String APP_OA_MY_APPLY_CAR = "app:oa:myApplyCar";
    public static final String APP_OA_MY_APPLY_CAR_APPRO = "app:oa:myApplyCarAppro";
    public static final String APP_OA_BUS_DATA = "app:oa:busData";
    public static final String APP_OA_BUS_BOOKING = "app:oa:busBooking";
    public static final String APP_OA_MY_BUS_BOOKING = "app:oa:myBusBooking";
    public static final String APP_OA_MEETING_ROOM = "app:oa:meetingRoom";
    public static final String APP_OA_MY_MEETING_ROOM = "app:oa:myMeetingRoom";
    public static final String APP_OA_MY_MEETING_ROOM_APPRO = "app:oa:myMeetingRoomAppro";
    public static final String APP_OA_DORM = "app:oa:dorm";
    public static final String APP_OA_MY_DORM = "app:oa:myDorm";
    public static final String APP_OA_MY_DORM_APPRO = "app:oa:myDormAppro";

    public static final String APP_VID_PREVIEW = "app:vid:preview";
    public static final String APP_ACC_DOOR_MANAGER = "app:acc:doorManager";
    public static final String APP_ACC_OPEN_DOOR = "app:acc:openDoor";

    // app:vis
    public static final String APP_VIS_LEVEL_MANAGER = "app:vis:levelManager";
    public static final String APP_VIS_INVITATION = "app:vis:invitation";
    public static final String APP_VIS_INVITATION_MANAGER = "app:vis:invitationManager";
    public static final String APP_VIS_INVITE_RECORD = "app:vis:inviteRecord";

    public static final String APP_VIS_MY_RESERVATION_APPRO = "app:vis:myReservationAppro";
    public static final String APP_VIS_VISIT_RECORD = "app:vis:visitRecord";

    // app:att:
    public static final String APP_ATT_MY_CLASS = "app:att:myClass";
    public static final String APP_ATT_MY_ADJUST = "app:att:myAdjust";
    public static final String APP_ATT_MY_APPLY = "app:att:myApply";
    public static final String APP_ATT_MY_OUT = "app:att:myOut";
    public static final String APP_ATT_MY_SIGN = "app:att:mySign";
    public static final String APP_ATT_MY_OVERTIME = "app:att:myOvertime";
    public static final String APP_ATT_MY_LEAVE = "app:att:myLeave";
    public static final String APP_ATT_MY_TRIP = "app:att:myTrip";

    public static final String APP_ATT_MY_APPROVE = "app:att:myApprove";
    public static final String APP_ATT_MY_CLASS_APPRO = "app:att:myClassAppro";
    public static final String APP_ATT_MY_ADJUST_APPRO = "app:att:myAdjustAppro";
    public static final String APP_ATT_MY_OUT_APPRO = "app:att:myOutAppro";
    public static final String APP_ATT_MY_SIGN_APPRO = "app:att:mySignAppro";
    public static final String APP_ATT_MY_OVERTIME_APPRO = "app:att:myOvertimeAppro";
    public static final String APP_ATT_MY_LEAVE_APPRO = "app:att:myLeaveAppro";
    public static final String APP_ATT_MY_TRIP_APPRO = "app:att:myTripAppro";

    public static final String APP_ATT_CLASS = "app:att:class";
    public static final String APP_ATT_ADJUST = "app:att:adjust";
    public static final String APP_ATT_APPLY = "app:att:apply";
    public static final String APP_ATT_OUT = "app:att:out";
    public static final String APP_ATT_OVERTIME = "app:att:overtime";
    public static final String APP_ATT_CHECK_IN_MANAGER = "app:att:checkinManager";
    public static final String APP_ATT_LEAVE = "app:att:leave";
    public static final String APP_ATT_TRIP = "app:att:trip";

    // app:attLeave:
    public static final String APP_HOLIDAY = "app:attLeave:laveHoliday";


    // app:attTeam:
    public static final String APP_ATT_TEAM_SIGN = "app:attTeam:sign";
    public static final String APP_ATT_TEAM_OUT = "app:attTeam:out";
    public static final String APP_ATT_TEAM_OVERTIME = "app:attTeam:overtime";
    public static final String APP_ATT_TEAM_LEAVE = "app:attTeam:leave";
    public static final String APP_ATT_TEAM_TRIP = "app:attTeam:trip";
    public static final String APP_ATT_TEAM_ORDER_MEAL = "app:attTeam:orderMeal";
    public static final String APP_ATT_TEAM_ATT_RECORD = "app:attTeam:attRecord";
    public static final String APP_ATT_TEAM_MANAGER = "app:attTeam:manager";

    public static final String APP_DEVICE_MANAGER = "app:device:manager";
    public static final String APP_ELECTRONIC_CONTROL = "app:electronic:control";
    public static final String APP_BUSINESS_MANAGER = "app:business:manager";

    //app:pers:
    public static final String APP_PERS_PERSON_MANAGER = "app:pers:personManager";

    // app:message:
    public static final String APP_MESSAGE_TODO_MSG = "app:message:todoMsg";
    public static final String APP_MESSAGE_WARN_MSG = "app:message:warnMsg";
    public static final String APP_MESSAGE_REMIND_MSG = "app:message:remindMsg";
    public static final String APP_MESSAGE_NOTIFY_MSG = "app:message:notifyMsg";
    public static final String APP_MESSAGE_SYSTEM_MSG = "app:message:systemMsg";
    public static final String APP_MESSAGE_BULLETIN_BOARD = "app:message:bulletinBoard";
    public static final String APP_MESSAGE_VIS_TENDENCY = "app:message:visTendency";
    public static final String APP_MESSAGE_MANAGER = "app:message:manager";


    //app:pos POS
    public static final String APP_POS_ORDER_MEAL = "app:pos:orderMeal";
    public static final String APP_POS_RANSACTION = "app:pos:transaction";
    public static final String APP_POS_ORDER_STATISTICS = "app:pos:orderStatistics";
    public static final String APP_POS_ORDER_RECORD = "app:pos:orderRecord";
    public static final String APP_POS_ORDER_MEAL_MANAGER = "app:pos:orderMealManager";


    /**
     * Hands the response and a false flag to the BaseData constructor; no field of this class is
     * read here directly.
     */
    public LoginData(JSONObject responseObject) {
        super(responseObject, false);
    }

    // appId is assigned twice; appId1 ends up as the stored value
    public LoginData(String customerId, String appId, String personPin, List<String> appMenus, String personType,
            String companyId, String appId1, String phone, String personName) {
        // Builds a session from values already at hand rather than from JSON. token, roleName and
        // permission stay null until set, and appMenus is stored by reference, so a later pause
        // clears and refills the caller's own list.
        this.customerId = customerId;
        this.appId = appId;
        this.personPin = personPin;
        this.appMenus = appMenus;
        this.personType = personType;
        this.companyId = companyId;
        this.appId = appId1;
        this.phone = phone;
        this.personName = personName;
    }

    /**
     * Runs the superclass version first and then walks the known keys; a null response leaves
     * every field of this class untouched.
     */
    @Override
    public void pause(JSONObject responseObject) {
        super.pause(responseObject);
        if (responseObject != null) {
            if (responseObject.has("companyId")) {
                // Strings go through trimNull before storage, and a key that is present always
                // overwrites the field, even when its value is a JSON null.
                companyId = trimNull(responseObject.optString("companyId"));
            }

            // The menu list is reused rather than replaced: an existing list, possibly one handed
            // in through setAppMenus or the constructor, is cleared and refilled in place, so any
            // holder of that reference sees the new menus. Example: a list holding [a, b] and a
            // response with appMenus [c] leave that same list holding only [c].
            if (responseObject.has("appMenus")) {
                if (appMenus == null) {
                    appMenus = new ArrayList<>();
                } else {
                    appMenus.clear();
                }
                JSONArray menuList = responseObject.optJSONArray("appMenus");
                // Elements are read with optString in array order, so the response's order and any
                // duplicates are kept.
                for (int i = 0; i < menuList.length(); i++) {
                    appMenus.add(menuList.optString(i));
                }
            }
            if (responseObject.has("appId")) {
                appId = trimNull(responseObject.optString("appId"));
            }

            if(responseObject.has("phone")){
                phone = trimNull(responseObject.optString("phone"));
            }
            if (responseObject.has("personName")){
                personName = trimNull(responseObject.optString("personName"));
            }

            if (responseObject.has("customerId")) {
                customerId = trimNull(responseObject.optString("customerId"));
            }
            if (responseObject.has("personPin")) {
                personPin = trimNull(responseObject.optString("personPin"));
            }
            // permission follows the same in-place clear-and-refill rule as appMenus; a response
            // without this key keeps the previous permission list whole.
            if (responseObject.has("permission")) {
                if (permission == null) {
                    permission = new ArrayList<>();
                } else {
                    permission.clear();
                }
                JSONArray permissionList = responseObject.optJSONArray("permission");
                for (int i = 0; i < permissionList.length(); i++) {
                    permission.add(permissionList.optString(i));
                }
            }
            if (responseObject.has("personType")) {
                personType = trimNull(responseObject.optString("personType"));
            }
            // The token is replaced only when the key is present, so a pause on a response without
            // a token keeps the current one.
            if (responseObject.has("token")) {
                token = trimNull(responseObject.optString("token"));
            }
            if (responseObject.has("roleName")) {
                roleName = trimNull(responseObject.optString("roleName"));
            }
        }
    }

    /**
     * None of these fields has an initialiser, so values that pause stores while the BaseData
     * constructor is still running are not reset when this class's own initialisation follows.
     */
    private String customerId;
    private String companyId;
    private String roleName;
    private List<String> permission;
    private String personPin;
    private String appId;
    private String personType;

    private List<String> appMenus;
    private String token;
    private String personName;
    private String phone;

    /**
     * Returns an empty string in place of any value StringUtils.checkNull flags, so callers can
     * compare or concatenate without a null check. The appId, customerId, personType, token and
     * personPin getters follow the same pattern.
     */
    public String getCompanyId() {
        return StringUtils.checkNull(companyId) ? "" : companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    /**
     * Returns the live list, which stays null until the constructor, the setter or a response
     * carrying appMenus supplies one; changes made by the caller alter this object's state.
     */
    public List<String> getAppMenus() {
        return appMenus;
    }

    public void setAppMenus(List<String> appMenus) {
        this.appMenus = appMenus;
    }

    public String getAppId() {
        return StringUtils.checkNull(appId) ? "" : appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getCustomerId() {
        return StringUtils.checkNull(customerId) ? "" : customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    /**
     * Like getAppMenus, this returns the live list, or null before any permission key has been
     * read or a list set.
     */
    public List<String> getPermission() {
        return permission;
    }

    public void setPermission(List<String> permission) {
        this.permission = permission;
    }

    public String getPersonType() {
        return StringUtils.checkNull(personType) ? "" : personType;
    }

    public void setPersonType(String personType) {
        this.personType = personType;
    }

    public String getToken() {
        return StringUtils.checkNull(token) ? "" : token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Unlike most getters here, roleName, name and phone are returned raw and can be null.
     */
    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getPersonPin() {
        return StringUtils.checkNull(personPin) ? "" : personPin;
    }

    public void setPersonPin(String personPin) {
        this.personPin = personPin;
    }

    /**
     * Reads and writes the personName field, which pause fills from the personName key.
     */
    public String getName() {
        return personName;
    }

    public void setName(String name) {
        this.personName = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
