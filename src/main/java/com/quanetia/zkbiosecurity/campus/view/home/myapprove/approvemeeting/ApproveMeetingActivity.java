/*
 * Hosts the meeting-room approval screen as two swipeable tabs. One tab holds the waiting fragment
 * and the other the approved fragment. Both share a ViewPager driven by a TabLayoutAdapter. The
 * back arrow in the title bar closes the screen.
 */
package com.quanetia.zkbiosecurity.campus.view.home.myapprove.approvemeeting;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.quanetia.zkbiosecurity.campus.R;
import com.quanetia.zkbiosecurity.campus.base.BaseActivity;
import com.quanetia.zkbiosecurity.campus.listener.TitleBarListener;
import com.quanetia.zkbiosecurity.campus.widget.TitleBar;
import com.quanetia.zkbiosecurity.campus.widget.tablayout.TabLayoutAdapter;
import com.quanetia.zkbiosecurity.campus.widget.tablayout.TabLayoutView;

import java.util.ArrayList;
import java.util.List;

public class ApproveMeetingActivity extends BaseActivity {

    private TitleBar mTitleBar;
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private TabLayoutAdapter mAdapter;
    private List<Fragment> mFragments = new ArrayList<>();//碎片数据
    private List<String> mTitles = new ArrayList<>();//标签数据

    @Override
    protected int bindLayout() {
        return R.layout.activity_approve_meeting;
    }

    @Override
    protected void initView() {
        mTitleBar = bindView(R.id.approve_meeting_tb);
        mTabLayout = bindView(R.id.approve_meeting_tl);
        mViewPager = bindView(R.id.approve_meeting_vp);
    }

    @Override
    protected void initData() {
        mTitleBar.setMiddleTv(getString(R.string.approve_room_application));
        mTitleBar.setLeftIv(R.mipmap.ic_back);

        // Fragment order must match the title order below. Index 0 is the waiting tab and index 1
        // is the approved tab.
        mFragments.add(new ApproveMeetingWaitingFragment());
        mFragments.add(new ApproveMeetingDoneFragment());

        mTitles.add(getString(R.string.wait_permission));
        mTitles.add(getString(R.string.permitted));

        // The pager is linked to the tab bar before the adapter holds any fragments. The fragments
        // and titles are handed over afterwards in updateData.
        mAdapter = new TabLayoutAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(this.mAdapter);
        mTabLayout.setupWithViewPager(mViewPager);
        mAdapter.updateData(mFragments, mTitles);
        // Runs last, once the tabs have been created from the pager.
        TabLayoutView.reflex(mTabLayout);
    }

    /**
     * Left empty because this activity holds no list of its own to reload.
     */
    @Override
    protected void autoRefresh() {
    }

    @Override
    protected void setListeners() {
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
    }
}
