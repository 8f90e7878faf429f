package com.quanetia.zkbiosecurity.campus.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.quanetia.zkbiosecurity.campus.R;

/**
 * Title bar that starts with the back arrow on the left and a confirm text ("确定") on the right.
 */
public class TitleBar2 extends TitleBar {

    public TitleBar2(Context context) {
        this(context, null);
    }

    public TitleBar2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleBar2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setLeftIv(R.mipmap.ic_back);
        setRightTv(context.getString(R.string.widget_sure));
    }

    /**
     * Shows (View.VISIBLE) or hides (View.GONE) the right text.
     */
    public void setRightVisibility(int visibility) {
        mRightTv.setVisibility(visibility);
    }
}
