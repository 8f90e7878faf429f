/*
 * Single callback that hands an org.json JSONObject to its implementer.
 */
package com.quanetia.zkbiosecurity.campus.listener;

import org.json.JSONObject;

public interface HttpListener {
    void onHttpCallBack(JSONObject json);
}
