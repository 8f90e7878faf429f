/*
 * Builds a two-tab page: a title bar with a back arrow over a ViewPager holding
 * ApproveOutgoingWaitingFragment and ApproveOutgoingDoneFragment, with a TabLayout tied to the
 * pager. The base class calls initView to bind the three widgets. initData then fills the fragment
 * and title lists, attaches the adapter and links the tabs. setListeners makes only the left
 * title-bar tap do anything, closing the page.
 */
package com.quanetia.zkbiosecurity.campus.view.home.myapprove.approveoutgoing;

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
 * 待批准外出单界面
 */
public class ApproveOutgoingActivity extends BaseActivity {

    private TitleBar mTitleBar;
    private ViewPager mViewPager;
    private TabLayout mTabLayout;

    private List<Fragment> mFragments = new ArrayList<>();
    private List<String> mTitles = new ArrayList<>();
    private TabLayoutAdapter mAdapter;

    @Override
    protected int bindLayout() {
        return R.layout.activity_approve_outgoing;
    }

    @Override
    protected void initView() {
        mTitleBar = (TitleBar) bindView(R.id.approve_outgoing_tb);
        mTabLayout = (TabLayout) bindView(R.id.approve_outgoing_tl);
        mViewPager = (ViewPager) bindView(R.id.approve_outgoing_vp);
    }

    @Override
    protected void initData() {
        mTitleBar.setMiddleTv(getString(R.string.outgoing_sheet_list_title));
        mTitleBar.setLeftIv(R.mipmap.ic_back);

        // Fragments and titles are added in the same order, so each page and its tab label share
        // an index: index 0 is the waiting list, index 1 the approved list.
        mFragments.add(new ApproveOutgoingWaitingFragment());
        mFragments.add(new ApproveOutgoingDoneFragment());
        mTitles.add(getString(R.string.wait_permission));
        mTitles.add(getString(R.string.permitted));

        mAdapter = new TabLayoutAdapter(getSupportFragmentManager());
        // The pager must have its adapter before setupWithViewPager, because the TabLayout builds
        // its tabs from the pager's current adapter.
        mViewPager.setAdapter(mAdapter);
        //给Tabs设置好Adapter
        mTabLayout.setupWithViewPager(mViewPager);
        // The adapter is given both lists only after the tabs are linked to the pager.
        mAdapter.updateData(mFragments, mTitles);
        // Runs last, after the tabs exist, so the spacing change applies to the tabs actually
        // shown.
        TabLayoutView.reflex(mTabLayout);       //调整tablayout间距
    }

    @Override
    protected void autoRefresh() {

    }

    @Override
    protected void setListeners() {
        mTitleBar.setTitleBarListener(new TitleBarListener() {
            @Override
            public void onLeftClickListener() {
                // Handled the same way as the system back key.
                ApproveOutgoingActivity.this.onBackPressed();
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
