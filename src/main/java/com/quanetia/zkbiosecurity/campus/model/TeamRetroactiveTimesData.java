/*
 * Holds a retroactive-sign count plus a list of detail records parsed from a JSON object. The
 * constructor hands the object to BaseData with a false flag. pause fills the count and builds one
 * TeamRetroactiveTimesDetailData for each entry of the signDetails array.
 */
package com.quanetia.zkbiosecurity.campus.model;

import com.quanetia.zkbiosecurity.campus.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TeamRetroactiveTimesData extends BaseData {

    private String count;
    private List<TeamRetroactiveTimesDetailData> signDetails;

    public TeamRetroactiveTimesData(JSONObject jsonObject) {
        super(jsonObject,false);
    }

    public void pause(JSONObject jsonObject) {
        super.pause(jsonObject);
        // The list is replaced before the null check, so a null object still yields an empty list,
        // and each pause call discards earlier entries.
        signDetails = new ArrayList<>();
        if (jsonObject == null) {
            return;
        }
        if (jsonObject.has("count")) {
            count = trimNull(jsonObject.optString("count"));
        }
        if (jsonObject.has("signDetails")) {
            JSONArray jsonArray = jsonObject.optJSONArray("signDetails");
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    // optJSONObject gives null for an entry that is not an object, and the detail
                    // constructor then returns early. That entry is still added, with every field
                    // empty, so [{...}, 5] gives two entries.
                    JSONObject jsonObjectS = jsonArray.optJSONObject(i);
                    TeamRetroactiveTimesDetailData data = new TeamRetroactiveTimesDetailData(jsonObjectS);
                    signDetails.add(data);
                }
            }
        }
    }

    public String getCount() {
        return StringUtils.checkNull(count) ? "" : count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public List<TeamRetroactiveTimesDetailData> getSignDetails() {
        return signDetails;
    }

    public void setSignDetails(List<TeamRetroactiveTimesDetailData> signDetails) {
        this.signDetails = signDetails;
    }
}
