/*
 * Presents a menu of up to six team features and opens the matching screen when one is tapped.
 * initView binds each row and hides it (View.GONE) when the logged-in user's app menu codes, read
 * from DataBase.getLoginData(), lack the code for that feature. setListeners then makes this
 * activity the single click handler for every row, and onClick dispatches by view id to the target
 * activity. Visibility is the only gate the shown code applies: a hidden row keeps its listener
 * but cannot be tapped.
 */
package com.quanetia.zkbiosecurity.campus.view.home.myteam;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.quanetia.zkbiosecurity.campus.R;
import com.quanetia.zkbiosecurity.campus.base.BaseActivity;
import com.quanetia.zkbiosecurity.campus.constant.DataBase;
import com.quanetia.zkbiosecurity.campus.listener.TitleBarListener;
import com.quanetia.zkbiosecurity.campus.view.home.myteam.teamattendance.TeamAttendanceActivity;
import com.quanetia.zkbiosecurity.campus.view.home.myteam.teambusiness.TeamBusinessActivity;
import com.quanetia.zkbiosecurity.campus.view.home.myteam.teamoutgoing.TeamOutgoingActivity;
import com.quanetia.zkbiosecurity.campus.view.home.myteam.teamovertime.TeamOvertimeActivity;
import com.quanetia.zkbiosecurity.campus.view.home.myteam.teamretroactive.TeamRetroactiveActivity;
import com.quanetia.zkbiosecurity.campus.view.home.myteam.teamvacation.TeamVacationActivity;
import com.quanetia.zkbiosecurity.campus.widget.TitleBar;

/**
 * Entry screen for the team features; entries are hidden when the user lacks the menu permission.
 */
public class MyTeamActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Title bar whose left icon goes back. Its title and icon are set in initData, after initView
     * has bound it.
     */
    private TitleBar mTitleBar;
    /**
     * Rows for the six features. Each row is paired with one menu code in initView and one target
     * activity in onClick.
     */
    private LinearLayout mAttendanceLl;
    private LinearLayout mTeamVacationLl;
    private LinearLayout mTeamOvertimeLl;
    private LinearLayout mTeamRetroactiveLl;
    private LinearLayout mTeamOutgoingLl;
    private LinearLayout mTeamBusinessLl;

    @Override
    protected int bindLayout() {
        return R.layout.activity_my_team;
    }

    @Override
    protected void initView() {
        mTitleBar = (TitleBar) bindView(R.id.my_team_tb);
        mAttendanceLl = (LinearLayout) bindView(R.id.team_attendance_ll);
        mTeamVacationLl = (LinearLayout) bindView(R.id.team_vacation_ll);
        mTeamOvertimeLl = (LinearLayout) bindView(R.id.team_overtime_ll);
        mTeamRetroactiveLl = (LinearLayout) bindView(R.id.team_retroactive_ll);
        mTeamOutgoingLl = (LinearLayout) bindView(R.id.team_outgoing_ll);
        mTeamBusinessLl = (LinearLayout) bindView(R.id.team_business_ll);

        // Each check stands alone, so any mix of rows may remain visible; if none of the six codes
        // is present, only the title bar shows. getLoginData() and getAppMenus() are read again
        // for every check, so both must be non-null here.
        if (!DataBase.getLoginData().getAppMenus().contains("app:attTeam:attRecord")) {
            mAttendanceLl.setVisibility(View.GONE);
        }
        if (!DataBase.getLoginData().getAppMenus().contains("app:attTeam:leave")) {
            mTeamVacationLl.setVisibility(View.GONE);
        }
        if (!DataBase.getLoginData().getAppMenus().contains("app:attTeam:overtime")) {
            mTeamOvertimeLl.setVisibility(View.GONE);
        }
        if (!DataBase.getLoginData().getAppMenus().contains("app:attTeam:sign")) {
            mTeamRetroactiveLl.setVisibility(View.GONE);
        }
        if (!DataBase.getLoginData().getAppMenus().contains("app:attTeam:out")) {
            mTeamOutgoingLl.setVisibility(View.GONE);
        }
        if (!DataBase.getLoginData().getAppMenus().contains("app:attTeam:trip")) {
            mTeamBusinessLl.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initData() {
        mTitleBar.setMiddleTv(getString(R.string.my_team));
        mTitleBar.setLeftIv(R.mipmap.ic_back);
    }

    @Override
    protected void setListeners() {
        // Only the left icon acts, by going back; the middle and right callbacks are empty.
        mTitleBar.setTitleBarListener(new TitleBarListener() {
            @Override
            public void onLeftClickListener() {
                onBackPressed();
            }

            @Override
            public void onMiddleClickListener() {

            }

            @Override
            public void onRightClickListener() {

            }
        });
        // These calls dereference the fields bound in initView, so initView must run first.
        // Registering on rows hidden with GONE changes nothing, since gone views receive no
        // touches.
        mAttendanceLl.setOnClickListener(this);
        mTeamVacationLl.setOnClickListener(this);
        mTeamOvertimeLl.setOnClickListener(this);
        mTeamRetroactiveLl.setOnClickListener(this);
        mTeamOutgoingLl.setOnClickListener(this);
        mTeamBusinessLl.setOnClickListener(this);
    }

    /**
     * Nothing to refresh: the rows and their visibility are fixed once initView has run.
     */
    @Override
    protected void autoRefresh() {

    }

    @Override
    public void onClick(View v) {
        // Cases match the row ids bound in initView, and any other id falls through with no
        // action. Each tap starts a new activity with no extras.
        switch (v.getId()) {
            case R.id.team_attendance_ll:
                startActivity(new Intent(mContext, TeamAttendanceActivity.class));
                break;
            case R.id.team_business_ll:
                startActivity(new Intent(mContext, TeamBusinessActivity.class));
                break;
            case R.id.team_retroactive_ll:
                startActivity(new Intent(mContext, TeamRetroactiveActivity.class));
                break;
            case R.id.team_outgoing_ll:
                startActivity(new Intent(mContext, TeamOutgoingActivity.class));
                break;
            case R.id.team_overtime_ll:
                startActivity(new Intent(mContext, TeamOvertimeActivity.class));
                break;
            case R.id.team_vacation_ll:
                startActivity(new Intent(mContext, TeamVacationActivity.class));
                break;
        }
    }
}
