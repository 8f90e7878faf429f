/*
 * Hosts two tabbed pages of outgoing requests, waiting and approved, in a ViewPager tied to a
 * TabLayout, under a title bar whose back icon acts like the back button. Fragments and titles are
 * added in matching order, so index 0 pairs OutgoingWaitingFragment with the wait_permission title
 * and index 1 pairs OutgoingDoneFragment with permitted.
 */
package com.quanetia.zkbiosecurity.campus.view.home.myapply.outgoing;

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

public class OutgoingActivity extends BaseActivity {

    private TitleBar mTitleBar = null;
    private TabLayout mTabLayout = null;
    private ViewPager mViewPager = null;
    private TabLayoutAdapter mAdapter = null;

    /**
     * Parallel to mTitles: fragment i is shown under title i, so both lists must be added to in
     * the same order.
     */
    private List<Fragment> mFragments = new ArrayList<>();
    private List<String> mTitles = new ArrayList<>();

    @Override
    protected int bindLayout() {
        return R.layout.activity_outgoing;
    }

    @Override
    protected void initView() {
        mTitleBar = bindView(R.id.outgoing_tb);
        mTabLayout = bindView(R.id.outgoing_tl);
        mViewPager = bindView(R.id.outgoing_vp);
    }

    @Override
    protected void initData() {
        mTitleBar.setMiddleTv(getString(R.string.outgoing_sheet_list_title));
        mTitleBar.setLeftIv(R.mipmap.ic_back);
        mFragments.add(new OutgoingWaitingFragment());
        mFragments.add(new OutgoingDoneFragment());
        mTitles.add(getString(R.string.wait_permission));
        mTitles.add(getString(R.string.permitted));
        mAdapter = new TabLayoutAdapter(getSupportFragmentManager());

        mViewPager.setAdapter(mAdapter);
        mTabLayout.setupWithViewPager(mViewPager);
        // Pages and titles reach the adapter only after it is attached to the pager and the tabs
        // are tied to it.
        mAdapter.updateData(mFragments, mTitles);
        //长度自适应
        TabLayoutView.reflex(mTabLayout);
    }

    @Override
    protected void setListeners() {
        mTitleBar.setTitleBarListener(new TitleBarListener() {
            @Override
            public void onLeftClickListener() {
                // Routes the title bar's back icon through the normal back handling.
                OutgoingActivity.this.onBackPressed();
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
     * No reload is done at activity level.
     */
    @Override
    protected void autoRefresh() {

    }
}
