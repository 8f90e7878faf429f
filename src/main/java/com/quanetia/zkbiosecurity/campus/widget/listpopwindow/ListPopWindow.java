/*
 * Keeps one process-wide PopupWindow that shows a list of strings below an anchor view.
 * getInstance creates it on the first call. showListWindow closes any open list, inflates a new
 * ListView with the items and sizes the window to the anchor's width. A tap dismisses the window,
 * then reports the tapped position to the given listener.
 */
package com.quanetia.zkbiosecurity.campus.widget.listpopwindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.quanetia.zkbiosecurity.campus.R;

import java.util.List;

/**
 * A single shared drop-down list under an anchor view; each show call rebuilds its content.
 */
public class ListPopWindow extends PopupWindow {

    /**
     * Shared by every caller, so a new show replaces whatever list is open.
     */
    private static ListPopWindow mInstance;

    private ListPopWindow() {
    }

    public static ListPopWindow getInstance() {
        if (mInstance == null) {
            synchronized (ListPopWindow.class) {
                mInstance = new ListPopWindow();
                return mInstance;
            }
        } else {
            return mInstance;
        }
    }

    public void showListWindow(Context context, View anchor, List<String> items, final ListOnClickListener listener) {
        if (isShowing()) {
            // The same window may still show an earlier list; closing it first lets it be shown
            // again.
            dismiss();
        }
        ListView listView = (ListView) LayoutInflater.from(context).inflate(R.layout.popup_list, null);
        listView.setAdapter(new ArrayAdapter<String>(context, R.layout.item_popup_list, items));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Dismisses before the callback, so the listener can open the list again right
                // away.
                dismiss();
                if (listener != null) {
                    listener.onClick(position);
                }
            }
        });
        setContentView(listView);
        // Uses the anchor's current width; before the anchor is laid out that width is 0.
        setWidth(anchor.getWidth());
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // A background drawable lets outside touches and Back dismiss the window.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        showAsDropDown(anchor);
    }

    public interface ListOnClickListener {
        void onClick(int position);
    }
}
