/*
 * Shows a paged list of overtime tasks the user has already handled, fetched by POST from the
 * approval-overtime endpoint with the customer id. A pull-down refresh or autoRefresh resets to
 * page 1 and replaces the list, while load-more moves to the next page and appends it. The
 * fragment and its adapter share mData: each response changes it in place and then calls upData.
 * Tapping a row opens ApproveOvertimeDoneActivity with that item's task id.
 */
package com.quanetia.zkbiosecurity.campus.view.home.myapprove.approveovertime;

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

public class ApproveOvertimeDoneFragment extends BaseFragment {
    private RecyclerView mRecyclerView;
    private ApproveOvertimeDoneAdapter mAdapter;
    private PullToRefreshLayout mPullToRefreshLayout;
    /**
     * The same instance the adapter displays, so adapter positions index straight into this list.
     */
    private List<ApproveDoneData> mData = new ArrayList<>();
    /**
     * One-based page number sent as pageNo; it is rolled back when a load-more fails.
     */
    private int mCurrentPage = 1;
    /**
     * Reused for every request; each call overwrites its three keys before posting.
     */
    private Map<String, String> searchParam = new HashMap<>();

    @Override
    protected void initView() {
        mRecyclerView = (RecyclerView) bindView(R.id.approve_meeting_done_prv);
        mPullToRefreshLayout = (PullToRefreshLayout) bindView(R.id.approve_meeting_done_ptrl);
    }

    @Override
    protected void initData() {

        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new ApproveOvertimeDoneAdapter(mData, mContext);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void setListeners() {
        mPullToRefreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                mCurrentPage = 1;
                getApproveOvertimeDoneData(true);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                mCurrentPage++;
                getApproveOvertimeDoneData(false);
            }
        });

        mAdapter.setListener(new RecyclerItemListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(mContext, ApproveOvertimeDoneActivity.class);
                // The adapter position indexes mData directly, since both hold the same list.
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
        // Resets to page 1 and shows the wait bar, which the response callback hides.
        mCurrentPage = 1;
        showOrHideWaitBar(true);
        getApproveOvertimeDoneData(true);
    }

    /**
     * ifRefresh true replaces the list with page 1; false appends the page in mCurrentPage.
     */
    private void getApproveOvertimeDoneData(boolean ifRefresh) {
        searchParam.put("customerId", DataBase.getLoginData().getCustomerId());
        searchParam.put("pageNo", mCurrentPage + "");
        // Each page asks for 19 rows, sent as a string like the other parameters.
        searchParam.put("pageSize", "19");
        HttpRequestUtil.getInstance(getActivity()).onHttpPost(Url.getUrl("/api/v1/att/getApprovalOvertimeTask"), searchParam, new HttpListener() {
            @Override
            public void onHttpCallBack(JSONObject jsonObject) {
                // Runs for every reply, including replies to pull refresh and load-more, which do
                // not show the wait bar.
                showOrHideWaitBar(false);
                AllApproveDoneData data = new AllApproveDoneData(jsonObject);
                // The list is cleared before the success check, so a failed refresh leaves the
                // list empty and shows the error message.
                if (ifRefresh) {
                    mPullToRefreshLayout.refreshFinish(0);
                    mData.clear();
                } else {
                    mPullToRefreshLayout.loadMoreFinish(0);
                }
                if (data.isSuccess()) {
                    // Appends the page: after page 1 returns 19 rows, a page 2 of 5 rows gives 24
                    // rows in total.
                    mData.addAll(data.getDatas());
                    mAdapter.upData(mData);
                } else {
                    // A failed load-more steps the page back, so the next load-more asks for the
                    // same page again. For example, page 2 fails, the counter returns to 1, and
                    // the next attempt requests 2.
                    if (!ifRefresh) {
                        mCurrentPage--;
                    }
                    // Redraws the unchanged (or, after a failed refresh, emptied) list before
                    // showing the server message.
                    mAdapter.upData(mData);
                    ToastUtil.showShort(data.getMsg());
                }

            }
        });
    }

    @Override
    protected int bindLayout() {
        return R.layout.fragment_approve_meeting_done;
    }
}
