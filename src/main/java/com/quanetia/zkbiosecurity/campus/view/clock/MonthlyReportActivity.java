/*
 * Shows one person's monthly attendance summary and lets the user step backward or forward one
 * month at a time. initView binds the views, then initData reads the starting year and month from
 * the launching intent, writes the header and sends the first request; each month button changes
 * the period, sends a new request and rewrites the header. upDataMonthlyReport sends the customer
 * id and a year-month string, and its callback fills the paired views from a MonthlyReportData. A
 * shared request counter lets only the newest response touch the screen, and a failed response
 * rolls the period back to the last month that loaded.
 */
package com.quanetia.zkbiosecurity.campus.view.clock;

import android.view.View;
import android.widget.TextView;

import com.quanetia.zkbiosecurity.campus.R;
import com.quanetia.zkbiosecurity.campus.base.BaseActivity;
import com.quanetia.zkbiosecurity.campus.constant.DataBase;
import com.quanetia.zkbiosecurity.campus.http.HttpRequestUtil;
import com.quanetia.zkbiosecurity.campus.http.Url;
import com.quanetia.zkbiosecurity.campus.listener.HttpListener;
import com.quanetia.zkbiosecurity.campus.listener.TitleBarListener;
import com.quanetia.zkbiosecurity.campus.model.MonthlyReportData;
import com.quanetia.zkbiosecurity.campus.util.ToastUtil;
import com.quanetia.zkbiosecurity.campus.widget.TitleBar;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 月报表
 */

public class MonthlyReportActivity extends BaseActivity {
    private static final String TAG = "MonthlyReportActivity";

    private TitleBar mTitleBar;
    private TextView mCurrentYearMonthTv;
    /**
     * Each statistic has a pair of views: the Length view shows a value from the report, and the
     * Number view shows "-" except in the late and leave-early rows, which also show a count.
     */
    private TextView mShouldAttendanceDayLengthTv;
    private TextView mShouldAttendanceDayNumberTv;
    private TextView mShouldAttendanceHoursLengthTv;
    private TextView mShouldAttendanceHoursNumberTv;
    private TextView mActualAttendanceDayLengthTv;
    private TextView mActualAttendanceDayNumberTv;
    private TextView mActualAttendanceHoursLengthTv;
    private TextView mActualAttendanceHoursNumberTv;
    private TextView mLateTimeLengthTv;
    private TextView mLateTimeNumberTv;
    private TextView mAbsenteeismDayLengthTv;
    private TextView mAbsenteeismDayNumberTv;
    private TextView mAbsenteeismHoursLengthTv;
    private TextView mAbsenteeismHoursNumberTv;
    private TextView mLeaveEarlyLengthTv;
    private TextView mLeaveEarlyNumberTv;
    private TextView mAskLeaveDayLengthTv;
    private TextView mAskLeaveDayNumberTv;
    private TextView mAskLeaveHoursLengthTv;
    private TextView mAskLeaveHoursNumberTv;
    private TextView mAttendanceDayLengthTv;
    private TextView mAttendanceDayNumberTv;
    private TextView mAttendanceHoursLengthTv;
    private TextView mAttendanceHoursNumberTv;
    private TextView mBusinessTripHoursLengthTv;
    private TextView mBusinessTripHoursNumberTv;
    private TextView mGoOutTimeHoursLengthTv;
    private TextView mGoOutTimeHoursNumberTv;
    private TextView mBusinessTripDayLengthTv;
    private TextView mBusinessTripDayNumberTv;
    private TextView mGoOutTimeDayLengthTv;
    private TextView mGoOutTimeDayNumberTv;
    private TextView mWorkOvertimeLengthTv;
    private TextView mWorkOvertimeNumberTv;
    private TextView mOvertimeRestDaysLengthTv;
    private TextView mOvertimeRestDaysNumberTv;
    private TextView mHolidayOvertimeLengthTv;
    private TextView mHolidayOvertimeNumberTv;
    private TextView mWorkOvertimeTogetherLengthTv;
    private TextView mWorkOvertimeTogetherNumberTv;

    /**
     * Period shown in the header and asked for by the latest request; it starts at 0 for a value
     * the intent does not carry.
     */
    private int mYear;
    private int mMonth;
    /**
     * Last period whose request came back successful, copied back into mYear and mMonth when a
     * later request fails.
     */
    private int mLoadedYear;
    private int mLoadedMonth;
    /**
     * Raised before every request; a callback whose captured number no longer matches belongs to
     * an older request and is dropped.
     */
    private int mRequestSeq;

    @Override
    protected int bindLayout() {
        return R.layout.activity_monthly_report;
    }


    @Override
    protected void initView() {
        mTitleBar = bindView(R.id.monthly_report_tb);
        mCurrentYearMonthTv = bindView(R.id.current_year_month_tv);
        mShouldAttendanceDayLengthTv = bindView(R.id.should_attendance_day_length_tv);
        mShouldAttendanceDayNumberTv = bindView(R.id.should_attendance_day_number_tv);
        mShouldAttendanceHoursLengthTv = bindView(R.id.should_attendance_hours_length_tv);
        mShouldAttendanceHoursNumberTv = bindView(R.id.should_attendance_hours_number_tv);
        mActualAttendanceDayLengthTv = bindView(R.id.actual_attendance_day_length_tv);
        mActualAttendanceDayNumberTv = bindView(R.id.actual_attendance_day_number_tv);
        mActualAttendanceHoursLengthTv = bindView(R.id.actual_attendance_hours_length_tv);
        mActualAttendanceHoursNumberTv = bindView(R.id.actual_attendance_hours_number_tv);
        mLateTimeLengthTv = bindView(R.id.late_time_length_tv);
        mLateTimeNumberTv = bindView(R.id.late_time_number_tv);
        mAbsenteeismDayLengthTv = bindView(R.id.absenteeism_day_length_tv);
        mAbsenteeismDayNumberTv = bindView(R.id.absenteeism_day_number_tv);
        mAbsenteeismHoursLengthTv = bindView(R.id.absenteeism_hours_length_tv);
        mAbsenteeismHoursNumberTv = bindView(R.id.absenteeism_hours_number_tv);
        mLeaveEarlyLengthTv = bindView(R.id.leave_early_length_tv);
        mLeaveEarlyNumberTv = bindView(R.id.leave_early_number_tv);
        mAskLeaveDayLengthTv = bindView(R.id.ask_leave_day_length_tv);
        mAskLeaveDayNumberTv = bindView(R.id.ask_leave_day_number_tv);
        mAskLeaveHoursLengthTv = bindView(R.id.ask_leave_hours_length_tv);
        mAskLeaveHoursNumberTv = bindView(R.id.ask_leave_hours_number_tv);
        mAttendanceDayLengthTv = bindView(R.id.attendance_day_length_tv);
        mAttendanceDayNumberTv = bindView(R.id.attendance_hours_number_tv);
        mAttendanceHoursNumberTv = bindView(R.id.attendance_day_number_tv);
        mAttendanceHoursLengthTv = bindView(R.id.attendance_hours_length_tv);
        mBusinessTripHoursLengthTv = bindView(R.id.business_trip_hours_length_tv);
        mBusinessTripHoursNumberTv = bindView(R.id.business_trip_hours_number_tv);
        mGoOutTimeHoursLengthTv = bindView(R.id.go_out_time_hours_length_tv);
        mGoOutTimeHoursNumberTv = bindView(R.id.go_out_time_hours_number_tv);
        mBusinessTripDayLengthTv = bindView(R.id.business_trip_day_length_tv);
        mBusinessTripDayNumberTv = bindView(R.id.business_trip_day_number_tv);
        mGoOutTimeDayLengthTv = bindView(R.id.go_out_time_day_length_tv);
        mGoOutTimeDayNumberTv = bindView(R.id.go_out_time_day_number_tv);
        mWorkOvertimeLengthTv = bindView(R.id.work_overtime_length_tv);
        mWorkOvertimeNumberTv = bindView(R.id.work_overtime_number_tv);
        mOvertimeRestDaysLengthTv = bindView(R.id.overtime_rest_days_length_tv);
        mOvertimeRestDaysNumberTv = bindView(R.id.overtime_rest_days_number_tv);
        mHolidayOvertimeLengthTv = bindView(R.id.holiday_overtime_length_tv);
        mHolidayOvertimeNumberTv = bindView(R.id.holiday_overtime_number_tv);
        mWorkOvertimeTogetherLengthTv = bindView(R.id.work_overtime_together_length_tv);
        mWorkOvertimeTogetherNumberTv = bindView(R.id.work_overtime_together_number_tv);
    }

    @Override
    protected void initData() {
        mTitleBar.setMiddleTv(getString(R.string.monthly_report));
        mTitleBar.setLeftIv(R.mipmap.ic_back);

        // getIntExtra falls back to 0 when the extra is absent, so a launch without these extras
        // asks for year 0 and month "00".
        mYear = getIntent().getIntExtra("monthly_report_year", 0);
        mMonth = getIntent().getIntExtra("monthly_report_month", 0);
        // Seeding the loaded period with the starting one gives a failed first request a period to
        // fall back to, namely the same one.
        mLoadedYear = mYear;
        mLoadedMonth = mMonth;
        mCurrentYearMonthTv.setText(mYear + getResources().getString(R.string.year) + getMonth(mMonth) + getResources().getString(R.string.month));
        upDataMonthlyReport(mYear, getMonth(mMonth));
    }

    @Override
    protected void setListeners() {
        // Only the left icon acts, by going back; the middle and right handlers do nothing.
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

        findViewById(R.id.last_month_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Month 5 steps to 4, and month 1 wraps to 12 of the previous year; a month of 0
                // matches neither branch, so the same period is requested again.
                if (mMonth != 1 && mMonth > 0) {
                    mMonth--;
                } else if (mMonth == 1) {
                    mMonth = 12;
                    mYear--;
                }
                // The period is changed before the response arrives, so a failed request relies on
                // the callback to move it back to mLoadedYear and mLoadedMonth.
                upDataMonthlyReport(mYear, getMonth(mMonth));
                mCurrentYearMonthTv.setText(mYear + getResources().getString(R.string.year) + mMonth + getResources().getString(R.string.month));
            }
        });

        findViewById(R.id.next_month_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Month 12 wraps to 1 of the next year; any other value, 0 included, just goes up
                // by one.
                if (mMonth == 12) {
                    mMonth = 1;
                    mYear++;
                } else {
                    mMonth++;
                }
                upDataMonthlyReport(mYear, getMonth(mMonth));
                mCurrentYearMonthTv.setText(mYear + getResources().getString(R.string.year) + mMonth + getResources().getString(R.string.month));
            }
        });
    }

    @Override
    protected void autoRefresh() {

    }

    /**
     * 月份小于等于 9 时前面补 0
     */
    private String getMonth(int month) {
        // Month 3 gives "03", month 12 gives "12", and month 0 gives "00".
        return (month <= 9 ? "0" + month : String.valueOf(month));
    }

    private void upDataMonthlyReport(int year, String month) {
        // The wait bar shown here is hidden in the callback, once the response arrives.
        showOrHideWaitBar(true);
        final Map<String, String> map = new HashMap<>();
        map.put("customerId", DataBase.getLoginData().getCustomerId());
        // The date sent is the year, a hyphen and the padded month, so month 3 of a given year is
        // sent as that year followed by "-03".
        map.put("date", year + "-" + month);
        // The pre-increment gives this request a number above every earlier one, so seq equals
        // mRequestSeq only while no newer request has been started.
        final int seq = ++mRequestSeq;

        HttpRequestUtil.getInstance(this).onHttpGet(Url.getUrl("/api/v1/att/getMonthReport"), map, new HttpListener() {
            @Override
            public void onHttpCallBack(JSONObject jsonObject) {
                // The bar is hidden before the staleness check, so every response hides it,
                // including one that is about to be ignored.
                showOrHideWaitBar(false);
                if (seq != mRequestSeq) {
                    return;
                }
                // A new report object is built from each response. If it does not report success,
                // the views are not touched, the period and header go back to the previously
                // loaded month, and a toast is raised.
                MonthlyReportData mMonthlyReportData = new MonthlyReportData(jsonObject);
                if (mMonthlyReportData.isSuccess()) {
                    // Since stale responses returned above, mYear and mMonth still hold the period
                    // this response was asked for, and they become the fallback for later
                    // failures.
                    mLoadedYear = mYear;
                    mLoadedMonth = mMonth;
                    mShouldAttendanceDayLengthTv.setText(isEmpty(mMonthlyReportData.getShouldDay()));
                    mShouldAttendanceDayNumberTv.setText("-");
                    mShouldAttendanceHoursLengthTv.setText(isEmpty(mMonthlyReportData.getShouldHour()));
                    mShouldAttendanceHoursNumberTv.setText("-");
                    mActualAttendanceDayLengthTv.setText(isEmpty(mMonthlyReportData.getActualDay()));
                    mActualAttendanceDayNumberTv.setText("-");
                    mActualAttendanceHoursLengthTv.setText(isEmpty(mMonthlyReportData.getActualHour()));
                    mActualAttendanceHoursNumberTv.setText("-");
                    mLateTimeLengthTv.setText(isEmpty(mMonthlyReportData.getLateMinute()));
                    // Late is one of the two rows whose Number view gets real data, here the total
                    // late count, while its Length view gets the late minutes.
                    mLateTimeNumberTv.setText(isEmpty(mMonthlyReportData.getLateCountTotal()));
                    mAbsenteeismDayLengthTv.setText(isEmpty(mMonthlyReportData.getAbsentDay()));
                    mAbsenteeismDayNumberTv.setText("-");
                    mAbsenteeismHoursLengthTv.setText(isEmpty(mMonthlyReportData.getAbsentHour()));
                    mAbsenteeismHoursNumberTv.setText("-");
                    mLeaveEarlyLengthTv.setText(isEmpty(mMonthlyReportData.getEarlyMinute()));
                    // Leave-early is the other row with a count in its Number view; its Length
                    // view gets the early minutes.
                    mLeaveEarlyNumberTv.setText(isEmpty(mMonthlyReportData.getEarlyCount()));
                    mAskLeaveDayLengthTv.setText(isEmpty(mMonthlyReportData.getLeaveDay()));
                    mAskLeaveDayNumberTv.setText("-");
                    mAskLeaveHoursLengthTv.setText(isEmpty(mMonthlyReportData.getLeaveHour()));
                    mAskLeaveHoursNumberTv.setText("-");
                    mAttendanceDayLengthTv.setText(isEmpty(mMonthlyReportData.getValidDay()));
                    mAttendanceDayNumberTv.setText("-");
                    mAttendanceHoursLengthTv.setText(isEmpty(mMonthlyReportData.getValidHour()));
                    mAttendanceHoursNumberTv.setText("-");
                    mBusinessTripHoursLengthTv.setText(isEmpty(mMonthlyReportData.getTripHour()));
                    mBusinessTripHoursNumberTv.setText("-");
                    mGoOutTimeHoursLengthTv.setText(isEmpty(mMonthlyReportData.getOutHour()));
                    mGoOutTimeHoursNumberTv.setText("-");
                    mBusinessTripDayLengthTv.setText(isEmpty(mMonthlyReportData.getTripDay()));
                    mBusinessTripDayNumberTv.setText("-");
                    mGoOutTimeDayLengthTv.setText(isEmpty(mMonthlyReportData.getOutDay()));
                    mGoOutTimeDayNumberTv.setText("-");
                    // The four overtime rows show hours only: usual, rest-day, holiday, and the
                    // overall overtime figure on the last row.
                    mWorkOvertimeLengthTv.setText(isEmpty(mMonthlyReportData.getOvertimeUsualHour()));
                    mWorkOvertimeNumberTv.setText("-");
                    mOvertimeRestDaysLengthTv.setText(isEmpty(mMonthlyReportData.getOvertimeRestHour()));
                    mOvertimeRestDaysNumberTv.setText("-");
                    mHolidayOvertimeLengthTv.setText(isEmpty(mMonthlyReportData.getOvertimeHolidayHour()));
                    mHolidayOvertimeNumberTv.setText("-");
                    mWorkOvertimeTogetherLengthTv.setText(isEmpty(mMonthlyReportData.getOvertimeHour()));
                    mWorkOvertimeTogetherNumberTv.setText("-");
                } else {
                    mYear = mLoadedYear;
                    mMonth = mLoadedMonth;
                    mCurrentYearMonthTv.setText(mYear + getResources().getString(R.string.year) + getMonth(mMonth) + getResources().getString(R.string.month));
                    ToastUtil.showShort(R.string.operation_filed);
                }
            }
        });
    }

    /**
     * Turns null or empty text into "-" so a missing field shows a placeholder instead of a blank
     * view; calling equals on the literal keeps the empty check from failing on null, and the
     * second test then catches null.
     */
    private String isEmpty(String str) {
        if ("".equals(str) || str == null) {
            return "-";
        } else {
            return str;
        }
    }
}
