package com.quanetia.zkbiosecurity.campus.widget.wheelview;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Text items for a WheelView. One TextView is made per item up front and kept, so that callers can
 * restyle them through getTestViews(); the item at currentItem starts at maxTextSize, the others at
 * minTextSize (sp). The texts are copied, so changing the given list later does not touch this adapter.
 */
public class WheelAdapter {
    private final List<String> mItems = new ArrayList<>();
    private final ArrayList<View> mViews = new ArrayList<>();

    public WheelAdapter(Context context, List<String> list, int currentItem, int maxTextSize, int minTextSize) {
        if (list != null) {
            mItems.addAll(list);
        }
        for (int i = 0; i < mItems.size(); i++) {
            TextView textView = new TextView(context);
            textView.setGravity(Gravity.CENTER);
            textView.setSingleLine(true);
            textView.setText(mItems.get(i));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, i == currentItem ? maxTextSize : minTextSize);
            mViews.add(textView);
        }
    }

    public int getItemsCount() {
        return mItems.size();
    }

    /**
     * The item's String, or "" outside the list.
     */
    public CharSequence getItemText(int index) {
        return index >= 0 && index < mItems.size() ? mItems.get(index) : "";
    }

    /**
     * The kept TextView of the item; convertView and parent are not needed because views are never
     * shared between items.
     */
    public View getItem(int index, View convertView, ViewGroup parent) {
        return mViews.get(index);
    }

    /**
     * All item TextViews, in item order.
     */
    public ArrayList<View> getTestViews() {
        return mViews;
    }
}
