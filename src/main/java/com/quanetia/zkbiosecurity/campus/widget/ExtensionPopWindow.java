/*
 * Puts the map's keys, sorted, on the left wheel and the selected key's list on the right,
 * reloading the right wheel on every change of the left. spacesOf is the one lookup used by both
 * the wheels and the confirm click, and it turns an out-of-range index or a null list into an
 * empty list. The popup is already showing when the constructor returns, so the listener is set
 * afterwards; Sure reports the selected lot and space only when that lot has spaces.
 */
package com.quanetia.zkbiosecurity.campus.widget;

import android.app.Activity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quanetia.zkbiosecurity.campus.R;
import com.quanetia.zkbiosecurity.campus.widget.wheelview.OnWheelChangedListener;
import com.quanetia.zkbiosecurity.campus.widget.wheelview.WheelAdapter;
import com.quanetia.zkbiosecurity.campus.widget.wheelview.WheelView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Bottom-sheet picker of a parking space: the left wheel lists the parking lots (sorted), the right
 * wheel the spaces of the lot selected on the left. It shows itself as soon as it is constructed and
 * dims the host activity while it is open.
 */
public class ExtensionPopWindow extends PopupWindow implements View.OnClickListener {
    private WheelView mLotWheel;
    private WheelView mSpaceWheel;
    private TextView sureBtn, cancelBtn;
    private Map<String, List<String>> mSpaces;
    private List<String> mLots = new ArrayList<>();
    private OnWheelListener mListener;

    public interface OnWheelListener {
        void onClick(String result, String spaceName);
    }

    public ExtensionPopWindow(final Activity context, Map<String, List<String>> lotToSpaces) {
        super(context);
        mSpaces = lotToSpaces;
        // A null map gives an empty lot list; spacesOf then never reads the map, because index 0
        // is not below size 0.
        if (lotToSpaces != null) {
            mLots.addAll(lotToSpaces.keySet());
            // Sorting gives an order that does not depend on the map's own iteration order.
            Collections.sort(mLots);
        }
        View view = View.inflate(context, R.layout.popup_time, null);
        mLotWheel = view.findViewById(R.id.pop_wheel_view_1);
        mSpaceWheel = view.findViewById(R.id.pop_wheel_view_2);
        sureBtn = view.findViewById(R.id.pop_sure_tv);
        cancelBtn = view.findViewById(R.id.pop_cancel_tv);
        mLotWheel.setVisibleItems(5);
        mLotWheel.setViewAdapter(new WheelAdapter(context, mLots, 0, 15, 15));
        mSpaceWheel.setVisibleItems(5);
        // The right wheel starts with the spaces of the lot at index 0.
        mSpaceWheel.setViewAdapter(new WheelAdapter(context, spacesOf(0), 0, 15, 15));
        mLotWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                mSpaceWheel.setViewAdapter(new WheelAdapter(context, spacesOf(newValue), 0, 15, 15));
                // Reset to the first space so the old index cannot point past the new, possibly
                // shorter list.
                mSpaceWheel.setCurrentItem(0);
            }
        });

        WheelViewPopupWindow.showAtBottom(this, context, view);
        sureBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
    }

    public void setOnWheelListener(OnWheelListener mListener) {
        this.mListener = mListener;
    }

    private List<String> spacesOf(int lotIndex) {
        // Example: lots [A, B] with A mapped to [1, 2] and B to null; index 0 gives [1, 2], while
        // index 1 and index 5 each give an empty list.
        List<String> spaces = lotIndex < mLots.size() ? mSpaces.get(mLots.get(lotIndex)) : null;
        return spaces == null ? new ArrayList<String>() : spaces;
    }

    @Override
    public void onClick(View view) {
        // Cancel, or Sure without a listener, only dismisses.
        if (view == sureBtn && mListener != null) {
            List<String> spaces = spacesOf(mLotWheel.getCurrentItem());
            // A lot without spaces has nothing to pick; the popup just closes.
            if (!spaces.isEmpty()) {
                mListener.onClick(mLots.get(mLotWheel.getCurrentItem()), spaces.get(mSpaceWheel.getCurrentItem()));
            }
        }
        // Every click dismisses, whichever button it came from.
        dismiss();
    }
}
