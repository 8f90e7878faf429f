/*
 * Shows the list of retroactive-sign approvals as two tabbed pages, a waiting fragment at index 0
 * and a done fragment at index 1. A ViewPager tied to a TabLayout pages between them through
 * TabLayoutAdapter. The page-change listener keeps mCurrentPage in step with the page on screen. A
 * search action on the keyboard hides it and passes a map with key "filter" to the triggerRefresh
 * of the fragment at that index, so only the visible tab is refreshed.
 */
package com.quanetia.zkbiosecurity.campus.view.home.myapprove.approveretroactive;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.quanetia.zkbiosecurity.campus.R;
import com.quanetia.zkbiosecurity.campus.base.BaseActivity;
import com.quanetia.zkbiosecurity.campus.base.BaseFragment;
import com.quanetia.zkbiosecurity.campus.listener.TitleBarListener;
import com.quanetia.zkbiosecurity.campus.util.PageUtils;
import com.quanetia.zkbiosecurity.campus.widget.TitleBar;
import com.quanetia.zkbiosecurity.campus.widget.tablayout.TabLayoutAdapter;
import com.quanetia.zkbiosecurity.campus.widget.tablayout.TabLayoutView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 补签审批列表
 */
public class ApproveRetroactiveActivity extends BaseActivity {


    // 导航栏
    private TitleBar mTitleBar;
    // tablyoutLayout
    private TabLayout mTabLayout;
    // ViewPager
    private ViewPager mViewPager;
    // tablayout适配器
    private TabLayoutAdapter mAdapter;
    // 存放tab的fragment
    private List<Fragment> mFragments = new ArrayList<>();
    // fragment标题
    private List<String> mTitles = new ArrayList<>();
    // 搜索EditText
    private EditText mSearchEt;
    // 当前fragment位置
    private int mCurrentPage = 0;

    @Override
    protected int bindLayout() {
        return R.layout.activity_approve_retroactive;
    }

    @Override
    protected void initView() {
        mTitleBar = bindView(R.id.approve_retroactive_tb);
        mTabLayout = bindView(R.id.approve_retroactive_tl);
        mViewPager = bindView(R.id.approve_retroactive_vp);
        mSearchEt = bindView(R.id.approve_retroactive_search_et);
    }

    @Override
    protected void initData() {
        // 设置导航栏上显示的信息
        mTitleBar.setMiddleTv(getString(R.string.retroactive_approval_list_title));
        mTitleBar.setLeftIv(R.mipmap.ic_back);

        // mFragments and mTitles must stay in the same order, waiting then done, because
        // mCurrentPage indexes mFragments directly and each title labels the fragment at the same
        // index.
        mFragments.add(new ApproveRetroactiveWaitingFragment());
        mFragments.add(new ApproveRetroactiveDoneFragment());
        mTitles.add(getString(R.string.wait_permission));
        mTitles.add(getString(R.string.permitted));
        mAdapter = new TabLayoutAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mAdapter);
        mTabLayout.setupWithViewPager(mViewPager);
        // The adapter is given its pages only after it is set on the ViewPager and tied to the
        // TabLayout.
        mAdapter.updateData(mFragments, mTitles);
        // 改变TabLayout下划线的大小
        TabLayoutView.reflex(mTabLayout);
    }

    @Override
    protected void autoRefresh() {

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

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
                // During a drag this is the position of the leftmost visible page, so while
                // swiping from tab 0 to tab 1 mCurrentPage can stay 0 until onPageSelected sets
                // the final index.
                mCurrentPage = i;
            }

            @Override
            public void onPageSelected(int i) {
                mCurrentPage = i;
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        mSearchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Only the IME search action is handled; returning false for other actions leaves
                // them to the default handling.
                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    // 隐藏软键盘
                    PageUtils.hideKeyboard(mSearchEt);
                    // 搜索
                    Map<String, String> map = new HashMap<>();
                    // The filter is the box text as typed, with no trimming, and an empty box
                    // still sends an empty filter.
                    map.put("filter", mSearchEt.getText().toString());
                    // 更新当前状态的数据
                    BaseFragment baseFragment = (BaseFragment) mFragments.get(mCurrentPage);
                    baseFragment.triggerRefresh(map);
                    return true;
                }
                return false;
            }
        });
    }


}
