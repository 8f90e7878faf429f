/*
 * Paged list of pending overtime tasks with pull-to-refresh and load-more. autoRefresh and a pull
 * refresh reset to page 1 and clear mData when the response arrives; load-more advances the page
 * and appends. mData is the same list the adapter renders, so each change is followed by upData.
 * Tapping a row opens ApproveOvertimeWaitingActivity with that task's id.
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
import com.quanetia.zkbiosecurity.campus.model.AllApproveWaitingData;
import com.quanetia.zkbiosecurity.campus.model.ApproveWaitingData;
import com.quanetia.zkbiosecurity.campus.util.ToastUtil;
import com.quanetia.zkbiosecurity.campus.widget.pulltorefresh.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ApproveOvertimeWaitingFragment extends BaseFragment {
    private RecyclerView mRecyclerView;
    private PullToRefreshLayout mPullToRefreshLayout;
    /**
     * The adapter holds this same instance, so clear and addAll here change what it displays.
     */
    private List<ApproveWaitingData> mData = new ArrayList<>();
    private ApproveOvertimeWaitingAdapter mAdapter;
    /**
     * Reused for every request; each call overwrites the same three keys.
     */
    private Map<String, String> searchParam = new HashMap<>();
    /**
     * One-based page number. It is advanced before a load-more request and stepped back if that
     * request fails.
     */
    private int mCurrentPage = 1;

    @Override
    protected int bindLayout() {
        return R.layout.fragment_approve_meeting_waiting;
    }

    @Override
    protected void initView() {
        mRecyclerView = (RecyclerView) bindView(R.id.approve_meeting_waiting_prv);
        mPullToRefreshLayout = (PullToRefreshLayout) bindView(R.id.approve_meeting_waiting_ptrl);
    }

    @Override
    protected void initData() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new ApproveOvertimeWaitingAdapter(mData, mContext);
        mRecyclerView.setAdapter(mAdapter);

    }

    @Override
    protected void autoRefresh() {
        // Unlike a pull refresh, this path also shows the wait bar, which the callback hides.
        mCurrentPage = 1;
        showOrHideWaitBar(true);//显示等待框
        getApproveOvertimeWaitingData(true);

    }

    @Override
    protected void setListeners() {
        mPullToRefreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            // 刷新监听
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                mCurrentPage = 1;
                getApproveOvertimeWaitingData(true);
            }

            // 加载操作
            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // For example, with page 2 loaded this requests pageNo 3; if that fails, the
                // callback returns the counter to 2.
                mCurrentPage++;
                getApproveOvertimeWaitingData(false);
            }
        });
        mAdapter.setListener(new RecyclerItemListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(mContext, ApproveOvertimeWaitingActivity.class);
                // The position indexes mData directly, which matches the adapter rows because both
                // share one list.
                intent.putExtra("task_id", mData.get(position).getTaskId());
                startActivity(intent);
            }

            @Override
            public void onItemLongClick(int position) {

            }
        });
    }

    /**
     * 获取待审批加班数据
     *
     * @param isRefresh 是否是下拉刷新数据，true是重新请求数据，false是加载更多数据
     */
    private void getApproveOvertimeWaitingData(final boolean isRefresh) {
        searchParam.put("customerId", DataBase.getLoginData().getCustomerId());
        searchParam.put("pageNo", "" + mCurrentPage);
        searchParam.put("pageSize", "19");
        HttpRequestUtil.getInstance(getActivity()).onHttpPost(Url.getUrl("/api/v1/att/getNoApprovalOvertimeTask"), searchParam, new HttpListener() {
            @Override
            public void onHttpCallBack(JSONObject result) {
                showOrHideWaitBar(false);
                AllApproveWaitingData data = new AllApproveWaitingData(result);
                // On a refresh the list is cleared before success is checked, so a failed refresh
                // leaves the list empty.
                if (isRefresh) {//刷新或者是第一次请求数据
                    // The pull action is reported finished whether the request succeeded or
                    // failed.
                    mPullToRefreshLayout.refreshFinish(0);
                    mData.clear();

                } else {//加载更多数据
                    mPullToRefreshLayout.loadMoreFinish(0);
                }
                if (data.isSuccess()) {
                    // Appends the page to the existing rows; on a refresh the list was just
                    // cleared, so it holds only page 1.
                    mData.addAll(data.getDatas());
                    mAdapter.upData(mData);
                } else {
                    if (!isRefresh) {
                        // Only a failed load-more rolls back the page; a failed refresh keeps page
                        // 1.
                        mCurrentPage--;
                    }
                    // Rebinds even on failure, so a list cleared by a failed refresh redraws as
                    // empty before the message appears.
                    mAdapter.upData(mData);
                    ToastUtil.showShort(data.getMsg());
                }
            }
        });
    }

}
