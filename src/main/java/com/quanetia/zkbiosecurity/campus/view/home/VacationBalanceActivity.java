/*
 * Shows the leave balance for one leave type, counted from January 1 of the current year up to a
 * chosen end date. initData fills in the date labels and calls getLeaveType. On success,
 * getLeaveType stores the type list, makes the first type current by putting its code in
 * businessType, and calls getVacationBalanceData. getVacationBalanceData posts customerId,
 * businessType and endDate, then fills the four day counts and the view's angle. Picking another
 * end date in DatePopWindow changes mDate and refetches. Picking another type in
 * WheelViewPopupWindow changes businessType and refetches. Both pickers rely on the shared fields
 * mDate, businessType and mLeaveTypeData.
 */
package com.quanetia.zkbiosecurity.campus.view.home;

import android.view.View;
import android.widget.TextView;

import com.quanetia.zkbiosecurity.campus.R;
import com.quanetia.zkbiosecurity.campus.base.BaseActivity;
import com.quanetia.zkbiosecurity.campus.constant.DataBase;
import com.quanetia.zkbiosecurity.campus.http.HttpRequestUtil;
import com.quanetia.zkbiosecurity.campus.http.Url;
import com.quanetia.zkbiosecurity.campus.listener.HttpListener;
import com.quanetia.zkbiosecurity.campus.listener.TitleBarListener;
import com.quanetia.zkbiosecurity.campus.model.AllLeaveTypeData;
import com.quanetia.zkbiosecurity.campus.model.LavelaveHolidayData;
import com.quanetia.zkbiosecurity.campus.model.LeaveTypeData;
import com.quanetia.zkbiosecurity.campus.util.StringUtils;
import com.quanetia.zkbiosecurity.campus.util.ToastUtil;
import com.quanetia.zkbiosecurity.campus.widget.DatePopWindow;
import com.quanetia.zkbiosecurity.campus.widget.TitleBar;
import com.quanetia.zkbiosecurity.campus.widget.VacationBalanceView;
import com.quanetia.zkbiosecurity.campus.widget.WheelViewPopupWindow;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 假期结余
 */
public class VacationBalanceActivity extends BaseActivity{
    private TitleBar mTitleBar;
    private TextView mTvVacationBalanceTimeFirst;
    private TextView mTvVacationBalanceTimeEnd;
    private TextView mTvVacationTitle;
    private TextView mTvTotal;
    private TextView mTvApprovedDay;
    private TextView mTvUseDay;
    private TextView mTvLessDay;
    /**
     * Holds the zero-padded date that is sent as endDate. The date pop-up also uses it to open on
     * the date currently shown.
     */
    private String mDate;  //结束日期 yyyy-MM-dd
    /**
     * Holds the code of the selected type from LeaveTypeData.getCode, not its display name. It
     * stays unset until the type list loads.
     */
    private String businessType; //假期类型
    private VacationBalanceView vbView;
    /**
     * Its order defines the picker's indexes, so a wheel position maps straight back to an entry
     * here.
     */
    private List<LeaveTypeData> mLeaveTypeData = new ArrayList<>(); //假期类型列表信息
    @Override
    protected int bindLayout() {
        return R.layout.activity_vacation_balance;
    }

    @Override
    protected void initView() {
        mTitleBar = (TitleBar) bindView(R.id.leave_apply_tb);
        mTvVacationBalanceTimeFirst = (TextView) bindView(R.id.tv_vacation_balance_time_first);
        mTvVacationBalanceTimeEnd = (TextView) bindView(R.id.tv_vacation_balance_time_end);
        mTvVacationTitle = (TextView) bindView(R.id.tv_vacation_title);
        mTvTotal = (TextView) bindView(R.id.tv_total);
        mTvApprovedDay = (TextView) bindView(R.id.tv_approved_day);
        mTvUseDay = (TextView) bindView(R.id.tv_use_day);
        mTvLessDay = (TextView) bindView(R.id.tv_less_day);
        vbView = (VacationBalanceView)bindView(R.id.vb_top_view);
    }

    @Override
    protected void initData() {
        mTitleBar.setMiddleTv(getString(R.string.vacation_balance));
        mTitleBar.setLeftIv(R.mipmap.ic_back);
        //初始化日期数据
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DATE);
        String monthS = String.valueOf(month);
        String dayS = String.valueOf(day);
        mDate = year + "-" + month + "-" + day;
        // Pads single digits so the date keeps the yyyy-MM-dd form. For example, month 3 and day 5
        // become "03" and "05".
        if (month<=9){
            monthS = "0" + month;
        }
        if (day<=9){
            dayS = "0" + day;
        }
        mDate = year + "-" + monthS + "-" + dayS;
        mTvVacationBalanceTimeEnd.setText(year+"年"+monthS+"月"+dayS+"日");
        // The start label is fixed text and is never sent. Only the end date goes to the server.
        mTvVacationBalanceTimeFirst.setText(year + "年01月01日");
        //获取假期类型
        getLeaveType();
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
        mTvVacationBalanceTimeEnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DatePopWindow popWindow = new DatePopWindow(VacationBalanceActivity.this);
                if (!StringUtils.isEmpty(mTvVacationBalanceTimeEnd.getText().toString())) {
                    // The picker opens on the stored mDate rather than parsing the label text.
                    popWindow.setTime(mDate);
                }
                popWindow.setOnWheelListener(new DatePopWindow.OnWheelListener() {
                    @Override
                    public void onClick(String year, String month, String day) {
                        // The picker can return unpadded parts, so they are padded to match the
                        // format initData builds.
                        if (month.length() == 1) {
                            month = "0" + month;
                        }
                        if (day.length() == 1) {
                            day = "0" + day;
                        }
                        mDate = year + "-" + month + "-" + day;

                        mTvVacationBalanceTimeEnd.setText(year + "年" + month + "月" + day + "日");
                        // Refetches with the current businessType so the figures follow the new
                        // end date.
                        getVacationBalanceData();
                    }
                });
            }
        });
        mTvVacationTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                List<String> leaveTypeList = new ArrayList<>();
                // Names are collected in the same order as mLeaveTypeData, so onSureClick's
                // position indexes the matching code.
                for(int i = 0 ;i <mLeaveTypeData.size();i ++){
                    leaveTypeList.add(mLeaveTypeData.get(i).getValue());
                }
                // The list is empty until getLeaveType succeeds with at least one type. In that
                // case a toast is shown instead of the picker.
                if (leaveTypeList.size()>0) {
                    showLeavePopupWindowBottom(leaveTypeList);
                }else{
                    ToastUtil.showShort(getString(R.string.leave_tyoe_is_null));
                }
            }
        });
    }

    @Override
    protected void autoRefresh() {

    }

    private void getVacationBalanceData(){
        // The wait bar is hidden again at the start of the callback, for both success and failure.
        showOrHideWaitBar(true);
        Map<String,String> parameter = new HashMap<>();
        parameter.put("customerId", DataBase.getLoginData().getCustomerId());
        parameter.put("businessType",businessType);
        parameter.put("endDate",mDate);
        HttpRequestUtil.getInstance(this).onHttpPost(Url.getUrl("/api/v1/att/getLeaveLaveHoliday"), parameter, new HttpListener() {
            @Override
            public void onHttpCallBack(JSONObject jsonBody) {
                showOrHideWaitBar(false);
                LavelaveHolidayData lavelaveHolidayData = new LavelaveHolidayData(jsonBody);
                if (lavelaveHolidayData.isSuccess()){
                    mTvTotal.setText(lavelaveHolidayData.getTotal());
                    mTvApprovedDay.setText(lavelaveHolidayData.getApprovedDay());
                    mTvUseDay.setText(lavelaveHolidayData.getUseDay());
                    mTvLessDay.setText(lavelaveHolidayData.getLessDay());
                    // The remaining days are taken as a share of the total and scaled to a full
                    // circle. For example, lessDay "5" and total "10" give 0.5, which becomes 180.
                    // The cast to int drops any fraction, so 7/10 gives 251.99... and then 251.
                    double tmp = Double.parseDouble(lavelaveHolidayData.getLessDay())/Double.parseDouble(lavelaveHolidayData.getTotal());
                    double angel = tmp*360;
                    vbView.setAngle((int)angel);
                }else {
                    showOrHideWaitBar(false);
                    ToastUtil.showShort(lavelaveHolidayData.getMsg());
                }
            }
        });
    }
    /**
     * This is the only automatic entry point for loading the balance. No balance request is made
     * until a type list arrives with at least one entry.
     */
    private void getLeaveType(){
        showOrHideWaitBar(true);
        Map<String,String> parameter = new HashMap<>();
        parameter.put("customerId", DataBase.getLoginData().getCustomerId());
        HttpRequestUtil.getInstance(this).onHttpPost(Url.getUrl("/api/v1/att/getLaveHolidayTypeList"), parameter, new HttpListener() {
            @Override
            public void onHttpCallBack(JSONObject jsonBody) {
                showOrHideWaitBar(false);
                AllLeaveTypeData allLeaveTypeData = new AllLeaveTypeData(jsonBody);
                if (allLeaveTypeData.isSuccess()){
                    // Clearing before adding replaces the previous list instead of appending to
                    // it.
                    mLeaveTypeData.clear();
                    mLeaveTypeData.addAll(allLeaveTypeData.getDatas());
                    if (mLeaveTypeData!=null && mLeaveTypeData.size()>=1) {

                        // The first type becomes the default. Its code is stored before the
                        // balance request so that the request carries it.
                        mTvVacationTitle.setText(mLeaveTypeData.get(0).getValue() + "结余");
                        businessType = mLeaveTypeData.get(0).getCode();
                        getVacationBalanceData();
                    } else {
                        // A successful response with no types leaves businessType unset and loads
                        // no balance.
                        ToastUtil.showShort("暂无假期结余");
                    }
                }else {
                    showOrHideWaitBar(false);
                    ToastUtil.showShort(allLeaveTypeData.getMsg());
                }
            }
        });
    }

    /**
     * 显示假期类型选择弹窗，并选中当前假期类型
     * @param leaveCategoryList 假期类型名称列表
     */
    private void showLeavePopupWindowBottom(List<String> leaveCategoryList) {
        WheelViewPopupWindow popupWindow = new WheelViewPopupWindow(VacationBalanceActivity.this, getString(R.string.cancel), leaveCategoryList, new WheelViewPopupWindow.WheelViewPopupListener() {
            @Override
            public void onSureClick(String text, int position) {
                mTvVacationTitle.setText(text + "结余");
                // The position indexes mLeaveTypeData directly, because the wheel's names were
                // built from it in the same order.
                businessType = mLeaveTypeData.get(position).getCode();
                getVacationBalanceData();
            }

            @Override
            public void onCancelClick() {

            }
        });
        // Pre-selects the wheel row whose code matches the current type. The loop does not break,
        // so if codes repeat, the last match is the one selected.
        for(int i = 0;i <mLeaveTypeData.size();i++){
            if(businessType.equals(mLeaveTypeData.get(i).getCode())){
                popupWindow.setSeletion(i);
            }
        }
    }
}
