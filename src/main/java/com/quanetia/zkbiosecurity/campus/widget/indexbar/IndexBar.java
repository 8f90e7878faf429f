/*
 * Draws a column of letters set by setLetters, each in a row at most 20dp high, centred vertically
 * when they do not fill the height. onDraw and onTouchEvent share the same row geometry from
 * itemHeight and top, so the touched row matches the drawn one. mTouched links the two: it colours
 * the touched letter and shades the strip until the finger lifts.
 */
package com.quanetia.zkbiosecurity.campus.widget.indexbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.quanetia.zkbiosecurity.campus.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical strip of index letters. Touching or sliding over it reports the letter under the finger
 * (on touch down and each time it changes); the strip is shaded while touched.
 */
public class IndexBar extends View {
    private final List<String> mLetters = new ArrayList<>();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnLetterChangeListener mListener;
    /**
     * Index of the letter under the finger, or -1 when the bar is not touched.
     */
    private int mTouched = -1;
    private int mTextColor, mTouchedColor;

    public interface OnLetterChangeListener {
        void onLetterChange(int index, String letter);
    }

    public IndexBar(Context context) {
        this(context, null);
    }

    public IndexBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndexBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        mTextColor = ContextCompat.getColor(context, R.color.widget_text_dark);
        mTouchedColor = ContextCompat.getColor(context, R.color.app_style_color);
    }

    public void setLetters(List<String> letters) {
        mLetters.clear();
        if (letters != null) {
            mLetters.addAll(letters);
        }
        invalidate();
    }

    public void setOnLetterChangeListener(OnLetterChangeListener listener) {
        mListener = listener;
    }

    private float itemHeight() {
        float max = 20 * getResources().getDisplayMetrics().density;
        // Rows shrink to fit: 26 letters in 1000px at density 2 get 1000/26 ≈ 38.5px each, while
        // 10 letters get the 40px cap. An empty list gives 0.
        return mLetters.isEmpty() ? 0 : Math.min(max, getHeight() / (float) mLetters.size());
    }

    private float top() {
        // Splits the leftover height above and below the letters: 10 rows of 40px in 1000px start
        // at 300.
        return (getHeight() - itemHeight() * mLetters.size()) / 2f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mTouched >= 0) {
            canvas.drawColor(0x22000000);
        }
        float itemHeight = itemHeight();
        float top = top();
        // Ascent is negative, so this is the offset of the glyph centre from the baseline.
        // Subtracting it centres the text in its row.
        float textCentre = (mPaint.descent() + mPaint.ascent()) / 2f;
        for (int i = 0; i < mLetters.size(); i++) {
            mPaint.setColor(i == mTouched ? mTouchedColor : mTextColor);
            canvas.drawText(mLetters.get(i), getWidth() / 2f, top + itemHeight * i + itemHeight / 2f - textCentre, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Skips the division below while the row height is zero.
                if (mLetters.isEmpty()) {
                    break;
                }
                int index = (int) ((event.getY() - top()) / itemHeight());
                // Touches above or below the letters clamp to the first or last one. For example,
                // y=310 with top 300 and rows of 40 gives index 0.
                index = Math.max(0, Math.min(mLetters.size() - 1, index));
                // The listener fires only when the letter changes. Because mTouched is reset on
                // up, a new touch reports the same letter again.
                if (index != mTouched) {
                    mTouched = index;
                    invalidate();
                    if (mListener != null) {
                        mListener.onLetterChange(index, mLetters.get(index));
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mTouched = -1;
                invalidate();
                break;
            default:
                break;
        }
        // Claims every event so the bar gets the whole gesture.
        return true;
    }
}
