/*
 * Shows a team overtime summary for one month, with the headcount, the abnormal count, a
 * percentage circle and total hours, above two tabs: application details and working hours.
 * initData sets up the tabs, picks the current month, passes it to both fragments and fetches the
 * summary. Picking a month in MonthPopWindow repeats those steps for the new month. mSelectMonth
 * holds the slash form shown on screen and the dash form sent to the server at different times,
 * and getOvertimeExceptionCount switches it to the dash form in place.
 */
package com.quanetia.zkbiosecurity.campus.view.home.myteam.teamovertime;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.quanetia.zkbiosecurity.campus.R;
import com.quanetia.zkbiosecurity.campus.base.BaseActivity;
import com.quanetia.zkbiosecurity.campus.constant.DataBase;
import com.quanetia.zkbiosecurity.campus.http.HttpRequestUtil;
import com.quanetia.zkbiosecurity.campus.http.Url;
import com.quanetia.zkbiosecurity.campus.listener.HttpListener;
import com.quanetia.zkbiosecurity.campus.listener.TitleBarListener;
import com.quanetia.zkbiosecurity.campus.model.TeamOvertimeCountData;
import com.quanetia.zkbiosecurity.campus.util.DateUtils;
import com.quanetia.zkbiosecurity.campus.util.StringUtils;
import com.quanetia.zkbiosecurity.campus.util.ToastUtil;
import com.quanetia.zkbiosecurity.campus.widget.CircleView;
import com.quanetia.zkbiosecurity.campus.widget.MonthPopWindow;
import com.quanetia.zkbiosecurity.campus.widget.TitleBar;
import com.quanetia.zkbiosecurity.campus.widget.tablayout.TabLayoutAdapter;
import com.quanetia.zkbiosecurity.campus.widget.tablayout.TabLayoutView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class TeamOvertimeActivity extends BaseActivity {

    private TitleBar mTitleBar;
    private TabLayout mTabLayout;
    private TextView mSelectMonthTv;
    private TextView mMemberTotalTv;
    private TextView mMemberOvertimeTv;
    private CircleView mPercentCv;
    private TextView mTeamDurationTv;
    private ViewPager mViewPager;
    private TabLayoutAdapter mAdapter;

    /**
     * Both fragments are created with the activity, so getSelectMonth can be called on them before
     * their views exist; each one stores the month and loads it in its own initData.
     */
    private ApplyDetailFragment mApplyDetailFragment = new ApplyDetailFragment();
    private WorkingHoursFragment mWorkingHoursFragment = new WorkingHoursFragment();
    private List<Fragment> mFragments = new ArrayList<>();
    private List<String> mCategoryList = new ArrayList<>();
    /**
     * Shown on screen with slashes, sent in requests with dashes; see getOvertimeExceptionCount.
     */
    private String mSelectMonth;

    @Override
    protected int bindLayout() {
        return R.layout.activity_team_overtime;
    }

    @Override
    protected void initView() {
        mTitleBar = (TitleBar) bindView(R.id.team_overtime_tb);
        mTabLayout = (TabLayout) bindView(R.id.team_overtime_tl);
        mSelectMonthTv = (TextView) bindView(R.id.team_select_date_tv);
        mMemberTotalTv = (TextView) bindView(R.id.team_member_total_tv);
        mMemberOvertimeTv = (TextView) bindView(R.id.team_member_overtime_tv);
        mPercentCv = (CircleView) bindView(R.id.team_overtime_status_cv);
        mTeamDurationTv = (TextView) bindView(R.id.team_overtime_duration_tv);
        mViewPager = (ViewPager) bindView(R.id.team_overtime_vp);
    }

    @Override
    protected void initData() {
        mTitleBar.setMiddleTv(getString(R.string.team_overtime));
        mTitleBar.setLeftIv(R.mipmap.ic_back);
        //百分比圆形图
        mPercentCv.setColor(getResources().getColor(R.color.blue), getResources().getColor(R.color.green));
        mPercentCv.setStartIndex(90);
        mPercentCv.setStrokeWidth(50);
        //tablayout
        mFragments.add(mApplyDetailFragment);
        mFragments.add(mWorkingHoursFragment);
        mCategoryList.add(getString(R.string.apply_detail));
        mCategoryList.add(getString(R.string.working_hours));
        // The pager gets its adapter and is linked to the tab layout before the fragments and
        // titles are supplied. The two lists line up by index: the first tab is the application
        // details, the second the working hours.
        mAdapter = new TabLayoutAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mAdapter);
        mTabLayout.setupWithViewPager(mViewPager);
        mAdapter.updateData(mFragments, mCategoryList);
        TabLayoutView.reflex(mTabLayout);
        //设置当前日期
        mSelectMonth = DateUtils.getMonth();
        // The month is shown with slashes but sent to the fragments and the server with dashes.
        mSelectMonth = mSelectMonth.replace("-", "/");
        mSelectMonthTv.setText(mSelectMonth);
        mSelectMonth = mSelectMonth.replace("/", "-");
        // Both fragments get the month before the summary request; each loads its own list
        // independently.
        mApplyDetailFragment.getSelectMonth(mSelectMonth);
        mWorkingHoursFragment.getSelectMonth(mSelectMonth);
        getOvertimeExceptionCount();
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
        mSelectMonthTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MonthPopWindow dialog = new MonthPopWindow(TeamOvertimeActivity.this);
                // The wheel starts at the month already shown, if there is one.
                if (!StringUtils.isEmpty(mSelectMonthTv.getText().toString())) {
                    dialog.setTime(mSelectMonthTv.getText().toString());
                }
                dialog.setOnWheelListener(new MonthPopWindow.OnWheelListener() {
                    @Override
                    public void onClick(String year, String month) {
                        // Stores the slash form; the getOvertimeExceptionCount call below turns
                        // the field back into the dash form.
                        mSelectMonth = year + "/" + month;
                        mSelectMonthTv.setText(mSelectMonth);
                        getOvertimeExceptionCount();
                        // These calls must come after getOvertimeExceptionCount: they read
                        // mSelectMonth only after it has been switched to dashes, so placing them
                        // earlier would send the fragments the slash form.
                        mApplyDetailFragment.getSelectMonth(mSelectMonth);
                        mWorkingHoursFragment.getSelectMonth(mSelectMonth);
                    }
                });
            }
        });
    }

    private void getOvertimeExceptionCount() {
        showOrHideWaitBar(true);
        Map<String, String> params = new HashMap<>();
        params.put("customerId", DataBase.getLoginData().getCustomerId());
        // Changes the shared field, not just the request parameter; the month picker relies on
        // this.
        mSelectMonth = mSelectMonth.replace("/", "-");
        params.put("attDate", mSelectMonth);
        HttpRequestUtil.getInstance(this).onHttpPost(Url.getUrl("/api/v1/att/getOvertimeExceptionCount"), params, new HttpListener() {
            @Override
            public void onHttpCallBack(JSONObject object) {
                showOrHideWaitBar(false);
                TeamOvertimeCountData teamOvertimeCountData = new TeamOvertimeCountData(object);
                if (teamOvertimeCountData.isSuccess()) {
                    mMemberTotalTv.setText(teamOvertimeCountData.getTeamCount() + mContext.getString(R.string.person));
                    mMemberOvertimeTv.setText(teamOvertimeCountData.getAbnormalCount() + mContext.getString(R.string.person));
                    // Both counts are parsed as integers for the chart: the team total and then
                    // the abnormal count. Text that is not an integer throws
                    // NumberFormatException.
                    mPercentCv.setAngle(Integer.parseInt(teamOvertimeCountData.getTeamCount()), Integer.parseInt(teamOvertimeCountData.getAbnormalCount()));
                    mTeamDurationTv.setText(teamOvertimeCountData.getTimeLong() + mContext.getString(R.string.hour));
                } else {
                    ToastUtil.showShort(teamOvertimeCountData.getMsg());
                }
            }
        });
    }

    @Override
    protected void autoRefresh() {

    }

}
