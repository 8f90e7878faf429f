/*
 * Shows a menu of eight request forms (leave, overtime, business trip, outgoing, meeting room,
 * car, room and shuttle bus) and opens the matching apply screen when a row is tapped. initView
 * binds one row per form, then hides each row whose permission key is missing from the logged-in
 * user's app menu list. setListeners sends every row click to onClick, which maps the clicked
 * view's id to the activity class to start. The title bar's left icon acts as back.
 */
package com.quanetia.zkbiosecurity.campus.view.home.formapply;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.quanetia.zkbiosecurity.campus.R;
import com.quanetia.zkbiosecurity.campus.base.BaseActivity;
import com.quanetia.zkbiosecurity.campus.constant.DataBase;
import com.quanetia.zkbiosecurity.campus.listener.TitleBarListener;
import com.quanetia.zkbiosecurity.campus.view.home.formapply.businessapply.BusinessApplyActivity;
import com.quanetia.zkbiosecurity.campus.view.home.formapply.carapply.CarApplyActivity;
import com.quanetia.zkbiosecurity.campus.view.home.formapply.leaveapply.LeaveApplyActivity;
import com.quanetia.zkbiosecurity.campus.view.home.formapply.mettingroomapply.MeetingRoomApplyActivity;
import com.quanetia.zkbiosecurity.campus.view.home.formapply.outgoingapply.OutgoingApplyActivity;
import com.quanetia.zkbiosecurity.campus.view.home.formapply.overtimeapply.OvertimeApplyActivity;
import com.quanetia.zkbiosecurity.campus.view.home.formapply.roomapply.RoomApplyActivity;
import com.quanetia.zkbiosecurity.campus.view.home.formapply.shuttlebusapply.ShuttleBusApplyActivity;
import com.quanetia.zkbiosecurity.campus.widget.TitleBar;

import java.util.List;

/**
 * @Description: 表单申请主功能界面
 */
public class FormApplyActivity extends BaseActivity implements View.OnClickListener {

    private TitleBar mTitleBar;
    /**
     * One clickable row per form type; onClick identifies them by their layout ids, not by these
     * fields.
     */
    private LinearLayout mLeaveLl, mOvertimeLl, mBusinessLl, mOutgoingLl, mMettingRoomLl,
            mCarLl, mRoomLl, mBusLl;

    @Override
    protected int bindLayout() {
        return R.layout.activity_form_apply;
    }

    @Override
    protected void initView() {
        mTitleBar = bindView(R.id.form_apply_tb);
        // Each row must exist in activity_form_apply, because setListeners later calls methods on
        // every one of these fields.
        mLeaveLl = bindView(R.id.form_apply_leave_ll);
        mOvertimeLl = bindView(R.id.form_apply_overtime_ll);
        mBusinessLl = bindView(R.id.form_apply_business_ll);
        mOutgoingLl = bindView(R.id.form_apply_outgoing_ll);
        mMettingRoomLl = bindView(R.id.form_apply_metting_room_ll);
        mCarLl = bindView(R.id.form_apply_car_ll);
        mRoomLl = bindView(R.id.form_apply_room_ll);
        mBusLl = bindView(R.id.form_apply_bus_ll);

        // Permission keys for the logged-in user; each key below controls exactly one row.
        List<String> appMenus = DataBase.getLoginData().getAppMenus();
        // A null list skips all filtering, so every row stays visible; an empty list hides all
        // eight.
        if (appMenus != null) {
            // Rows are only ever hidden here, never shown again, so a row starts visible from the
            // layout; for example, a list holding only "app:att:leave" and "app:oa:dorm" leaves
            // just the leave and room rows.
            if (!appMenus.contains("app:att:leave")) {
                mLeaveLl.setVisibility(View.GONE);
            }

            if (!appMenus.contains("app:att:overtime")) {
                mOvertimeLl.setVisibility(View.GONE);
            }

            if (!appMenus.contains("app:att:trip")) {
                mBusinessLl.setVisibility(View.GONE);
            }

            if (!appMenus.contains("app:att:out")) {
                mOutgoingLl.setVisibility(View.GONE);
            }

            if (!appMenus.contains("app:oa:meetingRoom")) {
                mMettingRoomLl.setVisibility(View.GONE);
            }

            if (!appMenus.contains("app:oa:applyCar")) {
                mCarLl.setVisibility(View.GONE);
            }

            if (!appMenus.contains("app:oa:dorm")) {
                mRoomLl.setVisibility(View.GONE);
            }

            if (!appMenus.contains("app:oa:busBooking")) {
                mBusLl.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void initData() {
        // The title bar is filled here rather than in initView, so initView must already have
        // bound it.
        mTitleBar.setMiddleTv(getString(R.string.form_apply));
        mTitleBar.setLeftIv(R.mipmap.ic_back);
    }

    @Override
    protected void autoRefresh() {

    }

    @Override
    protected void setListeners() {
        mTitleBar.setTitleBarListener(new TitleBarListener() {
            @Override
            public void onLeftClickListener() {
                // The left icon behaves like the system back key and closes this menu.
                onBackPressed();
            }

            @Override
            public void onMiddleClickListener() {

            }

            @Override
            public void onRightClickListener() {

            }
        });

        // All eight rows share this activity as their listener, so onClick must tell them apart by
        // view id.
        mLeaveLl.setOnClickListener(this);
        mOvertimeLl.setOnClickListener(this);
        mBusinessLl.setOnClickListener(this);
        mOutgoingLl.setOnClickListener(this);
        mMettingRoomLl.setOnClickListener(this);
        mCarLl.setOnClickListener(this);
        mRoomLl.setOnClickListener(this);
        mBusLl.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each row id starts its own apply activity with no extras, so every form opens in
        // new-application mode; any other id is ignored.
        switch (v.getId()) {
            case R.id.form_apply_leave_ll:
                startActivity(new Intent(mContext, LeaveApplyActivity.class));
                break;
            case R.id.form_apply_overtime_ll:
                startActivity(new Intent(mContext, OvertimeApplyActivity.class));
                break;
            case R.id.form_apply_business_ll:
                startActivity(new Intent(mContext, BusinessApplyActivity.class));
                break;
            case R.id.form_apply_outgoing_ll:
                startActivity(new Intent(mContext, OutgoingApplyActivity.class));
                break;
            case R.id.form_apply_metting_room_ll:
                startActivity(new Intent(mContext, MeetingRoomApplyActivity.class));
                break;
            case R.id.form_apply_car_ll:
                startActivity(new Intent(mContext, CarApplyActivity.class));
                break;
            case R.id.form_apply_room_ll:
                startActivity(new Intent(mContext, RoomApplyActivity.class));
                break;
            case R.id.form_apply_bus_ll:
                startActivity(new Intent(mContext, ShuttleBusApplyActivity.class));
                break;
            default:
                break;
        }
    }
}
