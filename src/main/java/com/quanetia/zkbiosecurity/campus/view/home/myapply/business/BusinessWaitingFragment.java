/*
 * Lists business-trip applications awaiting approval in a pull-to-refresh list, fetched 19 per
 * page from the not-yet-approved trip endpoint. A refresh resets the page to 1 and replaces the
 * shared list. Load-more increments the page and appends, decrementing it again when the server
 * reports failure. A failed response still redraws the list and shows the server message. Tapping
 * a row opens BusinessDealActivity with only the task id. mAdapter must exist before setListeners
 * runs.
 */
package com.quanetia.zkbiosecurity.campus.view.home.myapply.business;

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
 * 待审批的出差申请记录
 */
public class BusinessWaitingFragment extends BaseFragment {


    private RecyclerView mRecyclerView;
    /**
     * Shared by reference with the adapter and mutated in place by the response callback.
     */
    private List<AbsentWaitingData> mData = new ArrayList<>();
    private BusinessWaitingAdapter mAdapter;
    private PullToRefreshLayout mPullToRefreshLayout;
    /**
     * The 1-based page sent as "pageNo". The refresh and load-more handlers adjust it before each
     * request.
     */
    private int mCurrentPage = 1;

    @Override
    protected int bindLayout() {
        return R.layout.fragment_absent_wating;
    }

    @Override
    protected void initView() {
        mRecyclerView = bindView(R.id.absent_waiting_prv);
        mPullToRefreshLayout = bindView(R.id.absent_waiting_ptrl);
    }

    @Override
    protected void initData() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new BusinessWaitingAdapter(mData, mContext);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void setListeners() {
        mPullToRefreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                mCurrentPage = 1;
                getWaitingLeaveApply(true);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // Asks for the next page. For example, with 2 pages loaded this requests page 3,
                // and a failure restores the value to 2.
                mCurrentPage++;
                getWaitingLeaveApply(false);
            }
        });
        mAdapter.setListener(new RecyclerItemListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(mContext, BusinessDealActivity.class);
                // The index comes from the tapped holder and points into mData, the list the
                // adapter shows.
                intent.putExtra("taskId",mData.get(position).getTaskId());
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
        // Only automatic refresh shows the wait bar. The callback hides it on every response.
        showOrHideWaitBar(true);
        getWaitingLeaveApply(true);
    }

    /**
     * 获取待审批出差申请记录
     */
    private void getWaitingLeaveApply(final boolean isRefresh){
        Map map = new HashMap();
        map.put("customerId", DataBase.getLoginData().getCustomerId());
        map.put("pageNo", ""+mCurrentPage);
        // The page size is fixed at 19, so each successful load-more appends up to 19 more rows.
        map.put("pageSize", "19");
        HttpRequestUtil.getInstance(getActivity()).onHttpPost(Url.getUrl("/api/v1/att/getNoApprovaTrip"), map,
                new HttpListener() {
                    @Override
                    public void onHttpCallBack(JSONObject jsonObject) {
                        showOrHideWaitBar(false);
                        AllWaitingLeaveData data = new AllWaitingLeaveData(jsonObject);
                        if(isRefresh){
                            mPullToRefreshLayout.refreshFinish(0);
                            // The list is emptied before success is known, so a failed refresh
                            // shows an empty list.
                            mData.clear();
                        }else{
                            mPullToRefreshLayout.loadMoreFinish(0);
                        }
                        if(data.isSuccess()){
                            mData.addAll(data.getDatas());
                            mAdapter.upData(mData);
                        }else{
                            // Only load-more failures roll the page back. A refresh stays on page
                            // 1.
                            if(!isRefresh){
                                mCurrentPage--;
                            }
                            // Redraws on every failure, so a refresh cleared above never leaves
                            // stale rows on screen.
                            mAdapter.upData(mData);
                            ToastUtil.showShort(data.getMsg());
                        }
                    }
                });
    }
}
