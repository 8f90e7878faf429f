/*
 * Hosts the bus-application approval screen: a title bar with a back button above a ViewPager with
 * two tabs, one page listing pending applications and one listing handled ones. Views are looked
 * up in initView and must exist before initData configures them. The fragments and titles lists
 * are paired by index, so the waiting fragment takes the first tab and the done fragment the
 * second.
 */
package com.quanetia.zkbiosecurity.campus.view.home.myapprove.approvebus;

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

public class ApproveBusActivity extends BaseActivity {

    private TitleBar mTitleBar;

    private TabLayout mTabLayout;

    private ViewPager mViewPager;

    private List<Fragment> mFragments = new ArrayList<>();

    private List<String> mTitles = new ArrayList<>();

    private TabLayoutAdapter mAdapter;

    @Override
    protected int bindLayout() {
        return R.layout.activity_approve_bus;
    }

    @Override
    protected void initView() {
        mTitleBar = (TitleBar) bindView(R.id.approve_bus_tb);
        mTabLayout = (TabLayout) bindView(R.id.approve_bus_tl);
        mViewPager = (ViewPager) bindView(R.id.approve_bus_vp);
    }

    @Override
    protected void initData() {
        mTitleBar.setMiddleTv(getString(R.string.approve_car_application));
        mTitleBar.setLeftIv(R.mipmap.ic_back);
        mFragments.add(new ApproveBusWaitingFragment());
        mFragments.add(new ApproveBusDoneFragment());
        mTitles.add(getString(R.string.wait_permission));
        mTitles.add(getString(R.string.permitted));
        mAdapter = new TabLayoutAdapter(getSupportFragmentManager());
        // The adapter is attached before setupWithViewPager so that TabLayout can build its tabs
        // from the adapter's page titles. The data is then handed over in one call, with both
        // lists in matching order.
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
                // Tapping the left back icon does the same as the system back key.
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
