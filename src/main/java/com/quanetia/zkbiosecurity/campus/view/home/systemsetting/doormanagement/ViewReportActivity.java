/*
 * Lists the access records of one door, 19 per request, and can filter them to a single day. The
 * activity shares three pieces of state between the date picker, pull-to-refresh and the request:
 * mCurrentPage, time and mReportData. The adapter is given mReportData itself, so rows added here
 * are the rows it draws. A refresh, or picking a new date, resets the page to 1, and the callback
 * clears the list before adding. Load-more moves to the next page and appends, and rolls the page
 * back if the request fails. Tapping a row opens ReportDetailActivity with that record's id and
 * event level.
 */
package com.quanetia.zkbiosecurity.campus.view.home.systemsetting.doormanagement;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanetia.zkbiosecurity.campus.R;
import com.quanetia.zkbiosecurity.campus.base.BaseActivity;
import com.quanetia.zkbiosecurity.campus.constant.DataBase;
import com.quanetia.zkbiosecurity.campus.http.HttpRequestUtil;
import com.quanetia.zkbiosecurity.campus.http.Url;
import com.quanetia.zkbiosecurity.campus.listener.HttpListener;
import com.quanetia.zkbiosecurity.campus.listener.RecyclerItemListener;
import com.quanetia.zkbiosecurity.campus.listener.TitleBarListener;
import com.quanetia.zkbiosecurity.campus.model.AllViewReportData;
import com.quanetia.zkbiosecurity.campus.model.DoorData;
import com.quanetia.zkbiosecurity.campus.model.ViewReportData;
import com.quanetia.zkbiosecurity.campus.util.ToastUtil;
import com.quanetia.zkbiosecurity.campus.widget.DatePopWindow;
import com.quanetia.zkbiosecurity.campus.widget.TitleBar;
import com.quanetia.zkbiosecurity.campus.widget.pulltorefresh.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ViewReportActivity extends BaseActivity {
    private TextView mAreaTv;
    private TextView mNameTv;

    private TitleBar mTitleBar;
    private PullToRefreshLayout mPullToRefreshLayout;
    private RecyclerView mReportRv;
    private ViewReportAdapter mAdapter;
    /**
     * The adapter receives this same list object, so positions in the adapter index straight into
     * mReportData.
     */
    private List<ViewReportData> mReportData = new ArrayList<>();

    private DoorData mDoorData;
    private int mCurrentPage = 1;
    /**
     * An empty string means no date filter. The date picker replaces it with year-month-day, and
     * refresh and load-more keep using it.
     */
    private String time = "";

    @Override
    protected int bindLayout() {
        return R.layout.activity_view_report;
    }

    @Override
    protected void initView() {
        mTitleBar = bindView(R.id.view_report_tb);
        mReportRv = bindView(R.id.view_report_prv);
        mPullToRefreshLayout = bindView(R.id.view_report_ptrl);
        mNameTv = bindView(R.id.door_operation_door_tv);
        mAreaTv = bindView(R.id.door_operation_area_tv);
    }

    @Override
    protected void initData() {
        mTitleBar.setMiddleTv(getString(R.string.check_form));
        mTitleBar.setLeftIv(R.mipmap.ic_back);
        mTitleBar.setRightIv(R.mipmap.ic_date);

        mReportRv.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new ViewReportAdapter(mReportData, mContext);
        mReportRv.setAdapter(mAdapter);

        // Labels are only set when the extra is present. However, getViewReport calls
        // mDoorData.getId() without a check, so the door_data extra must be supplied.
        mDoorData = (DoorData) getIntent().getSerializableExtra("door_data");
        if (mDoorData != null){
            mNameTv.setText(mDoorData.getName());
            mAreaTv.setText(mDoorData.getAreaName());
        }

        showOrHideWaitBar(true);
        // The first load is treated as a refresh, so the list is cleared and filled with page 1.
        getViewReport(true, time);
    }

    @Override
    protected void autoRefresh() {

    }

    @Override
    protected void setListeners() {
        mTitleBar.setTitleBarListener(new TitleBarListener() {
            @Override
            public void onLeftClickListener() {
                onBackPressed();
            }

            @Override
            public void onMiddleClickListener() {

            }

            @Override
            public void onRightClickListener() {
                new DatePopWindow(ViewReportActivity.this).setOnWheelListener(new DatePopWindow.OnWheelListener() {
                    @Override
                    public void onClick(String year, String month, String day) {
                        // getViewReport appends a start-of-day and end-of-day clock time to this
                        // string to build the range.
                        time = year + "-" + month + "-" + day;
                        // a new date filter starts again from the first page
                        mCurrentPage = 1;
                        showOrHideWaitBar(true);
                        getViewReport(true, time);
                    }
                });
            }
        });

        mAdapter.setListener(new RecyclerItemListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(mContext, ReportDetailActivity.class);
                // position indexes mReportData, the same list the adapter is showing.
                intent.putExtra("transaction_id", mReportData.get(position).getId());
                intent.putExtra("event_level", mReportData.get(position).getEventLevel());
                startActivity(intent);
            }

            @Override
            public void onItemLongClick(int position) {

            }
        });

        mPullToRefreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // Pull-to-refresh keeps the current date filter and starts again from page 1.
                mCurrentPage = 1;
                getViewReport(true, time);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // The page is advanced before the request. If the request fails, the callback
                // decrements it again.
                mCurrentPage++;
                getViewReport(false, time);
            }
        });
    }

    /**
     * @Description: get view report data
     * @param time : time
     * @return void
     */
    private void getViewReport(final boolean isRefresh, String time) {
        Map<String, String> params = new HashMap<>();
        params.put("doorId", mDoorData.getId());
        params.put("currentPage", mCurrentPage + "");
        // Page size is fixed at 19, so currentPage N asks for the 19 records after the first
        // 19×(N−1).
        params.put("pageSize", "19");
        params.put("filter", "");
        params.put("type", "");
        // A chosen day becomes a whole-day range from 00:00:00 to 23:59:59. With no filter, both
        // bounds are sent empty.
        params.put("startTime", "".equals(time) ? "" : time+" 00:00:00");
        params.put("endTime", "".equals(time) ? "" : time+" 23:59:59");
        // Requires stored login data, since getAppId is read from it directly.
        params.put("appId", DataBase.getLoginData().getAppId());

        HttpRequestUtil.getInstance(this).onHttpGet(Url.getUrl("/api/v1/acc/getDoorRecord"), params, new HttpListener() {
            @Override
            public void onHttpCallBack(JSONObject json) {
                showOrHideWaitBar(false);
                AllViewReportData data = new AllViewReportData(json);
                // The clear happens in the callback, not before the request, so the old rows stay
                // visible until the response arrives.
                if (isRefresh) {
                    mPullToRefreshLayout.refreshFinish(0);
                    mReportData.clear();
                } else {
                    mPullToRefreshLayout.loadMoreFinish(0);
                }
                if (data.isSuccess()) {
                    mReportData.addAll(data.getDatas());
                    mAdapter.upData(mReportData);
                } else {
                    if (!isRefresh) {
                        // This rollback makes the next load-more ask for the same page again. For
                        // example, if page 3 fails, mCurrentPage returns to 2 and the next pull
                        // requests 3.
                        mCurrentPage--;
                    }
                    // After a failed refresh, the list has already been cleared above, so the
                    // screen shows no rows.
                    mAdapter.upData(mReportData);
                    ToastUtil.showShort(data.getMsg());
                }
            }
        });
    }
}
