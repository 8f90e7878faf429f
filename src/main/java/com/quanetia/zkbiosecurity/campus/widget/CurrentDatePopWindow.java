package com.quanetia.zkbiosecurity.campus.widget;

import android.app.Activity;

/**
 * The year/month/day picker of DatePopWindow, starting at today; it shows itself on construction and
 * reports through DatePopWindow.OnWheelListener.
 */
public class CurrentDatePopWindow extends DatePopWindow {

    public CurrentDatePopWindow(Activity context) {
        super(context);
    }
}
