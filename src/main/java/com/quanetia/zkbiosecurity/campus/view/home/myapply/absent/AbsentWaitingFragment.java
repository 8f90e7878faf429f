/*
 * Loads the current user's pending leave requests from the server page by page and shows them
 * through AbsentWaitingAdapter inside a pull-to-refresh layout. A pull-down or autoRefresh resets
 * to page 1 and replaces the list, while a pull-up asks for the next page and appends to it. Each
 * response closes the matching refresh or load-more spinner. Tapping a row opens
 * AbsentDealActivity with that request's taskId. setListeners needs initData to have run first,
 * since it calls mAdapter.setListener.
 */
package com.quanetia.zkbiosecurity.campus.view.home.myapply.absent;

import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanetia.zkbiosecurity.campus.R;
import com.quanetia.zkbiosecurity.campus.base.BaseFragment;
import com.quanetia.zkbiosecurity.campus.constant.DataBase;
import com.quanetia.zkbiosecurity.campus.http.HttpRequestUtil;
import com.quanetia.zkbiosecurity.campus.http.Url;
import com.quanetia.zkbiosecurity.campus.listener.HttpListener;
import com.quanetia.zkbiosecurity.campus.listener.RecyclerItemListener;
import com.quanetia.zkbiosecurity.campus.model.AbsentWaitingData;
import com.quanetia.zkbiosecurity.campus.model.AllWaitingLeaveData;
import com.quanetia.zkbiosecurity.campus.util.ToastUtil;
import com.quanetia.zkbiosecurity.campus.widget.pulltorefresh.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class AbsentWaitingFragment extends BaseFragment {
    private RecyclerView mRecyclerView;
    private PullToRefreshLayout mPullToRefreshLayout;
    private AbsentWaitingAdapter mAdapter;
    /**
     * The same list object the adapter holds; responses clear it and append to it here, then hand
     * it back with upData.
     */
    private List<AbsentWaitingData> mData = new ArrayList<>();
    /**
     * 1-based page number sent as pageNo; raised before a load-more request and lowered again if
     * that request fails.
     */
    private int mCurrentPage = 1;

    @Override
    protected void initView() {
        mRecyclerView = (RecyclerView) bindView(R.id.absent_waiting_prv);
        mPullToRefreshLayout = (PullToRefreshLayout) bindView(R.id.absent_waiting_ptrl);
    }

    @Override
    protected void initData() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mAdapter = new AbsentWaitingAdapter(mData, mContext);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void setListeners() {
        mPullToRefreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                mCurrentPage = 1;
                getWaitingLeaveApply(true);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // Raised before the request, so the callback undoes it on failure. For example, if
                // page 3 fails the counter goes back to 2, and the next pull-up retries page 3.
                mCurrentPage++;
                getWaitingLeaveApply(false);
            }
        });
        mAdapter.setListener(new RecyclerItemListener() {
            @Override
            public void onItemClick(int position) {
                // The index comes from the adapter's holder, so mData must still match what the
                // adapter is showing.
                startActivity(new Intent(mContext, AbsentDealActivity.class)
                        .putExtra("taskId", mData.get(position).getTaskId()));
            }

            @Override
            public void onItemLongClick(int position) {
            }
        });
    }

    @Override
    protected void autoRefresh() {
        mCurrentPage = 1;
        // Unlike a pull refresh, this path shows the wait bar; the response callback hides it
        // again.
        showOrHideWaitBar(true);
        getWaitingLeaveApply(true);
    }

    /**
     * Sends the customer id from the stored login data with the page number. A refresh clears
     * mData once a response arrives, and a load-more appends to it.
     */
    private void getWaitingLeaveApply(final boolean isRefresh) {
        Map<String, String> params = new HashMap<>();
        params.put("customerId",  DataBase.getLoginData().getCustomerId());
        params.put("pageNo", mCurrentPage + "");
        params.put("pageSize", "19");
        HttpRequestUtil.getInstance(getActivity()).onHttpPost(Url.getUrl("/api/v1/att/getNoApprovalLeave"), params, new HttpListener() {
            @Override
            public void onHttpCallBack(JSONObject data) {
                showOrHideWaitBar(false);
                AllWaitingLeaveData allWaitingLeaveData = new AllWaitingLeaveData(data);
                if (isRefresh) {
                    mPullToRefreshLayout.refreshFinish(0);
                    // Cleared before success is checked, so a failed refresh leaves the list empty
                    // with only the toast message shown.
                    mData.clear();
                } else {
                    mPullToRefreshLayout.loadMoreFinish(0);
                }
                if (allWaitingLeaveData.isSuccess()) {
                    mData.addAll(allWaitingLeaveData.getDatas());
                    mAdapter.upData(mData);
                } else {
                    if (!isRefresh) {
                        // A failed refresh keeps page 1, so only a load-more needs its page rolled
                        // back.
                        mCurrentPage--;
                    }
                    // Still called so that a list emptied by a failed refresh is redrawn.
                    mAdapter.upData(mData);
                    ToastUtil.showShort(allWaitingLeaveData.getMsg());
                }
            }
        });
    }

    @Override
    protected int bindLayout() {
        return R.layout.fragment_absent_wating;
    }
}
