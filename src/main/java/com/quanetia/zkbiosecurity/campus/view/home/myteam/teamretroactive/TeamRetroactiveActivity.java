/*
 * Shows a chosen month's team retroactive sign-in summary and a paged list of team members for
 * that month. Summary counts and the ring chart come from one POST request, and list rows come
 * from another, both keyed by the month in mDate and the login's customerId. The month picker and
 * autoRefresh both reset mCurrentPage to 1 and fire both requests. Pull-to-refresh reloads page 1,
 * and load-more fetches the next page. Rows live in mData, the same list instance the adapter
 * renders, and tapping a row opens RetroactiveDetailActivity for that person and month.
 */
package com.quanetia.zkbiosecurity.campus.view.home.myteam.teamretroactive;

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
import com.quanetia.zkbiosecurity.campus.model.AllTeamRetroactiveData;
import com.quanetia.zkbiosecurity.campus.model.TeamRetroactiveData;
import com.quanetia.zkbiosecurity.campus.model.TeamRetroactiveTimesData;
import com.quanetia.zkbiosecurity.campus.model.TripExceptionData;
import com.quanetia.zkbiosecurity.campus.util.DateUtils;
import com.quanetia.zkbiosecurity.campus.util.StringUtils;
import com.quanetia.zkbiosecurity.campus.util.ToastUtil;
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
 * DESCRIPTION: 团队补签界面
 */
public class TeamRetroactiveActivity extends BaseActivity {

    private TitleBar mTitleBar;
    /**
     * This exact instance is handed to the adapter, so the clear and addAll calls in
     * getTeamRetroactive change what the RecyclerView shows.
     */
    private List<TeamRetroactiveData> mData = new ArrayList<>();
    private TeamRetroactiveAdapter mAdapter;
    private PullToRefreshLayout mPullToRefreshLayout;
    private RecyclerView mRetroactiveRv;
    private TextView mDateTv;//月份
    /**
     * Hyphen-separated year-month, sent as the attDate parameter of every request and passed to
     * the detail screen; the month picker rebuilds it as year + "-" + month.
     */
    private String mDate;
    private String mSelectedDate;
    private TextView mCountTv;//团队人总数
    private TextView mStatsTv;//统计情况
    private TextView mTimespan;//时间段
    private CircleView mCircleView;
    /**
     * One-based page number: it is reset to 1 on refresh or month change, incremented by
     * load-more, and decremented again if a load-more request fails.
     */
    private int mCurrentPage = 1;

    @Override
    protected int bindLayout() {
        return R.layout.activity_team_retroactive;
    }

    @Override
    protected void initView() {
        mTitleBar = bindView(R.id.team_retroactive_tb);
        mRetroactiveRv = bindView(R.id.team_retroactive_prv);
        mPullToRefreshLayout = bindView(R.id.team_retroactive_ptrl);
        mDateTv = bindView(R.id.team_retroactive_date_tv);
        mCountTv = bindView(R.id.team_retroactive_count);
        mStatsTv = bindView(R.id.team_retroactive_stats);
        mTimespan = bindView(R.id.team_retroactive_timespan);
        mCircleView = bindView(R.id.team_retroactive_status_cv);
    }

    @Override
    protected void initData() {
        mTitleBar.setMiddleTv(getString(R.string.team_retroactive));
        mTitleBar.setLeftIv(R.mipmap.ic_back);

        mRetroactiveRv.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new TeamRetroactiveAdapter(mData, mContext);
        mRetroactiveRv.setAdapter(mAdapter);

        // The month comes from DateUtils.getMonth(); setStats(1, 0) draws the ring with no
        // exceptions until the count request answers.
        mDate = DateUtils.getMonth();
        setTime();
        setStats(1, 0);
        getTeamRetroactiveExceptionCount();
    }

    private void setTime() {
        // Only the display changes: each hyphen becomes a slash, so year-month shows as
        // year/month, while mDate keeps its hyphens for the requests.
        String str = mDate.replaceAll("-", "/");
        mDateTv.setText(str);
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
        mDateTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MonthPopWindow monthPopWindow = new MonthPopWindow(TeamRetroactiveActivity.this);
                // Preselects the picker on the month already shown, but only when the label has
                // text.
                if (!StringUtils.isEmpty(mDateTv.getText().toString())) {
                    monthPopWindow.setTime(mDateTv.getText().toString());
                }
                monthPopWindow.setOnWheelListener(new MonthPopWindow.OnWheelListener() {
                    @Override
                    public void onClick(String year, String month) {
                        // A new month invalidates both the summary and the list, so paging
                        // restarts at 1 and both requests run; each callback hides the wait bar.
                        TeamRetroactiveActivity.this.mDate = year + "-" + month;
                        setTime();
                        mCurrentPage = 1;
                        showOrHideWaitBar(true);
                        getTeamRetroactiveExceptionCount();
                        getTeamRetroactive(true);
                    }
                });
            }
        });
        mAdapter.setListener(new RecyclerItemListener() {
            @Override
            public void onItemClick(int position) {
                //转跳到详情界面
                TeamRetroactiveData details = mData.get(position);
                // The row object and the month go along as the "person" and "attDate" extras.
                Intent intent = new Intent(mContext, RetroactiveDetailActivity.class);
                intent.putExtra("person", details);
                intent.putExtra("attDate", mDate);
                startActivity(intent);
            }

            @Override
            public void onItemLongClick(int position) {

            }
        });
        mPullToRefreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // Refresh always restarts from the first page and replaces the list, not appending
                // to it.
                mCurrentPage = 1;
                getTeamRetroactive(true);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // The page is advanced before the request so that it asks for the next page;
                // getTeamRetroactive undoes this if the request fails.
                mCurrentPage++;
                getTeamRetroactive(false);
            }
        });
    }

    @Override
    protected void autoRefresh() {
        // Does the same reload as a month change, but keeps the current month.
        mCurrentPage = 1;
        showOrHideWaitBar(true);
        getTeamRetroactiveExceptionCount();
        getTeamRetroactive(true);
    }

    /**
     * Posts the same month and paging fields to getTeamSignTimes and puts the returned count into
     * the team-count label. It then requests page 1 of the list whether or not the call succeeded.
     */
    private void getTeamRetroactiveTimes() {
        Map<String, String> map = new HashMap<>();
        map.put("attDate", mDate);
        map.put("customerId", DataBase.getLoginData().getCustomerId());
        map.put("pageNo", "" + mCurrentPage);
        // Pages are fixed at 50 rows, here and in getTeamRetroactive.
        map.put("pageSize", "50");
        HttpRequestUtil.getInstance(this).onHttpPost(Url.getUrl("/api/v1/att/getTeamSignTimes"), map, new HttpListener() {
            @Override
            public void onHttpCallBack(JSONObject object) {
                showOrHideWaitBar(false);
                TeamRetroactiveTimesData data = new TeamRetroactiveTimesData(object);
                if (data.isSuccess()) {
                    mCountTv.setText(data.getCount());
                } else {
                    ToastUtil.showShort(data.getMsg());
                }
                getTeamRetroactive(true);
            }
        });
    }

    //获取异常补签人数
    private void getTeamRetroactiveExceptionCount() {
        Map<String, String> map = new HashMap<>();
        map.put("attDate", mDate);
        map.put("customerId", DataBase.getLoginData().getCustomerId());
        HttpRequestUtil.getInstance(this).onHttpPost(Url.getUrl("/api/v1/att/getSignExceptionCount"), map, new HttpListener() {
            @Override
            public void onHttpCallBack(JSONObject object) {
                showOrHideWaitBar(false);
                TripExceptionData data = new TripExceptionData(object);
                if (data.isSuccess()) {
                    // On success, the team size and abnormal count get the person suffix, and the
                    // time value gets the times suffix.
                    mCountTv.setText(data.getTeamCount() + mContext.getString(R.string.person));
                    mStatsTv.setText(data.getAbnormalCount() + mContext.getString(R.string.person));
                    mTimespan.setText(String.format("%s%s", data.getTimeLong(), getString(R.string.times)));
                    // The compiler picks whichever setStats overload matches the getters' return
                    // type; the String version parses both values and throws NumberFormatException
                    // if either is not a whole number.
                    setStats(data.getTeamCount(), data.getAbnormalCount());
                } else {
                    ToastUtil.showShort(data.getMsg());
                }
            }
        });
    }

    //获取团队补签信息
    private void getTeamRetroactive(final boolean isRefresh) {
        Map<String, String> map = new HashMap<>();
        map.put("attDate", mDate);
        map.put("customerId", DataBase.getLoginData().getCustomerId());
        map.put("pageNo", "" + mCurrentPage);
        map.put("pageSize", "50");
        // Carries the same month, customer, page and size as getTeamSignTimes, but reads the
        // response as a page of rows.
        HttpRequestUtil.getInstance(this).onHttpPost(Url.getUrl("/api/v1/att/getTeamSignPage"), map, new HttpListener() {
            @Override
            public void onHttpCallBack(JSONObject object) {
                showOrHideWaitBar(false);
                AllTeamRetroactiveData data = new AllTeamRetroactiveData(object);
                // The refresh indicator is closed and the list cleared before success is checked,
                // so a refresh always replaces the rows; load-more only closes its own indicator
                // and appends.
                if (isRefresh) {
                    mPullToRefreshLayout.refreshFinish(0);
                    mData.clear();
                } else {
                    mPullToRefreshLayout.loadMoreFinish(0);
                }
                if (data.isSuccess()) {
                    mData.addAll(data.getDatas());
                    // mData is the adapter's own list, so this passes the same reference back and
                    // forces a full redraw.
                    mAdapter.upData(mData);
                } else {
                    if (!isRefresh) {
                        // Rolls back the increment from onLoadMore so that the next load-more asks
                        // for the same page again.
                        mCurrentPage--;
                    }
                    ToastUtil.showShort(data.getMsg());
                }
            }
        });
    }

    /**
     * The ring's angle comes from the team count and the exception count, drawn in two fixed
     * colours starting at index 0 with stroke width 30.
     */
    private void setStats(int count, int exceptionCout) {
        mCircleView.setAngle(count, exceptionCout);
        mCircleView.setColor(getResources().getColor(R.color.app_style_color), getResources().getColor(R.color.color_81c135));
        mCircleView.setStartIndex(0);
        mCircleView.setStrokeWidth(30);
    }

    private void setStats(String count, String exceptionCount) {
        // Parses both values as integers before drawing; a null or non-numeric string throws
        // NumberFormatException.
        setStats(Integer.parseInt(count), Integer.parseInt(exceptionCount));
    }
}
