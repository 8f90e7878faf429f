/*
 * Hosts two tabs in a ViewPager, with RetroactiveWaitingFragment at index 0 and
 * RetroactiveDoneFragment at index 1, beneath a title bar and a search box. mCurrentPage follows
 * the pager position. The keyboard's search action sends the typed text as "filter" to the
 * fragment at that index through triggerRefresh, so a search reloads only the tab being shown. The
 * title bar's left icon acts as back.
 */
package com.quanetia.zkbiosecurity.campus.view.home.myapply.retroactivesheet;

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

public class RetroactiveSheetActivity extends BaseActivity {

    private EditText mSearchEt;
    private TitleBar mTitleBar;
    private TabLayout mTabLayout;
    private ViewPager mViewPager;

    private TabLayoutAdapter mAdapter;
    /**
     * mFragments and mTitles are index-aligned. Their order sets the tab order and decides which
     * fragment an mCurrentPage value selects.
     */
    private List<Fragment> mFragments = new ArrayList<>();
    private List<String> mTitles = new ArrayList<>();
    /**
     * Index into mFragments. It starts at 0 to match the first tab shown.
     */
    private int mCurrentPage = 0;

    @Override
    protected int bindLayout() {
        return R.layout.activity_retroactive_sheet;
    }

    @Override
    protected void initView() {
        mTitleBar = bindView(R.id.retroactive_sheet_tb);
        mTabLayout = bindView(R.id.retroactive_sheet_tl);
        mViewPager = bindView(R.id.retroactive_sheet_vp);
        mSearchEt = bindView(R.id.retroactive_search_et);

    }

    @Override
    protected void initData() {
        mTitleBar.setMiddleTv(getString(R.string.retroactive_approval_list_title));
        mTitleBar.setLeftIv(R.mipmap.ic_back);

        mFragments.add(new RetroactiveWaitingFragment());
        mFragments.add(new RetroactiveDoneFragment());
        mTitles.add(getString(R.string.wait_permission));
        mTitles.add(getString(R.string.permitted));

        mAdapter = new TabLayoutAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mAdapter);
        mTabLayout.setupWithViewPager(mViewPager);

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
                // ViewPager passes the first visible page here, so while a swipe is in progress
                // the search target follows the leftmost page partly on screen.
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
                // Only the search action is handled. Returning false for any other action leaves
                // it to the default editor handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    PageUtils.hideKeyboard(mSearchEt);
                    Map<String, String> param = new HashMap<>();
                    // The text is sent as typed. An empty box sends "", which replaces any earlier
                    // filter in the fragment's search parameters.
                    param.put("filter", mSearchEt.getText().toString());
                    ((BaseFragment) mFragments.get(mCurrentPage)).triggerRefresh(param);
                    // Returning true consumes the action, so the editor does not process it
                    // further.
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Does nothing here, because each fragment loads and refreshes its own data.
     */
    @Override
    protected void autoRefresh() {

    }
}
