/*
 * Applies its default look in the constructor only where the layout did not set it, by reading the
 * raw XML attributes in the android namespace for background and textColor; a button made in code,
 * where attrs is null, gets both defaults. Opacity follows the enabled state, set once at
 * construction and again on each setEnabled call.
 */
package com.quanetia.zkbiosecurity.campus.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;

import com.quanetia.zkbiosecurity.campus.R;

/**
 * Submit button in the app colour with white text (unless the layout gives its own background or
 * text colour); it is drawn dimmed while disabled.
 */
public class AppButton extends AppCompatButton {
    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    public AppButton(Context context) {
        this(context, null);
    }

    public AppButton(Context context, AttributeSet attrs) {
        this(context, attrs, androidx.appcompat.R.attr.buttonStyle);
    }

    public AppButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Example: on a screen with density 3 the 4 dp corner radius becomes 12 px.
        if (attrs == null || attrs.getAttributeValue(ANDROID_NS, "background") == null) {
            GradientDrawable background = new GradientDrawable();
            background.setColor(ContextCompat.getColor(context, R.color.app_style_color));
            background.setCornerRadius(4 * getResources().getDisplayMetrics().density);
            setBackground(background);
        }
        if (attrs == null || attrs.getAttributeValue(ANDROID_NS, "textColor") == null) {
            setTextColor(0xFFFFFFFF);
        }
        // Matches the starting opacity to the enabled state the layout gave.
        setAlpha(isEnabled() ? 1f : 0.5f);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Alpha is the only disabled styling; 0.5 dims background and text together.
        setAlpha(enabled ? 1f : 0.5f);
    }
}
