/*
 * Shows a team's leave statistics for one month: a summary (team size, members with leave, total
 * hours and a circle of the abnormal share) and a paged list of leave records below it. initData
 * sets the month to the current one and fires two independent POSTs, one for the counts and one
 * for the first list page; picking another month in the popup repeats both. mSelectMonth and
 * mCurrentPage are shared by the listeners and the request methods, and the list rows live in
 * mData, which the adapter holds by reference. Pull-down reloads page one, pull-up appends the
 * next page, and tapping a row opens its task when it has an id.
 */
package com.quanetia.zkbiosecurity.campus.view.home.myteam.teamvacation;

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
import com.quanetia.zkbiosecurity.campus.model.AllTeamLeaveListData;
import com.quanetia.zkbiosecurity.campus.model.TeamLeaveListData;
import com.quanetia.zkbiosecurity.campus.model.TeamOvertimeCountData;
import com.quanetia.zkbiosecurity.campus.util.DateUtils;
import com.quanetia.zkbiosecurity.campus.util.StringUtils;
import com.quanetia.zkbiosecurity.campus.util.ToastUtil;
import com.quanetia.zkbiosecurity.campus.view.home.myapply.absent.AbsentDoneActivity;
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
 * 团队请假统计
 */
public class TeamVacationActivity extends BaseActivity {
    private PullToRefreshLayout mPullToRefreshLayout;
    private RecyclerView mVacationRv;
    private TextView mSelectMonthTv;
    private TextView mMemberTotalTv;
    private TextView mMemberLeaveTv;
    private TextView mTeamDurationTv;
    private CircleView mPercentCv;
    private TitleBar mTitleBar;
    /**
     * Same list instance handed to the adapter, so clear and addAll here change what the adapter
     * shows; upData then only triggers a redraw.
     */
    private List<TeamLeaveListData> mData = new ArrayList<>();
    private TeamVacationAdapter mAdapter;
    /**
     * Month shown as year/month in the text view, but each request method rewrites it to
     * year-month before sending, so the field may hold either form.
     */
    private String mSelectMonth;
    /**
     * Page index for getTeamVacation, starting at 1; it is reset to 1 on refresh or a month
     * change, advanced on load-more and stepped back if that load fails.
     */
    private int mCurrentPage = 1;

    @Override
    protected void autoRefresh() {

    }

    @Override
    protected int bindLayout() {
        return R.layout.activity_team_vacation;
    }

    @Override
    protected void initView() {
        mTitleBar = (TitleBar)bindView(R.id.team_vacation_tb);
        mPullToRefreshLayout = (PullToRefreshLayout)bindView(R.id.team_vacation_ptrl);
        mVacationRv = (RecyclerView)bindView(R.id.team_vacation_prv);
        mSelectMonthTv = (TextView)bindView(R.id.select_date);
        mMemberTotalTv = (TextView)bindView(R.id.member_total);
        mMemberLeaveTv = (TextView)bindView(R.id.member_leave);
        mPercentCv = (CircleView)bindView(R.id.team_status_cv);
        mTeamDurationTv = (TextView)bindView(R.id.duration_tv);

        mPercentCv.setColor(getResources().getColor(R.color.blue),getResources().getColor(R.color.blue2));
        mPercentCv.setStartIndex(90);
        mPercentCv.setStrokeWidth(1);
    }

    @Override
    protected void initData() {
        mTitleBar.setMiddleTv(getString(R.string.team_vacation));
        mTitleBar.setLeftIv(R.mipmap.ic_back);
        mVacationRv.setLayoutManager(new LinearLayoutManager(mContext));
        // The adapter must exist before setListeners attaches the row click listener to it, so
        // this has to run first.
        mAdapter = new TeamVacationAdapter(mData,mContext);
        mVacationRv.setAdapter(mAdapter);

        mSelectMonth = DateUtils.getMonth();
        // Converted to the slash form used for display, so a value of the form yyyy-MM becomes
        // yyyy/MM.
        mSelectMonth = mSelectMonth.replace("-","/");
        mSelectMonthTv.setText(mSelectMonth);

        // The summary and list requests run independently; each reply hides the wait bar, so it
        // goes away once the first one returns.
        getLeaveExceptionCount();

        showOrHideWaitBar(true);
        getTeamVacation(true);

    }

    @Override
    protected void setListeners() {
        /*选择月份*/
        mSelectMonthTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MonthPopWindow popWindow = new MonthPopWindow(TeamVacationActivity.this);
                if(!StringUtils.isEmpty(mSelectMonthTv.getText().toString())) {
                    // Opens the wheel on the month already shown, when the text view holds one.
                    popWindow.setTime(mSelectMonthTv.getText().toString());
                }
                popWindow.setOnWheelListener(new MonthPopWindow.OnWheelListener() {
                    @Override
                    public void onClick(String year, String month) {
                        mSelectMonth = year+"/"+month;
                        mSelectMonthTv.setText(mSelectMonth);
                        getLeaveExceptionCount();
                        showOrHideWaitBar(true);
                        // A new month starts the list again from page one, and the refresh flag
                        // makes the reply replace the rows rather than append.
                        mCurrentPage = 1;
                        getTeamVacation(true);
                    }
                });
            }
        });
        /*标题栏*/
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
                mCurrentPage = 1;
                getTeamVacation(true);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // The page is advanced before the request; a failed reply steps it back in
                // getTeamVacation so the same page is asked for again.
                mCurrentPage++;
                getTeamVacation(false);
            }
        });

        mAdapter.setListener(new RecyclerItemListener() {
            @Override
            public void onItemClick(int position) {
                String taskId = mData.get(position).getTaskId();
                // Rows without a task id only show a toast; otherwise the task is opened in
                // AbsentDoneActivity with the id and type "0".
                if(!"".equals(taskId)) {
                    Intent intent = new Intent(mContext, AbsentDoneActivity.class);
                    intent.putExtra("taskId",taskId);
                    intent.putExtra("type","0");
                    startActivity(intent);
                }else {
                    ToastUtil.show(getString(R.string.task_id_no),0);
                }
            }

            @Override
            public void onItemLongClick(int position) {

            }
        });
    }

    /**获取请假异常总数*/
    private void getLeaveExceptionCount() {
        showOrHideWaitBar(true);
        Map<String,String> map = new HashMap<String,String>();
        map.put("customerId",DataBase.getLoginData().getCustomerId());
        // The request needs the dash form, so the slash form set for display is converted here.
        mSelectMonth = mSelectMonth.replace("/","-");
        map.put("attDate",mSelectMonth);
        HttpRequestUtil.getInstance(this).onHttpPost(Url.getUrl("/api/v1/att/getLeaveExceptionCount"), map, new HttpListener() {
            @Override
            public void onHttpCallBack(JSONObject result) {
                showOrHideWaitBar(false);
                TeamOvertimeCountData countData = new TeamOvertimeCountData(result);
                if(countData.isSuccess()) {
                    mMemberTotalTv.setText(countData.getTeamCount()+mContext.getString(R.string.person));
                    mMemberLeaveTv.setText(countData.getAbnormalCount()+mContext.getString(R.string.person));
                    // The circle gets the team total and the abnormal count; both strings are
                    // parsed as integers here.
                    mPercentCv.setAngle(Integer.parseInt(countData.getTeamCount()),Integer.parseInt(countData.getAbnormalCount()));
                    mTeamDurationTv.setText(countData.getTimeLong()+mContext.getString(R.string.hour));
                }else {
                    ToastUtil.showShort(countData.getMsg());
                }
            }
        });
    }

    /**获取团队请假列表*/
    private void getTeamVacation(final boolean isRefresh) {
        Map<String,String> map = new HashMap<String,String>();
        map.put("customerId",DataBase.getLoginData().getCustomerId());
        mSelectMonth = mSelectMonth.replace("/","-");
        map.put("attDate",mSelectMonth);
        map.put("pageNo",mCurrentPage+"");
        // Fixed page size of 50 rows; together with mCurrentPage it selects which slice of the
        // month's leave records is returned.
        map.put("pageSize","50");
        HttpRequestUtil.getInstance(this).onHttpPost(Url.getUrl("/api/v1/att/getTeamLeavePage"), map, new HttpListener() {
            @Override
            public void onHttpCallBack(JSONObject result) {
                showOrHideWaitBar(false);
                AllTeamLeaveListData vacationData = new AllTeamLeaveListData(result);
                // On refresh the old rows are dropped only when the reply arrives, and before the
                // success check, so a failed refresh leaves the list empty.
                if(isRefresh) {
                    mPullToRefreshLayout.refreshFinish(0);
                    mData.clear();
                }else {
                    mPullToRefreshLayout.loadMoreFinish(0);
                }
                if(vacationData.isSuccess()) {
                    mData.addAll(vacationData.getDatas());
                    mAdapter.upData(mData);
                }else {
                    if(!isRefresh) {
                        // Undo the advance made in onLoadMore so the next pull-up retries this
                        // page; a refresh always uses page 1 and needs no correction.
                        mCurrentPage--;
                    }
                    mAdapter.upData(mData);
                    ToastUtil.showShort(vacationData.getMsg());
                }
            }
        });
    }
}
