/*
 * Maps an invitation registration record from a JSON object into string fields and hands them back
 * through getters. The constructor checks each key with has, reads it with optString and passes it
 * through trimNull, and any key that is absent leaves its field at null. Every getter returns ""
 * in place of a value that StringUtils.checkNull flags. The two visit-time getters also rewrite
 * their field through TimeDifferenceUtil.changeTime on each call. Setters store values as given,
 * without trimNull.
 */
package com.quanetia.zkbiosecurity.campus.model;

import com.quanetia.zkbiosecurity.campus.util.StringUtils;
import com.quanetia.zkbiosecurity.campus.util.TimeDifferenceUtil;

import org.json.JSONObject;

/**
 * All fields are kept as strings, including counts, flags and paging values. Nothing here parses
 * or validates them, so a caller that needs a number or a boolean has to convert the text itself.
 */
public class InvitedLogData extends BaseData {

    private String id;// 请求数据共有的id

    // 邀请登记的内容
    private String confirmDate;//认证时间
    private String visitorName;//访客姓名
    private String visitDate;//来访时间
    private String visitEndDate;//离开时间
    private String visitEmpPin;//拜访员工pin
    private String visitEmpName;//拜访员工姓名
    private String visitEmpPhone;//员工电话
    private String visitReason;//来访事由
    private String certType;//证件类型
    private String certNumber;//证件号
    private String phone;//申请人手机
    /**
     * Kept as the raw text of the JSON value rather than as a boolean, unlike isLaveHoliday in
     * LavelaveHolidayData.
     */
    private String isVisited;//是否到访
    private String appId;//公司id
    private String customerId;//客户id
    private String photoUrl;//照片存放地址
    private String cropUrl;//裁剪图地址
    private String visitorCount;//来访人数
    private String reservationType;//预约类型
    private String isFrom;//来源
    private String wxOriginalId;//微信原始id
    private String wxOpenId;//微信OpenId
    private String formId;//formId
    private String visitCode;//来访编码
    private String auditStatus;//审批状态
    private String auditStatusNe;
    /**
     * Paging values stay text: a JSON number such as 2 arrives here as the string "2" through
     * optString.
     */
    private String page;//第几页
    private String pageSize;//每页多少条
    private String filter;//筛选
    private String shortUrlKey;//短链key
    private String carPlate;//车牌号

    /**
     * BaseData's no-argument constructor runs implicitly, unlike IsSuccessData and
     * LavelaveHolidayData, which call super(obj, false). Fields are filled directly here rather
     * than in pause. A null obj leaves every field null.
     */
    public InvitedLogData(JSONObject obj) {
        if (obj != null) {
            // The has check keeps a missing key from touching the field. optString then turns
            // whatever JSON value is present into text before trimNull sees it.
            if (obj.has("id")) {
                id = trimNull(obj.optString("id"));
            }
            if (obj.has("confirmDate")) {
                confirmDate = trimNull(obj.optString("confirmDate"));
            }
            if (obj.has("visitorName")) {
                visitorName = trimNull(obj.optString("visitorName"));
            }
            if (obj.has("visitDate")) {
                visitDate = trimNull(obj.optString("visitDate"));
            }
            if (obj.has("visitEndDate")) {
                visitEndDate = trimNull(obj.optString("visitEndDate"));
            }
            if (obj.has("visitEmpPin")) {
                visitEmpPin = trimNull(obj.optString("visitEmpPin"));
            }

            if (obj.has("visitEmpPin")) {
                visitEmpPin = trimNull(obj.optString("visitEmpPin"));
            }
            if (obj.has("visitEmpName")) {
                visitEmpName = trimNull(obj.optString("visitEmpName"));
            }
            if (obj.has("visitEmpPhone")) {
                visitEmpPhone = trimNull(obj.optString("visitEmpPhone"));
            }
            if (obj.has("visitReason")) {
                visitReason = trimNull(obj.optString("visitReason"));
            }
            if (obj.has("visitReason")) {
                visitReason = trimNull(obj.optString("visitReason"));
            }
            if (obj.has("certType")) {
                certType = trimNull(obj.optString("certType"));
            }
            if (obj.has("certNumber")) {
                certNumber = trimNull(obj.optString("certNumber"));
            }
            if (obj.has("phone")) {
                phone = trimNull(obj.optString("phone"));
            }
            if (obj.has("isVisited")) {
                isVisited = trimNull(obj.optString("isVisited"));
            }
            if (obj.has("appId")) {
                appId = trimNull(obj.optString("appId"));
            }
            if (obj.has("customerId")) {
                customerId = trimNull(obj.optString("customerId"));
            }
            if (obj.has("photoUrl")) {
                photoUrl = trimNull(obj.optString("photoUrl"));
            }
            if (obj.has("cropUrl")) {
                cropUrl = trimNull(obj.optString("cropUrl"));
            }
            if (obj.has("visitorCount")) {
                visitorCount = trimNull(obj.optString("visitorCount"));
            }
            if (obj.has("reservationType")) {
                reservationType = trimNull(obj.optString("reservationType"));
            }
            if (obj.has("isFrom")) {
                isFrom = trimNull(obj.optString("isFrom"));
            }
            if (obj.has("wxOriginalId")) {
                wxOriginalId = trimNull(obj.optString("wxOriginalId"));
            }
            if (obj.has("wxOpenId")) {
                wxOpenId = trimNull(obj.optString("wxOpenId"));
            }
            if (obj.has("formId")) {
                formId = trimNull(obj.optString("formId"));
            }
            if (obj.has("visitCode")) {
                visitCode = trimNull(obj.optString("visitCode"));
            }
            if (obj.has("auditStatus")) {
                auditStatus = trimNull(obj.optString("auditStatus"));
            }
            if (obj.has("auditStatusNe")) {
                auditStatusNe = trimNull(obj.optString("auditStatusNe"));
            }
            if (obj.has("page")) {
                page = trimNull(obj.optString("page"));
            }
            if (obj.has("pageSize")) {
                pageSize = trimNull(obj.optString("pageSize"));
            }
            if (obj.has("filter")) {
                filter = trimNull(obj.optString("filter"));
            }

            if (obj.has("shortUrlKey")) {
                shortUrlKey = trimNull(obj.optString("shortUrlKey"));
            }

            // Every key follows the same has/optString/trimNull pattern. A new field needs its own
            // block here and a getter with the same "" fallback.
            if (obj.has("carPlate")) {
                carPlate = trimNull(obj.optString("carPlate"));
            }
        }
    }


    /**
     * Returned as stored, without the changeTime conversion that getVisitDate and getVisitEndDate
     * apply.
     */
    public String getConfirmDate() {
        return StringUtils.checkNull(confirmDate) ? "" : confirmDate;
    }

    /**
     * Setters bypass trimNull and accept null as is. The matching getter still substitutes ""
     * whenever checkNull flags the value.
     */
    public void setConfirmDate(String confirmDate) {
        this.confirmDate = confirmDate;
    }

    public String getId() {
        return StringUtils.checkNull(id) ? "" : id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Returns exactly what trimNull produced at construction or what the setter stored; no further
     * trimming happens here.
     */
    public String getVisitorName() {
        return StringUtils.checkNull(visitorName) ? "" : visitorName;
    }

    public void setVisitorName(String visitorName) {
        this.visitorName = visitorName;
    }

    /**
     * Not a plain read: the converted value replaces the stored one, so each later call feeds
     * changeTime its own previous output. A value set through setVisitDate is also rewritten the
     * first time this getter runs.
     */
    public String getVisitDate() {
        // The conversion runs before the empty check, so checkNull judges changeTime's result
        // rather than the raw text.
        visitDate = TimeDifferenceUtil.changeTime(visitDate);
        return StringUtils.checkNull(visitDate) ? "" : visitDate;
    }

    public void setVisitDate(String visitDate) {
        this.visitDate = visitDate;
    }

    /**
     * Same write-back as getVisitDate: after the first call the field holds the converted text,
     * not what the constructor or setter stored.
     */
    public String getVisitEndDate() {
        visitEndDate = TimeDifferenceUtil.changeTime(visitEndDate);
        return StringUtils.checkNull(visitEndDate) ? "" : visitEndDate;
    }

    public void setVisitEndDate(String visitEndDate) {
        this.visitEndDate = visitEndDate;
    }

    public String getVisitEmpPin() {
        return StringUtils.checkNull(visitEmpPin) ? "" : visitEmpPin;
    }

    public void setVisitEmpPin(String visitEmpPin) {
        this.visitEmpPin = visitEmpPin;
    }

    public String getVisitEmpName() {
        return StringUtils.checkNull(visitEmpName) ? "" : visitEmpName;
    }

    public void setVisitEmpName(String visitEmpName) {
        this.visitEmpName = visitEmpName;
    }

    public String getVisitEmpPhone() {
        return StringUtils.checkNull(visitEmpPhone) ? "" : visitEmpPhone;
    }

    public void setVisitEmpPhone(String visitEmpPhone) {
        this.visitEmpPhone = visitEmpPhone;
    }

    public String getVisitReason() {
        return StringUtils.checkNull(visitReason) ? "" : visitReason;
    }

    public void setVisitReason(String visitReason) {
        this.visitReason = visitReason;
    }

    public String getCertType() {
        return StringUtils.checkNull(certType) ? "" : certType;
    }

    public void setCertType(String certType) {
        this.certType = certType;
    }

    public String getCertNumber() {
        return StringUtils.checkNull(certNumber) ? "" : certNumber;
    }

    public void setCertNumber(String certNumber) {
        this.certNumber = certNumber;
    }

    public String getPhone() {
        return StringUtils.checkNull(phone) ? "" : phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getIsVisited() {
        return StringUtils.checkNull(isVisited) ? "" : isVisited;
    }

    public void setIsVisited(String isVisited) {
        this.isVisited = isVisited;
    }

    public String getAppId() {
        return StringUtils.checkNull(appId) ? "" : appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getCustomerId() {
        return StringUtils.checkNull(customerId) ? "" : customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getPhotoUrl() {
        return StringUtils.checkNull(photoUrl) ? "" : photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public String getCropUrl() {
        return StringUtils.checkNull(cropUrl) ? "" : cropUrl;
    }

    public void setCropUrl(String cropUrl) {
        this.cropUrl = cropUrl;
    }

    /**
     * The count comes back as text and is "" when unset, so a caller must check for the empty
     * string before parsing it.
     */
    public String getVisitorCount() {
        return StringUtils.checkNull(visitorCount) ? "" : visitorCount;
    }

    public void setVisitorCount(String visitorCount) {
        this.visitorCount = visitorCount;
    }

    public String getReservationType() {
        return StringUtils.checkNull(reservationType) ? "" : reservationType;
    }

    public void setReservationType(String reservationType) {
        this.reservationType = reservationType;
    }

    public String getIsFrom() {
        return StringUtils.checkNull(isFrom) ? "" : isFrom;
    }

    public void setIsFrom(String isFrom) {
        this.isFrom = isFrom;
    }

    public String getWxOriginalId() {
        return StringUtils.checkNull(wxOriginalId) ? "" : wxOriginalId;
    }

    public void setWxOriginalId(String wxOriginalId) {
        this.wxOriginalId = wxOriginalId;
    }

    public String getWxOpenId() {
        return StringUtils.checkNull(wxOpenId) ? "" : wxOpenId;
    }

    public void setWxOpenId(String wxOpenId) {
        this.wxOpenId = wxOpenId;
    }

    public String getFormId() {
        return StringUtils.checkNull(formId) ? "" : formId;
    }

    public void setFormId(String formId) {
        this.formId = formId;
    }

    public String getVisitCode() {
        return StringUtils.checkNull(visitCode) ? "" : visitCode;
    }

    public void setVisitCode(String visitCode) {
        this.visitCode = visitCode;
    }

    public String getAuditStatus() {
        return StringUtils.checkNull(auditStatus) ? "" : auditStatus;
    }

    public void setAuditStatus(String auditStatus) {
        this.auditStatus = auditStatus;
    }

    /**
     * Independent of getAuditStatus: each reads only its own key, so setting one leaves the other
     * unchanged.
     */
    public String getAuditStatusNe() {
        return StringUtils.checkNull(auditStatusNe) ? "" : auditStatusNe;
    }

    public void setAuditStatusNe(String auditStatusNe) {
        this.auditStatusNe = auditStatusNe;
    }

    /**
     * Returns "" rather than a default page number when unset, so a caller parsing this as an
     * integer has to handle the empty string.
     */
    public String getPage() {
        return StringUtils.checkNull(page) ? "" : page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public String getPageSize() {
        return StringUtils.checkNull(pageSize) ? "" : pageSize;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }

    public String getFilter() {
        return StringUtils.checkNull(filter) ? "" : filter;
    }

    public void setFilter(String filter) {
        this.filter = filter;
    }

    public String getShortUrlKey() {
        return StringUtils.checkNull(shortUrlKey) ? "" : shortUrlKey;
    }

    public void setShortUrlKey(String shortUrlKey) {
        this.shortUrlKey = shortUrlKey;
    }

    /**
     * Like every getter except the two visit-time ones, this only substitutes "" and never alters
     * the field.
     */
    public String getCarPlate() {
        return StringUtils.checkNull(carPlate) ? "" : carPlate;
    }

    public void setCarPlate(String carPlate) {
        this.carPlate = carPlate;
    }
}
