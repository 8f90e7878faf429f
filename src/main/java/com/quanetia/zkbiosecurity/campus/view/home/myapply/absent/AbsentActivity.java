/*
 * Hosts a two-tab pager of leave requests: waiting for approval first, approved second. initData
 * fills parallel fragment and title lists, attaches the adapter to the ViewPager, and links the
 * TabLayout to it. It then hands both lists to the adapter and applies TabLayoutView.reflex to the
 * tab strip.
 */
package com.quanetia.zkbiosecurity.campus.view.home.myapply.absent;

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
 * 描述： 请假列表界面
 */

public class AbsentActivity extends BaseActivity {
    private TitleBar mTitleBar;
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    /**
     * mFragments and mTitles are parallel lists. Index 0 pairs AbsentWaitingFragment with the
     * waiting title, and index 1 pairs AbsentDoneFragment with the permitted title.
     */
    private List<Fragment> mFragments = new ArrayList<>();
    private List<String> mTitles = new ArrayList<>();
    private TabLayoutAdapter mAdapter;
    @Override
    protected int bindLayout() {
        return R.layout.activity_absent;
    }

    @Override
    protected void initView() {
         mTitleBar = (TitleBar) bindView(R.id.absent_tb);
         mTabLayout = (TabLayout) bindView(R.id.absent_tl);
         mViewPager = (ViewPager) bindView(R.id.absent_vp);
    }

    @Override
    protected void initData() {
        mTitleBar.setMiddleTv(getString(R.string.absence_list));
        mTitleBar.setLeftIv(R.mipmap.ic_back);
        mFragments.add(new AbsentWaitingFragment());
        mFragments.add(new AbsentDoneFragment());
        mTitles.add(getString(R.string.wait_permission));
        mTitles.add(getString(R.string.permitted));
        // The adapter uses the activity's fragment manager. It is attached and linked to the tabs
        // before updateData gives it the two fragments and titles in matching order.
        mAdapter = new TabLayoutAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mAdapter);
        mTabLayout.setupWithViewPager(mViewPager);
        mAdapter.updateData(mFragments, mTitles);
        TabLayoutView.reflex(mTabLayout);
    }

    @Override
    protected void setListeners() {
        // Only the left button acts, returning through onBackPressed. The other two callbacks are
        // empty.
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
    }

    @Override
    protected void autoRefresh() {

    }

}
