/*
 * Carries three parking-lot settings read from a JSON response, two flags and a mode string. pause
 * fills them after the BaseData version runs, changing each field only when its key is present.
 */
package com.quanetia.zkbiosecurity.campus.model;

import com.quanetia.zkbiosecurity.campus.util.StringUtils;

import org.json.JSONObject;

public class LotModelData extends BaseData {
    private boolean fixedFeeScale;                  // 是否允许设置固定计费
    private String parkingLotModel;                 // 车场模式
    private boolean showParkingLot;                 // 多车场标识前端控制

    public LotModelData(JSONObject responseObject) {
        super(responseObject, false);
    }

    @Override
    public void pause(JSONObject responseObject) {
        super.pause(responseObject);
        if(responseObject != null){
            // optBoolean yields false for a value that is neither a boolean nor the text true or
            // false, so such a value clears the flag.
            if(responseObject.has("fixedFeeScale")){
                fixedFeeScale = responseObject.optBoolean("fixedFeeScale");
            }
            if(responseObject.has("parkingLotModel")){
                // Unlike the strings in the other models, the mode string is stored without
                // trimNull; getParkingLotModel turns a value that checkNull flags into an empty
                // string.
                parkingLotModel = responseObject.optString("parkingLotModel");
            }
            if(responseObject.has("showParkingLot")){
                showParkingLot = responseObject.optBoolean("showParkingLot");
            }
        }
    }

    public boolean isFixedFeeScale() {
        return fixedFeeScale;
    }

    public void setFixedFeeScale(boolean fixedFeeScale) {
        this.fixedFeeScale = fixedFeeScale;
    }

    public String getParkingLotModel() {
        return StringUtils.checkNull(parkingLotModel) ? "" : parkingLotModel;
    }

    public void setParkingLotModel(String parkingLotModel) {
        this.parkingLotModel = parkingLotModel;
    }

    public boolean isShowParkingLot() {
        return showParkingLot;
    }

    public void setShowParkingLot(boolean showParkingLot) {
        this.showParkingLot = showParkingLot;
    }
}
