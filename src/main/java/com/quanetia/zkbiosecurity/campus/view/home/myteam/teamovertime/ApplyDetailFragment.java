/*
 * Lists the team's overtime applications for a chosen month, one page at a time. The month arrives
 * through getSelectMonth: if the view is already built it loads page 1 at once, otherwise initData
 * loads it once the adapter exists. Pulling down resets to page 1 and replaces the rows, loading
 * more asks for the next page and appends, and a failed load-more steps the page counter back. The
 * fragment and its adapter share mData. Tapping a row opens OvertimeDoneActivity with that row's
 * task id.
 */
package com.quanetia.zkbiosecurity.campus.view.home.myteam.teamovertime;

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
import com.quanetia.zkbiosecurity.campus.model.AllTeamOvertimeListData;
import com.quanetia.zkbiosecurity.campus.model.TeamOvertimeListData;
import com.quanetia.zkbiosecurity.campus.util.ToastUtil;
import com.quanetia.zkbiosecurity.campus.view.home.myapply.overtime.OvertimeDoneActivity;
import com.quanetia.zkbiosecurity.campus.widget.pulltorefresh.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ApplyDetailFragment extends BaseFragment {

    private PullToRefreshLayout mPullToRefreshLayout;
    private RecyclerView mDetailRv;

    private List<TeamOvertimeListData> mData = new ArrayList<>();
    private ApplyDetailAdapter mAdapter;
    /**
     * 1-based page number sent as pageNo; raised before each load-more request.
     */
    private int mCurrentPage = 1;
    /**
     * Empty means no month has been chosen yet, and initData then makes no request.
     */
    private String mSelectMonth = "";

    @Override
    protected int bindLayout() {
        return R.layout.fragment_apply_detail;
    }

    @Override
    protected void initView() {
        mPullToRefreshLayout = (PullToRefreshLayout) bindView(R.id.team_overtime_ptrl);
        mDetailRv = (RecyclerView) bindView(R.id.team_overtime_prv);
    }

    @Override
    protected void initData() {
        mDetailRv.setLayoutManager(new LinearLayoutManager(mContext));
        // The adapter receives this same list object, so clear and addAll in the callback change
        // what it displays.
        mAdapter = new ApplyDetailAdapter(mData, mContext);
        mDetailRv.setAdapter(mAdapter);
        if (!"".equals(mSelectMonth)) {
            getApplyDetail(true);
        }
    }

    @Override
    protected void setListeners() {
        mPullToRefreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                mCurrentPage = 1;
                getApplyDetail(true);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // Raised before the request is sent; the callback lowers it again if the request
                // fails.
                mCurrentPage++;
                getApplyDetail(false);
            }
        });
        mAdapter.setListener(new RecyclerItemListener() {
            @Override
            public void onItemClick(int position) {
                // The index comes from the holder's last bound position and looks up the row in
                // the shared list.
                String taskId = mData.get(position).getTaskId();
                if (!"".equals(taskId)) {
                    Intent intent = new Intent(mContext, OvertimeDoneActivity.class);
                    intent.putExtra("taskId", taskId);
                    intent.putExtra("type", "0");
                    startActivity(intent);
                } else {
                    ToastUtil.show(getString(R.string.task_id_no), 0);
                }
            }

            @Override
            public void onItemLongClick(int position) {

            }
        });
    }

    public void getSelectMonth(String month) {
        this.mSelectMonth = month;
        // A new month always starts again from the first page.
        mCurrentPage = 1;
        // Before the view exists, initData loads the month.
        if (mAdapter == null) return;
        // The wait bar is shown only on this path; every response hides it.
        showOrHideWaitBar(true);
        getApplyDetail(true);
    }

    private void getApplyDetail(final boolean isRefresh) {
        Map<String, String> params = new HashMap<>();
        params.put("customerId", DataBase.getLoginData().getCustomerId());
        params.put("attDate", mSelectMonth);
        params.put("pageNo", mCurrentPage + "");
        params.put("pageSize", "19");
        HttpRequestUtil.getInstance(getActivity()).onHttpPost(Url.getUrl("/api/v1/att/getTeamOvertimePage"), params, new HttpListener() {
            @Override
            public void onHttpCallBack(JSONObject object) {
                showOrHideWaitBar(false);
                AllTeamOvertimeListData allTeamOvertimeListData = new AllTeamOvertimeListData(object);
                // The list is cleared only once the response arrives, so the old rows stay visible
                // while a refresh is in flight, and page 1 then replaces them instead of being
                // added after them.
                if (isRefresh) {
                    mPullToRefreshLayout.refreshFinish(0);
                    mData.clear();
                } else {
                    mPullToRefreshLayout.loadMoreFinish(0);
                }
                if (allTeamOvertimeListData.isSuccess()) {
                    mData.addAll(allTeamOvertimeListData.getDatas());
                    mAdapter.upData(mData);
                } else {
                    if (!isRefresh) {
                        // Keeps the counter on the last page that loaded: if page 3 fails it goes
                        // back to 2, and the next load-more asks for 3 again.
                        mCurrentPage--;
                    }
                    ToastUtil.showShort(allTeamOvertimeListData.getMsg());
                }
            }
        });
    }

    @Override
    protected void autoRefresh() {

    }
}
