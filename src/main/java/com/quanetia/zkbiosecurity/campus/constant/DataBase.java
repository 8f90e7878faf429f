/*
 * Holds app-wide login state: a static profile field, and a factory that rebuilds the login record
 * from shared preferences on each call.
 */
package com.quanetia.zkbiosecurity.campus.constant;

import com.quanetia.zkbiosecurity.campus.model.LoginData;
import com.quanetia.zkbiosecurity.campus.model.MyInformationData;
import com.quanetia.zkbiosecurity.campus.util.SharedPreferenceUtils;

public class DataBase {

    public static MyInformationData mMyInformationData;

    /**
     * Builds a fresh LoginData on every call, so stored preference changes show up at once. Any
     * missing string key falls back to the empty default passed here.
     */
    public static LoginData getLoginData() {
        return new LoginData((String) SharedPreferenceUtils.get("login_customer_id", ""),
                (String) SharedPreferenceUtils.get("login_app_id", ""),
                (String) SharedPreferenceUtils.get("login_person_pin", ""),
                SharedPreferenceUtils.getStrList("login_app_menu"),
                (String)SharedPreferenceUtils.get("login_person_type", ""),
                (String)SharedPreferenceUtils.get("company_id", ""),
                (String)SharedPreferenceUtils.get("app_id", ""),
                (String)SharedPreferenceUtils.get("login_phone", ""),
                (String)SharedPreferenceUtils.get("login_name", ""));
    }
}
