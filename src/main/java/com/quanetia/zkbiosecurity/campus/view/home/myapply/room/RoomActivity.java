/*
 * Shows the room-application list screen as two swipeable tabs, one for applications still
 * awaiting approval and one for those already handled. BaseActivity drives the lifecycle: initView
 * binds the title bar, tab strip and pager, initData fills the two parallel lists of pages and tab
 * titles and wires them to the pager, and setListeners makes the left title-bar icon act as back.
 */
package com.quanetia.zkbiosecurity.campus.view.home.myapply.room;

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
 * 房间申请 页面
 */
public class RoomActivity extends BaseActivity {
    /**
     * Kept index-aligned with mTitles: index 0 is the waiting page and index 1 the permitted page,
     * so adding a page needs a title at the same position.
     */
    private List<Fragment> mFragments = new ArrayList<>();
    private List<String> mTitles = new ArrayList<>();
    private TabLayoutAdapter mAdapter;

    private TitleBar mTitleBar;
    private TabLayout mTabLayout;
    private ViewPager mViewPager;


    @Override
    protected void initView() {
        mTitleBar = (TitleBar)bindView(R.id.room_tb);
        mTabLayout = (TabLayout)bindView(R.id.room_tl);
        mViewPager = (ViewPager)bindView(R.id.room_vp);
    }

    @Override
    protected void initData() {
        mTitleBar.setMiddleTv(getString(R.string.room_application));
        mTitleBar.setLeftIv(R.mipmap.ic_back);
        mFragments.add(new RoomWaitingFragment());
        mFragments.add(new RoomDoneFragment());

        mTitles.add(getString(R.string.wait_permission));
        mTitles.add(getString(R.string.permitted));


        // The adapter is attached and the tab strip linked to the pager before updateData supplies
        // pages and titles; reflex then runs on the tab strip once it is linked.
        mAdapter = new TabLayoutAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mAdapter);
        mTabLayout.setupWithViewPager(mViewPager);
        mAdapter.updateData(mFragments,mTitles);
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
            public void onRightClickListener() {

            }

            @Override
            public void onMiddleClickListener() {

            }
        });
    }

    @Override
    protected int bindLayout() {
        return R.layout.activity_room;
    }

    @Override
    protected void autoRefresh() {

    }
}
