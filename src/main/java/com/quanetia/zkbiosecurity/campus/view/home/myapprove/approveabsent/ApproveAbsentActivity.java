/*
 * Shows the leave-approval list as two swipeable tabs, pending and approved, each backed by its
 * own fragment. initView binds the title bar, tab strip and pager. initData sets the title and
 * back icon, fills the parallel fragment and title lists, attaches the adapter to the pager, links
 * the tab strip to the pager, and only then hands both lists to the adapter. setListeners makes
 * the left title-bar icon go back, and autoRefresh does nothing here.
 */
package com.quanetia.zkbiosecurity.campus.view.home.myapprove.approveabsent;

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
* @description 审批界面-请假列表（待审批/已审批） ApproveAbsentActivity
*/
public class ApproveAbsentActivity extends BaseActivity {

  private TitleBar mTitleBar;
  private TabLayout mTabLayout;
  private ViewPager mViewPager;

  /**
   * Fragments and titles are parallel lists: index 0 is the pending tab and index 1 the approved
   * tab, so the order of the adds in initData decides both tab order and labels.
   */
  private List<Fragment> mFragments = new ArrayList<>();
  private List<String> mTitles = new ArrayList<>();
  private TabLayoutAdapter mAdapter;

  @Override protected int bindLayout() {
    return R.layout.activity_approve_absent;
  }

  @Override protected void initView() {
    mTitleBar = (TitleBar) bindView(R.id.approve_absent_tb);
    mTabLayout = (TabLayout) bindView(R.id.approve_absent_tl);
    mViewPager = (ViewPager) bindView(R.id.approve_absent_vp);
  }

  @Override protected void initData() {
    mTitleBar.setMiddleTv(getString(R.string.absence_list));
    mTitleBar.setLeftIv(R.mipmap.ic_back);

    mFragments.add(new ApproveAbsentWaitingFragment());
    mFragments.add(new ApproveAbsentDoneFragment());
    mTitles.add(getString(R.string.wait_permission));
    mTitles.add(getString(R.string.permitted));
    mAdapter = new TabLayoutAdapter(getSupportFragmentManager());
    mViewPager.setAdapter(mAdapter);

    // The tab strip is linked to the pager before the adapter receives its lists, and reflex is
    // applied last, after the tabs exist.
    mTabLayout.setupWithViewPager(mViewPager);
    mAdapter.updateData(mFragments, mTitles);
    TabLayoutView.reflex(mTabLayout);
  }

  @Override protected void setListeners() {
    mTitleBar.setTitleBarListener(new TitleBarListener() {
      @Override public void onLeftClickListener() {
        // The left icon is the back arrow set in initData, so tapping it acts like the system back
        // action.
        onBackPressed();
      }

      @Override public void onMiddleClickListener() {
      }

      @Override public void onRightClickListener() {
      }
    });
  }

  @Override protected void autoRefresh() {
  }
}
