/*
 * Shows the already-audited visitor reservations as a paged list that the user can pull to
 * refresh, scroll to load more, or filter from outside. initView finds the views, initData wires
 * the adapter to the shared mData list and seeds searchParam, and setListeners expects both to
 * have run first, since it uses mAdapter. Every path into getAuditedResveration first sets
 * mCurrentPage. The response then either replaces mData (refresh) or extends it (load more), and
 * the adapter is re-notified with that same list.
 */
package com.quanetia.zkbiosecurity.campus.view.home.myapprove.approvevisitor;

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
import com.quanetia.zkbiosecurity.campus.model.AllApproveVisitorDoneData;
import com.quanetia.zkbiosecurity.campus.model.ApproveVisitorDoneData;
import com.quanetia.zkbiosecurity.campus.util.ToastUtil;
import com.quanetia.zkbiosecurity.campus.widget.pulltorefresh.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ApproveVisitorDoneFragment extends BaseFragment {
    private RecyclerView mRecyclerView;
    /**
     * The adapter is built with this same list, so clearing or filling it here changes what the
     * adapter shows once upData is called.
     */
    private List<ApproveVisitorDoneData> mData = new ArrayList<>();
    /**
     * The 1-based page sent as "page". It is reset to 1 on each refresh and raised by one on each
     * load-more.
     */
    private int mCurrentPage = 1;
    private PullToRefreshLayout mPullToRefreshLayout;
    private ApproveVisitorDoneAdapter mAdapter;
    /**
     * Persists across requests, so filters merged in by triggerRefresh stay in effect for later
     * refreshes and loads until a new call overwrites the same keys.
     */
    Map<String, String> searchParam;

    @Override
    protected void initView() {
        mRecyclerView = (RecyclerView) bindView(R.id.approve_visitor_done_prv);
        mPullToRefreshLayout = (PullToRefreshLayout) bindView(R.id.approve_visitor_done_ptrl);
    }

    @Override
    protected void initData() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new ApproveVisitorDoneAdapter(mData, mContext);
        mRecyclerView.setAdapter(mAdapter);
        searchParam = new HashMap<>();
        // Sent unchanged with every request as the page size.
        searchParam.put("pageSize", "19");
    }

    @Override
    protected void setListeners() {
        mPullToRefreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout mPullToRefreshLayout) {
                mCurrentPage = 1;
                // A refresh starts again from page 1 and later replaces the whole list.
                getAuditedResveration(true);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // The page is advanced before the request. If the request fails, the callback
                // steps it back.
                mCurrentPage++;
                getAuditedResveration(false);
            }
        });
        mAdapter.setListener(new RecyclerItemListener() {
            @Override
            public void onItemClick(int position) {
                // The position comes from the adapter's holder, so it indexes the same list the
                // adapter displays.
                ApproveVisitorDoneData mSettingData = mData.get(position);
                if (mSettingData != null) {
                    Intent intent = new Intent(mContext, ApproveVisitorDetailActivity.class);
                    intent.putExtra("taskId", mData.get(position).getId());
                    // The detail screen receives "1" from this list, while the waiting list sends
                    // "0".
                    intent.putExtra("type", "1");
                    startActivity(intent);
                }
            }

            @Override
            public void onItemLongClick(int position) {
            }
        });
    }

    @Override
    protected int bindLayout() {
        return R.layout.fragment_approve_visitor_done;
    }

    @Override
    protected void autoRefresh() {
        mCurrentPage = 1;
        showOrHideWaitBar(true);
        getAuditedResveration(true);
    }

    @Override
    public void triggerRefresh(Map<String, String> param) {
        // putAll keeps earlier keys that this map lacks, so a filter is only removed when it is
        // overwritten.
        searchParam.putAll(param);
        mCurrentPage = 1;
        showOrHideWaitBar(true);
        getAuditedResveration(true);
    }

    /**
     * 获取用户我的访客已经的审批列表
     */
    private void getAuditedResveration(final boolean isRefresh) {
        // customerId and page are rewritten on each request, so a caller's filter map cannot keep
        // stale values for them.
        searchParam.put("customerId", DataBase.getLoginData().getCustomerId());
        searchParam.put("page", mCurrentPage + "");
        HttpRequestUtil.getInstance(getActivity()).onHttpPost(Url.getUrl("/api/v1/vis/getAuditedReservation"), searchParam, new HttpListener() {
            @Override
            public void onHttpCallBack(JSONObject json) {
                showOrHideWaitBar(false);
                AllApproveVisitorDoneData data = new AllApproveVisitorDoneData(json);
                if (isRefresh) {
                    mPullToRefreshLayout.refreshFinish(0);
                    // The list is cleared before success is checked. A failed refresh therefore
                    // leaves an empty list, which the else branch pushes to the adapter.
                    mData.clear();
                } else {
                    mPullToRefreshLayout.loadMoreFinish(0);
                }
                if (data.isSuccess()) {
                    mData.addAll(data.getDatas());
                    mAdapter.upData(mData);
                } else {
                    if (isRefresh) {
                        mAdapter.upData(mData);
                    } else {
                        // This undoes the increment from onLoadMore. For example, page 2 is shown,
                        // load-more asks for 3 and fails, the page returns to 2, and the next
                        // load-more asks for 3 again.
                        mCurrentPage--;
                    }
                    ToastUtil.showShort(data.getMsg());
                }
            }
        });
    }
}
