/*
 * Shows a bottom-anchored year-and-month picker as soon as it is constructed, and dims the host
 * Activity until it is dismissed. The constructor fills two wheels: the year wheel from initYears
 * (last year through nine years ahead) and the month wheel from initMonths, whose limit is held in
 * the month field that setYear and setMonth(year, month) set to "12". Wheel listeners copy the
 * shown text into selectYear and selectMonth and enlarge the chosen item. The confirm button hands
 * those strings, with their 年 and 月 suffixes stripped, to the OnWheelListener. setTime moves both
 * wheels to the positions computed by setYear and setMonth(String).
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
import com.quanetia.zkbiosecurity.campus.util.StringUtils;
import com.quanetia.zkbiosecurity.campus.widget.wheelview.OnWheelChangedListener;
import com.quanetia.zkbiosecurity.campus.widget.wheelview.OnWheelScrollListener;
import com.quanetia.zkbiosecurity.campus.widget.wheelview.WheelAdapter;
import com.quanetia.zkbiosecurity.campus.widget.wheelview.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 *
 * <div>1、日期选取弹框</div>
 * <div>2、设置回调显示时间 setMonth(年, 月)</div>
 * <div>3、设置年份下拉加载数量方法，根据需求修改 MonthPopWindow initYears()</div>
 *
 */
public class MonthPopWindow extends PopupWindow implements View.OnClickListener{

    private WheelView mYearWheel;
    private WheelView mMonthWheel;

    /**
     * Year texts ending in 年, appended once by initYears and never cleared.
     */
    private List<String> yearList = new ArrayList<>();
    /**
     * Zero-padded month texts ending in 月, rebuilt by initMonths on each year change.
     */
    private List<String> monthsList = new ArrayList<>();

    private WheelAdapter mYearAdapter;
    private WheelAdapter mMonthAdapter;

    /**
     * Text sizes for the chosen item and for the others, passed to both adapters and applied by
     * setTextViewSize.
     */
    private int maxTextSize = 14;
    private int minTextSize = 12;

    /**
     * Hold the current choice. initData stores bare values, such as the year and a padded "03",
     * while wheel changes store the full item text, such as "05月", so onClick strips the suffixes.
     */
    private String selectYear;
    private String selectMonth;

    /**
     * Upper bound for the month wheel, parsed by initMonths; it stays null until initData or
     * setYear sets it to "12".
     */
    private String month;//月份限制

    //确定
    private TextView sureBtn;
    private TextView cancelBtn;

    /**
     * Receives the confirmed year and month; while it is null, confirm only dismisses.
     */
    private OnWheelListener mListener;

    public void setOnWheelListener(OnWheelListener mListener) {
        this.mListener = mListener;
    }

    /**
     * 月份选取弹框
     * @param context 需要从父Activity传入
     */
    public MonthPopWindow(final Activity context) {
        super(context);

        View mMenuView = View.inflate(context, R.layout.popup_month, null);

        mYearWheel = (WheelView) mMenuView.findViewById(R.id.pop_wheel_view_1);
        mMonthWheel = (WheelView) mMenuView.findViewById(R.id.pop_wheel_view_2);

        sureBtn = (TextView) mMenuView.findViewById(R.id.pop_sure_tv);
        cancelBtn = (TextView) mMenuView.findViewById(R.id.pop_cancel_tv);

        setContentView(mMenuView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable so the popup takes key input, letting the back key close it.
        setFocusable(true);
        // 设置PopupWindow弹出窗体的背景
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        setBackgroundDrawable(dw);
        setAnimationStyle(R.style.popup_window_bottom);

        // The window is shown here, before the wheels get any data, so callers receive an already
        // visible popup.
        showAtLocation(mMenuView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

        // A one-element array so the anonymous dismiss listener can reassign the params it
        // restores.
        final WindowManager.LayoutParams[] params = {context.getWindow().getAttributes()};
        // 设置背景灰色半透明
        params[0].alpha = 0.7f;
        context.getWindow().setAttributes(params[0]);

        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // 恢复背景为不透明
                params[0] = context.getWindow().getAttributes();
                params[0].alpha = 1f;
                context.getWindow().setAttributes(params[0]);
            }
        });

        sureBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
        //外部已设置时间后，不进行初始化
        if (!isSetData){
            // Field initializers run before this body, so isSetData is false here and initData
            // runs, selecting the current year and month and setting month to "12".
            initData();
        }
        // initYears appends without clearing; it runs once here, giving eleven entries.
        initYears();
        mYearAdapter = new WheelAdapter(context,yearList,1,maxTextSize,minTextSize);
        mYearWheel.setVisibleItems(5);
        mYearWheel.setViewAdapter(mYearAdapter);
        // setYear turns the current year into its list position, which is 1 because the list
        // starts at last year.
        mYearWheel.setCurrentItem(setYear(getYear()));

        // Integer.parseInt needs month to be set; initData and setYear above both set it to "12",
        // so twelve entries are built.
        initMonths(Integer.parseInt(month));
        // setMonth(getMonth()) gives the zero-based position of the current month, e.g. month 3
        // gives 2.
        mMonthAdapter = new WheelAdapter(context,monthsList,setMonth(getMonth()),maxTextSize,minTextSize);
        mMonthWheel.setVisibleItems(5);
        mMonthWheel.setViewAdapter(mMonthAdapter);
        mMonthWheel.setCurrentItem(setMonth(getMonth()));

        //年份选择滚动监听
        mYearWheel.addChangingListener(new OnWheelChangedListener() {

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // The adapter's text at the new position, ending in 年, becomes selectYear.
                String currentText = (String)mYearAdapter.getItemText(wheel.getCurrentItem());
                selectYear = currentText;
                setTextViewSize(currentText,mYearAdapter);

                // Called for its side effect of resetting the month limit to "12" before the
                // months are rebuilt.
                setYear(getYear());
                initMonths(Integer.parseInt(month));
                // A fresh adapter is built over the rebuilt list, and the month wheel returns to
                // its first item, "01月".
                mMonthAdapter = new WheelAdapter(context, monthsList, 0, maxTextSize, minTextSize);
                mMonthWheel.setVisibleItems(5);
                mMonthWheel.setViewAdapter(mMonthAdapter);
                mMonthWheel.setCurrentItem(0);
            }
        });

        mYearWheel.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                // Sizes are applied again when scrolling stops, using the item the wheel settled
                // on.
                String currentText = (String)mYearAdapter.getItemText(wheel.getCurrentItem());
                setTextViewSize(currentText,mYearAdapter);
            }
        });

        //月份选择点击监听
        mMonthWheel.addChangingListener(new OnWheelChangedListener() {

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                String currentText = (String)mMonthAdapter.getItemText(wheel.getCurrentItem());
                selectMonth = currentText;
                setTextViewSize(currentText,mMonthAdapter);

                // The first two characters are the zero-padded number, e.g. "05月" gives "05".
                setMonth(currentText.substring(0,2));
            }
        });

        mMonthWheel.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                String currentText = (String)mMonthAdapter.getItemText(wheel.getCurrentItem());
                setTextViewSize(currentText,mMonthAdapter);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Confirm reports the choice with 年 and 月 removed, e.g. "05月" becomes "05"; a selectYear
        // set by initData has no suffix and passes through unchanged.
        if (v == sureBtn){
            if (mListener != null){
                mListener.onClick(selectYear.replace("年", ""),selectMonth.replace("月", ""));
                Log.d("cy",selectYear +selectMonth);
            }
        }else if (v != cancelBtn){
            dismiss();
        }

        // Every path reaches this dismiss, so confirm, cancel and any other click close the window
        // and restore the Activity's alpha.
        dismiss();
    }

    /**
     * 设置字体大小
     */
    public void setTextViewSize(String currentItemText, WheelAdapter adapter) {
        // Compares each adapter view's text with the chosen text. A match gets maxTextSize and
        // every other view gets minTextSize, so duplicate texts would all be enlarged.
        ArrayList<View> arrayList = adapter.getTestViews();
        int size = arrayList.size();
        String currentText;
        for (int i = 0; i < size; i++) {
            TextView textvew = (TextView) arrayList.get(i);
            currentText = textvew.getText().toString();
            if (currentItemText.equals(currentText)) {
                textvew.setTextSize(maxTextSize);
            } else {
                textvew.setTextSize(minTextSize);
            }
        }
    }

    public void initData(){
        setMonth(getYear(),getMonth());
    }

    /**
     * 初始化年
     */
    public void initYears(){
        //年份范围：currentYear-1 ~ currentYear+9
        int currentYear = Integer.parseInt(getYear());
        // Eleven years, from last year to nine ahead, each text suffixed with 年.
        for (int i = currentYear - 1; i < currentYear + 10; i++) {
            yearList.add(i + "年");
        }
    }

    /**
     * 初始化月
     */
    public void initMonths(int months){
        // Clearing first lets the year listener call this repeatedly; a count of zero or less
        // leaves the list empty.
        monthsList.clear();
        //月份数量由参数决定
        for (int i = 1;i<=months;i++){
            // Single digits get a leading zero, e.g. 3 becomes "03月", so the first two characters
            // hold the number for months 1 to 99.
            if (i < 10){
                monthsList.add("0" + i + "月");
            }else {
                monthsList.add(i + "月");
            }
        }
    }

    public String getYear(){
        return Calendar.getInstance().get(Calendar.YEAR) + "";
    }

    public String getMonth(){
        // Calendar.MONTH counts from 0, hence the +1; the result is unpadded, e.g. "3".
        return (Calendar.getInstance().get(Calendar.MONTH) + 1) + "";
    }

    public void setMonth(String year,String month){
        selectYear = year;
        selectMonth = month;
        // A one-character month gains a leading zero, e.g. "3" becomes "03"; longer values are
        // stored as given.
        if(!StringUtils.checkNull(month) && month.length()<2){
            selectMonth = "0"+month;
        }
        isSetData = true;
        this.month = "12";
    }

    private boolean isSetData = false;

    /**
     * 设置选中的年的位置
     */
    public int setYear(String year){
        // Returns the position of year in the list built by initYears; a year outside that range
        // returns 11, one past the last index. It also resets the month limit to "12".
        int index = 0;
        month = "12";
        // The index counts from last year, the first yearList entry. The loop covers the same
        // range as initYears, so each listed year maps to its position in yearList.
        for (int i = Integer.parseInt(getYear()) -1;i<Integer.parseInt(getYear()) + 10; i++){
            if (i == Integer.parseInt(year)){
                return index;
            }
            index += 1;
        }

        return index;
    }

    /**
     * 设置选中的月的位置
     */
    public int setMonth(String month){
        int index = 0;
        // Scans 1 to limit−1 and returns i−1 on a match, e.g. "03" returns 2. Month 12 ends the
        // loop with index 11, which is also its position, and any value not found likewise returns
        // limit−1.
        for (int i = 1;i<Integer.parseInt(this.month);i++){
            if (Integer.parseInt(month) == i){
                return index;
            }
            index += 1;
        }

        return index;
    }

    public void setTime(String time){
        // A 16-character time such as "yyyy-MM-dd HH:mm" gets seconds appended; only the year in
        // characters 0–3 and the month in characters 5–6 are read.
        if(time.length()==16){
            time=time+":00";
        }

        String year = time.substring(0,4);
        String month = time.substring(5,7);
        mYearWheel.setCurrentItem(setYear(year));
        mMonthWheel.setCurrentItem(setMonth(month));
    }

    /**
     * 选择日期
     * 1、根据年份改变日期范围/2、点击确定监听选择的日期
     */
    public interface OnWheelListener{
        /**
         * Receives year and month strings without their 年 and 月 suffixes.
         */
        void onClick(String year,String month);
    }
}
