/*
 * Read-only summary of trip exceptions. The constructor passes the JSON to BaseData with a false
 * flag, and pause copies abnormalCount, teamCount and timeLong through trimNull when they are
 * present. There are no setters, so these values change only through pause.
 */
package com.quanetia.zkbiosecurity.campus.model;

import com.quanetia.zkbiosecurity.campus.util.StringUtils;

import org.json.JSONObject;

public class TripExceptionData extends BaseData {

    private String abnormalCount;
    private String teamCount;
    private String timeLong;

    public TripExceptionData(JSONObject jsonObject) {
        super(jsonObject,false);
    }

    public void pause(JSONObject jsonObject) {
        super.pause(jsonObject);
        if (jsonObject == null) {
            return;
        }
        if (jsonObject.has("abnormalCount")) {
            abnormalCount = trimNull(jsonObject.optString("abnormalCount"));
        }
        if (jsonObject.has("teamCount")) {
            teamCount = trimNull(jsonObject.optString("teamCount"));
        }
        if (jsonObject.has("timeLong")) {
            timeLong = trimNull(jsonObject.optString("timeLong"));
        }
    }

    /**
     * Counts are kept and returned as text, so JSON 4 gives "4". A value flagged by
     * StringUtils.checkNull becomes an empty string.
     */
    public String getAbnormalCount() {
        return StringUtils.checkNull(abnormalCount) ? "" : abnormalCount;
    }

    public String getTeamCount() {
        return StringUtils.checkNull(teamCount) ? "" : teamCount;
    }

    public String getTimeLong() {
        return StringUtils.checkNull(timeLong) ? "" : timeLong;
    }

}
