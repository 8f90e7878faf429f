/*
 * Lists pending outgoing requests page by page, with pull-to-refresh and load-more, and opens the
 * detail screen for a tapped row. Refresh and autoRefresh reset mCurrentPage to 1 and replace the
 * rows, while load-more advances the page and appends rows. mData is the same list the adapter
 * holds; it is changed in place and the adapter is redrawn after each successful response.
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
import com.quanetia.zkbiosecurity.campus.model.AllApproveWaitingData;
import com.quanetia.zkbiosecurity.campus.model.ApproveWaitingData;
import com.quanetia.zkbiosecurity.campus.util.ToastUtil;
import com.quanetia.zkbiosecurity.campus.widget.pulltorefresh.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ApproveOutgoingWaitingFragment extends BaseFragment {

    private RecyclerView mRecyclerView;//RecyclerView
    private PullToRefreshLayout mPullToRefreshLayout;//上下拉刷新
    private ApproveOutgoingWaitingAdapter mAdapter;
    /**
     * This same instance is handed to the adapter. The response callback clears it and appends to
     * it in place, then calls upData.
     */
    private List<ApproveWaitingData> mData = new ArrayList<>();
    /**
     * Pages start at 1, and this value is sent as pageNo.
     */
    private int mCurrentPage = 1;//当前页数
    /**
     * The map is reused between requests; each call overwrites the same three keys.
     */
    private Map<String, String> searchParam = new HashMap<>();

    @Override
    protected void initView() {
        mRecyclerView = (RecyclerView) bindView(R.id.approve_absent_waiting_prv);
        mPullToRefreshLayout = bindView(R.id.approve_absent_waiting_ptrl);
    }

    @Override
    protected void initData() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new ApproveOutgoingWaitingAdapter(mData, mContext);
        mRecyclerView.setAdapter(mAdapter);
        // The wait bar shown here is hidden in the response callback of
        // getApproveOutgoingWaitingData.
        showOrHideWaitBar(true);
    }

    @Override
    protected void setListeners() {
        mPullToRefreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // Going back to the first page lets the callback clear the old rows before adding
                // the new ones.
                mCurrentPage = 1;
                //跟新数据
                getApproveOutgoingWaitingData(true);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // The page is advanced before the request and stepped back if the request fails.
                mCurrentPage++;
                //加载更多数据
                getApproveOutgoingWaitingData(false);
            }
        });

        mAdapter.setListener(new RecyclerItemListener() {
            @Override
            public void onItemClick(int position) {
               Intent intent = new Intent(mContext, ApproveOutgoingWaitingActivity.class);
                // Passes the row's task id under "task_id", the key the detail activity reads. The
                // position comes from the adapter's holder and indexes the shared mData list.
                intent.putExtra("task_id",mData.get(position).getTaskId());
                startActivity(intent);
            }

            @Override
            public void onItemLongClick(int position) {

            }
        });
    }

    @Override
    protected void autoRefresh() {
        // Works like a pull refresh but also shows the wait bar, which the response callback
        // hides.
        mCurrentPage = 1;
        showOrHideWaitBar(true);
        getApproveOutgoingWaitingData(true);
    }

    @Override
    protected int bindLayout() {
        return R.layout.fragment_approve_absent_waiting;
    }

    /**
     * Posts the customer id, the page number and a fixed page size. isRefresh decides whether the
     * rows are replaced or appended, and which pull indicator is stopped.
     */
    private void getApproveOutgoingWaitingData(final boolean isRefresh) {
        searchParam.put("customerId", DataBase.getLoginData().getCustomerId());
        searchParam.put("pageNo", mCurrentPage + "");
        // With 19 rows per page, the first load-more after a refresh sends pageNo 2.
        searchParam.put("pageSize", "19");

        HttpRequestUtil.getInstance(getActivity()).onHttpPost(Url.getUrl("/api/v1/att/getNoApprovalOutTask"), searchParam, new HttpListener() {
            @Override
            public void onHttpCallBack(JSONObject obj) {
                showOrHideWaitBar(false);
                AllApproveWaitingData approveData = new AllApproveWaitingData(obj);
                // The pull indicator is stopped before the success check, so it stops even on
                // failure. On refresh the old rows are cleared only when the request succeeds.
                if (isRefresh) {
                    mPullToRefreshLayout.refreshFinish(0);
                } else {
                    mPullToRefreshLayout.loadMoreFinish(0);
                }
                if (approveData.isSuccess()) {
                    if (isRefresh) {
                        mData.clear();
                    }
                    mData.addAll(approveData.getDatas());
                    mAdapter.upData(mData);
                } else {
                    // Only load-more steps the page back. A failed refresh keeps page 1 and leaves
                    // the existing rows on screen, and either failure shows the server message in
                    // a toast.
                    if (!isRefresh) {
                        mCurrentPage--;
                    }
                  ToastUtil.showShort( approveData.getMsg());
                }
            }
        });
    }

}
