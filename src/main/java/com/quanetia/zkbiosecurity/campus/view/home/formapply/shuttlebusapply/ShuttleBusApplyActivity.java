/*
 * Screen for booking shuttle seats on chosen days. The trip is picked in ShuttleBusActivityTest,
 * started for a result with today's date. The returned code triggers getDailyData, which fills
 * mDatas with per-day reservation data shown by ShuttleBusApplyAdapter in a 4-column grid. Grid
 * taps write the selector flag back into mDatas items. getOaBusRemark loads a tip text and
 * limitTime, the minutes before departure when booking closes. Commit joins the selected days'
 * times into a comma string, checks each against the current time and that cutoff, and only then
 * calls doReserve to post the booking.
 */
package com.quanetia.zkbiosecurity.campus.view.home.formapply.shuttlebusapply;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanetia.zkbiosecurity.campus.R;
import com.quanetia.zkbiosecurity.campus.base.BaseActivity;
import com.quanetia.zkbiosecurity.campus.constant.DataBase;
import com.quanetia.zkbiosecurity.campus.http.HttpRequestUtil;
import com.quanetia.zkbiosecurity.campus.http.Url;
import com.quanetia.zkbiosecurity.campus.listener.HttpListener;
import com.quanetia.zkbiosecurity.campus.listener.TitleBarListener;
import com.quanetia.zkbiosecurity.campus.model.AllBusDailyData;
import com.quanetia.zkbiosecurity.campus.model.BusDailyData;
import com.quanetia.zkbiosecurity.campus.model.BusRemarkData;
import com.quanetia.zkbiosecurity.campus.model.IsSuccessData;
import com.quanetia.zkbiosecurity.campus.util.StringUtils;
import com.quanetia.zkbiosecurity.campus.util.TimeDifferenceUtil;
import com.quanetia.zkbiosecurity.campus.util.ToastUtil;
import com.quanetia.zkbiosecurity.campus.widget.AppButton;
import com.quanetia.zkbiosecurity.campus.widget.TitleBar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Description: 穿梭巴士申请界面
 */


public class ShuttleBusApplyActivity extends BaseActivity implements View.OnClickListener {

    private TitleBar mTitleBar;
    private TextView mShiftTxt; // 班次
    private TextView mAppointmentTxt; // 日期
    private ImageView mAppointmentImg;
    private RecyclerView mRecyclerView; // 预约日期列表
    private TextView mTipTxt;
    private AppButton mCommitBtn;

    /**
     * Grid adapter for the days of the chosen trip; it is given mDatas itself, so its positions
     * index this list.
     */
    private ShuttleBusApplyAdapter mAdapter;

    /**
     * Shared with the adapter as the same list instance. Taps set flags on these items, and the
     * commit step scans them for selected days.
     */
    private List<BusDailyData> mDatas = new ArrayList<>();
    /**
     * Cutoff in minutes as text, parsed with Long.parseLong during commit. It stays null until a
     * remark request succeeds.
     */
    private String limitTime;

    /**
     * Today's date, sent to the trip picker; the month is 1 to 12 because of the +1 below.
     */
    private int mYear;
    private int mMonth;
    private int mDay;

    /**
     * Empty means no trip has been chosen yet, which blocks opening the grid.
     */
    private String mBusCode = ""; // 班次编号
    private String mReservationTime = ""; // 选中的预约时间，每项后跟一个逗号

    @Override
    protected int bindLayout() {
        return R.layout.activity_shuttlebus_apply;
    }

    @Override
    protected void initView() {
        mTitleBar = bindView(R.id.bus_apply_tb);
        mShiftTxt = bindView(R.id.bus_apply_shift_txt);
        mAppointmentTxt = bindView(R.id.bus_apply_appointment_txt);
        mAppointmentImg = bindView(R.id.bus_apply_appointment_img);
        mRecyclerView = bindView(R.id.bus_apply_appointment_rv);
        mTipTxt = bindView(R.id.bus_apply_tip_txt);
        mCommitBtn = bindView(R.id.bus_apply_commit_btn);
    }

    @Override
    protected void initData() {

        mTitleBar.setMiddleTv(getString(R.string.shuttle_bus_title_reserve));
        mTitleBar.setLeftIv(R.mipmap.ic_back);

        Calendar calendar = Calendar.getInstance();
        mYear = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so adding 1 gives the calendar month shown to the user.
        mMonth = calendar.get(Calendar.MONTH) + 1;
        mDay = calendar.get(Calendar.DAY_OF_MONTH);
        mAppointmentTxt.setText("" + mYear + getString(R.string.year) + mMonth +
                getString(R.string.month) + mDay + getString(R.string.day));
        // Requested at startup so limitTime is usually loaded before the user presses commit.
        getOaBusRemark();
        mAdapter = new ShuttleBusApplyAdapter(mContext);
        mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 4));
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void setListeners() {
        mTitleBar.setTitleBarListener(new TitleBarListener() {
            @Override
            public void onLeftClickListener() {
                ShuttleBusApplyActivity.this.onBackPressed();
            }

            @Override
            public void onMiddleClickListener() {

            }

            @Override
            public void onRightClickListener() {

            }
        });


        // Mirrors each cell toggle onto the same position in mDatas; without this, commit would
        // not see the selection.
        mAdapter.setListener(new ShuttleBusApplyAdapter.BusApplyItemListener() {
            @Override
            public void onItemClick(int position, boolean isSelector) {
                mDatas.get(position).setSelector(isSelector);
            }
        });


        mShiftTxt.setOnClickListener(this);
        mAppointmentImg.setOnClickListener(this);
        mCommitBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bus_apply_shift_txt: //班次 点击
                // The picker gets today's date and, when one exists, the trip already chosen.
                Intent intent = new Intent(mContext, ShuttleBusActivityTest.class);
                intent.putExtra("RESERVATION_YEAR", mYear);
                intent.putExtra("RESERVATION_MONTH", mMonth);
                intent.putExtra("RESERVATION_DAY", mDay);
                if (!StringUtils.isEmpty(mBusCode)) {
                    intent.putExtra("regularBusCode", mBusCode);
                }
                // The request code is matched in onActivityResult to read the chosen trip.
                startActivityForResult(intent, 0xff01);
                break;
            case R.id.bus_apply_appointment_img: // 选择日期
                // The date grid can only be shown or hidden after a trip code has come back from
                // the picker.
                if (mBusCode != null && !"".equals(mBusCode)) { //判断是否选择班次
                    if (mAppointmentImg.isSelected()) {
                        mAppointmentImg.setSelected(false);
                        mRecyclerView.setVisibility(View.GONE);
                    } else {
                        mAppointmentImg.setSelected(true);
                        mRecyclerView.setVisibility(View.VISIBLE);
                    }
                } else {
                    ToastUtil.showShort(getString(R.string.choose_flight_first));
                }
                break;

            case R.id.bus_apply_commit_btn:
                // Rebuilt on every press, so days left over from an earlier press are not sent
                // again. Two selected days with times T1 and T2 give "T1,T2,".
                mReservationTime = "";
                for (int i = 0; i < mDatas.size(); i++) {
                    if (mDatas.get(i).isSelector()) {
                        mReservationTime += mDatas.get(i).getReservationTime() + ",";
                    }
                }
                // No day selected: nothing is sent and no message is shown.
                if (StringUtils.isEmpty(mReservationTime)) {
                    return;
                }
                // The cutoff is needed for the check below; until it has loaded, request it again.
                if (StringUtils.isEmpty(limitTime)) {
                    getOaBusRemark();
                    return;
                }
                // String.split drops trailing empty strings, so "T1,T2," gives exactly two
                // entries.
                String[] reservations = mReservationTime.split(",");
                // isOverTime stays true only if every selected day passes both checks below;
                // isCarStartTime is cleared when a day falls inside the cutoff window.
                boolean isOverTime = true;
                boolean isCarStartTime = true;
                Long time = System.currentTimeMillis();
                for (int i = 0; i < reservations.length; i++) {

                    // Each entry is the day plus the departure time appended in getDailyData,
                    // converted to milliseconds for comparison with the current time.
                    Long carTime = TimeDifferenceUtil.getLongTimeToAllTime(reservations[i]);

                    if (time > carTime) {
                        isOverTime = false;
                    }

                    // The cutoff in minutes times 60 times 1000 gives milliseconds. With limitTime
                    // "30", departure 08:00 and now 07:45, 07:45 is after 07:30, so both flags
                    // clear and the cutoff message shows; at 07:00 neither check fires. A
                    // non-numeric limitTime throws NumberFormatException here.
                    if (time > (carTime - Long.parseLong(limitTime) * 60 * 1000)) {
                        isOverTime = false;
                        isCarStartTime = false;
                    }
                }
                // Only reached with every selected day still bookable.
                if (isOverTime) {
                    doReserve();
                } else if (isCarStartTime) {
                    ToastUtil.show(getString(R.string.time_out_car_title), Toast.LENGTH_SHORT);
                } else {
                    // The message includes the cutoff minutes from the server.
                    ToastUtil.show("开车前" + limitTime + "分钟不能预约", Toast.LENGTH_SHORT);
                }


                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker leaves the chosen trip and the grid unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 0xff01: // 班次返回数据
                String regularBusCode = data.getStringExtra("regularBusCode");
                // An empty code from the picker keeps the earlier trip and its label.
                if (!StringUtils.isEmpty(regularBusCode)) {
                    mBusCode = regularBusCode;
                    String regularBusTime = data.getStringExtra("regularBusTime");
                    String regularBusAddress = data.getStringExtra("regularBusAddress");
                    if (regularBusAddress != null && !"".equals(regularBusAddress)) {
                        // Label shows time then address, e.g. "08:00(Gate A)".
                        mShiftTxt.setText(regularBusTime + "(" + regularBusAddress + ")");
                    } else {
                        mShiftTxt.setText(getString(R.string.choose_flight_first));
                    }
                    if (mBusCode != null && !"".equals(mBusCode)) { // 判空机制
                        getDailyData();
                    } else {
                        mAppointmentImg.setSelected(false);
                        mRecyclerView.setVisibility(View.GONE);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void autoRefresh() {

    }


    /**
     * Description: 获取某一班次每天预订信息
     */
    public void getDailyData() {
        // The wait bar is hidden again in the response callback.
        showOrHideWaitBar(true);
        Map<String, String> map = new HashMap<>();
        map.put("appId", DataBase.getLoginData().getAppId());
        map.put("customerId", DataBase.getLoginData().getCustomerId());
        map.put("regularBusCode", mBusCode);
        HttpRequestUtil.getInstance(this).onHttpGet(Url.getUrl("/api/v1/oa/getShuttleBusDetail"), map, new HttpListener() {
            @Override
            public void onHttpCallBack(JSONObject json) {
                showOrHideWaitBar(false);
                AllBusDailyData allBusDailyData = new AllBusDailyData(json);
                if (allBusDailyData.isSuccess()) {
                    List<BusDailyData> busData = allBusDailyData.getBusDailyData();
                    if (busData != null && busData.size() > 0) {
                        for (int i = 0; i < busData.size(); i++) {
                            // Adds the trip's departure time to each day's date, e.g. day D
                            // becomes "D 08:00". The adapter and the commit check both parse this
                            // combined value.
                            busData.get(i).setReservationTime(
                                    busData.get(i).getReservationTime() + " " + allBusDailyData.getDepartTime());
                        }
                    }
                    // Cleared and refilled in place, so the adapter and the tap listener still
                    // point at the same list.
                    mDatas.clear();
                    mDatas.addAll(busData);
                    mRecyclerView.setVisibility(View.VISIBLE);
                    // Seat capacity is parsed to int so the adapter can disable full days; a
                    // non-numeric value throws NumberFormatException.
                    mAdapter.upData(mDatas, Integer.parseInt(allBusDailyData.getSeating()));
                } else {
                    ToastUtil.showShort(allBusDailyData.getMsg());
                }
            }
        });
    }


    /**
     * Loads the tip text and the booking cutoff. It runs at startup and again from commit when
     * limitTime is still empty.
     */
    public void getOaBusRemark() {
        showOrHideWaitBar(true);
        Map<String, String> map = new HashMap<>();
        map.put("appId", DataBase.getLoginData().getAppId());

        HttpRequestUtil.getInstance(this).onHttpGet(Url.getUrl("/api/v1/oa/getOaBusRemark"), map, new HttpListener() {
            @Override
            public void onHttpCallBack(JSONObject json) {
                showOrHideWaitBar(false);
                BusRemarkData busRemarkData = new BusRemarkData(json);
                if (busRemarkData.isSuccess()) {
                    mTipTxt.setText(busRemarkData.getRemark());
                    // limitTime is only set on success, so after a failed request commit keeps
                    // asking for it again.
                    limitTime = busRemarkData.getLimitTime();
                } else {
                    ToastUtil.showShort(busRemarkData.getMsg());
                }
            }
        });
    }

    /**
     * Description: 穿梭巴士预约
     */
    public void doReserve() {
        if (StringUtils.checkNull(mBusCode)) {
            ToastUtil.showShort(getString(R.string.please_choose_code));
            return;
        }
        if (StringUtils.checkNull(mReservationTime)) {
            ToastUtil.showShort(getString(R.string.please_date));
            return;
        }

        //调用接口 提交预约数据
        showOrHideWaitBar(true);
        Map<String, String> map = new HashMap<>();
        map.put("appId", DataBase.getLoginData().getAppId());
        map.put("customerId", DataBase.getLoginData().getCustomerId());
        map.put("regularBusCode", mBusCode);
        // Drops the trailing comma, e.g. "T1,T2," is sent as "T1,T2".
        map.put("reservationTime", mReservationTime.substring(0, mReservationTime.length() - 1)); // 去掉末尾的逗号
        HttpRequestUtil.getInstance(this).onHttpPost(Url.getUrl("/api/v1/oa/addOaShuttleBus"), map, new HttpListener() {
            @Override
            public void onHttpCallBack(JSONObject jsonObject) {
                showOrHideWaitBar(false);
                IsSuccessData isSuccessData = new IsSuccessData(jsonObject);
                if (isSuccessData.isSuccess()) {
                    ToastUtil.showShort(getString(R.string.operation_success));
                    // A successful booking closes the screen.
                    ShuttleBusApplyActivity.this.finish();
                } else {
                    // This one server failure message is replaced with text saying seats are short
                    // or the selected date is already booked; other messages are shown as
                    // received.
                    if (isSuccessData.getMsg().equals("操作失败")) {
                        ToastUtil.showShort("预约班次座位不足或选中日期已有预约");
                    } else {
                        ToastUtil.showShort(isSuccessData.getMsg());
                    }

                }
            }
        });
    }

}
