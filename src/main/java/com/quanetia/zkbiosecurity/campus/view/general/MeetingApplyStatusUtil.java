package com.quanetia.zkbiosecurity.campus.view.general;

import android.content.Context;

import com.quanetia.zkbiosecurity.campus.R;

/**
 * 审核状态工具类
 */

public class MeetingApplyStatusUtil {

    public static final String STATUS_APPROVE_ING = "0"; //审核中

    public static final String STATUS_APPROVE_PASS = "1"; //审核通过

    public static final String STATUS_APPROVE_FAIL = "2"; //审核不通过

    public static final String STATUS_APPROVE_CANCEL = "3"; //撤销申请

    /**
     * "0", "2" and "3" get their own text. Every other value falls back to the approve-pass text.
     * Status must not be null, because a switch on a null String throws NullPointerException.
     */
    public static String getApplyStatus(Context mContext, String status) {
        int statusRid = R.string.approvepass;
        switch (status) {
            case STATUS_APPROVE_ING:
                statusRid = R.string.wait_permission;
                break;
            case STATUS_APPROVE_FAIL:
                statusRid = R.string.approverefuse;
                break;
            case STATUS_APPROVE_CANCEL:
                statusRid = R.string.cancel_apply;
                break;
        }
        return mContext.getString(statusRid);
    }

    /**
     * This uses the same fallback as getApplyStatus. Fail and cancel are both red, and every other
     * value gets the app style color. Status must not be null.
     */
    public static int getApplyColor(Context mContext, String status) {
        int statusColor = mContext.getResources().getColor(R.color.app_style_color);
        switch (status) {
            case STATUS_APPROVE_FAIL:
                statusColor = mContext.getResources().getColor(R.color.red2);
                break;
            case STATUS_APPROVE_CANCEL:
                statusColor = mContext.getResources().getColor(R.color.red2);
                break;
        }
        return statusColor;
    }
}
