/*
 * Hides the soft keyboard through the window token of the given view. Any view in that window
 * works; it need not be the focused input.
 */
package com.quanetia.zkbiosecurity.campus.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 页面相关工具
 */
public class PageUtils {

    /**
     * 收起软键盘，view 为 null 时不做任何事。
     */
    public static void hideKeyboard(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
