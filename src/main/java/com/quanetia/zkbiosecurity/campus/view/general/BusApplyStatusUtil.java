/*
 * Turns status codes into a label and a colour for outing requests. getApplyStatus and
 * getApplyColor read one set of codes, "0" to "4" and "6" to "10", while getAuditStatus reads a
 * separate audit set, "0" to "3". The two sets overlap, so a caller must pick the method that
 * matches where the code came from: "0" reads as awaiting approval from getApplyStatus but as
 * approved from getAuditStatus. Unknown codes give an empty string or a colour of 0.
 */
package com.quanetia.zkbiosecurity.campus.view.general;

import android.content.Context;

import com.quanetia.zkbiosecurity.campus.R;

/**
 * @Description: 公务外出申请状态
 */
public class BusApplyStatusUtil {

    /**
     * The codes are strings because the switches below compare them by String equality; no
     * constant uses "5".
     */
    public static final String STATUS_APPROVE_ING = "0";//外出待审批
    public static final String STATUS_APPROVE_PASS = "1";//外出已审批
    public static final String STATUS_APPROVE_FAIL = "2";//外出拒绝
    public static final String STATUS_APPROVE_CANCEL = "3";//外出取消
    public static final String STATUS_APPROVE_UNDO = "4";//外出未回
    public static final String STATUS_APPROVE_TODO = "8";//外出已回待审批
    public static final String STATUS_APPROVE_DO = "9";//外出已回
    public static final String STATUS_APPROVE_RETURN = "7";//回归待审批
    public static final String STATUS_APPROVE_RETURN_CONFIRM = "6";//回归通过
    public static final String STATUS_APPROVE_RETURN_NO = "10";//回归不通过

    /**
     * 申请状态提示文案
     */
    public static String getApplyStatus(Context context, String status) {
        // Stays 0 when no case matches, for example for status "5", and the check below then
        // returns "" instead of looking up a resource.
        int id = 0;
        switch (status) {
            case STATUS_APPROVE_ING:
                id = R.string.wait_permission;
                break;
            case STATUS_APPROVE_PASS:
                id = R.string.approvepass;
                break;
            case STATUS_APPROVE_FAIL:
                id = R.string.approverefuse;
                break;
            case STATUS_APPROVE_CANCEL:
                id = R.string.approve_cancel;
                break;
            case STATUS_APPROVE_UNDO:
                id = R.string.approve_undo;
                break;
            case STATUS_APPROVE_RETURN:
                id = R.string.approve_return;
                break;
            case STATUS_APPROVE_RETURN_CONFIRM:
                id = R.string.approve_return_confirm;
                break;
            case STATUS_APPROVE_RETURN_NO:
                id = R.string.approve_return_no;
                break;
            case STATUS_APPROVE_DO:
                id = R.string.approve_do;
                break;
            case STATUS_APPROVE_TODO:
                id = R.string.approve_todo;
                break;
        }
        if (id > 0) {
            return context.getString(id);
        }
        return "";
    }

    /**
     * 申请状态提示文案颜色
     */
    public static int getApplyColor(Context context, String status) {
        // red2 marks the refused, cancelled, not-returned and return-refused codes ("2", "3", "4",
        // "10"); every other known code uses blue_middle, and an unknown code returns 0.
        int color = 0;
        switch (status) {
            case STATUS_APPROVE_ING:
                color = (context.getResources().getColor(R.color.blue_middle));
                break;
            case STATUS_APPROVE_PASS:
                color = (context.getResources().getColor(R.color.blue_middle));
                break;
            case STATUS_APPROVE_FAIL:
                color = (context.getResources().getColor(R.color.red2));
                break;
            case STATUS_APPROVE_CANCEL:
                color = (context.getResources().getColor(R.color.red2));
                break;
            case STATUS_APPROVE_UNDO:
                color = (context.getResources().getColor(R.color.red2));
                break;
            case STATUS_APPROVE_TODO:
                color = (context.getResources().getColor(R.color.blue_middle));
                break;
            case STATUS_APPROVE_DO:
                color = (context.getResources().getColor(R.color.blue_middle));
                break;
            case STATUS_APPROVE_RETURN:
                color = (context.getResources().getColor(R.color.blue_middle));
                break;
            case STATUS_APPROVE_RETURN_CONFIRM:
                color = (context.getResources().getColor(R.color.blue_middle));
                break;
            case STATUS_APPROVE_RETURN_NO:
                color = (context.getResources().getColor(R.color.red2));
                break;
        }
        return color;
    }





    /**
     * These audit codes reuse the digits of the outing codes with different meanings: "1" here
     * means in progress, while STATUS_APPROVE_PASS is also "1".
     */
    public static final String AUDIT_STATUS_APPROVE_PASS = "0";//审核通过
    public static final String AUDIT_STATUS_APPROVE_ING = "1";//审核中
    public static final String AUDIT_STATUS_APPROVE_FAIL = "2";//审核不通过
    public static final String AUDIT_STATUS_APPROVE_CANCEL = "3";//审核取消

    /**
     * 审核通过提示文案
     */
    public static String getAuditStatus(Context context, String status) {
        // Works like getApplyStatus but over the four audit codes only; anything else, including
        // outing codes such as "4", yields "".
        int id = 0;
        switch (status) {    //0:审核通过，1:审核中,2:审核不通过，3:审核取消。
            case AUDIT_STATUS_APPROVE_PASS:
                id = R.string.approvepass;
                break;
            case AUDIT_STATUS_APPROVE_ING:
                id = R.string.wait_permission;
                break;
            case AUDIT_STATUS_APPROVE_FAIL:
                id = R.string.approverefuse;//不通过
                break;
            case AUDIT_STATUS_APPROVE_CANCEL:
                id = R.string.approve_cancel;//取消
                break;
        }
        if (id > 0) {
            return context.getString(id);
        }
        return "";
    }
}
