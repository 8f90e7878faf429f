/*
 * Turns sideways drags on list rows into sliding the row's content left over its menu views, then
 * snaps the row open or shut on release. On touch-down, onInterceptTouchEvent records the point
 * and the row under it. It then either closes an open menu and swallows the gesture, or measures
 * that row's menu. startSwipe claims the gesture once the move is clearly sideways, and
 * onTouchEvent scrolls that row and settles it. The fields carry this per-gesture state between
 * those calls and are reset on each touch-down.
 */
package com.quanetia.zkbiosecurity.campus.widget.slide;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView whose rows swipe left to show a menu. A row's root must be a horizontal LinearLayout:
 * child 0 is the content (match_parent wide), the children after it form the menu (fixed widths).
 * One row at most is open; a tap outside its menu, or a vertical scroll, closes it.
 */
public class SlideRecyclerView extends RecyclerView {
    private final int mTouchSlop;
    private final int mMinFling;
    private View mTouchRow;
    private View mOpenRow;
    private int mMenuWidth;
    private float mDownX, mDownY, mLastX;
    private boolean mSwiping, mSwallow;
    private VelocityTracker mVelocityTracker;

    public SlideRecyclerView(Context context) {
        this(context, null);
    }

    public SlideRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlideRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        // Four times the system minimum fling speed, in pixels per second, so only a deliberate
        // flick overrides the half-open rule on release.
        mMinFling = configuration.getScaledMinimumFlingVelocity() * 4;
    }

    /**
     * Slides the open row, if any, back shut.
     */
    public void closeMenu() {
        if (mOpenRow != null) {
            slide(mOpenRow, 0);
            mOpenRow = null;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        float x = e.getX();
        float y = e.getY();
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mSwiping = false;
                mSwallow = false;
                mDownX = x;
                mDownY = y;
                mLastX = x;
                mTouchRow = findChildViewUnder(x, y);
                // The open menu shows from getRight() minus scrollX to getRight(). For example,
                // right 1080 and scrollX 300 make any x of 780 or more a touch on the menu, and
                // that touch goes on to the row as usual.
                if (mOpenRow != null && !(mTouchRow == mOpenRow && x >= mOpenRow.getRight() - mOpenRow.getScrollX())) {
                    // A touch anywhere but on the open menu only closes it.
                    closeMenu();
                    // Returning true on touch-down keeps the children from seeing this gesture and
                    // sends the rest of it to onTouchEvent, which consumes it until UP or CANCEL.
                    mSwallow = true;
                    return true;
                }
                // Measured afresh on every touch-down; with no row under the finger this gives 0,
                // which keeps startSwipe from starting.
                mMenuWidth = menuWidth(mTouchRow);
                break;
            case MotionEvent.ACTION_MOVE:
                if (startSwipe(e)) {
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        int action = e.getActionMasked();
        if (mSwallow) {
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                mSwallow = false;
            }
            return true;
        }
        // Rows without clickable views send the whole gesture here, past onInterceptTouchEvent.
        if (!mSwiping && !(action == MotionEvent.ACTION_MOVE && startSwipe(e))) {
            return super.onTouchEvent(e);
        }
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(e);
        float x = e.getX();
        if (action == MotionEvent.ACTION_MOVE) {
            // Moving the finger left raises scrollX. For example, scrollX 100, last x 500 and x
            // 460 give 140, which is clamped to 0..mMenuWidth so the row slides neither right nor
            // past its menu.
            int scroll = (int) (mTouchRow.getScrollX() + mLastX - x);
            mTouchRow.scrollTo(Math.max(0, Math.min(mMenuWidth, scroll)), 0);
            mLastX = x;
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            mVelocityTracker.computeCurrentVelocity(1000);
            float velocity = mVelocityTracker.getXVelocity();
            // A fast left flick opens and a fast right flick closes. Otherwise the row opens only
            // when more than half the menu shows: a 300 px menu opens at scrollX 151 or more.
            boolean open = velocity < -mMinFling
                    || (velocity <= mMinFling && mTouchRow.getScrollX() > mMenuWidth / 2);
            slide(mTouchRow, open ? mMenuWidth : 0);
            mOpenRow = open ? mTouchRow : null;
            mSwiping = false;
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
        return true;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_DRAGGING) {
            closeMenu();
        }
    }

    /**
     * Starts a row swipe when the finger has moved clearly sideways over a row that has a menu.
     */
    private boolean startSwipe(MotionEvent e) {
        float dx = Math.abs(e.getX() - mDownX);
        // Refuses when a swipe is already on, when the row has no menu, within the touch slop, or
        // when the move is at least as vertical as it is horizontal.
        if (mSwiping || mMenuWidth <= 0 || dx <= mTouchSlop || dx <= Math.abs(e.getY() - mDownY)) {
            return false;
        }
        mSwiping = true;
        // Restarting from here keeps the row from jumping by the slop distance on the first
        // scroll.
        mLastX = e.getX();
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(true);
        }
        return true;
    }

    private int menuWidth(View row) {
        if (!(row instanceof ViewGroup)) {
            return 0;
        }
        ViewGroup group = (ViewGroup) row;
        int width = 0;
        // Child 0 is the content, so counting starts at 1; widths come from the last layout pass.
        for (int i = 1; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child.getVisibility() != GONE) {
                width += child.getWidth();
            }
        }
        return width;
    }

    private void slide(final View row, int targetX) {
        // Animates scrollX from where the row is to targetX over 200 ms; scrolling the content
        // left uncovers the menu on its right.
        ValueAnimator animator = ValueAnimator.ofInt(row.getScrollX(), targetX);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                row.scrollTo((Integer) animation.getAnimatedValue(), 0);
            }
        });
        animator.start();
    }
}
