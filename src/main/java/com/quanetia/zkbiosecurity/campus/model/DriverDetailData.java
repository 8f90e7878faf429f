/*
 * Holds one driver's record parsed from a JSON object. The constructor copies each of twelve known
 * keys that is present, through BaseData's trimNull, into a string field. Every getter except the
 * avatar URL's passes its field to StringUtils.checkNull and returns an empty string when that
 * check is true. Keys missing from the JSON, or a null JSON object, leave the matching fields
 * null, so callers should read through the getters rather than the fields. Setters store values
 * unchanged, and the empty-string substitution happens only at read time.
 */
package com.quanetia.zkbiosecurity.campus.model;

import com.quanetia.zkbiosecurity.campus.util.StringUtils;

import org.json.JSONObject;

public class DriverDetailData extends BaseData {
    private String id;//司机表主键
    private String pin;//司机的个人编号
    private String name;//司机姓名
    private String quasiDrivingType;//准驾车型
    private String driversLicenseNo;//驾驶证号
    private String telephone;//手机号
    private String gender;//性别
    private String IDCardNo;//身份证号
    private String IDCardAddress;//身份证地址
    private String birthdate;//出生日期
    private String licenseDate;//领证日期
    private String avatarUrl;

    /**
     * Most getters in this class share this pattern: the stored value goes to
     * StringUtils.checkNull, and "" replaces it when the check is true. A value that is null
     * because its key was absent, or one set to null by a setter, is handed to that check rather
     * than returned directly.
     */
    public String getId() {
        return StringUtils.checkNull(id) ? "" : id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getQuasiDrivingType() {
        return StringUtils.checkNull(quasiDrivingType) ? "" : quasiDrivingType;
    }

    public void setQuasiDrivingType(String quasiDrivingType) {
        this.quasiDrivingType = quasiDrivingType;
    }

    public String getDriversLicenseNo() {
        return StringUtils.checkNull(driversLicenseNo) ? "" : driversLicenseNo;
    }

    public void setDriversLicenseNo(String driversLicenseNo) {
        this.driversLicenseNo = driversLicenseNo;
    }

    public String getTelephone() {
        return StringUtils.checkNull(telephone) ? "" : telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getGender() {
        return StringUtils.checkNull(gender) ? "" : gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getIDCardNo() {
        return StringUtils.checkNull(IDCardNo) ? "" : IDCardNo;
    }

    public void setIDCardNo(String IDCardNo) {
        this.IDCardNo = IDCardNo;
    }

    public String getIDCardAddress() {
        return StringUtils.checkNull(IDCardAddress) ? "" : IDCardAddress;
    }

    public void setIDCardAddress(String IDCardAddress) {
        this.IDCardAddress = IDCardAddress;
    }

    public String getBirthdate() {
        return StringUtils.checkNull(birthdate) ? "" : birthdate;
    }

    public void setBirthdate(String birthdate) {
        this.birthdate = birthdate;
    }

    public String getLicenseDate() {
        return StringUtils.checkNull(licenseDate) ? "" : licenseDate;
    }

    public void setLicenseDate(String licenseDate) {
        this.licenseDate = licenseDate;
    }

    /**
     * Each key is tested with has before it is read, so a field is written only when its key
     * exists and otherwise keeps its default null. optString also turns a non-string JSON value
     * into text, for example the number 42 into "42", before trimNull sees it. Passing null skips
     * every assignment and yields an object whose fields are all null.
     */
    public DriverDetailData(JSONObject jsonObject) {
        if (jsonObject != null) {
            if (jsonObject.has("id")) {
                this.id = trimNull(jsonObject.optString("id"));
            }
            if (jsonObject.has("pin")) {
                this.pin = trimNull(jsonObject.optString("pin"));
            }
            if (jsonObject.has("name")) {
                this.name = trimNull(jsonObject.optString("name"));
            }
            if (jsonObject.has("quasiDrivingType")) {
                this.quasiDrivingType = trimNull(jsonObject.optString("quasiDrivingType"));
            }
            if (jsonObject.has("driversLicenseNo")) {
                this.driversLicenseNo = trimNull(jsonObject.optString("driversLicenseNo"));
            }
            if (jsonObject.has("telephone")) {
                this.telephone = trimNull(jsonObject.optString("telephone"));
            }
            if (jsonObject.has("gender")) {
                this.gender = trimNull(jsonObject.optString("gender"));
            }
            // Key lookup is case-sensitive, so the JSON must spell IDCardNo and IDCardAddress with
            // exactly these capitals. A key such as idCardNo would fail the has test and leave the
            // field null.
            if (jsonObject.has("IDCardNo")) {
                this.IDCardNo = trimNull(jsonObject.optString("IDCardNo"));
            }
            if (jsonObject.has("IDCardAddress")) {
                this.IDCardAddress = trimNull(jsonObject.optString("IDCardAddress"));
            }
            if (jsonObject.has("birthdate")) {
                this.birthdate = trimNull(jsonObject.optString("birthdate"));
            }
            if (jsonObject.has("licenseDate")) {
                this.licenseDate = trimNull(jsonObject.optString("licenseDate"));
            }
            // avatarUrl is filled the same way as the other keys but is read back differently from
            // the rest; see getAvatarUrl.
            if (jsonObject.has("avatarUrl")) {
                this.avatarUrl = trimNull(jsonObject.optString("avatarUrl"));
            }
        }
    }

    /**
     * Returns the stored value without the StringUtils.checkNull substitution used by the other
     * getters. It can therefore be null when the JSON had no avatarUrl key or setAvatarUrl was
     * given null.
     */
    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }
}
