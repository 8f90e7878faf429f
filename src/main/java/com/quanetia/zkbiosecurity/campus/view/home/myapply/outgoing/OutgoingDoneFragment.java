/*
 * Lists the user's handled outgoing applications, one page at a time, from getHandledOut. The
 * request asks for pages of 19. A pull-down refresh resets to page 1 and replaces the list, while
 * load-more asks for the next page and appends to it. mData is shared with OutgoingDoneAdapter and
 * updated in place. Tapping a row opens OutgoingDoneActivity with that row's taskId and audit
 * status.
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
import com.quanetia.zkbiosecurity.campus.model.AbsentDoneData;
import com.quanetia.zkbiosecurity.campus.model.AllDoneLeaveData;
import com.quanetia.zkbiosecurity.campus.util.ToastUtil;
import com.quanetia.zkbiosecurity.campus.widget.pulltorefresh.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class OutgoingDoneFragment extends BaseFragment {

    /**
     * Backing list that the adapter holds by reference; only the network callback changes it.
     */
    private List<AbsentDoneData> mData = new ArrayList<>();

    private RecyclerView mRecyclerView;
    private PullToRefreshLayout mPullToRefreshLayout;
    private OutgoingDoneAdapter mAdapter;

    /**
     * The page number sent with the next request; it is 1-based and moved before the call.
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
        mAdapter = new OutgoingDoneAdapter(mData, mContext);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void setListeners() {
        mPullToRefreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // Only this path and autoRefresh reset the page; load-more builds on the current
                // value.
                mCurrentPage = 1;
                getDoneLeaveApply(true);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // Incremented before the request; the callback undoes it on failure.
                mCurrentPage++;
                getDoneLeaveApply(false);
            }
        });
        mAdapter.setListener(new RecyclerItemListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(mContext, OutgoingDoneActivity.class);
                // The status passed here is what the detail screen uses to decide whether cancel
                // is offered.
                intent.putExtra("taskId", mData.get(position).getTaskId());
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
        // Unlike a pull-down refresh, this path also shows the wait bar, which the callback hides.
        mCurrentPage = 1;
        showOrHideWaitBar(true);
        getDoneLeaveApply(true);
    }

    /**
     * The isRefresh flag chooses between replace and append, and which pull-to-refresh finish call
     * ends the spinner.
     */
    private void getDoneLeaveApply(boolean isRefresh) {
        Map<String, String> map = new HashMap<>();
        map.put("customerId", DataBase.getLoginData().getCustomerId());
        map.put("pageNo", mCurrentPage + "");
        map.put("pageSize", "19");
        HttpRequestUtil.getInstance(getActivity()).onHttpPost(Url.getUrl("/api/v1/att/getHandledOut"), map, new HttpListener() {
            @Override
            public void onHttpCallBack(JSONObject jsonObject) {
                showOrHideWaitBar(false);
                AllDoneLeaveData data = new AllDoneLeaveData(jsonObject);
                // On refresh, clearing happens before the success check, so a failed refresh
                // leaves the list empty and shows the toast.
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
                    // A failed load-more rolls the page back: going from page 3 to 4 and failing
                    // leaves 3, so the next load-more asks for 4 again.
                    if (!isRefresh) {
                        mCurrentPage--;
                    }
                    ToastUtil.showShort(data.getMsg());
                }
            }
        });
    }
}
