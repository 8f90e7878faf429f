/*
 * Paged list of approved outgoing requests shown in one tab of ApproveOutgoingActivity.
 * autoRefresh loads page 1 with the wait bar, pull-to-refresh resets to page 1, and load-more
 * moves to the next page. Each request posts the customer id, page number and a fixed page size of
 * 19. The callback clears mData on refresh and appends the new rows, then hands mData to the
 * adapter. The fragment and adapter share that list. Tapping a row opens
 * ApproveOutgoingDoneActivity with the row's task id.
 */
package com.quanetia.zkbiosecurity.campus.view.home.myapprove.approveoutgoing;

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
 * 已审批外出单列表页面
 */
public class ApproveOutgoingDoneFragment extends BaseFragment {
    private RecyclerView mRecyclerView;
    private PullToRefreshLayout mPullToRefreshLayout;
    private ApproveOutgoingDoneAdapter mAdapter;
    /**
     * Page numbers start at 1. The page is advanced before a load-more request and moved back if
     * that request fails.
     */
    private int mCurrentPage = 1;
    /**
     * The same map is reused across requests; put overwrites all three keys on each call.
     */
    private Map<String, String> searchParam = new HashMap<>();

    private List<ApproveDoneData> mData = new ArrayList<>();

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
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // The adapter receives mData itself, so later changes to mData are what the adapter draws.
        mAdapter = new ApproveOutgoingDoneAdapter(mData, mContext);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void setListeners() {
        mPullToRefreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                mCurrentPage = 1;
                getApproveOutgoingDoneData(true);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                mCurrentPage++;
                getApproveOutgoingDoneData(false);
            }
        });
        mAdapter.setListener(new RecyclerItemListener() {
            @Override
            public void onItemClick(int position) {
                //跳转到已审批外出单详情界面
                Intent intent = new Intent(mContext, ApproveOutgoingDoneActivity.class);
                // The position indexes mData, the same list the adapter shows, so the tapped row
                // maps to its own task id.
                intent.putExtra("task_id", mData.get(position).getTaskId());
                startActivity(intent);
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
        getApproveOutgoingDoneData(true);
    }

    /**
     * 加载数据
     */
    private void getApproveOutgoingDoneData(final boolean isRefresh) {
        searchParam.put("customerId", DataBase.getLoginData().getCustomerId());
        searchParam.put("pageNo", "" + mCurrentPage);
        // The page size is sent as the string "19"; page 3 is sent as pageNo "3".
        searchParam.put("pageSize", "" + 19);
        HttpRequestUtil.getInstance(getContext()).onHttpPost(Url.getUrl("/api/v1/att/getApprovalOutTask"), searchParam, new HttpListener() {
            @Override
            public void onHttpCallBack(JSONObject jsonObject) {
                // Runs on every callback, including pull requests that never showed the wait bar.
                showOrHideWaitBar(false);
                AllApproveDoneData data = new AllApproveDoneData(jsonObject);
                // The pull animation is finished before the success check, so it ends whether or
                // not the request succeeded.
                if (isRefresh) {
                    mPullToRefreshLayout.refreshFinish(0);
                    // Refresh drops the old rows before appending, so page 1 replaces the list
                    // rather than adding to it.
                    mData.clear();
                } else {
                    mPullToRefreshLayout.loadMoreFinish(0);
                }
                if (data.isSuccess()) {
                    // Rows are appended to the shared list, and upData then redraws with that same
                    // list.
                    mData.addAll(data.getDatas());
                    mAdapter.upData(mData);
                } else {
                    if (!isRefresh) {
                        // Undoes the increment from onLoadMore, so the next attempt asks for the
                        // same page. For example, page 2 goes to 3, the request fails and it goes
                        // back to 2. A failed refresh keeps page 1.
                        mCurrentPage--;
                    }
                    ToastUtil.showShort(data.getMsg());
                }
            }
        });
    }
}
