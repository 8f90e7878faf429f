/*
 * Holds a company's profile read from a JSON object, with every value kept as a string. The
 * BaseData constructor receives the object with the array flag off. The overridden
 * pause(JSONObject) first runs the base handling and then copies each known key that is present.
 */
package com.quanetia.zkbiosecurity.campus.model;

import com.quanetia.zkbiosecurity.campus.util.StringUtils;

import org.json.JSONObject;

public class CompanyData extends BaseData {
    private String contactName;
    private String companyName;
    private String companyAddress;
    private String latitude;
    private String telephone;
    private String attDistance;
    private String email;
    private String longitude;

    public CompanyData(JSONObject jsonObject) {
        // Passing false selects the single-object form, which matches the pause(JSONObject)
        // override below rather than an array override.
        super(jsonObject, false);
    }

    @Override
    public void pause(JSONObject jsonObject) {
        // The base handling runs before any field is copied.
        super.pause(jsonObject);
        // Fields are never reset here. If pause is called a second time with an object that lacks
        // a key, the value from the earlier call is kept.
        if (jsonObject != null) {
            if (jsonObject.has("contactName"))
                this.contactName = trimNull(jsonObject.optString("contactName"));

            if (jsonObject.has("companyName"))
                this.companyName = trimNull(jsonObject.optString("companyName"));

            if (jsonObject.has("companyAddress"))
                this.companyAddress = trimNull(jsonObject.optString("companyAddress"));

            // Latitude and longitude stay strings. A caller needing numbers must parse them and
            // handle the empty string that the getters return when a value is missing.
            if (jsonObject.has("latitude"))
                this.latitude = trimNull(jsonObject.optString("latitude"));

            if (jsonObject.has("telephone"))
                this.telephone = trimNull(jsonObject.optString("telephone"));

            // attDistance is also a string, so any arithmetic on it needs a parse step in the
            // caller.
            if (jsonObject.has("attDistance"))
                this.attDistance = trimNull(jsonObject.optString("attDistance"));

            if (jsonObject.has("email"))
                this.email = trimNull(jsonObject.optString("email"));

            if (jsonObject.has("longitude"))
                this.longitude = trimNull(jsonObject.optString("longitude"));
        }
    }

    public String getContactName() {
        return StringUtils.checkNull(contactName) ? "" : contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getCompanyName() {
        return StringUtils.checkNull(companyName) ? "" : companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getCompanyAddress() {
        return StringUtils.checkNull(companyAddress) ? "" : companyAddress;
    }

    public void setCompanyAddress(String companyAddress) {
        this.companyAddress = companyAddress;
    }

    public String getLatitude() {
        return StringUtils.checkNull(latitude) ? "" : latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getTelephone() {
        return StringUtils.checkNull(telephone) ? "" : telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getAttDistance() {
        return StringUtils.checkNull(attDistance) ? "" : attDistance;
    }

    public void setAttDistance(String attDistance) {
        this.attDistance = attDistance;
    }

    public String getEmail() {
        return StringUtils.checkNull(email) ? "" : email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getLongitude() {
        // Like every getter in this class, this returns an empty string rather than null when
        // StringUtils.checkNull flags the field.
        return StringUtils.checkNull(longitude) ? "" : longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

}
