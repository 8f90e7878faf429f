package com.quanetia.zkbiosecurity.campus.widget.tablayout;

import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.tabs.TabLayout;

/**
 * Look of the tab screens' TabLayout.
 */
public class TabLayoutView {

    /**
     * Narrows the indicator to the tab text and puts a margin on both sides of each tab. Purely
     * cosmetic: it never throws.
     */
    public static void reflex(final TabLayout tabLayout) {
        if (tabLayout == null) {
            return;
        }
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                try {
                    tabLayout.setTabIndicatorFullWidth(false);
                    int margin = (int) (10 * tabLayout.getResources().getDisplayMetrics().density);
                    ViewGroup strip = (ViewGroup) tabLayout.getChildAt(0);
                    for (int i = 0; i < strip.getChildCount(); i++) {
                        View tab = strip.getChildAt(i);
                        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) tab.getLayoutParams();
                        params.leftMargin = margin;
                        params.rightMargin = margin;
                        tab.setLayoutParams(params);
                    }
                } catch (Exception e) {
                    // only looks: keep the default
                }
            }
        });
    }
}
