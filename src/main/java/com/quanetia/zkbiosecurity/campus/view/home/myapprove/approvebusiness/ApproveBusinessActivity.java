/*
 * Hosts a screen with a title bar and two tabs over a ViewPager: a waiting fragment under the
 * wait_permission title and a done fragment under the permitted title. initData builds both
 * fragments, connects pager, adapter and tabs, then hands the adapter the pages. autoRefresh is
 * empty, so this activity itself requests no data.
 */
package com.quanetia.zkbiosecurity.campus.view.home.myapprove.approvebusiness;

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
 * @ClassName: ApproveBusinessActivity
 * @Description:公出单列表.
 */
public class ApproveBusinessActivity extends BaseActivity {

    private TitleBar mTitleBar;
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private TabLayoutAdapter mAdapter;
    /**
     * These two lists run in parallel: index 0 is the waiting tab and index 1 is the done tab.
     * They must keep the same length and order.
     */
    private List<Fragment> mFragments = new ArrayList<>();
    private List<String> mTitles = new ArrayList<>();

    @Override
    protected int bindLayout() {
        return R.layout.activity_approve_business;
    }

    @Override
    protected void initView() {
        mTitleBar = bindView(R.id.approve_business_tb);
        mTabLayout = bindView(R.id.approve_business_tl);
        mViewPager = bindView(R.id.approve_business_vp);
    }

    @Override
    protected void initData() {
        mTitleBar.setMiddleTv(getString(R.string.business_sheet_approval_list_title));
        mTitleBar.setLeftIv(R.mipmap.ic_back);
        ApproveBusinessWaitingFragment waitingFragment = new ApproveBusinessWaitingFragment();
        ApproveBusinessDoneFragment doneFragment = new ApproveBusinessDoneFragment();
        mFragments.add(waitingFragment);
        mFragments.add(doneFragment);
        mTitles.add(getString(R.string.wait_permission));
        mTitles.add(getString(R.string.permitted));
        // setupWithViewPager needs the pager to already have its adapter, because the tabs are
        // built from that adapter's page titles.
        mAdapter = new TabLayoutAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mAdapter);
        mTabLayout.setupWithViewPager(mViewPager);
        mAdapter.updateData(mFragments, mTitles);
        // Called last, once the tab layout has been set up with its tabs.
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
     * Empty, so nothing is reloaded here.
     */
    @Override
    protected void autoRefresh() {

    }

}
