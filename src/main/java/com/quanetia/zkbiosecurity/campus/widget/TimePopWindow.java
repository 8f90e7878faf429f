/*
 * Builds both wheels from zero-padded string lists, then positions them from the clock, so a
 * wheel's index equals the hour or minute it shows. setTime relies on that to select by number,
 * and onClick reads the texts back by index. setTime and setOnWheelListener act on a popup that is
 * already visible; Sure reports the two strings, and either button closes it.
 */
package com.quanetia.zkbiosecurity.campus.widget;

import android.app.Activity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quanetia.zkbiosecurity.campus.R;
import com.quanetia.zkbiosecurity.campus.widget.wheelview.WheelAdapter;
import com.quanetia.zkbiosecurity.campus.widget.wheelview.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Bottom-sheet time picker with hour (00-23) and minute (00-59) wheels. It shows itself as soon as it
 * is constructed, starting at the current time, and dims the host activity while it is open.
 */
public class TimePopWindow extends PopupWindow implements View.OnClickListener {
    private WheelView mHourWheel;
    private WheelView mMinuteWheel;
    private TextView sureBtn, cancelBtn;
    private List<String> hourList = new ArrayList<>();
    private List<String> minuteList = new ArrayList<>();
    private OnWheelListener mListener;

    public interface OnWheelListener {
        void onClick(String hour, String minute);
    }

    public TimePopWindow(final Activity context) {
        super(context);
        View view = View.inflate(context, R.layout.popup_time, null);
        mHourWheel = view.findViewById(R.id.pop_wheel_view_1);
        mMinuteWheel = view.findViewById(R.id.pop_wheel_view_2);
        sureBtn = view.findViewById(R.id.pop_sure_tv);
        cancelBtn = view.findViewById(R.id.pop_cancel_tv);
        // One loop fills both lists: every value goes to minutes, only 0 to 23 to hours; e.g. 7
        // becomes "07" in both.
        for (int i = 0; i < 60; i++) {
            String value = i < 10 ? "0" + i : "" + i;
            if (i < 24) {
                hourList.add(value);
            }
            minuteList.add(value);
        }
        mHourWheel.setVisibleItems(5);
        mHourWheel.setViewAdapter(new WheelAdapter(context, hourList, 0, 15, 15));
        mMinuteWheel.setVisibleItems(5);
        mMinuteWheel.setViewAdapter(new WheelAdapter(context, minuteList, 0, 15, 15));
        Calendar now = Calendar.getInstance();
        // HOUR_OF_DAY runs 0 to 23, so it is a valid index into hourList, as MINUTE is into
        // minuteList.
        mHourWheel.setCurrentItem(now.get(Calendar.HOUR_OF_DAY));
        mMinuteWheel.setCurrentItem(now.get(Calendar.MINUTE));

        WheelViewPopupWindow.showAtBottom(this, context, view);
        sureBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
    }

    public void setOnWheelListener(OnWheelListener mListener) {
        this.mListener = mListener;
    }

    /**
     * Preselects "H:m", "HH:mm" or "HH:mm:ss". Null, empty or unparseable input keeps the current
     * selection.
     */
    public void setTime(String time) {
        if (time == null) {
            return;
        }
        // Anything after the second colon is ignored; e.g. "9:05:30" splits into [9, 05, 30],
        // giving hour 9 and minute 5.
        String[] parts = time.trim().split(":");
        // A text without a colon, such as "930", stops here.
        if (parts.length < 2) {
            return;
        }
        try {
            int hour = Integer.parseInt(parts[0].trim());
            int minute = Integer.parseInt(parts[1].trim());
            // Out-of-range values such as 24:00 keep the current selection instead of reaching the
            // wheels.
            if (hour < 0 || hour > 23 || minute < 0 || minute > 59) {
                return;
            }
            mHourWheel.setCurrentItem(hour);
            mMinuteWheel.setCurrentItem(minute);
        } catch (NumberFormatException e) {
            // not a time: keep the selection
        }
    }

    @Override
    public void onClick(View view) {
        if (view == sureBtn && mListener != null) {
            // The values passed are the zero-padded strings, e.g. "08" and "05", not numbers.
            mListener.onClick(hourList.get(mHourWheel.getCurrentItem()),
                    minuteList.get(mMinuteWheel.getCurrentItem()));
        }
        // Every button dismisses; Cancel reports nothing.
        dismiss();
    }
}
