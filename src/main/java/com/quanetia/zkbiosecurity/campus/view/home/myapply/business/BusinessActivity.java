/*
 * Shows a two-tab screen, a title bar above a ViewPager: the first tab holds
 * BusinessWaitingFragment under the wait_permission title and the second holds
 * BusinessDoneFragment under the permitted title. initView binds the three views, initData builds
 * the fragment and title lists and hands them to a TabLayoutAdapter linked to the TabLayout, and
 * setListeners makes the left title-bar icon act as back.
 */
package com.quanetia.zkbiosecurity.campus.view.home.myapply.business;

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
 * 工作消息-出差页面
 */
public class BusinessActivity extends BaseActivity {

    private TitleBar mTitleBar;
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private TabLayoutAdapter mAdapter;
    /**
     * Kept parallel with mTitles: the fragment at index i gets the title at index i, so both lists
     * must be filled in the same order.
     */
    private List<Fragment> mFragments = new ArrayList<>();
    private List<String> mTitles = new ArrayList<>();


    @Override
    protected int bindLayout() {
        return R.layout.activity_business;
    }

    @Override
    protected void initView() {
        mTitleBar = bindView(R.id.business_tb);
        mTabLayout = bindView(R.id.business_tl);
        mViewPager = bindView(R.id.business_vp);

    }

    @Override
    protected void initData() {
        mTitleBar.setMiddleTv(getString(R.string.business_sheet_approval_list_title));
        mTitleBar.setLeftIv(R.mipmap.ic_back);

        mFragments.add(new BusinessWaitingFragment());
        mFragments.add(new BusinessDoneFragment());

        mTitles.add(getString(R.string.wait_permission));
        mTitles.add(getString(R.string.permitted));

        // The adapter is attached and linked to the TabLayout before it receives its lists;
        // setupWithViewPager watches the adapter for data set changes by default, so the tabs
        // follow its later content.
        mAdapter = new TabLayoutAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mAdapter);
        mTabLayout.setupWithViewPager(mViewPager);
        mAdapter.updateData(mFragments, mTitles);
        // Called last, once the TabLayout already holds its tabs.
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

    @Override
    protected void autoRefresh() {
        
    }
}
