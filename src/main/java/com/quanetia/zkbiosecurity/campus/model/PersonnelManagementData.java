/*
 * Holds one person's profile as a flat record: string fields for identity, contact, cards,
 * certificate, department, validity period and access levels, plus three flags from JSON and one
 * flag kept only locally. It is built either empty and filled by setters, or from a JSON object.
 * In that case each key is copied only when present, with strings passing through trimNull from
 * BaseData and flags through optBoolean. String getters replace the stored value with an empty
 * string when StringUtils.checkNull flags it, while boolean getters return the field unchanged.
 */
package com.quanetia.zkbiosecurity.campus.model;

import com.quanetia.zkbiosecurity.campus.util.StringUtils;

import org.json.JSONObject;

public class PersonnelManagementData extends BaseData {
    private String customerId;
    /**
     * Date-like values such as birthday, hireDate, indateStart and indateEnd are kept as the raw
     * text from the JSON. Nothing in this class parses them, compares them or checks that the
     * start comes before the end.
     */
    private String birthday;
    private String gender;
    private String pin;
    private String avatarUrl;
    private String cropUrl;
    private String mobile;
    private String password;
    private String name;
    private String lastName;
    /**
     * Stored as one string despite the plural name. If the JSON holds an array under cardNos,
     * optString stores its JSON text, so ["1001","1002"] becomes that bracketed string rather than
     * two values.
     */
    private String cardNos;
    private String email;
    private String certType;
    private String certNumber;
    /**
     * Department data arrives as three separate fields, deptName, deptCode and deptId, each read
     * from its own key. Nothing here keeps them consistent with one another.
     */
    private String deptName;
    private String deptCode;
    private String deptId;
    private String appId;
    private String hireDate;
    private String familyAddress;
    private String issuedAddress;
    private String indateEnd;
    private String indateStart;
    private String isFrom;
    /**
     * The three JSON flags default to false, and a flag stays false whenever its key is missing
     * from the JSON object.
     */
    private boolean enabled;
    /**
     * resetPassword and isSuperuser are plain stored flags; nothing in this class acts on them.
     */
    private boolean resetPassword;
    private String devicePassword;
    private boolean isSuperuser;
    private String wxOriginalId;
    private String wxOpenId;
    private String companyId;
    /**
     * Like cardNos, a plural value kept as a single string, so an array in the JSON arrives here
     * as its bracketed text.
     */
    private String accLevelIds;
    /**
     * Not read from JSON and not set by either constructor. It starts false and changes only
     * through setHave.
     */
    private boolean isHave = false;
    private String accLevelName;
    private String positionName;

    /**
     * Leaves every string field null and every flag false, for callers that fill the record
     * through the setters instead of from JSON.
     */
    public PersonnelManagementData(){

    }

    /**
     * Each key is tested with has() before reading, so a missing key keeps the field at its
     * default instead of taking optString's empty-string fallback. A null object leaves the whole
     * record at its defaults. For example, {"pin":"1001","enabled":true} fills only pin and
     * enabled, and every other string getter goes through StringUtils.checkNull with a null field.
     */
    public PersonnelManagementData(JSONObject jsonObject) {
        if (null != jsonObject) {
            if (jsonObject.has("customerId")) {
                this.customerId = trimNull(jsonObject.optString("customerId"));
            }
            if (jsonObject.has("birthday")) {
                this.birthday = trimNull(jsonObject.optString("birthday"));
            }
            if (jsonObject.has("gender")) {
                this.gender = trimNull(jsonObject.optString("gender"));
            }
            if (jsonObject.has("pin")) {
                this.pin = trimNull(jsonObject.optString("pin"));
            }
            if (jsonObject.has("avatarUrl")) {
                this.avatarUrl = trimNull(jsonObject.optString("avatarUrl"));
            }
            if (jsonObject.has("cropUrl")) {
                this.cropUrl = trimNull(jsonObject.optString("cropUrl"));
            }
            if (jsonObject.has("mobile")) {
                this.mobile = trimNull(jsonObject.optString("mobile"));
            }
            if (jsonObject.has("mobile")) {
                this.mobile = trimNull(jsonObject.optString("mobile"));
            }
            if (jsonObject.has("password")) {
                this.password = trimNull(jsonObject.optString("password"));
            }
            if (jsonObject.has("name")) {
                this.name = trimNull(jsonObject.optString("name"));
            }
            if (jsonObject.has("name")) {
                this.name = trimNull(jsonObject.optString("name"));
            }
            if (jsonObject.has("lastName")) {
                this.lastName = trimNull(jsonObject.optString("lastName"));
            }
            if (jsonObject.has("cardNos")) {
                this.cardNos = trimNull(jsonObject.optString("cardNos"));
            }
            if (jsonObject.has("email")) {
                this.email = trimNull(jsonObject.optString("email"));
            }
            if (jsonObject.has("email")) {
                this.email = trimNull(jsonObject.optString("email"));
            }
            if (jsonObject.has("certType")) {
                this.certType = trimNull(jsonObject.optString("certType"));
            }
            if (jsonObject.has("certNumber")) {
                this.certNumber = trimNull(jsonObject.optString("certNumber"));
            }
            if (jsonObject.has("deptName")) {
                this.deptName = trimNull(jsonObject.optString("deptName"));
            }
            if (jsonObject.has("deptCode")) {
                this.deptCode = trimNull(jsonObject.optString("deptCode"));
            }
            if (jsonObject.has("deptId")) {
                this.deptId = trimNull(jsonObject.optString("deptId"));
            }
            if (jsonObject.has("appId")) {
                this.appId = trimNull(jsonObject.optString("appId"));
            }
            if (jsonObject.has("appId")) {
                this.appId = trimNull(jsonObject.optString("appId"));
            }
            if (jsonObject.has("hireDate")) {
                this.hireDate = trimNull(jsonObject.optString("hireDate"));
            }
            if (jsonObject.has("familyAddress")) {
                this.familyAddress = trimNull(jsonObject.optString("familyAddress"));
            }
            if (jsonObject.has("issuedAddress")) {
                this.issuedAddress = trimNull(jsonObject.optString("issuedAddress"));
            }
            if (jsonObject.has("indateEnd")) {
                this.indateEnd = trimNull(jsonObject.optString("indateEnd"));
            }
            if (jsonObject.has("indateStart")) {
                this.indateStart = trimNull(jsonObject.optString("indateStart"));
            }
            if (jsonObject.has("isFrom")) {
                this.isFrom = trimNull(jsonObject.optString("isFrom"));
            }
            // optBoolean gives true for a JSON true or the string "true" in any letter case. Any
            // other value, such as 1 or "yes", gives false, the same result as a missing key.
            if (jsonObject.has("enabled")) {
                this.enabled = jsonObject.optBoolean("enabled");
            }
            if (jsonObject.has("resetPassword")) {
                this.resetPassword = jsonObject.optBoolean("resetPassword");
            }
            if (jsonObject.has("devicePassword")) {
                this.devicePassword = trimNull(jsonObject.optString("devicePassword"));
            }
            if (jsonObject.has("isSuperuser")) {
                this.isSuperuser = jsonObject.optBoolean("isSuperuser");
            }
            if (jsonObject.has("wxOriginalId")) {
                this.wxOriginalId = trimNull(jsonObject.optString("wxOriginalId"));
            }
            if (jsonObject.has("wxOpenId")) {
                this.wxOpenId = trimNull(jsonObject.optString("wxOpenId"));
            }
            if (jsonObject.has("companyId")) {
                this.companyId = trimNull(jsonObject.optString("companyId"));
            }
            // accLevelIds and accLevelName are read from separate keys, and nothing here checks
            // that the names line up with the ids.
            if (jsonObject.has("accLevelIds")) {
                this.accLevelIds = trimNull(jsonObject.optString("accLevelIds"));
            }
            if (jsonObject.has("accLevelName")) {
                this.accLevelName = trimNull(jsonObject.optString("accLevelName"));
            }


            if (jsonObject.has("positionName")) {
                this.positionName = trimNull(jsonObject.optString("positionName"));
            }
        }
    }

    /**
     * The getters from here on share one pattern: the field goes to StringUtils.checkNull, and an
     * empty string is returned when that check is true, otherwise the field itself. Setters store
     * their argument as given, without the trimNull step the JSON constructor applies. A value set
     * by hand can therefore differ from the same value read from JSON.
     */
    public String getCustomerId() {
        return StringUtils.checkNull(customerId)?"":customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getBirthday() {
        return StringUtils.checkNull(birthday)?"":birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getGender() {
        return StringUtils.checkNull(gender)?"":gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getPin() {
        return StringUtils.checkNull(pin)?"":pin;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public String getAvatarUrl() {
        return StringUtils.checkNull(avatarUrl)?"":avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getCropUrl() {
        return StringUtils.checkNull(cropUrl)?"":cropUrl;
    }

    public void setCropUrl(String cropUrl) {
        this.cropUrl = cropUrl;
    }

    public String getMobile() {
        return StringUtils.checkNull(mobile)?"":mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getPassword() {
        return StringUtils.checkNull(password)?"":password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getName() {
        return StringUtils.checkNull(name)?"":name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLastName() {
        return StringUtils.checkNull(lastName)?"":lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    /**
     * Returns the whole stored string. Splitting it into separate card numbers, where needed, is
     * left to the caller.
     */
    public String getCardNos() {
        return StringUtils.checkNull(cardNos)?"":cardNos;
    }

    public void setCardNos(String cardNos) {
        this.cardNos = cardNos;
    }

    public String getEmail() {
        return StringUtils.checkNull(email)?"":email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getCertType() {
        return StringUtils.checkNull(certType)?"":certType;
    }

    public void setCertType(String certType) {
        this.certType = certType;
    }

    public String getCertNumber() {
        return StringUtils.checkNull(certNumber)?"":certNumber;
    }

    public void setCertNumber(String certNumber) {
        this.certNumber = certNumber;
    }

    public String getDeptName() {
        return StringUtils.checkNull(deptName)?"":deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getDeptCode() {
        return StringUtils.checkNull(deptCode)?"":deptCode;
    }

    public void setDeptCode(String deptCode) {
        this.deptCode = deptCode;
    }

    public String getDeptId() {
        return StringUtils.checkNull(deptId)?"":deptId;
    }

    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }

    public String getAppId() {
        return StringUtils.checkNull(appId)?"":appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getHireDate() {
        return StringUtils.checkNull(hireDate)?"":hireDate;
    }

    public void setHireDate(String hireDate) {
        this.hireDate = hireDate;
    }

    public String getFamilyAddress() {
        return StringUtils.checkNull(familyAddress)?"":familyAddress;
    }

    public void setFamilyAddress(String familyAddress) {
        this.familyAddress = familyAddress;
    }

    public String getIssuedAddress() {
        return StringUtils.checkNull(issuedAddress)?"":issuedAddress;
    }

    public void setIssuedAddress(String issuedAddress) {
        this.issuedAddress = issuedAddress;
    }

    /**
     * Returns the end text unparsed, so a caller comparing validity dates has to parse it first.
     */
    public String getIndateEnd() {
        return StringUtils.checkNull(indateEnd)?"":indateEnd;
    }

    public void setIndateEnd(String indateEnd) {
        this.indateEnd = indateEnd;
    }

    public String getIndateStart() {
        return StringUtils.checkNull(indateStart)?"":indateStart;
    }

    public void setIndateStart(String indateStart) {
        this.indateStart = indateStart;
    }

    public String getIsFrom() {
        return StringUtils.checkNull(isFrom)?"":isFrom;
    }

    public void setIsFrom(String isFrom) {
        this.isFrom = isFrom;
    }

    /**
     * Boolean accessors return the raw field with no null check, since a primitive boolean cannot
     * be null and defaults to false.
     */
    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isResetPassword() {
        return resetPassword;
    }

    public void setResetPassword(boolean resetPassword) {
        this.resetPassword = resetPassword;
    }

    public String getDevicePassword() {
        return StringUtils.checkNull(devicePassword)?"":devicePassword;
    }

    public void setDevicePassword(String devicePassword) {
        this.devicePassword = devicePassword;
    }

    /**
     * The accessor names drop the "is" prefix of the field: the getter is isSuperuser() and the
     * setter is setSuperuser(boolean).
     */
    public boolean isSuperuser() {
        return isSuperuser;
    }

    public void setSuperuser(boolean superuser) {
        isSuperuser = superuser;
    }

    public String getWxOriginalId() {
        return StringUtils.checkNull(wxOriginalId)?"":wxOriginalId;
    }

    public void setWxOriginalId(String wxOriginalId) {
        this.wxOriginalId = wxOriginalId;
    }

    public String getWxOpenId() {
        return StringUtils.checkNull(wxOpenId)?"":wxOpenId;
    }

    public void setWxOpenId(String wxOpenId) {
        this.wxOpenId = wxOpenId;
    }

    public String getCompanyId() {
        return StringUtils.checkNull(companyId)?"":companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getAccLevelIds() {
        return StringUtils.checkNull(accLevelIds)?"":accLevelIds;
    }

    public void setAccLevelIds(String accLevelIds) {
        this.accLevelIds = accLevelIds;
    }

    public boolean isHave() {
        return isHave;
    }

    public void setHave(boolean have) {
        isHave = have;
    }

    public String getAccLevelName() {
        return StringUtils.checkNull(accLevelName)?"":accLevelName;
    }

    public void setAccLevelName(String accLevelName) {
        this.accLevelName = accLevelName;
    }

    public String getPositionName() {
        return StringUtils.checkNull(positionName)?"":positionName;
    }

    public void setPositionName(String positionName) {
        this.positionName = positionName;
    }
}
