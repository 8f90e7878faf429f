/*
 * Shows a paged, pull-to-refresh list of business-trip approval tasks that are already handled,
 * and opens a detail screen when a row is tapped. A pull-down and autoRefresh both reset to page 1
 * and call getApproveBusinessDoneData with isRefresh true, which clears mData once the reply
 * arrives. A pull-up moves to the next page and appends to mData. mData is the list given to the
 * adapter, and the click handler reads it to find a task id. setListeners uses the adapter made in
 * initData, so initData must run first.
 */
package com.quanetia.zkbiosecurity.campus.view.home.myapprove.approvebusiness;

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
import com.quanetia.zkbiosecurity.campus.model.AllApproveDoneData;
import com.quanetia.zkbiosecurity.campus.model.ApproveDoneData;
import com.quanetia.zkbiosecurity.campus.util.ToastUtil;
import com.quanetia.zkbiosecurity.campus.widget.pulltorefresh.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 出差审批(已处理fm)
 */
public class ApproveBusinessDoneFragment extends BaseFragment {
    private PullToRefreshLayout mPullToRefreshLayout;
    private RecyclerView mRecyclerView;
    private ApproveBusinessDoneAdapter mAdapter;

    /**
     * Backs the adapter and the click handler. It is cleared only when a refresh reply comes in,
     * so rows stay in the same order as the adapter's positions.
     */
    private List<ApproveDoneData> mData = new ArrayList<>();
    /**
     * One-based page number. A failed load-more moves it back, so the next pull-up asks for the
     * same page again.
     */
    private int mCurrentPage = 1;
    /**
     * One map is reused for every request. Each call overwrites the same three keys, so values
     * from an earlier page never carry over.
     */
    private Map<String, String> searchParam = new HashMap<>();

    @Override
    protected int bindLayout() {
        return R.layout.fragment_approve_absent_done;
    }

    @Override
    protected void initView() {
        mRecyclerView = (RecyclerView) bindView(R.id.approve_absent_done_prv);
        mPullToRefreshLayout = (PullToRefreshLayout) bindView(R.id.approve_absent_done_ptrl);
    }

    @Override
    protected void initData() {
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(manager);
        mAdapter = new ApproveBusinessDoneAdapter(mData, mContext);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void setListeners() {
        mPullToRefreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // A pull-down always starts again from the first page.
                mCurrentPage = 1;
                getApproveBusinessDoneData(true);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // Moves forward before the request. The callback undoes this if the server reports
                // failure.
                mCurrentPage++;
                getApproveBusinessDoneData(false);
            }
        });

        mAdapter.setListener(new RecyclerItemListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(mContext, ApproveBusinessDoneActivity.class);
                // Position indexes mData directly, which is valid because the adapter is always
                // refreshed from this same list.
                intent.putExtra("task_id", mData.get(position).getTaskId());
                startActivity(intent);
            }

            @Override
            public void onItemLongClick(int position) {

            }
        });
    }

    /**
     * 自动刷新数据
     */
    @Override
    protected void autoRefresh() {
        mCurrentPage = 1;
        showOrHideWaitBar(true);
        getApproveBusinessDoneData(true);
    }

    private void getApproveBusinessDoneData(final boolean isRefresh) {
        searchParam.put("customerId", DataBase.getLoginData().getCustomerId());
        searchParam.put("pageNo", mCurrentPage + "");
        // Page size is fixed at 19. With mCurrentPage at 3, the request carries pageNo "3" and
        // pageSize "19".
        searchParam.put("pageSize", "19");
        HttpRequestUtil.getInstance(getActivity()).onHttpPost(Url.getUrl("/api/v1/att/getApprovalTripTask"), searchParam,
                new HttpListener() {
                    @Override
                    public void onHttpCallBack(JSONObject jsonObject) {
                        showOrHideWaitBar(false);
                        AllApproveDoneData doneData = new AllApproveDoneData(jsonObject);
                        // The list is cleared inside the callback, not before the request, so old
                        // rows stay visible until the reply arrives. Both branches pass 0 to end
                        // the pull animation, whatever the reply says.
                        if (isRefresh) {
                            mPullToRefreshLayout.refreshFinish(0);
                            mData.clear();
                        } else {
                            mPullToRefreshLayout.loadMoreFinish(0);
                        }
                        if (doneData.isSuccess()) {
                            mData.addAll(doneData.getDatas());
                            mAdapter.upData(mData);
                        } else {
                            // Only a load-more rolls back. For example, a failed request for page
                            // 2 sets mCurrentPage back to 1. A failed refresh has already cleared
                            // mData, so the list shows empty next to the error toast.
                            if (!isRefresh) {
                                mCurrentPage--;
                            }
                            mAdapter.upData(mData);
                            ToastUtil.showShort(doneData.getMsg());
                        }
                    }
                });
    }
}
