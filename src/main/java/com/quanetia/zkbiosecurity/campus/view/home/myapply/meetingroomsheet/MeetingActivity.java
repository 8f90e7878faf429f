/*
 * Hosts the meeting-room application lists as two swipeable tabs under a title bar whose back icon
 * closes the screen. initData fills the fragment list and the title list in matching order: the
 * waiting fragment with the wait-permission title, then the done fragment with the permitted
 * title. It then attaches a TabLayoutAdapter to the ViewPager, links the TabLayout to the pager
 * and hands both lists to the adapter.
 */
package com.quanetia.zkbiosecurity.campus.view.home.myapply.meetingroomsheet;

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

public class MeetingActivity extends BaseActivity {
    private TitleBar mTitleBar;
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    /**
     * Index i of this list is paired with index i of mTitles, so adding or reordering a tab means
     * changing both lists together.
     */
    private List<Fragment> mFragments = new ArrayList<>();
    private List<String> mTitles = new ArrayList<>();
    private TabLayoutAdapter mAdapter;

    @Override
    protected int bindLayout() {
        return R.layout.activity_meeting;
    }

    @Override
    protected void initView() {
        mTitleBar = (TitleBar) bindView(R.id.meting_tb);
        mTabLayout = (TabLayout) bindView(R.id.meting_tl);
        mViewPager = (ViewPager) bindView(R.id.meting_vp);
    }

    @Override
    protected void initData() {
        mTitleBar.setMiddleTv(getString(R.string.conference_room_application));
        mTitleBar.setLeftIv(R.mipmap.ic_back);
        mFragments.add(new MeetingWatingFragment());
        mFragments.add(new MeetingDoneFragment());
        mTitles.add(getString(R.string.wait_permission));
        mTitles.add(getString(R.string.permitted));
        mAdapter = new TabLayoutAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mAdapter);
        mTabLayout.setupWithViewPager(mViewPager);
        // The adapter receives its pages only after the TabLayout is linked to the pager, so the
        // tabs are filled from this update.
        mAdapter.updateData(mFragments, mTitles);
        // Applied last, after the tabs have been created from the adapter's titles.
        TabLayoutView.reflex(mTabLayout);
    }

    @Override
    protected void setListeners() {
        mTitleBar.setTitleBarListener(new TitleBarListener() {
            @Override
            public void onMiddleClickListener() {

            }

            @Override
            public void onRightClickListener() {

            }

            @Override
            public void onLeftClickListener() {
                onBackPressed();
            }
        });
    }

    /**
     * Left empty; nothing is loaded by this screen itself.
     */
    @Override
    protected void autoRefresh() {

    }
}
