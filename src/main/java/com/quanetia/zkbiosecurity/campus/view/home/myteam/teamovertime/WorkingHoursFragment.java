/*
 * Lists the team's overtime hours for a chosen month, one page at a time. It uses the same layout
 * and paging as ApplyDetailFragment but a different endpoint and row type. getSelectMonth stores
 * the month and loads page 1 once the adapter exists, otherwise initData does the first load.
 * Pull-down replaces the rows, load-more appends the next page, and a failed load-more steps the
 * page counter back. Rows have no click handling.
 */
package com.quanetia.zkbiosecurity.campus.view.home.myteam.teamovertime;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanetia.zkbiosecurity.campus.R;
import com.quanetia.zkbiosecurity.campus.base.BaseFragment;
import com.quanetia.zkbiosecurity.campus.constant.DataBase;
import com.quanetia.zkbiosecurity.campus.http.HttpRequestUtil;
import com.quanetia.zkbiosecurity.campus.http.Url;
import com.quanetia.zkbiosecurity.campus.listener.HttpListener;
import com.quanetia.zkbiosecurity.campus.model.AllTeamOvertimeHourListData;
import com.quanetia.zkbiosecurity.campus.model.TeamOvertimeHourListData;
import com.quanetia.zkbiosecurity.campus.util.ToastUtil;
import com.quanetia.zkbiosecurity.campus.widget.pulltorefresh.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class WorkingHoursFragment extends BaseFragment {

    private PullToRefreshLayout mPullToRefreshLayout;
    private RecyclerView mDetailRv;

    private List<TeamOvertimeHourListData> mData = new ArrayList<>();
    private WorkingHoursAdapter mAdapter;
    private int mCurrentPage = 1;
    private String mSelectMonth = "";

    @Override
    protected int bindLayout() {
        // Uses the same layout as ApplyDetailFragment, so the view ids below are the same ones.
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
        mAdapter = new WorkingHoursAdapter(mData, mContext);
        mDetailRv.setAdapter(mAdapter);
        // Loads only if a month was delivered before the view was built.
        if (!"".equals(mSelectMonth)) {
            getList(true);
        }
    }

    @Override
    protected void setListeners() {
        mPullToRefreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                mCurrentPage = 1;
                getList(true);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // Raised before the request; the failure branch of the callback lowers it.
                mCurrentPage++;
                getList(false);
            }
        });
    }

    /**
     * Resets to page 1 so a new month is not fetched from the middle of the old month's paging.
     */
    public void getSelectMonth(String month) {
        this.mSelectMonth = month;
        mCurrentPage = 1;
        // Before the view exists, initData loads the month.
        if (mAdapter == null) return;
        // The wait bar is shown only here; the callback hides it on every response.
        showOrHideWaitBar(true);
        getList(true);
    }

    private void getList(final boolean isRefresh) {
        Map<String, String> params = new HashMap<>();
        params.put("customerId", DataBase.getLoginData().getCustomerId());
        params.put("attDate", mSelectMonth);
        params.put("pageNo", mCurrentPage + "");
        params.put("pageSize", "19");
        HttpRequestUtil.getInstance(getActivity()).onHttpPost(Url.getUrl("/api/v1/att/getTeamOvertimeHours"), params, new HttpListener() {
            @Override
            public void onHttpCallBack(JSONObject object) {
                showOrHideWaitBar(false);
                AllTeamOvertimeHourListData allTeamOvertimeHourListData = new AllTeamOvertimeHourListData(object);
                // The list is cleared when the response arrives, so a refresh replaces rows rather
                // than adding to them.
                if (isRefresh) {
                    mPullToRefreshLayout.refreshFinish(0);
                    mData.clear();
                } else {
                    mPullToRefreshLayout.loadMoreFinish(0);
                }
                if (allTeamOvertimeHourListData.isSuccess()) {
                    mData.addAll(allTeamOvertimeHourListData.getDatas());
                    mAdapter.upData(mData);
                } else {
                    // Rolls back only a failed load-more. The upData call redraws the list because
                    // a failed refresh has already cleared it above, so the screen shows it empty.
                    if (!isRefresh) mCurrentPage--;
                    mAdapter.upData(mData);
                    ToastUtil.showShort(allTeamOvertimeHourListData.getMsg());
                }
            }
        });
    }

    @Override
    protected void autoRefresh() {

    }
}
