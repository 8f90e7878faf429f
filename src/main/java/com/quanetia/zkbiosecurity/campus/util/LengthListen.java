package com.quanetia.zkbiosecurity.campus.util;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.widget.Toast;

import com.quanetia.zkbiosecurity.campus.R;

/**
 * 输入长度限制：超出 max 的部分被截掉，并提示最多可输入的字数。
 */
public class LengthListen extends InputFilter.LengthFilter {

    private final int mMax;
    private final Context mContext;

    public LengthListen(int max, Context context) {
        super(max);
        this.mMax = max;
        this.mContext = context;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        CharSequence result = super.filter(source, start, end, dest, dstart, dend);
        // LengthFilter returns null when the input is kept as is, and the kept part when it cuts.
        if (result != null) {
            Toast.makeText(mContext, mContext.getString(R.string.length_listen_max, mMax), Toast.LENGTH_SHORT).show();
        }
        return result;
    }
}
