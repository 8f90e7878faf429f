/*
 * Groups the approver and notifier entries of one JSON object into two lists. The pause override
 * rebuilds them on each call, and the getters and setters expose the lists directly.
 */
package com.quanetia.zkbiosecurity.campus.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 通知人和审批人数据
 */
public class ApproverAndNotifierData extends BaseData{
 private List<ApproverData> mApproverData;
 private List<NotifierData> mNotifierData;

 public ApproverAndNotifierData(JSONObject jsonObject){
   super(jsonObject,false);
 }
 @Override
  public void pause(JSONObject jsonObject){
   super.pause(jsonObject);
   if(mApproverData == null){
     mApproverData = new ArrayList<>();
   }else{
     mApproverData.clear();
   }
   if(mNotifierData == null){
     mNotifierData = new ArrayList<>();
   }else{
     mNotifierData.clear();
   }
   if(jsonObject!=null){
     if(jsonObject.has("approver")){
       JSONObject jsonObject1 = jsonObject.optJSONObject("approver");
       if(jsonObject1!=null){
         ApproverData approverData = new ApproverData(jsonObject1);
         mApproverData.add(approverData);
       }
     }

     if(jsonObject.has("notifier")){
       JSONObject jsonObject1 = jsonObject.optJSONObject("notifier");
       if(jsonObject1!=null){
         NotifierData notifierData = new NotifierData(jsonObject1);
         mNotifierData.add(notifierData);
       }
     }
   }
  }
  public List<ApproverData> getmApproverData() {
    return mApproverData;
  }
  public void setmApproverData(List<ApproverData> mApproverData) {
    this.mApproverData = mApproverData;
  }

  public List<NotifierData> getmNotifierData() {
    return mNotifierData;
  }
  public void setmNotifierData(List<NotifierData> mNotifierData) {
    this.mNotifierData = mNotifierData;
  }
}
