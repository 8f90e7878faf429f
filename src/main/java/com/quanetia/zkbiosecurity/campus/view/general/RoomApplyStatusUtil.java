/*
 * Maps room-application status codes "0" to "5" to localized labels, and gives an empty string for
 * any other code.
 */
package com.quanetia.zkbiosecurity.campus.view.general;

import android.content.Context;

import com.quanetia.zkbiosecurity.campus.R;

/**
 * 审核状态工具类
 */

public class RoomApplyStatusUtil {

    /**
     * Here "0" means approved and "1" means pending.
     */
    public static final String STATUS_APPROVE_PASS = "0"; // 通过

    public static final String STATUS_APPROVE_ING = "1"; // 审核中

    public static final String STATUS_APPROVE_FAIL = "2"; // 拒绝

    public static final String STATUS_APPROVE_CANCEL = "3"; // 撤销

    public static final String STATUS_APPROVE_TODO = "4"; // 待执行

    public static final String STATUS_APPROVE_DO = "5"; // 已执行


    public static String getApplyStatus(Context mContext, String status) {
        // Stays 0 when no case matches, and the return line checks for that.
        int statusRid = 0;
        // A null status throws NullPointerException, because a switch on a null String does.
        switch (status) {
            case STATUS_APPROVE_ING:
                statusRid = R.string.wait_permission;
                break;
            case STATUS_APPROVE_PASS:
                statusRid = R.string.approvepass;
                break;
            case STATUS_APPROVE_FAIL:
                statusRid = R.string.approverefuse;
                break;
            case STATUS_APPROVE_CANCEL:
                statusRid = R.string.approve_cancel;
                break;
            case STATUS_APPROVE_TODO:
                statusRid = R.string.approve_todo;
                break;
            case STATUS_APPROVE_DO:
                statusRid = R.string.approve_do;
                break;
        }
        // An unknown code such as "6" leaves statusRid at 0 and returns "" rather than looking up
        // a resource.
        return statusRid>0?mContext.getString(statusRid):"";
    }


}
