/*
 * A calendar-led screen for picking one shuttle-bus run, which returns the pick as soon as a row
 * is tapped. The header shows the year and month. Tapping it toggles between expanding the
 * calendar layout and opening the calendar's year view. Selecting a day updates mYear, mMonth and
 * mDay and fetches that day's runs, as does the search key. regularBusCode starts from the
 * caller's intent and is passed to the adapter with each list. On a tap it is returned with the
 * run's address and departure time under RESULT_OK. The right title button opens
 * MonthlyReportActivity for the held year and month.
 */
package com.quanetia.zkbiosecurity.campus.view.home.formapply.shuttlebusapply;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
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
import com.quanetia.zkbiosecurity.campus.model.AllShuttleBusData;
import com.quanetia.zkbiosecurity.campus.model.ShuttleBusData;
import com.quanetia.zkbiosecurity.campus.util.PageUtils;
import com.quanetia.zkbiosecurity.campus.util.ToastUtil;
import com.quanetia.zkbiosecurity.campus.view.clock.MonthlyReportActivity;
import com.quanetia.zkbiosecurity.campus.widget.TitleBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ShuttleBusActivityTest extends BaseActivity implements CalendarView.OnCalendarSelectListener,
        CalendarView.OnMonthChangeListener {

    private final static String TAG = "ShuttleBusActivityTest";

    private TitleBar mTitleBar;
    private RecyclerView mBusRv;
    private EditText mSearchEt;
    private CalendarView mCalendarView;
    private CalendarLayout mCalendarLayout;
    private TextView mYearMonthTv;

    /**
     * Code of the run to pass to the adapter; null if the starting intent has no "regularBusCode"
     * extra, and overwritten by a row tap.
     */
    private String regularBusCode;
    /**
     * Shared date fields: day selection writes all three, month paging writes only year and month,
     * and getShuttleBusList reads all three.
     */
    private int mYear;
    private int mMonth;
    private int mDay;

    private List<ShuttleBusData> mData = new ArrayList<>();
    private ShuttleBusAdapter mAdapter;

    @Override
    protected int bindLayout() {
        return R.layout.activity_shuttle_bus_test;
    }

    @Override
    protected void initView() {
        mTitleBar = bindView(R.id.calendar_tb);
        mYearMonthTv = bindView(R.id.current_year_month_tv);
        mCalendarView = bindView(R.id.calendar_view);
        mSearchEt = bindView(R.id.shuttle_bus_search);

        mCalendarLayout = bindView(R.id.calendar_layout);
        mBusRv = bindView(R.id.shuttle_bus_prv);

    }

    @Override
    protected void initData() {
        mTitleBar.setMiddleTv(getString(R.string.shuttle_bus_title_select));
        mTitleBar.setLeftIv(R.mipmap.ic_back);

        regularBusCode = getIntent().getStringExtra("regularBusCode");
        mYear = mCalendarView.getCurYear();
        mMonth = mCalendarView.getCurMonth();
        mDay = mCalendarView.getCurDay();

        // Header text is the year and month numbers, each followed by its localized unit string.
        mYearMonthTv.setText(mYear + getString(R.string.year) + mMonth + getString(R.string.month));
        //月视图/周视图
        mCalendarView.setFixMode();

        mAdapter = new ShuttleBusAdapter(this, mData);
        mBusRv.setLayoutManager(new LinearLayoutManager(this));
        mBusRv.setAdapter(mAdapter);

        getShuttleBusList();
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
                // Passes the year and month currently held, which follow month paging as well as
                // day selection.
                Intent intent = new Intent(mContext, MonthlyReportActivity.class);
                intent.putExtra("monthly_report_year", mYear);
                intent.putExtra("monthly_report_month", mMonth);
                startActivity(intent);


            }

            @Override
            public void onMiddleClickListener() {

            }
        });

        mYearMonthTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A first tap on a collapsed calendar only expands it; a tap while expanded opens
                // the year view and shortens the header to the year alone.
                if (!mCalendarLayout.isExpand()) {
                    mCalendarLayout.expand();
                    return;
                }
                mCalendarView.showYearSelectLayout(mYear);
                mYearMonthTv.setText(String.valueOf(mYear));
            }
        });

        mCalendarView.setOnCalendarSelectListener(this);//单击日期事件回调
        mCalendarView.setOnMonthChangeListener(this);//切换月份事件回调

        mAdapter.setListener(new RecyclerItemListener() {
            @Override
            public void onItemClick(int position) {
                // Clears every flag and then sets the tapped row's, so at most one run is flagged.
                for (int i = 0; i < mData.size(); i++) {
                    mData.get(i).setSelector(false);
                }
                mData.get(position).setSelector(true);

                regularBusCode = mData.get(position).getRegularBusCode();
                String address = mData.get(position).getStartAddress() + "-" + mData.get(position).getEndAddress();
                String departTime = mData.get(position).getDepartTime();

                // The adapter is refreshed before finishing, with the tapped code passed alongside
                // the list.
                mAdapter.upData(mData, regularBusCode);

                // Three extras go back: the code, the start-end address and the departure time.
                // Only this path sets a result in this class.
                Intent intent = new Intent();
                intent.putExtra("regularBusCode", regularBusCode);
                intent.putExtra("regularBusAddress", address);
                intent.putExtra("regularBusTime", departTime);
                setResult(Activity.RESULT_OK, intent);

                finish();

            }

            @Override
            public void onItemLongClick(int position) {

            }
        });

        mSearchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Only the search action fetches; other actions return false and are left to the
                // default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    PageUtils.hideKeyboard(mSearchEt);
                    getShuttleBusList();
                    return true;
                }
                return false;
            }
        });

    }

    @Override
    public void onMonthChange(int year, int month, int day) {
        // Paging months moves the header and the year and month fields but keeps mDay and does not
        // fetch; the list changes only when a day is selected or a search is run.
        mYear = year;
        mMonth = month;
        mYearMonthTv.setText(year + getString(R.string.year) + month + getString(R.string.month));
    }

    @SuppressLint({"SetTextI18n", "LongLogTag"})
    @Override
    public void onCalendarSelect(Calendar calendar, boolean isClick) {
        mYear = calendar.getYear();
        mMonth = calendar.getMonth();
        mDay = calendar.getDay();
        mYearMonthTv.setText(calendar.getYear() + getString(R.string.year) + calendar.getMonth() + getString(R.string.month));

        getShuttleBusList();
    }

    @Override
    public void onCalendarOutOfRange(Calendar calendar) {

    }

    @Override
    protected void autoRefresh() {

    }

    /**
     * Sends the same request as the list screen, but always for page 1 with a page size of 999, so
     * up to 999 runs of the day appear in one list.
     */
    private void getShuttleBusList() {
        showOrHideWaitBar(true);
        Map<String, String> params = new HashMap<>();
        params.put("appId", DataBase.getLoginData().getAppId());
        params.put("pageNo", "1");
        params.put("filter", mSearchEt.getText().toString().trim());
        params.put("pageSize", "999");
        // No zero padding: month 11 and day 5 end the value in "-11-5".
        params.put("reservationTime", mYear + "-" + mMonth + "-" + mDay);

        HttpRequestUtil.getInstance(this).onHttpGet(Url.getUrl("/api/v1/oa/getOaShuttleBusRunsList"), params, new HttpListener() {
            @Override
            public void onHttpCallBack(JSONObject result) {
                // Hidden first so the wait bar clears on both outcomes.
                showOrHideWaitBar(false);
                AllShuttleBusData data = new AllShuttleBusData(result);
                if (data.isSuccess()) {
                    mData = data.getDatas();
                    // The current regularBusCode accompanies every new list, including the one
                    // from the caller's intent before any tap.
                    mAdapter.upData(mData, regularBusCode);
                } else {
                    ToastUtil.showShort(data.getMsg());
                }
            }
        });
    }
}
