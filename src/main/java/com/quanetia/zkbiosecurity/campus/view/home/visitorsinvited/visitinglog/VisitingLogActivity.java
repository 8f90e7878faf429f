/*
 * Shows a paged list of visit records fetched from the server, with pull-to-refresh, load-more and
 * a keyword search. mCurrentPage and searchParam are shared state: each trigger sets the page and
 * then calls getVisitingLog. That method merges the customer id, page and page size into
 * searchParam and issues a GET. The response either replaces the list (refresh) or extends it
 * (load more), and that list is the same one the adapter draws from. Tapping a row hands that
 * record to VisitorInformationActivity.
 */
package com.quanetia.zkbiosecurity.campus.view.home.visitorsinvited.visitinglog;

import android.content.Intent;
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
import com.quanetia.zkbiosecurity.campus.model.AllVisitingLogData;
import com.quanetia.zkbiosecurity.campus.model.VisitingLogData;
import com.quanetia.zkbiosecurity.campus.util.PageUtils;
import com.quanetia.zkbiosecurity.campus.util.ToastUtil;
import com.quanetia.zkbiosecurity.campus.widget.TitleBar;
import com.quanetia.zkbiosecurity.campus.widget.pulltorefresh.PullToRefreshLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 功能描述:  入校记录
 */
public class VisitingLogActivity extends BaseActivity {

    private TitleBar mTitleBar;
    private RecyclerView mLogRv;
    private EditText mSearchEt;
    private PullToRefreshLayout mPullToRefreshLayout;

    /**
     * The adapter is built on this very list in initData, and getVisitingLog changes it in place
     * before calling upData, so both always see the same records.
     */
    private List<VisitingLogData> mData = new ArrayList<>();
    private VisitingLogAdapter mAdapter;

    // 当前页面
    private int mCurrentPage = 1;

    // 搜索参数
    private Map<String, String> searchParam = new HashMap<>();

    @Override
    protected int bindLayout() {
        return R.layout.activity_visiting_log;
    }

    @Override
    protected void initView() {
        mTitleBar = (TitleBar) bindView(R.id.visiting_log_tb);
        mLogRv = (RecyclerView) bindView(R.id.visiting_log_prv);
        mSearchEt = (EditText) bindView(R.id.visiting_log_search_et);
        mPullToRefreshLayout = (PullToRefreshLayout) bindView(R.id.visiting_log_ptrl);
    }

    @Override
    protected void initData() {
        mTitleBar.setMiddleTv(getString(R.string.visiting_log));
        mTitleBar.setLeftIv(R.mipmap.ic_back);

        mLogRv.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new VisitingLogAdapter(mData, mContext);
        mLogRv.setAdapter(mAdapter);

        // The wait bar is shown only for this first load and is hidden in the request callback,
        // whether the request succeeds or not.
        showOrHideWaitBar(true);
        getVisitingLog(true);
    }

    @Override
    protected void setListeners() {
        // Only the left icon does anything, returning to the previous screen; the right and middle
        // callbacks are empty.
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

        mPullToRefreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // Pulling down resets to page 1 and asks for a refresh, so the list is replaced
                // rather than appended to.
                mCurrentPage = 1;
                getVisitingLog(true);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // The page is advanced before the request is sent; getVisitingLog steps it back if
                // the server reports a failure.
                mCurrentPage++;
                getVisitingLog(false);
            }
        });

        mSearchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    PageUtils.hideKeyboard(mSearchEt);
                    // The filter stays in searchParam after this, so later refreshes and load-more
                    // requests keep using it until another search replaces it; an empty box sends
                    // an empty filter.
                    searchParam.put("filter", mSearchEt.getText().toString());
                    mCurrentPage = 1;
                    getVisitingLog(true);
                    // Returning true consumes only the search action; any other editor action
                    // returns false and is left to the system.
                    return true;
                }
                return false;
            }
        });

        mAdapter.setListener(new RecyclerItemListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(mContext, VisitorInformationActivity.class);
                // The position comes from the holder's last binding; the record is cast to
                // Serializable so it can travel in the intent, and VisitorInformationActivity
                // reads it back under the same key.
                intent.putExtra("visiting_log_data", (Serializable) mData.get(position));
                startActivity(intent);
            }

            @Override
            public void onItemLongClick(int position) {

            }
        });
    }

    /**
     * Left empty; loading is started from initData and from the pull and search listeners.
     */
    @Override
    protected void autoRefresh() {

    }

    /**
     * 获取访客通行列表
     */
    private void getVisitingLog(boolean isRefresh) {
        // These three keys are overwritten on every call while any filter entry is kept; the
        // customer id is read from the stored login data each time.
        searchParam.put("customerId", DataBase.getLoginData().getCustomerId());
        searchParam.put("page", "" + mCurrentPage);
        searchParam.put("pageSize", "19");
        HttpRequestUtil.getInstance(this).onHttpGet(Url.getUrl("/api/v1/vis/getVisitRecord"), searchParam, new HttpListener() {
            @Override
            public void onHttpCallBack(JSONObject jsonObject) {
                showOrHideWaitBar(false);
                AllVisitingLogData data = new AllVisitingLogData(jsonObject);
                // On a refresh, mData is cleared before success is checked, so after a failed
                // refresh the list is redrawn empty; a load-more keeps the rows it already has.
                if (isRefresh) {
                    mPullToRefreshLayout.refreshFinish(0);
                    mData.clear();
                } else {
                    mPullToRefreshLayout.loadMoreFinish(0);
                }
                if (data.isSuccess()) {
                    mData.addAll(data.getDatas());
                    mAdapter.upData(mData);

                } else {
                    if (!isRefresh) {
                        // For example, if loading page 3 fails, the page goes back to 2, so the
                        // next load-more asks for page 3 again.
                        mCurrentPage--;
                    }
                    // Redraws even on failure so that a refresh's cleared list is reflected on
                    // screen, then shows the server's message.
                    mAdapter.upData(mData);
                    ToastUtil.showShort(data.getMsg());
                }
            }
        });
    }

}
