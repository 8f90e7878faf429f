/*
 * Lists the user's handled overtime applications one page at a time. initData binds
 * OvertimeDoneAdapter to mData. autoRefresh and pull-to-refresh both reset to page 1, and
 * load-more advances the page; all three go through getOverTimeDoneData. Tapping a row opens
 * OvertimeDoneActivity with that row's taskId and audit status.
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
import com.quanetia.zkbiosecurity.campus.model.AllDoneOvertimeData;
import com.quanetia.zkbiosecurity.campus.model.OvertimeDoneData;
import com.quanetia.zkbiosecurity.campus.util.ToastUtil;
import com.quanetia.zkbiosecurity.campus.widget.pulltorefresh.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 功能：已处理的加班申请界面
 */
public class OvertimeDoneFragment extends BaseFragment {
    private RecyclerView mRecyclerView;
    private OvertimeDoneAdapter mAdapter;
    private List<OvertimeDoneData> mData = new ArrayList<>();
    private PullToRefreshLayout mPullToRefreshLayout;
    /**
     * Page number sent as pageNo, starting at 1; load-more increments it before the request, and a
     * failed load-more decrements it again.
     */
    private int mCurrentPage = 1;

    @Override
    protected void initView() {
        mRecyclerView = bindView(R.id.overtime_done_prv);
        mPullToRefreshLayout = bindView(R.id.overtime_done_ptrl);
    }

    @Override
    protected int bindLayout() {
        return R.layout.fragment_overtime_done;
    }

    @Override
    protected void initData() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // The adapter holds mData itself, so adding to mData and calling upData is enough to show
        // new rows.
        mAdapter = new OvertimeDoneAdapter(mData,mContext);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void setListeners() {
        mPullToRefreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                mCurrentPage = 1;
                getOverTimeDoneData(true);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                mCurrentPage++;
                getOverTimeDoneData(false);
            }
        });

        mAdapter.setListener(new RecyclerItemListener() {
            @Override
            public void onItemClick(int position) {
                // The position indexes mData, the list bound to the adapter. Type "1" and the
                // row's audit status decide in the detail page whether cancelling is offered.
                Intent intent = new Intent(mContext,OvertimeDoneActivity.class);
                intent.putExtra("taskId",mData.get(position).getTaskId());
                intent.putExtra("type","1");
                intent.putExtra("status",mData.get(position).getAuditStatus());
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
        // Shows the wait bar that the request callback hides, then reloads page 1.
        showOrHideWaitBar(true);
        getOverTimeDoneData(true);
    }

    private void getOverTimeDoneData(final boolean isRefresh) {
        Map<String,String> map = new HashMap<>();
        map.put("customerId", DataBase.getLoginData().getCustomerId());
        map.put("pageNo",mCurrentPage+"");
        // Each page asks for 19 rows.
        map.put("pageSize","19");
        HttpRequestUtil.getInstance(getActivity()).onHttpPost(Url.getUrl("/api/v1/att/getHandledOvertime"), map, new HttpListener() {
            @Override
            public void onHttpCallBack(JSONObject jsonObject) {
                showOrHideWaitBar(false);
                AllDoneOvertimeData doneOvertimeData = new AllDoneOvertimeData(jsonObject);
                // Each response first ends the matching pull animation. Refresh responses clear
                // mData whether the request succeeded or not.
                if (isRefresh) {
                    mPullToRefreshLayout.refreshFinish(0);
                    mData.clear();
                } else {
                    mPullToRefreshLayout.loadMoreFinish(0);
                }
                if (doneOvertimeData.isSuccess()) {
                    // Appending keeps earlier pages during load-more; after a refresh the list was
                    // just cleared, so it holds only the new first page.
                    mData.addAll(doneOvertimeData.getDatas());
                    mAdapter.upData(mData);
                }else{
                    if (!isRefresh) {
                        // A failed load-more steps the page back so the next attempt asks for the
                        // same page again: from page 2 a failure returns to 1, and the retry
                        // requests 2.
                        mCurrentPage--;
                    }
                    ToastUtil.showShort(doneOvertimeData.getMsg());
                }
            }
        });
    }
}
