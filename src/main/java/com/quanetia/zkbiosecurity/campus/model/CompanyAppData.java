/*
 * Wraps a JSON array of application entries. The BaseData constructor is given the array flag, and
 * the overridden pause(JSONArray) turns each element into an inner AppData held in datas.
 */
package com.quanetia.zkbiosecurity.campus.model;

import com.quanetia.zkbiosecurity.campus.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CompanyAppData extends BaseData {
    /**
     * This stays null until pause runs.
     */
    private List<AppData> datas;

    public CompanyAppData(JSONObject jsonObject) {
        super(jsonObject, true);
    }

    @Override
    public void pause(JSONArray jsonArray) {
        super.pause(jsonArray);
        // The list object is created once and then cleared on later calls, so a reference obtained
        // earlier from getDatas sees the refilled contents.
        if (this.datas == null) {
            this.datas = new ArrayList<>();
        } else {
            datas.clear();
        }
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                AppData data = new AppData(jsonObject);
                datas.add(data);
            }
        }
    }

    public List<AppData> getDatas() {
        return datas;
    }

    public void setDatas(List<AppData> datas) {
        this.datas = datas;
    }


    /**
     * AppData is a non-static inner class, so every instance needs an enclosing CompanyAppData to
     * be created.
     */
    public class AppData extends BaseData {
        private String appId;
        private String appName;

        public AppData(JSONObject jsonObject) {
            if (jsonObject != null) {
                if (jsonObject.has("appId"))
                    this.appId = trimNull(jsonObject.optString("appId"));

                if (jsonObject.has("appName"))
                    this.appName = trimNull(jsonObject.optString("appName"));
            }
        }

        public String getAppId() {
            return StringUtils.checkNull(appId) ? "" : appId;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public String getAppName() {
            return StringUtils.checkNull(appName) ? "" : appName;
        }

        public void setAppName(String appName) {
            this.appName = appName;
        }
    }
}
