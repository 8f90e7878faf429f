/*
 * Shows visitor approvals in two swipeable tabs, a waiting list and a decided list, and sends the
 * search box text to whichever tab is current. initData builds the fragment and title lists in
 * matching order, attaches the adapter to the pager, links the tab strip to the pager and then
 * hands both lists to the adapter. setListeners keeps mCurrentPage in step with the pager. A
 * search action on the keyboard reads that index to pick the fragment that receives the filter
 * map.
 */
package com.quanetia.zkbiosecurity.campus.view.home.myapprove.approvevisitor;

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

public class ApproveVisitorActivity extends BaseActivity {


    private TitleBar mTitleBar;
    private EditText mSearchEt;
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    /**
     * Fragments and titles are parallel lists: index 0 is the waiting tab and index 1 the decided
     * tab, and mCurrentPage indexes into mFragments.
     */
    private List<Fragment> mFragments = new ArrayList<>();
    private List<String> mTitles = new ArrayList<>();
    private TabLayoutAdapter mAdapter;
    /**
     * Pager position last reported by the page listener; it starts at 0, the waiting tab, so a
     * search before any swipe goes there.
     */
    private int mCurrentPage = 0;

    @Override
    protected void autoRefresh() {

    }

    @Override
    protected int bindLayout() {
        return R.layout.activity_approve_visitor;
    }

    @Override
    protected void initView() {
        mTitleBar = (TitleBar) bindView(R.id.approve_visitor_tb);
        mSearchEt = (EditText) bindView(R.id.approve_visitor_search_et);
        mTabLayout = (TabLayout) bindView(R.id.approve_visitor_tl);
        mViewPager = (ViewPager) bindView(R.id.approve_visitor_vp);

    }

    @Override
    protected void initData() {
        mTitleBar.setMiddleTv(getString(R.string.visitor_approval));
        mTitleBar.setLeftIv(R.mipmap.ic_back);
        mFragments.add(new ApproveVisitorWaitingFragment());
        mFragments.add(new ApproveVisitorDoneFragment());
        mTitles.add(getString(R.string.wait_permission));
        mTitles.add(getString(R.string.permitted));
        mAdapter = new TabLayoutAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mAdapter);
        mTabLayout.setupWithViewPager(mViewPager);
        // Both lists are passed together so each fragment pairs with the title at the same index.
        mAdapter.updateData(mFragments, mTitles);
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

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Also updated during a swipe, where position is the first page being shown, so a
                // search made mid-swipe goes to that page.
                mCurrentPage = position;
            }

            @Override
            public void onPageSelected(int position) {
                mCurrentPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        mSearchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard search action is handled; returning false for any other action
                // lets the default editor handling run.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    PageUtils.hideKeyboard(mSearchEt);
                    // The whole box text, empty included, is sent under the filter key; for
                    // example, typing abc on the second tab calls triggerRefresh with {filter=abc}
                    // on the decided-list fragment.
                    Map<String, String> map = new HashMap<>();
                    map.put("filter", mSearchEt.getText().toString());
                    ((BaseFragment) mFragments.get(mCurrentPage)).triggerRefresh(map);
                    return true;
                }
                return false;
            }
        });
    }
}
