/*
 * Shows vehicle entry and exit records on two tabs: a ViewPager holds an InRecordFragment and an
 * OutRecordFragment, and a TabLayout sits above it. The search box sends the typed car number to
 * both fragments through triggerRefresh, so each one reloads its own list from page 1 with that
 * filter. initView must run before initData and setListeners, because both use the widgets it
 * binds. The search handler walks the fragment list that initData builds.
 */
package com.quanetia.zkbiosecurity.campus.view.home.carmanagement.inoutrecord;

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

public class InOutRecordActivity extends BaseActivity {
    private TabLayout mInOutTl;
    private ViewPager mInOutVp;
    private TitleBar mTitleBar;

    /**
     * Pages in tab order. The fragment at index i pairs with the title at index i in
     * mCategoryList, so the two lists must grow together.
     */
    private List<Fragment> mFragments = new ArrayList<>();
    private TabLayoutAdapter mAdapter;
    private List<String> mCategoryList = new ArrayList<>();
    /**
     * Index of the page most recently reported by the page-change listener. 0 is the entry tab and
     * 1 the exit tab.
     */
    private int mCurrentPage = 0;
    private EditText mSearchEt;

    @Override
    protected int bindLayout() {
        return R.layout.activity_in_out_record;
    }

    @Override
    protected void initView() {
        mSearchEt = (EditText) bindView(R.id.in_out_record_search_et);
        mTitleBar = (TitleBar) bindView(R.id.in_out_record_tb);
        mInOutTl = (TabLayout) bindView(R.id.in_out_record_tl);
        mInOutVp = (ViewPager) bindView(R.id.in_out_record_vp);
    }

    @Override
    protected void initData() {
        mTitleBar.setMiddleTv(getString(R.string.in_out_record));
        mTitleBar.setLeftIv(R.mipmap.ic_back);

        // Index 0 is the entry list and index 1 the exit list, matching the order of the titles
        // added below.
        mFragments.add(new InRecordFragment());
        mFragments.add(new OutRecordFragment());

        mCategoryList.add(getString(R.string.in_record));
        mCategoryList.add(getString(R.string.out_record));

        mAdapter = new TabLayoutAdapter(getSupportFragmentManager());

        mInOutVp.setAdapter(mAdapter);
        // Links the tabs to the pager, so tapping a tab switches the page and swiping moves the
        // tab selection. The tabs are built from the pages and titles that updateData hands to the
        // adapter next.
        mInOutTl.setupWithViewPager(mInOutVp);

        mAdapter.updateData(mFragments, mCategoryList);

        TabLayoutView.reflex(mInOutTl);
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

        mInOutVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
                // Both scroll and selection callbacks store the page index. During a drag
                // mCurrentPage follows the leftmost visible page, and it settles on the selected
                // page.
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
            public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                boolean ret = false;
                // Only the keyboard's search action starts a query. Other actions return false, so
                // the EditText's default handling still runs.
                if (id == EditorInfo.IME_ACTION_SEARCH) {
                    ret = true;
                    PageUtils.hideKeyboard(mSearchEt);
                    // Always puts the key, so an empty box sends carNumber as an empty string
                    // rather than dropping the filter. Each fragment merges this map into the
                    // parameters it already keeps.
                    Map<String, String> map = new HashMap<>();
                    map.put("carNumber", mSearchEt.getText().toString());
                    // Every page must be a BaseFragment because of the cast. Both tabs reload with
                    // the same car number, not just the visible one.
                    for (int i = 0; i < mFragments.size(); i++) {
                        ((BaseFragment) mFragments.get(i)).triggerRefresh(map);
                    }
                }
                return ret;
            }
        });
    }

    @Override
    protected void autoRefresh() {

    }
}
