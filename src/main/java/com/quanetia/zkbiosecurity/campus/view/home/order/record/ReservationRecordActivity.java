/*
 * Shows one person's meal reservations for a day picked on a calendar. initData reads today's date
 * from the CalendarView into the date fields, fills the two header texts and wires up the adapter.
 * autoRefresh and onCalendarSelect pass those fields to getReservationRecord, whose GET response
 * replaces the shared record list and refreshes the adapter. Tapping a row's details opens
 * OrderDetailsActivity with the selected date and that row's order id. The date fields are shared
 * state, so every request and every detail launch reads whichever day was selected last.
 */
package com.quanetia.zkbiosecurity.campus.view.home.order.record;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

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
import com.quanetia.zkbiosecurity.campus.listener.RecyclerItemListener;
import com.quanetia.zkbiosecurity.campus.listener.TitleBarListener;
import com.quanetia.zkbiosecurity.campus.model.AllReservationRecordData;
import com.quanetia.zkbiosecurity.campus.model.ReservationRecordData;
import com.quanetia.zkbiosecurity.campus.util.ToastUtil;
import com.quanetia.zkbiosecurity.campus.widget.TitleBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ReservationRecordActivity extends BaseActivity implements
        CalendarView.OnMonthChangeListener, CalendarView.OnCalendarSelectListener {

    private TitleBar mTitleBar;
    private TextView mYearMonthTv;
    private CalendarView mCalendarView;
    private CalendarLayout mCalendarLayout;
    private TextView mCurrentDataTv;

    private ReservationRecordAdapter mAdapter;
    private RecyclerView mRecyclerView;
    /**
     * The same list object is handed to the adapter on each update, so clearing and refilling it
     * here changes what the adapter shows. Row positions reported by the adapter index into it.
     */
    private List<ReservationRecordData> mData = new ArrayList<>();

    /**
     * Date currently selected on the calendar. It feeds the header texts, the request date and the
     * extras sent to the detail screen.
     */
    private int mYear, mMonth, mDay;
    private String mWeek;

    @Override
    protected void initView() {
        mTitleBar = bindView(R.id.reservation_record_tb);
        mYearMonthTv = bindView(R.id.record_current_year_month_tv);
        mCalendarView = bindView(R.id.record_calendar_view);
        mCalendarLayout = bindView(R.id.record_calendar_layout);
        mCurrentDataTv = bindView(R.id.record_current_data_tv);
        mRecyclerView = bindView(R.id.reservation_record_rv);
    }

    @Override
    protected void initData() {
        mTitleBar.setMiddleTv(getString(R.string.reservation_record));
        mTitleBar.setLeftIv(R.mipmap.ic_back);
        mYear = mCalendarView.getCurYear();
        mMonth =  mCalendarView.getCurMonth();
        mDay = mCalendarView.getCurDay();
        mWeek = getWeek(mCalendarView.getCurWeek());
        // The first text shows only the year and month; the second adds the day and weekday.
        mYearMonthTv.setText(mYear + getString(R.string.year) + mMonth + getString(R.string.month));
        mCurrentDataTv.setText(mYear + getString(R.string.year) + mMonth + getString(R.string.month) +
                mDay + getString(R.string.day) + mWeek);
        // Moves the calendar to today so the shown day matches the date fields.
        mCalendarView.scrollToCalendar(mYear, mMonth, mDay);

        mAdapter = new ReservationRecordAdapter(mContext);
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
            public void onMiddleClickListener() {

            }

            @Override
            public void onRightClickListener() {

            }
        });
        mAdapter.setItemClickListener(new RecyclerItemListener() {
            @Override
            public void onItemClick(int position) {
                Intent i = new Intent(mContext, OrderDetailsActivity.class);
                // The date extra is dot-separated and unpadded, so month 3 and day 7 give the year
                // followed by ".3.7".
                i.putExtra("ORDER_CURRENT_DATE", mYear + "." + mMonth + "." + mDay);
                // The position comes from the adapter's bind, and mData is the adapter's list, so
                // this picks the tapped row's order.
                i.putExtra("ORDER_ID", mData.get(position).getOrderId());
                startActivity(i);
            }

            @Override
            public void onItemLongClick(int position) {

            }
        });
        mYearMonthTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the year picker on the selected year, not on the year currently being
                // browsed.
                mCalendarView.showYearSelectLayout(mYear);
            }
        });
        mCalendarView.setOnMonthChangeListener(this);
        mCalendarView.setOnCalendarSelectListener(this);
    }

    @Override
    protected void autoRefresh() {
        // Loads records for the stored date, so it relies on initData having filled mYear, mMonth
        // and mDay; before that they are still 0.
        getReservationRecord(mYear, mMonth, mDay);
    }

    @Override
    public void onCalendarOutOfRange(Calendar calendar) {

    }

    @Override
    public void onMonthChange(int year, int month, int day) {
        // Paging to another month only changes the header. The selected date, the fields and the
        // list stay as they were until a day is selected.
        mYearMonthTv.setText(year + getString(R.string.year) + month + getString(R.string.month));
    }

    @Override
    public void onCalendarSelect(Calendar calendar, boolean isClick) {
        // Copies the picked date into the shared fields before requesting, so later refreshes and
        // detail launches use this day.
        mYear = calendar.getYear();
        mMonth = calendar.getMonth();
        mDay = calendar.getDay();
        mWeek = getWeek(calendar.getWeek());
        mYearMonthTv.setText(calendar.getYear() + getString(R.string.year) + calendar.getMonth() + getString(R.string.month));
        mCurrentDataTv.setText(calendar.getYear() + getString(R.string.year) + calendar.getMonth() + getString(R.string.month)
                + calendar.getDay() + getString(R.string.day) + mWeek);
        getReservationRecord(mYear, mMonth, mDay);
    }

    /**
     * 1 to 6 map to Monday to Saturday, and 0 or 7 to Sunday. Any other value gives an empty string,
     * so the date line ends at the day.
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
        }
        return "";
    }

    /**
     * Sends a GET with the login's app id, token and person pin plus the date, then swaps the list
     * contents for the response's records.
     */
    private void getReservationRecord(int year, int month, int day) {
        // The wait bar is hidden only in the callback, on success and failure alike.
        showOrHideWaitBar(true);
        Map<String, String> map = new HashMap<>();
        map.put("appId", DataBase.getLoginData().getAppId());
        map.put("access_token", DataBase.getLoginData().getToken());
        map.put("personId", DataBase.getLoginData().getPersonPin());
        // The date is year-month-day with no zero padding, so month 3 and day 7 end in "-3-7".
        map.put("date", year + "-" + month + "-" + day);
        HttpRequestUtil.getInstance(this).onHttpGet(Url.getUrl("/api/v1/pos/getOrderListByPersonAndDate"),
                map, new HttpListener() {
                    @Override
                    public void onHttpCallBack(JSONObject data) {
                        showOrHideWaitBar(false);
                        AllReservationRecordData mRecordData = new AllReservationRecordData(data);
                        if (mRecordData.isSuccess()) {
                            // Clearing first keeps rows from an earlier day out of the list.
                            mData.clear();
                            mData.addAll(mRecordData.getDatas());
                            mAdapter.updateData(mData);
                        } else {
                            // On failure the earlier rows stay on screen and only the server
                            // message is shown.
                            ToastUtil.showShort(mRecordData.getMsg());
                        }
                    }
                });
    }


    @Override
    protected int bindLayout() {
        return R.layout.activity_reservation_record;
    }

}
