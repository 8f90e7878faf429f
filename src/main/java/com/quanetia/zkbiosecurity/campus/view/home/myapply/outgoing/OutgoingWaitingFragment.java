/*
 * Shows a paged list of outing applications still waiting for approval, fetched by POST from the
 * server, and opens a detail screen when a row is tapped. Pull-to-refresh resets to page 1 and
 * replaces the list, while load-more advances the page and appends to it. The initial auto
 * refresh, pull-to-refresh and load-more all go through getWaitingLeaveApply, whose flag decides
 * between replacing and appending. The mData list is shared by the adapter, the request callback
 * and the click handler.
 */
package com.quanetia.zkbiosecurity.campus.view.home.myapply.outgoing;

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

/**
 * @Description 外出等待审批
 */
public class OutgoingWaitingFragment extends BaseFragment {

    private RecyclerView mRecyclerView;
    private List<AbsentWaitingData> mData = new ArrayList<>();
    private OutgoingWaitingAdapter mAdapter;
    private PullToRefreshLayout mPullToRefreshLayout;
    /**
     * One-based page number sent as pageNo. It is raised before a load-more request and lowered
     * again if that request fails, so it stays on the last page that loaded.
     */
    private int mCurrentPage = 1;

    @Override
    protected int bindLayout() {
        return R.layout.fragment_absent_wating;
    }

    @Override
    protected void initView() {
        mRecyclerView = (RecyclerView) bindView(R.id.absent_waiting_prv);
        mPullToRefreshLayout = (PullToRefreshLayout) bindView(R.id.absent_waiting_ptrl);
    }

    @Override
    protected void initData() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // The adapter gets the same list object that the request callback later clears and fills.
        mAdapter = new OutgoingWaitingAdapter(mData, mContext);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void setListeners() {
        mPullToRefreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // Going back to page 1 pairs with the true flag, which clears the old rows once
                // the response arrives.
                mCurrentPage = 1;
                getWaitingLeaveApply(true);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // For example, after page 1 has loaded, load-more asks for page 2; if that fails,
                // the callback sets the page back to 1.
                mCurrentPage++;
                getWaitingLeaveApply(false);
            }
        });
        mAdapter.setListener(new RecyclerItemListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(mContext, OutgoingDealActivity.class);
                // The tapped position is used directly as an index into mData. The detail screen
                // receives the row's task id and a fixed type value.
                intent.putExtra("taskId", mData.get(position).getTaskId());
                intent.putExtra("type", "1");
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
        // The wait bar is shown only on this path, but every response hides it.
        showOrHideWaitBar(true);
        getWaitingLeaveApply(true);
    }

    /**
     * 获取待审批的外出申请列表
     */
    private void getWaitingLeaveApply(boolean isRefresh) {
        Map<String, String> params = new HashMap<>();
        params.put("customerId", DataBase.getLoginData().getCustomerId());
        params.put("pageNo", mCurrentPage + "");
        // Each request asks for 19 rows per page.
        params.put("pageSize", "19");
        HttpRequestUtil.getInstance(getActivity()).onHttpPost(Url.getUrl("/api/v1/att/getNoApprovaOut"), params, new HttpListener() {
            @Override
            public void onHttpCallBack(JSONObject jsonObject) {
                showOrHideWaitBar(false);
                AllWaitingLeaveData data = new AllWaitingLeaveData(jsonObject);
                // The refresh or load-more indicator is finished before success is checked, so it
                // stops even on failure. On a refresh, the old rows are cleared even when the
                // request fails, which leaves the list empty.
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
                    // Only load-more needs the page rolled back, because a refresh is already on
                    // page 1.
                    if (!isRefresh) {
                        mCurrentPage--;
                    }
                    ToastUtil.showShort(data.getMsg());
                }

            }
        });
    }
}
