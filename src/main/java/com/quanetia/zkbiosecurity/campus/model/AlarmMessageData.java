/*
 * Extends MessageData with four more string fields read from the same JSONObject: personInfo,
 * warnType and two warnContent values. The superclass constructor receives the object first, then
 * each present key is copied through trimNull. Getters map a value that StringUtils.checkNull
 * flags to an empty string. getWarnContent2 also runs its value through
 * TimeDifferenceUtil.changeTime.
 */
package com.quanetia.zkbiosecurity.campus.model;

import com.quanetia.zkbiosecurity.campus.util.StringUtils;
import com.quanetia.zkbiosecurity.campus.util.TimeDifferenceUtil;

import org.json.JSONObject;

public class AlarmMessageData extends MessageData {
    private String personInfo;
    private String warnType;
    private String warnContent1;
    private String warnContent2;

    public AlarmMessageData(JSONObject data) {
        super(data);
        // The null check is needed here because super(data) receives the object whether or not it
        // is null; a null object leaves these four fields null.
        if (data != null) {
            if (data.has("personInfo"))
                this.personInfo = trimNull(data.optString("personInfo"));
            if (data.has("warnType"))
                this.warnType = trimNull(data.optString("warnType"));
            if (data.has("warnContent1"))
                this.warnContent1 = trimNull(data.optString("warnContent1"));
            if (data.has("warnContent2"))
                this.warnContent2 = trimNull(data.optString("warnContent2"));
        }
    }

    public String getWarnType() {
        if (StringUtils.checkNull(this.warnType))
            return "";
        else
            return this.warnType;
    }

    public void setWarnType(String warnType) {
        this.warnType = warnType;
    }

    public String getPersonInfo() {
        if (StringUtils.checkNull(this.personInfo))
            return "";
        else
            return this.personInfo;
    }

    public void setPersonInfo(String personInfo) {
        this.personInfo = personInfo;
    }

    public String getWarnContent1() {
        if (StringUtils.checkNull(this.warnContent1))
            return "";
        else
            return this.warnContent1;
    }

    public void setWarnContent1(String warnContent1) {
        this.warnContent1 = warnContent1;
    }

    public String getWarnContent2() {
        // Of the four fields, only warnContent2 is converted, and the result overwrites the field,
        // so repeated calls run changeTime on its own earlier output.
        this.warnContent2= TimeDifferenceUtil.changeTime(warnContent2);
        if (StringUtils.checkNull(this.warnContent2))
            return "";
        else
            return this.warnContent2;
    }

    public void setWarnContent2(String warnContent2) {
        this.warnContent2 = warnContent2;
    }
}
