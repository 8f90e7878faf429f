package com.quanetia.zkbiosecurity.campus.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanetia.zkbiosecurity.campus.R;
import com.quanetia.zkbiosecurity.campus.listener.TitleBarListener;

/**
 * App title bar: left icon, centred title, and on the right either an icon or a text. The left and
 * right parts start hidden, and a hidden part takes no taps.
 */
public class TitleBar extends RelativeLayout implements View.OnClickListener {
    protected ImageView mLeftIv;
    protected TextView mMiddleTv;
    protected ImageView mRightIv;
    protected TextView mRightTv;
    private TitleBarListener mListener;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.widget_title_bar, this, true);
        mLeftIv = findViewById(R.id.title_bar_left_iv);
        mMiddleTv = findViewById(R.id.title_bar_middle_tv);
        mRightIv = findViewById(R.id.title_bar_right_iv);
        mRightTv = findViewById(R.id.title_bar_right_tv);
        mLeftIv.setOnClickListener(this);
        mMiddleTv.setOnClickListener(this);
        mRightIv.setOnClickListener(this);
        mRightTv.setOnClickListener(this);
        if (getBackground() == null) {
            setBackgroundResource(R.color.app_style_color);
        }
    }

    public void setMiddleTv(String title) {
        mMiddleTv.setText(title);
    }

    /**
     * Shows the left icon; 0 hides it.
     */
    public void setLeftIv(int resId) {
        if (resId == 0) {
            mLeftIv.setVisibility(GONE);
        } else {
            mLeftIv.setImageResource(resId);
            mLeftIv.setVisibility(VISIBLE);
        }
    }

    /**
     * Shows the right icon instead of the right text; 0 hides the whole right part.
     */
    public void setRightIv(int resId) {
        mRightTv.setVisibility(GONE);
        if (resId == 0) {
            mRightIv.setVisibility(GONE);
        } else {
            mRightIv.setImageResource(resId);
            mRightIv.setVisibility(VISIBLE);
        }
    }

    /**
     * Shows the right text instead of the right icon; null or "" hides it.
     */
    public void setRightTv(String text) {
        mRightIv.setVisibility(GONE);
        mRightTv.setText(text);
        mRightTv.setVisibility(text == null || text.isEmpty() ? GONE : VISIBLE);
    }

    /**
     * The right icon view, also while hidden (used as a popup anchor).
     */
    public View getRightView() {
        return mRightIv;
    }

    public void setTitleBarListener(TitleBarListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (mListener == null) {
            return;
        }
        if (v == mLeftIv) {
            mListener.onLeftClickListener();
        } else if (v == mMiddleTv) {
            mListener.onMiddleClickListener();
        } else {
            mListener.onRightClickListener();
        }
    }
}
