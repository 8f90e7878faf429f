/*
 * Toast helpers that always build toasts from the application context, so callers need no Context.
 * The public isShow switch turns them all off: when false, nothing is created and null is
 * returned.
 */
package com.quanetia.zkbiosecurity.campus.util;

import android.widget.Toast;

import com.quanetia.zkbiosecurity.campus.base.BaseApplication;

public class ToastUtil {
    public static boolean isShow = true;
    private static String mLastMsg ;
    /**
     * Callers must handle a null return when isShow is false.
     */
    public static Toast showShort(CharSequence message) {
        Toast mToast = null;
        if (isShow) {
            mToast = Toast.makeText(BaseApplication.getInstance(), message, Toast.LENGTH_SHORT);
            mToast.show();
        }
        return mToast;
    }

    public static Toast showShort(int message) {
        Toast mToast = null;
        if (isShow) {
            mToast = Toast.makeText(BaseApplication.getInstance(), message, Toast.LENGTH_SHORT);
            mToast.show();
        }
        return mToast;
    }

    public static Toast showLong(CharSequence message) {
        Toast mToast = null;
        if (isShow) {
            mToast = Toast.makeText(BaseApplication.getInstance(), message, Toast.LENGTH_LONG);
            mToast.show();
        }
        return mToast;
    }

    public static Toast showLong(int message) {
        Toast mToast = null;
        if (isShow) {
            mToast = Toast.makeText(BaseApplication.getInstance(), message, Toast.LENGTH_LONG);
            mToast.show();
        }
        return mToast;
    }

    public static Toast show(CharSequence message, int duration) {
        Toast mToast = null;
        if (isShow) {
            // duration is passed through as given, for example Toast.LENGTH_SHORT or
            // Toast.LENGTH_LONG.
            mToast = Toast.makeText(BaseApplication.getInstance(), message, duration);
            mToast.show();
        }
        return mToast;
    }

    public static Toast show(int message, int duration) {
        Toast mToast = null;
        if (isShow) {
            // The int overload takes a string resource id, not a number to display.
            mToast = Toast.makeText(BaseApplication.getInstance(), message, duration);
            mToast.show();
        }
        return mToast;
    }
}
