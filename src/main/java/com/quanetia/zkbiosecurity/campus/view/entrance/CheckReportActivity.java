/*
 * Shows a paged list of personnel access records for one door, which Entrance2Fragment passes in
 * as the DOOR_DATA extra. Every load goes through getViewReport. It posts the door id, customer
 * id, page number and an optional one-day date range, then either replaces the list (refresh) or
 * appends to it (load more). The activity and CheckReportAdapter hold the same list object, so
 * item positions index straight into mReportData. Picking a date in the title bar, pulling to
 * refresh and autoRefresh all restart at page 1 with the current date filter.
 */
package com.quanetia.zkbiosecurity.campus.view.entrance;

import android.content.Intent;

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
import com.quanetia.zkbiosecurity.campus.view.home.systemsetting.doormanagement.ReportDetailActivity;
import com.quanetia.zkbiosecurity.campus.widget.DatePopWindow;
import com.quanetia.zkbiosecurity.campus.widget.TitleBar;
import com.quanetia.zkbiosecurity.campus.widget.pulltorefresh.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 出入人员考勤报表
 */
public class CheckReportActivity extends BaseActivity {


    private TitleBar mTitleBar;
    private RecyclerView mRecyclerView;
    private PullToRefreshLayout mPullToRefreshLayout;

    private CheckReportAdapter mAdapter;
    /**
     * Becomes the same list object the adapter displays after the first upData call; it is cleared
     * and refilled in place, never replaced.
     */
    private List<ViewReportData> mReportData = new ArrayList<>();
    /**
     * Read from the intent in initData; getViewReport sends its id, so it must be set before any
     * request.
     */
    private DoorData mDoorData;
    /**
     * One-based page index; it is raised before a load-more request and lowered again if that
     * request fails, so a retry asks for the same page.
     */
    private int mCurrentPage = 1;
    /**
     * Chosen date as year-month-day; the empty string means no date filter, which holds until a
     * date is picked.
     */
    private String time = "";

    @Override
    protected int bindLayout() {
        return R.layout.activity_check_report;
    }

    @Override
    protected void initView() {
        mTitleBar = bindView(R.id.check_report_tb);
        mRecyclerView =bindView(R.id.check_report_rv);
        mPullToRefreshLayout = bindView(R.id.check_report_rlayout);
    }

    @Override
    protected void initData() {
        mTitleBar.setMiddleTv(getString(R.string.check_form));
        mTitleBar.setLeftIv(R.mipmap.ic_back);
        mTitleBar.setRightIv(R.mipmap.ic_date);
        mDoorData = (DoorData) getIntent().getSerializableExtra("DOOR_DATA");
        // Type 2 makes the adapter inflate item_check_report2 for every row.
        mAdapter = new CheckReportAdapter(mContext,2);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void setListeners() {
        mTitleBar.setTitleBarListener(new TitleBarListener() {
            @Override
            public void onLeftClickListener() {
                onBackPressed();
            }

            @Override
            public void onRightClickListener() {
                new DatePopWindow(CheckReportActivity.this).setOnWheelListener(new DatePopWindow.OnWheelListener() {
                    @Override
                    public void onClick(String year, String month, String day) {
                        // Keeps the picked date so later refreshes and load-more requests use the
                        // same filter.
                        time = year + "-" + month +"-" + day;
                        mCurrentPage = 1;
                        getViewReport(true, time);
                    }
                });
            }

            @Override
            public void onMiddleClickListener() {

            }
        });
        mPullToRefreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                mCurrentPage = 1;
                getViewReport(true,time);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                mCurrentPage++;
                getViewReport(false,time);
            }
        });
        mAdapter.setItemClickListener(new RecyclerItemListener() {
            @Override
            public void onItemClick(int position) {
                // Positions index mReportData directly, which works because the adapter shows that
                // same list.
                Intent intent = new Intent(mContext,ReportDetailActivity.class);
                intent.putExtra("transaction_id", mReportData.get(position).getId());
                intent.putExtra("event_level",mReportData.get(position).getEventLevel());
                intent.putExtra("event_name",mReportData.get(position).getEventName());
                startActivity(intent);
            }

            @Override
            public void onItemLongClick(int position) {
            }
        });
    }

    @Override
    protected void autoRefresh() {
        // This reloads from the first page with the current date filter.
        mCurrentPage = 1;
        getViewReport(true,time);
    }

    /**
     * 获取出入记录
     */
    private void getViewReport(final boolean isRefresh, String time) {
        // The time parameter shadows the field; every caller passes the field, so the two hold the
        // same value.
        showOrHideWaitBar(true);
        Map<String, String> map = new HashMap<>();
        map.put("doorId", mDoorData.getId());
        map.put("customerId",DataBase.getLoginData().getCustomerId());
        // Sent as text; for example, the second load more after a refresh sends 3.
        map.put("currentPage",mCurrentPage+"");
        map.put("pageSize", "19");
        // A picked date is widened to the whole day by appending 00:00:00 and 23:59:59 to the same
        // year-month-day; with no date, both bounds go out as empty strings.
        map.put("startTime", "".equals(time)?"":time +" 00:00:00");
        map.put("endTime", "".equals(time)?"":time +" 23:59:59");
        HttpRequestUtil.getInstance(this).onHttpPost(Url.getUrl("/api/v1/acc/getPersonnelRecord"),
                map, new HttpListener() {
                    @Override
                    public void onHttpCallBack(JSONObject data) {
                        showOrHideWaitBar(false);
                        AllViewReportData reportData = new AllViewReportData(data);
                        if(isRefresh){
                            // The indicator is finished before the success check, so it also stops
                            // on failure. On a failed refresh the list is still cleared, and the
                            // adapter is given the emptied list below.
                            mPullToRefreshLayout.refreshFinish(0);
                            mReportData.clear();
                        }else{
                            mPullToRefreshLayout.loadMoreFinish(0);
                        }
                        // On success the new page is appended, so after a refresh the list holds
                        // only page 1, and after load more it holds every page fetched so far.
                        if(reportData.isSuccess()){
                            mReportData.addAll(reportData.getDatas());
                            mAdapter.upData(mReportData);
                        }else {
                            if(isRefresh){
                                mAdapter.upData(mReportData);
                            }else{
                                // Undoes the increment from onLoadMore; for example, a failed
                                // request for page 3 sets the counter back to 2.
                                mCurrentPage--;
                            }
                            ToastUtil.showShort(reportData.getMsg());
                        }
                    }
                });
    }
}
