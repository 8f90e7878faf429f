/*
 * Builds a visitor-reminder message from a JSON object and exposes five visitor fields as strings.
 * The constructor first hands the JSON to MessageData, then copies each key through trimNull only
 * when it is present, so absent keys leave the field null. Getters return "" for any value
 * StringUtils.checkNull flags. Setters store their argument unchanged, so a null set later still
 * reads back as "".
 */
package com.quanetia.zkbiosecurity.campus.model;

import com.quanetia.zkbiosecurity.campus.util.StringUtils;

import org.json.JSONObject;

public class VisTendencyMessageData extends MessageData
{
    /* ************ 访客提醒 字段关键字 ************ */
    private String visitorName;    // 访客姓名
    private String phone;    // 访客手机号
    private String photoPath;   // 访客照片
    private String visContent1; // 自定义栏位1
    private String visContent2; // 自定义栏位2


    public VisTendencyMessageData(JSONObject json)
    {
        // The superclass runs first with the same JSON, a null json included, so its shared
        // message fields are filled before these five are read.
        super(json);

        // A null json skips all copying and leaves every field null.
        if (json != null)
        {
            // has() guards each read, so a missing key keeps the field null rather than taking the
            // value optString gives for an absent key.
            if (json.has("visitorName"))
            {
                this.visitorName = trimNull(json.optString("visitorName"));
            }
            if (json.has("phone"))
            {
                this.phone = trimNull(json.optString("phone"));
            }
            if (json.has("photoPath"))
            {
                this.photoPath = trimNull(json.optString("photoPath"));
            }
            if (json.has("visContent1"))
            {
                this.visContent1 = trimNull(json.optString("visContent1"));
            }
            if (json.has("visContent2"))
            {
                this.visContent2 = trimNull(json.optString("visContent2"));
            }
        }
    }

    public String getVisitorName()
    {
        return StringUtils.checkNull(this.visitorName) ? "" : this.visitorName;
    }

    public void setVisitorName(String visitorName)
    {
        this.visitorName = visitorName;
    }

    public String getPhone()
    {
        return StringUtils.checkNull(this.phone) ? "" : this.phone;
    }

    public void setPhone(String phone)
    {
        this.phone = phone;
    }

    public String getPhotoPath()
    {
        return StringUtils.checkNull(this.photoPath) ? "" : this.photoPath;
    }

    public void setPhotoPath(String photoPath)
    {
        this.photoPath = photoPath;
    }

    public String getVisContent1()
    {
        return StringUtils.checkNull(this.visContent1) ? "" : this.visContent1;
    }

    public void setVisContent1(String visContent1)
    {
        this.visContent1 = visContent1;
    }

    public String getVisContent2()
    {
        return StringUtils.checkNull(this.visContent2) ? "" : this.visContent2;
    }

    public void setVisContent2(String visContent2)
    {
        this.visContent2 = visContent2;
    }
}
