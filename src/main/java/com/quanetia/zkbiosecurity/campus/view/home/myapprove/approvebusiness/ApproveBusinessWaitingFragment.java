/*
 * Shows the business-trip tasks still waiting for the user's approval, loaded page by page from
 * getNoApprovalTripTask. Pulling down reloads from page 1 and replaces the list. Loading more
 * fetches the next page and appends it. mData is the one list shared with the adapter, so the
 * callback changes it in place and then asks the adapter to redraw. Tapping a row opens
 * ApproveBusinessWaitingActivity with that row's task id.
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
import com.quanetia.zkbiosecurity.campus.model.AllApproveWaitingData;
import com.quanetia.zkbiosecurity.campus.model.ApproveWaitingData;
import com.quanetia.zkbiosecurity.campus.util.ToastUtil;
import com.quanetia.zkbiosecurity.campus.view.home.myapprove.approveabsent.ApproveAbsentWaitingAdapter;
import com.quanetia.zkbiosecurity.campus.widget.pulltorefresh.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ApproveBusinessWaitingFragment extends BaseFragment {

    private RecyclerView mRecyclerView;//recyclerview
    private PullToRefreshLayout mPullToRefreshLayout;//下拉刷新
    /**
     * The adapter gets this same list, so click positions index straight into it. Refresh clears
     * and refills it in place and never replaces the reference.
     */
    private List<ApproveWaitingData> mData = new ArrayList<>();//数据
    private ApproveAbsentWaitingAdapter mAdapter;//适配器
    /**
     * 1-based page number sent as pageNo. Both pull-down refresh and autoRefresh reset it to 1.
     */
    private int mCurrentPage = 1;//当前第几页
    /**
     * One map reused for every request. Each call overwrites the same three keys, so no value from
     * an earlier page is left behind.
     */
    private Map<String, String> searchParam = new HashMap<>();//请求参数

    @Override
    protected int bindLayout() {
        return R.layout.fragment_approve_absent_waiting;
    }

    @Override
    protected void initView() {
        mRecyclerView = bindView(R.id.approve_absent_waiting_prv);
        mPullToRefreshLayout = bindView(R.id.approve_absent_waiting_ptrl);
    }

    @Override
    protected void initData() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new ApproveAbsentWaitingAdapter(mData, mContext);
        mRecyclerView.setAdapter(mAdapter);
        // Only the wait bar is shown here and no request is sent. The bar is hidden again in the
        // response callback.
        showOrHideWaitBar(true);
    }

    @Override
    protected void setListeners() {
        mPullToRefreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                mCurrentPage = 1;
                getApproveBusinessWaitingData(true);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // The page is advanced before the request, so pageNo already holds the next page.
                // A failed load steps it back.
                mCurrentPage++;
                getApproveBusinessWaitingData(false);
            }
        });

        mAdapter.setListener(new RecyclerItemListener() {
            @Override
            public void onItemClick(int mPosition) {
                Intent intent = new Intent(mContext, ApproveBusinessWaitingActivity.class);
                // mPosition comes from the adapter bound to mData, so it picks the row that was
                // tapped.
                intent.putExtra("task_id", mData.get(mPosition).getTaskId());
                startActivity(intent);
            }

            @Override
            public void onItemLongClick(int mPosition) {

            }
        });
    }

    @Override
    protected void autoRefresh() {
        // Starts over from the first page so the response replaces the whole list rather than
        // appending to it.
        mCurrentPage = 1;
        showOrHideWaitBar(true);
        getApproveBusinessWaitingData(true);
    }

    /**
     * 获取出差数据
     */
    private void getApproveBusinessWaitingData(final boolean isRefresh) {
        searchParam.put("customerId", DataBase.getLoginData().getCustomerId());
        searchParam.put("pageNo", "" + mCurrentPage);
        // Fixed page size of 19 rows per request.
        searchParam.put("pageSize", "19");

        HttpRequestUtil.getInstance(getActivity()).onHttpPost(Url.getUrl("/api/v1/att/getNoApprovalTripTask"), searchParam, new HttpListener() {
            @Override
            public void onHttpCallBack(JSONObject obj) {
                showOrHideWaitBar(false);
                AllApproveWaitingData data = new AllApproveWaitingData(obj);
                // The list is cleared only when the response arrives, so old rows stay on screen
                // while a refresh is running. The matching finish call stops the pull animation
                // whether or not the request succeeded.
                if (isRefresh) {
                    mPullToRefreshLayout.refreshFinish(0);
                    mData.clear();
                } else {
                    mPullToRefreshLayout.loadMoreFinish(0);
                }

                // On a failed refresh the list was already cleared, so it is shown empty with the
                // error toast. A failed load-more keeps the earlier rows and undoes the page
                // advance. For example, page 3 goes back to 2, so the next pull asks for page 3
                // again.
                if (data.isSuccess()) {
                    mData.addAll(data.getDatas());
                    mAdapter.upData(mData);
                } else {
                    if (!isRefresh) {
                        mCurrentPage--;
                    }
                    mAdapter.upData(mData);
                    ToastUtil.showShort(data.getMsg());
                }
            }
        });
    }
}
