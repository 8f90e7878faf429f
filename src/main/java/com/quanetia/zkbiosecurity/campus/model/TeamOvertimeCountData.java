/*
 * Holds a team overtime summary made of three text values read from a JSON object. The constructor
 * passes jo to BaseData's two-argument constructor, and the keys themselves are read in the pause
 * override, which sets each field only when its key is present. Getters return "" whenever
 * StringUtils.checkNull is true.
 */
package com.quanetia.zkbiosecurity.campus.model;

import com.quanetia.zkbiosecurity.campus.util.StringUtils;

import org.json.JSONObject;

public class TeamOvertimeCountData extends BaseData {
    private String abnormalCount;
    private String teamCount;
    private String timeLong;

    public TeamOvertimeCountData(JSONObject jo) {
        super(jo, false);
    }

    /**
     * Does not call super.pause, so only these three keys are read from jo; a null jo leaves the
     * fields as they were.
     */
    @Override
    public void pause(JSONObject jo) {

        if (jo != null) {
            if(jo.has("abnormalCount")){
                abnormalCount = trimNull(jo.optString("abnormalCount"));
            }
            if(jo.has("teamCount")){
                teamCount = trimNull(jo.optString("teamCount"));
            }
            if(jo.has("timeLong")){
                timeLong = trimNull(jo.optString("timeLong"));
            }
        }
    }

    public String getAbnormalCount() {
        return StringUtils.checkNull(abnormalCount) ? "" : abnormalCount;
    }

    public void setAbnormalCount(String abnormalCount) {
        this.abnormalCount = abnormalCount;
    }

    public String getTeamCount() {
        return StringUtils.checkNull(teamCount) ? "" : teamCount;
    }

    public void setTeamCount(String teamCount) {
        this.teamCount = teamCount;
    }

    public String getTimeLong() {
        return StringUtils.checkNull(timeLong) ? "" : timeLong;
    }

    public void setTimeLong(String timeLong) {
        this.timeLong = timeLong;
    }
}
