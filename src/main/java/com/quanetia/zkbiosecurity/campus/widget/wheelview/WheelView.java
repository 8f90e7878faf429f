/*
 * Draws an adapter's item views as a vertical picker and moves them by drag, fling, tap and a snap
 * animation. The position is mCurrentItem plus a pixel mOffset, and doScroll is where offset turns
 * into item changes. Touch handling feeds doScroll finger deltas, and the mAnimator runnable feeds
 * it Scroller steps. After a drag, fling or tap, justify animates the leftover offset to zero.
 * Scroll listeners hear when a scroll starts and ends, and change listeners hear of each new
 * current item. mItemHeight, which every step divides or multiplies by, is set in onMeasure.
 */
package com.quanetia.zkbiosecurity.campus.widget.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.Scroller;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.quanetia.zkbiosecurity.campus.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical picker. Drag or fling it, or tap an item; it snaps so that one item sits in the centre
 * band, and that item is the current one. Items further from the centre are drawn fainter.
 */
public class WheelView extends View {
    private WheelAdapter mAdapter;
    private int mVisibleItems = 5;
    private int mCurrentItem;
    /**
     * Starts at 1 so that divisions by it are safe before the first measure.
     */
    private int mItemHeight = 1;
    /** Pixels the items are moved from their rest place; positive moves them down. */
    private int mOffset;
    private final List<OnWheelChangedListener> mChangingListeners = new ArrayList<>();
    private final List<OnWheelScrollListener> mScrollingListeners = new ArrayList<>();
    private Scroller mScroller;
    private VelocityTracker mVelocityTracker;
    private final Paint mLinePaint = new Paint();
    private int mTouchSlop, mMinFling, mCentreColor, mOtherColor;
    private float mDownY, mLastY;
    private boolean mDragging, mScrolling, mJustifying;
    private int mLastScrollY;

    private final Runnable mAnimator = new Runnable() {
        @Override
        public void run() {
            // Scroller positions count from 0, so only the change since the last frame is passed
            // to doScroll.
            boolean more = mScroller.computeScrollOffset();
            int y = mScroller.getCurrY();
            int delta = y - mLastScrollY;
            mLastScrollY = y;
            if (delta != 0) {
                doScroll(delta);
            }
            // True when the items are pulled past the first or the last item, where doScroll
            // allows at most one item height.
            boolean atEdge = (mCurrentItem == 0 && mOffset > 0)
                    || (mCurrentItem == getCount() - 1 && mOffset < 0);
            // A fling is cut short at an end, but a snap run keeps going until the Scroller is
            // done.
            if (more && !(atEdge && !mJustifying)) {
                postOnAnimation(this);
                return;
            }
            mScroller.forceFinished(true);
            // A finished or cut-off fling still snaps to the nearest item; a finished snap clears
            // whatever offset is left and reports the end.
            if (!mJustifying && mOffset != 0) {
                justify();
            } else {
                mOffset = 0;
                finishScrolling();
            }
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mScroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        mMinFling = configuration.getScaledMinimumFlingVelocity() * 4;
        mCentreColor = ContextCompat.getColor(context, R.color.widget_text_dark);
        mOtherColor = ContextCompat.getColor(context, R.color.widget_text_light);
        mLinePaint.setColor(ContextCompat.getColor(context, R.color.widget_line));
        mLinePaint.setStrokeWidth(Math.max(1, dp(1)));
    }

    public void setViewAdapter(WheelAdapter adapter) {
        mAdapter = adapter;
        stopAnimation();
        mOffset = 0;
        // A stale index is clamped quietly; callers move the wheel themselves after a new adapter.
        if (mCurrentItem >= getCount()) {
            mCurrentItem = Math.max(0, getCount() - 1);
        }
        requestLayout();
        invalidate();
    }

    public void setVisibleItems(int count) {
        mVisibleItems = Math.max(1, count);
        requestLayout();
        invalidate();
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    /**
     * Moves to the item at once (clamped to the list) and tells the changing listeners when it
     * differs from the current one.
     */
    public void setCurrentItem(int index) {
        int count = getCount();
        if (count == 0) {
            return;
        }
        index = Math.max(0, Math.min(count - 1, index));
        // Any running fling or snap is stopped first, so it cannot move the wheel off the chosen
        // item afterwards.
        stopAnimation();
        mOffset = 0;
        if (index != mCurrentItem) {
            changeCurrent(index);
        }
        // Reports the end of a scroll this call interrupted; otherwise it only redraws.
        finishScrolling();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        mChangingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        mScrollingListeners.add(listener);
    }

    private int getCount() {
        return mAdapter == null ? 0 : mAdapter.getItemsCount();
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An exact height is kept; otherwise 40 dp per visible item is asked for within the
        // parent's limit. For example, 200 px with 5 visible items gives an item height of 40.
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(heightMeasureSpec)
                : resolveSize(dp(40) * mVisibleItems, heightMeasureSpec);
        mItemHeight = Math.max(1, height / mVisibleItems);
        int width = dp(60);
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        for (int i = 0; i < getCount(); i++) {
            View item = mAdapter.getItem(i, null, null);
            item.measure(unspecified, unspecified);
            // The width fits the widest item plus 16 dp, and is at least 60 dp.
            width = Math.max(width, item.getMeasuredWidth() + dp(16));
        }
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        // Top of the centre band: a height of 200 and an item height of 40 give 80.
        int centreTop = (getHeight() - mItemHeight) / 2;
        // One item beyond half the visible count on each side, so items sliding in at the edges
        // are drawn. With 5 visible items, the loop draws from current minus 3 to current plus 3.
        int range = mVisibleItems / 2 + 1;
        int count = getCount();
        for (int i = mCurrentItem - range; i <= mCurrentItem + range; i++) {
            if (i < 0 || i >= count) {
                continue;
            }
            int top = centreTop + (i - mCurrentItem) * mItemHeight + mOffset;
            View item = mAdapter.getItem(i, null, null);
            if (item instanceof TextView) {
                ((TextView) item).setTextColor(i == mCurrentItem ? mCentreColor : mOtherColor);
            }
            // Each item is sized to the wheel's width and the item height on every draw, laid out
            // at the origin, and placed by translating the canvas.
            item.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(mItemHeight, MeasureSpec.EXACTLY));
            item.layout(0, 0, width, mItemHeight);
            float distance = Math.abs(top - centreTop) / (float) (mItemHeight * range);
            // Fades with distance from the band, down to no less than 15 percent. For example,
            // with 3 visible items the range is 2, so an item one height from the band has
            // distance 0.5 and alpha 127.
            int alpha = (int) (255 * Math.max(0.15f, 1f - distance));
            // The layer limits the fade to this item's rectangle; restore undoes both the layer
            // and the translation.
            canvas.saveLayerAlpha(0, top, width, top + mItemHeight, alpha);
            canvas.translate(0, top);
            item.draw(canvas);
            canvas.restore();
        }
        canvas.drawLine(0, centreTop, width, centreTop, mLinePaint);
        canvas.drawLine(0, centreTop + mItemHeight, width, centreTop + mItemHeight, mLinePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || getCount() == 0) {
            return false;
        }
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                ViewParent parent = getParent();
                if (parent != null) {
                    // Enclosing parents are kept from intercepting, so vertical moves stay with
                    // the wheel.
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                // A touch catches a moving wheel where it is; mScrolling stays set, so the
                // listeners see one continued scroll.
                stopAnimation();
                mDownY = y;
                mLastY = y;
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && Math.abs(y - mDownY) > mTouchSlop) {
                    mDragging = true;
                    // Restarting from the current y avoids a jump by the slop distance.
                    mLastY = y;
                    startScrolling();
                }
                if (mDragging) {
                    int delta = (int) (y - mLastY);
                    // Advancing mLastY by the truncated delta, rather than setting it to y, keeps
                    // the fraction for the next move, so slow drags lose no pixels.
                    mLastY += delta;
                    doScroll(delta);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mDragging) {
                    mVelocityTracker.computeCurrentVelocity(1000);
                    int velocity = (int) mVelocityTracker.getYVelocity();
                    // Speeds above mMinFling pixels per second fling. The wide bounds leave
                    // stopping to friction and to the edge check in mAnimator.
                    if (Math.abs(velocity) > mMinFling) {
                        mJustifying = false;
                        mLastScrollY = 0;
                        mScroller.fling(0, 0, 0, velocity, 0, 0, -1000000, 1000000);
                        postOnAnimation(mAnimator);
                    } else {
                        justify();
                    }
                } else {
                    // A tap on an item above or below the centre scrolls that item in.
                    int target = Math.round((y - getHeight() / 2f) / mItemHeight) + mCurrentItem;
                    target = Math.max(0, Math.min(getCount() - 1, target));
                    if (target != mCurrentItem) {
                        // Announced before the animation so that its finishScrolling reports the
                        // end.
                        startScrolling();
                        animateBy(-(target - mCurrentItem) * mItemHeight - mOffset);
                    } else {
                        justify();
                    }
                }
                releaseTracker();
                break;
            case MotionEvent.ACTION_CANCEL:
                justify();
                releaseTracker();
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(mAnimator);
    }

    private void releaseTracker() {
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    /**
     * Moves the items by delta pixels; the current item follows whichever item is nearest to the
     * centre. At the ends the items may be pulled one item height past the centre.
     */
    private void doScroll(int delta) {
        int count = getCount();
        if (count == 0) {
            return;
        }
        mOffset += delta;
        int half = mItemHeight / 2;
        // Rounds the offset to whole items, half up. With an item height of 40, offset 55 gives
        // shift 1, offset 19 gives 0, and offset -25 gives -1.
        int shift = mOffset > 0 ? (mOffset + half) / mItemHeight : -((half - mOffset) / mItemHeight);
        int position = Math.max(0, Math.min(count - 1, mCurrentItem - shift));
        // Items that passed the centre are taken out of the offset: offset 55 with shift 1 leaves
        // 15, and the previous item becomes current.
        mOffset -= (mCurrentItem - position) * mItemHeight;
        // When the position is clamped at an end, the leftover offset can exceed one item, so it
        // is held to one item height of overpull.
        if (position == 0 && mOffset > mItemHeight) {
            mOffset = mItemHeight;
        }
        if (position == count - 1 && mOffset < -mItemHeight) {
            mOffset = -mItemHeight;
        }
        if (position != mCurrentItem) {
            changeCurrent(position);
        }
        invalidate();
    }

    private void justify() {
        if (mOffset == 0) {
            finishScrolling();
            return;
        }
        animateBy(-mOffset);
    }

    private void animateBy(int distance) {
        stopAnimation();
        mJustifying = true;
        mLastScrollY = 0;
        // The Scroller runs from 0 to distance over 250 ms; mJustifying marks the run as a snap,
        // which mAnimator lets run past the ends.
        mScroller.startScroll(0, 0, 0, distance, 250);
        postOnAnimation(mAnimator);
    }

    private void stopAnimation() {
        removeCallbacks(mAnimator);
        mScroller.forceFinished(true);
    }

    private void changeCurrent(int position) {
        int old = mCurrentItem;
        mCurrentItem = position;
        // Listeners are called on a copy, so one of them may add or remove listeners during its
        // call.
        for (OnWheelChangedListener listener : new ArrayList<>(mChangingListeners)) {
            listener.onChanged(this, old, position);
        }
        invalidate();
    }

    private void startScrolling() {
        // Notifies only on the first call of a scroll; mScrolling stays set until finishScrolling.
        if (!mScrolling) {
            mScrolling = true;
            for (OnWheelScrollListener listener : new ArrayList<>(mScrollingListeners)) {
                listener.onScrollingStarted(this);
            }
        }
    }

    private void finishScrolling() {
        if (mScrolling) {
            mScrolling = false;
            for (OnWheelScrollListener listener : new ArrayList<>(mScrollingListeners)) {
                listener.onScrollingFinished(this);
            }
        }
        invalidate();
    }
}
