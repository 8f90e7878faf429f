/*
 * Describes one meal type by its id, name and limit, read in the constructor from a JSON object.
 * It also keeps a selection flag that is never read from JSON and starts false.
 */
package com.quanetia.zkbiosecurity.campus.model;

import com.quanetia.zkbiosecurity.campus.util.StringUtils;

import org.json.JSONObject;

public class MealTypeData extends BaseData {
    private String mealTypeId;                             // 餐类id
    private String mealTypeName;                           // 餐类名字
    private String mealTypeLimit;
    private boolean isSelected;

    /**
     * Relies on BaseData's no-argument constructor and parses here instead of overriding pause. A
     * null object or missing keys leave the fields null until a setter runs.
     */
    public MealTypeData(JSONObject responseObject) {
        if(responseObject != null){
            if(responseObject.has("mealTypeId")){
                this.mealTypeId = trimNull(responseObject.optString("mealTypeId"));
            }
            if(responseObject.has("mealTypeName")){
                this.mealTypeName = trimNull(responseObject.optString("mealTypeName"));
            }
            if(responseObject.has("mealTypeLimit")){
                // The limit is kept as text and not parsed to a number, so its format is whatever
                // the response sends.
                this.mealTypeLimit = trimNull(responseObject.optString("mealTypeLimit"));
            }
        }
    }

    public String getMealTypeId() {
        return StringUtils.checkNull(mealTypeId) ? "" :mealTypeId;
    }

    public void setMealTypeId(String mealTypeId) {
        this.mealTypeId = mealTypeId;
    }

    public String getMealTypeName() {
        return StringUtils.checkNull(mealTypeName) ? "" :mealTypeName;
    }

    public void setMealTypeName(String mealTypeName) {
        this.mealTypeName = mealTypeName;
    }

    public String getMealTypeLimit() {
        return StringUtils.checkNull(mealTypeLimit) ? "" :mealTypeLimit;
    }

    public void setMealTypeLimit(String mealTypeLimit) {
        this.mealTypeLimit = mealTypeLimit;
    }

    /**
     * Selection is client-side state only; neither the constructor nor any JSON key changes it.
     */
    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
