/*
 * Shows overtime applications as two tabs, a waiting list and an approved list, in a ViewPager
 * linked to a TabLayout. initData fills the fragment list and the title list in matching order, so
 * index 0 pairs the waiting fragment with the waiting title and index 1 pairs the done fragment
 * with the permitted title. The back arrow in the title bar behaves like the system back button,
 * and the other title-bar callbacks do nothing.
 */
package com.quanetia.zkbiosecurity.campus.view.home.myapply.overtime;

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

/**
 * @Description 加班申请列表页
 */
public class OvertimeActivity extends BaseActivity {

    private TitleBar mTitleBar;
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private List<Fragment> mFragments = new ArrayList<>();
    private List<String> mTitles = new ArrayList<>();
    private TabLayoutAdapter mAdapter;

    @Override
    protected int bindLayout() {
        return R.layout.activity_overtime;
    }

    @Override
    protected void initView() {
        mTitleBar = (TitleBar) bindView(R.id.overtime_tb);
        mTabLayout = (TabLayout) bindView(R.id.overtime_tl);
        mViewPager = (ViewPager) bindView(R.id.overtime_vp);
    }

    @Override
    protected void initData() {
        mTitleBar.setMiddleTv(getString(R.string.overtime_sheet_list_title));
        mTitleBar.setLeftIv(R.mipmap.ic_back);
        mFragments.add(new OvertimeWaitingFragment());
        mFragments.add(new OvertimeDoneFragment());
        mTitles.add(getString(R.string.wait_permission));
        mTitles.add(getString(R.string.permitted));
        // The adapter is attached to the pager before setupWithViewPager and receives its
        // fragments and titles afterwards through updateData. The two lists must have the same
        // length and order.
        mAdapter = new TabLayoutAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mAdapter);
        mTabLayout.setupWithViewPager(mViewPager);
        mAdapter.updateData(mFragments, mTitles);
        TabLayoutView.reflex(mTabLayout);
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

    /**
     * This screen has nothing of its own to reload.
     */
    @Override
    protected void autoRefresh() {

    }
}
