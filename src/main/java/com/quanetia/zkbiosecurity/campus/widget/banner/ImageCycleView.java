/*
 * Builds a banner in code from a ViewPager, a title line and a row of dots. setImageResources
 * makes one ImageView per image and hands each one to the listener, which loads it and receives
 * its taps. Each page change recolours the dots and swaps the title through select.
 * startImageCycle and pushImageCycle set the mCycling flag and post or remove a self-reposting
 * Runnable on the main looper. Touches, attaching and detaching pause and resume that Runnable
 * according to the flag.
 */
package com.quanetia.zkbiosecurity.campus.widget.banner;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Banner: pages of images that advance by themselves between startImageCycle and pushImageCycle,
 * with a dot per page and an optional title of the current page.
 */
public class ImageCycleView extends FrameLayout {
    /**
     * Time between automatic page turns; it is also the wait after a start and after a finger
     * lifts.
     */
    private static final long CYCLE_DELAY_MS = 3500;

    private ViewPager mPager;
    private LinearLayout mDots;
    private TextView mTitle;
    private final List<ImageView> mPages = new ArrayList<>();
    private List<String> mTitles;
    /**
     * Whether the caller wants cycling. It survives touches and detaching, so those can resume
     * cycling afterwards.
     */
    private boolean mCycling;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mCycle = new Runnable() {
        @Override
        public void run() {
            if (mPages.size() > 1) {
                // Wraps to the first page: with 3 pages, page 2 advances to (2+1)%3 = 0, animated.
                // With 0 or 1 page it does not repost, so the loop stops until it is started
                // again.
                mPager.setCurrentItem((mPager.getCurrentItem() + 1) % mPages.size(), true);
                mHandler.postDelayed(this, CYCLE_DELAY_MS);
            }
        }
    };

    public interface ImageCycleViewListener {
        /**
         * Receives the image resource id from the list passed to setImageResources and is expected
         * to put it into the view.
         */
        void displayImage(Integer imageURL, ImageView imageView);

        void onImageClick(int position, View imageView);
    }

    public ImageCycleView(Context context) {
        this(context, null);
    }

    public ImageCycleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageCycleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPager = new ViewPager(context);
        addView(mPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mTitle = new TextView(context);
        mTitle.setTextColor(0xFFFFFFFF);
        mTitle.setSingleLine(true);
        mTitle.setVisibility(GONE);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.LEFT);
        titleParams.setMargins(dp(12), 0, 0, dp(8));
        addView(mTitle, titleParams);
        mDots = new LinearLayout(context);
        mDots.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams dotsParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        dotsParams.bottomMargin = dp(10);
        addView(mDots, dotsParams);
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
    }

    public void setImageResources(ArrayList<Integer> images, ArrayList<String> titles, final ImageCycleViewListener listener) {
        // Replaces all earlier pages and dots, so it can be called again with a new list. A null
        // images list gives an empty banner.
        mPages.clear();
        mDots.removeAllViews();
        mTitles = titles;
        int count = images == null ? 0 : images.size();
        for (int i = 0; i < count; i++) {
            final int position = i;
            final ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Without a listener the pages stay empty and take no taps.
            if (listener != null) {
                listener.displayImage(images.get(i), imageView);
                imageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onImageClick(position, imageView);
                    }
                });
            }
            mPages.add(imageView);
            LinearLayout.LayoutParams dotParams = new LinearLayout.LayoutParams(dp(6), dp(6));
            dotParams.setMargins(dp(3), 0, dp(3), 0);
            // Adds one 6dp dot per page with 3dp on each side; select gives it its colour.
            mDots.addView(new View(getContext()), dotParams);
        }
        // A single page shows no dots.
        mDots.setVisibility(count > 1 ? VISIBLE : GONE);
        mPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mPages.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // Pages are the prebuilt views kept in mPages, added to and removed from the pager
                // as it needs them. isViewFromObject matches them by identity.
                View page = mPages.get(position);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        // Colours the first dot and shows the first title for the new list.
        select(0);
    }

    /**
     * Starts (or restarts) the automatic advance.
     */
    public void startImageCycle() {
        mCycling = true;
        // Removing first keeps only one post pending, so repeated starts do not speed up the
        // cycle.
        mHandler.removeCallbacks(mCycle);
        mHandler.postDelayed(mCycle, CYCLE_DELAY_MS);
    }

    /**
     * Stops the automatic advance.
     */
    public void pushImageCycle() {
        mCycling = false;
        mHandler.removeCallbacks(mCycle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // No automatic page turn while a finger is on the banner.
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            // Pauses on touch down but keeps mCycling, so lifting the finger restarts with a full
            // delay.
            mHandler.removeCallbacks(mCycle);
        } else if (mCycling && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
            // Restarts only if the caller had started cycling; a touch never starts it on its own.
            startImageCycle();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mCycling) {
            startImageCycle();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops the pending post so it does not run while detached. mCycling is kept for
        // onAttachedToWindow.
        mHandler.removeCallbacks(mCycle);
    }

    private void select(int position) {
        for (int i = 0; i < mDots.getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            // The current dot is opaque white and the others are white at about half alpha.
            dot.setColor(i == position ? 0xFFFFFFFF : 0x80FFFFFF);
            mDots.getChildAt(i).setBackground(dot);
        }
        // A page with no matching title hides the title line; this happens when the list is null
        // or shorter than the pages.
        String title = mTitles != null && position < mTitles.size() ? mTitles.get(position) : null;
        mTitle.setText(title);
        mTitle.setVisibility(title == null || title.isEmpty() ? GONE : VISIBLE);
    }

    private int dp(float value) {
        // Rounds to the nearest pixel: 6dp at density 2.75 is 16.5, plus 0.5, giving 17.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
