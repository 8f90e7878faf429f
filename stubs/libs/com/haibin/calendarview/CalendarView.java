// Stand-in for the CalendarView library (com.haibin.calendarview), the variant this app was written
// against: only the members this app calls. Draws a month grid in code, without resources.
package com.haibin.calendarview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

/**
 * Month view: a header with arrows, a weekday row (Sunday first) and a grid of 6 rows.
 * A tap on a day fires onCalendarSelect(day, true). Paging by arrow, swipe or the year dialog
 * moves the selection to day 1 (today in the current month) and fires only onMonthChange.
 * scrollToCalendar fires onMonthChange if the month changed, then onCalendarSelect(day, false).
 * A day the intercept listener intercepts is drawn grey and cannot be tapped: a tap on it fires
 * onCalendarInterceptClick(day, true) and keeps the selection.
 */
public class CalendarView extends LinearLayout {
    private static final int ACCENT = 0xFF3F8CFF;
    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};

    private OnCalendarSelectListener mSelectListener;
    private OnMonthChangeListener mMonthListener;
    private OnCalendarInterceptListener mInterceptListener;
    private final Map<String, Calendar> mSchemes = new HashMap<>();
    private int mShowYear, mShowMonth;
    private final Calendar mSelected = new Calendar();
    private TextView mTitle;
    private MonthGrid mGrid;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CalendarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        LinearLayout header = new LinearLayout(context);
        header.setGravity(Gravity.CENTER_VERTICAL);
        header.addView(arrow("<", -1), new LayoutParams(dp(48), dp(40)));
        mTitle = new TextView(context);
        mTitle.setGravity(Gravity.CENTER);
        mTitle.setTextColor(Color.DKGRAY);
        header.addView(mTitle, new LayoutParams(0, dp(40), 1));
        header.addView(arrow(">", 1), new LayoutParams(dp(48), dp(40)));
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        LinearLayout week = new LinearLayout(context);
        for (String w : WEEK) {
            TextView tv = new TextView(context);
            tv.setText(w);
            tv.setGravity(Gravity.CENTER);
            tv.setTextColor(Color.GRAY);
            week.addView(tv, new LayoutParams(0, dp(30), 1));
        }
        addView(week, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mGrid = new MonthGrid(context);
        addView(mGrid, new LayoutParams(LayoutParams.MATCH_PARENT, dp(48) * 6));
        mShowYear = getCurYear();
        mShowMonth = getCurMonth();
        select(mShowYear, mShowMonth, getCurDay());
        refresh();
    }

    private TextView arrow(String text, final int step) {
        TextView tv = new TextView(getContext());
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(ACCENT);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        tv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                page(step);
            }
        });
        return tv;
    }

    private int dp(float v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    private static java.util.Calendar today() {
        return java.util.Calendar.getInstance();
    }

    public int getCurYear() {
        return today().get(java.util.Calendar.YEAR);
    }

    public int getCurMonth() {
        return today().get(java.util.Calendar.MONTH) + 1;
    }

    public int getCurDay() {
        return today().get(java.util.Calendar.DAY_OF_MONTH);
    }

    /** Today's weekday, 1..7 = Monday..Sunday. */
    public int getCurWeek() {
        return (today().get(java.util.Calendar.DAY_OF_WEEK) + 5) % 7 + 1;
    }

    /** The grid always has 6 rows. */
    public void setFixMode() {
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        mSelectListener = listener;
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        mMonthListener = listener;
    }

    public void setOnCalendarInterceptListener(OnCalendarInterceptListener listener) {
        mInterceptListener = listener;
        mGrid.invalidate();
    }

    /** Replaces all marks; keys are Calendar.toString(). */
    public void setSchemeDate(Map<String, Calendar> schemes) {
        mSchemes.clear();
        if (schemes != null) {
            mSchemes.putAll(schemes);
        }
        mGrid.invalidate();
    }

    public void scrollToCalendar(int year, int month, int day) {
        boolean changed = year != mShowYear || month != mShowMonth;
        mShowYear = year;
        mShowMonth = month;
        select(year, month, Math.min(Math.max(day, 1), daysIn(year, month)));
        refresh();
        if (changed && mMonthListener != null) {
            mMonthListener.onMonthChange(year, month, mSelected.getDay());
        }
        if (mSelectListener != null) {
            mSelectListener.onCalendarSelect(copySelected(), false);
        }
    }

    /** A year and month chooser; picking another month pages there. */
    public void showYearSelectLayout(int year) {
        // Unlike the library, which opens its own year panel inside the calendar view, this stub
        // shows a separate dialog with year and month pickers limited to 1900..2100 and clamps the
        // given year into that range.
        LinearLayout box = new LinearLayout(getContext());
        box.setGravity(Gravity.CENTER);
        final NumberPicker years = new NumberPicker(getContext());
        years.setMinValue(1900);
        years.setMaxValue(2100);
        years.setValue(Math.min(Math.max(year, 1900), 2100));
        final NumberPicker months = new NumberPicker(getContext());
        months.setMinValue(1);
        months.setMaxValue(12);
        months.setValue(mShowMonth);
        box.addView(years);
        box.addView(months);
        new AlertDialog.Builder(getContext())
                .setTitle("选择年月")
                .setView(box)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        pageTo(years.getValue(), months.getValue());
                    }
                })
                .show();
    }

    private void page(int step) {
        int index = mShowYear * 12 + mShowMonth - 1 + step;
        pageTo(index / 12, index % 12 + 1);
    }

    private void pageTo(int year, int month) {
        if (year == mShowYear && month == mShowMonth) {
            return;
        }
        mShowYear = year;
        mShowMonth = month;
        int day = year == getCurYear() && month == getCurMonth() ? getCurDay() : 1;
        select(year, month, day);
        refresh();
        if (mMonthListener != null) {
            mMonthListener.onMonthChange(year, month, day);
        }
    }

    private void select(int year, int month, int day) {
        mSelected.setYear(year);
        mSelected.setMonth(month);
        mSelected.setDay(day);
    }

    private Calendar copySelected() {
        return day(mSelected.getYear(), mSelected.getMonth(), mSelected.getDay());
    }

    private static Calendar day(int year, int month, int day) {
        Calendar c = new Calendar();
        c.setYear(year);
        c.setMonth(month);
        c.setDay(day);
        return c;
    }

    private boolean intercepted(int day) {
        return mInterceptListener != null && mInterceptListener.onCalendarIntercept(day(mShowYear, mShowMonth, day));
    }

    private void refresh() {
        mTitle.setText(mShowYear + "年" + mShowMonth + "月");
        mGrid.invalidate();
    }

    private static int daysIn(int year, int month) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        return c.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
    }

    /** Column (0 = Sunday) of day 1 of the shown month. */
    private int firstColumn() {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(mShowYear, mShowMonth - 1, 1);
        return c.get(java.util.Calendar.DAY_OF_WEEK) - 1;
    }

    /** The 6 x 7 day cells; taps select, horizontal swipes page. */
    private class MonthGrid extends View {
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final GestureDetector mDetector;

        MonthGrid(Context context) {
            super(context);
            mPaint.setTextAlign(Paint.Align.CENTER);
            mDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onDown(MotionEvent e) {
                    return true;
                }

                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    tap(e.getX(), e.getY());
                    return true;
                }

                @Override
                public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                    if (e1 == null || Math.abs(vx) <= Math.abs(vy)) {
                        return false;
                    }
                    float dx = e2.getX() - e1.getX();
                    if (Math.abs(dx) > dp(40)) {
                        page(dx < 0 ? 1 : -1);
                    }
                    return true;
                }
            });
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            return mDetector.onTouchEvent(event) || super.onTouchEvent(event);
        }

        private void tap(float x, float y) {
            if (getWidth() == 0 || getHeight() == 0) {
                return;
            }
            int col = (int) (x * 7 / getWidth());
            int row = (int) (y * 6 / getHeight());
            int day = row * 7 + col - firstColumn() + 1;
            // Cells before day 1 and after the last day stay empty and taps on them are ignored,
            // unlike the library, which fills those cells with days of the neighbouring months.
            if (col < 0 || col > 6 || row < 0 || row > 5 || day < 1 || day > daysIn(mShowYear, mShowMonth)) {
                return;
            }
            if (intercepted(day)) {
                mInterceptListener.onCalendarInterceptClick(day(mShowYear, mShowMonth, day), true);
                return;
            }
            select(mShowYear, mShowMonth, day);
            invalidate();
            if (mSelectListener != null) {
                mSelectListener.onCalendarSelect(copySelected(), true);
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float cw = getWidth() / 7f;
            float ch = getHeight() / 6f;
            int first = firstColumn();
            int days = daysIn(mShowYear, mShowMonth);
            boolean thisMonth = mShowYear == getCurYear() && mShowMonth == getCurMonth();
            int today = getCurDay();
            float r = Math.min(cw, ch) * 0.4f;
            for (int day = 1; day <= days; day++) {
                int i = first + day - 1;
                float cx = (i % 7 + 0.5f) * cw;
                float cy = (i / 7 + 0.5f) * ch;
                boolean selected = mSelected.getYear() == mShowYear && mSelected.getMonth() == mShowMonth
                        && mSelected.getDay() == day;
                if (selected) {
                    mPaint.setColor(ACCENT);
                    canvas.drawCircle(cx, cy, r, mPaint);
                }
                Calendar mark = mSchemes.get(Calendar.key(mShowYear, mShowMonth, day));
                if (mark != null) {
                    drawMark(canvas, mark, cx, cy, r);
                }
                mPaint.setTextSize(r * 0.8f);
                mPaint.setColor(selected ? Color.WHITE : intercepted(day) ? Color.LTGRAY
                        : thisMonth && day == today ? ACCENT : Color.DKGRAY);
                canvas.drawText(String.valueOf(day), cx, cy - (mPaint.ascent() + mPaint.descent()) / 2, mPaint);
            }
        }

        /** A mark with text is a small badge at the top right; without text, a dot under the day. */
        private void drawMark(Canvas canvas, Calendar mark, float cx, float cy, float r) {
            int color = mark.getSchemeColor();
            // A white or transparent colour would not show on the white grid.
            if (color == Color.WHITE || Color.alpha(color) == 0) {
                color = ACCENT;
            }
            mPaint.setColor(color);
            String text = mark.getScheme();
            if (text == null || text.isEmpty()) {
                canvas.drawCircle(cx, cy + r * 0.75f, r * 0.12f, mPaint);
                return;
            }
            float bx = cx + r * 0.75f;
            float by = cy - r * 0.75f;
            canvas.drawCircle(bx, by, r * 0.4f, mPaint);
            mPaint.setColor(Color.WHITE);
            mPaint.setTextSize(r * 0.5f);
            canvas.drawText(text, bx, by - (mPaint.ascent() + mPaint.descent()) / 2, mPaint);
        }
    }

    public interface OnCalendarSelectListener {
        /**
         * Never called by this stub, which has no date range; the library calls it when a day
         * outside its set range is chosen.
         */
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month, int day);
    }

    public interface OnCalendarInterceptListener {
        boolean onCalendarIntercept(Calendar calendar);

        void onCalendarInterceptClick(Calendar calendar, boolean isClick);
    }
}
