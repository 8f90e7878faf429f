/*
 * Shows a small drop-down menu with two visitor access options below an anchor view, reports 0 or
 * 1 to the caller's listener and then closes. One shared popup is reused: each call of
 * showVisitorAccessMoreWindow inflates a fresh layout, replaces the content and shows it.
 */
package com.quanetia.zkbiosecurity.campus.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quanetia.zkbiosecurity.campus.R;

public class RandomPopWindow extends PopupWindow{

    private static RandomPopWindow mInstance;

    private RandomPopWindow() {
    }

    public static RandomPopWindow getInstance() {
        if (mInstance == null) {
            synchronized (RandomPopWindow.class) {
                mInstance = new RandomPopWindow();
                return mInstance;
            }
        } else {
            return mInstance;
        }
    }

    /**
     * listener must not be null; it is called before dismiss, in both click handlers.
     */
    public void showVisitorAccessMoreWindow(Context context, View view, final VisitorAccessMoreListener listener) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.popwindow_visitor_access_window, null);

        TextView addAccessText = (TextView) contentView.findViewById(R.id.popwindow_add_access_tv);
        TextView addElevatorAccessText = (TextView) contentView.findViewById(R.id.popwindow_add_elevator_access_tv);

        addAccessText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(0);
                dismiss();
            }
        });

        addElevatorAccessText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(1);
                dismiss();
            }
        });

        // Outside touches and focus, together with the background drawable set below, let a touch
        // outside the menu or the back key close it.
        setOutsideTouchable(true);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        // Fully transparent, so only the layout's own background shows.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        showAsDropDown(view);
    }

    public interface VisitorAccessMoreListener{
        void onClick(int position);
    }
}
