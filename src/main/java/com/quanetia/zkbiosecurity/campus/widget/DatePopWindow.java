/*
 * Shows a bottom popup with year, month and day wheels as soon as it is constructed, dims the host
 * activity until dismissed, and passes the chosen date to an OnWheelListener when confirm is
 * tapped. The constructor seeds the choice with today's date, builds the three text lists, wraps
 * each in a WheelAdapter and then attaches listeners that rebuild the lower lists as the upper
 * wheels move. The month and day fields are shared scratch values: calDays writes the length of a
 * month into day, and each initDays call reads whatever the last calDays call left there.
 */
package com.quanetia.zkbiosecurity.campus.widget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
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

public class DatePopWindow extends PopupWindow implements View.OnClickListener {
    private WheelView mYearWheel;
    private WheelView mMonthWheel;
    private WheelView mDayWheel;
    private List<String> yearList = new ArrayList<>();
    private List<String> monthsList = new ArrayList<>();
    private List<String> daysList = new ArrayList<>();
    private OnWheelListener mListener;
    private TextView sureBtn, cancelBtn;
    /**
     * Point sizes for the item that matches the current text and for every other item;
     * setTextViewSize applies them and each WheelAdapter is built with them.
     */
    private int maxTextSize = 14, minTextSize = 12;
    /**
     * These start as unsuffixed numbers from Calendar, e.g. "6" for the month, and become wheel
     * texts such as "06月" once a wheel reports a change, so the listener may receive either "6" or
     * "06".
     */
    private String selectYear, selectMonth, selectDay;
    /**
     * month bounds the month list and the setMonth loop; day carries the days-in-month result of
     * calDays into initDays.
     */
    private String month, day;
    /**
     * Still false when the constructor checks it, because only setDate sets it, so initData always
     * runs during construction.
     */
    private boolean isSetData=false;
    private WheelAdapter mYearAdapter, mMonthAdapter, mDayAdapter;

    public interface OnWheelListener {
         void onClick(String year, String month, String day);
    }

    /**
     * The window is shown inside the constructor, so callers attach the result listener afterwards
     * with setOnWheelListener.
     */
    public DatePopWindow(Activity context) {
        super(context);
        View view = View.inflate(context, R.layout.popup_data, null);
        mYearWheel = view.findViewById(R.id.pop_wheel_view_1);
        mMonthWheel = view.findViewById(R.id.pop_wheel_view_2);
        mDayWheel = view.findViewById(R.id.pop_wheel_view_3);
        sureBtn=view.findViewById(R.id.pop_sure_tv);
        cancelBtn=view.findViewById(R.id.pop_cancel_tv);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        // Semi-transparent black ARGB backdrop behind the popup content.
        setBackgroundDrawable(new ColorDrawable(0xb0000000));
        setAnimationStyle(R.style.popup_window_bottom);
        showAtLocation(context.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        // A one-element array lets the anonymous dismiss listener reassign the reference. The host
        // window is dimmed to 70% opacity while the popup is open and returned to full opacity on
        // dismiss.
        final WindowManager.LayoutParams[] params = {context.getWindow().getAttributes()};
        params[0].alpha = 0.7f;
        context.getWindow().setAttributes(params[0]);
        setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                params[0] = context.getWindow().getAttributes();
                params[0].alpha = 1f;
                context.getWindow().setAttributes(params[0]);
            }
        });
        sureBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
        if(!isSetData){
            initData();
        }
        // Years run from the current year minus one through the current year plus nine, eleven
        // entries, so setYear(getYear()) puts the wheel on index 1.
        initYears();
        //为年份滚轮对象设置适配器
        mYearAdapter = new WheelAdapter(context, yearList, 1, maxTextSize, minTextSize);
        mYearWheel.setVisibleItems(5);
        mYearWheel.setViewAdapter(mYearAdapter);
        mYearWheel.setCurrentItem(setYear(getYear()));
        // month is "12" here because setDate set it, so the list holds "01月" through "12月".
        initMonths(Integer.parseInt(month));
        //为月份滚轮对象设置适配器
        mMonthAdapter = new WheelAdapter(context, monthsList, setMonth(getMonth()), maxTextSize, minTextSize);
        mMonthWheel.setVisibleItems(5);
        mMonthWheel.setViewAdapter(mMonthAdapter);
        mMonthWheel.setCurrentItem(setMonth(getMonth()));
        // Builds "01日" up to the last day of the current month; the wheel starts on today minus
        // one, e.g. the 15th gives index 14.
        initDays(Integer.parseInt(day));
        //为天数滚轮对象设置适配器
        mDayAdapter = new WheelAdapter(context, daysList, Integer.parseInt(getDay()) - 1, maxTextSize, minTextSize);
        mDayWheel.setVisibleItems(5);
        mDayWheel.setViewAdapter(mDayAdapter);
        mDayWheel.setCurrentItem(Integer.parseInt(getDay()) - 1);

        //年份滚轮选中项改变的监听
        mYearWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Item texts carry the suffix, e.g. "<year>年", so the substring(0,4) below relies
                // on a four-digit year.
                String value = (String) mYearAdapter.getItemText(wheel.getCurrentItem());
                selectYear = value;
                setTextViewSize(value, mYearAdapter);
                setYear(getYear());
//                初始化月份下的滚轮
                initMonths(Integer.parseInt(month));
                mMonthAdapter = new WheelAdapter(context, monthsList, 0, maxTextSize, minTextSize);
                mMonthWheel.setVisibleItems(5);
                mMonthWheel.setViewAdapter(mMonthAdapter);
                mMonthWheel.setCurrentItem(0);
//                计算该滚轮下的天数
                calDays(selectYear.substring(0,4),month);
            }
        });

        //年滚轮滚动结束监听
        mYearWheel.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {

            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                String value = (String) mYearAdapter.getItemText(wheel.getCurrentItem());
                setTextViewSize(value, mYearAdapter);
            }
        });
        
        //月份滚轮选中项改变的监听
        mMonthWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // For example, "02月" gives substring "02", calDays sets day to 28 or 29 for the
                // selected year, and the day list is rebuilt with that many entries and reset to
                // its first item.
                String value = (String) mMonthAdapter.getItemText(wheel.getCurrentItem());
                selectMonth = value;
                setTextViewSize(value, mMonthAdapter);
                // calDays sets day to the length of this month in the selected year, which
                // initDays uses on the next line.
                calDays(selectYear.substring(0,4),selectMonth.substring(0,2));
                initDays(Integer.parseInt(day));
                mDayAdapter = new WheelAdapter(context, daysList, 0, maxTextSize, minTextSize);
                mDayWheel.setVisibleItems(5);
                mDayWheel.setViewAdapter(mDayAdapter);
                mDayWheel.setCurrentItem(0);
                //                计算该滚轮下的天数
                calDays(selectYear.substring(0,4),selectMonth.substring(0,2));
            }
        });

        //月滚轮滚动结束监听
        mMonthWheel.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {

            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                String value = (String) mMonthAdapter.getItemText(wheel.getCurrentItem());
                setTextViewSize(value, mMonthAdapter);
            }
        });
        
        //日滚轮选中项改变的监听
        mDayWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheelView, int number, int i1) {
                String selectedDay = (String) mDayAdapter.getItemText(wheelView.getCurrentItem());
                setTextViewSize(selectedDay, mDayAdapter);
                // selectDay changes only when the day wheel reports a change; rebuilding the day
                // list does not touch it by itself.
                selectDay = selectedDay;
            }
        });

        //日滚轮滚动结束监听
        mDayWheel.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                String value = (String) mDayAdapter.getItemText(wheel.getCurrentItem());
                setTextViewSize(value, mDayAdapter);
            }
        });
    }

    public void setOnWheelListener(OnWheelListener mListener) {
        this.mListener = mListener;
    }

    @Override
    public void onClick(View view) { //点击事件重写
        if (view == sureBtn){ //点击确定
            if (mListener != null) {
                mListener.onClick(selectYear.replace("年",""),
                        selectMonth.replace("月",""), selectDay.replace("日",""));
                Log.d("cy",selectYear+selectMonth+selectDay);
            }
        }else if (view != cancelBtn){
            dismiss();
        }
        dismiss();
    }

    /**
     * 当选中的条目改变时，重新设置显示文字的大小
     *
     * @param curriteItemText 当前条目的文本内容
     * @param adapter         对应的滚轮适配器
     */
    public void setTextViewSize(String curriteItemText, WheelAdapter adapter) {
        // Views whose text equals the current text get maxTextSize and all others get minTextSize.
        // Matching is by text, and only the views the adapter returns from getTestViews are
        // resized.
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
    
//    初始化当前系统时间日期
    public void initData() {
        // Seeds the selection with today's date; setDate also sets month to "12" and day to the
        // length of the current month.
        setDate(getYear(), getMonth(), getDay());
    }

//    年份集合
    public void initYears() {
        // Entries are appended without clearing yearList, so each call adds another eleven.
        for (int i = Integer.parseInt(getYear())-1; i < Integer.parseInt(getYear()) + 10; i++) {
            yearList.add(i+"年");
        }
    }

//    月份集合
    public void initMonths(int maxMonth) {
        // Cleared first so that a rebuild replaces the old entries. Months below 10 get a leading
        // zero, e.g. 3 becomes "03月".
        monthsList.clear();
        for (int i = 1; i <= maxMonth; i++) {
            if (i<10){
                monthsList.add("0"+i+"月");
            } else {
                monthsList.add(i+"月");
            }

        }
    }

//    天数集合
    public void initDays(int maxDay) {
        // Same pattern as initMonths; a maxDay of 0 or less leaves the list empty.
        daysList.clear();
        for (int i = 1; i <= maxDay; i++) {
            if (i<10){
                daysList.add("0"+i+"日");
            } else {
                daysList.add(i+"日");
            }
        }
    }

//    获取当前年份
    public String getYear() {
        int year = Calendar.getInstance().get(Calendar.YEAR);
        return "" + year;
    }

//    获取当前月份
    public String getMonth() {
        // Calendar.MONTH counts from 0, hence the +1. Results carry no leading zero, e.g. March
        // gives "3".
        int month = Calendar.getInstance().get(Calendar.MONTH) + 1;
        return ""+month;
    }

//    获取当前天数
    public String getDay() {
        int day = Calendar.getInstance().get(Calendar.DATE);
        return ""+day;
    }

    /**
     * 设置滚轮的初始位置
     *
     * @param year  String
     * @param month 范围在01-12，String
     * @param day   范围在01-31或者01-30或者01-29或者01-28，String
     */
    public void setDate(String year, String month, String day) {
        // Stores the texts as given, without wheel suffixes, then calls calDays so that day
        // becomes that month's length. The wheels themselves are not moved here.
        this.selectYear = year;
        this.selectMonth = month;
        this.selectDay = day;
        isSetData=true;
        this.month="12";
        calDays(selectYear,selectMonth);
    }

    /**
     * 设置年份滚轮的位置
     *
     * @param selectYear 年份String
     * @return 年份在滚轮上的位置
     */
    public int setYear(String selectYear) {
        // Matches by containment, so "<year>" finds "<year>年". Returns 0 when no entry contains
        // the text, and changes no state.
        for (int i = 0; i < yearList.size(); i++) {
            if (yearList.get(i).contains(selectYear)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * 设置月份滚轮的位置
     *
     * @param selectMonth 月份String，范围01-12，example:"06"
     * @return 月份在滚轮上的位置
     */
    public int setMonth(String selectMonth) {
        // calDays here overwrites day with that month's length in the current year, which callers
        // see. With month at "12" the loop checks 1 to 11 and returns i-1 on a match, e.g. "06"
        // gives 5, while "12" falls through and returns 11.
        calDays(getYear(),selectMonth);
        int m = 0;

        for (int i = 1; i < Integer.parseInt(month); i++) {
            if (Integer.parseInt(selectMonth) == i) {
                return m;
            }
            m++;
        }
        return m;
    }


    /**
     * 根据年份和月份计算当月有多少天
     *
     * @param year  年份，范围0000-9999，example:"2016"
     * @param month 月份，范围01-12
     */
    public void calDays(String year, final String month) {
        // February gets 29 when the year divides by 4 and not by 100 and 28 otherwise, e.g. 1900
        // gives 28. A month outside 1–12 leaves day unchanged, and non-numeric text throws
        // NumberFormatException from parseInt.
        boolean leayyear = Integer.parseInt(year) % 4 == 0
                && Integer.parseInt(year) % 100 != 0;
        for (int i = 1; i <= 12; i++) {
            switch (Integer.parseInt(month)) {
                case 1:
                case 3:
                case 5:
                case 7:
                case 8:
                case 10:
                case 12:
                    this.day = "31";
                    break;
                case 2:
                    if (leayyear) {
                        this.day = "29";
                    } else {
                        this.day = "28";
                    }
                    break;
                case 4:
                case 6:
                case 9:
                case 11:
                    this.day = "30";
                    break;
            }
        }
    }

    /**
     *使日期显示在滚轮上
     **/
    public void setTime(String date){
        // Expects a "yyyy-MM-dd..." string; the appended ":00" does not affect the offsets read
        // below. Only wheel positions change: the month and day lists are not rebuilt, and the
        // calDays call inside setMonth overwrites day for the current year.
        if (date.length() == 16) {
            date = date + ":00";
        }
        String selectYear = date.substring(0, 4) ;
        String selectMonth = date.substring(5, 7) ;
        String selectDayOfMonth = date.substring(8, 10) ;
        mYearWheel.setCurrentItem(setYear(selectYear));
        mMonthWheel.setCurrentItem(setMonth(selectMonth));
        // The day index is the day number minus one, e.g. "09" gives 8.
        mDayWheel.setCurrentItem(Integer.parseInt(selectDayOfMonth)- 1);

    }
}
