/*
 * Builds and shows the app's custom-styled dialogs from one shared helper object. Each show method
 * follows the same steps: inflate a layout, fill its views, wire clicks that dismiss the dialog
 * and then call a caller-supplied listener, show the dialog, and resize its window to a fraction
 * of the screen width. Results reach the caller through these listener callbacks; the tip dialog
 * also returns its AlertDialog. The builder field is replaced and used within a single call, so no
 * settings carry from one dialog to the next. The tip dialog also posts a delayed message to the
 * shared handler so that it closes by itself.
 */
package com.quanetia.zkbiosecurity.campus.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanetia.zkbiosecurity.campus.R;
import com.quanetia.zkbiosecurity.campus.listener.RecyclerItemListener;
import com.quanetia.zkbiosecurity.campus.model.AssignRoomData;
import com.quanetia.zkbiosecurity.campus.model.CheckinPersonData;
import com.quanetia.zkbiosecurity.campus.util.StringUtils;
import com.quanetia.zkbiosecurity.campus.util.ToastUtil;
import com.quanetia.zkbiosecurity.campus.view.home.myapprove.approveroom.ChechoutRoomAdapter;
import com.quanetia.zkbiosecurity.campus.view.home.myapprove.approveroom.ChooseRoomAdapter;
import com.quanetia.zkbiosecurity.campus.widget.wheelview.OnWheelChangedListener;
import com.quanetia.zkbiosecurity.campus.widget.wheelview.WheelAdapter;
import com.quanetia.zkbiosecurity.campus.widget.wheelview.WheelView;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用提示框
 * （集成了AlertDialog.Builder，如若要用一般Dialog可以自己封装）
 */
public class AlertDialogView {
    /**
     * The one shared instance handed out by getInstance(). It is created lazily on the first
     * request and kept for the life of the process.
     */
    private static AlertDialogView mInstance;

    /**
     * Builder reused by most show methods. Each call assigns a fresh builder and uses it only
     * inside that call, so an earlier dialog's view or settings never leak into a later one. The
     * text and edit dialogs use a local builder instead.
     */
    private AlertDialog.Builder mBuilder;

    // 延时关闭提示框的消息what
    private final static int WHAT_DISMISS_DIALOG = 0xff09;

    /**
     * Private so the class is reached only through getInstance().
     */
    private AlertDialogView() {
    }

    /**
     * Returns the shared instance, creating it on the first call; later calls return the same
     * object. The handler field is built together with the instance, so it binds to the looper of
     * whichever thread makes the first call.
     */
    public static AlertDialogView getInstance() {
        if (mInstance == null)
            synchronized (AlertDialogView.class) {
                mInstance = new AlertDialogView();
            }
        return mInstance;
    }

    /**
     * 单按钮确认提示框
     *
     * @param context
     *
     */
    public void showOkDialog(Context context, String tip, final AlertOkListener listener) {

        // One-button notice with the tip text. Its button closes the dialog and then calls
        // listener.onClick(). The builder is cancelable, so back press also closes it, but that
        // path calls no listener.
        mBuilder = new AlertDialog.Builder(context, R.style.CustomDialog);
        View view = View.inflate(context, R.layout.dialog_ok, null);
        mBuilder.setView(view);
        mBuilder.setCancelable(true);


        TextView mTvTip = (TextView) view.findViewById(R.id.dialog_tip_tv);
        // Despite its name, this is the positive button, and its click is the only route to the
        // listener.
        Button mBtCancel = (Button) view.findViewById(R.id.positive);

        mTvTip.setText(tip);

        final AlertDialog dialog = mBuilder.create();
        mBtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the callback, so the listener runs with this
                // dialog already gone from the screen.
                dialog.dismiss();
                listener.onClick();
            }
        });

        // The window is resized only after show(), once the dialog's content and window are set
        // up, so the width set here is the one that takes effect.
        dialog.show();

        WindowManager.LayoutParams layoutParams = dialog.getWindow()
                .getAttributes();
        // Integer division happens before the multiplication. A 1080 px display gives 1080/4 =
        // 270, and 270*3 = 810. A 1082 px display also yields 810, because the remainder is
        // dropped.
        layoutParams.width = (dialog.getWindow().getWindowManager()
                .getDefaultDisplay().getWidth() / 4) * 3;
        // Height wraps the inflated content, so the dialog grows with the tip text.
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(layoutParams);
    }

    /**
     * 输入换车公里数的提示框
     *
     * @param context
     *            上下文
     * @param listener
     *            操作监听器
     */
    public void showNoteDialogCar(Context context, String tip, final AlertNoteListenerCar listener, final String kilo) {

        // Confirm/cancel dialog with an editable mileage field, prefilled from kilo. Confirm
        // closes the dialog only when the field holds text. Cancel always closes it and calls
        // onCancel().
        mBuilder = new AlertDialog.Builder(context, R.style.CustomDialog);
        View view = View.inflate(context, R.layout.dialog_note, null);
        mBuilder.setView(view);
        mBuilder.setCancelable(true);


        TextView mTvTip = (TextView) view.findViewById(R.id.dialog_tip_tv);
        final EditText etKilo = (EditText) view.findViewById(R.id.dialog_return_kilo_et);
        Button mBtSure = (Button) view.findViewById(R.id.positive);
        Button mBtCancel = (Button) view.findViewById(R.id.negtive);

        etKilo.setText(kilo);
        mTvTip.setText(tip);


        final AlertDialog dialog = mBuilder.create();
        mBtSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed before the check and again before it is passed on. For
                // example, "  1250 " reaches the listener as "1250". Blank input such as "   "
                // only shows a toast; the dialog stays open and the listener is not called.
                if (StringUtils.isEmpty(etKilo.getText().toString().trim())) {
                    ToastUtil.show("请输入换车公里数", Toast.LENGTH_SHORT);
                } else {
                    dialog.dismiss();
                    listener.onClick(etKilo.getText().toString().trim());
                }
            }
        });
        mBtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel does not look at the field, so any typed value is discarded.
                dialog.dismiss();
                listener.onCancel();
            }
        });

        dialog.show();

        WindowManager.LayoutParams layoutParams = dialog.getWindow()
                .getAttributes();
        layoutParams.width = (dialog.getWindow().getWindowManager()
                .getDefaultDisplay().getWidth() / 4) * 3;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(layoutParams);
    }

    /**
     * 确认/取消提示
     *
     * @param context
     *            上下文
     * @param listener
     *            操作监听器
     */
    public void showNoteDialog(Context context, String tip, final AlertNoteListener listener) {

        // Uses the same dialog_note layout as the mileage variant but hides its edit field,
        // leaving only the tip and two buttons. Sure calls onClick() and cancel calls onCancel(),
        // each after dismissing. Back press closes the dialog without a callback.
        mBuilder = new AlertDialog.Builder(context, R.style.CustomDialog);
        View view = View.inflate(context, R.layout.dialog_note, null);
        mBuilder.setView(view);
        mBuilder.setCancelable(true);


        TextView mTvTip = (TextView) view.findViewById(R.id.dialog_tip_tv);
        EditText etKilo = (EditText) view.findViewById(R.id.dialog_return_kilo_et);
        Button mBtSure = (Button) view.findViewById(R.id.positive);
        Button mBtCancel = (Button) view.findViewById(R.id.negtive);

        // GONE rather than INVISIBLE, so the hidden field takes no space and the dialog wraps
        // tighter.
        etKilo.setVisibility(View.GONE);
        mTvTip.setText(tip);


        final AlertDialog dialog = mBuilder.create();
        mBtSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.onClick();
            }
        });
        mBtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.onCancel();
            }
        });

        dialog.show();

        WindowManager.LayoutParams layoutParams = dialog.getWindow()
                .getAttributes();
        layoutParams.width = (dialog.getWindow().getWindowManager()
                .getDefaultDisplay().getWidth() / 4) * 3;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(layoutParams);
    }

    /**
     * 开门提示框
     *
     * @param context
     *            上下文
     * @param tip
     *            提示内容
     * @param drawable
     *            提示图标
     * @param color
     *            文字颜色
     */
    public AlertDialog showTipDialog(Context context, String tip, String code,
                                     int drawable, int color) {

        // Status dialog with an icon and coloured text, shown and then returned to the caller. It
        // dismisses itself after a delay, and the caller can close it sooner through the returned
        // reference.
        mBuilder = new AlertDialog.Builder(context, R.style.CustomDialog);
        View view = View.inflate(context, R.layout.dialog_opening, null);
        mBuilder.setView(view);
        mBuilder.setCancelable(true);


        ImageView mImageView = (ImageView) view
                .findViewById(R.id.dialog_tip_img);
        TextView mTv = (TextView) view.findViewById(R.id.dialog_tip_tv);
        mTv.setText(tip);
        // The explicit colour and drawable are used only when both are nonzero. If either is 0,
        // the styling comes from code instead, and the other, nonzero argument is ignored.
        if (drawable != 0 && color != 0) {
            mTv.setTextColor(context.getResources().getColor(color));
            mImageView.setImageDrawable(context.getResources().getDrawable(
                    drawable));
        } else {
            // Maps code to a style. For example, code "400" with drawable 0 gives red2 text and
            // the failed icon. "fail" gives yellow2 and the warning icon, and "ok" gives the
            // success style. A null code matches none of these equals calls, so it falls into the
            // unstyled branch.
            if ("".equals(code) || "1000".equals(code) || "400".equals(code)) {
                color = R.color.red2;
                drawable = R.mipmap.ic_dialog_failed;
            } else if ("500".equals(code) || "fail".equals(code)) {
                color = R.color.yellow2;
                drawable = R.mipmap.ic_dialog_warning;
            } else if ("ok".equals(code)) {
                color = R.color.app_style_color;
                drawable = R.mipmap.ic_dialog_success;
            } else {
                // For unknown codes both stay 0, so the check below skips styling and the layout's
                // own colour and icon remain.
                color = 0;
                drawable = 0;
            }
            if (color != 0 && drawable != 0) {
                mTv.setTextColor(context.getResources().getColor(color));
                mImageView.setImageDrawable(context.getResources().getDrawable(
                        drawable));
            }
        }
        final AlertDialog dialog = mBuilder.create();

        // Any exception from show() or from resizing is only printed. The method still schedules
        // the delayed dismissal and returns the dialog.
        try {
            dialog.show();

            WindowManager.LayoutParams layoutParams = dialog.getWindow()
                    .getAttributes();
            // Narrower than the other dialogs: 3/5 of the width instead of 3/4. On a 1080 px
            // display that is 1080/5 = 216, and 216*3 = 648.
            layoutParams.width = (dialog.getWindow().getWindowManager()
                    .getDefaultDisplay().getWidth() / 5) * 3;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialog.getWindow().setAttributes(layoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 延时自动关闭提示框
        Message msg = mHandler.obtainMessage();
        // The message carries the dialog itself, so the handler knows which one to close. Several
        // tip dialogs can be pending at once, each with its own message.
        msg.obj = dialog;
        msg.what = WHAT_DISMISS_DIALOG;
        // Both branches give 1000 ms, so every tip dialog is scheduled to close about one second
        // after this call.
        long closeDelay = "ok".equals(code) ? 1000 : 1 * 1000;
        // If the user or the caller has already closed the dialog, the handler's isShowing() check
        // turns the message into a no-op.
        mHandler.sendMessageDelayed(msg, closeDelay);

        return dialog;
    }


    /**
     * 展示文字确认Dialog
     *
     * @param context
     * @param title
     * @param content
     * @param alertTipListener
     */
    public void showTextDialog(Context context, String title, String content, final AlertTipListener alertTipListener) {
        // Uses a local builder rather than the shared field, and sets no window size, so the width
        // comes from the style and layout. Its single sure control dismisses the dialog and then
        // calls onShowTextClick(). Back press closes it without a callback.
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.CustomDialog);
        View v = View.inflate(context, R.layout.dialog_show_text, null);
        builder.setView(v);
        builder.setCancelable(true);

        TextView mTitle = (TextView) v.findViewById(R.id.dialog_title);

        TextView mTip = (TextView) v.findViewById(R.id.dialog_tip);
        final TextView mSure = (TextView) v.findViewById(R.id.dialog_sure);

        mTitle.setText(title);
        mTip.setText(content);

        final AlertDialog dialog = builder.create();

        mSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                alertTipListener.onShowTextClick();
            }
        });

        dialog.show();

    }


    /**
     * Title plus an input field showing hintcontent as its hint. Sure passes the field's text to
     * the listener; cancel and back press close the dialog with no callback. No window resizing is
     * applied.
     */
    public void showEditDialog(Context context, String title, String hintcontent, final AlertEditListener alertEditListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.CustomDialog);
        View v = View.inflate(context, R.layout.dialog_edit, null);
        builder.setView(v);
        builder.setCancelable(true);

        TextView mTitle = (TextView) v.findViewById(R.id.dialog_title);
        final EditText mEditText = (EditText) v.findViewById(R.id.dialog_edt);
        final Button mSure = (Button) v.findViewById(R.id.sure_btn);
        Button mCancen = (Button) v.findViewById(R.id.cancel_btn);

        mTitle.setText(title);
        mEditText.setHint(hintcontent);

        final AlertDialog dialog = builder.create();

        mSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is read before dismissal and is neither trimmed nor checked. An empty
                // string or spaces reach onSureClick unchanged.
                String getText = mEditText.getText().toString();

                dialog.dismiss();
                alertEditListener.onSureClick(getText);
            }
        });

        mCancen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();

    }


    /**
     * 处理延时关闭提示框的消息
     */
    private Handler mHandler = new Handler() {
        // Closes a tip dialog whose delay has passed. Messages with any other what value are
        // ignored.
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (msg.what == WHAT_DISMISS_DIALOG) {
                AlertDialog alertDialog = (AlertDialog) msg.obj;
                // Skips dialogs that are no longer showing, such as one the user already closed.
                // Only still-visible dialogs are dismissed.
                if (alertDialog.isShowing()) {
                    alertDialog.dismiss();
                }
            }
        }
    };

    /**
     * 注册结果
     *
     * @param context
     *            上下文
     * @param listener
     *            操作监听器
     */
    public void showRegisterResultDialog(Context context,
                                         final AlertRegisterResultListener listener) {

        // Result notice with a single go-login button that dismisses the dialog and then calls
        // onClickGoLogin(). Back press closes it without a callback.
        mBuilder = new AlertDialog.Builder(context, R.style.CustomDialog);
        View view = View.inflate(context, R.layout.dialog_register_result,
                null);
        mBuilder.setView(view);
        mBuilder.setCancelable(true);


        Button mBtGoLogin = (Button) view.findViewById(R.id.go_login);

        final AlertDialog dialog = mBuilder.create();
        mBtGoLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.onClickGoLogin();
            }
        });

        dialog.show();

        WindowManager.LayoutParams layoutParams = dialog.getWindow()
                .getAttributes();
        layoutParams.width = (dialog.getWindow().getWindowManager()
                .getDefaultDisplay().getWidth() / 4) * 3;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(layoutParams);
    }


    /**
     * 激活结果
     *
     * @param context
     */
    public void showActivationResultDialog(Context context) {

        // Result notice with no wired buttons. It can only be closed by back press, since the
        // builder is cancelable, and it reports nothing to the caller.
        mBuilder = new AlertDialog.Builder(context, R.style.CustomDialog);
        View view = View.inflate(context, R.layout.dialog_activation_result,
                null);
        mBuilder.setView(view);
        mBuilder.setCancelable(true);


        final AlertDialog dialog = mBuilder.create();
        dialog.show();

        WindowManager.LayoutParams layoutParams = dialog.getWindow()
                .getAttributes();
        layoutParams.width = (dialog.getWindow().getWindowManager()
                .getDefaultDisplay().getWidth() / 4) * 3;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(layoutParams);
    }

    /**
     * 被邀请人重复邀请提示框
     *
     * @param context
     */
    public void showInvitedAginDialog(Context context) {

        // Notice whose only button just dismisses it. No listener is involved.
        mBuilder = new AlertDialog.Builder(context, R.style.CustomDialog);
        View view = View.inflate(context, R.layout.dialog_invited_agin,
                null);
        mBuilder.setView(view);
        mBuilder.setCancelable(true);

        final Button sure_btn = (Button) view.findViewById(R.id.sure_btn);

        final AlertDialog dialog = mBuilder.create();
        sure_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();

        WindowManager.LayoutParams layoutParams = dialog.getWindow()
                .getAttributes();
        layoutParams.width = (dialog.getWindow().getWindowManager()
                .getDefaultDisplay().getWidth() / 4) * 3;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(layoutParams);
    }


    /**
     * 注销
     *
     * @param listener
     *            操作监听器
     */
    public void showLogoutDialogDialog(Context context,
                                       final AlertLogoutDialogListener listener) {

        // Confirm/cancel prompt. The sure text view dismisses the dialog and then calls
        // onClickLogout(). Cancel and back press only dismiss.
        mBuilder = new AlertDialog.Builder(context, R.style.CustomDialog);
        View view = View.inflate(context, R.layout.dialog_logout, null);
        mBuilder.setView(view);
        mBuilder.setCancelable(true);


        TextView mBtCancel = (TextView) view
                .findViewById(R.id.dialog_logout_cancel_tv);
        TextView mBtSure = (TextView) view
                .findViewById(R.id.dialog_logout_sure_tv);

        final AlertDialog dialog = mBuilder.create();
        mBtSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.onClickLogout();
            }
        });
        mBtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();

        WindowManager.LayoutParams layoutParams = dialog.getWindow()
                .getAttributes();
        layoutParams.width = (dialog.getWindow().getWindowManager()
                .getDefaultDisplay().getWidth() / 4) * 3;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(layoutParams);
    }

    /**
     * 取消邀请
     *
     * @param listener
     *            操作监听器
     */
    public void showCancelInvitedDialog(Context context,
                                        final AlertCancelInvitedDialogListener listener) {

        // Same two-action shape as the logout prompt. Sure dismisses and calls onClickOk(); cancel
        // only dismisses.
        mBuilder = new AlertDialog.Builder(context, R.style.CustomDialog);
        View view = View.inflate(context, R.layout.dialog_cancel_invited, null);
        mBuilder.setView(view);
        mBuilder.setCancelable(true);


        TextView mBtCancel = (TextView) view
                .findViewById(R.id.dialog_cancel_invited_cancel_tv);
        TextView mBtSure = (TextView) view
                .findViewById(R.id.dialog_cancel_invited_sure_tv);

        final AlertDialog dialog = mBuilder.create();
        mBtSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.onClickOk();
            }
        });
        mBtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();

        WindowManager.LayoutParams layoutParams = dialog.getWindow()
                .getAttributes();
        layoutParams.width = (dialog.getWindow().getWindowManager()
                .getDefaultDisplay().getWidth() / 4) * 3;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(layoutParams);
    }

    /**
     * 审批同意或拒绝
     *
     * @param listener
     *            操作监听器
     */
    public void showApprovalResultDialog(Context context,
                                         final ApprovalResultListener listener) {

        // Two-choice dialog that reports which control was pressed through one callback. Sure
        // passes 0 and cancel passes 1, both after dismissing. Back press closes it without any
        // call.
        mBuilder = new AlertDialog.Builder(context, R.style.CustomDialog);
        View view = View.inflate(context, R.layout.dialog_approval_result,
                null);
        mBuilder.setView(view);
        mBuilder.setCancelable(true);


        TextView mBtSure = (TextView) view.findViewById(R.id.sure);
        TextView mBtCancel = (TextView) view.findViewById(R.id.cancel);

        final AlertDialog dialog = mBuilder.create();
        mBtSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.onClickOk(0);
            }
        });

        mBtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.onClickOk(1);
            }
        });

        dialog.show();

        WindowManager.LayoutParams layoutParams = dialog.getWindow()
                .getAttributes();
        layoutParams.width = (dialog.getWindow().getWindowManager()
                .getDefaultDisplay().getWidth() / 4) * 3;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(layoutParams);
    }

    /**
     * The type is 0 for the sure control and 1 for the cancel control of the approval dialog.
     */
    public interface ApprovalResultListener {
        void onClickOk(int type);

    }

    /**
     * 还车
     *
     * @param listener
     *            操作监听器
     */
    public void showReturnCarDialog(Context context,
                                    final ReturnCarListener listener) {

        // Return dialog with a mileage field. On sure, the listener decides whether the dialog
        // closes, so it can reject the value and keep the dialog open. Cancel always closes it.
        mBuilder = new AlertDialog.Builder(context, R.style.CustomDialog);
        View view = View.inflate(context, R.layout.dialog_return_car, null);
        mBuilder.setView(view);
        mBuilder.setCancelable(true);


        TextView mBtSure = (TextView) view.findViewById(R.id.dialog_return_sure_tv);
        TextView mBtCancel = (TextView) view.findViewById(R.id.dialog_return_cancel_tv);
        final EditText etkilo = (EditText) view.findViewById(R.id.dialog_return_kilo_et);

        final AlertDialog dialog = mBuilder.create();
        mBtSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The trimmed field text is passed with type 0, and the dialog closes only if the
                // listener returns true. For example, a listener that returns false for "" leaves
                // the dialog open for correction.
                if (listener.onClickOk(0, etkilo.getText().toString().trim()))
                    dialog.dismiss();
            }
        });

        mBtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before the dismiss here, with type 1 and an empty string. Its
                // return value is ignored, and the dismiss is unconditional.
                listener.onClickOk(1, "");
                dialog.dismiss();
            }
        });

        dialog.show();

        WindowManager.LayoutParams layoutParams = dialog.getWindow()
                .getAttributes();
        layoutParams.width = (dialog.getWindow().getWindowManager()
                .getDefaultDisplay().getWidth() / 4) * 3;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(layoutParams);
    }

    /**
     * 选择进出时间
     *
     * @param listener
     *            操作监听器
     */
    public void showSelectTimeDialog(final Context context,
                                     final SelectTimeListener listener) {

        // Time picker with a start tab and an end tab that share one pair of hour and minute
        // wheels. Moving the minute wheel writes the current wheel positions into whichever tab is
        // selected. Sure closes the dialog and notifies the listener; cancel only closes it.
        mBuilder = new AlertDialog.Builder(context, R.style.CustomDialog);
        View view = View.inflate(context, R.layout.dialog_select_time, null);
        mBuilder.setView(view);
        mBuilder.setCancelable(true);


        final TextView mTvStart = (TextView) view.findViewById(R.id.start_time_txt);
        final TextView mTvEnd = (TextView) view.findViewById(R.id.end_time_txt);
        final View mVStart = view.findViewById(R.id.start_time_view);
        final View mVEnd = view.findViewById(R.id.end_time_view);

        final WheelView hours = (WheelView) view
                .findViewById(R.id.wheel_view_hours);
        final WheelView mins = (WheelView) view
                .findViewById(R.id.wheel_view_minute);

        TextView mBtSure = (TextView) view.findViewById(R.id.sure_btn);
        TextView mBtCancel = (TextView) view.findViewById(R.id.cancel_btn);

        // The start tab begins selected. A green bar under a tab marks it as selected, and a gray
        // bar marks it as unselected.
        mTvStart.setSelected(true);
        mVStart.setBackgroundColor(context.getResources().getColor(R.color.tag_green_color));
        mTvEnd.setSelected(false);
        mVEnd.setBackgroundColor(context.getResources().getColor(R.color.gray));


        // The hour labels run 00 to 23, zero-padded below 10; for example, i = 7 becomes "07".
        // Because the list starts at 0, wheel index i holds the label for hour i.
        List<String> getHour = new ArrayList<>();
        for (int i = 0; i < 24; i++) {
            if (i < 10)
                getHour.add("0" + String.valueOf(i));
            else
                getHour.add(String.valueOf(i));
        }

        // 60 minute labels from 00 to 59, padded the same way as the hours.
        List<String> getMins = new ArrayList<>();
        for (int i = 0; i < 60; i++) {
            if (i < 10)
                getMins.add("0" + String.valueOf(i));
            else getMins.add(String.valueOf(i));
        }


        WheelAdapter wa = new WheelAdapter(context, getHour, 0, 12, 10);
        hours.setViewAdapter(wa);

        WheelAdapter wa2 = new WheelAdapter(context, getMins, 0, 12, 10);
        mins.setViewAdapter(wa2);


        final AlertDialog dialog = mBuilder.create();
        // Clicking an unselected tab selects it and deselects the other, so at most one tab is
        // selected at a time. Clicking the selected tab deselects it, which can leave neither tab
        // selected.
        mTvStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mTvStart.isSelected()) {
                    mTvStart.setSelected(false);
                    mVStart.setBackgroundColor(context.getResources().getColor(R.color.gray));
                } else {
                    mTvStart.setSelected(true);
                    mVStart.setBackgroundColor(context.getResources().getColor(R.color.tag_green_color));
                    mTvEnd.setSelected(false);
                    mVEnd.setBackgroundColor(context.getResources().getColor(R.color.gray));
                }
            }
        });
        // Mirror image of the start-tab handler, with the roles of start and end swapped.
        mTvEnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mTvEnd.isSelected()) {
                    mTvEnd.setSelected(false);
                    mVEnd.setBackgroundColor(context.getResources().getColor(R.color.gray));
                } else {
                    mTvEnd.setSelected(true);
                    mVEnd.setBackgroundColor(context.getResources().getColor(R.color.tag_green_color));
                    mTvStart.setSelected(false);
                    mVStart.setBackgroundColor(context.getResources().getColor(R.color.gray));
                }
            }
        });

        hours.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
            }
        });

        // Only changes on the minute wheel update the text; turning the hour wheel alone changes
        // nothing until the minute wheel moves.
        mins.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {

                if (mTvStart.isSelected()) {
                    // The text is built from the raw wheel indices without padding, so hour index
                    // 9 and minute index 5 give "9:5". When neither tab is selected, the else
                    // branch writes to the end text.
                    mTvStart.setText(hours.getCurrentItem() + ":" + mins.getCurrentItem());
                } else {
                    mTvEnd.setText(hours.getCurrentItem() + ":" + mins.getCurrentItem());
                }
            }
        });


        mBtSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed first, and onSelectTimeClick() takes no arguments. The
                // chosen times remain only in this dialog's text views.
                dialog.dismiss();
                listener.onSelectTimeClick();
            }
        });
        mBtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();

        WindowManager.LayoutParams layoutParams = dialog.getWindow()
                .getAttributes();
        layoutParams.width = (dialog.getWindow().getWindowManager()
                .getDefaultDisplay().getWidth() / 4) * 3;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(layoutParams);
    }

    /**
     * 选择房间
     */
    public void showChooseRoomDialog(Context context, final AssignRoomData assignRoomData, List<CheckinPersonData> checkinPersonDatas, final ChooseRoomListener listener) {

        // Shows a room's name above a two-column grid built by ChooseRoomAdapter from the room and
        // the candidate persons. Sure dismisses the dialog and hands the adapter's getCheckData()
        // result to the listener. Back press closes it without a callback.
        mBuilder = new AlertDialog.Builder(context, R.style.CustomDialog);
        View view = View.inflate(context, R.layout.dialog_choose_room, null);
        mBuilder.setView(view);
        mBuilder.setCancelable(true);


        TextView mBtSure = (TextView) view.findViewById(R.id.sure_btn);
        TextView mTvRoomName = (TextView) view.findViewById(R.id.dialog_choose_room_name_tv);
        RecyclerView mChooseRoomRv = (RecyclerView) view.findViewById(R.id.dialog_choose_room_rv);
        //设置房间名称
        mTvRoomName.setText(assignRoomData.getRoomName());

        final ChooseRoomAdapter chooseRoomAdapter = new ChooseRoomAdapter(context, assignRoomData, checkinPersonDatas);
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(context, 2);
        mChooseRoomRv.setLayoutManager(layoutManager);
        mChooseRoomRv.setAdapter(chooseRoomAdapter);

        final AlertDialog dialog = mBuilder.create();
        mBtSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The adapter is a final local captured by this handler, so it can still be read
                // after dismiss().
                listener.onClickOk(chooseRoomAdapter.getCheckData());
            }
        });

        dialog.show();

        WindowManager.LayoutParams layoutParams = dialog.getWindow()
                .getAttributes();
        // This dialog is wider, at 8/10 of the screen. On a 1080 px display that is 1080/10 = 108,
        // and 108*8 = 864.
        layoutParams.width = (dialog.getWindow().getWindowManager()
                .getDefaultDisplay().getWidth() / 10) * 8;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(layoutParams);

    }

    /**
     * Receives the list returned by the choose-room adapter's getCheckData() when sure is pressed.
     */
    public interface ChooseRoomListener {
        void onClickOk(List<CheckinPersonData> checkinPersonData);
    }


    /**
     * 退房
     */
    public void showCheckoutRoomDialog(final Context context, String putDataTitle, final List<CheckinPersonData> checkinPersonData, final CheckoutRoomListener listener) {


        // Reuses the choose-room layout with a single-column list. The title comes from
        // putDataTitle, and the button is relabelled to close the dialog. Item clicks are
        // forwarded to the listener, and the dialog closes by itself once the adapter reports no
        // data left.
        mBuilder = new AlertDialog.Builder(context, R.style.CustomDialog);
        View view = View.inflate(context, R.layout.dialog_choose_room, null);
        mBuilder.setView(view);
        mBuilder.setCancelable(true);



        TextView mTvRoomName = (TextView) view.findViewById(R.id.dialog_choose_room_name_tv);
        RecyclerView mChooseRoomRv = (RecyclerView) view.findViewById(R.id.dialog_choose_room_rv);
        //设置标题
        mTvRoomName.setText(putDataTitle);


        final ChechoutRoomAdapter chechoutRoomAdapter = new ChechoutRoomAdapter(checkinPersonData, context);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context);
        mChooseRoomRv.setLayoutManager(layoutManager);
        mChooseRoomRv.setAdapter(chechoutRoomAdapter);

        final AlertDialog dialog = mBuilder.create();
        // The dialog is shown before the item listener is attached and before the button is set
        // up. This still works because the closures only run on later clicks, and the resize at
        // the end applies to the window that is already showing.
        dialog.show();
        chechoutRoomAdapter.setListener(new RecyclerItemListener() {
            @Override
            public void onItemClick(int position) {
                // The listener gets the open dialog, the adapter and the clicked position, so it
                // can change the list or close the dialog itself.
                listener.onClickCheckout(dialog, chechoutRoomAdapter, position);
                // Checked after the listener returns. If the listener leaves getCheckData() empty,
                // for example by removing the last remaining entry, the dialog closes
                // automatically.
                if (chechoutRoomAdapter.getCheckData().size() == 0)
                    dialog.dismiss();
            }

            @Override
            public void onItemLongClick(int position) {

            }
        });


        Button mBtSure = (Button) view.findViewById(R.id.sure_btn);
        // The same sure_btn as in the choose-room dialog is relabelled with the close_switch
        // string. Here it only dismisses and calls no listener.
        mBtSure.setText(context.getString(R.string.close_switch));
        mBtSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });



        WindowManager.LayoutParams layoutParams = dialog.getWindow()
                .getAttributes();
        layoutParams.width = (dialog.getWindow().getWindowManager()
                .getDefaultDisplay().getWidth() / 4) * 3;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(layoutParams);
    }

    /**
     * Receives the dialog and adapter so the caller can update the list or dismiss from inside the
     * callback.
     */
    public interface CheckoutRoomListener {
        void onClickCheckout(AlertDialog dialog, ChechoutRoomAdapter chechoutRoomAdapter, int position);
    }

    /**
     * 检测到新版本的dialog提醒框
     *
     * @param context
     * @param listener
     */
    public void newVersionDialogDialog(Context context, boolean isForceUpdate, final AlertLogoutDialogListener listener) {

        // Update prompt that takes one of two forms. When optional, it shows a confirm/cancel row
        // and can be dismissed. When forced, it shows a single update button, cannot be cancelled
        // and never closes itself. Every confirm click calls onClickLogout().
        mBuilder = new AlertDialog.Builder(context, R.style.CustomDialog);
        View view = View.inflate(context, R.layout.dialog_new_version, null);
        mBuilder.setView(view);
        mBuilder.setCancelable(true);


        TextView mBtCancel = (TextView) view.findViewById(R.id.dialog_logout_cancel_tv);
        TextView mBtSure = (TextView) view.findViewById(R.id.dialog_logout_sure_tv);
        LinearLayout mLlCanUpdate = (LinearLayout) view.findViewById(R.id.ll_isForceUpdate);
        Button mBtUpdate = (Button) view.findViewById(R.id.dialog_logout_sure_tv2);

        // In forced mode the row holding the optional choices is hidden and the standalone update
        // button is shown; otherwise the opposite.
        if (isForceUpdate) {
            mLlCanUpdate.setVisibility(View.GONE);
            mBtUpdate.setVisibility(View.VISIBLE);
        } else {
            mLlCanUpdate.setVisibility(View.VISIBLE);
            mBtUpdate.setVisibility(View.GONE);
        }

        final AlertDialog dialog = mBuilder.create();
        // These calls override the builder's cancelable setting. In forced mode, neither back
        // press nor a touch outside closes the dialog.
        dialog.setCanceledOnTouchOutside(!isForceUpdate);
        dialog.setCancelable(!isForceUpdate);
        mBtSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In forced mode the click does not dismiss, so the dialog stays up after the
                // listener runs and every further click calls the listener again.
                if (!isForceUpdate)
                    dialog.dismiss();
                listener.onClickLogout();
            }
        });

        mBtUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isForceUpdate)
                    dialog.dismiss();
                listener.onClickLogout();
            }
        });
        mBtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In forced mode this handler does nothing, so the dialog stays open.
                if (!isForceUpdate)
                    dialog.dismiss();
            }
        });

        dialog.show();

        WindowManager.LayoutParams layoutParams = dialog.getWindow()
                .getAttributes();
        layoutParams.width = (dialog.getWindow().getWindowManager()
                .getDefaultDisplay().getWidth() / 4) * 3;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(layoutParams);


    }

    /**
     * Callback for the one-button notice, fired only by its button.
     */
    public interface AlertOkListener {
        void onClick();


    }

    /**
     * onClick is fired by the sure button and onCancel by the cancel button. Back press fires
     * neither.
     */
    public interface AlertNoteListener {
        void onClick();

        void onCancel();


    }

    /**
     * onClick receives the trimmed, non-empty mileage text; onCancel is fired only by the cancel
     * button.
     */
    public interface AlertNoteListenerCar {
        void onClick(String kilo);

        void onCancel();


    }

    public interface AlertTipListener {
        void onShowTextClick();
    }

    /**
     * Receives the edit field's raw, untrimmed text when sure is pressed.
     */
    public interface AlertEditListener {
        void onSureClick(String getText);
    }

    public interface AlertRegisterResultListener {
        void onClickGoLogin();

    }

    /**
     * Shared by the logout, new-version and company-change dialogs. In each one it fires on the
     * confirm action.
     */
    public interface AlertLogoutDialogListener {
        void onClickLogout();

    }

    public interface AlertCancelInvitedDialogListener {
        void onClickOk();

    }

    /**
     * Called with type 0 and the trimmed mileage for sure, where true closes the dialog. Called
     * with type 1 and an empty string for cancel, where the result is ignored.
     */
    public interface ReturnCarListener {
        boolean onClickOk(int type, String kilo);

    }


    /**
     * Fired after the time dialog closes through its sure button. It carries no values.
     */
    public interface SelectTimeListener {
        void onSelectTimeClick();

    }

    /**
     * 切换公司提醒框
     *
     * @param context
     * @param title
     * @param listener
     */
    public void changeCompayDialogDialog(Context context, String title, final AlertLogoutDialogListener listener) {

        // Confirmation prompt that shows title in its content text view. Sure dismisses the dialog
        // and then calls onClickLogout(); cancel and back press only dismiss.
        mBuilder = new AlertDialog.Builder(context, R.style.CustomDialog);
        View view = View.inflate(context, R.layout.dialog_change_compay, null);
        mBuilder.setView(view);
        mBuilder.setCancelable(true);


        TextView mBtCancel = (TextView) view.findViewById(R.id.dialog_logout_cancel_tv);
        TextView mBtSure = (TextView) view.findViewById(R.id.dialog_logout_sure_tv);
        TextView mTvContent = (TextView) view.findViewById(R.id.tv_company_titile);
        mTvContent.setText(title);

        final AlertDialog dialog = mBuilder.create();
        mBtSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.onClickLogout();
            }
        });
        mBtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();

        WindowManager.LayoutParams layoutParams = dialog.getWindow()
                .getAttributes();
        layoutParams.width = (dialog.getWindow().getWindowManager()
                .getDefaultDisplay().getWidth() / 4) * 3;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(layoutParams);


    }
}
