/*
 * Wraps one string whose getter returns an empty string when StringUtils.checkNull flags the
 * stored value.
 */
package com.quanetia.zkbiosecurity.campus.model;

import com.quanetia.zkbiosecurity.campus.util.StringUtils;

public class ParticipantsData extends BaseData {
    String mString;

    public String getString() {
        return StringUtils.checkNull(mString)?"":mString;
    }

    public void setString(String string) {
        mString = string;
    }
}
