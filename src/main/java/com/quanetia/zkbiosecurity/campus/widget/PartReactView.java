/*
 * Draws a one-day timeline: a gray bar across the whole view, then one colored rectangle per time
 * range, placed by minutes since midnight out of 1440. setData converts each item's start and end
 * times into minute counts held in mStart and mEnd, sizes mPaints to the list and calls
 * invalidate. onDraw then scales the minutes to pixels.
 */
package com.quanetia.zkbiosecurity.campus.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.quanetia.zkbiosecurity.campus.R;
import com.quanetia.zkbiosecurity.campus.model.TimeListData;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class PartReactView extends View {

    /**
     * Minutes since midnight for each range; mStart and mEnd share their indexes with mPaints.
     */
    private List<Integer> mStart = new ArrayList<>();
    private List<Integer> mEnd = new ArrayList<>();
    private Paint mBottom, mPaints[];

    public PartReactView(Context context) {
        super(context);
        init();
    }

    public PartReactView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PartReactView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Reads each item's dates with ":00" appended, leaving the caller's objects unchanged, so a
     * row bound again draws the same ranges.
     */
    public void setData(List<TimeListData> list){
        mPaints = new Paint[list.size()];
        mStart = new ArrayList<>();
        mEnd = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            String start = list.get(i).getStartDate() + ":00",
                    end = list.get(i).getEndDate() + ":00";
            // Hours and minutes are read from the end of the string: after ":00" is appended, "…
            // 08:30" becomes "… 08:30:00", giving "08" and "30" and so 510 minutes. A date shorter
            // than five characters makes substring throw.
            String startH = start.substring(start.length() - 8, start.length() - 6), startM = start.substring(start.length() - 5, start.length() - 3),
                    endH = end.substring(end.length() - 8, end.length() - 6), endM = end.substring(end.length() - 5, end.length() - 3);
            int s1=0,s2=0,e1=0,e2=0;
            if(startH != null && !"".equals(startH)){
                s1=Integer.parseInt(startH)*60;
            }
            if(startM != null && !"".equals(startM)){
                s2=Integer.parseInt(startM);
            }
            if(endH != null && !"".equals(endH)){
                e1=Integer.parseInt(endH)*60;
            }
            if(endM != null && !"".equals(endM)){
                e2=Integer.parseInt(endM);
            }
            mStart.add(s1+s2);
            mEnd.add(e1+e2);
        }
        invalidate();
    }

    public void init() {
        mBottom = new Paint();
        mBottom.setColor(getResources().getColor(R.color.gray3));
        mBottom.setAntiAlias(true);
        mBottom.setStyle(Paint.Style.FILL);
        mBottom.setStrokeWidth(60);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.drawRect(new RectF(0, 0, getWidth(), getHeight()), mBottom);

        BigDecimal width = new BigDecimal(getWidth());
        BigDecimal h = new BigDecimal(1440); //总分钟数
        // Pixels per minute, kept to two decimals with rounding mode 0, which rounds away from
        // zero: a 1000px view gives 0.6944… → 0.70, so 510 minutes lands at 357px.
        BigDecimal unit = width.divide(h, 2, 0);//单位 = 长度/总分钟数

        // mPaints is null until setData runs, so only the gray bar is drawn before then; the
        // paints are recreated on every draw.
        for (int i = 0; mPaints != null && i < mPaints.length; i++) {
            mPaints[i] = new Paint();
            mPaints[i].setColor(getResources().getColor(R.color.app_style_color));
            mPaints[i].setAntiAlias(true);
            mPaints[i].setStyle(Paint.Style.FILL);
            mPaints[i].setStrokeWidth(60);

            // intValue drops the fraction of each scaled edge.
            int s3 = unit.multiply(new BigDecimal(mStart.get(i))).intValue(),
                    e3 = unit.multiply(new BigDecimal(mEnd.get(i))).intValue();
            canvas.drawRect(new RectF(s3, 0, e3, getHeight()), mPaints[i]);
        }
    }
}
