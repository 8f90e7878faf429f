package com.quanetia.zkbiosecurity.campus.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.annotation.Nullable;

import com.quanetia.zkbiosecurity.campus.R;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * A bar filled from the left to a fraction of the view width.
 */
public class RectView extends View {

    private int mWidth = 0;

    private Paint mPaint;

    private ViewTreeObserver.OnGlobalLayoutListener mLayoutListener;

    public RectView(Context context) {
        super(context);
        initView();
    }

    public RectView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public RectView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView(){
        mPaint = new Paint();
        mPaint.setColor(getResources().getColor(R.color.app_style_color));
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setStrokeWidth(60);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // Drawn after super.draw so it sits over the view's own content. mWidth stays 0, drawing
        // nothing, until the layout callback from setSize runs.
        canvas.drawRect(new RectF(0, 0, mWidth, getHeight()), mPaint);
    }

    public void setColor(int color){
        mPaint.setColor(color);
        invalidate();
    }

    public void setSize(int total, int current){
        // getWidth is 0 before layout, so the width is computed in a layout callback. The listener
        // replaces the one from an earlier call and recomputes on every later layout pass.
        ViewTreeObserver observer = getViewTreeObserver();
        if (mLayoutListener != null) {
            observer.removeOnGlobalLayoutListener(mLayoutListener);
        }
        mLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (getViewTreeObserver().isAlive()){
                    //百分比 = 当前值 / 总值（保留两位小数，四舍五入）
                    BigDecimal tt = new BigDecimal(total);
                    // The fraction is rounded to two places HALF_UP, e.g. 1 of 3 gives 0.33 and a
                    // 600px view gets 198px; a total of 0 gives an empty bar.
                    BigDecimal percentage = total == 0 ? BigDecimal.ZERO
                            : (new BigDecimal(current)).divide(tt, 2, RoundingMode.HALF_UP);
                    BigDecimal width = new BigDecimal(getWidth());
                    width = width.multiply(percentage);
                    mWidth = width.intValue();
                    invalidate();
                }
            }
        };
        observer.addOnGlobalLayoutListener(mLayoutListener);
    }
}
