/*
 * onCreate inflates dialog_common and makes the window transparent and non-cancelable. It fills
 * the message through buildConsent, which turns two substrings into blue, non-underlined links to
 * PrivateWebActivity, and wires both buttons to the listener. Because the click handlers read
 * mListener only at click time, the listener may be set before or after show; with none set, the
 * buttons do nothing.
 */
package com.quanetia.zkbiosecurity.campus.util;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.quanetia.zkbiosecurity.campus.R;
import com.quanetia.zkbiosecurity.campus.view.me.PrivateWebActivity;

/**
 * 用户协议与隐私政策确认框。不会自行关闭，由调用方在回调里 dismiss。
 */
public class CommonDialog extends Dialog {

    private final Context mContext;
    private OnClickBottomListener mListener;

    public CommonDialog(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before content is set, so this call
        // must stay ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_common);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // Back presses and outside taps are ignored, leaving the two buttons as the only exits.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        TextView messageTv = (TextView) findViewById(R.id.common_dialog_message_tv);
        messageTv.setText(buildConsent());
        // A transparent highlight hides the colored flash a tapped ClickableSpan would otherwise
        // show.
        messageTv.setHighlightColor(Color.TRANSPARENT);
        // LinkMovementMethod routes taps to the ClickableSpans; without it the links render but
        // never fire.
        messageTv.setMovementMethod(LinkMovementMethod.getInstance());

        findViewById(R.id.common_dialog_positive_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onPositiveClick();
                }
            }
        });
        findViewById(R.id.common_dialog_negative_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onNegtiveClick();
                }
            }
        });
    }

    /**
     * 协议正文，《用户协议》《隐私政策》两段可点击，分别打开 privateWeb "1" / "2"。
     */
    private SpannableString buildConsent() {
        String consent = mContext.getString(R.string.login_consent);
        SpannableString spannable = new SpannableString(consent);
        addLink(spannable, consent, mContext.getString(R.string.login_consent1), "1");
        addLink(spannable, consent, mContext.getString(R.string.login_consent2), "2");
        return spannable;
    }

    private void addLink(SpannableString spannable, String consent, String part, final String type) {
        // Only the first occurrence is linked. For example, a part found at index 5 with length 6
        // gets spans over 5 to 11, end exclusive.
        int index = consent.indexOf(part);
        if (index < 0 || part.length() == 0) {
            return;
        }
        int end = index + part.length();
        spannable.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.blue)),
                index, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // type is captured per span, so each link opens the page for its own part.
                Intent intent = new Intent(mContext, PrivateWebActivity.class);
                intent.putExtra("privateWeb", type);
                mContext.startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Removes ClickableSpan's default underline; the blue comes from the separate
                // ForegroundColorSpan.
                ds.setUnderlineText(false);
            }
        }, index, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * Returns this so it can be chained, as in new
     * CommonDialog(ctx).setOnClickBottomListener(l).show().
     */
    public CommonDialog setOnClickBottomListener(OnClickBottomListener listener) {
        this.mListener = listener;
        return this;
    }

    public interface OnClickBottomListener {
        void onPositiveClick();

        void onNegtiveClick();
    }
}
