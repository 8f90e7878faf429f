/*
 * Lists the user's handled attendance applications, paged from getHandledLeave into a list shared
 * with AbsentDoneAdapter. Pull-to-refresh resets to page 1 and replaces the rows. Load-more
 * advances the page and appends. autoRefresh runs a page-1 refresh with the wait bar. Tapping a
 * row opens AbsentDoneActivity with the row's task id, type "1" and audit status, which lets that
 * screen offer cancellation for open statuses.
 */
package com.quanetia.zkbiosecurity.campus.view.home.myapply.absent;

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
import com.quanetia.zkbiosecurity.campus.model.AbsentDoneData;
import com.quanetia.zkbiosecurity.campus.model.AllDoneLeaveData;
import com.quanetia.zkbiosecurity.campus.util.ToastUtil;
import com.quanetia.zkbiosecurity.campus.widget.pulltorefresh.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class AbsentDoneFragment extends BaseFragment {
    private RecyclerView mRecyclerView;
    private PullToRefreshLayout mPullToRefreshLayout;
    private AbsentDoneAdapter mAdapter;
    private List<AbsentDoneData> mData = new ArrayList<>();
    /**
     * One-based page sent as pageNo. It is advanced before a load-more request and stepped back if
     * that request fails.
     */
    private int mCurrentPage = 1;

    @Override
    protected int bindLayout() {
        return R.layout.fragment_absent_done;
    }

    @Override
    protected void initView() {
        mRecyclerView = bindView(R.id.absent_done_prv);
        mPullToRefreshLayout = bindView(R.id.absent_done_ptrl);
    }

    @Override
    protected void initData() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new AbsentDoneAdapter(mData, mContext);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void setListeners() {
        mPullToRefreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // A refresh always restarts from page 1, so the next load-more asks for page 2.
                mCurrentPage = 1;
                getDoneLeaveApply(true);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // Incremented before the request, so the call asks for the next page; after pages
                // 1 and 2 this sends pageNo 3.
                mCurrentPage++;
                getDoneLeaveApply(false);
            }
        });
        mAdapter.setListener(new RecyclerItemListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(mContext, AbsentDoneActivity.class);
                intent.putExtra("taskId", mData.get(position).getTaskId());
                // Type "1" makes AbsentDoneActivity use the approval title and allow cancel when
                // the status is non-empty and neither "2" nor "3".
                intent.putExtra("type", "1");
                intent.putExtra("status", mData.get(position).getAuditStatus());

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
        getDoneLeaveApply(true);
    }

    /**
     * isRefresh decides both which pull-to-refresh finish call is made and whether the old rows
     * are dropped before appending.
     */
    private void getDoneLeaveApply(final boolean isRefresh) {
        Map<String, String> params = new HashMap<>();
        params.put("customerId", DataBase.getLoginData().getCustomerId());
        params.put("pageNo", mCurrentPage + "");
        // Nineteen rows are requested per page.
        params.put("pageSize", "19");
        HttpRequestUtil.getInstance(getActivity()).onHttpPost(Url.getUrl("/api/v1/att/getHandledLeave"), params, new HttpListener() {
            @Override
            public void onHttpCallBack(JSONObject object) {
                showOrHideWaitBar(false);
                AllDoneLeaveData data = new AllDoneLeaveData(object);
                // Rows are cleared only once a refresh answers, so old rows stay visible while it
                // runs. A failed refresh still clears them, leaving an empty list.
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
                    // A failed load-more steps the page back, so the next load-more retries it: if
                    // page 3 fails the counter returns to 2, and the next attempt sends 3 again.
                    if (!isRefresh) {
                        mCurrentPage--;
                    }
                    // Rebinds even on failure, so a failed refresh shows the now empty list.
                    mAdapter.upData(mData);
                    ToastUtil.showShort(data.getMsg());
                }

            }
        });
    }
}
