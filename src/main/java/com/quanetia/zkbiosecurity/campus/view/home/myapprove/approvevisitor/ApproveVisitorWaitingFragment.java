/*
 * Lists the visitor reservations still waiting for audit, with pull-to-refresh, load-more paging
 * and externally supplied filters. initView and initData must run before setListeners, because
 * that method attaches a listener to mAdapter, which initData creates over the shared mData list.
 * getNoAuditedResveration posts searchParam with the current page and customer id. Its callback
 * either rebuilds mData (refresh) or appends to it (load more), then hands the same list back to
 * the adapter. Tapping a row opens ApproveVisitorDetailActivity for that record.
 */
package com.quanetia.zkbiosecurity.campus.view.home.myapprove.approvevisitor;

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
import com.quanetia.zkbiosecurity.campus.model.AllApproveVisitorWaitingData;
import com.quanetia.zkbiosecurity.campus.model.ApproveVisitorWaitingData;
import com.quanetia.zkbiosecurity.campus.util.ToastUtil;
import com.quanetia.zkbiosecurity.campus.widget.pulltorefresh.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ApproveVisitorWaitingFragment extends BaseFragment {
    private RecyclerView mRecyclerView;
    /**
     * Shared by reference with the adapter, so the callback's clear and addAll become visible once
     * upData redraws.
     */
    private List<ApproveVisitorWaitingData> mData = new ArrayList<>();
    /**
     * The page number sent as "page", starting at 1, reset on refresh and increased for each
     * load-more.
     */
    private int mCurrentPage = 1;
    private PullToRefreshLayout mPullToRefreshLayout;
    private ApproveVisitorWaitingAdapter mAdapter;
    /**
     * Created in initData and reused for every request, so filters merged in earlier keep applying
     * until replaced.
     */
    Map<String, String> searchParam;

    @Override
    protected void initView() {
        mRecyclerView = (RecyclerView) bindView(R.id.approve_visitor_waiting_prv);
        mPullToRefreshLayout = (PullToRefreshLayout) bindView(R.id.approve_visitor_waiting_ptrl);
    }

    @Override
    protected void initData() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new ApproveVisitorWaitingAdapter(mData, mContext);
        mRecyclerView.setAdapter(mAdapter);
        searchParam = new HashMap<>();
        // Every request carries this page size.
        searchParam.put("pageSize", "19");
    }

    @Override
    protected void setListeners() {
        mPullToRefreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout mPullToRefreshLayout) {
                mCurrentPage = 1;
                getNoAuditedResveration(true);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // The page is raised before the request goes out. A failed response lowers it
                // again in the callback.
                mCurrentPage++;
                getNoAuditedResveration(false);
            }
        });
        mAdapter.setListener(new RecyclerItemListener() {
            @Override
            public void onItemClick(int position) {
                ApproveVisitorWaitingData mSettingData = mData.get(position);
                if (mSettingData != null) {
                    Intent intent = new Intent(mContext, ApproveVisitorDetailActivity.class);
                    intent.putExtra("taskId", mData.get(position).getId());
                    // Opens the same detail screen as the done list, but with type "0" instead of
                    // "1".
                    intent.putExtra("type", "0");
                    startActivity(intent);
                }
            }

            @Override
            public void onItemLongClick(int position) {
            }
        });
    }

    @Override
    protected int bindLayout() {
        return R.layout.fragment_approve_visitor_waiting;
    }

    @Override
    protected void autoRefresh() {
        mCurrentPage = 1;
        showOrHideWaitBar(true);
        getNoAuditedResveration(true);
    }

    @Override
    public void triggerRefresh(Map<String, String> params) {
        // Merges rather than replaces, so keys left out of params keep their previous values.
        searchParam.putAll(params);
        mCurrentPage = 1;
        showOrHideWaitBar(true);
        getNoAuditedResveration(true);
    }

    /**
     * 获取用户我的访客待审批列表
     */
    private void getNoAuditedResveration(final boolean isRefresh) {
        // page and customerId are written just before sending, overriding any value a filter map
        // put under those keys.
        searchParam.put("customerId", DataBase.getLoginData().getCustomerId());
        searchParam.put("page", mCurrentPage + "");
        HttpRequestUtil.getInstance(getActivity()).onHttpPost(Url.getUrl("/api/v1/vis/getNoAuditedReservation"), searchParam, new HttpListener() {
            @Override
            public void onHttpCallBack(JSONObject json) {
                showOrHideWaitBar(false);
                AllApproveVisitorWaitingData data = new AllApproveVisitorWaitingData(json);
                if (isRefresh) {
                    mPullToRefreshLayout.refreshFinish(0);
                    // The list is emptied before the outcome is known, so a failed refresh shows
                    // no rows, and the else branch still notifies the adapter.
                    mData.clear();
                } else {
                    mPullToRefreshLayout.loadMoreFinish(0);
                }
                if (data.isSuccess()) {
                    mData.addAll(data.getDatas());
                    mAdapter.upData(mData);
                } else {
                    if (isRefresh) {
                        mAdapter.upData(mData);
                    } else {
                        // This restores the page that onLoadMore advanced. If page 1 is shown and
                        // loading page 2 fails, the counter goes back to 1 and the next load-more
                        // retries page 2.
                        mCurrentPage--;
                    }
                    ToastUtil.showShort(data.getMsg());
                }
            }
        });
    }
}
