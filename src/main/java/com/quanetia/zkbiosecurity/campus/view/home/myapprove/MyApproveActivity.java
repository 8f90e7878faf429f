/*
 * Shows a menu of approval categories and sends each tapped row to its approval screen, gated by
 * permission codes in the logged-in user's app menu list. initView binds the title bar and nine
 * rows, then hides each row whose code is missing from DataBase.getLoginData().getAppMenus().
 * initData and setListeners use the views bound in initView, so initView must run before them.
 * onClick checks the same code again before starting the matching activity, and shows a short
 * permission toast if the code is missing. The menu list is read again from DataBase at each
 * check; it is never cached here.
 */
package com.quanetia.zkbiosecurity.campus.view.home.myapprove;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.quanetia.zkbiosecurity.campus.R;
import com.quanetia.zkbiosecurity.campus.base.BaseActivity;
import com.quanetia.zkbiosecurity.campus.constant.DataBase;
import com.quanetia.zkbiosecurity.campus.listener.TitleBarListener;
import com.quanetia.zkbiosecurity.campus.util.ToastUtil;
import com.quanetia.zkbiosecurity.campus.view.ComingSoonActivity;
import com.quanetia.zkbiosecurity.campus.view.home.myapprove.approveabsent.ApproveAbsentActivity;
import com.quanetia.zkbiosecurity.campus.view.home.myapprove.approvebus.ApproveBusActivity;
import com.quanetia.zkbiosecurity.campus.view.home.myapprove.approvebusiness.ApproveBusinessActivity;
import com.quanetia.zkbiosecurity.campus.view.home.myapprove.approvemeeting.ApproveMeetingActivity;
import com.quanetia.zkbiosecurity.campus.view.home.myapprove.approveoutgoing.ApproveOutgoingActivity;
import com.quanetia.zkbiosecurity.campus.view.home.myapprove.approveovertime.ApproveOvertimeActivity;
import com.quanetia.zkbiosecurity.campus.view.home.myapprove.approveretroactive.ApproveRetroactiveActivity;
import com.quanetia.zkbiosecurity.campus.view.home.myapprove.approveroom.ApproveRoomActivity;
import com.quanetia.zkbiosecurity.campus.view.home.myapprove.approvevisitor.ApproveVisitorActivity;
import com.quanetia.zkbiosecurity.campus.widget.TitleBar;

/**
 * My approve activity.
 *
 */
public class MyApproveActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Title bar whose left icon acts as back; the middle and right callbacks are left empty.
     */
    private TitleBar mTitleBar;
    /**
     * Each row below is bound in initView, hidden there when its permission code is absent, and
     * told apart by view id in onClick.
     */
    private LinearLayout mApproveAbsentLl;
    private LinearLayout mApproveOvertimeLl;
    private LinearLayout mApproveOutgoingLl;
    private LinearLayout mApproveRetroactiveLl;
    private LinearLayout mApproveMeetingLl;
    private LinearLayout mApproveVisitorLl;
    /**
     * Gated by app:oa:myApplyCarAppro and opens ApproveBusActivity.
     */
    private LinearLayout mApproveCarLl;
    /**
     * Gated by app:oa:myDormAppro and opens ApproveRoomActivity.
     */
    private LinearLayout mApproveRoomLl;
    /**
     * Gated by app:att:myTripAppro and opens ApproveBusinessActivity.
     */
    private LinearLayout mApproveBusinessLl;


    @Override
    protected int bindLayout() {
        // The layout must contain every id that initView binds; a missing id leaves its field
        // null, and the later setVisibility or setOnClickListener call would fail.
        return R.layout.activity_my_approve;
    }

    @Override
    protected void autoRefresh() {

    }

    @Override
    protected void initView() {
        mTitleBar = bindView(R.id.my_approve_tb);
        mApproveAbsentLl = bindView(R.id.my_approve_absent_ll);
        mApproveOvertimeLl = bindView(R.id.my_approve_overtime_ll);
        mApproveOutgoingLl = bindView(R.id.my_approve_outgoing_ll);
        mApproveRetroactiveLl = bindView(R.id.my_approve_retroactive_ll);
        mApproveMeetingLl = bindView(R.id.my_approve_meeting_ll);
        mApproveVisitorLl = bindView(R.id.my_approve_visitor_ll);
        mApproveCarLl = bindView(R.id.my_approve_car_ll);
        mApproveRoomLl = bindView(R.id.my_approve_room_ll);
        mApproveBusinessLl = bindView(R.id.my_approve_business_ll);


        // When the menu list is null, no row is hidden and all nine stay visible; tapping any of
        // them still fails the check in onClick and only shows the permission toast.
        if(DataBase.getLoginData().getAppMenus() != null) {
            // Each check hides one row when its code is absent. The code for each row must match
            // the code its onClick case checks, or a visible row would only toast when tapped.
            if(!DataBase.getLoginData().getAppMenus().contains("app:att:myLeaveAppro")) {
                mApproveAbsentLl.setVisibility(View.GONE);
            }
            if(!DataBase.getLoginData().getAppMenus().contains("app:att:myOvertimeAppro")) {
                mApproveOvertimeLl.setVisibility(View.GONE);
            }
            if(!DataBase.getLoginData().getAppMenus().contains("app:att:myOutAppro")) {
                mApproveOutgoingLl.setVisibility(View.GONE);
            }
            if(!DataBase.getLoginData().getAppMenus().contains("app:att:mySignAppro")) {
                mApproveRetroactiveLl.setVisibility(View.GONE);
            }
            if(!DataBase.getLoginData().getAppMenus().contains("app:oa:myMeetingRoomAppro")) {
                mApproveMeetingLl.setVisibility(View.GONE);
            }
            if(!DataBase.getLoginData().getAppMenus().contains("app:oa:myApplyCarAppro")) {
                mApproveCarLl.setVisibility(View.GONE);
            }
            if(!DataBase.getLoginData().getAppMenus().contains("app:vis:myReservationAppro")) {
                mApproveVisitorLl.setVisibility(View.GONE);
            }
            if(!DataBase.getLoginData().getAppMenus().contains("app:att:myTripAppro")) {
                mApproveBusinessLl.setVisibility(View.GONE);
            }
            if(!DataBase.getLoginData().getAppMenus().contains("app:oa:myDormAppro")) {
                mApproveRoomLl.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void initData() {
        // Runs after initView because it uses the bound title bar.
        mTitleBar.setMiddleTv(getString(R.string.my_approve));
        mTitleBar.setLeftIv(R.mipmap.ic_back);
    }

    @Override
    protected void setListeners() {
        mTitleBar.setTitleBarListener(new TitleBarListener() {
            @Override
            public void onLeftClickListener() {
                // Delegates to the normal back handling, so the left icon behaves like the system
                // back key.
                onBackPressed();
            }

            @Override
            public void onMiddleClickListener() {

            }

            @Override
            public void onRightClickListener() {

            }
        });

        // All nine rows share the single onClick below, which distinguishes them by view id.
        mApproveAbsentLl.setOnClickListener(this);
        mApproveMeetingLl.setOnClickListener(this);
        mApproveOvertimeLl.setOnClickListener(this);
        mApproveOutgoingLl.setOnClickListener(this);
        mApproveRetroactiveLl.setOnClickListener(this);
        mApproveVisitorLl.setOnClickListener(this);
        mApproveCarLl.setOnClickListener(this);
        mApproveRoomLl.setOnClickListener(this);
        mApproveBusinessLl.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // Each case repeats the null and contains check from initView, so a row opens its screen
        // only if the menu list holds its code at the moment of the tap. For example, a visible
        // row tapped while getAppMenus() returns null shows the toast and opens nothing.
        switch (v.getId()) {
            case R.id.my_approve_absent_ll:
                if(DataBase.getLoginData().getAppMenus() != null && DataBase.getLoginData().getAppMenus().contains("app:att:myLeaveAppro")){
                    startActivity(new Intent(this, ApproveAbsentActivity.class));
                } else {
                    // Same permission message for every denied row.
                    ToastUtil.showShort(getString(R.string.you_did_not_had_permission));
                }
                break;
            // The business row is gated by the trip code, not by a business-named code.
            case R.id.my_approve_business_ll:
                if(DataBase.getLoginData().getAppMenus() != null && DataBase.getLoginData().getAppMenus().contains("app:att:myTripAppro")){
                    startActivity(new Intent(this, ApproveBusinessActivity.class));
                } else {
                    ToastUtil.showShort(getString(R.string.you_did_not_had_permission));
                }
                break;
            // The car row starts ApproveBusActivity.
            case R.id.my_approve_car_ll:
                if(DataBase.getLoginData().getAppMenus() != null && DataBase.getLoginData().getAppMenus().contains("app:oa:myApplyCarAppro")){
                    startActivity(new Intent(this, ApproveBusActivity.class));
                } else {
                    ToastUtil.showShort(getString(R.string.you_did_not_had_permission));
                }
                break;
            case R.id.my_approve_meeting_ll:
                if(DataBase.getLoginData().getAppMenus() != null && DataBase.getLoginData().getAppMenus().contains("app:oa:myMeetingRoomAppro")){
                    startActivity(new Intent(this, ApproveMeetingActivity.class));
                } else {
                    ToastUtil.showShort(getString(R.string.you_did_not_had_permission));
                }
                break;
            case R.id.my_approve_outgoing_ll:
                if(DataBase.getLoginData().getAppMenus() != null && DataBase.getLoginData().getAppMenus().contains("app:att:myOutAppro")){
                    startActivity(new Intent(this, ApproveOutgoingActivity.class));
                } else {
                    ToastUtil.showShort(getString(R.string.you_did_not_had_permission));
                }
                break;
            case R.id.my_approve_overtime_ll:
                if(DataBase.getLoginData().getAppMenus() != null && DataBase.getLoginData().getAppMenus().contains("app:att:myOvertimeAppro")){
                    startActivity(new Intent(this, ApproveOvertimeActivity.class));
                } else {
                    ToastUtil.showShort(getString(R.string.you_did_not_had_permission));
                }
                break;
            case R.id.my_approve_retroactive_ll:
                if(DataBase.getLoginData().getAppMenus() != null && DataBase.getLoginData().getAppMenus().contains("app:att:mySignAppro")){
                    startActivity(new Intent(this, ApproveRetroactiveActivity.class));
                } else {
                    ToastUtil.showShort(getString(R.string.you_did_not_had_permission));
                }
                break;
            // The room row is gated by the dorm code.
            case R.id.my_approve_room_ll:
                if(DataBase.getLoginData().getAppMenus() != null && DataBase.getLoginData().getAppMenus().contains("app:oa:myDormAppro")){
                    startActivity(new Intent(this, ApproveRoomActivity.class));
                } else {
                    ToastUtil.showShort(getString(R.string.you_did_not_had_permission));
                }
                break;
            case R.id.my_approve_visitor_ll:
                if(DataBase.getLoginData().getAppMenus() != null && DataBase.getLoginData().getAppMenus().contains("app:vis:myReservationAppro")){
                    startActivity(new Intent(this, ApproveVisitorActivity.class));
                } else {
                    ToastUtil.showShort(getString(R.string.you_did_not_had_permission));
                }
                break;
            default:
                startActivity(new Intent(mContext, ComingSoonActivity.class));
                break;
        }
    }
}
