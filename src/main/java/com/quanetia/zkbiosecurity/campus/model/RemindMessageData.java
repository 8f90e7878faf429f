/*
 * Adds nothing to MessageData; the constructor passes the JSON object straight to it.
 */
package com.quanetia.zkbiosecurity.campus.model;

import org.json.JSONObject;

public class RemindMessageData extends MessageData {

    public RemindMessageData(JSONObject byObj) {
        super(byObj);
    }
}
