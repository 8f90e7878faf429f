/*
 * Displays a leave exception detail screen whose only wired behavior is a title bar showing the
 * detail title and a back icon that returns to the previous screen.
 */
package com.quanetia.zkbiosecurity.campus.view.home.myteam.teamvacation;

import com.quanetia.zkbiosecurity.campus.R;
import com.quanetia.zkbiosecurity.campus.base.BaseActivity;
import com.quanetia.zkbiosecurity.campus.listener.TitleBarListener;
import com.quanetia.zkbiosecurity.campus.widget.TitleBar;

/**
 * 团队请假异常详情
 */
public class TeamVacationDetailActivity extends BaseActivity {
    private TitleBar mTitleBar;
    @Override
    protected void autoRefresh() {

    }

    @Override
    protected int bindLayout() {
        return R.layout.activity_team_vacation_detail;
    }

    @Override
    protected void initView() {
        mTitleBar = (TitleBar)bindView(R.id.team_vacation_detail_tb);
    }

    @Override
    protected void initData() {
        mTitleBar.setMiddleTv(getString(R.string.absence_detail));
        mTitleBar.setLeftIv(R.mipmap.ic_back);
    }

    @Override
    protected void setListeners() {
        mTitleBar.setTitleBarListener(new TitleBarListener() {
            @Override
            public void onLeftClickListener() {
                // The left icon is the only active title bar action; middle and right clicks do
                // nothing.
                onBackPressed();
            }

            @Override
            public void onMiddleClickListener() {

            }

            @Override
            public void onRightClickListener() {

            }
        });
    }
}
