/*
 * Model for one type option holding an id, a type number and a type name read from a JSON object.
 */
package com.quanetia.zkbiosecurity.campus.model;

import com.quanetia.zkbiosecurity.campus.util.StringUtils;

import org.json.JSONObject;

public class CarDetailData extends BaseData {
    private String id;
    private String typeNo;
    private String typeName;

    public String getId() {
        return StringUtils.checkNull(id) ? "" : id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * typeNo stays a string even when it looks numeric.
     */
    public String getTypeNo() {
        return StringUtils.checkNull(typeNo) ? "" : typeNo;
    }

    public void setTypeNo(String typeNo) {
        this.typeNo = typeNo;
    }

    public String getTypeName() {
        return StringUtils.checkNull(typeName) ? "" : typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    /**
     * Defined after the accessors but works like the others: present keys go through trimNull,
     * absent ones leave the field null, and the BaseData envelope stays unset.
     */
    public CarDetailData(JSONObject obj) {
        if (obj != null) {
            if (obj.has("id")) {
                this.id = trimNull(obj.optString("id"));
            }
            if (obj.has("typeNo")) {
                this.typeNo = trimNull(obj.optString("typeNo"));
            }
            if (obj.has("typeName")) {
                this.typeName = trimNull(obj.optString("typeName"));
            }
        }
    }

}
