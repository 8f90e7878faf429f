/*
 * Holds a person's profile and account details read from a JSON object by pause, after BaseData's
 * pause has processed the same object. Each key is copied only when present, so missing keys keep
 * whatever the field held before. String keys go through trimNull, while enabled, resetPassword
 * and isSuperuser are read with optBoolean. String getters replace any value StringUtils.checkNull
 * flags with an empty string, the boolean getters return the field directly, and setters assign
 * values unchanged.
 */
package com.quanetia.zkbiosecurity.campus.model;

import com.quanetia.zkbiosecurity.campus.util.StringUtils;

import org.json.JSONObject;

/*我的信息*/
public class MyInformationData extends BaseData {
    /**
     * All string fields start as null and are filled only by pause or by their setters.
     */
    private String customerId;
    private String birthday;
    private String gender;
    private String pin;

    private String avatarUrl;
    private String cropUrl;

    private String mobile;
    private String password;
    private String name;
    private String lastName;
    private String cardNos;
    private String email;
    private String certType;
    private String certNumber;

    private String deptName;
    private String deptCode;
    private String appId;
    private String hireDate;
    private String familyAddress;
    private String issuedAddress;
    private String indateEnd;
    private String indateStart;
    private String isFrom;

    /**
     * These flags default to false and stay false unless pause finds their keys or a setter
     * changes them.
     */
    private boolean enabled;
    private boolean resetPassword;
    private String devicePassword;

    /**
     * The field keeps the is prefix while its accessors are named isSuperuser and setSuperuser.
     */
    private boolean isSuperuser;
    private String wxOriginalId;
	private String wxOpenId;
	private String companyId;

    /**
     * Passes false along with the object to BaseData; this class adds its own parsing only in
     * pause.
     */
    public MyInformationData(JSONObject object) {
        super(object, false);
    }

    @Override
    public void pause(JSONObject object) {
        // Superclass parsing comes first and also receives a null object, since the null check
        // follows it.
        super.pause(object);

        // With a null object no field declared in this class is touched.
        if (object != null) {
            // Presence is checked before reading, so a missing key never overwrites a value set
            // earlier through a setter or a previous pause call.
            if (object.has("customerId")) {
                this.customerId = trimNull(object.optString("customerId"));
            }

            if (object.has("birthday")) {
                this.birthday = trimNull(object.optString("birthday"));
            }

            if (object.has("gender")) {
                this.gender = trimNull(object.optString("gender"));
            }

            if (object.has("pin")) {
                this.pin = trimNull(object.optString("pin"));
            }

            if (object.has("avatarUrl")) {
                this.avatarUrl = trimNull(object.optString("avatarUrl"));
            }

            if (object.has("cropUrl")) {
                this.cropUrl = trimNull(object.optString("cropUrl"));
            }

            if (object.has("mobile")) {
                this.mobile = trimNull(object.optString("mobile"));
            }

            if (object.has("mobile")) {
                this.mobile = trimNull(object.optString("mobile"));
            }

            if (object.has("password")) {
                this.password = trimNull(object.optString("password"));
            }

            if (object.has("name")) {
                this.name = trimNull(object.optString("name"));
            }

            if (object.has("name")) {
                this.name = trimNull(object.optString("name"));
            }

            if (object.has("lastName")) {
                this.lastName = trimNull(object.optString("lastName"));
            }

            if (object.has("cardNos")) {
                this.cardNos = trimNull(object.optString("cardNos"));
            }

            if (object.has("email")) {
                this.email = trimNull(object.optString("email"));
            }

            if (object.has("email")) {
                this.email = trimNull(object.optString("email"));
            }

            if (object.has("certType")) {
                this.certType = trimNull(object.optString("certType"));
            }

            if (object.has("certNumber")) {
                this.certNumber = trimNull(object.optString("certNumber"));
            }

            if (object.has("deptName")) {
                this.deptName = trimNull(object.optString("deptName"));
            }

            if (object.has("deptCode")) {
                this.deptCode = trimNull(object.optString("deptCode"));
            }

            if (object.has("appId")) {
                this.appId = trimNull(object.optString("appId"));
            }

            if (object.has("appId")) {
                this.appId = trimNull(object.optString("appId"));
            }

            if (object.has("hireDate")) {
                this.hireDate = trimNull(object.optString("hireDate"));
            }

            if (object.has("familyAddress")) {
                this.familyAddress = trimNull(object.optString("familyAddress"));
            }

            if (object.has("issuedAddress")) {
                this.issuedAddress = trimNull(object.optString("issuedAddress"));
            }

            if (object.has("indateEnd")) {
                this.indateEnd = trimNull(object.optString("indateEnd"));
            }

            if (object.has("indateStart")) {
                this.indateStart = trimNull(object.optString("indateStart"));
            }

            if (object.has("isFrom")) {
                this.isFrom = trimNull(object.optString("isFrom"));
            }

            if (object.has("enabled")) {
                // optBoolean gives true for JSON true or the text true in any letter case, and
                // false for anything else, including the number 1, the text yes or a JSON null.
                this.enabled = object.optBoolean("enabled");
            }

            if (object.has("resetPassword")) {
                // Same optBoolean rule as enabled, so a present but unreadable value resets the
                // flag to false.
                this.resetPassword = object.optBoolean("resetPassword");
            }

            if (object.has("devicePassword")) {
                // devicePassword is read and stored separately from password; the two fields never
                // affect each other here.
                this.devicePassword = trimNull(object.optString("devicePassword"));
            }

            if (object.has("isSuperuser")) {
                // Same optBoolean conversion; a present key always replaces the earlier flag.
                this.isSuperuser = object.optBoolean("isSuperuser");
            }

            if (object.has("wxOriginalId")) {
                this.wxOriginalId = trimNull(object.optString("wxOriginalId"));
            }

			if (object.has("wxOpenId")) {
                this.wxOpenId = trimNull(object.optString("wxOpenId"));
            }
			
			if (object.has("companyId")) {
                this.companyId = trimNull(object.optString("companyId"));
            }
        }
    }

    public String getCustomerId() {
        // checkNull decides what counts as missing, and callers get an empty string in place of
        // such values, never null.
        return StringUtils.checkNull(this.customerId) ? "" : this.customerId;
    }

    public void setCustomerId(String customerId) {
        // Like every setter here, this stores the value untrimmed, unlike pause.
        this.customerId = customerId;
    }

    /**
     * birthday is returned as received text; no date conversion happens here, unlike the time
     * getters in MyApplyRoomData.
     */
    public String getBirthday() {
        return StringUtils.checkNull(this.birthday) ? "" : this.birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getGender() {
        return StringUtils.checkNull(this.gender) ? "" : this.gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getPin() {
        return StringUtils.checkNull(this.pin) ? "" : this.pin;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public String getAvatarUrl() {
        return StringUtils.checkNull(this.avatarUrl) ? "" : this.avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getCropUrl() {
        return StringUtils.checkNull(this.cropUrl) ? "" : this.cropUrl;
    }

    public void setCropUrl(String cropUrl) {
        this.cropUrl = cropUrl;
    }

    /**
     * Whatever value pause stored last for mobile is returned, with the same empty-string
     * fallback.
     */
    public String getMobile() {
        return StringUtils.checkNull(this.mobile) ? "" : this.mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getPassword() {
        // Returns the stored password text as parsed or set, with the empty-string fallback.
        return StringUtils.checkNull(this.password) ? "" : this.password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getName() {
        // name and lastName are kept apart; no combined full name is built in this class.
        return StringUtils.checkNull(this.name) ? "" : this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLastName() {
        return StringUtils.checkNull(this.lastName) ? "" : this.lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getCardNos() {
        // cardNos is a single string as received; this class does not split it into separate
        // numbers.
        return StringUtils.checkNull(this.cardNos) ? "" : this.cardNos;
    }

    public void setCardNos(String cardNos) {
        this.cardNos = cardNos;
    }

    public String getEmail() {
        return StringUtils.checkNull(this.email) ? "" : this.email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getCertType() {
        return StringUtils.checkNull(this.certType) ? "" : this.certType;
    }

    public void setCertType(String certType) {
        this.certType = certType;
    }

    public String getCertNumber() {
        return StringUtils.checkNull(this.certNumber) ? "" : this.certNumber;
    }

    public void setCertNumber(String certNumber) {
        this.certNumber = certNumber;
    }

    public String getDeptName() {
        return StringUtils.checkNull(this.deptName) ? "" : this.deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getDeptCode() {
        return StringUtils.checkNull(this.deptCode) ? "" : this.deptCode;
    }

    public void setDeptCode(String deptCode) {
        this.deptCode = deptCode;
    }

    public String getAppId() {
        // Whatever value pause stored last for appId is returned, or an empty string.
        return StringUtils.checkNull(this.appId) ? "" : this.appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getHireDate() {
        // hireDate is plain text with no date parsing, so its format is whatever the JSON carried.
        return StringUtils.checkNull(this.hireDate) ? "" : this.hireDate;
    }

    public void setHireDate(String hireDate) {
        this.hireDate = hireDate;
    }

    public String getFamilyAddress() {
        return StringUtils.checkNull(this.familyAddress) ? "" : this.familyAddress;
    }

    public void setFamilyAddress(String familyAddress) {
        this.familyAddress = familyAddress;
    }

    public String getIssuedAddress() {
        return StringUtils.checkNull(this.issuedAddress) ? "" : this.issuedAddress;
    }

    public void setIssuedAddress(String issuedAddress) {
        this.issuedAddress = issuedAddress;
    }

    public String getIndateEnd() {
        // indateEnd and indateStart are independent strings; nothing here checks that the start
        // comes before the end.
        return StringUtils.checkNull(this.indateEnd) ? "" : this.indateEnd;
    }

    public void setIndateEnd(String indateEnd) {
        this.indateEnd = indateEnd;
    }

    public String getIndateStart() {
        return StringUtils.checkNull(this.indateStart) ? "" : this.indateStart;
    }

    public void setIndateStart(String indateStart) {
        this.indateStart = indateStart;
    }

    public String getIsFrom() {
        // isFrom is stored as text, not as a boolean, so its value comes back as given.
        return StringUtils.checkNull(this.isFrom) ? "" : this.isFrom;
    }

    public void setIsFrom(String isFrom) {
        this.isFrom = isFrom;
    }

    public boolean isEnabled() {
        // A primitive flag has no null case, so an absent key on a new object reads as false.
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isResetPassword() {
        // Returns the parsed or set flag directly.
        return resetPassword;
    }

    public void setResetPassword(boolean resetPassword) {
        this.resetPassword = resetPassword;
    }

    public String getDevicePassword() {
        // Empty string when no devicePassword was parsed or set.
        return StringUtils.checkNull(this.devicePassword) ? "" : this.devicePassword;
    }

    public void setDevicePassword(String devicePassword) {
        this.devicePassword = devicePassword;
    }

    public boolean isSuperuser() {
        // Reports the flag read with optBoolean, or whatever setSuperuser stored later.
        return isSuperuser;
    }

    public void setSuperuser(boolean superuser) {
        // Writes the isSuperuser field; the parameter name drops the is prefix.
        this.isSuperuser = superuser;
    }

    public String getWxOriginalId() {
        // wxOriginalId and wxOpenId are separate values, each with its own empty-string fallback.
        return StringUtils.checkNull(this.wxOriginalId) ? "" : this.wxOriginalId;
    }

    public void setWxOriginalId(String wxOriginalId) {
        this.wxOriginalId = wxOriginalId;
    }

	public String getWxOpenId() {
        return StringUtils.checkNull(this.wxOpenId) ? "" : this.wxOpenId;
    }

    public void setWxOpenId(String wxOpenId) {
        this.wxOpenId = wxOpenId;
    }
	
	public String getCompanyId() {
        // Empty string when no companyId key was parsed or set.
        return StringUtils.checkNull(this.companyId) ? "" : this.companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }
}
