/*
 * Hosts the car application screen: a title bar with a back icon above two tabs, pending and
 * approved, each one a fragment shown in a ViewPager. initData builds the fragment and title lists
 * in matching order and hands them to TabLayoutAdapter. The back icon calls onBackPressed.
 */
package com.quanetia.zkbiosecurity.campus.view.home.myapply.bus;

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

public class BusActivity extends BaseActivity {
    private TitleBar mTitleBar;
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private TabLayoutAdapter mAdapter;
    private List<Fragment> mFragments = new ArrayList<>();
    private List<String> mTitles = new ArrayList<>();

    @Override
    protected void initView() {
        mTitleBar = (TitleBar) bindView(R.id.bus_tb);
        mTabLayout = (TabLayout) bindView(R.id.bus_tl);
        mViewPager = (ViewPager) bindView(R.id.bus_vp);
    }

    @Override
    protected void initData() {
        mTitleBar.setMiddleTv(getString(R.string.car_application));
        mTitleBar.setLeftIv(R.mipmap.ic_back);
        // The fragment at index i goes with the title at index i, so add to both lists together
        // and in the same order.
        mFragments.add(new BusWaitingFragment());
        mFragments.add(new BusDoneFragment());
        mTitles.add(getString(R.string.wait_permission));
        mTitles.add(getString(R.string.permitted));
        // Built on the activity's fragment manager, so the pages are attached to this activity.
        mAdapter = new TabLayoutAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mAdapter);
        // Linked before the data is set. The TabLayout builds its tabs from the adapter's pages
        // and rebuilds them when the adapter reports a change.
        mTabLayout.setupWithViewPager(mViewPager);
        mAdapter.updateData(mFragments, mTitles);
        // Called last, once the TabLayout already has its tabs.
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

    @Override
    protected int bindLayout() {
        return R.layout.activity_bus;
    }
}
