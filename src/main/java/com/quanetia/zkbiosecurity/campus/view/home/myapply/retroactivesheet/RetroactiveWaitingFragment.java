/*
 * Shows one page-by-page list fetched from /api/v1/att/getNoApprovalSign, with pull-to-refresh and
 * load-more. Each request posts searchParam with the login customerId, the current pageNo and a
 * pageSize of 19. The first load, pull refresh, autoRefresh and triggerRefresh start from page 1
 * and replace the list. Load-more advances the page, appends, and steps the page back on a failed
 * response. Tapping a row opens RetroactiveDetailActivity with the row's taskId, type "1" and its
 * audit status.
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
import com.quanetia.zkbiosecurity.campus.model.AllRetroactiveWaitingData;
import com.quanetia.zkbiosecurity.campus.model.RetroactiveWaitingData;
import com.quanetia.zkbiosecurity.campus.util.ToastUtil;
import com.quanetia.zkbiosecurity.campus.widget.pulltorefresh.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class RetroactiveWaitingFragment extends BaseFragment {

    private static final String TAG = "RetroactiveWaitingFragment";
    private RecyclerView mRecyclerView;
    private PullToRefreshLayout mPullToRefreshLayout;
    private RetroactiveWaitingAdapter mAdapter;
    /**
     * Shared by reference with the adapter. It is cleared and appended in place and never
     * reassigned.
     */
    private List<RetroactiveWaitingData> mData = new ArrayList<>();
    /**
     * 1-based page number copied into pageNo before each request.
     */
    private int mCurrentPage = 1;
    /**
     * Lives for the fragment's lifetime, so a search filter merged in here persists through later
     * refreshes and load-more calls.
     */
    private Map<String, String> searchParam;


    @Override
    protected void initView() {
        mRecyclerView = bindView(R.id.absent_waiting_prv);
        mPullToRefreshLayout = bindView(R.id.absent_waiting_ptrl);
    }

    @Override
    protected void initData() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new RetroactiveWaitingAdapter(mData, mContext);
        mRecyclerView.setAdapter(mAdapter);
        searchParam = new HashMap<>();
        // Overwritten by getData from mCurrentPage, so this only sets an initial entry.
        searchParam.put("pageNo", "1");
        searchParam.put("pageSize", "19");

        // Shows the wait bar for the first load. The response callback hides it.
        showOrHideWaitBar(true);
        getData(true);
    }

    @Override
    protected void setListeners() {
        mPullToRefreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // Resetting before the request makes the response replace the list rather than
                // extend it.
                mCurrentPage = 1;
                getData(true);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // Advanced before the request, and the failure branch undoes it. For example, a
                // failed page 2 returns mCurrentPage to 1.
                mCurrentPage++;
                getData(false);
            }
        });

        mAdapter.setListener(new RecyclerItemListener() {
            @Override
            public void onItemClick(int position) {
                RetroactiveWaitingData retroactiveWaitingData = mData.get(position);
                if (retroactiveWaitingData != null) {
                    Intent intent = new Intent(mContext, RetroactiveDetailActivity.class);
                    intent.putExtra("taskId", retroactiveWaitingData.getTaskId());
                    // Type "1" marks this list for the detail screen, while the other tab passes
                    // "2".
                    intent.putExtra("type", "1");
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
        // Merges into the existing parameters, so an earlier filter is replaced while pageSize
        // stays.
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
        // Read fresh from the login data each time rather than stored once.
        searchParam.put("customerId", DataBase.getLoginData().getCustomerId());
        searchParam.put("pageNo", mCurrentPage + "");
        Log.d(TAG, "pageNo--> " + mCurrentPage);

        HttpRequestUtil.getInstance(getActivity()).onHttpPost(Url.getUrl("/api/v1/att/getNoApprovalSign"), searchParam, new HttpListener() {
            @Override
            public void onHttpCallBack(JSONObject response) {
                showOrHideWaitBar(false);
                AllRetroactiveWaitingData allAbsentWaitingData = new AllRetroactiveWaitingData(response);
                // Refresh clears the list before checking success, so a failed refresh ends with
                // an empty list.
                if (isRefresh) {
                    mPullToRefreshLayout.refreshFinish(0);
                    mData.clear();
                } else {
                    mPullToRefreshLayout.loadMoreFinish(0);
                }
                if (allAbsentWaitingData.isSuccess()) {
                    // For a refresh this is the whole list. For load-more the page is added after
                    // the rows already shown.
                    mData.addAll(allAbsentWaitingData.getDatas());
                    mAdapter.upData(mData);
                } else {
                    // Only load-more rolls the page back, because a refresh already sits at page
                    // 1.
                    if (!isRefresh) {
                        mCurrentPage--;
                    }
                    // Redraws in both failure cases. After a failed refresh this shows the cleared
                    // list, and after a failed load-more the rows are unchanged.
                    mAdapter.upData(mData);
                    ToastUtil.showShort(allAbsentWaitingData.getMsg());

                }
            }
        });
    }

    @Override
    protected int bindLayout() {
        return R.layout.fragment_absent_wating;
    }

}
