/*
 * Maps the audit status codes "0" to "3" (passed, in progress, refused, cancelled) to a label and
 * a text colour.
 */
package com.quanetia.zkbiosecurity.campus.view.general;

import android.content.Context;

import com.quanetia.zkbiosecurity.campus.R;

/**
 * @Description: 公用审批结果  appColor appString
 */
public class AuditResultUtil {

    public static final String STATUS_APPROVE_PASS = "0";//审核通过
    public static final String STATUS_APPROVE_ING = "1";//审核中
    public static final String STATUS_APPROVE_FAIL = "2";//审核不通过
    public static final String STATUS_APPROVE_CANCEL = "3";//审核取消

    /**
     * 申请状态提示文案
     */
    public static String getApplyStatus(Context context, String status) {
        // Stays 0 when no case matches, so an unknown code such as "5" returns an empty string
        // instead of calling getString. A null status throws NullPointerException from the string
        // switch.
        int id = 0;
        switch (status) {    //0:审核通过，1:审核中,2:审核不通过，3:审核取消。
            case STATUS_APPROVE_PASS:
                id = R.string.approvepass;
                break;
            case STATUS_APPROVE_ING:
                id = R.string.wait_permission;
                break;
            case STATUS_APPROVE_FAIL:
                id = R.string.approverefuse;//不通过
                break;
            case STATUS_APPROVE_CANCEL:
                id = R.string.approvecancel;//取消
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
        // An unknown code leaves 0, which as an ARGB int is fully transparent; refused and
        // cancelled share red2.
        int color = 0;
        switch (status) {
            case STATUS_APPROVE_PASS://审核通过
                color = (context.getResources().getColor(R.color.app_style_color));
                break;
            case STATUS_APPROVE_ING://等待审批
                color = (context.getResources().getColor(R.color.text_gray));
                break;
            case STATUS_APPROVE_FAIL://不通过
                color = (context.getResources().getColor(R.color.red2));
                break;
            case STATUS_APPROVE_CANCEL://取消
                color = (context.getResources().getColor(R.color.red2));
                break;
        }
        return color;
    }

}
