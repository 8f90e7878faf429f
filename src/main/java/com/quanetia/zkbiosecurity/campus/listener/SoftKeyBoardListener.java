/*
 * Detects the soft keyboard appearing and disappearing by reading the decor view's visible window
 * frame on every global layout pass. setListener creates an instance, and the instance's
 * constructor registers the layout observer. The first pass only records a baseline height. After
 * that, a change of more than THRESHOLD pixels calls the callback and becomes the new baseline.
 */
package com.quanetia.zkbiosecurity.campus.listener;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 监听软键盘的弹出与收起：比较窗口可见区域高度的变化，只在状态改变时回调。
 */
public class SoftKeyBoardListener {

    /**
     * 可见高度变化超过此值（像素）才算键盘弹出或收起。
     */
    private static final int THRESHOLD = 200;

    private final View mRootView;
    /**
     * The baseline: either the first measured height or the height at the last reported change. A
     * value of 0 means nothing has been measured yet.
     */
    private int mVisibleHeight;
    private OnSoftKeyBoardChangeListener mListener;

    private SoftKeyBoardListener(Activity activity) {
        mRootView = activity.getWindow().getDecorView();
        mRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                mRootView.getWindowVisibleDisplayFrame(r);
                int visibleHeight = r.height();
                // On the first layout pass the height is only stored and no callback runs.
                if (mVisibleHeight == 0) {
                    mVisibleHeight = visibleHeight;
                    return;
                }
                // Example: a baseline of 1920 and a new height of 1100 differ by 820, so
                // keyBoardShow(820) runs and the baseline becomes 1100. Changes of 200 or less
                // leave the baseline untouched.
                if (mVisibleHeight - visibleHeight > THRESHOLD) {
                    if (mListener != null) {
                        mListener.keyBoardShow(mVisibleHeight - visibleHeight);
                    }
                    mVisibleHeight = visibleHeight;
                } else if (visibleHeight - mVisibleHeight > THRESHOLD) {
                    if (mListener != null) {
                        mListener.keyBoardHide(visibleHeight - mVisibleHeight);
                    }
                    mVisibleHeight = visibleHeight;
                }
            }
        });
    }

    /**
     * Each call adds a separate observer to the activity's decor view. The observer is the only
     * thing holding the new instance.
     */
    public static void setListener(Activity activity, OnSoftKeyBoardChangeListener listener) {
        SoftKeyBoardListener keyBoardListener = new SoftKeyBoardListener(activity);
        keyBoardListener.mListener = listener;
    }

    public interface OnSoftKeyBoardChangeListener {
        void keyBoardShow(int height);

        void keyBoardHide(int height);
    }
}
