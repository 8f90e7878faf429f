package com.quanetia.zkbiosecurity.campus.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

import com.quanetia.zkbiosecurity.campus.R;

/**
 * Small centred spinner over a dimmed screen while a request runs. Outside touches do not close it;
 * Back does, since a request that never answers would otherwise leave it up for good.
 */
public class LoadingDialog {
    private final Context mContext;
    private Dialog mDialog;

    public LoadingDialog(Context context) {
        mContext = context;
    }

    public void show() {
        if (mContext == null) {
            return;
        }
        if (mContext instanceof Activity) {
            Activity activity = (Activity) mContext;
            if (activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
        }
        if (mDialog == null) {
            mDialog = new Dialog(mContext);
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mDialog.setContentView(R.layout.dialog_loading);
            mDialog.setCancelable(true);
            mDialog.setCanceledOnTouchOutside(false);
            Window window = mDialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(0x00000000));
                window.setDimAmount(0.3f);
            }
        }
        if (!mDialog.isShowing()) {
            mDialog.show();
        }
    }

    public void dismiss() {
        if (mDialog != null && mDialog.isShowing()) {
            try {
                mDialog.dismiss();
            } catch (IllegalArgumentException e) {
                // the window was already detached
            }
        }
    }

    public boolean isDialogShowing() {
        return mDialog != null && mDialog.isShowing();
    }
}
