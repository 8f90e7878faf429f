/*
 * Model with no fields of its own; the constructor ignores its JSON argument.
 */
package com.quanetia.zkbiosecurity.campus.model;

import org.json.JSONObject;

public class VideoListData extends BaseData {

    public VideoListData(JSONObject jsonObject) {
    }

}
