/*
 * Collects a text filter and a time range and hands them back to the calling screen as the extras
 * "filter", "start_time" and "end_time" with result code -1 (Activity.RESULT_OK). The five preset
 * buttons go through doSelect, which fills both times from DateUtils and returns at once. The
 * custom button instead shows two picker fields, whose DateAndTimePopWindow callbacks write
 * mStartTime and mEndTime and recompute the shared status flag. The keyboard search action and the
 * confirm button both read status before returning, and pad 16-character times with ":00".
 */
package com.quanetia.zkbiosecurity.campus.view.home.systemsetting.fieldcar;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.quanetia.zkbiosecurity.campus.R;
import com.quanetia.zkbiosecurity.campus.base.BaseActivity;
import com.quanetia.zkbiosecurity.campus.util.DateUtils;
import com.quanetia.zkbiosecurity.campus.util.PageUtils;
import com.quanetia.zkbiosecurity.campus.util.StringUtils;
import com.quanetia.zkbiosecurity.campus.util.TimeDifferenceUtil;
import com.quanetia.zkbiosecurity.campus.util.ToastUtil;
import com.quanetia.zkbiosecurity.campus.widget.DateAndTimePopWindow;

public class FieldCarSearchActivity extends BaseActivity implements View.OnClickListener{

    private TextView mCancelTv;
    private TextView mSureTv;

    /**
     * Both times start empty and are filled either by a preset in doSelect or by a picker
     * callback. A picker value is year-month-day hour:minute. With a four-digit year and two
     * digits for every other part, that is 4+1+2+1+2+1+2+1+2 = 16 characters, which is the length
     * the submit code checks for.
     */
    private String mStartTime="";
    private String mEndTime="";
    private EditText mSearchEt;

    // false while the custom time range is invalid (end not after start)
    private boolean status=true;
    @Override
    protected int bindLayout() {
        return R.layout.activity_field_car_search;
    }

    private TextView mTodayTv;
    private TextView mYesterdayTv;
    private TextView mThreeDayTv;
    private TextView mWeekTv;
    private TextView mMonthTv;
    private TextView mCustomTv;

    /**
     * These fields are the custom start and end times. Tapping one opens a picker, and the field
     * then shows the chosen value. doSelect hides and disables them for presets and shows and
     * enables them for the custom range.
     */
    private TextView mCustomStartTv;
    private TextView mCustomEndTv;


    @Override
    protected void initView() {
        mCancelTv = bindView(R.id.field_car_search_cancel_tv);
        mSureTv = bindView(R.id.field_car_search_sure_tv);

        mTodayTv = bindView(R.id.field_car_search_today_tv);
        mYesterdayTv = bindView(R.id.field_car_search_yesterday_tv);
        mThreeDayTv = bindView(R.id.field_car_search_three_day_tv);
        mWeekTv = bindView(R.id.field_car_search_week_tv);
        mMonthTv = bindView(R.id.field_car_search_month_tv);
        mCustomTv = bindView(R.id.field_car_search_custom_tv);
        mCustomStartTv = bindView(R.id.field_car_search_custom_start_tv);
        mCustomEndTv= bindView(R.id.field_car_search_custom_end_tv);

        mSearchEt = bindView(R.id.view_report_et);
        }

    @Override
    protected void initData() {
        // When the caller passes a previous search text, it is put back into the search box so the
        // filter is kept across visits.
        String mTitle = getIntent().getStringExtra("MESSAGE_SEARCH_TITLE");
        if (!StringUtils.isEmpty(mTitle)) {
        mSearchEt.setText(mTitle);
        }

    }

    @Override
    protected void autoRefresh() {}

    @Override
    protected void setListeners() {

        mCancelTv.setOnClickListener(this);
        mSureTv.setOnClickListener(this);

        mTodayTv.setOnClickListener(this);
        mYesterdayTv.setOnClickListener(this);
        mThreeDayTv.setOnClickListener(this);
        mWeekTv.setOnClickListener(this);
        mMonthTv.setOnClickListener(this);
        mCustomTv.setOnClickListener(this);

        mCustomStartTv.setOnClickListener(this);
        mCustomEndTv.setOnClickListener(this);

        // The keyboard's search key submits the same way the confirm button does, with the same
        // status check and the same padding.
        mSearchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        if (i == EditorInfo.IME_ACTION_SEARCH) {
        // The keyboard is hidden before the status check, so it closes even when the range is
        // rejected.
        PageUtils.hideKeyboard(mSearchEt);
        if (!status){
        ToastUtil.show(getString(R.string.reselect_time),0);
        }else {

        Intent intent = new Intent();
        intent.putExtra("filter", mSearchEt.getText().toString());
        // Only 16-character values are padded, so preset strings of another length and empty
        // strings go out unchanged. For example, a picked time of 16 characters leaves as 19
        // characters.
        if (mStartTime.length()==16){
        mStartTime+=":00";
        }

        intent.putExtra("start_time", mStartTime);
        if (mEndTime.length()==16){
        mEndTime+=":00";
        }

        intent.putExtra("end_time", mEndTime);
        // -1 is Activity.RESULT_OK, so the caller receives the three extras in onActivityResult.
        setResult(-1, intent);
        finish();
        return true;
        }
        }
        // Reached for other editor actions, and also after the invalid-range toast. Returning
        // false leaves those events to the default handling.
        return false;
        }
        });

        }

        /**
         * Sends every registered view to one of three things: cancel (finish with no result),
         * confirm (validate and return), or a preset or picker action.
         */
        @Override
        public void onClick(View v) {

        switch (v.getId()) {
        case R.id.field_car_search_cancel_tv:
        finish();
        break;
        case R.id.field_car_search_sure_tv:
        // Confirm is blocked while the custom range is invalid. The user has to pick new times or
        // choose a preset, because doSelect sets status back to true.
        if (!status){
        ToastUtil.show(getString(R.string.reselect_time),0);
        }else {
        Intent intent = new Intent();
        intent.putExtra("filter", mSearchEt.getText().toString());
        if (mStartTime.length()==16){
        mStartTime+=":00";
        }
        intent.putExtra("start_time", mStartTime);
        if (mEndTime.length()==16){
        mEndTime+=":00";
        }
        intent.putExtra("end_time", mEndTime);
        setResult(-1, intent);
        finish();
        }

        break;
        case R.id.field_car_search_today_tv:
        doSelect(0);
        break;
        case R.id.field_car_search_yesterday_tv:
        doSelect(1);
        break;
        case R.id.field_car_search_three_day_tv:
        doSelect(2);
        break;
        case R.id.field_car_search_week_tv:
        doSelect(3);
        break;
        case R.id.field_car_search_month_tv:
        doSelect(4);
        break;
        case R.id.field_car_search_custom_tv:
        doSelect(5);
        break;
        case R.id.field_car_search_custom_start_tv:///开始时间
        // A new picker is built on each tap. It starts at the field's current text, if there is
        // any, so reopening a field shows the last chosen value.
        final DateAndTimePopWindow startPopWindow= new DateAndTimePopWindow(this);
        if (!StringUtils.isEmpty(mCustomStartTv.getText().toString())){
        startPopWindow.setTime(mCustomStartTv.getText().toString());
        }
        startPopWindow.setOnWheelListener(new DateAndTimePopWindow.OnWheelListener() {
        @Override
        public void onClick(String year,String month,String day,String hour, String minute, String second) {
        // The seconds wheel is ignored; seconds are added as ":00" when submitting from the
        // keyboard, the confirm button or a preset.
        mStartTime= year+"-"+month+"-"+day+" "+hour+ ":" + minute ;
        mCustomStartTv.setText(mStartTime);

        // Validity is checked against both stored times, so picking a start at or after the
        // current end marks the range invalid. The difference must be strictly positive: equal
        // start and end count as invalid because of <=0. A later valid pick in either field clears
        // the flag.
        if (TimeDifferenceUtil.getTimeMillis(mEndTime)-TimeDifferenceUtil.getTimeMillis(mStartTime)<=0){
        ToastUtil.showShort(getString(R.string.reselect_time));
        status = false;
        }else {
        status = true;
        }
        }
        });
        break;
        case R.id.field_car_search_custom_end_tv://结束时间
        final DateAndTimePopWindow endPopWindow= new DateAndTimePopWindow(this);
        if (!StringUtils.isEmpty(mCustomEndTv.getText().toString())){
        endPopWindow.setTime(mCustomEndTv.getText().toString());
        }
        endPopWindow.setOnWheelListener(new DateAndTimePopWindow.OnWheelListener() {
        @Override
        public void onClick(String year,String month,String day,String hour, String minute, String second) {
        // Mirrors the start picker. Only the end time and its field are updated, and validity is
        // then re-checked against the stored start.
        mEndTime= year+"-"+month+"-"+day+" "+hour+ ":" + minute ;
        mCustomEndTv.setText(mEndTime);
        if (TimeDifferenceUtil.getTimeMillis(mEndTime)-TimeDifferenceUtil.getTimeMillis(mStartTime)<=0){
        ToastUtil.showShort(getString(R.string.reselect_time));
        status = false;
        }else {
        status = true;
        }
        }
        });
        break;
        default:
        break;
        }
        }

    /**
     * value selects the range: 0 today, 1 yesterday, 2 three days, 3 current week, 4 current
     * month, 5 custom. Every call first resets all six buttons to the unselected look and then
     * highlights only the chosen one. Any value other than 5 also returns the result and finishes.
     */
    private void doSelect(int value) {
        //默认
        status=true;
        // The picker fields stay disabled unless the custom branch re-enables them below.
        mCustomStartTv.setEnabled(false);
        mCustomEndTv.setEnabled(false);
        mTodayTv.setBackground(mContext.getResources().getDrawable(R.drawable.shape4));
        mYesterdayTv.setBackground(mContext.getResources().getDrawable(R.drawable.shape4));
        mThreeDayTv.setBackground(mContext.getResources().getDrawable(R.drawable.shape4));
        mWeekTv.setBackground(mContext.getResources().getDrawable(R.drawable.shape4));
        mMonthTv.setBackground(mContext.getResources().getDrawable(R.drawable.shape4));
        mCustomTv.setBackground(mContext.getResources().getDrawable(R.drawable.shape4));
        mTodayTv.setTextColor(mContext.getResources().getColor(R.color.gray));
        mYesterdayTv.setTextColor(mContext.getResources().getColor(R.color.gray));
        mThreeDayTv.setTextColor(mContext.getResources().getColor(R.color.gray));
        mWeekTv.setTextColor(mContext.getResources().getColor(R.color.gray));
        mMonthTv.setTextColor(mContext.getResources().getColor(R.color.gray));
        mCustomTv.setTextColor(mContext.getResources().getColor(R.color.gray));

        // Each preset gets its start and end from the DateUtils pair, called with true for start
        // and false for end. It also hides the custom picker fields.
        if (value == 0) {
            mTodayTv.setBackground(mContext.getResources().getDrawable(R.drawable.shape2));
            mTodayTv.setTextColor(mContext.getResources().getColor(R.color.white));
            mStartTime=DateUtils.getToday(true);
            mEndTime=DateUtils.getToday(false);
            mCustomStartTv.setVisibility(View.GONE);
            mCustomEndTv.setVisibility(View.GONE);
        } else if (value == 1) {
            mYesterdayTv.setBackground(mContext.getResources().getDrawable(R.drawable.shape2));
            mYesterdayTv.setTextColor(mContext.getResources().getColor(R.color.white));
            mStartTime=DateUtils.getYesterday(true);
            mEndTime=DateUtils.getYesterday(false);
            mCustomStartTv.setVisibility(View.GONE);
            mCustomEndTv.setVisibility(View.GONE);
        } else if (value == 2) {
            mThreeDayTv.setBackground(mContext.getResources().getDrawable(R.drawable.shape2));
            mThreeDayTv.setTextColor(mContext.getResources().getColor(R.color.white));
            mStartTime=DateUtils.getThreeDay(true);
            mEndTime=DateUtils.getThreeDay(false);
            mCustomStartTv.setVisibility(View.GONE);
            mCustomEndTv.setVisibility(View.GONE);
        } else if (value == 3) {
            mWeekTv.setBackground(mContext.getResources().getDrawable(R.drawable.shape2));
            mWeekTv.setTextColor(mContext.getResources().getColor(R.color.white));
            mStartTime=DateUtils.getCurrentWeek(true);
            mEndTime=DateUtils.getCurrentWeek(false);
            mCustomStartTv.setVisibility(View.GONE);
            mCustomEndTv.setVisibility(View.GONE);
        } else if (value == 4) {
            mMonthTv.setBackground(mContext.getResources().getDrawable(R.drawable.shape2));
            mMonthTv.setTextColor(mContext.getResources().getColor(R.color.white));
            mStartTime=DateUtils.getCurrentMonth(true);
            mEndTime=DateUtils.getCurrentMonth(false);
            mCustomStartTv.setVisibility(View.GONE);
            mCustomEndTv.setVisibility(View.GONE);
        } else if (value == 5) {

            mCustomTv.setBackground(mContext.getResources().getDrawable(R.drawable.shape2));
            mCustomTv.setTextColor(mContext.getResources().getColor(R.color.white));
            mCustomStartTv.setEnabled(true);
            mCustomEndTv.setEnabled(true);
            mCustomStartTv.setVisibility(View.VISIBLE);
            mCustomEndTv.setVisibility(View.VISIBLE);
            // Switching to custom re-checks the times already stored, so confirming at once is
            // blocked when they don't form a forward range.
            if (TimeDifferenceUtil.getTimeMillis(mEndTime)-TimeDifferenceUtil.getTimeMillis(mStartTime)<=0){
                status=false;
            }else {
                status=true;
            }
        }

        // preset ranges return immediately; the custom range waits for confirmation
        if (value!=5){
            Intent intent = new Intent();
            intent.putExtra("filter", mSearchEt.getText().toString());
            if (mStartTime.length()==16){
                mStartTime+=":00";
            }

            intent.putExtra("start_time", mStartTime);
            if (mEndTime.length()==16){
                mEndTime+=":00";
            }

            intent.putExtra("end_time", mEndTime);
            setResult(-1, intent);
            finish();
        }

    }
}
