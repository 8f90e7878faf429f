/*
 * Carries the values of a meal order, set either through the constructor or through setters, and
 * implements Serializable so it can be serialized as a whole. It does not read JSON and does not
 * extend BaseData.
 */
package com.quanetia.zkbiosecurity.campus.model;

import com.quanetia.zkbiosecurity.campus.util.StringUtils;

import java.io.Serializable;
import java.util.List;

/**
 * For Java serialization to succeed, the ProductData elements in productList must themselves be
 * Serializable.
 */
public class ConfirmOrderData implements Serializable {
    private String diningHallId;
    private String mealTypeId;
    private String personId;
    private List<ProductData> productList;
    private String totalPrice;
    private String useTime;

    /**
     * The arguments are stored exactly as given. The product list is kept by reference, so later
     * changes made by the caller show through getProductList.
     */
    public ConfirmOrderData(String diningHallId, String mealTypeId, String personId, List<ProductData> productList, String totalPrice, String useTime) {
        this.diningHallId = diningHallId;
        this.mealTypeId = mealTypeId;
        this.personId = personId;
        this.productList = productList;
        this.totalPrice = totalPrice;
        this.useTime = useTime;
    }

    /**
     * With the no-argument constructor, every field stays null. The string getters then return
     * empty strings, but getProductList returns null.
     */
    public ConfirmOrderData() {

    }


    public String getDiningHallId() {
        return StringUtils.checkNull(diningHallId) ? "" : diningHallId;
    }

    public void setDiningHallId(String diningHallId) {
        this.diningHallId = diningHallId;
    }

    public String getMealTypeId() {
        return StringUtils.checkNull(mealTypeId) ? "" : mealTypeId;
    }

    public void setMealTypeId(String mealTypeId) {
        this.mealTypeId = mealTypeId;
    }

    public String getPersonId() {
        return StringUtils.checkNull(personId) ? "" : personId;
    }

    public void setPersonId(String personId) {
        this.personId = personId;
    }

    public List<ProductData> getProductList() {
        return productList;
    }

    public void setProductList(List<ProductData> productList) {
        this.productList = productList;
    }

    public String getTotalPrice() {
        // The price is a string, so any arithmetic on it needs a parse step in the caller.
        return StringUtils.checkNull(totalPrice) ? "" : totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public String getUseTime() {
        return StringUtils.checkNull(useTime) ? "" : useTime;
    }

    public void setUseTime(String useTime) {
        this.useTime = useTime;
    }
}
