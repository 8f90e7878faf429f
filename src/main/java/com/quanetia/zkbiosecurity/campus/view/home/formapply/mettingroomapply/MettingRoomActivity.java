/*
 * Shows a month calendar and a list of meeting rooms with their booked times for the chosen day.
 * Tapping a room returns its id and name with RESULT_OK. The chosen day lives in mYear, mMonth and
 * mDay. The first load and every calendar selection or month change rebuild it as "yyyy-MM-dd" and
 * request the room list for that day. The server's reply is reshaped before display: each room's
 * comma-separated timeSlot string becomes time entries on that day. Each entry is then clipped to
 * the day, or dropped if the day falls outside it.
 */
package com.quanetia.zkbiosecurity.campus.view.home.formapply.mettingroomapply;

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
import com.quanetia.zkbiosecurity.campus.model.AllMeetingRoomData;
import com.quanetia.zkbiosecurity.campus.model.MettingRoomData;
import com.quanetia.zkbiosecurity.campus.model.TimeListData;
import com.quanetia.zkbiosecurity.campus.util.ToastUtil;
import com.quanetia.zkbiosecurity.campus.widget.TitleBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MettingRoomActivity extends BaseActivity implements CalendarView.OnCalendarSelectListener, CalendarView.OnMonthChangeListener {

    private MettingRoomAdapter mAdapter;
    private CalendarView mCalendarView;
    private TextView mCurrentDateTv;
    private RecyclerView mMeetingRoomRv;
    private TitleBar mTitleBar;
    private List<MettingRoomData> mData = new ArrayList<>();

    /**
     * Day currently shown. It is set from the calendar's current date in initData and updated by
     * both calendar callbacks.
     */
    private int mYear, mMonth, mDay;

    @Override
    protected int bindLayout() {
        return R.layout.activity_metting_room;
    }

    @Override
    protected void initView() {
        mTitleBar = (TitleBar) bindView(R.id.metting_room_tb);
        mMeetingRoomRv = (RecyclerView) bindView(R.id.meeting_room_rv);
        mCurrentDateTv = (TextView) bindView(R.id.current_date_tv);
        mCalendarView = (CalendarView) bindView(R.id.calendar_view);
    }

    @Override
    protected void initData() {
        mTitleBar.setMiddleTv(getString(R.string.meeting_room));
        mTitleBar.setLeftIv(R.mipmap.ic_back);

        mYear = mCalendarView.getCurYear();
        mMonth = mCalendarView.getCurMonth();
        mDay = mCalendarView.getCurDay();
        // The header shows only year and month, while the request also uses the day.
        mCurrentDateTv.setText(mYear + getString(R.string.year) + mMonth + getString(R.string.month));

        mCalendarView.setFixMode();

        mMeetingRoomRv.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new MettingRoomAdapter(mData, mContext);
        mMeetingRoomRv.setAdapter(mAdapter);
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
                intent.putExtra("meeting_room_id", mData.get(position).getId());
                intent.putExtra("meeting_room_name", mData.get(position).getRoomName());
                setResult(RESULT_OK,intent);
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
        // First load, for the current date read from the calendar in initData.
        getMeetingRoom(mYear + "-" + getMonth(mMonth) + "-" + getDay(mDay));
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
        // Selecting a day resets all three fields, then reloads rooms for exactly that day.
        getMeetingRoom(mYear + "-" + getMonth(mMonth) + "-" + getDay(mDay));
    }

    @Override
    public void onMonthChange(int year, int month,int day) {
        mYear = year;
        mMonth = month;
        mDay = day;
        mCurrentDateTv.setText(year + getString(R.string.year) + month + getString(R.string.month));
        // A month change also reloads, using the day the callback supplies.
        getMeetingRoom(mYear + "-" + getMonth(mMonth) + "-" + getDay(mDay));
    }

    private String getMonth(int month) {
        // Zero-pads to two digits so the date string sorts and compares correctly: 3 gives "03",
        // 12 stays "12".
        return month <= 9 ? "0" + month : String.valueOf(month);
    }

    private String getDay(int day) {
        return day <= 9 ? "0" + day : String.valueOf(day);
    }

    /**
     * time must be "yyyy-MM-dd". The parsing below cuts its first ten characters and turns it into
     * an integer.
     */
    private void getMeetingRoom(String time) {
        showOrHideWaitBar(true);
        Map<String, String> map = new HashMap<>();
        map.put("appId", DataBase.getLoginData().getAppId());
        map.put("startTime", time);
        map.put("pageNo", "1");
        // Only the first page is requested, so at most 100 rooms are shown.
        map.put("pageSize", "100");
        HttpRequestUtil.getInstance(this).onHttpPost(Url.getUrl("/api/v1/oa/getMeetingRoomList"), map, new HttpListener() {
            @Override
            public void onHttpCallBack(JSONObject response) {
                // The wait bar is hidden before the reply is parsed, on success and on failure
                // alike.
                showOrHideWaitBar(false);
                AllMeetingRoomData data = new AllMeetingRoomData(response);
                if (data.isSuccess()) {
                    // The list is cleared and refilled in place, because the adapter was created
                    // on this same list object.
                    mData.clear();
                    mData.addAll(data.getmData());
                    for (int i = 0; i < mData.size(); i++) {
                        MettingRoomData mettimgRoomData = mData.get(i);
                        // Each slot needs a five-character start, one separator character and a
                        // five-character end, or substring throws. For example, "09:00-10:30" on
                        // day D gives start "D 09:00" and end "D 10:30".
                        if (!"".equals(mettimgRoomData.getTimeSlot())) {
                            List<String> timeSlotList = Arrays.asList(mettimgRoomData.getTimeSlot().split(","));
                            String startDate = "";
                            String endDate = "";
                            List<TimeListData> timeList = new ArrayList<>();
                            for (int j = 0; j < timeSlotList.size(); j++) {
                                startDate = time + " " + timeSlotList.get(j).toString().substring(0, 5);
                                endDate = time + " " + timeSlotList.get(j).toString().substring(6, 11);
                                TimeListData timeListData = new TimeListData(startDate, endDate);
                                timeList.add(timeListData);
                            }
                            // Replaces whatever time list the room came with, so only the slots
                            // from timeSlot remain for such rooms.
                            mettimgRoomData.setTimeList(timeList);
                        }
                        // Second pass over every time entry. Entries built above start and end on
                        // the requested day, so they pass unchanged. Other entries are compared by
                        // whole day.
                        if (mettimgRoomData.getTimeList().size() > 0) {
                            for (int j = 0; j < mettimgRoomData.getTimeList().size(); j++) {
                                TimeListData timeListData = mettimgRoomData.getTimeList().get(j);
                                if (!"".equals(timeListData.getStartDate()) && !"".equals(timeListData.getEndDate())) {
                                    // The first ten characters are the date. Removing the dashes
                                    // gives a yyyyMMdd integer, whose numeric order matches
                                    // calendar order, so the day range can be checked with plain
                                    // comparisons.
                                    String startDate = timeListData.getStartDate().substring(0, 10).replaceAll("-", "");
                                    String endDate = timeListData.getEndDate().substring(0, 10).replaceAll("-", "");
                                    int startDateInt = Integer.parseInt(startDate);
                                    int endDateInt = Integer.parseInt(endDate);
                                    int timeInt = Integer.parseInt(time.replaceAll("-",""));
                                    // The requested day lies within the entry. An end that runs
                                    // past the day is clipped to the end of the day. A start on an
                                    // earlier day is clipped to midnight. So an entry from the day
                                    // before until "D 02:00" becomes "D 00:00:00" to "D 02:00".
                                    if (timeInt >= startDateInt && timeInt <= endDateInt) {
                                        if (!timeListData.getStartDate().contains(time)) {
                                            timeListData.setStartDate(time + " 00:00:00");
                                        }

                                        if (!timeListData.getEndDate().contains(time)) {
                                            timeListData.setEndDate(time + " 24:00:00");
                                        }

                                    }else {
                                        // An entry that does not touch the requested day is
                                        // removed from the room's list.
                                        mData.get(i).getTimeList().remove(j);
                                        // stay on the same index, the next entry has shifted into it
                                        j--;
                                    }
                                }
                            }
                        }
                    }
                    // Same list object as the adapter's, re-passed so all rows redraw.
                    mAdapter.upData(mData);
                } else {
                    // On failure mData is left as it was, so the previous day's rooms stay on
                    // screen under the new date header.
                    ToastUtil.showShort(data.getMsg());
                }
            }
        });
    }
}
