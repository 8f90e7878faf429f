/*
 * Lets the user pick a bus of one type for a chosen day and hands the choice back to the calling
 * screen. The caller passes typeId and typeName. Each calendar day or month change stores the new
 * date and reloads the bus list. Every bus's booked time slots are then cut down to that day
 * before the adapter shows them. Tapping a bus sets RESULT_OK with its id and busNumber and closes
 * the screen, so the caller only receives the choice if it started this screen for a result.
 */
package com.quanetia.zkbiosecurity.campus.view.home.myapprove.approvebus;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;
import com.quanetia.zkbiosecurity.campus.R;
import com.quanetia.zkbiosecurity.campus.base.BaseActivity;
import com.quanetia.zkbiosecurity.campus.constant.DataBase;
import com.quanetia.zkbiosecurity.campus.http.HttpRequestUtil;
import com.quanetia.zkbiosecurity.campus.http.Url;
import com.quanetia.zkbiosecurity.campus.listener.HttpListener;
import com.quanetia.zkbiosecurity.campus.listener.RecyclerItemListener;
import com.quanetia.zkbiosecurity.campus.listener.TitleBarListener;
import com.quanetia.zkbiosecurity.campus.model.AllBusDetailData;
import com.quanetia.zkbiosecurity.campus.model.BusDetailData;
import com.quanetia.zkbiosecurity.campus.model.TimeListData;
import com.quanetia.zkbiosecurity.campus.widget.AlertDialogView;
import com.quanetia.zkbiosecurity.campus.widget.TitleBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class BusListActivity extends BaseActivity implements CalendarView.OnCalendarSelectListener, CalendarView.OnMonthChangeListener {
    private TitleBar mTitleBar;
    private RecyclerView mRecyclerView;
    private TextView mCurrentDateTv;
    private CalendarView mCalendarView;
    private BusListAdapter mAdapter;
    private List<BusDetailData> mDatas = new ArrayList<>();
    /**
     * The selected date. It starts as today, read from the calendar in initData, and every select
     * or month-change callback rewrites it before reloading.
     */
    private int mYear, mMonth, mDay;
    private String typeId;
    private String typeName;

    @Override
    protected int bindLayout() {
        return R.layout.activity_bus_list;
    }

    @Override
    protected void initView() {
        mTitleBar = (TitleBar) bindView(R.id.car_detail_tb);
        mRecyclerView = (RecyclerView) bindView(R.id.car_detail_rv);
        mCurrentDateTv = (TextView) bindView(R.id.current_date_tv);
        mCalendarView = (CalendarView) bindView(R.id.calendar_view);
    }

    @Override
    protected void initData() {
        mTitleBar.setMiddleTv(getString(R.string.choose_bus));
        mTitleBar.setLeftIv(R.mipmap.ic_back);
        // typeId and typeName come from the starting Intent and are sent unchanged with every list
        // request.
        typeId = getIntent().getStringExtra("typeId");
        typeName = getIntent().getStringExtra("typeName");
        mYear = mCalendarView.getCurYear();
        mMonth = mCalendarView.getCurMonth();
        mDay = mCalendarView.getCurDay();
        // The header shows only the year and the month, each followed by its localized suffix
        // string. The day is not shown.
        mCurrentDateTv.setText(mYear + getString(R.string.year) + mMonth + getString(R.string.month));
        mCalendarView.setFixMode();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new BusListAdapter(mContext);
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
        mAdapter.setListener(new RecyclerItemListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent();
                // position indexes mDatas, the same list handed to the adapter by upData.
                intent.putExtra("id", mDatas.get(position).getId());
                intent.putExtra("busNumber", mDatas.get(position).getBusNumber());
                // The chosen bus goes back to the caller as the extras id and busNumber.
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void onItemLongClick(int position) {

            }
        });
        mCalendarView.setOnCalendarSelectListener(this);
        mCalendarView.setOnMonthChangeListener(this);
    }

    @Override
    protected void autoRefresh() {
        // Loads the date currently held in mYear, mMonth and mDay, which is today on the first
        // load.
        getVisitorAccess(mYear + "-" + getMonth(mMonth) + "-" + getDay(mDay));
    }

    @Override
    public void onCalendarOutOfRange(Calendar calendar) {

    }

    @Override
    public void onCalendarSelect(Calendar calendar, boolean isClick) {
        mYear = calendar.getYear();
        mMonth = calendar.getMonth();
        mDay = calendar.getDay();
        mCurrentDateTv.setText(calendar.getYear() + getString(R.string.year) + calendar.getMonth() + getString(R.string.month));
        getVisitorAccess(mYear + "-" + getMonth(mMonth) + "-" + getDay(mDay));
    }

    @Override
    public void onMonthChange(int year, int month, int day) {
        mYear = year;
        mMonth = month;
        mDay = day;
        mCurrentDateTv.setText(mYear + getString(R.string.year) + mMonth + getString(R.string.month));
        // Month paging also reloads, using the day the calendar reports with the new month.
        getVisitorAccess(mYear + "-" + getMonth(mMonth) + "-" + getDay(mDay));
    }

    private String getMonth(int month) {
        // Zero-pads to two digits so the built date matches the yyyy-MM-dd start of slot
        // timestamps. For example, 5 becomes "05" and 12 stays "12".
        return month <= 9 ? "0" + month : String.valueOf(month);
    }

    private String getDay(int day) {
        return day <= 9 ? "0" + day : String.valueOf(day);
    }

    /**
     * Fetches up to 100 buses of the current type in one page. currentDate is not sent to the
     * server; it is only used here to filter and clip each bus's time slots.
     */
    private void getVisitorAccess(final String currentDate) {
        showOrHideWaitBar(true);
        Map<String, String> map = new HashMap<>();
        map.put("appId", DataBase.getLoginData().getAppId());
        map.put("pageNo", "1");
        map.put("pageSize", "100");
        map.put("typeId", typeId);
        map.put("typeName", typeName);
        HttpRequestUtil.getInstance(this).onHttpPost(Url.getUrl("/api/v1/oa/getOaBusList"), map, new HttpListener() {
            @Override
            public void onHttpCallBack(JSONObject response) {
                showOrHideWaitBar(false);
                AllBusDetailData allBusDetailData = new AllBusDetailData(response);
                if (allBusDetailData.isSuccess()) {
                    mDatas.clear();
                    mDatas.addAll(allBusDetailData.getDatas());
                    for (int i = 0; i < mDatas.size(); i++) {
                        BusDetailData data = mDatas.get(i);
                        // Each slot whose start and end are both non-empty is either clipped to
                        // currentDate or removed. Slots with an empty start or end are kept as
                        // they are.
                        for (int j = 0; j < data.getTimeList().size(); j++) {
                            TimeListData timeListData = data.getTimeList().get(j);
                            if (!"".equals(timeListData.getStartDate())) {
                                if (!"".equals(timeListData.getEndDate())) {

                                    // The first ten characters are read as yyyy-MM-dd and the
                                    // dashes dropped, giving a yyyyMMdd integer whose numeric
                                    // order matches date order. A value shorter than ten
                                    // characters, or one that is not numeric after this, throws
                                    // here.
                                    String startDate = timeListData.getStartDate().substring(0, 10).replaceAll("-", "");
                                    String endDate = timeListData.getEndDate().substring(0, 10).replaceAll("-", "");
                                    int start = Integer.parseInt(startDate);
                                    int end = Integer.parseInt(endDate);
                                    int current = Integer.parseInt(currentDate.replaceAll("-", ""));
                                    // The slot covers the selected day when that day lies between
                                    // its start and end days, both included. A slot spanning three
                                    // days becomes 00:00:00 to 24:00:00 of the middle day when
                                    // that day is selected. On the slot's first day only the end
                                    // is replaced.
                                    if ((current >= start) && (current <= end)) {
                                        // The contains check keeps the real start time when the
                                        // slot begins on the selected day. The end is handled the
                                        // same way.
                                        if (!timeListData.getStartDate().contains(currentDate)) {
                                            timeListData.setStartDate(currentDate + " 00:00:00");
                                        }
                                        if (!timeListData.getEndDate().contains(currentDate)) {
                                            timeListData.setEndDate(currentDate + " 24:00:00");
                                        }
                                    } else {
                                        // Slots that don't touch the selected day are dropped, so
                                        // the adapter shows only that day's bookings.
                                        mDatas.get(i).getTimeList().remove(j);
                                        // stay on this index, the next entry has moved into it
                                        j--;
                                    }
                                }
                            }
                        }
                    }
                    mAdapter.upData(mDatas);
                } else {
                    // On failure the list is emptied before the dialog shows the server message
                    // and ret code, so buses loaded for an earlier date are no longer shown.
                    mDatas.clear();
                    mAdapter.upData(mDatas);
                    AlertDialogView.getInstance().showTipDialog(mContext, allBusDetailData.getMsg(), allBusDetailData.getRet(), 0, 0);
                }
            }
        });
    }
}
