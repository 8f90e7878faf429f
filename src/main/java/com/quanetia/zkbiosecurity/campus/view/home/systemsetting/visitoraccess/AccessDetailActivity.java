/*
 * Shows a paged, searchable list of the people who hold one access level, whose id comes from the
 * "id" intent extra. Pull-to-refresh, load-more and the keyboard search action all lead to
 * getVisitorAccess. That method sends the filter, customer id, level id and page number as a GET
 * request, then replaces or extends mAccessData from the reply. The list is the same instance the
 * adapter holds. mCurrentPage and filter are shared by every request path. setListeners relies on
 * mAdapter, which is created in initData.
 */
package com.quanetia.zkbiosecurity.campus.view.home.systemsetting.visitoraccess;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanetia.zkbiosecurity.campus.R;
import com.quanetia.zkbiosecurity.campus.base.BaseActivity;
import com.quanetia.zkbiosecurity.campus.constant.DataBase;
import com.quanetia.zkbiosecurity.campus.http.HttpRequestUtil;
import com.quanetia.zkbiosecurity.campus.http.Url;
import com.quanetia.zkbiosecurity.campus.listener.HttpListener;
import com.quanetia.zkbiosecurity.campus.listener.RecyclerItemListener;
import com.quanetia.zkbiosecurity.campus.listener.TitleBarListener;
import com.quanetia.zkbiosecurity.campus.model.AccessDetailData;
import com.quanetia.zkbiosecurity.campus.model.AllAccessDetailData;
import com.quanetia.zkbiosecurity.campus.util.PageUtils;
import com.quanetia.zkbiosecurity.campus.widget.AlertDialogView;
import com.quanetia.zkbiosecurity.campus.widget.TitleBar;
import com.quanetia.zkbiosecurity.campus.widget.pulltorefresh.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 查看权限详情
 */
public class AccessDetailActivity extends BaseActivity {
    private TitleBar mTitleBar;
    private RecyclerView mVisitorRv;
    private PullToRefreshLayout mPullToRefreshLayout;
    /**
     * This same list instance is handed to the adapter, so clear and addAll here change what the
     * adapter shows once it is notified.
     */
    private List<AccessDetailData> mAccessData = new ArrayList<>();
    private AccessDetailAdapter mAdapter;
    private EditText mSearchEt;
    /**
     * One-based page number sent as currentPage. It is reset to 1 by refresh, search and
     * autoRefresh, and raised by one on load-more.
     */
    private int mCurrentPage = 1;
    /**
     * filter stays empty until a search action sets it, and later refreshes and load-mores reuse
     * it. id is read from the intent in initData and sent as levelId.
     */
    private String filter = "",id;

    @Override
    protected int bindLayout() {
        return R.layout.activity_access_detail;
    }

    @Override
    protected void initView() {
        mTitleBar = (TitleBar) bindView(R.id.access_detail_tb);
        mVisitorRv = (RecyclerView) bindView(R.id.access_detail_rv);
        mPullToRefreshLayout = (PullToRefreshLayout) bindView(R.id.visitor_access_ptrl);
        mSearchEt = (EditText) bindView(R.id.search_et);
    }

    @Override
    protected void initData() {
        mTitleBar.setMiddleTv(getString(R.string.access_detail));
        mTitleBar.setLeftIv(R.mipmap.ic_back);
        mVisitorRv.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new AccessDetailAdapter(mAccessData,mContext);
        mVisitorRv.setAdapter(mAdapter);
        // Read before any request is made, because every call to getVisitorAccess puts it into the
        // levelId parameter.
        id = getIntent().getStringExtra("id");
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

        mPullToRefreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // Going back to page 1 lets the reply replace the list instead of being appended
                // to it.
                mCurrentPage = 1;
                getVisitorAccess(true);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // Raised before the request so the next page is fetched. For example, after page 1
                // the request asks for currentPage=2.
                mCurrentPage++;
                getVisitorAccess(false);
            }
        });

        mAdapter.setListener(new RecyclerItemListener() {
            @Override
            public void onItemClick(int position) {

            }

            @Override
            public void onItemLongClick(int position) {

            }
        });

        mSearchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search key on the soft keyboard starts a query. Typing alone changes
                // nothing. Returning false for other actions leaves them to the default handling.
                if(actionId == EditorInfo.IME_ACTION_SEARCH){
                    PageUtils.hideKeyboard(mSearchEt);
                    mCurrentPage = 1;
                    // The filter is captured only here, so later pulls and load-mores keep the
                    // last searched text even if the field has been edited since.
                    filter = mSearchEt.getText().toString();
                    getVisitorAccess(true);
                    return true;
                }

                return false;
            }
        });
    }

    @Override
    protected void autoRefresh() {
        mCurrentPage = 1;
        // The wait bar shown here is hidden in the reply callback.
        showOrHideWaitBar(true);
        getVisitorAccess(true);
    }

    /**
     * 分页查询访客进场
     */
    private void getVisitorAccess(final boolean isRefresh){
        // The page size is fixed at 19 rows. For example, with mCurrentPage 3 and filter "li", the
        // request asks for the third block of 19 matches for this level.
        Map<String, String> param = new HashMap<>();
        param.put("filter", filter);
        param.put("customerId",DataBase.getLoginData().getCustomerId());
        param.put("levelId", id);
        param.put("currentPage",String.valueOf(mCurrentPage));
        param.put("pageSize","19");
        HttpRequestUtil.getInstance(this).onHttpGet(Url.getUrl("/api/v1/vis/getVisitorLevelPager"),param, new HttpListener() {
            @Override
            public void onHttpCallBack(JSONObject result) {
                // Hidden on every reply, whether it succeeded or failed.
                showOrHideWaitBar(false);
                AllAccessDetailData data = new AllAccessDetailData(result);
                // A refresh clears the old rows before the new page is added. A load-more keeps
                // them, so the new page is appended after the rows already shown.
                if(isRefresh){
                    mPullToRefreshLayout.refreshFinish(0);
                    mAccessData.clear();
                }else {
                    mPullToRefreshLayout.loadMoreFinish(0);
                }
                // On success the page's rows are added and the adapter is redrawn. Otherwise the
                // list is emptied, and the server message and ret code are shown in a tip dialog.
                if(data.isSuccess()){
                    mAccessData.addAll(data.getDatas());
                    mAdapter.upData(mAccessData);
                }else {
                    mAccessData.clear();
                    mAdapter.upData(mAccessData);
                    AlertDialogView.getInstance().showTipDialog(mContext, data.getMsg(), data.getRet(), 0, 0);
                }
            }
        });
    }
}
