/*
 * Shows the overtime applications that are waiting for approval as a paged list loaded from the
 * server. Pull-to-refresh and autoRefresh set the page to 1 and replace the list. Load-more moves
 * to the next page and appends to it. mData is the list the adapter holds, and it is handed back
 * to the adapter after each successful fetch. Tapping a row opens OvertimeDealActivity with that
 * row's taskId.
 */
package com.quanetia.zkbiosecurity.campus.view.home.myapply.overtime;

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
import com.quanetia.zkbiosecurity.campus.model.AllWaitingOvertimeData;
import com.quanetia.zkbiosecurity.campus.model.OvertimeWaitingData;
import com.quanetia.zkbiosecurity.campus.util.ToastUtil;
import com.quanetia.zkbiosecurity.campus.widget.pulltorefresh.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class OvertimeWaitingFragment extends BaseFragment {
    private RecyclerView mRecyclerView;
    private PullToRefreshLayout mPullToRefreshLayout;
    /**
     * The adapter holds this same list. A refresh clears it inside the response callback before
     * adding the new rows, and a load-more only appends.
     */
    private List<OvertimeWaitingData> mData = new ArrayList<>();
    private OvertimeWaitingAdapter mAdapter;
    /**
     * Page number sent as pageNo, starting at 1. A failed load-more steps it back, so if a request
     * for page 3 fails it returns to 2 and the next load-more asks for page 3 again.
     */
    private int mCurrentPage;

    @Override
    protected void initView() {
        mRecyclerView = bindView(R.id.overtime_waiting_prv);
        mPullToRefreshLayout = bindView(R.id.overtime_waiting_ptrl);
    }

    @Override
    protected void initData() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new OvertimeWaitingAdapter(mData, mContext);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void setListeners() {
        mPullToRefreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                mCurrentPage = 1;
                getOverTimeWaitingData(true);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                mCurrentPage++;
                getOverTimeWaitingData(false);
            }
        });
        mAdapter.setListener(new RecyclerItemListener() {
            @Override
            public void onItemClick(int position) {
                // position indexes mData directly, because the adapter shows this same list.
                startActivity(new Intent(mContext, OvertimeDealActivity.class).putExtra("taskId", mData.get(position).getTaskId()));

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
        getOverTimeWaitingData(true);
    }

    /**
     * isRefresh decides two things: which pull-to-refresh indicator is finished, and whether the
     * existing rows are dropped before the new page is added.
     */
    private void getOverTimeWaitingData(boolean isRefresh) {
        Map<String, String> map = new HashMap<>();
        map.put("customerId", DataBase.getLoginData().getCustomerId());
        map.put("pageNo", mCurrentPage + "");
        // All parameters go as strings, so the page size and page number are turned into text.
        map.put("pageSize", "19");
        HttpRequestUtil.getInstance(getActivity()).onHttpPost(Url.getUrl("/api/v1/att/getNoApprovalOvertime"), map, new HttpListener() {
            @Override
            public void onHttpCallBack(JSONObject result) {
                showOrHideWaitBar(false);
                AllWaitingOvertimeData data = new AllWaitingOvertimeData(result);
                // The clear happens in the callback and not before the request, so the old rows
                // stay on screen while the request is in flight.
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
                    // Only a load-more moved the page forward, so only that case undoes the
                    // increment when the request fails.
                    if (!isRefresh) {
                        mCurrentPage--;
                    }
                    ToastUtil.showShort(data.getMsg());
                }
            }
        });
    }

    @Override
    protected int bindLayout() {
        return R.layout.fragment_overtime_waiting;
    }

}
