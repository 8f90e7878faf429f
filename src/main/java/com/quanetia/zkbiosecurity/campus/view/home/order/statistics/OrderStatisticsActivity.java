/*
 * Shows a calendar and, for the selected day, requests per-meal-type order statistics from
 * /api/v1/pos/getPosOrderStats, then lists them as permanently expanded groups of dining halls
 * with reservation counts. Selecting a date updates mYear, mMonth and mDay and the header texts,
 * then calls getOrderStatistics. Its callback drops any reply whose date no longer matches those
 * fields. mData is handed to the adapter by reference, so both read one list. initView must run
 * before initData, and initData before setListeners, because the adapter that setListeners
 * configures is created in initData.
 */
package com.quanetia.zkbiosecurity.campus.view.home.order.statistics;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarLayout;
import com.haibin.calendarview.CalendarView;
import com.quanetia.zkbiosecurity.campus.R;
import com.quanetia.zkbiosecurity.campus.base.BaseActivity;
import com.quanetia.zkbiosecurity.campus.constant.DataBase;
import com.quanetia.zkbiosecurity.campus.http.HttpRequestUtil;
import com.quanetia.zkbiosecurity.campus.http.Url;
import com.quanetia.zkbiosecurity.campus.listener.HttpListener;
import com.quanetia.zkbiosecurity.campus.listener.RecyclerItemListener;
import com.quanetia.zkbiosecurity.campus.listener.TitleBarListener;
import com.quanetia.zkbiosecurity.campus.model.AllOrderStatisticsData;
import com.quanetia.zkbiosecurity.campus.model.OrderStatisticsData;
import com.quanetia.zkbiosecurity.campus.util.ToastUtil;
import com.quanetia.zkbiosecurity.campus.widget.TitleBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * All orders consolidation statistics page
 */

public class OrderStatisticsActivity extends BaseActivity implements CalendarView.OnCalendarSelectListener, CalendarView.OnMonthChangeListener {
    private TitleBar mTitleBar;
    private TextView mYearMonthTv;
    private CalendarView mCalendarView;
    private CalendarLayout mCalendarLayout;
    private TextView mCurrentDataTv;
    private ExpandableListView mListView;

    private OrderStatisticsAdapter mAdapter;
    /**
     * This is the same list object passed to the adapter through upData, so clearing and refilling
     * it here changes what the adapter reads. Group positions reported by the adapter index into
     * it.
     */
    private List<OrderStatisticsData> mData = new ArrayList<>();
    /**
     * The selected date is used both to build the request and to recognise replies for an earlier
     * selection.
     */
    private int mYear, mMonth, mDay;
    /**
     * Holds the localized weekday name from getWeek, or an empty string for an unmapped value.
     */
    private String mWeek;


    @Override
    protected int bindLayout() {
        return R.layout.activity_order_statistics;
    }

    @Override
    protected void initView() {
        mTitleBar = (TitleBar) bindView(R.id.order_statistics_tb);
        mYearMonthTv = (TextView) bindView(R.id.statistics_current_year_month_tv);
        mCalendarView = (CalendarView) bindView(R.id.statistics_calendar_view);
        mCalendarLayout = (CalendarLayout) bindView(R.id.statistics_calendar_layout);
        mCurrentDataTv = (TextView) bindView(R.id.statistics_current_data_tv);
        mListView = (ExpandableListView) bindView(R.id.order_statistics_lv);
    }

    @Override
    protected void initData() {
        mTitleBar.setMiddleTv(getString(R.string.order_statistics));
        mTitleBar.setLeftIv(R.mipmap.ic_back);
        // The first selected date is the calendar's current day, so the page opens on today's
        // statistics.
        mYear = mCalendarView.getCurYear();
        mMonth = mCalendarView.getCurMonth();
        mDay = mCalendarView.getCurDay();
        mWeek = getWeek(mCalendarView.getCurWeek());
        mYearMonthTv.setText(mYear + getString(R.string.year) + mMonth + getString(R.string.month));
        mCurrentDataTv.setText(mYear + getString(R.string.year) + mMonth + getString(R.string.month) + mDay + getString(R.string.day) + mWeek);
        mCalendarView.setFixMode();
        // The default expand arrow is removed because groups are always expanded and can't be
        // toggled.
        mListView.setGroupIndicator(null);
        mAdapter = new OrderStatisticsAdapter(mContext);
        mListView.setAdapter(mAdapter);
        // The first load runs here rather than in autoRefresh, which is empty, so it happens once
        // per initData call.
        getOrderStatistics(mYear, mMonth, mDay);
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

            }
        });

        // set the expandable list can't collapse
        mListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });

        mAdapter.setListener(new RecyclerItemListener() {
            @Override
            public void onItemClick(int position) {
                // position is the group index passed by the adapter's details click and indexes
                // mData. The detail page gets the same date fields, so it shows the day currently
                // selected here.
                Intent intent = new Intent(mContext, StatisticsDetailsActivity.class);
                intent.putExtra("STATISTICS_DETAILS_YEAR", mYear);
                intent.putExtra("STATISTICS_DETAILS_MONTH", mMonth);
                intent.putExtra("STATISTICS_DETAILS_DAY", mDay);
                // The detail page reads this extra with getStringExtra.
                intent.putExtra("STATISTICS_DETAILS_MEALTYPEID", mData.get(position).getMealType().getMealTypeId());
                startActivity(intent);
            }

            @Override
            public void onItemLongClick(int position) {

            }
        });
        mCalendarView.setOnMonthChangeListener(this);
        mCalendarView.setOnCalendarSelectListener(this);
    }

    @Override
    public void onCalendarOutOfRange(Calendar calendar) {

    }

    @Override
    public void onMonthChange(int year, int month, int day) {
        // Paging to another month only changes the year-month header. The selected day, the date
        // line and the list keep showing the last selected date.
        mYearMonthTv.setText(year + getString(R.string.year) + month + getString(R.string.month));
    }

    @Override
    public void onCalendarSelect(Calendar calendar, boolean isClick) {
        // This runs for clicks and for other selections alike. Each one replaces the selected date
        // before the request, so a reply still in flight for an earlier date fails the date check
        // in getOrderStatistics and is ignored.
        mYear = calendar.getYear();
        mMonth = calendar.getMonth();
        mDay = calendar.getDay();
        mWeek = getWeek(calendar.getWeek());
        mYearMonthTv.setText(calendar.getYear() + getString(R.string.year) + calendar.getMonth() + getString(R.string.month));
        mCurrentDataTv.setText(calendar.getYear() + getString(R.string.year) + calendar.getMonth() + getString(R.string.month) + calendar.getDay() + getString(R.string.day) + mWeek);
        getOrderStatistics(mYear, mMonth, mDay);
    }

    /**
     * Maps 1 to 6 onto Monday through Saturday and 0 or 7 onto Sunday. Any other value yields an
     * empty string, and the date line then shows no weekday.
     */
    private String getWeek(int week) {
        switch (week) {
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
            case 0:
            case 7:
                return getString(R.string.sunday);
            default:
                return "";
        }
    }

    /**
     * The request carries appId and access_token from the login data, and the date as
     * year-month-day without zero padding. For example, month 3 and day 7 give a date ending in
     * "-3-7". The parameters are captured as finals, so the callback can compare them with the
     * fields.
     */
    private void getOrderStatistics(final int year, final int month, final int day) {
        showOrHideWaitBar(true);
        Map<String, String> map = new HashMap<>();
        map.put("appId", DataBase.getLoginData().getAppId());
        map.put("access_token", DataBase.getLoginData().getToken());
        map.put("date", year + "-" + month + "-" + day);
        HttpRequestUtil.getInstance(this).onHttpGet(Url.getUrl("/api/v1/pos/getPosOrderStats"), map, new HttpListener() {
            @Override
            public void onHttpCallBack(JSONObject object) {
                // Responses for a day other than the selected one are ignored.
                if (year != mYear || month != mMonth || day != mDay) {
                    // This returns before the wait bar is hidden, so the bar stays up until the
                    // reply for the current date arrives.
                    return;
                }
                // For the selected day, the wait bar is hidden before parsing, whatever the outcome.
                showOrHideWaitBar(false);
                AllOrderStatisticsData allOrderStatisticsData = new AllOrderStatisticsData(object);
                if (allOrderStatisticsData.isSuccess()) {
                    // The shared list is refilled in place before upData, so the adapter and
                    // onItemClick see the same entries in the same order.
                    mData.clear();
                    mData.addAll(allOrderStatisticsData.getDatas());
                    mAdapter.upData(mData);
                    //let all the groups expand
                    for (int i = 0; i < mData.size(); i++) {
                        // This expands the groups after upData, so the indices match the new group
                        // count. Group clicks are consumed, so this loop is the only way children
                        // become visible.
                        mListView.expandGroup(i);
                    }
                } else {
                    // On failure, mData and the list keep the previous day's entries even though
                    // the headers already show the new date.
                    ToastUtil.showShort(allOrderStatisticsData.getMsg());
                }
            }
        });
    }
}
