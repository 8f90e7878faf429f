/*
 * Lists leave requests awaiting the user's approval, paged from the server 19 at a time into
 * mData, which the adapter displays. autoRefresh and pull-to-refresh reset to page 1 and replace
 * the list, while load-more advances the page and appends. Tapping a row opens
 * ApproveAbsentWaitingActivity with that row's task id. The adapter and the click handler both
 * read mData, so the list is cleared and filled in place rather than reassigned.
 */
package com.quanetia.zkbiosecurity.campus.view.home.myapprove.approveabsent;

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

/**
 * 待我审批的请假页面
 *
 */
public class ApproveAbsentWaitingFragment extends BaseFragment {
    private RecyclerView mRecyclerView;
    private PullToRefreshLayout mPullToRefreshLayout;

    private ApproveAbsentWaitingAdapter mAdapter;
    private List<ApproveWaitingData> mData = new ArrayList<>();
    /**
     * Page number sent as pageNo, starting at 1; load-more raises it before the request and the
     * failure path steps it back.
     */
    private int mCurrentPage = 1;
    /**
     * Reused across requests; each call overwrites the same three keys.
     */
    private Map<String, String> searchParam = new HashMap<>();
    
    @Override
    protected int bindLayout() {
        return R.layout.fragment_approve_absent_waiting;
    }

    @Override
    protected void initView() {
        mRecyclerView = (RecyclerView) bindView(R.id.approve_absent_waiting_prv);
        mPullToRefreshLayout = (PullToRefreshLayout) bindView(R.id.approve_absent_waiting_ptrl);
    }

    @Override
    protected void initData() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new ApproveAbsentWaitingAdapter(mData, mContext);
        mRecyclerView.setAdapter(mAdapter);
        // The wait bar shown here is hidden in the request callback, which autoRefresh starts.
        showOrHideWaitBar(true);
    }

    @Override
    protected void autoRefresh() {
        mCurrentPage=1;
        showOrHideWaitBar(true);
        getApproveLeaveWaitingData(true);
    }

    @Override
    protected void setListeners() {
        mPullToRefreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // Pull-down restarts from page 1; the old rows are cleared only when the response
                // arrives.
                mCurrentPage = 1;
                getApproveLeaveWaitingData(true);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // After pages 1 and 2, load-more asks for page 3; if that fails, the counter
                // returns to 2 so the next attempt asks for page 3 again.
                mCurrentPage++;
                getApproveLeaveWaitingData(false);
            }
        });

        mAdapter.setListener(new RecyclerItemListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(mContext, ApproveAbsentWaitingActivity.class);
                // Reads the same mData the adapter shows, so the position maps to the tapped row's
                // task id; the detail activity reads this task_id extra without a check.
                intent.putExtra("task_id", mData.get(position).getTaskId());
                startActivity(intent);
            }

            @Override
            public void onItemLongClick(int position) {

            }
        });
    }

    /**
     * With refresh true, mData is cleared before the new page is added; with false, the page is
     * appended. The matching refresh or load-more animation is ended and the wait bar hidden
     * before the result is checked, so both stop even on failure.
     */
    private void getApproveLeaveWaitingData(boolean refresh) {
        searchParam.put("customerId", DataBase.getLoginData().getCustomerId());
        searchParam.put("pageNo",""+mCurrentPage);
        searchParam.put("pageSize","19");
        HttpRequestUtil.getInstance(getActivity()).onHttpPost(Url.getUrl("/api/v1/att/getNoApprovalLeaveTask"), searchParam, new HttpListener() {
            @Override
            public void onHttpCallBack(JSONObject response) {
                showOrHideWaitBar(false);
                AllApproveWaitingData waitingData = new AllApproveWaitingData(response);
                if (refresh) {
                    mPullToRefreshLayout.refreshFinish(0);
                    mData.clear();
                } else {
                    mPullToRefreshLayout.loadMoreFinish(0);
                }
                // A successful page is appended to mData. On failure the server message is
                // shown and the page counter or the cleared rows are brought back in step.
                if (waitingData.isSuccess()){
                    mData.addAll(waitingData.getDatas());
                    mAdapter.upData(mData);
                }else {
                    if (refresh) {
                        mAdapter.upData(mData);
                    } else {
                        mCurrentPage--;
                    }
                    ToastUtil.showShort(waitingData.getMsg());
                }

            }
        });
    }
}
