/*
 * Draws a ring sized to the smaller padded side and centred in the view, with an optional arc over
 * it. The setters only store state and invalidate; onDraw recomputes the oval from the current
 * size and stroke width on each pass, so the stroke stays inside the padded square. Until setAngle
 * is called the total is 0 and only the ring is drawn, from -90 degrees with a 30 px stroke in the
 * resource colours.
 */
package com.quanetia.zkbiosecurity.campus.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.quanetia.zkbiosecurity.campus.R;

/**
 * Ring chart: a full ring in the ring colour, and over it an arc in the arc colour covering
 * part/total of the circle, starting at the start angle (degrees, 0 = 3 o'clock, -90 = 12 o'clock).
 */
public class CircleView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private int mTotal, mPart, mStartAngle = -90, mStrokeWidth = 30;
    private int mRingColor, mArcColor;

    public CircleView(Context context) {
        this(context, null);
    }

    public CircleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setStyle(Paint.Style.STROKE);
        mRingColor = ContextCompat.getColor(context, R.color.widget_ring);
        mArcColor = ContextCompat.getColor(context, R.color.app_style_color);
    }

    /**
     * A total of 0 or less draws no arc; part is kept within 0..total.
     */
    public void setAngle(int total, int part) {
        mTotal = total;
        // Example: total 10 with part 14 stores part 10; part -3 stores 0.
        mPart = Math.max(0, Math.min(total, part));
        invalidate();
    }

    public void setColor(int ringColor, int arcColor) {
        mRingColor = ringColor;
        mArcColor = arcColor;
        invalidate();
    }

    public void setStartIndex(int startDegrees) {
        mStartAngle = startDegrees;
        invalidate();
    }

    public void setStrokeWidth(int px) {
        mStrokeWidth = Math.max(1, px);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Example: a 200x120 px view without padding gives size 120, left 40 and top 0, a square
        // centred horizontally.
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom());
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2f;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2f;
        // The stroke is centred on the oval's edge, so insetting by half its width keeps the whole
        // stroke inside the square.
        float inset = mStrokeWidth / 2f;
        mOval.set(left + inset, top + inset, left + size - inset, top + size - inset);
        mPaint.setStrokeWidth(mStrokeWidth);
        mPaint.setColor(mRingColor);
        canvas.drawOval(mOval, mPaint);
        if (mTotal > 0 && mPart > 0) {
            mPaint.setColor(mArcColor);
            // The sweep is part/total of 360 degrees, drawn clockwise from the start angle; e.g.
            // part 3 of total 12 sweeps 90 degrees.
            canvas.drawArc(mOval, mStartAngle, mPart * 360f / mTotal, false, mPaint);
        }
    }
}
