/*
 * Screen with two swipeable tabs of room-application approvals, backed by
 * ApproveRoomWaitingFragment and ApproveRoomDoneFragment. initView binds the title bar, tab strip
 * and pager, and initData then fills them, so initView must run first. initData also fills the
 * parallel fragment and title lists and passes both to one TabLayoutAdapter.
 */
package com.quanetia.zkbiosecurity.campus.view.home.myapprove.approveroom;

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
 * @Description:场地申请审批界面
 */
public class ApproveRoomActivity extends BaseActivity {

    @Override
    protected void initView() {
        mTitleBar = (TitleBar) bindView(R.id.approve_room_tb);
        mTabLayout = (TabLayout) bindView(R.id.approve_room_tl);
        mViewPager = (ViewPager) bindView(R.id.approve_room_vp);
    }

    @Override
    protected void initData() {
        mTitleBar.setMiddleTv(getString(R.string.approve_room_application_title));
        mTitleBar.setLeftIv(R.mipmap.ic_back);
        // Fragment order sets tab order: index 0 pairs with the wait_permission title and index 1
        // with permitted, so reordering one list without the other mislabels the tabs.
        mFragments.add(new ApproveRoomWaitingFragment());
        mFragments.add(new ApproveRoomDoneFragment());
        mTitles.add(getString(R.string.wait_permission));
        mTitles.add(getString(R.string.permitted));
        mAdapter = new TabLayoutAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mAdapter);
        // Linking the tab strip to the pager lets tapping a tab and swiping the pager stay in
        // step.
        mTabLayout.setupWithViewPager(mViewPager);
        mAdapter.updateData(mFragments, mTitles);
        TabLayoutView.reflex(mTabLayout);

    }

    @Override
    protected void setListeners() {
        mTitleBar.setTitleBarListener(new TitleBarListener() {
            @Override
            public void onLeftClickListener() {
                // The back icon set in initData closes the screen the same way as the system back
                // key.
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

    @Override
    protected int bindLayout() {
        return R.layout.activity_approve_room;
    }

    private ViewPager mViewPager;//待审批、已审批切换
    private TabLayout mTabLayout;
    private TitleBar mTitleBar;//标题栏
    private TabLayoutAdapter mAdapter;//viewpager动态添加fragment适配器
    /**
     * Must stay the same length and order as mTitles, since the adapter pairs them by index.
     */
    private List<Fragment> mFragments = new ArrayList<>();//viewpager动态添加的fragment集合
    private List<String> mTitles = new ArrayList<>();//viewpager动态添加的fragment对应的标题集合
}
