/*
 * Reads the display height from the system resources, so no Context is needed.
 */
package com.quanetia.zkbiosecurity.campus.util;

import android.content.res.Resources;

/**
 * 屏幕尺寸
 */
public class ScreenUtil {

    /**
     * 屏幕高度（像素）
     */
    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }
}
