/*
 * Gives the status bar the app style colour from Lollipop on. From Marshmallow on, it also toggles
 * the dark-icon flag while keeping the other system UI flags. Any runtime error is logged, and the
 * window keeps whatever was already applied.
 */
package com.quanetia.zkbiosecurity.campus.util;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.quanetia.zkbiosecurity.campus.R;

/**
 * 状态栏颜色与图标深浅
 */
public class StatusBarUtil {

    /**
     * isLightMode 为 true 时状态栏图标为深色，false 时为浅色（白色）。状态栏底色取主题色。
     */
    public static void setStatusBarLightMode(Activity activity, boolean isLightMode) {
        try {
            Window window = activity.getWindow();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Translucent status must be cleared, or the colour set below has no effect.
                // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS lets the window paint the bar itself.
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(activity.getResources().getColor(R.color.app_style_color));
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                View decor = window.getDecorView();
                int flags = decor.getSystemUiVisibility();
                if (isLightMode) {
                    flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                } else {
                    flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                }
                decor.setSystemUiVisibility(flags);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }
}
