/*
 * Model for one certificate type option, pairing a type code with its display name, both read from
 * a JSON object.
 */
package com.quanetia.zkbiosecurity.campus.model;

import com.quanetia.zkbiosecurity.campus.util.StringUtils;

import org.json.JSONObject;

public class CertTypeData extends BaseData{
    private String certType;
    private String certName;

    /**
     * Only present keys are copied through trimNull. The getters then give "" for values
     * StringUtils.checkNull flags.
     */
    public CertTypeData(JSONObject obj) {
        if (obj != null){
            if (obj.has("certType")) {
                this.certType = trimNull(obj.optString("certType"));
            }
            if (obj.has("certName")) {
                this.certName = trimNull(obj.optString("certName"));
            }
        }
    }

    public String getCertType() {
        return StringUtils.checkNull(certType) ? "" :certType;
    }

    public void setCertType(String certType) {
        this.certType = certType;
    }

    public String getCertName() {
        return StringUtils.checkNull(certName) ? "" :certName;
    }

    public void setCertName(String certName) {
        this.certName = certName;
    }

}
