/*
 * Lets the user pick one shuttle-bus run for a chosen day and returns it to the caller. Runs are
 * fetched from the getOaShuttleBusRunsList endpoint using the shared date fields mYear, mMonth and
 * mDay plus the search text. The calendar, the date pop-up window and the search key each update
 * the query and fetch again. Tapping a row marks it as the only selected run, and the commit
 * button copies that run's code and address into mCode and mAddress. It then returns them through
 * onBackPressed, which finishes with RESULT_OK.
 */
package com.quanetia.zkbiosecurity.campus.view.home.formapply.shuttlebusapply;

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
import com.quanetia.zkbiosecurity.campus.widget.CurrentDatePopWindow;
import com.quanetia.zkbiosecurity.campus.widget.DatePopWindow;
import com.quanetia.zkbiosecurity.campus.widget.TitleBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ShuttleBusActivity extends BaseActivity implements CalendarView.OnCalendarSelectListener,
        CalendarView.OnMonthChangeListener {

    private TitleBar mTitleBar;
    private EditText mSearchEt;
    private TextView mTimeTxt;
    private RecyclerView mBusRv;
    private TextView mCommitTxt;
    private CalendarView mCalendarView;
    private CalendarLayout mCalendarLayout;

    private ShuttleBusAdapter mAdapter;
    private List<ShuttleBusData> mData = new ArrayList<>();

    /**
     * Sent as pageNo; nothing in this class changes it, so every request asks for page 1.
     */
    private int mCurrentPage = 1;
    /**
     * Filled only by a commit; onBackPressed returns both mCode and mAddress, which are still
     * empty strings if no run was committed.
     */
    private String mCode = "";
    private String mAddress = "";
    /**
     * The day whose runs are listed. It is written by initData, the pop-up picker and the calendar
     * select callback, so the last of these to fire decides the next request.
     */
    private int mYear;
    private int mMonth;
    private int mDay;

    @Override
    protected int bindLayout() {
        return R.layout.activity_shuttle_bus;
    }

    @Override
    protected void initView() {
        mTitleBar = bindView(R.id.shuttle_bus_tb);
        mSearchEt = bindView(R.id.shuttle_bus_search);
        mTimeTxt = bindView(R.id.shuttle_bus_time_txt);
        mBusRv = bindView(R.id.shuttle_bus_prv);
        mCommitTxt = bindView(R.id.shuttle_bus_commit_txt);
        mCalendarView = bindView(R.id.calendar_view);

        mCalendarLayout = bindView(R.id.calendar_layout);
    }

    @Override
    protected void initData() {
        mTitleBar.setMiddleTv(getString(R.string.shuttle_bus_title_select));
        mTitleBar.setLeftIv(R.mipmap.ic_back);

        mAdapter = new ShuttleBusAdapter(this, mData);
        mBusRv.setLayoutManager(new LinearLayoutManager(this));
        mBusRv.setAdapter(mAdapter);

        // Starts from the calendar's current day, so the first fetch below lists today's runs.
        mYear = mCalendarView.getCurYear();
        mMonth = mCalendarView.getCurMonth();
        mDay = mCalendarView.getCurDay();

        //月视图/周视图
        mCalendarView.setFixMode();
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

            }

            @Override
            public void onMiddleClickListener() {

            }
        });

        mSearchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Only the keyboard's search action triggers a fetch; returning false for other
                // actions leaves them to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    PageUtils.hideKeyboard(mSearchEt);
                    getShuttleBusList();
                    return true;
                }
                return false;
            }
        });

        mAdapter.setListener(new RecyclerItemListener() {
            @Override
            public void onItemClick(int position) {
                // Single choice: every row's flag is rewritten so only the tapped one is true.
                // Example: tapping position 1 of three rows leaves the flags false, true, false.
                for (int i = 0; i < mData.size(); i++) {
                    if (i == position) {
                        mData.get(i).setSelector(true);
                    } else {
                        mData.get(i).setSelector(false);
                    }
                }

                mAdapter.upData(mData, "");
            }

            @Override
            public void onItemLongClick(int position) {

            }
        });

        mTimeTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new CurrentDatePopWindow(ShuttleBusActivity.this).setOnWheelListener(new DatePopWindow.OnWheelListener() {
                    @Override
                    public void onClick(String year, String month, String day) {
                        // parseInt requires the picker to deliver plain decimal strings. The shown
                        // text joins the numbers with slashes, while the request built in
                        // getShuttleBusList joins the same numbers with dashes.
                        mYear = Integer.parseInt(year);
                        mMonth = Integer.parseInt(month);
                        mDay = Integer.parseInt(day);
                        mTimeTxt.setText(year + "/" + month + "/" + day);
                        getShuttleBusList();
                    }
                });
            }
        });

        mCommitTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Scans for the flagged row. Because of the single-choice rule in the item
                // listener, at most one row is flagged, so the code and address come from the run
                // the user tapped last.
                for (int i = 0; i < mData.size(); i++) {
                    if (mData.get(i).isSelector()) {
                        mCode = mData.get(i).getRegularBusCode();
                        // The address is stored as start and end joined by a dash, for example
                        // "A-B".
                        mAddress = mData.get(i).getStartAddress() + "-" + mData.get(i).getEndAddress();
                    }
                }

                // The code is checked for null as well as empty because it comes from the row
                // data. Without a flagged row, mCode keeps its earlier value, and the user is
                // asked to choose first.
                if (mCode == null || "".equals(mCode)) {
                    ToastUtil.showShort(getString(R.string.choose_flight_first));
                } else {
                    onBackPressed();
                }
            }
        });

        mCalendarView.setOnCalendarSelectListener(this);//单击日期事件回调
        mCalendarView.setOnMonthChangeListener(this);//切换月份事件回调

    }

    /**
     * Handles both the system back key and the left title button, so the caller receives RESULT_OK
     * even when nothing was chosen and must treat an empty regularBusCode as no choice.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("regularBusCode", mCode);
        intent.putExtra("regularBusAddress", mAddress);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * Builds the query from the current date fields and search text and issues a GET. The callback
     * replaces mData with the response list, which the selection and commit loops then read.
     */
    private void getShuttleBusList() {
        showOrHideWaitBar(true);
        Map<String, String> params = new HashMap<>();
        params.put("appId", DataBase.getLoginData().getAppId());
        params.put("pageNo", mCurrentPage + "");
        params.put("filter", mSearchEt.getText().toString().trim());
        // With a page size of 99 and pageNo fixed at 1, only the first 99 runs of a day can
        // appear.
        params.put("pageSize", "99");
        // Joined without zero padding, so month 3 and day 7 give a value ending in "-3-7".
        params.put("reservationTime", mYear + "-" + mMonth + "-" + mDay);

        HttpRequestUtil.getInstance(this).onHttpGet(Url.getUrl("/api/v1/oa/getOaShuttleBusRunsList"), params, new HttpListener() {
            @Override
            public void onHttpCallBack(JSONObject result) {
                // The wait bar is hidden before the success check so it clears on failure as well.
                showOrHideWaitBar(false);
                AllShuttleBusData data = new AllShuttleBusData(result);
                if (data.isSuccess()) {
                    // The whole list is replaced, so afterwards mData holds only rows from this
                    // response.
                    mData = data.getDatas();
                    mAdapter.upData(mData, "");
                } else {
                    ToastUtil.showShort(data.getMsg());
                }
            }
        });
    }

    @Override
    protected void autoRefresh() {

    }

    @Override
    public void onCalendarOutOfRange(Calendar calendar) {

    }

    @Override
    public void onCalendarSelect(Calendar calendar, boolean isClick) {
        // Fires for any selection, not only clicks, since isClick is not checked; each one fetches
        // again.
        mYear = calendar.getYear();
        mMonth = calendar.getMonth();
        mDay = calendar.getDay();

        getShuttleBusList();
    }

    @Override
    public void onMonthChange(int year, int month, int day) {

    }
}
