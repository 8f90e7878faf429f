/*
 * Shows the paged list of bus applications waiting for approval, requested from getOaBusApplyList
 * with status "0" and 20 items per page. initView finds the views, and initData builds a
 * BusWaitingAdapter over mData. setListeners must come after initData because it calls
 * mAdapter.setListener. Pull down and autoRefresh start again from page 1 and replace the rows;
 * pull up fetches the next page and appends it. A row tap opens BusDetailActivity with the entry's
 * id, task id and type "1".
 */
package com.quanetia.zkbiosecurity.campus.view.home.myapply.bus;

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
import com.quanetia.zkbiosecurity.campus.model.AllBusApplyData;
import com.quanetia.zkbiosecurity.campus.model.BusApplyData;
import com.quanetia.zkbiosecurity.campus.util.ToastUtil;
import com.quanetia.zkbiosecurity.campus.widget.pulltorefresh.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * @Description 出车待办
 */
public class BusWaitingFragment extends BaseFragment {
    private RecyclerView mRecyclerView;
    private PullToRefreshLayout mPullToRefreshLayout;
    private BusWaitingAdapter mAdapter;
    /**
     * The adapter holds this same list object. It is only cleared and appended to, never replaced,
     * so the adapter's reference stays current.
     */
    private List<BusApplyData> mData = new ArrayList<>();
    /**
     * Last page asked for, starting at 1. It goes up before a load-more request and back down when
     * that request fails.
     */
    private int mCurrentPage = 1;

    @Override
    protected int bindLayout() {
        return R.layout.fragment_bus_wating;
    }

    @Override
    protected void initView() {
        mRecyclerView = (RecyclerView) bindView(R.id.bus_waiting_prv);
        mPullToRefreshLayout = (PullToRefreshLayout) bindView(R.id.bus_waiting_ptrl);
    }

    @Override
    protected void initData() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new BusWaitingAdapter(mData, mContext);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void setListeners() {
        mPullToRefreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // Reset before the call so the refresh requests page 1, however far paging had
                // gone.
                mCurrentPage = 1;
                getWaitingBusApply(true);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // Raised first so the request carries the next page; for example, 1 becomes 2
                // after the first 20 rows.
                mCurrentPage++;
                getWaitingBusApply(false);
            }
        });
        mAdapter.setListener(new RecyclerItemListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(mContext, BusDetailActivity.class);
                // The position comes from the adapter bound to this same mData, so it indexes the
                // tapped entry.
                intent.putExtra("id", mData.get(position).getId());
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
        // The wait bar is shown only on this path, but the response callback hides it on every
        // reply.
        showOrHideWaitBar(true);
        getWaitingBusApply(true);
    }

    private void getWaitingBusApply(final boolean isRefresh) {
        Map<String, String> map = new HashMap<>();
        map.put("appId", DataBase.getLoginData().getAppId());
        map.put("customerId", DataBase.getLoginData().getCustomerId());
        // The status value is the only query difference from the done tab, which sends "1".
        map.put("status", "0");
        map.put("pageNo", mCurrentPage + "");
        map.put("pageSize", "20");
        HttpRequestUtil.getInstance(getActivity()).onHttpGet(Url.getUrl("/api/v1/oa/getOaBusApplyList"), map, new HttpListener() {
            @Override
            public void onHttpCallBack(JSONObject json) {
                showOrHideWaitBar(false);
                AllBusApplyData data = new AllBusApplyData(json);
                // Clearing waits for the response, so the old rows stay on screen until new data
                // arrives.
                if (isRefresh) {
                    // The pull indicator is closed before the success check, so it also stops when
                    // the request fails.
                    mPullToRefreshLayout.refreshFinish(0);
                    mData.clear();
                } else {
                    mPullToRefreshLayout.loadMoreFinish(0);
                }
                if (data.isSuccess()) {
                    // Rows are appended in the order returned. Because a refresh starts from the
                    // cleared list, it ends up holding exactly the first page.
                    mData.addAll(data.getDatas());
                    mAdapter.upData(mData);
                } else {
                    // Stepping back after a failed load-more makes the next pull ask for the same
                    // page. For example, if page 3 fails, the counter returns to 2 and the next
                    // pull requests 3 again.
                    if (!isRefresh) {
                        mCurrentPage--;
                    }
                    // Notifies even on failure, since a refresh has already emptied the list.
                    mAdapter.upData(mData);
                    ToastUtil.showShort(data.getMsg());
                }
            }
        });
    }
}
