/*
 * Draws a leave-balance ring that is centred in the view and sized to its smaller side. It draws a
 * grey full ring and, when the angle is above zero, an arc in the app colour that starts at 12
 * o'clock and runs clockwise. setAngle stores the clamped angle and asks for a redraw, and onDraw
 * works out the geometry from the current size each time.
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
 * Ring of the leave balance: a grey ring with an arc in the app colour from 12 o'clock, clockwise,
 * over the given number of degrees (kept within 0..360).
 */
public class VacationBalanceView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private int mAngle;

    public VacationBalanceView(Context context) {
        this(context, null);
    }

    public VacationBalanceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VacationBalanceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setAngle(int degrees) {
        // Clamps to 0..360, so 400 draws a full circle and -5 draws only the grey ring.
        mAngle = Math.max(0, Math.min(360, degrees));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = 12 * getResources().getDisplayMetrics().density;
        float size = Math.min(getWidth(), getHeight());
        // Insetting by half the stroke keeps the 12dp stroke inside the square. For example,
        // 300×200 px at density 2 gives stroke 24, size 200 and an oval from 62,12 to 238,188.
        float left = (getWidth() - size) / 2f + stroke / 2f;
        float top = (getHeight() - size) / 2f + stroke / 2f;
        mOval.set(left, top, left + size - stroke, top + size - stroke);
        mPaint.setStrokeWidth(stroke);
        mPaint.setColor(ContextCompat.getColor(getContext(), R.color.widget_ring));
        canvas.drawOval(mOval, mPaint);
        if (mAngle > 0) {
            mPaint.setColor(ContextCompat.getColor(getContext(), R.color.app_style_color));
            // -90 degrees is 12 o'clock, and a positive sweep goes clockwise.
            canvas.drawArc(mOval, -90, mAngle, false, mPaint);
        }
    }
}
