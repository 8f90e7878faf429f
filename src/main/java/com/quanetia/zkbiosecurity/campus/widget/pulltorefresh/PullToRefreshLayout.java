/*
 * Adds pull-to-refresh and pull-to-load-more to the one content child given in the layout. The
 * header sits just above the view's top edge and the footer just below its bottom. Every child is
 * shifted by mOffset through translationY, so the bars slide into view. dispatchTouchEvent takes
 * over a vertical pull when the content cannot scroll further that way. A state machine then runs
 * INIT → RELEASE_TO_* → REFRESHING or LOADING → DONE → INIT through pull, release, finish and
 * animateTo.
 */
package com.quanetia.zkbiosecurity.campus.widget.pulltorefresh;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.quanetia.zkbiosecurity.campus.R;

/**
 * Wraps one scrollable child (any View) from the layout. Pulling down while the child is at its top
 * refreshes, pulling up while it is at its bottom loads more; the header and footer are made here.
 * Releasing past the header height sets the state and then calls the listener once; the caller ends
 * it with refreshFinish/loadMoreFinish, or it ends by itself as failed after a timeout.
 */
public class PullToRefreshLayout extends ViewGroup {
    /**
     * Results for refreshFinish and loadMoreFinish; any value other than SUCCEED shows the failure
     * text.
     */
    public static final int SUCCEED = 0;
    public static final int FAIL = 1;

    /**
     * INIT is idle or pulled less than the bar height. RELEASE_TO_* means pulled far enough to
     * trigger. REFRESHING and LOADING wait for the caller. DONE shows the result until the bar
     * slides away.
     */
    private static final int INIT = 0;
    private static final int RELEASE_TO_REFRESH = 1;
    private static final int REFRESHING = 2;
    private static final int RELEASE_TO_LOAD = 3;
    private static final int LOADING = 4;
    private static final int DONE = 5;
    /**
     * After this wait, a refresh or load that was not finished is ended as failed.
     */
    private static final long TIMEOUT_MS = 15000;
    /**
     * How long the result text stays before the bar slides away.
     */
    private static final long RESULT_SHOW_MS = 500;

    public interface OnRefreshListener {
        void onRefresh(PullToRefreshLayout pullToRefreshLayout);

        void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
    }

    private OnRefreshListener mListener;
    private Bar mHeader;
    private Bar mFooter;
    private int mState = INIT;
    /** How far the content is moved: positive shows the header, negative the footer. */
    private float mOffset;
    private int mBarHeight;
    private int mTouchSlop;
    /**
     * The down point and the last y seen; the last y turns each move into a step.
     */
    private float mDownX, mDownY, mLastY;
    /**
     * mDragging means this layout owns the gesture. mPullingDown is the direction fixed when the
     * drag began. mHorizontal means the gesture was judged sideways and is left to the child.
     */
    private boolean mDragging, mPullingDown, mHorizontal;
    private ValueAnimator mAnimator;

    private final Runnable mTimeout = new Runnable() {
        @Override
        public void run() {
            // Checks the state because the caller may have finished just before the timeout ran.
            if (mState == REFRESHING) {
                refreshFinish(FAIL);
            } else if (mState == LOADING) {
                loadMoreFinish(FAIL);
            }
        }
    };

    private final Runnable mHide = new Runnable() {
        @Override
        public void run() {
            animateTo(0);
        }
    };

    public PullToRefreshLayout(Context context) {
        this(context, null);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Sets both the bar height and the pull distance needed to trigger: 60dp, for example
        // 120px at density 2.
        mBarHeight = (int) (60 * getResources().getDisplayMetrics().density);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeader = new Bar(context, "↓");
        mFooter = new Bar(context, "↑");
        // Header and footer become the first two children. The content child from the layout is
        // added after them and is found by getContent.
        addView(mHeader);
        addView(mFooter);
        // Sets the initial texts in both bars.
        setState(INIT);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    /**
     * Ends a refresh started by a pull; does nothing when no refresh is running.
     */
    public void refreshFinish(int result) {
        if (mState == REFRESHING) {
            finish(mHeader, result == SUCCEED ? R.string.widget_refresh_succeed : R.string.widget_refresh_fail);
        }
    }

    /**
     * Ends a load started by a pull; does nothing when no load is running.
     */
    public void loadMoreFinish(int result) {
        if (mState == LOADING) {
            finish(mFooter, result == SUCCEED ? R.string.widget_load_succeed : R.string.widget_load_fail);
        }
    }

    private void finish(Bar bar, int textRes) {
        // The timeout is no longer needed once the caller has finished.
        removeCallbacks(mTimeout);
        // DONE blocks new pulls until the slide back ends and animateTo's end listener returns the
        // state to INIT.
        mState = DONE;
        bar.showResult(textRes);
        postDelayed(mHide, RESULT_SHOW_MS);
    }

    private View getContent() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // The first child that is neither bar is the content; any further children are ignored
            // for measuring and touch.
            if (child != mHeader && child != mFooter) {
                return child;
            }
        }
        return null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        View content = getContent();
        if (content != null) {
            // Measures the content first with the parent's spec to learn its natural size where
            // the parent gives no exact size. It is then measured again at exactly the final size,
            // so it fills the layout.
            measureChild(content, widthMeasureSpec, heightMeasureSpec);
            if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY) {
                width = resolveSize(content.getMeasuredWidth(), widthMeasureSpec);
            }
            if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
                height = resolveSize(content.getMeasuredHeight(), heightMeasureSpec);
            }
            content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        // Bars are always full width and exactly mBarHeight tall.
        int barWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int barHeight = MeasureSpec.makeMeasureSpec(mBarHeight, MeasureSpec.EXACTLY);
        mHeader.measure(barWidth, barHeight);
        mFooter.measure(barWidth, barHeight);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        // At rest the bars lie outside the view's bounds and only show when translated.
        mHeader.layout(0, -mBarHeight, width, 0);
        mFooter.layout(0, height, width, height + mBarHeight);
        View content = getContent();
        if (content != null) {
            content.layout(0, 0, width, height);
        }
        // Re-applies the current offset, so a relayout during a pull keeps the shift.
        applyOffset();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        View content = getContent();
        if (content == null) {
            return super.dispatchTouchEvent(ev);
        }
        float x = ev.getX();
        float y = ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = x;
                mDownY = y;
                mLastY = y;
                mDragging = false;
                mHorizontal = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && !mHorizontal) {
                    float dx = Math.abs(x - mDownX);
                    float dy = Math.abs(y - mDownY);
                    // Once past the touch slop, whichever axis moved more decides the gesture, and
                    // it is decided only once per gesture.
                    if (dx > mTouchSlop && dx > dy) {
                        // A sideways gesture (e.g. a row swipe) stays with the child.
                        mHorizontal = true;
                    } else if (dy > mTouchSlop && dy > dx && canStartPull(content, y - mLastY)) {
                        // The direction of the last step decides whether the content must be at
                        // its top (pulling down) or its bottom (pulling up); see canStartPull.
                        mDragging = true;
                        // The direction is fixed for the rest of the drag, and pull clamps the
                        // offset to that side of zero.
                        mPullingDown = y > mLastY;
                        if (mAnimator != null) {
                            // Stops a running slide so the drag starts from the current offset.
                            mAnimator.cancel();
                        }
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        // Sending children a cancel makes them drop their press state and their
                        // own scrolling once the layout takes the gesture.
                        super.dispatchTouchEvent(cancel);
                        cancel.recycle();
                    }
                }
                if (mDragging) {
                    pull(y - mLastY);
                    mLastY = y;
                    // While dragging, moves are consumed and not passed to the content.
                    return true;
                }
                mLastY = y;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    // An up or cancel ends the drag; release then decides whether to trigger or
                    // slide back.
                    release();
                    return true;
                }
                break;
            default:
                if (mDragging) {
                    // Other events, such as extra pointers, are swallowed during a drag.
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private boolean canStartPull(View content, float direction) {
        // No new pull can start while a refresh, a load or a result display is running.
        if (mState != INIT) {
            return false;
        }
        if (direction > 0) {
            // Pulling down needs the content at its top, where canScrollVertically(-1) is false.
            return !content.canScrollVertically(-1);
        }
        if (direction < 0) {
            return !content.canScrollVertically(1);
        }
        return false;
    }

    private void pull(float dy) {
        // Half the finger's way, so the pull feels resisted.
        float offset = mOffset + dy / 2f;
        if (mPullingDown) {
            // Clamps to 0..height when pulling down; for example, 250px of finger travel from 0
            // gives 125.
            mOffset = Math.max(0, Math.min(getHeight(), offset));
        } else {
            mOffset = Math.min(0, Math.max(-getHeight(), offset));
        }
        // With a 120px bar, 125 gives RELEASE_TO_REFRESH, and backing off to 100 returns to INIT.
        int state = mOffset >= mBarHeight ? RELEASE_TO_REFRESH : -mOffset >= mBarHeight ? RELEASE_TO_LOAD : INIT;
        if (state != mState) {
            // Calls setState only on a change, so the bar texts are not reset on every move.
            setState(state);
        }
        applyOffset();
    }

    private void release() {
        if (mState == RELEASE_TO_REFRESH) {
            // The state is set before the listener runs, so a listener that finishes at once finds
            // REFRESHING and ends it.
            setState(REFRESHING);
            // Holds the header fully open while refreshing.
            animateTo(mBarHeight);
            // Starts the timeout that ends the refresh as failed.
            postDelayed(mTimeout, TIMEOUT_MS);
            if (mListener != null) {
                mListener.onRefresh(this);
            }
        } else if (mState == RELEASE_TO_LOAD) {
            setState(LOADING);
            animateTo(-mBarHeight);
            postDelayed(mTimeout, TIMEOUT_MS);
            if (mListener != null) {
                mListener.onLoadMore(this);
            }
        } else {
            // A short pull just slides back.
            animateTo(0);
        }
    }

    private void animateTo(float target) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        // Starts from the current offset, so it can take over mid-slide or mid-drag.
        mAnimator = ValueAnimator.ofFloat(mOffset, target);
        mAnimator.setDuration(200);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mOffset = (Float) animation.getAnimatedValue();
                applyOffset();
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Only a slide back to zero after a result returns the state to INIT. A slide to
                // the open bar leaves REFRESHING or LOADING in place.
                if (mState == DONE && Math.abs(mOffset) < 0.5f) {
                    setState(INIT);
                }
            }
        });
        mAnimator.start();
    }

    private void applyOffset() {
        for (int i = 0; i < getChildCount(); i++) {
            // Moves all children, bars included, so header and footer stay attached to the
            // content's edges.
            getChildAt(i).setTranslationY(mOffset);
        }
    }

    private void setState(int state) {
        mState = state;
        // Updates both bars every time. The header shows pull, release (arrow flipped) or
        // refreshing (spinner), and the footer does the same for loading.
        mHeader.show(state == REFRESHING ? R.string.widget_refreshing
                        : state == RELEASE_TO_REFRESH ? R.string.widget_release_to_refresh : R.string.widget_pull_to_refresh,
                state == REFRESHING, state == RELEASE_TO_REFRESH);
        mFooter.show(state == LOADING ? R.string.widget_loading
                        : state == RELEASE_TO_LOAD ? R.string.widget_release_to_load : R.string.widget_pull_up_to_load,
                state == LOADING, state == RELEASE_TO_LOAD);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops the pending timeout and hide posts and stops the slide, so nothing runs after
        // detaching; the state stays as it was.
        removeCallbacks(mTimeout);
        removeCallbacks(mHide);
        if (mAnimator != null) {
            mAnimator.cancel();
        }
    }

    /**
     * Header or footer: an arrow, a spinner and a state text in one centred row.
     */
    private static class Bar extends LinearLayout {
        private final TextView mArrow;
        private final ProgressBar mProgress;
        private final TextView mText;

        /**
         * The arrow text appears before the state text: "↓" for the header and "↑" for the footer.
         */
        Bar(Context context, String arrow) {
            super(context);
            setOrientation(HORIZONTAL);
            setGravity(Gravity.CENTER);
            int color = ContextCompat.getColor(context, R.color.widget_text_light);
            int gap = (int) (8 * getResources().getDisplayMetrics().density);
            mArrow = new TextView(context);
            mArrow.setText(arrow);
            mArrow.setTextColor(color);
            mArrow.setTextSize(18);
            mArrow.setPadding(gap, 0, gap, 0);
            mProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
            mProgress.setPadding(gap, 0, gap, 0);
            mText = new TextView(context);
            mText.setTextColor(color);
            mText.setTextSize(14);
            addView(mArrow);
            addView(mProgress);
            addView(mText);
        }

        /**
         * busy swaps the arrow for the spinner. flipped turns the arrow 180 degrees to show that
         * releasing will trigger.
         */
        void show(int textRes, boolean busy, boolean flipped) {
            mText.setText(textRes);
            mProgress.setVisibility(busy ? VISIBLE : GONE);
            mArrow.setVisibility(busy ? GONE : VISIBLE);
            mArrow.setRotation(flipped ? 180 : 0);
        }

        void showResult(int textRes) {
            // Shows the result text with neither arrow nor spinner; show replaces it on the next
            // state change.
            mText.setText(textRes);
            mProgress.setVisibility(GONE);
            mArrow.setVisibility(GONE);
        }
    }
}
