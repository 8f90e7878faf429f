/*
 * Carries one message record taken from a JSON object and gives each value back as a string. The
 * constructor does all the parsing in one pass: it copies every key that is present into the field
 * of the same name through trimNull and leaves absent keys null. Each getter returns an empty
 * string in place of a value that StringUtils.checkNull flags, and each setter stores what it is
 * given.
 */
package com.quanetia.zkbiosecurity.campus.model;

import com.quanetia.zkbiosecurity.campus.util.StringUtils;

import org.json.JSONObject;

/**
 * 消息表
 */
public class MessageData extends BaseData {

    private String businessId;// 业务id

    private String businessCode;// 业务表编码

    private String id;// id

    private String title;// 消息标题

    private String type;// 消息类型

    private String content;// 内容

    private String receiverId;// 消息拥有者id

    private String hrefTitle;// 链接标题

    private String href;// 链接跳转地址

    private String remindType;// 是否弹窗

    private String remindTime;// 弹窗时间

    private String expireTime;// 信息过期时间

    private String status;// 状态

    /**
     * Held as plain text; nothing in this class reads properties out of it.
     */
    private String extentJson;// 扩展属性


    /**
     * All parsing happens in this constructor, so the fields reflect the JSON from the moment of
     * construction; a null json leaves all fourteen fields null.
     */
    public MessageData(JSONObject json) {
        super();
        if (json != null) {
            // Each key is copied only when present; for example {"title":"A"} sets only title and
            // leaves the other thirteen fields null.
            if (json.has("businessId")) businessId = trimNull(json.optString("businessId"));
            if (json.has("businessCode")) businessCode = trimNull(json.optString("businessCode"));
            if (json.has("id")) id = trimNull(json.optString("id"));
            if (json.has("title")) title = trimNull(json.optString("title"));
            if (json.has("type")) type = trimNull(json.optString("type"));
            if (json.has("content")) content = trimNull(json.optString("content"));
            if (json.has("receiverId")) receiverId = trimNull(json.optString("receiverId"));
            if (json.has("hrefTitle")) hrefTitle = trimNull(json.optString("hrefTitle"));
            if (json.has("href")) href = trimNull(json.optString("href"));
            if (json.has("remindType")) remindType = trimNull(json.optString("remindType"));
            if (json.has("remindTime")) remindTime = trimNull(json.optString("remindTime"));
            if (json.has("expireTime")) expireTime = trimNull(json.optString("expireTime"));
            if (json.has("status")) status = trimNull(json.optString("status"));
            // extentJson is stored as a string even if it holds JSON text, so callers that need
            // its properties must parse it themselves.
            if (json.has("extentJson")) extentJson = trimNull(json.optString("extentJson"));
        }
    }

    /**
     * Getters never write to the field; they only substitute an empty string when
     * StringUtils.checkNull flags the stored value.
     */
    public String getBusinessId() {
        return StringUtils.checkNull(businessId) ? "" : businessId;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public String getBusinessCode() {
        return StringUtils.checkNull(businessCode) ? "" : businessCode;
    }

    public void setBusinessCode(String businessCode) {
        this.businessCode = businessCode;
    }

    public String getId() {
        return StringUtils.checkNull(id) ? "" : id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return StringUtils.checkNull(title) ? "" : title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return StringUtils.checkNull(type) ? "" : type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return StringUtils.checkNull(content) ? "" : content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getReceiverId() {
        return StringUtils.checkNull(receiverId) ? "" : receiverId;
    }

    public void setReceiverId(String receiverId) {
        this.receiverId = receiverId;
    }

    public String getHrefTitle() {
        return StringUtils.checkNull(hrefTitle) ? "" : hrefTitle;
    }

    public void setHrefTitle(String hrefTitle) {
        this.hrefTitle = hrefTitle;
    }

    public String getHref() {
        return StringUtils.checkNull(href) ? "" : href;
    }

    public void setHref(String href) {
        this.href = href;
    }

    public String getRemindType() {
        return StringUtils.checkNull(remindType) ? "" : remindType;
    }

    public void setRemindType(String remindType) {
        this.remindType = remindType;
    }

    public String getRemindTime() {
        return StringUtils.checkNull(remindTime) ? "" : remindTime;
    }

    public void setRemindTime(String remindTime) {
        this.remindTime = remindTime;
    }

    /**
     * Returned as stored text, with no time conversion applied.
     */
    public String getExpireTime() {
        return StringUtils.checkNull(expireTime) ? "" : expireTime;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    public String getStatus() {
        return StringUtils.checkNull(status) ? "" : status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Returns the extension text unparsed, or an empty string where checkNull flags it.
     */
    public String getExtentJson() {
        return StringUtils.checkNull(extentJson) ? "" : extentJson;
    }

    public void setExtentJson(String extentJson) {
        this.extentJson = extentJson;
    }
}
