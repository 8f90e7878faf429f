/*
 * Passes obj to BaseData's two-argument constructor; the pause override is empty.
 */
package com.quanetia.zkbiosecurity.campus.model;

import org.json.JSONObject;

public class IsSuccessData extends BaseData {

    public IsSuccessData(JSONObject obj) {
        super(obj, false);
    }

    @Override
    public void pause(JSONObject obj) {
    }
}
