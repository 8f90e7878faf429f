/*
 * Shows one month of team outgoing records as a paged list with pull-to-refresh, above a summary
 * of team count, abnormal count and total hours that is also drawn in a CircleView. The chosen
 * month is kept in mSelectedDate, shown with slashes and sent to the server with dashes.
 * autoRefresh and the month picker fetch both the summary and page 1. Pulling down reloads page 1
 * and pulling up asks for the next page. mData is the same list object the adapter holds, so
 * clearing and appending to it changes the rows. Tapping a row opens ApproveOutgoingDoneActivity
 * by task id. setListeners uses mAdapter, so it depends on initData having created it.
 */
package com.quanetia.zkbiosecurity.campus.view.home.myteam.teamoutgoing;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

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
import com.quanetia.zkbiosecurity.campus.view.home.myapprove.approveoutgoing.ApproveOutgoingDoneActivity;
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
 * @ClassName TeamOutgoingActivity
 * @Description 团队外出
 */
public class TeamOutgoingActivity extends BaseActivity implements View.OnClickListener {

    private TitleBar mTitleBar;
    private PullToRefreshLayout mPullToRefreshLayout;
    private RecyclerView mBusinessRv;
    /**
     * Same instance handed to the adapter in initData; getTeamData clears it on a refresh and
     * appends each page that arrives.
     */
    private List<TeamBusinessData> mData = new ArrayList<>();
    private TeamOutgoingAdapter mAdapter;
    private TextView mBusinessDate, mBusinessCountTv, mBusinessStatsTv, mBusinessTimespan;
    /**
     * Selected month; it holds slashes while shown in the label and is switched to dashes just
     * before each request.
     */
    private String mSelectedDate;
    /**
     * Page number sent as pageNo. It is reset to 1 on every full reload and stepped back by one
     * when a load-more request fails.
     */
    private int mCurrentPage = 1;
    private CircleView mCircleView;

    @Override
    protected int bindLayout() {
        return R.layout.activity_team_outgoing;
    }

    @Override
    protected void initView() {
        mTitleBar = (TitleBar) bindView(R.id.team_business_tb);
        mPullToRefreshLayout = (PullToRefreshLayout) bindView(R.id.team_business_ptrl);
        mBusinessRv = (RecyclerView) bindView(R.id.team_business_prv);
        mBusinessDate = (TextView) bindView(R.id.team_business_date);
        mBusinessCountTv = (TextView) bindView(R.id.team_business_count);
        mBusinessStatsTv = (TextView) bindView(R.id.team_business_stats);
        mBusinessTimespan = (TextView) bindView(R.id.team_business_timespan);
        mCircleView = (CircleView) bindView(R.id.team_business_status_cv);
    }

    @Override
    protected void initData() {
        mTitleBar.setMiddleTv(getString(R.string.team_outgoing));
        mTitleBar.setLeftIv(R.mipmap.ic_back);

        mBusinessRv.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new TeamOutgoingAdapter(mData, mContext);
        mBusinessRv.setAdapter(mAdapter);

        // Gives the ring a starting state of total 1 and abnormal 0 before any counts come back.
        setStats(1, 0);
        mSelectedDate = DateUtils.getMonth();
        // Turns the dashes from DateUtils.getMonth into slashes for the date label.
        mSelectedDate = mSelectedDate.replace("-", "/");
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
                // A pull-down restarts at page 1 and passes refresh=true so the old rows are
                // dropped when the reply comes. The summary counts are not fetched again here.
                mCurrentPage = 1;
                mSelectedDate = mSelectedDate.replace("/", "-");
                getTeamData(mSelectedDate, true);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // A pull-up asks for the next page; if that request fails, getTeamData undoes this
                // increment.
                mCurrentPage++;
                mSelectedDate = mSelectedDate.replace("/", "-");
                getTeamData(mSelectedDate, false);
            }
        });

        mBusinessDate.setOnClickListener(this);

        mAdapter.setListener(new RecyclerItemListener() {
            @Override
            public void onItemClick(int position) {
                String flowId = mData.get(position).getTaskId();
                // A row whose task id is empty cannot be opened and shows a toast instead.
                if (!"".equals(flowId)) {
                    Intent intent = new Intent(mContext, ApproveOutgoingDoneActivity.class);
                    intent.putExtra("task_id", flowId);
                    intent.putExtra("viewOnly", "1");
                    intent.putExtra("type", "1");
                    startActivity(intent);
                } else {
                    ToastUtil.show(getString(R.string.task_id_no), Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onItemLongClick(int position) {

            }
        });
    }

    @Override
    protected void autoRefresh() {
        // Full reload: shows the wait bar, then sends the count request and the page-1 request;
        // each callback hides the wait bar.
        mCurrentPage = 1;
        showOrHideWaitBar(true);
        mSelectedDate = mSelectedDate.replace("/", "-");
        getTripExceptionCount(mSelectedDate);
        getTeamData(mSelectedDate, true);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.team_business_date:
                MonthPopWindow pop = new MonthPopWindow(this);
                // Opens the picker at the month already in the label, if there is one.
                if (!StringUtils.isEmpty(mBusinessDate.getText().toString())) {
                    pop.setTime(mBusinessDate.getText().toString());
                }
                //设置回调
                pop.setOnWheelListener(new MonthPopWindow.OnWheelListener() {
                    @Override
                    public void onClick(String type, String date) {
                        // Joins the two picked parts with a dash, then converts to slashes for the
                        // label and back to dashes for both requests.
                        mSelectedDate = String.format("%s-%s", type, date);
                        mCurrentPage = 1;
                        mSelectedDate = mSelectedDate.replace("-", "/");
                        mBusinessDate.setText(mSelectedDate);
                        showOrHideWaitBar(true);
                        mSelectedDate = mSelectedDate.replace("/", "-");
                        getTripExceptionCount(mSelectedDate);
                        getTeamData(mSelectedDate, true);
                    }
                });
                break;
        }
    }

    /**
     * 获取人员考勤异常统计
     */
    private void getTripExceptionCount(String date) {
        Map<String, String> map = new HashMap<>();
        map.put("customerId", DataBase.getLoginData().getCustomerId());
        map.put("attDate", date);
        // Posts customerId and attDate. On success it fills the three summary labels, putting the
        // person suffix on the two counts and the hour suffix on the time, then redraws the ring.
        // On failure it shows the server message.
        HttpRequestUtil.getInstance(this).onHttpPost(Url.getUrl("/api/v1/att/getOutExceptionCount"), map, new HttpListener() {
            @Override
            public void onHttpCallBack(JSONObject object) {
                showOrHideWaitBar(false);
                TripExceptionData tripExceptionData = new TripExceptionData(object);
                if (tripExceptionData.isSuccess()) {
                    mBusinessCountTv.setText(String.format("%s%s", tripExceptionData.getTeamCount(), mContext.getString(R.string.person)));
                    mBusinessStatsTv.setText(String.format("%s%s", tripExceptionData.getAbnormalCount(), mContext.getString(R.string.person)));
                    mBusinessTimespan.setText(String.format("%s%s", tripExceptionData.getTimeLong(), getString(R.string.hour)));
                    setStats(tripExceptionData.getTeamCount(), tripExceptionData.getAbnormalCount());
                } else {
                    ToastUtil.showShort(tripExceptionData.getMsg());
                }
            }
        });
    }

    /**
     * 获取分页考勤外出统计
     */
    private void getTeamData(String date, final boolean refresh) {
        // Requests one page of 20 records for the given month, at the page held in mCurrentPage.
        Map<String, String> map = new HashMap<>();
        map.put("customerId", DataBase.getLoginData().getCustomerId());
        map.put("attDate", date);
        map.put("pageNo", mCurrentPage + "");
        map.put("pageSize", 20 + "");
        HttpRequestUtil.getInstance(this).onHttpPost(Url.getUrl("/api/v1/att/getTeamOutPage"), map, new HttpListener() {
            @Override
            public void onHttpCallBack(JSONObject object) {
                showOrHideWaitBar(false);
                AllTeamBusinessData data = new AllTeamBusinessData(object);
                // refresh decides which animation to finish and whether the list is cleared first.
                // Clearing happens before the success check, so after a failed refresh the list
                // has no rows.
                if (refresh) {
                    mPullToRefreshLayout.refreshFinish(0);
                    mData.clear();
                } else {
                    mPullToRefreshLayout.loadMoreFinish(0);
                }

                if (data.isSuccess()) {
                    // Appends the page to the shared list and redraws; upData receives the same
                    // instance the adapter already holds.
                    mData.addAll(data.getDatas());
                    mAdapter.upData(mData);
                } else {
                    if (!refresh) {
                        // A failed load-more steps the page back so the next pull-up asks for the
                        // same page again. For example, if page 3 fails the counter returns to 2,
                        // and the next pull-up requests 3.
                        mCurrentPage--;
                    }
                    ToastUtil.showShort(data.getMsg());
                }
            }
        });
    }

    private void setStats(int total, int abnormal) {
        // Feeds total and abnormal to the ring, then sets its colors to app_style_color and
        // purple, start index 0 and a stroke width of 30.
        mCircleView.setAngle(total, abnormal);
        mCircleView.setColor(getResources().getColor(R.color.app_style_color), getResources().getColor(R.color.purple));
        mCircleView.setStartIndex(0);
        mCircleView.setStrokeWidth(30);
    }

    private void setStats(String total, String abnormal) {
        int totalCount, abnormalCount;
        // Integer.parseInt throws NumberFormatException for empty or non-numeric text, so both
        // strings must hold plain integers.
        totalCount = Integer.parseInt(total);
        abnormalCount = Integer.parseInt(abnormal);
        setStats(totalCount, abnormalCount);
    }


}
