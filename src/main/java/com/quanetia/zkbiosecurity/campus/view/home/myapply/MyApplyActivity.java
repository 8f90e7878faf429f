/*
 * Shows a menu of application types and opens the matching screen when a row is tapped. initView
 * binds nine rows and hides each one whose permission key is missing from the logged-in user's app
 * menu data. If that data is null, every row stays visible. setListeners wires the back button and
 * sends every row tap to onClick, which maps the row id to the activity to start.
 */
package com.quanetia.zkbiosecurity.campus.view.home.myapply;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.quanetia.zkbiosecurity.campus.R;
import com.quanetia.zkbiosecurity.campus.base.BaseActivity;
import com.quanetia.zkbiosecurity.campus.constant.DataBase;
import com.quanetia.zkbiosecurity.campus.listener.TitleBarListener;
import com.quanetia.zkbiosecurity.campus.view.home.myapply.absent.AbsentActivity;
import com.quanetia.zkbiosecurity.campus.view.home.myapply.bus.BusActivity;
import com.quanetia.zkbiosecurity.campus.view.home.myapply.business.BusinessActivity;
import com.quanetia.zkbiosecurity.campus.view.home.myapply.meetingroomsheet.MeetingActivity;
import com.quanetia.zkbiosecurity.campus.view.home.myapply.outgoing.OutgoingActivity;
import com.quanetia.zkbiosecurity.campus.view.home.myapply.overtime.OvertimeActivity;
import com.quanetia.zkbiosecurity.campus.view.home.myapply.retroactivesheet.RetroactiveSheetActivity;
import com.quanetia.zkbiosecurity.campus.view.home.myapply.room.RoomActivity;
import com.quanetia.zkbiosecurity.campus.view.home.myapply.shuttlebus.ShuttleBusListActivity;
import com.quanetia.zkbiosecurity.campus.widget.TitleBar;

/**
 * 描述： 申请主页界面
 */

public class MyApplyActivity extends BaseActivity implements View.OnClickListener {

    private TitleBar mTitleBar;
    private LinearLayout mAbsentLl;
    private LinearLayout mOvertimeLl;
    private LinearLayout mOutgoingLl;
    private LinearLayout mRetroactiveLl;
    private LinearLayout mBusinessLl;
    /**
     * This row opens BusActivity in onClick, while mBusLl opens ShuttleBusListActivity.
     */
    private LinearLayout mCarLl;
    private LinearLayout mMeetingLl;
    private LinearLayout mRoomLl;
    private LinearLayout mBusLl;

    @Override
    protected int bindLayout() {
        return R.layout.activity_my_apply;
    }

    @Override
    protected void initView() {
        mTitleBar = (TitleBar) bindView(R.id.my_apply_tb);
        mAbsentLl = (LinearLayout) bindView(R.id.my_absent_ll);
        mOvertimeLl = (LinearLayout) bindView(R.id.my_overtime_ll);
        mOutgoingLl = (LinearLayout) bindView(R.id.my_outgoing_ll);
        mRetroactiveLl = (LinearLayout) bindView(R.id.my_retroactive_ll);
        mBusinessLl = (LinearLayout) bindView(R.id.my_business_ll);
        mCarLl = (LinearLayout) bindView(R.id.my_car_ll);
        mMeetingLl = (LinearLayout) bindView(R.id.my_meeting_ll);
        mRoomLl = (LinearLayout) bindView(R.id.my_room_ll);
        mBusLl = (LinearLayout) bindView(R.id.my_bus_ll);
        // A null menu list returns early, before any visibility check, so all nine rows stay shown
        // and clickable.
        if (DataBase.getLoginData().getAppMenus() == null) {//移动权限
            return;
        }
        // Each check below hides one row when its key is not found. A hidden row is only set to
        // GONE: it stays bound, and setListeners still attaches its click listener.
        if (!DataBase.getLoginData().getAppMenus().contains("app:att:myLeave")) {
            mAbsentLl.setVisibility(View.GONE);
        }
        if (!DataBase.getLoginData().getAppMenus().contains("app:att:myOvertime")) {
            mOvertimeLl.setVisibility(View.GONE);
        }
        if (!DataBase.getLoginData().getAppMenus().contains("app:att:myOut")) {
            mOutgoingLl.setVisibility(View.GONE);
        }
        if (!DataBase.getLoginData().getAppMenus().contains("app:att:mySign")) {
            mRetroactiveLl.setVisibility(View.GONE);
        }
        if (!DataBase.getLoginData().getAppMenus().contains("app:att:myTrip")) {
            mBusinessLl.setVisibility(View.GONE);
        }
        if (!DataBase.getLoginData().getAppMenus().contains("app:oa:myMeetingRoom")) {
            mMeetingLl.setVisibility(View.GONE);
        }
        if (!DataBase.getLoginData().getAppMenus().contains("app:oa:myApplyCar")) {
            mCarLl.setVisibility(View.GONE);
        }
        if (!DataBase.getLoginData().getAppMenus().contains("app:oa:myDorm")) {
            mRoomLl.setVisibility(View.GONE);
        }
        if (!DataBase.getLoginData().getAppMenus().contains("app:oa:myBusBooking")) {
            mBusLl.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initData() {
        // The title text comes from a string resource, and the left icon is the back arrow handled
        // in setListeners.
        mTitleBar.setMiddleTv(getString(R.string.my_apply));
        mTitleBar.setLeftIv(R.mipmap.ic_back);
    }

    @Override
    protected void setListeners() {
        // Only the left button acts, returning through onBackPressed. Right and middle taps do
        // nothing.
        mTitleBar.setTitleBarListener(new TitleBarListener() {
            @Override
            public void onLeftClickListener() {
                onBackPressed();
            }

            @Override
            public void onRightClickListener() {

            }

            @Override
            public void onMiddleClickListener() {

            }
        });
        // Every row uses this activity as its listener, so onClick must tell the rows apart by
        // view id.
        mAbsentLl.setOnClickListener(this);
        mOvertimeLl.setOnClickListener(this);
        mOutgoingLl.setOnClickListener(this);
        mRetroactiveLl.setOnClickListener(this);
        mBusinessLl.setOnClickListener(this);
        mCarLl.setOnClickListener(this);
        mMeetingLl.setOnClickListener(this);
        mRoomLl.setOnClickListener(this);
        mCarLl.setOnClickListener(this);
        mBusLl.setOnClickListener(this);
    }

    @Override
    protected void autoRefresh() {

    }

    @Override
    public void onClick(View view) {
        // Each case starts a new activity from mContext with no extras. Ids not listed fall to
        // default and do nothing.
        switch (view.getId()) {
            case R.id.my_absent_ll:
                startActivity(new Intent(mContext, AbsentActivity.class));
                break;
            case R.id.my_overtime_ll:
                startActivity(new Intent(mContext, OvertimeActivity.class));
                break;
            case R.id.my_outgoing_ll:
                startActivity(new Intent(mContext, OutgoingActivity.class));
                break;
            case R.id.my_retroactive_ll:
                startActivity(new Intent(mContext, RetroactiveSheetActivity.class));
                break;
            case R.id.my_business_ll://出差
                startActivity(new Intent(mContext, BusinessActivity.class));
                break;
            // The car row opens BusActivity.
            case R.id.my_car_ll:
                startActivity(new Intent(mContext, BusActivity.class));
                break;
            case R.id.my_meeting_ll:
                startActivity(new Intent(mContext, MeetingActivity.class));
                break;
            case R.id.my_room_ll:
                startActivity(new Intent(mContext, RoomActivity.class));
                break;
            // The bus row opens the shuttle bus list rather than BusActivity.
            case R.id.my_bus_ll:
                startActivity(new Intent(mContext, ShuttleBusListActivity.class));
                break;
            default:
                break;
        }
    }
}
