/*
 * Shows a month's team business trips as a summary (team count, abnormal count, total hours and a
 * circle chart) above a paged list loaded 20 rows at a time. initData wires the adapter to the
 * shared mData list and picks the current month. autoRefresh, or choosing a month in the picker,
 * fires the summary and list requests together. mSelectedDate is kept with slashes for display and
 * turned back into dashes for each request. mCurrentPage is shared by pull-to-refresh, load-more
 * and the list response handler, which undoes a failed load-more; tapping a row opens the approval
 * detail screen read-only.
 */
package com.quanetia.zkbiosecurity.campus.view.home.myteam.teambusiness;

import android.content.Intent;
import android.view.View;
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
import com.quanetia.zkbiosecurity.campus.model.AllTeamBusinessData;
import com.quanetia.zkbiosecurity.campus.model.TeamBusinessData;
import com.quanetia.zkbiosecurity.campus.model.TripExceptionData;
import com.quanetia.zkbiosecurity.campus.util.DateUtils;
import com.quanetia.zkbiosecurity.campus.util.StringUtils;
import com.quanetia.zkbiosecurity.campus.util.ToastUtil;
import com.quanetia.zkbiosecurity.campus.view.home.myapprove.approvebusiness.ApproveBusinessDoneActivity;
import com.quanetia.zkbiosecurity.campus.widget.CircleView;
import com.quanetia.zkbiosecurity.campus.widget.MonthPopWindow;
import com.quanetia.zkbiosecurity.campus.widget.TitleBar;
import com.quanetia.zkbiosecurity.campus.widget.pulltorefresh.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 团队公出页面
 */

public class TeamBusinessActivity extends BaseActivity implements View.OnClickListener {

    private TitleBar mTitleBar;
    private PullToRefreshLayout mPullToRefreshLayout;
    private RecyclerView mBusinessRv;

    private TextView mBusinessDate;

    private TextView mBusinessCountTv;
    private TextView mBusinessStatsTv;
    private TextView mBusinessTimespan;
    private CircleView mCircleView;

    private TeamBusinessAdapter mAdapter;

    /**
     * The same list instance is handed to the adapter; responses clear and append to it in place,
     * so the adapter always renders this list.
     */
    private List<TeamBusinessData> mData = new ArrayList<>();

    /**
     * Selected month with dashes swapped for slashes; both requests swap them back before sending.
     */
    private String mSelectedDate;

    /**
     * 1-based page number sent as pageNo: reset to 1 on refresh or month change, raised by
     * load-more, and lowered again when a load-more fails.
     */
    private int mCurrentPage = 1;

    @Override
    protected int bindLayout() {
        return R.layout.activity_team_business;
    }

    @Override
    protected void initView() {
        mTitleBar = bindView(R.id.team_business_tb);
        mPullToRefreshLayout = bindView(R.id.team_business_ptrl);
        mBusinessRv = bindView(R.id.team_business_prv);

        mBusinessDate = bindView(R.id.team_business_date);

        mBusinessCountTv = bindView(R.id.team_business_count);
        mBusinessStatsTv = bindView(R.id.team_business_stats);
        mBusinessTimespan = bindView(R.id.team_business_timespan);
        mCircleView = bindView(R.id.team_business_status_cv);
    }

    @Override
    protected void initData() {
        mTitleBar.setMiddleTv(getString(R.string.team_business));
        mTitleBar.setLeftIv(R.mipmap.ic_back);

        mBusinessRv.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new TeamBusinessAdapter(mData,mContext);
        mBusinessRv.setAdapter(mAdapter);

        // Draws the chart with a total of 1 and an abnormal count of 0 until the summary response
        // replaces these values.
        setStats(1,0);

        mSelectedDate = DateUtils.getMonth();
        // Dashes become slashes so the label matches the format the month picker writes in
        // onClick.
        mSelectedDate = mSelectedDate.replace("-","/");
        mBusinessDate.setText(mSelectedDate);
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

            }
        });

        mPullToRefreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // A refresh starts over from page 1 and replaces the list, rather than appending
                // to it.
                mCurrentPage = 1;
                getTeamData(mSelectedDate,true);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // The page is advanced before the request; getTeamData steps it back if the
                // response reports failure.
                mCurrentPage += 1;
                getTeamData(mSelectedDate,false);
            }
        });

        mBusinessDate.setOnClickListener(this);

        mAdapter.setListener(new RecyclerItemListener() {
            @Override
            public void onItemClick(int position) {
                String taskId = mData.get(position).getTaskId();
                // Rows without a task id cannot open a detail screen, so only a toast is shown.
                if (!"".equals(taskId)){
                    Intent intent = new Intent(mContext, ApproveBusinessDoneActivity.class);
                    intent.putExtra("task_id",taskId);
                    // These string extras open the detail screen in its view-only form for this
                    // record.
                    intent.putExtra("viewOnly","1");
                    intent.putExtra("type","1");
                    startActivity(intent);
                } else {
                    ToastUtil.show(getString(R.string.task_id_no),0);
                }
            }

            @Override
            public void onItemLongClick(int position) {

            }
        });
    }

    @Override
    protected void autoRefresh() {
        mCurrentPage = 1;
        // One wait bar covers both requests; each callback hides it, so it closes as soon as
        // either response arrives.
        showOrHideWaitBar(true);
        getTripExceptionCount(mSelectedDate);
        getTeamData(mSelectedDate,true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.team_business_date:
                MonthPopWindow monthPopWindow = new MonthPopWindow(this);
                if (!StringUtils.isEmpty(mBusinessDate.getText().toString())) {
                    // Seeds the picker with the month already shown, so it opens on the current
                    // selection.
                    monthPopWindow.setTime(mBusinessDate.getText().toString());
                }
                monthPopWindow.setOnWheelListener(new MonthPopWindow.OnWheelListener() {
                    @Override
                    public void onClick(String year, String month) {
                        // Builds the value with a dash and swaps it to a slash at once, so it
                        // matches the format set in initData.
                        mSelectedDate = String.format("%s-%s",year,month);
                        mSelectedDate = mSelectedDate.replace("-","/");
                        mBusinessDate.setText(mSelectedDate);
                        mCurrentPage = 1;
                        showOrHideWaitBar(true);
                        getTripExceptionCount(mSelectedDate);
                        getTeamData(mSelectedDate,true);
                    }
                });
                break;
        }
    }


    /**
     * Posts the customer id and month to the trip-exception endpoint; on success fills the count,
     * abnormal and hours labels and redraws the chart.
     */
    private void getTripExceptionCount(String mSelectedDate) {
        Map<String,String> params = new HashMap<>();
        params.put("customerId",DataBase.getLoginData().getCustomerId());
        params.put("attDate",mSelectedDate.replace("/","-"));
        HttpRequestUtil.getInstance(this).onHttpPost(Url.getUrl("/api/v1/att/getTripExceptionCount"), params, new HttpListener() {
            @Override
            public void onHttpCallBack(JSONObject jsonObject) {
                showOrHideWaitBar(false);
                TripExceptionData data = new TripExceptionData(jsonObject);
                if (data.isSuccess()){
                    mBusinessCountTv.setText(String.format("%s%s",data.getTeamCount(),mContext.getString(R.string.person)));
                    mBusinessStatsTv.setText(String.format("%s%s",data.getAbnormalCount(),mContext.getString(R.string.person)));
                    mBusinessTimespan.setText(String.format("%s%s",data.getTimeLong(),getString(R.string.hour)));
                    setStats(data.getTeamCount(),data.getAbnormalCount());
                } else {
                    ToastUtil.showShort(data.getMsg());
                }
            }
        });
    }

    /**
     * isUpData true means the response replaces the list (first page); false means it is appended
     * (load-more).
     */
    private void getTeamData(String mSelectedDate,boolean isUpData) {
        Map<String,String> params = new HashMap<>();
        params.put("customerId",DataBase.getLoginData().getCustomerId());
        params.put("attDate",mSelectedDate.replace("/","-"));
        params.put("pageNo",mCurrentPage + "");
        params.put("pageSize","20");
        HttpRequestUtil.getInstance(this).onHttpPost(Url.getUrl("/api/v1/att/getTeamTripPage"), params, new HttpListener() {
            @Override
            public void onHttpCallBack(JSONObject jsonObject) {
                showOrHideWaitBar(false);
                AllTeamBusinessData data = new AllTeamBusinessData(jsonObject);
                // The matching refresh or load-more indicator is ended before the success check,
                // so it stops whether the request succeeds or fails.
                if (isUpData){
                    mPullToRefreshLayout.refreshFinish(0);
                    mData.clear();
                } else {
                    mPullToRefreshLayout.loadMoreFinish(0);
                }
                if (data.isSuccess()){
                    mData.addAll(data.getDatas());
                    mAdapter.upData(mData);
                } else {
                    // Rolls back a failed load-more, e.g. page 3 failing returns the counter to 2
                    // so the next load-more asks for page 3 again; page 1 is never lowered.
                    if (!isUpData && mCurrentPage > 1) {
                        mCurrentPage -= 1;
                    }
                    ToastUtil.showShort(data.getMsg());
                }
            }
        });
    }

    /**
     * Sets both segment sizes from the total and abnormal counts, the two segment colors, a start
     * index of 0 and a stroke width of 30.
     */
    private void setStats(int totalCount, int failCount) {
        mCircleView.setAngle(totalCount,failCount);
        mCircleView.setColor(getResources().getColor(R.color.app_style_color),getResources().getColor(R.color.purple));
        mCircleView.setStartIndex(0);
        mCircleView.setStrokeWidth(30);
    }

    /**
     * Parses both counts as decimal ints; a non-numeric string throws NumberFormatException before
     * the chart changes.
     */
    private void setStats(String totalCount, String failCount) {
        setStats(Integer.parseInt(totalCount),Integer.parseInt(failCount));
    }
}
