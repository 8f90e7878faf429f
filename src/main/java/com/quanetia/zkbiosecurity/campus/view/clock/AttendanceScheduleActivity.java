/*
 * Shows the logged-in customer's attendance for one month as markers on a calendar, and below it
 * the selected day's shift name, punch cards and attendance exceptions. The first load, month
 * paging, day taps and a return from the retroactive screen all go through
 * getAttendanceCalendarInterface. That method fetches the whole month as "yyyy-MM" and fills the
 * markers, the date header and both adapters. mYear, mMonth, mDay and mWeek hold the current
 * selection and are written before each fetch. The response callback compares them with the month
 * captured at request time, so a late answer for a month the user has already left is dropped.
 */
package com.quanetia.zkbiosecurity.campus.view.clock;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarLayout;
import com.haibin.calendarview.CalendarView;
import com.quanetia.zkbiosecurity.campus.R;
import com.quanetia.zkbiosecurity.campus.base.BaseActivity;
import com.quanetia.zkbiosecurity.campus.constant.DataBase;
import com.quanetia.zkbiosecurity.campus.http.HttpRequestUtil;
import com.quanetia.zkbiosecurity.campus.http.Url;
import com.quanetia.zkbiosecurity.campus.listener.HttpListener;
import com.quanetia.zkbiosecurity.campus.listener.TitleBarListener;
import com.quanetia.zkbiosecurity.campus.model.AllAttendanceCalendarData;
import com.quanetia.zkbiosecurity.campus.model.AppAttValidCardData;
import com.quanetia.zkbiosecurity.campus.model.AttExceptionData;
import com.quanetia.zkbiosecurity.campus.model.AttendanceCalendarData;
import com.quanetia.zkbiosecurity.campus.util.StringUtils;
import com.quanetia.zkbiosecurity.campus.util.ToastUtil;
import com.quanetia.zkbiosecurity.campus.view.clock.retroactive.RetroactiveActivity;
import com.quanetia.zkbiosecurity.campus.view.home.myapprove.approveabsent.ApproveAbsentDoneActivity;
import com.quanetia.zkbiosecurity.campus.view.home.myapprove.approvebusiness.ApproveBusinessDoneActivity;
import com.quanetia.zkbiosecurity.campus.view.home.myapprove.approveoutgoing.ApproveOutgoingDoneActivity;
import com.quanetia.zkbiosecurity.campus.view.home.myapprove.approveovertime.ApproveOvertimeDoneActivity;
import com.quanetia.zkbiosecurity.campus.view.home.myapprove.approveretroactive.ApproveRetroactiveDetailActivity;
import com.quanetia.zkbiosecurity.campus.widget.TitleBar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 考勤日程
 */
public class AttendanceScheduleActivity extends BaseActivity implements CalendarView.OnCalendarSelectListener, CalendarView.OnMonthChangeListener {

    private TitleBar mTitleBar;
    private TextView mYearMonthTv;
    private TextView mCurrentDataTv;
    private CalendarView mCalendarView;
    private CalendarLayout mCalendarLayout;
    private AttendanceScheduleAdapter mAdapter;
    private AttexceptionAdapter mAttexceptionAdapter;
    private RecyclerView mRecyclerView;
    private RecyclerView mAttexceptionView;
    /**
     * One entry per day of the last fetched month, so index i is day i+1. It is cleared and
     * refilled by each successful response, and the retroactive button and the panels read the
     * selected day's entry at mDay - 1.
     */
    private List<AttendanceCalendarData> mAttendanceCalendarData = new ArrayList<>();
    /**
     * The current selection, with a 1-based month as CalendarView reports it. The fetch, the
     * markers and the intents to other screens all read these fields, not their own parameters.
     */
    private int mYear, mMonth, mDay;
    /**
     * Localized weekday name from getWeek, shown in the date header and passed on to the
     * retroactive screen.
     */
    private String mWeek;
    // 考勤详情
    private LinearLayout mDetailLl;
    //卡片
    private RelativeLayout rlCard;
    private static final String TAG = AttendanceScheduleActivity.class.getSimpleName();

    @Override
    protected int bindLayout() {
        return R.layout.activity_attendance_schedule;
    }

    @Override
    protected void initView() {
        mTitleBar = bindView(R.id.calendar_tb);
        mYearMonthTv = bindView(R.id.current_year_month_tv);
        mCurrentDataTv = bindView(R.id.current_data_tv);
        mCalendarView = bindView(R.id.calendar_view);
        mCalendarLayout = bindView(R.id.calendar_layout);
        mRecyclerView = bindView(R.id.attendance_schedule_rv);
        mAttexceptionView = bindView(R.id.rv_attexception);
        mDetailLl = bindView(R.id.attendance_schedule_detail_ll);
        rlCard = bindView(R.id.rl_card);
    }

    @Override
    protected void initData() {
        mTitleBar.setMiddleTv(getString(R.string.attendance_schedule));
        mTitleBar.setLeftIv(R.mipmap.ic_back);
        mTitleBar.setRightIv(R.mipmap.ic_clock_detail);
        // The selection starts at the calendar's today. getCurWeek gives a weekday number that
        // getWeek turns into a name.
        mYear = mCalendarView.getCurYear();
        mMonth = mCalendarView.getCurMonth();
        mDay = mCalendarView.getCurDay();
        mWeek = getWeek(mCalendarView.getCurWeek());
        mYearMonthTv.setText(mYear + getString(R.string.year) + mMonth + getString(R.string.month));
        // Month and day are zero-padded to two digits, so month 3 and day 7 show as "-03-07-"
        // followed by the weekday.
        mCurrentDataTv.setText(mYear + "-" + (mMonth < 10 ? "0" + String.valueOf(mMonth) : mMonth) + "-" + (mDay < 10 ? "0" + String.valueOf(mDay) : mDay) + " " + mWeek);
        mCalendarView.setFixMode();

        mAdapter = new AttendanceScheduleAdapter(mContext);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setAdapter(mAdapter);

        mAttexceptionAdapter = new AttexceptionAdapter(mContext);
        mAttexceptionView.setLayoutManager(new LinearLayoutManager(mContext));
        mAttexceptionView.setAdapter(mAttexceptionAdapter);
        // Opens a detail screen chosen by the exception type. Type "sign" sends the id under
        // "taskId" plus type "1", and the other four types send it under "task_id". An unmatched
        // type does nothing, and an empty task id only shows a toast.
        mAttexceptionAdapter.setOnAttexceptionAdapterItemClickListener(new AttexceptionAdapter.AttexceptionAdapterItemClickListener() {
            @Override
            public void itemClick(AttExceptionData data) {
                if (StringUtils.isEmpty(data.getTaskId())) {
                    ToastUtil.show(getString(R.string.task_id_no), Toast.LENGTH_SHORT);
                } else {
                    if (data.getExceptionType().equals("sign")) {
                        Intent intent = new Intent(mContext, ApproveRetroactiveDetailActivity.class);
                        intent.putExtra("taskId", data.getTaskId());
                        intent.putExtra("type", "1");
                        startActivity(intent);
                    } else if (data.getExceptionType().equals("leave")) {
                        Intent intent = new Intent(mContext, ApproveAbsentDoneActivity.class);
                        intent.putExtra("task_id", data.getTaskId());
                        startActivity(intent);
                    } else if (data.getExceptionType().equals("out")) {
                        Intent intent = new Intent(mContext, ApproveOutgoingDoneActivity.class);
                        intent.putExtra("task_id", data.getTaskId());
                        startActivity(intent);
                    } else if (data.getExceptionType().equals("trip")) {
                        Intent intent = new Intent(mContext, ApproveBusinessDoneActivity.class);
                        intent.putExtra("task_id", data.getTaskId());
                        startActivity(intent);
                    } else if (data.getExceptionType().equals("overtime")) {
                        Intent intent = new Intent(mContext, ApproveOvertimeDoneActivity.class);
                        intent.putExtra("task_id", data.getTaskId());
                        startActivity(intent);
                    }
                }
            }
        });

        // First fetch, for today's month; today's entry fills the panels.
        getAttendanceCalendarInterface(mDay);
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
            public void onRightClickListener() {
                // The monthly report gets the year and month currently shown, not today's.
                Intent intent = new Intent(mContext, MonthlyReportActivity.class);
                intent.putExtra("monthly_report_year", mYear);
                intent.putExtra("monthly_report_month", mMonth);
                startActivity(intent);
            }

            @Override
            public void onMiddleClickListener() {
            }
        });
        findViewById(R.id.retroactive_tv).setOnClickListener(v -> {

            // Retroactive filing is allowed only when the selected day has at least one valid-card
            // item whose start or end work status is "1". Selecting day 5 reads index 4 of the
            // month list.
            if (mAttendanceCalendarData != null && mAttendanceCalendarData.size() > 0) {
                boolean isCanRetroactive = false;
                List<AppAttValidCardData> appAttValidCardItems = mAttendanceCalendarData.get(mDay - 1).getAppAttValidCardItems();
                for (int i = 0; i < appAttValidCardItems.size(); i++) {
                    if ("1".equals(appAttValidCardItems.get(i).getStartWorkStatus()) ||
                            "1".equals(appAttValidCardItems.get(i).getEndWorkStatus())) {
                        isCanRetroactive = true;
                    }
                }

                if (isCanRetroactive) {
                    Intent intent = new Intent(mContext, RetroactiveActivity.class);
                    intent.putExtra("monthly_report_year", mYear);
                    intent.putExtra("monthly_report_month", mMonth);
                    intent.putExtra("monthly_report_day", mDay);
                    intent.putExtra("monthly_report_week", mWeek);
                    // The day's entry is sent as a Serializable. Request code 1111 pairs with the
                    // check in onActivityResult.
                    intent.putExtra("monthly_report_data", (Serializable) mAttendanceCalendarData.get(mDay - 1));
                    startActivityForResult(intent, 1111);
                } else {
                    ToastUtil.showShort(getString(R.string.do_not_need_retroactive));
                }
            } else {
                // With no month data loaded, the same "no retroactive needed" toast is shown.
                ToastUtil.showShort(getString(R.string.do_not_need_retroactive));
            }

        });
        mYearMonthTv.setOnClickListener(view -> {

        });

        mCalendarView.setOnCalendarSelectListener(this);
        mCalendarView.setOnMonthChangeListener(this);
    }

    /**
     * Fires when the calendar pages to another month. The day it reports becomes the selection and
     * the entry whose details are shown.
     */
    @Override
    public void onMonthChange(int year, int month, int day) {
        mYear = year;
        mMonth = month;
        mDay = day;
        java.util.Calendar c = java.util.Calendar.getInstance();
        // java.util.Calendar months are 0-based, hence month - 1.
        c.set(year, month - 1, day);
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting 1 gives the 0 to 6
        // range getWeek expects. For example, Monday gives 2 - 1 = 1.
        mWeek = getWeek(c.get(java.util.Calendar.DAY_OF_WEEK) - 1);
        mYearMonthTv.setText(year + getString(R.string.year) + month + getString(R.string.month));
        // The paged month is fetched; its day fills the panels.
        getAttendanceCalendarInterface(day);
    }

    /**
     * A tapped or programmatic selection replaces the whole selection and refetches its month,
     * even when the month has not changed.
     */
    @SuppressLint({"SetTextI18n", "LongLogTag"})
    @Override
    public void onCalendarSelect(Calendar calendar, boolean isClick) {
        mYear = calendar.getYear();
        mMonth = calendar.getMonth();
        mDay = calendar.getDay();
        mWeek = getWeek(calendar.getWeek());
        mYearMonthTv.setText(calendar.getYear() + getString(R.string.year) + calendar.getMonth() + getString(R.string.month));
        getAttendanceCalendarInterface(calendar.getDay());
    }

    @Override
    public void onCalendarOutOfRange(Calendar calendar) {

    }

    /**
     * Maps a weekday number to its localized name. Both 0 and 7 mean Sunday, so numbering that
     * starts at 0 and numbering that ends at 7 both work. Any other value gives an empty string.
     */
    private String getWeek(int week) {
        switch (week) {
            case 0:
            case 7:
                return getString(R.string.sunday);
            case 1:
                return getString(R.string.monday);
            case 2:
                return getString(R.string.tuesday);
            case 3:
                return getString(R.string.wednesday);
            case 4:
                return getString(R.string.thursday);
            case 5:
                return getString(R.string.friday);
            case 6:
                return getString(R.string.saturday);
            default:
                return "";
        }
    }

    /**
     * 获取自定义的标记
     *
     * @param day   日期
     * @param color 颜色
     * @param text  标记文本
     * @return
     */
    private Calendar getSchemeCalendar(int day, int color, String text) {
        // The marker takes its year and month from the selection fields, so markers built in a
        // callback belong to the month being shown.
        Calendar calendar = new Calendar();
        calendar.setYear(mYear);
        calendar.setMonth(mMonth);
        calendar.setDay(day);
        calendar.setSchemeColor(color);//如果单独标记颜色、则会使用这个颜色
        calendar.setScheme(text);
        return calendar;
    }

    /**
     * Requests the month in mYear/mMonth. The day argument picks which entry (day - 1) fills the
     * header, the card list and the exception list. The wait bar is shown here and hidden in the
     * callback.
     */
    private void getAttendanceCalendarInterface(int day) {
        showOrHideWaitBar(true);
        Map<String, String> params = new HashMap<>();
        params.put("customerId", DataBase.getLoginData().getCustomerId());
        String mStr = "";
        // Pads the month for the query, so month 9 gives "09" and month 12 gives "12", making
        // schDate "year-09" or "year-12".
        if (mMonth <= 9) {
            mStr = "0" + mMonth;
        } else {
            mStr = mMonth + "";
        }
        params.put("schDate", mYear + "-" + mStr);
        // The requested month is kept so the callback can tell whether the user has paged on since
        // the request was sent.
        final int reqYear = mYear, reqMonth = mMonth;
        HttpRequestUtil.getInstance(this).onHttpGet(Url.getUrl("/api/v1/att/getAttCalendar"), params, new HttpListener() {
            @SuppressLint("LongLogTag")
            @Override
            public void onHttpCallBack(JSONObject object) {
                // The wait bar is hidden before the stale check, so it also clears when the
                // response is dropped.
                showOrHideWaitBar(false);
                // If the user paged from month 3 to month 4 before month 3's answer arrived,
                // reqMonth 3 differs from mMonth 4. Month 3's data is then discarded and does not
                // overwrite month 4's view.
                if (reqYear != mYear || reqMonth != mMonth) {
                    return;
                }
                AllAttendanceCalendarData allAttendanceCalendarData = new AllAttendanceCalendarData(object);
                if (allAttendanceCalendarData.isSuccess()) {
                    // An empty month only hides both panels and shows the date without a shift
                    // name. The stored list is emptied; the markers and both adapters keep what the
                    // previous fetch gave them.
                    if (allAttendanceCalendarData.getDatas().size() == 0) {
                        // Emptying the list also makes the retroactive button report that nothing
                        // needs filing.
                        mAttendanceCalendarData.clear();
                        mDetailLl.setVisibility(View.GONE);
                        rlCard.setVisibility(View.GONE);
                        mCurrentDataTv.setText(mYear + "-" + (mMonth < 10 ? "0" + String.valueOf(mMonth) : mMonth) + "-" + (mDay < 10 ? "0" + String.valueOf(mDay) : mDay) + " " + mWeek);
                    } else {
                        mAttendanceCalendarData.clear();
                        mAttendanceCalendarData.addAll(allAttendanceCalendarData.getDatas());

                        // Builds one marker per day, keyed by the marker's own toString. The
                        // attState decides color and label. States 0, 5, 10 and 11 use a gray "班"
                        // and state 1 a red "班". State 4 uses a red "缺". States 2, 3, 6, 7 and 9
                        // use orange with their own label. State 8 is gray with a full-width
                        // space, so only the color shows. Any other state leaves that day
                        // unmarked.
                        Map<String, Calendar> map = new HashMap<>();
                        for (int i = 0; i < mAttendanceCalendarData.size(); i++) {
                            if ("0".equals(mAttendanceCalendarData.get(i).getAttState())) {
                                map.put(getSchemeCalendar(i + 1, 0xff969696, "班").toString(),
                                        getSchemeCalendar(i + 1, 0xff969696, "班"));
                            } else if ("1".equals(mAttendanceCalendarData.get(i).getAttState())) {
                                map.put(getSchemeCalendar(i + 1, 0xffec5555, "班").toString(),
                                        getSchemeCalendar(i + 1, 0xffec5555, "班"));
                            } else if ("2".equals(mAttendanceCalendarData.get(i).getAttState())) {
                                map.put(getSchemeCalendar(i + 1, 0xfffd956e, "假").toString(),
                                        getSchemeCalendar(i + 1, 0xfffd956e, "假"));
                            } else if ("3".equals(mAttendanceCalendarData.get(i).getAttState())) {
                                map.put(getSchemeCalendar(i + 1, 0xfffd956e, "休").toString(),
                                        getSchemeCalendar(i + 1, 0xfffd956e, "休"));
                            } else if ("4".equals(mAttendanceCalendarData.get(i).getAttState())) {
                                map.put(getSchemeCalendar(i + 1, 0xffec5555, "缺").toString(),
                                        getSchemeCalendar(i + 1, 0xffec5555, "缺"));
                            } else if ("5".equals(mAttendanceCalendarData.get(i).getAttState())) {
                                map.put(getSchemeCalendar(i + 1, 0xff969696, "班").toString(),
                                        getSchemeCalendar(i + 1, 0xff969696, "班"));
                            } else if ("6".equals(mAttendanceCalendarData.get(i).getAttState())) {
                                map.put(getSchemeCalendar(i + 1, 0xfffd956e, "外").toString(),
                                        getSchemeCalendar(i + 1, 0xfffd956e, "外"));
                            } else if ("7".equals(mAttendanceCalendarData.get(i).getAttState())) {
                                map.put(getSchemeCalendar(i + 1, 0xfffd956e, "差").toString(),
                                        getSchemeCalendar(i + 1, 0xfffd956e, "差"));
                            } else if ("8".equals(mAttendanceCalendarData.get(i).getAttState())) {
                                map.put(getSchemeCalendar(i + 1, 0xff969696, "　").toString(),
                                        getSchemeCalendar(i + 1, 0xff969696, "　"));
                            } else if ("9".equals(mAttendanceCalendarData.get(i).getAttState())) {
                                map.put(getSchemeCalendar(i + 1, 0xfffd956e, "休").toString(),
                                        getSchemeCalendar(i + 1, 0xfffd956e, "休"));
                            } else if ("10".equals(mAttendanceCalendarData.get(i).getAttState())) {
                                map.put(getSchemeCalendar(i + 1, 0xff969696, "班").toString(),
                                        getSchemeCalendar(i + 1, 0xff969696, "班"));
                            } else if ("11".equals(mAttendanceCalendarData.get(i).getAttState())) {
                                map.put(getSchemeCalendar(i + 1, 0xff969696, "班").toString(),
                                        getSchemeCalendar(i + 1, 0xff969696, "班"));
                            }
                        }
                        // The map replaces the calendar's markers with this month's set.
                        mCalendarView.setSchemeDate(map);

                        if (mAttendanceCalendarData != null && mAttendanceCalendarData.size() > 0) {
                            // The header adds the chosen day's shift name after the date and
                            // weekday.
                            mCurrentDataTv.setText(mYear + "-" + (mMonth < 10 ? "0" + String.valueOf(mMonth) : mMonth) + "-"
                                    + (mDay < 10 ? "0" + String.valueOf(mDay) : mDay) + " " + mWeek + "  "
                                    + mAttendanceCalendarData.get(day - 1).getShiftName());
                            // The card adapter gets the full month plus the index of the day to
                            // show.
                            mAdapter.updateData(mAttendanceCalendarData, day - 1);
                            mAttexceptionAdapter.updateData(mAttendanceCalendarData.get(day - 1).getAttExceptionList());

                            // Days with state "3" hide both panels. Other days show the detail
                            // panel, and the card row only when the day has valid-card items.
                            if ("3".equals(mAttendanceCalendarData.get(day - 1).getAttState())) {
                                mDetailLl.setVisibility(View.GONE);
                                rlCard.setVisibility(View.GONE);
                            } else {
                                mDetailLl.setVisibility(View.VISIBLE);
                                if (mAttendanceCalendarData.get(day - 1).getAppAttValidCardItems().size() > 0) {
                                    rlCard.setVisibility(View.VISIBLE);
                                } else {
                                    rlCard.setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                } else {
                    // On failure the server's message is shown and the list, markers and panels
                    // keep their previous content.
                    ToastUtil.showShort(allAttendanceCalendarData.getMsg());
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1111 is both the request code and the result code, and only that result refetches the
        // month so the selected day shows the filed retroactive punch.
        if ((requestCode == 1111) && (resultCode == 1111)) {
            getAttendanceCalendarInterface(mDay);
        }
    }
}
