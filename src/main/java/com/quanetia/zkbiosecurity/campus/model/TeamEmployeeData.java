/*
 * Builds one team member's attendance row from a JSON object by copying seven plain keys into
 * String fields, each only when present. When cardValidData is present it is also split into up to
 * three start/end pairs, which are stored in cardTimeData. Getters for the plain fields return ""
 * whenever StringUtils.checkNull is true. The two array getters return the arrays themselves, so a
 * caller that writes into them changes this object.
 */
package com.quanetia.zkbiosecurity.campus.model;

import com.quanetia.zkbiosecurity.campus.util.StringUtils;

import org.json.JSONObject;

public class TeamEmployeeData extends  BaseData {
    private String customerId;
    private String personName;
    private String personPin;
    private String positionName;
    private String avatarUrl;
    private String shiftName;
    private String attResultType;
    private String cardValidData;
    /**
     * The six slots hold three start/end pairs in order: slots 0-1 come from the first segment of
     * cardValidData, 2-3 from the second and 4-5 from the third; any slot whose segment is missing
     * or empty stays null.
     */
    private String[] cardTimeData = new String[6];
    /**
     * The constructor never writes to this array, so it holds two nulls unless setCardTimeData2
     * replaces it.
     */
    private String[] cardTimeData2 = new String[2];


    public TeamEmployeeData(JSONObject jo) {
        if (jo != null) {
            if(jo.has("customerId")){
                customerId = trimNull(jo.optString("customerId"));
            }
            if(jo.has("personName")){
                personName = trimNull(jo.optString("personName"));
            }
            if(jo.has("personPin")){
                personPin = trimNull(jo.optString("personPin"));
            }
            if(jo.has("positionName")){
                positionName = trimNull(jo.optString("positionName"));
            }
            if(jo.has("avatarUrl")){
                avatarUrl = trimNull(jo.optString("avatarUrl"));
            }
            if(jo.has("shiftName")){
                shiftName = trimNull(jo.optString("shiftName"));
            }
            if(jo.has("attResultType")){
                attResultType = trimNull(jo.optString("attResultType"));
            }
            if(jo.has("cardValidData")){
                cardValidData = trimNull(jo.optString("cardValidData"));
                String[] strArr;
                // The comma takes precedence over the semicolon, so a value holding both is split
                // only on commas. A value holding neither is treated as a single segment.
                if(cardValidData.contains(",")){
                    strArr = cardValidData.split(",");
                }else if(cardValidData.contains(";")){
                    strArr = cardValidData.split(";");
                }else{
                    strArr = new String[]{cardValidData};
                }
                for (int i = 0; i < strArr.length; i++) {
                    String one = strArr[i];
                    // Empty segments, such as the middle one of "a,,b", are skipped but still use
                    // up their index, so "b" fills slots 4-5, not 2-3.
                    if(!"".equals(one)){
                        // The brackets become "|" markers so that a blank side can be detected.
                        // "[08:00-12:00]" becomes "|08:00-12:00|" and splits on "-" into "|08:00"
                        // and "12:00|", while "[-12:00]" yields a bare "|" as its first part. Each
                        // non-empty segment needs a "-" so that strArr1 has a second element.
                        String two = one.replace("[","|").replace("]","|");
                        String[] strArr1 = two.split("-");
                        if (i==0){
                            // A part consisting only of the marker means that side was blank, and
                            // it is stored as "-". Otherwise the markers are stripped, so "|08:00"
                            // becomes "08:00".
                            String arr = "|".equals(strArr1[0])?"-":strArr1[0].replace("|","");
                            cardTimeData[0] = arr;
                            arr = "|".equals(strArr1[1])?"-":strArr1[1].replace("|","");
                            cardTimeData[1] = arr;
                        }else if (i == 1){
                            String arr2 = "|".equals(strArr1[0])?"-":strArr1[0].replace("|","");
                            cardTimeData[2] = arr2;

                            arr2 = "|".equals(strArr1[1])?"-":strArr1[1].replace("|","");
                            cardTimeData[3] = arr2;
                        }else if (i == 2){
                            String arr3 = "|".equals(strArr1[0])?"-":strArr1[0].replace("|","");
                            cardTimeData[4] = arr3;

                            arr3 = "|".equals(strArr1[1])?"-":strArr1[1].replace("|","");
                            cardTimeData[5] = arr3;
                        }

                    }
                }
            }
        }
    }

    public String getAttResultType() {
        return StringUtils.checkNull(attResultType)?"": attResultType;
    }

    public void setAttResultType(String attResultType) {
        this.attResultType = attResultType;
    }

    public String getCustomerId() {
        return StringUtils.checkNull(customerId) ? "" : customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getPersonName() {
        return StringUtils.checkNull(personName) ? "" : personName;
    }

    public void setPersonName(String personName) {
        this.personName = personName;
    }

    public String getPersonPin() {
        return StringUtils.checkNull(personPin) ? "" : personPin;
    }

    public void setPersonPin(String personPin) {
        this.personPin = personPin;
    }

    public String getPositionName() {
        return StringUtils.checkNull(positionName) ? "" : positionName;
    }

    public void setPositionName(String positionName) {
        this.positionName = positionName;
    }

    public String getAvatarUrl() {
        return StringUtils.checkNull(avatarUrl)?"":avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getShiftName() {
        return StringUtils.checkNull(shiftName)?"":shiftName;
    }

    public void setShiftName(String shiftName) {
        this.shiftName = shiftName;
    }

    public String getCardValidData() {
        return StringUtils.checkNull(cardValidData)?"": cardValidData;
    }

    public void setCardValidData(String cardValidData) {
        this.cardValidData = cardValidData;
    }

    /**
     * Returns the stored array itself. Its null slots mark pairs that no segment reached.
     */
    public String[] getCardTimeData() {
        return cardTimeData;
    }

    public void setCardTimeData(String[] cardTimeData) {
        this.cardTimeData = cardTimeData;
    }

    public String[] getCardTimeData2() {
        return cardTimeData2;
    }

    public void setCardTimeData2(String[] cardTimeData2) {
        this.cardTimeData2 = cardTimeData2;
    }
}
