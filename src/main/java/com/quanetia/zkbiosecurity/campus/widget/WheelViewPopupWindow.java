package com.quanetia.zkbiosecurity.campus.widget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quanetia.zkbiosecurity.campus.R;
import com.quanetia.zkbiosecurity.campus.widget.wheelview.WheelAdapter;
import com.quanetia.zkbiosecurity.campus.widget.wheelview.WheelView;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom-sheet picker of one item from a list of texts. It shows itself as soon as it is constructed
 * and dims the host activity while it is open.
 */
public class WheelViewPopupWindow extends PopupWindow implements View.OnClickListener {
    private WheelView mWheel;
    private TextView sureBtn, cancelBtn;
    private List<String> mItems = new ArrayList<>();
    private WheelViewPopupListener mListener;

    public interface WheelViewPopupListener {
        void onSureClick(String text, int position);

        void onCancelClick();
    }

    public WheelViewPopupWindow(final Activity context, String cancelText, List<String> items, WheelViewPopupListener listener) {
        super(context);
        mListener = listener;
        if (items != null) {
            mItems.addAll(items);
        }
        View view = View.inflate(context, R.layout.popup_wheel_view, null);
        mWheel = view.findViewById(R.id.pop_wheel_view_1);
        sureBtn = view.findViewById(R.id.pop_sure_tv);
        cancelBtn = view.findViewById(R.id.pop_cancel_tv);
        cancelBtn.setText(cancelText);
        mWheel.setVisibleItems(5);
        mWheel.setViewAdapter(new WheelAdapter(context, mItems, 0, 15, 15));

        showAtBottom(this, context, view);
        sureBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
    }

    /**
     * Preselects the item at position; positions outside the list are ignored.
     */
    public void setSeletion(int position) {
        if (position >= 0 && position < mItems.size()) {
            mWheel.setCurrentItem(position);
        }
    }

    @Override
    public void onClick(View view) {
        if (view == sureBtn) {
            // With no items there is nothing to report; the popup just closes.
            if (mListener != null && !mItems.isEmpty()) {
                int position = mWheel.getCurrentItem();
                mListener.onSureClick(mItems.get(position), position);
            }
        } else if (mListener != null) {
            mListener.onCancelClick();
        }
        dismiss();
    }

    /**
     * Shows popup with view at the bottom of context's window, dimmed behind until it is dismissed,
     * as DatePopWindow does.
     */
    static void showAtBottom(PopupWindow popup, final Activity context, View view) {
        popup.setContentView(view);
        popup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setFocusable(true);
        popup.setBackgroundDrawable(new ColorDrawable(0xb0000000));
        popup.setAnimationStyle(R.style.popup_window_bottom);
        popup.showAtLocation(context.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        final WindowManager.LayoutParams[] params = {context.getWindow().getAttributes()};
        params[0].alpha = 0.7f;
        context.getWindow().setAttributes(params[0]);
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                params[0] = context.getWindow().getAttributes();
                params[0].alpha = 1f;
                context.getWindow().setAttributes(params[0]);
            }
        });
    }
}
