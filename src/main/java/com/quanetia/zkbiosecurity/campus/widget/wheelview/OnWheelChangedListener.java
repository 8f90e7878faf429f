package com.quanetia.zkbiosecurity.campus.widget.wheelview;

/**
 * Told whenever the centre (current) item of a wheel changes, while scrolling and on setCurrentItem.
 */
public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
