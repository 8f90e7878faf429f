/*
 * Shows the paged list of retroactive sign tasks that are still waiting for approval, loaded from
 * the getNoApprovalSignTask endpoint for the logged-in customer. initData creates the adapter over
 * the fragment's own mData list and builds the base query in searchParam. Every load then goes
 * through getRetroactiveData, which sets customerId and the current page, posts the map and
 * updates the list in the callback. Refresh paths reset to page 1 and replace the list, while
 * load-more advances the page and appends. Tapping a row opens ApproveRetroactiveDetailActivity
 * with that row's taskId and type "0".
 */
package com.quanetia.zkbiosecurity.campus.view.home.myapprove.approveretroactive;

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
import com.quanetia.zkbiosecurity.campus.model.AllApproveRetroactiveWaitingData;
import com.quanetia.zkbiosecurity.campus.model.ApproveRetroactiveWaitingData;
import com.quanetia.zkbiosecurity.campus.util.ToastUtil;
import com.quanetia.zkbiosecurity.campus.widget.pulltorefresh.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 查询待审批补签
 */
public class ApproveRetroactiveWaitingFragment extends BaseFragment {
    /**
     * Request body shared by every load; filter entries merged in by triggerRefresh remain until a
     * later filter overwrites the same key.
     */
    Map<String, String> searchParam;
    /**
     * Passed to the adapter as the same list object, so it is updated in place by clear and
     * addAll.
     */
    private List<ApproveRetroactiveWaitingData> mData = new ArrayList<>();
    private RecyclerView mRecyclerView;
    private ApproveRetroactiveWaitingAdapter mAdapter;
    private PullToRefreshLayout mPullToRefreshLayout;
    /**
     * 1-based page index sent as pageNo; it is rolled back only when a load-more fails.
     */
    private int mCurrentPage = 1;

    @Override
    protected void initView() {
        mRecyclerView = bindView(R.id.approve_retroactive_waiting_prv);
        mPullToRefreshLayout = bindView(R.id.approve_retroactive_waiting_ptrl);
    }

    @Override
    protected void initData() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new ApproveRetroactiveWaitingAdapter(mData, mContext);
        mRecyclerView.setAdapter(mAdapter);

        // The page size is constant across requests; this initial pageNo is overwritten with
        // mCurrentPage on every load.
        String pageSize = "19";
        String pageNo = "1";

        searchParam = new HashMap<>();
        searchParam.put("pageNo", pageNo);
        searchParam.put("pageSize", pageSize);

        // The wait bar is hidden again in the response callback on both success and failure.
        showOrHideWaitBar(true);
        getRetroactiveData(true);
    }

    @Override
    protected void setListeners() {
        mPullToRefreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                mCurrentPage = 1;
                getRetroactiveData(true);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // Increments before requesting; if that page fails it is decremented, so a failed
                // load of page 2 sets mCurrentPage back to 1 and the next pull asks for page 2
                // again.
                mCurrentPage++;
                getRetroactiveData(false);
            }
        });

        mAdapter.setListener(new RecyclerItemListener() {
            @Override
            public void onItemClick(int position) {
                // Uses the position stored at bind time as an index into the shared list.
                ApproveRetroactiveWaitingData retroactiveWaitingData = mData.get(position);

                if (retroactiveWaitingData != null) {
                    Intent intent = new Intent(mContext, ApproveRetroactiveDetailActivity.class);
                    intent.putExtra("taskId", retroactiveWaitingData.getTaskId());
                    // "0" marks the waiting list; the approved list sends "1" to the same
                    // activity.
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
    protected void autoRefresh() {
        mCurrentPage = 1;
        showOrHideWaitBar(true);
        getRetroactiveData(true);
    }

    /**
     * 按筛选条件刷新
     */
    @Override
    public void triggerRefresh(Map<String, String> data) {
        // Merges rather than replaces filter keys; customerId and pageNo are written later in the
        // loader, so a filter cannot change them.
        searchParam.putAll(data);

        mCurrentPage = 1;
        showOrHideWaitBar(true);
        getRetroactiveData(true);
    }

    private void getRetroactiveData(final boolean isRefresh) {

        String url = Url.getUrl("/api/v1/att/getNoApprovalSignTask");
        String customerId = DataBase.getLoginData().getCustomerId();
        // Taken from the login data on every call, so requests follow the customer currently
        // logged in.
        searchParam.put("customerId", customerId);

        searchParam.put("pageNo", "" + mCurrentPage);

        HttpRequestUtil.getInstance(getActivity()).onHttpPost(url, searchParam, new HttpListener() {
            @Override
            public void onHttpCallBack(JSONObject response) {
                showOrHideWaitBar(false);

                AllApproveRetroactiveWaitingData result = new AllApproveRetroactiveWaitingData(response);

                // The list is cleared on refresh before success is known, so a failed refresh
                // leaves an empty list.
                if (isRefresh) {
                    mPullToRefreshLayout.refreshFinish(0);
                    mData.clear();
                } else {
                    mPullToRefreshLayout.loadMoreFinish(0);
                }

                if (result.isSuccess()) {
                    mData.addAll(result.getDatas());

                    mAdapter.upData(mData);
                } else {
                    // Only load-more moved the page forward, so only it is undone on failure.
                    if (!isRefresh) {
                        mCurrentPage--;
                    }
                    // Redraws even on failure so a list emptied by a refresh is shown as empty.
                    mAdapter.upData(mData);
                    ToastUtil.showShort(result.getMsg());
                }
            }
        });
    }

    @Override
    protected int bindLayout() {
        return R.layout.fragment_approve_retroactive_waiting;
    }
}
