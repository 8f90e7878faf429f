package com.quanetia.zkbiosecurity.campus.widget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quanetia.zkbiosecurity.campus.R;
import com.quanetia.zkbiosecurity.campus.widget.wheelview.OnWheelChangedListener;
import com.quanetia.zkbiosecurity.campus.widget.wheelview.OnWheelScrollListener;
import com.quanetia.zkbiosecurity.campus.widget.wheelview.WheelAdapter;
import com.quanetia.zkbiosecurity.campus.widget.wheelview.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * description : It is a pop window of time selection
 */
public class DateAndTimePopWindow extends PopupWindow implements View.OnClickListener {

    private OnWheelListener mListener;                                      // Callback interface class (obtaining time)

    private WheelView mYearWheel;                                           // Scroll view
    private WheelAdapter mYearAdapter;                                      // Adapter
    private List<String> yearList = new ArrayList<>();                      // Year list data

    private WheelView mMonthWheel;
    private WheelAdapter mMonthAdapter;
    private List<String> monthsList = new ArrayList<>();

    private WheelView mDayWheel;
    private WheelAdapter mDayAdapter;
    private List<String> daysList = new ArrayList<>();

    private WheelView mHoursWheel;
    private WheelAdapter mHoursAdapter;
    private List<String> hoursList = new ArrayList<>();

    private WheelView mMinutesWheel;
    private WheelAdapter mMinutesAdapter;
    private List<String> minutesList = new ArrayList<>();

    private WheelView mSecondsWheel;
    private WheelAdapter mSecondsAdapter;
    private List<String> secondsList = new ArrayList<>();

    private TextView sureBtn;                                   // Ok button

    private TextView cancelBtn;                                 // Cancel button

    private String selectYear;                                  // Selected year

    private String selectMonth;

    private String selectDay;

    private String selectHours;

    private String selectMinutes;

    private String selectSeconds;

    /**
     * Holds the number of entries for the month wheel, not the selected month. setDate and setYear
     * always set it to "12".
     */
    private String month;

    /**
     * Holds the day count of a month ("28" to "31"), written by calDays. It is not the selected
     * day.
     */
    private String day;

    /**
     * These are passed to TextView.setTextSize, which reads them as sp.
     */
    private int maxTextSize = 14;                               // The maximum text size for the scroll view

    private int minTextSize = 12;                               // Minimum text size selected

    private boolean isSetData = false;                          // Whether the date has been set

    /**
     * Initialization data
     *
     * @param context Scene based on the calling class
     */
    public DateAndTimePopWindow(Activity context) {
        super(context);

        // Get the keyboard management object and hide the soft keyboard
        InputMethodManager inputMgr = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
        // Hides the soft keyboard first so it does not cover the bottom-anchored popup.
        inputMgr.hideSoftInputFromWindow(context.getWindow().getDecorView().getWindowToken(), 0);

        // Load the layout
        View popupView  = View.inflate(context, R.layout.popup_data_time,null);
        //Get the layout and its controls
        mYearWheel = (WheelView) popupView.findViewById(R.id.pop_wheel_view_1);
        mMonthWheel = (WheelView) popupView.findViewById(R.id.pop_wheel_view_2);
        mDayWheel = (WheelView) popupView.findViewById(R.id.pop_wheel_view_3);
        mHoursWheel = (WheelView) popupView.findViewById(R.id.pop_wheel_view_4);
        mMinutesWheel = (WheelView) popupView.findViewById(R.id.pop_wheel_view_5);
        mSecondsWheel = (WheelView) popupView.findViewById(R.id.pop_wheel_view_6);
        sureBtn = (TextView) popupView.findViewById(R.id.pop_sure_tv);
        cancelBtn = (TextView) popupView.findViewById(R.id.pop_cancel_tv);

        // SetContentView
        setContentView(popupView);

        // Set the width of the popup
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        // Set the height of the popup
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // Set the popup to be focusable
        setFocusable(true);
        // Set the background color of the popup
        ColorDrawable dw = new ColorDrawable(0xB0000000);
        setBackgroundDrawable(dw);
        // AnimationFade
        setAnimationStyle(R.style.popup_window_bottom);
        // Display the popup
        showAtLocation(context.getWindow().getDecorView(),Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,0,0);
        // Dims the activity behind the popup while it is shown. The dismiss listener sets alpha
        // back to 1.
        final WindowManager.LayoutParams params = context.getWindow().getAttributes();
        params.alpha = 0.7f;
        context.getWindow().setAttributes(params);
        // The return color is normal color
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = context.getWindow().getAttributes();
                params.alpha = 1f;
                context.getWindow().setAttributes(params);
            }
        });

        // Set button listener
        sureBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);

        // Set the data
        if(!isSetData){
            // Must run before initMonths and initDays below, because they parse month and day.
            // setDate sets month to "12" and calDays sets day. Integer.parseInt throws
            // NumberFormatException if either is still null.
            initData();
        }

        // Load year data set(-1~9)
        initYears();
        // Set the year
        setYear(getYear());
        // Initialize the WheelViewer control adapter
        mYearAdapter = new WheelAdapter(context,yearList,1,maxTextSize,minTextSize);
        // Set the maximum line
        mYearWheel.setVisibleItems(5);
        // Load the adapter to the scroll view
        mYearWheel.setViewAdapter(mYearAdapter);
        // Set the current selected value
        mYearWheel.setCurrentItem(setYear(getYear()));

        // Load months data set according to the current system time
        initMonths(Integer.parseInt(month));
        // Initialize the WheelViewer control adapter
        mMonthAdapter = new WheelAdapter(context,monthsList,setMonth(getMonth()),maxTextSize,minTextSize);
        // Set the maximum line
        mMonthWheel.setVisibleItems(5);
        // Load the adapter to the scroll view
        mMonthWheel.setViewAdapter(mMonthAdapter);
        // Set the current selected value
        mMonthWheel.setCurrentItem(setMonth(getMonth()));

        // Load the number of days set according to the current system time
        initDays(Integer.parseInt(day));
        // Initialize the WheelViewer control adapter
        mDayAdapter = new WheelAdapter(context,daysList,Integer.parseInt(getDay())-1,maxTextSize,minTextSize);
        // Set the maximum line
        mDayWheel.setVisibleItems(5);
        // Load the adapter to the scroll view
        mDayWheel.setViewAdapter(mDayAdapter);
        // Set the current selection value, because the first array usually from 0~
        mDayWheel.setCurrentItem(Integer.parseInt(getDay()) - 1);

        // Hours to minutes next
        initTime();
        // Set scroll view adapter
        mHoursAdapter = new WheelAdapter(context,hoursList,0,maxTextSize,minTextSize);
        mHoursWheel.setViewAdapter(mHoursAdapter);
        // The hour list starts at "00", so the hour value is also its index. The same holds for
        // minutes below.
        mHoursWheel.setCurrentItem(Integer.parseInt(getHour()));
        mMinutesAdapter = new WheelAdapter(context,minutesList,0,maxTextSize,minTextSize);
        mMinutesWheel.setViewAdapter(mMinutesAdapter);
        mMinutesWheel.setCurrentItem(Integer.parseInt(getMinute()));
        mSecondsAdapter = new WheelAdapter(context,secondsList,0,maxTextSize,minTextSize);
        mSecondsWheel.setViewAdapter(mSecondsAdapter);

        // Year scroll change listener
        mYearWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                String currentText = (String) mYearAdapter.getItemText(wheel.getCurrentItem());
                selectYear = currentText;
                setTextViewSize(currentText,mYearAdapter);
                // Called for its side effect: setYear resets month to "12", so initMonths below
                // always builds all twelve months. The returned index is not used here.
                setYear(getYear()); // Set the year.
                // Set the number of months based on the year
                initMonths(Integer.parseInt(month));
                // Initialize the WheelViewer control adapter
                mMonthAdapter = new WheelAdapter(context,monthsList,0,maxTextSize,minTextSize);
                // Set the maximum line
                mMonthWheel.setVisibleItems(5);
                // Load the adapter to the scroll view
                mMonthWheel.setViewAdapter(mMonthAdapter);
                // Set the current selected value
                mMonthWheel.setCurrentItem(0);
                // substring(0,4) keeps the digits of a four-digit year label and drops the 年. Here
                // month is "12", so day becomes "31".
                calDays(selectYear.substring(0,4),month); // To calculate the number of days
            }
        });

        // Year scroll listener
        mYearWheel.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {

            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                String currentText = (String) mYearAdapter.getItemText(wheel.getCurrentItem());
                // Re-applies the sizing once scrolling stops, so the item the wheel settles on is
                // the enlarged one.
                setTextViewSize(currentText,mYearAdapter);
            }
        });

        // Monthly scroll change listener
        mMonthWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                String currentText = (String) mMonthAdapter.getItemText(wheel.getCurrentItem());
                selectMonth = currentText;
                setTextViewSize(currentText,mMonthAdapter);
                // Called for its side effect: setMonth runs calDays for the current year; the call
                // after it sets day to the length of the chosen month in the selected year for
                // initDays to read next. substring(0,2) drops the 月 from the zero-padded label.
                setMonth(currentText.substring(0,2));
                calDays(selectYear.substring(0,4),currentText.substring(0,2));
                // The number of days is set according to the month
                initDays(Integer.parseInt(day));
                // Initialize the WheelViewer control adapter
                mDayAdapter = new WheelAdapter(context,daysList,0,maxTextSize,minTextSize);
                // Set the maximum line
                mDayWheel.setVisibleItems(5);
                // Load the adapter to the scroll view
                mDayWheel.setViewAdapter(mDayAdapter);
                // The new day list may be shorter than the old one, for example 31 days down to
                // 30, so the selection goes back to the first entry.
                mDayWheel.setCurrentItem(0);
                calDays(selectYear.substring(0,4),selectMonth.substring(0,2)); // To calculate the number of days
            }
        });

        // Monthly scroll listener
        mMonthWheel.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {

            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                String currentText = (String) mMonthAdapter.getItemText(wheel.getCurrentItem());
                setTextViewSize(currentText,mMonthAdapter);
            }
        });

        // Day scroll change listener
        mDayWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                String currentText = (String) mDayAdapter.getItemText(wheel.getCurrentItem());
                setTextViewSize(currentText,mDayAdapter);
                selectDay = currentText;
            }
        });

        // Day scroll listener
        mDayWheel.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {

            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                String currentText = (String) mDayAdapter.getItemText(wheel.getCurrentItem());
                setTextViewSize(currentText,mDayAdapter);
            }
        });
    }

    /**
     * Callback interface for obtaining the modified time
     * @param mListener event monitor
     */
    public void setOnWheelListener(OnWheelListener mListener){
        this.mListener = mListener;
    }

    /**
     * Click on operation
     * @param v control
     */
    @Override
    public void onClick(View v) {
        // Only OK reports a value. It reads each wheel's current index, not the selectX fields
        // kept by the change listeners.
        if (v == sureBtn){
            if(mListener != null){// See if someone has implemented a callback interface
                // Each unit character is stripped so the callback gets digits only. For example
                // "05月" becomes "05". Years are not padded; the other fields are two digits.
                selectYear = yearList.get(mYearWheel.getCurrentItem()).replace("年", "");
                selectMonth = monthsList.get(mMonthWheel.getCurrentItem()).replace("月", "");
                selectDay = daysList.get(mDayWheel.getCurrentItem()).replace("日", "");
                selectHours = hoursList.get(mHoursWheel.getCurrentItem()).replace("时", "");
                selectMinutes = minutesList.get(mMinutesWheel.getCurrentItem()).replace("分", "");
                selectSeconds = secondsList.get(mSecondsWheel.getCurrentItem()).replace("秒", "");
                mListener.onClick(selectYear,selectMonth,selectDay,selectHours,selectMinutes,selectSeconds);
            }
        }else if(v != sureBtn){
            dismiss();
        }
        // Runs for every click, so OK also closes the popup after the callback.
        dismiss();
    }

    /**
     * Sets the text size of the current selected text
     * @param curriteItemText current selection
     * @param adapter adapter
     */
    public void setTextViewSize(String curriteItemText, WheelAdapter adapter) {
        // Enlarges every item whose text equals the selection exactly and shrinks the others. If
        // nothing matches, all items get the small size.
        ArrayList<View> arrayList = adapter.getTestViews();
        int size = arrayList.size();
        String currentText;
        for (int i = 0; i < size; i++) {
            TextView textvew = (TextView) arrayList.get(i);
            currentText = textvew.getText().toString();
            if (curriteItemText.equals(currentText)) {
                textvew.setTextSize(maxTextSize);
            } else {
                textvew.setTextSize(minTextSize);
            }
        }
    }

    /**
     * Initializes the data
     */
    public void initData(){
        setDate(getYear(),getMonth(),getDay(),getHour(),getMinute());
    }

    /**
     *  Load the year
     */
    public void initYears() {
        // Builds eleven labels, from the year before the current one up to nine years ahead. With
        // current year Y, index 0 is Y-1 and index 1 is Y.
        for (int i = Integer.parseInt(getYear())-1; i < Integer.parseInt(getYear())+10; i++) {
            this.yearList.add(i + "年");
        }
    }

    /**
     * Initialize the month
     *
     */
    public void initMonths(int months) {
        // Clears first, so calling it again replaces the list instead of appending. Values below
        // 10 are zero-padded, for example "03月". A count of 0 or less leaves the list empty.
        this.monthsList.clear();
        for (int i = 1; i <= months; i++) {
            if(i<10){
                this.monthsList.add("0"+i + "月");
            }else{
                this.monthsList.add(i + "月");
            }
        }
    }

    /**
     * Initialize the number of days
     * @param days
     */
    public void initDays(int days) {
        // Same rules as initMonths: clears first and zero-pads values below 10, for example "09日".
        this.daysList.clear();
        for (int i = 1; i <= days; i++) {
            if(i < 10){
                this.daysList.add("0"+i + "日");
            }else{
                this.daysList.add(i + "日");
            }
        }
    }

    /**
     * initial hours
     */
    public void initTime(){
        // Appends without clearing, so it must run only once per instance or the wheels would show
        // duplicate entries.
        for (int i = 0;i < 24;i++){
            if(i < 10){
                this.hoursList.add("0" + String.valueOf(i) + "时");
            }else{
                this.hoursList.add(String.valueOf(i) + "时");
            }
        }
        for (int i = 0;i < 60;i++){
            if(i < 10){
                this.minutesList.add("0" + String.valueOf(i) + "分");
            }else{
                this.minutesList.add(String.valueOf(i) + "分");
            }
        }
        for (int i = 0;i < 60;i++){
            if(i < 10){
                this.secondsList.add("0" + String.valueOf(i) + "秒");
            }else{
                this.secondsList.add(String.valueOf(i) + "秒");
            }
        }
    }

    /**
     * Get the current year
     * @return Current year
     */
    public String getYear() {
        return "" + Calendar.getInstance().get(Calendar.YEAR);
    }

    /**
     * Gets the current month
     * @return current month
     */
    public String getMonth() {
        // Calendar.MONTH is zero-based, so 1 is added; January gives "1". The value is not padded.
        return "" + (Calendar.getInstance().get(Calendar.MONTH) + 1);
    }

    /**
     * Gets the current day
     * @return current day
     */
    public String getDay() {
        // The value is not padded; the fifth day gives "5".
        return "" + Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Gets the current hour
     * @return current hour
     */
    public String getHour() {
        return "" + Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
    }

    /**
     * Gets the current minute
     * @return current minute
     */
    public String getMinute() {
        return "" + Calendar.getInstance().get(Calendar.MINUTE);
    }

    /**
     * To set the date
     * @param year year
     * @param month month
     * @param day day
     * @param hours hours
     * @param minutes minutes
     */
    public void setDate(String year,String month,String day,String hours,String minutes){
        // Stores values with their unit suffix, for example "5月". Seconds are not set here.
        selectYear = year + "年";
        selectMonth = month + "月";
        selectDay = day + "日";
        selectHours = hours + "时";
        selectMinutes = minutes + "分";
        isSetData = true;
        this.month = "12";
        calDays(year,month);
    }

    /**
     * To set the year
     * @param targetYear target year
     * @return position
     */
    public int setYear(String targetYear){
        // Also resets month to "12" as a side effect. Index 1 is the current year's slot in
        // yearList, because that list starts one year earlier.
        int position = 0;
        month = "12";
        for (int i=Integer.parseInt(getYear())-1;i<Integer.parseInt(getYear())+10;i++) {
            if (i == Integer.parseInt(targetYear)) {
                return position;
            }
            position++;
        }
        return position;
    }

    /**
     * To set the month
     * @param targetMonth target month
     * @return position
     */
    public int setMonth(String targetMonth){
        // Returns the zero-based index of the month, m - 1. For "12" the loop ends without a match
        // and position is already 11, so December maps correctly too. It also runs calDays with
        // the current year as a side effect.
        int position = 0;
        calDays(getYear(),targetMonth);
        for (int i=1;i<12;i++) {
            if (Integer.parseInt(targetMonth) == i) {
                return position;
            }
            position++;
        }
        return position;
    }

    /**
     * To calculate the number of days
     * @param year year
     * @param month month
     */
    public void calDays(String year, String month){// To calculate the number of days
        // The result is derived from year once, before the month switch.
        boolean leapYear = (Integer.parseInt(year) % 4 == 0 && Integer.parseInt(year) % 100 != 0);// To determine if it is a leap year
        for(int i=1;i<=12;i++){
            // A month outside 1-12 matches no case and leaves day unchanged.
            switch(Integer.parseInt(month)){//Calculate the number of days in this month
                case 1:
                case 3:
                case 5:
                case 7:
                case 8:
                case 10:
                case 12:day ="31";
                    break;
                case 4:
                case 6:
                case 9:
                case 11:
                    day ="30";
                    break;
                case 2:
                    if(leapYear){
                        day ="29";
                    }
                    else{
                        day ="28";
                    }
                    break;
            }
        }
    }

    /**
     * 设置时间
     * @param time 时间
     */
    public void setTime(String time){
        // Expects fixed offsets: yyyy at 0-4, MM at 5-7, dd at 8-10, HH at 11-13, mm at 14-16,
        // with single separators between them. A string shorter than 16 characters throws
        // StringIndexOutOfBoundsException.
        if(time.length() == 16){  //如果只有时分
            time += ":00";        //添上秒数
        }
        String year = time.substring(0,4);
        String month = time.substring(5,7);
        String day = time.substring(8,10);
        String hours = time.substring(11,13);
        String minutes = time.substring(14,16);

        mYearWheel.setCurrentItem(setYear(year));
        mMonthWheel.setCurrentItem(setMonth(month));
        // Days are listed from "01", so day n sits at index n - 1.
        mDayWheel.setCurrentItem(Integer.parseInt(day)-1);
        mHoursWheel.setCurrentItem(Integer.parseInt(hours));
        mMinutesWheel.setCurrentItem(Integer.parseInt(minutes));
    }

    /**
     * 获取时间的回调接口（要实现的抽象方法）
     */
    public interface OnWheelListener{
        /**
         * All values arrive without their unit characters.
         */
        void onClick(String year, String month, String day, String hours, String minutes, String sconds);
    }
}
