/*
 * Holds avatar and crop URLs. The constructor hands the JSON object and false to BaseData and
 * assigns nothing itself. The URL fields are set only inside the pause override.
 */
package com.quanetia.zkbiosecurity.campus.model;

import com.quanetia.zkbiosecurity.campus.util.StringUtils;

import org.json.JSONObject;

public class RegisterSaveUserPicData extends BaseData {
    private String avatarUrl;
    private String cropUrl;

    public RegisterSaveUserPicData(JSONObject obj) {
        super(obj, false);
    }

    /**
     * super.pause runs before the null check, so the base class still receives a null obj. On a
     * repeated call, keys missing from obj leave the URLs unchanged.
     */
    public void pause(JSONObject obj) {
        super.pause(obj);

        if (obj != null) {
            if (obj.has("avatarUrl")) {
                this.avatarUrl = trimNull(obj.optString("avatarUrl"));
            }
            if (obj.has("cropUrl")) {
                this.cropUrl = trimNull(obj.optString("cropUrl"));
            }
        }
    }

    public String getAvatarUrl() {
        return StringUtils.checkNull(this.avatarUrl) ? "" : this.avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getCropUrl() {
        return StringUtils.checkNull(this.cropUrl) ? "" : this.cropUrl;
    }

    public void setCropUrl(String cropUrl) {
        this.cropUrl = cropUrl;
    }

}
