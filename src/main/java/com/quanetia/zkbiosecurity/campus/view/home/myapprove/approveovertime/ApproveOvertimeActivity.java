/*
 * Hosts the overtime-approval screen as two swipeable tabs: pending items and items already
 * handled. The fragment list and the title list are parallel, so index 0 of each is the pending
 * tab and index 1 is the handled tab. The pager gets its adapter before the tab strip is bound to
 * it, and only then are both lists handed to the adapter.
 */
package com.quanetia.zkbiosecurity.campus.view.home.myapprove.approveovertime;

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

public class ApproveOvertimeActivity extends BaseActivity {
    private TitleBar mTitleBar;
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private TabLayoutAdapter mAdapter;
    /**
     * Must stay the same length and order as mTitles, because the adapter receives both lists
     * together and pairs them by index.
     */
    private List<Fragment> mFragments = new ArrayList<>();
    private List<String> mTitles = new ArrayList<>();

    @Override
    protected int bindLayout() {
        return R.layout.activity_approve_overtime;
    }

    @Override
    protected void initView() {
        mTitleBar = (TitleBar) bindView(R.id.approve_overtime_tb);
        mTabLayout = (TabLayout) bindView(R.id.approve_overtime_tl);
        mViewPager = (ViewPager) bindView(R.id.approve_overtime_vp);
    }

    @Override
    protected void initData() {
        // Relies on initView having bound mTitleBar, mTabLayout and mViewPager first.
        mTitleBar.setMiddleTv(getString(R.string.overtime_sheet_list_title));
        mTitleBar.setLeftIv(R.mipmap.ic_back);
        mFragments.add(new ApproveOvertimeWaitingFragment());
        mFragments.add(new ApproveOvertimeDoneFragment());
        mTitles.add(getString(R.string.wait_permission));
        mTitles.add(getString(R.string.permitted));
        mAdapter = new TabLayoutAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mAdapter);
        // Tabs are built from the adapter's page titles; the fragments and titles are supplied on
        // the next line.
        mTabLayout.setupWithViewPager(mViewPager);
        mAdapter.updateData(mFragments, mTitles);
        // Called last, once the tab strip is bound to the pager and holds its tabs.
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
     * Nothing is loaded here; the handled-items tab fetches its own pages in its autoRefresh.
     */
    @Override
    protected void autoRefresh() {

    }
}
