/*
 * Shows one page-by-page list fetched from /api/v1/att/getHandledSign, with pull-to-refresh and
 * load-more. Each request posts searchParam with the login customerId, the current pageNo and a
 * pageSize of 19. The first load, pull refresh, autoRefresh and triggerRefresh reset to page 1 and
 * replace the list. Load-more advances the page and appends, and it steps back if the server
 * reports failure. Tapping a row opens RetroactiveDetailActivity with the row's taskId, type "2"
 * and its audit status.
 */
package com.quanetia.zkbiosecurity.campus.view.home.myapply.retroactivesheet;

import android.content.Intent;
import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanetia.zkbiosecurity.campus.R;
import com.quanetia.zkbiosecurity.campus.base.BaseFragment;
import com.quanetia.zkbiosecurity.campus.constant.DataBase;
import com.quanetia.zkbiosecurity.campus.http.HttpRequestUtil;
import com.quanetia.zkbiosecurity.campus.http.Url;
import com.quanetia.zkbiosecurity.campus.listener.HttpListener;
import com.quanetia.zkbiosecurity.campus.listener.RecyclerItemListener;
import com.quanetia.zkbiosecurity.campus.model.AllRetroactiveDoneData;
import com.quanetia.zkbiosecurity.campus.model.RetroactiveDoneData;
import com.quanetia.zkbiosecurity.campus.util.ToastUtil;
import com.quanetia.zkbiosecurity.campus.widget.pulltorefresh.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class RetroactiveDoneFragment extends BaseFragment {

    private static final String TAG = "RetroactiveDoneFragment";
    private RecyclerView mRecyclerView;
    private PullToRefreshLayout mPullToRefreshLayout;
    private RetroactiveDoneAdapter mAdapter;
    /**
     * The same list instance is handed to the adapter and is only cleared or appended in place, so
     * adapter and fragment always see the same rows.
     */
    private List<RetroactiveDoneData> mData = new ArrayList<>();
    /**
     * 1-based page number sent as pageNo on every request.
     */
    private int mCurrentPage = 1;
    /**
     * Kept across requests, so a filter merged in by triggerRefresh stays in effect for later pull
     * refreshes and load-more calls.
     */
    private Map<String, String> searchParam;


    @Override
    protected void initView() {
        mRecyclerView = bindView(R.id.retroactive_done_prv);
        mPullToRefreshLayout = bindView(R.id.retroactive_done_ptrl);

    }

    @Override
    protected void initData() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new RetroactiveDoneAdapter(mData, mContext);
        mRecyclerView.setAdapter(mAdapter);
        searchParam = new HashMap<>();
        // Only a starting value, because getData overwrites pageNo from mCurrentPage before each
        // request.
        searchParam.put("pageNo", "1");
        searchParam.put("pageSize", "19");

        // The wait bar is hidden again at the start of the response callback.
        showOrHideWaitBar(true);
        getData(true);
    }

    @Override
    protected void setListeners() {
        mPullToRefreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // The page resets before the request, so the response replaces the list instead of
                // appending to it.
                mCurrentPage = 1;
                getData(true);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // The page is advanced before the request, and a failed response undoes it. For
                // example, page 3 failing returns mCurrentPage to 2, so the next load-more asks
                // for 3 again.
                mCurrentPage++;
                getData(false);
            }
        });

        mAdapter.setListener(new RecyclerItemListener() {
            @Override
            public void onItemClick(int position) {
                RetroactiveDoneData retroactiveDoneData = mData.get(position);
                if (retroactiveDoneData != null) {
                    Intent intent = new Intent(mContext, RetroactiveDetailActivity.class);
                    intent.putExtra("taskId", retroactiveDoneData.getTaskId());
                    // Type "2" is passed here, while the waiting list passes "1" to the same
                    // detail screen.
                    intent.putExtra("type", "2");
                    intent.putExtra("status", mData.get(position).getAuditStatus());
                    startActivity(intent);
                }
            }

            @Override
            public void onItemLongClick(int position) {

            }
        });
    }

    @Override
    protected void autoRefresh() {
        mCurrentPage = 1;
        showOrHideWaitBar(true);
        getData(true);
    }

    @Override
    public void triggerRefresh(Map<String, String> param) {
        // putAll merges keys, so a new filter replaces the old one, while pageSize and any other
        // earlier keys remain.
        searchParam.putAll(param);
        // a new search replaces the list, so it starts from the first page
        mCurrentPage = 1;
        showOrHideWaitBar(true);
        getData(true);
    }

    /**
     * 获取页面数据
     */
    private void getData(final boolean isRefresh) {
        // customerId is reread from the login data on every request rather than cached.
        searchParam.put("customerId", DataBase.getLoginData().getCustomerId());
        searchParam.put("pageNo", mCurrentPage + "");
        Log.d(TAG, "pageNo--> " + mCurrentPage);

        HttpRequestUtil.getInstance(getActivity()).onHttpPost(Url.getUrl("/api/v1/att/getHandledSign"), searchParam, new HttpListener() {
            @Override
            public void onHttpCallBack(JSONObject response) {
                showOrHideWaitBar(false);
                AllRetroactiveDoneData allRetroactiveDoneData = new AllRetroactiveDoneData(response);
                // On refresh the list is cleared before success is checked, so a failed refresh
                // leaves it empty.
                if (isRefresh) {
                    mPullToRefreshLayout.refreshFinish(0);
                    mData.clear();
                } else {
                    mPullToRefreshLayout.loadMoreFinish(0);
                }
                if (allRetroactiveDoneData.isSuccess()) {
                    // On refresh the list was just cleared, so it now holds only page 1. On
                    // load-more the new page is appended after the earlier ones.
                    mData.addAll(allRetroactiveDoneData.getDatas());
                    mAdapter.upData(mData);
                } else {
                    ToastUtil.showShort(allRetroactiveDoneData.getMsg());
                    // After a failed refresh, upData redraws the now-empty list. After a failed
                    // load-more nothing was removed, so only the page number is rolled back.
                    if (isRefresh) {
                        mAdapter.upData(mData);
                    } else {
                        mCurrentPage--;
                    }
                }
            }
        });
    }

    @Override
    protected int bindLayout() {
        return R.layout.fragment_retroactive_done;
    }

}
