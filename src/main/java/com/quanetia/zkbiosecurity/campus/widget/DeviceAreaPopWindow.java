/*
 * Shows a bottom popup listing area names from AreaData, and on confirm hands the AreaData of the
 * most visible row to an ItemClickListener. One shared instance is reused. Each show call inflates
 * a fresh layout and replaces the buttons and the layout manager, so getCurrentViewIndex measures
 * the list from the latest show. A row is chosen by scrolling, not by tapping, because the
 * adapter's item listener does nothing.
 */
package com.quanetia.zkbiosecurity.campus.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanetia.zkbiosecurity.campus.R;
import com.quanetia.zkbiosecurity.campus.listener.RecyclerItemListener;
import com.quanetia.zkbiosecurity.campus.model.AreaData;

import java.util.ArrayList;
import java.util.List;

public class DeviceAreaPopWindow extends PopupWindow {
    private TextView sureBtn;
    private TextView cancelBtn;
    int mCurrentPage = 0;
    private LinearLayoutManager mLineManager;
    private static DeviceAreaPopWindow mInstance;


    /**
     * Creates the shared window on first use and returns the same one afterwards.
     */
    public static DeviceAreaPopWindow getInstance() {
        if (mInstance == null) {
            synchronized (DeviceAreaPopWindow.class) {
                mInstance = new DeviceAreaPopWindow();

                return mInstance;
            }

        }

        return mInstance;
    }

    private DeviceAreaPopWindow() {
    }

    /**
     * Names are copied in the order of data, so a row position is also the index into data used by
     * the confirm callback.
     */
    public void show(Context context, View v, final List<AreaData> data, TextView tx, final ItemClickListener callBack) {
        View view = LayoutInflater.from(context).inflate(R.layout.popwindow_device_area_window, null);
        List<String> dataList = new ArrayList<>();
        for (AreaData item : data) {
            dataList.add(item.getName());
        }

        DeviceAreaAdapter adapter = new DeviceAreaAdapter(dataList);
        RecyclerView recyclerView = view.findViewById(R.id.area_name_prv);
        sureBtn = view.findViewById(R.id.pop_sure_tv);
        cancelBtn = view.findViewById(R.id.pop_cancel_tv);

        mLineManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(mLineManager);
        recyclerView.setAdapter(adapter);

        adapter.setListener(new RecyclerItemListener() {
            @Override
            public void onItemClick(int position) {

            }

            @Override
            public void onItemLongClick(int position) {

            }
        });

        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callBack != null) {
                    // Nothing is reported for a null or empty list, but the popup still closes.
                    if (data != null &&
                            data.size() >= 1) {
                        callBack.onClick(data.get(getCurrentViewIndex()));
                    }
                }

                dismiss();
            }
        });

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        setOutsideTouchable(true);
        setContentView(view);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        // A non-null background together with setOutsideTouchable lets a touch outside the popup
        // close it.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        int[] location = new int[2];
        view.getLocationOnScreen(location);

        // Any exception thrown while showing is caught and ignored.
        try {
            showAtLocation(view, Gravity.BOTTOM | Gravity.LEFT, 0, -location[1]);
        } catch (Exception e){

        }
    }

    public interface ItemClickListener {
        void onClick(AreaData item);
    }

    // Returns the position of the visible item with the largest visible height
    public int getCurrentViewIndex() {
        // Both calls return RecyclerView.NO_POSITION (-1) when no row is visible; the loop then
        // does nothing and the -1 becomes 0 at the end.
        int firstItem = mLineManager.findFirstVisibleItemPosition();
        int lastItem = mLineManager.findLastVisibleItemPosition();
        int index = firstItem;
        int maxArea = 0;
        for (int i = firstItem; i <= lastItem; i++) {
            // Children are counted from the first visible row, hence the offset. Ties keep the
            // earlier row because the comparison is strict, e.g. visible heights 20, 48 and 48
            // choose the second row.
            View itemView = mLineManager.getChildAt(i - firstItem);
            if (itemView != null) {
                int[] location = new int[2];
                itemView.getLocationOnScreen(location);
                Rect rect = new Rect();
                itemView.getLocalVisibleRect(rect);
                int area = (rect.bottom - rect.top);
                if (area > maxArea) {
                    maxArea = area;
                    index = i;
                }
            }
        }
        return index >= 0 ? index : 0;
    }
}
