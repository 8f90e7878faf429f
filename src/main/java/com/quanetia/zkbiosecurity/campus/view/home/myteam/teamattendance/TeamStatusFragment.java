/*
 * Shows one team's attendance summary for a chosen day: a ring comparing actual with expected
 * sign-ins, and one coloured bar per status (missed card, late, early leave, leave, trip, out,
 * normal). Each bar's width is scaled to that status's share of the expected count. The host calls
 * getTimeAndDept; it updates the date labels and posts a request. The callback parses the counts
 * into fields, hides zero categories and resizes the rest. Tapping a category row opens the detail
 * screen with that category's endpoint path, its stored count and the date. initView must run
 * before initData and before any response, since both use the views and display it binds.
 */
package com.quanetia.zkbiosecurity.campus.view.home.myteam.teamattendance;

import android.content.Intent;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanetia.zkbiosecurity.campus.R;
import com.quanetia.zkbiosecurity.campus.base.BaseFragment;
import com.quanetia.zkbiosecurity.campus.constant.DataBase;
import com.quanetia.zkbiosecurity.campus.http.HttpRequestUtil;
import com.quanetia.zkbiosecurity.campus.http.Url;
import com.quanetia.zkbiosecurity.campus.listener.HttpListener;
import com.quanetia.zkbiosecurity.campus.model.TeamATTStatusData;
import com.quanetia.zkbiosecurity.campus.util.DateUtils;
import com.quanetia.zkbiosecurity.campus.util.ToastUtil;
import com.quanetia.zkbiosecurity.campus.widget.CircleView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * @Description 考勤状态
 */
public class TeamStatusFragment extends BaseFragment {
    private CircleView mCircleView;
    private TextView mShouldActualTv, mMonthDayTv, mWeekDayTv;
    private LinearLayout mLeakageLv, mLateLv, mEarlyLv, mLeaveLv, mNormalLv, mTripLv, mOutLv;
    private View mLeakageRv, mLateRv, mEarlyRv, mLeaveRv, mNormalRv, mTripRv, mOutRv;
    private TextView mLeakageTv, mLateTv, mEarlyTv, mLeaveTv, mNormalTv, mTripTv, mOutTv;
    /**
     * Source of the screen width that changeUi scales every bar against.
     */
    private Display display;
    /**
     * Expected and actual sign-in counts from the last successful response; mShouldSign is forced
     * to at least 1 so it can serve as a divisor.
     */
    private int mShouldSign, mActualSign;
    /**
     * Per-status counts written by the response callback and read by the click listeners at tap
     * time; they stay 0 until the first successful response.
     */
    private int mLeakageCount, mLateCount, mEarlyCount, mLeaveCount, mNormalCount, mTripCount, mOutCount;
    /**
     * Empty strings mean "not chosen yet"; getTeamAttByStatus refuses to send a request while
     * either one is empty.
     */
    private String mDate = "", mDept = "";

    @Override
    protected int bindLayout() {
        return R.layout.fragment_team_status;
    }

    @Override
    protected void initView() {
        mCircleView = (CircleView) bindView(R.id.team_status_cv);
        mMonthDayTv = (TextView) bindView(R.id.month_day);
        mWeekDayTv = (TextView) bindView(R.id.week_day);
        mShouldActualTv = (TextView) bindView(R.id.should_actual);
        mLeakageLv = (LinearLayout) bindView(R.id.leakage_card_lv);
        mLateLv = (LinearLayout) bindView(R.id.late_lv);
        mEarlyLv = (LinearLayout) bindView(R.id.leave_early_lv);
        mLeaveLv = (LinearLayout) bindView(R.id.leave_lv);
        mNormalLv = (LinearLayout) bindView(R.id.normal_lv);
        mTripLv = (LinearLayout) bindView(R.id.trip_lv);
        mOutLv = (LinearLayout) bindView(R.id.out_lv);
        mLeakageRv = bindView(R.id.leakage_card_rv);
        mLateRv = bindView(R.id.late_rv);
        mEarlyRv = bindView(R.id.leave_early_rv);
        mLeaveRv = bindView(R.id.leave_rv);
        mNormalRv = bindView(R.id.normal_rv);
        mTripRv = bindView(R.id.trip_rv);
        mOutRv = bindView(R.id.out_rv);
        mLeakageTv = (TextView) bindView(R.id.leakage_card_tv);
        mLateTv = (TextView) bindView(R.id.late_tv);
        mEarlyTv = (TextView) bindView(R.id.leave_early_tv);
        mLeaveTv = (TextView) bindView(R.id.leave_tv);
        mNormalTv = (TextView) bindView(R.id.normal_tv);
        mTripTv = (TextView) bindView(R.id.trip_tv);
        mOutTv = (TextView) bindView(R.id.out_tv);
        // Taken from the host activity here so changeUi can read the width later without looking
        // it up per bar.
        display = getActivity().getWindowManager().getDefaultDisplay();
    }

    @Override
    protected void initData() {
        // Ring colours, start position and stroke are set once, before any data arrives; later
        // responses only change its angle.
        mCircleView.setColor(getResources().getColor(R.color.gray2), getResources().getColor(R.color.blue));
        mCircleView.setStartIndex(-90);
        mCircleView.setStrokeWidth(50);
        // Each category bar gets a fixed colour, so a category keeps the same colour across
        // refreshes.
        mLateRv.setBackgroundColor(Color.parseColor("#EDD742"));
        mLeaveRv.setBackgroundColor(Color.parseColor("#478CCA"));
        mEarlyRv.setBackgroundColor(Color.parseColor("#EDAB3D"));
        mLeakageRv.setBackgroundColor(Color.parseColor("#EB602C"));
        mTripRv.setBackgroundColor(Color.parseColor("#57A7BE"));
        mOutRv.setBackgroundColor(Color.parseColor("#88BDBC"));
        mNormalRv.setBackgroundColor(Color.parseColor("#C11D1F"));
    }

    @Override
    protected void setListeners() {
        // Every row follows the same pattern: the endpoint path, the current count as a string, a
        // localized label and the date. The count is read when tapped, so a tap before any
        // response sends "0".
        mLeakageLv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, TeamAttendanceDetailActivity.class);
                // Only the path is passed here, not a full address; the detail screen receives it
                // exactly as given.
                intent.putExtra("url", "/api/v1/att/getLackCardDetail");
                intent.putExtra("count", String.valueOf(mLeakageCount));
                intent.putExtra("type", mContext.getString(R.string.leakage_card));
                intent.putExtra("attDate", mDate);
                startActivity(intent);
            }
        });

        mEarlyLv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, TeamAttendanceDetailActivity.class);
                intent.putExtra("url", "/api/v1/att/getEarlyDetail");
                intent.putExtra("count", String.valueOf(mEarlyCount));
                intent.putExtra("type", mContext.getString(R.string.leave_early2));
                intent.putExtra("attDate", mDate);
                startActivity(intent);
            }
        });

        mLateLv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, TeamAttendanceDetailActivity.class);
                intent.putExtra("url", "/api/v1/att/getLateDetail");
                intent.putExtra("count", String.valueOf(mLateCount));
                intent.putExtra("type", mContext.getString(R.string.late));
                intent.putExtra("attDate", mDate);
                startActivity(intent);
            }
        });

        mLeaveLv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, TeamAttendanceDetailActivity.class);
                intent.putExtra("url", "/api/v1/att/getLeaveDetail");
                intent.putExtra("count", String.valueOf(mLeaveCount));
                intent.putExtra("type", mContext.getString(R.string.vacation));
                intent.putExtra("attDate", mDate);
                startActivity(intent);
            }
        });

        mNormalLv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, TeamAttendanceDetailActivity.class);
                intent.putExtra("url", "/api/v1/att/getNormalDetail");
                intent.putExtra("count", String.valueOf(mNormalCount));
                intent.putExtra("type", mContext.getString(R.string.normal));
                intent.putExtra("attDate", mDate);
                startActivity(intent);
            }
        });

        mTripLv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, TeamAttendanceDetailActivity.class);
                intent.putExtra("url", "/api/v1/att/getTripDetail");
                intent.putExtra("count", String.valueOf(mTripCount));
                intent.putExtra("type", mContext.getString(R.string.trip));
                intent.putExtra("attDate", mDate);
                startActivity(intent);
            }
        });

        mOutLv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, TeamAttendanceDetailActivity.class);
                intent.putExtra("url", "/api/v1/att/getOutDetail");
                intent.putExtra("count", String.valueOf(mOutCount));
                intent.putExtra("type", mContext.getString(R.string.out));
                intent.putExtra("attDate", mDate);
                startActivity(intent);
            }
        });
    }

    /**
     * Left empty, so nothing reloads on its own; data arrives only through getTimeAndDept.
     */
    @Override
    protected void autoRefresh() {

    }

    /**
     * The fields are set first because setTime and getTeamAttByStatus both read them. Calling
     * again with the same values sends a fresh request.
     */
    public void getTimeAndDept(String date, String dept) {
        mDate = date;
        mDept = dept;
        setTime();
        getTeamAttByStatus();
    }

    /**
     * @Description 设置日期
     */
    private void setTime() {
        // Expects a dash-separated year-month-day string: dashes become dots, and substring(5)
        // drops the four-digit year and its dot, leaving "MM.dd". Because this runs before the
        // empty-date guard, an empty mDate throws StringIndexOutOfBoundsException here.
        String monthDay = mDate.replaceAll("-", ".").substring(5);//月份日期
        mMonthDayTv.setText(monthDay);
        // A midnight time is appended so the string handed to DateUtils.getWeek holds a full date
        // and time.
        mWeekDayTv.setText(DateUtils.getWeek(mDate + " 00:00:00"));//星期
    }

    /**
     * @Description 根据状态获取团队考勤
     */
    private void getTeamAttByStatus() {
        // The department is only checked for emptiness here; it is not among the request
        // parameters below.
        if ("".equals(mDate) || "".equals(mDept)) return;
        // The wait bar is hidden first thing in the callback, whether the result succeeded or not.
        showOrHideWaitBar(true);
        Map<String, String> params = new HashMap<String, String>();
        // The team is identified by the logged-in user's customer ID plus the attendance date.
        params.put("customerId", DataBase.getLoginData().getCustomerId());// 当前用户ID
        params.put("attDate", mDate);// 考勤时间
        HttpRequestUtil.getInstance(getActivity()).onHttpPost(Url.getUrl("/api/v1/att/getTeamAttByStatus"), params, new HttpListener() {
            @Override
            public void onHttpCallBack(JSONObject jsonObject) {
                showOrHideWaitBar(false);
                TeamATTStatusData data = new TeamATTStatusData(jsonObject);
                if (data.isSuccess()) {
                    // Integer.parseInt throws NumberFormatException if the server sends a
                    // non-numeric or null count; none of these parses are guarded.
                    mShouldSign = Integer.parseInt(data.getShouldSign());//应到人数
                    // With 0 expected, the divisor becomes 1. For example, 0 expected and 0 actual
                    // reach the ring as (1, 0), but the text label at the end still shows the raw
                    // "0/0".
                    if (mShouldSign == 0) mShouldSign = 1;//防止应到人数为0时时出现异常
                    mActualSign = Integer.parseInt(data.getActualSign());//实到人数
                    mNormalCount = Integer.parseInt(data.getNormalCount());//正常人数
                    mLateCount = Integer.parseInt(data.getLateCount());//迟到人数
                    mEarlyCount = Integer.parseInt(data.getEarlyCount());//早退人数
                    mTripCount = Integer.parseInt(data.getTripCount());//出差人数
                    mOutCount = Integer.parseInt(data.getOutCount());//外出人数
                    mLeakageCount = Integer.parseInt(data.getLeakageCount());//漏卡人数
                    mLeaveCount = Integer.parseInt(data.getLeaveCount());//休假人数
                    // The ring receives expected and actual counts; how it turns them into an arc
                    // is up to CircleView.
                    mCircleView.setAngle(mShouldSign, mActualSign);
                    //根据人数控制各条控件是否显示
                    if (mLeakageCount == 0) {
                        mLeakageLv.setVisibility(View.GONE);
                    } else {
                        mLeakageLv.setVisibility(View.VISIBLE);
                        //根据人数改变View长度
                        changeUi(mLeakageRv, mLeakageCount, mShouldSign);
                        mLeakageTv.setText(String.valueOf(mLeakageCount) + mContext.getString(R.string.person));
                    }
                    if (mLateCount == 0) {
                        mLateLv.setVisibility(View.GONE);
                    } else {
                        mLateLv.setVisibility(View.VISIBLE);
                        changeUi(mLateRv, mLateCount, mShouldSign);
                        mLateTv.setText(String.valueOf(mLateCount) + mContext.getString(R.string.person));
                    }
                    if (mEarlyCount == 0) {
                        mEarlyLv.setVisibility(View.GONE);
                    } else {
                        mEarlyLv.setVisibility(View.VISIBLE);
                        changeUi(mEarlyRv, mEarlyCount, mShouldSign);
                        mEarlyTv.setText(String.valueOf(mEarlyCount) + mContext.getString(R.string.person));
                    }
                    if (mLeaveCount == 0) {
                        mLeaveLv.setVisibility(View.GONE);
                    } else {
                        mLeaveLv.setVisibility(View.VISIBLE);
                        changeUi(mLeaveRv, mLeaveCount, mShouldSign);
                        mLeaveTv.setText(String.valueOf(mLeaveCount) + mContext.getString(R.string.person));
                    }
                    if (mTripCount == 0) {
                        mTripLv.setVisibility(View.GONE);
                    } else {
                        mTripLv.setVisibility(View.VISIBLE);
                        changeUi(mTripRv, mTripCount, mShouldSign);
                        mTripTv.setText(String.valueOf(mTripCount) + mContext.getString(R.string.person));
                    }
                    if (mOutCount == 0) {
                        mOutLv.setVisibility(View.GONE);
                    } else {
                        mOutLv.setVisibility(View.VISIBLE);
                        changeUi(mOutRv, mOutCount, mShouldSign);
                        mOutTv.setText(String.valueOf(mOutCount) + mContext.getString(R.string.person));
                    }
                    if (mNormalCount == 0) {
                        mNormalLv.setVisibility(View.GONE);
                    } else {
                        mNormalLv.setVisibility(View.VISIBLE);
                        changeUi(mNormalRv, mNormalCount, mShouldSign);
                        mNormalTv.setText(String.valueOf(mNormalCount) + mContext.getString(R.string.person));
                    }
                    // Built from the server's raw strings rather than the parsed fields, so it is
                    // unaffected by the zero-to-one adjustment.
                    mShouldActualTv.setText(data.getActualSign() + "/" + data.getShouldSign());
                } else {
                    // On failure only a toast is shown; the fields and views keep their values
                    // from the previous response.
                    ToastUtil.showShort(data.getMsg());
                }
            }
        });
    }

    /**
     * @Description 根据人数改变View长度
     */
    private void changeUi(View v, int count, int total) {
        // The cast assumes the bar's parent is a LinearLayout; any other parent type throws
        // ClassCastException.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) v.getLayoutParams();
        float height = 20;// 条形图的高（单位：dp）
        // The fixed 20 dp height is converted to pixels using the device density, for example 40
        // px at a density of 2.0.
        params.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, height, getResources().getDisplayMetrics());
        // 最大长度为屏幕宽度的60%，按人数占比缩放
        params.width = (int) ((int) (display.getWidth() * 0.6) * (count / (double) total));
        // Setting the params again is what makes the view re-measure with the new size; changing
        // the fields alone would not trigger a layout pass.
        v.setLayoutParams(params);
    }

}
