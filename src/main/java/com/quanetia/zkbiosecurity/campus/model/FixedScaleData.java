/*
 * Holds one parking charge standard parsed from a JSON object: id, name, billing method, period
 * length and amount, all as strings. The constructor copies each present key through BaseData's
 * trimNull, and getters return an empty string whenever StringUtils.checkNull flags a field. No
 * arithmetic happens here, so callers parse hourLong and amount themselves.
 */
package com.quanetia.zkbiosecurity.campus.model;

import com.quanetia.zkbiosecurity.campus.util.StringUtils;

import org.json.JSONObject;

public class FixedScaleData extends BaseData {

    private String id;//Parking Price ID
    private String name;//billing standard name
    private String billingMethod;//billing method
    private String hourLong;   //the time of a time period
    private String amount;//charge amount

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

    public String getBillingMethod() {
        return StringUtils.checkNull(billingMethod) ? "" : billingMethod;
    }

    public void setBillingMethod(String billingMethod) {
        this.billingMethod = billingMethod;
    }

    /**
     * The period length comes back as text. A caller computing a charge must parse it and treat ""
     * as missing, not as zero.
     */
    public String getHourLong() {
        return StringUtils.checkNull(hourLong) ? "" : hourLong;
    }

    public void setHourLong(String hourLong) {
        this.hourLong = hourLong;
    }

    /**
     * The amount is returned as the text received, for example "2.5" from a JSON number 2.5. A
     * caller must parse it and handle "".
     */
    public String getAmount() {
        return StringUtils.checkNull(amount) ? "" : amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    /**
     * Keys are read only when has finds them. optString converts numeric amounts and hour lengths
     * to text before trimNull, and a null JSON object leaves every field null.
     */
    public FixedScaleData(JSONObject jsonObject) {
        if (jsonObject != null) {
            if (jsonObject.has("id")) {
                this.id=trimNull(jsonObject.optString("id"));
            }
            if (jsonObject.has("name")) {
                this.name=trimNull(jsonObject.optString("name"));
            }
            if (jsonObject.has("billingMethod")) {
                this.billingMethod=trimNull(jsonObject.optString("billingMethod"));
            }
            if (jsonObject.has("hourLong")) {
                this.hourLong=trimNull(jsonObject.optString("hourLong"));
            }
            if (jsonObject.has("amount")) {
                this.amount=trimNull(jsonObject.optString("amount"));
            }
        }
    }
}
