package com.quanetia.zkbiosecurity.campus.widget.wheelview;

/**
 * Told when a touch scroll of a wheel starts and when the wheel has snapped to rest.
 */
public interface OnWheelScrollListener {
    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}
