/*
 * Three callbacks, one each for a left, a middle and a right click.
 */
package com.quanetia.zkbiosecurity.campus.listener;

public interface TitleBarListener {
    void onLeftClickListener();
    void onMiddleClickListener();
    void onRightClickListener();
}
