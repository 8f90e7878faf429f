/*
 * A password-reset screen that works in two steps. First, the user requests an SMS code for a
 * phone number. Once the server accepts, a 60-second countdown runs on the code button through
 * mHandler. Next, the user fills in phone, code, new password and confirmation. The password is
 * MD5-hashed and posted with the phone and code to the reset endpoint. The field times is shared
 * by the click listener and the handler: 60 means idle and lower values mean a countdown is
 * running. After a successful reset a tip dialog appears and the screen closes a second later.
 */
package com.quanetia.zkbiosecurity.campus.view.login;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.quanetia.zkbiosecurity.campus.R;
import com.quanetia.zkbiosecurity.campus.base.BaseActivity;
import com.quanetia.zkbiosecurity.campus.http.HttpRequestUtil;
import com.quanetia.zkbiosecurity.campus.http.Url;
import com.quanetia.zkbiosecurity.campus.listener.HttpListener;
import com.quanetia.zkbiosecurity.campus.listener.TitleBarListener;
import com.quanetia.zkbiosecurity.campus.model.IsSuccessData;
import com.quanetia.zkbiosecurity.campus.util.StringUtils;
import com.quanetia.zkbiosecurity.campus.util.ToastUtil;
import com.quanetia.zkbiosecurity.campus.widget.AlertDialogView;
import com.quanetia.zkbiosecurity.campus.widget.PartReactView;
import com.quanetia.zkbiosecurity.campus.widget.TitleBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ForgetActivity extends BaseActivity {
    /**
     * The only message code the countdown handler acts on; each one is a single one-second tick.
     */
    private static final int WHAT_GET_VERIFICATION = 0xFF01;

    private TitleBar mTitleBar;
    private TextView mVerificationTimerTv;
    private EditText mPhoneEt;
    private EditText mVerificationEt;
    private EditText mPasswordEt;
    private EditText mPasswordCheckEt;
    private Button mFinishBtn;

    /**
     * 60 means no countdown. The first tick lowers it to 59 and shows "59" with the seconds text,
     * and each later tick a second apart lowers it by one. The tick that finds 0 restores 60 and
     * the original label, so the button stays locked for about a minute.
     */
    private int times = 60;

    @Override
    protected int bindLayout() {
        return R.layout.activity_forget;
    }

    @Override
    protected void initView() {
        mTitleBar = (TitleBar) this.bindView(R.id.forget_tb);
        mVerificationTimerTv = (TextView) this.bindView(R.id.forget_password_verification_timer_tv);
        mPhoneEt = (EditText) this.bindView(R.id.forget_password_phone_et);
        mVerificationEt = (EditText) this.bindView(R.id.forget_password_verification_et);
        mPasswordEt = (EditText) this.bindView(R.id.forget_password_password_et);
        mPasswordCheckEt = (EditText) this.bindView(R.id.forget_password_password_check_et);
        mFinishBtn = (Button) this.bindView(R.id.forget_finish_btn);
        PartReactView mPartReactView = (PartReactView) bindView(R.id.asdasdasd);

        // The view is given an empty list and nothing else in this class touches it.
        mPartReactView.setData(new ArrayList<>());
    }

    @Override
    protected void initData() {
        mTitleBar.setMiddleTv(getString(R.string.forget_password1));
        mTitleBar.setLeftIv(R.mipmap.ic_back);
    }

    @Override
    protected void autoRefresh() {

    }

    @Override
    protected void setListeners() {
        mTitleBar.setTitleBarListener(new TitleBarListener() {
            @Override
            public void onLeftClickListener() {
                ForgetActivity.this.onBackPressed();
            }

            @Override
            public void onRightClickListener() {

            }

            @Override
            public void onMiddleClickListener() {

            }
        });
        mVerificationTimerTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new code may be requested only while times is exactly 60. Any other value
                // means a countdown is running, so the user just gets a wait message.
                if (times == 60) {
                    String s = mPhoneEt.getText().toString();
                    if (StringUtils.checkNull(s)) {
                        ToastUtil.showShort(getString(R.string.enter_phone_number));
                        return;
                    }
                    // Only emptiness is checked here; getVerification checks the phone format
                    // itself.
                    getVerification(s);
                } else {
                    ToastUtil.showShort(getString(R.string.get_verification_wait));
                }
            }
        });
        mFinishBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = mPhoneEt.getText().toString();
                String verification = mVerificationEt.getText().toString();
                String password = mPasswordEt.getText().toString();
                String passwordCheck = mPasswordCheckEt.getText().toString();
                // The checks run in a fixed order: phone, code, password and confirmation must
                // each be non-empty, then the two passwords must match, then the length must fit.
                // The first failing check shows its toast and nothing is sent.
                if (StringUtils.checkNull(phone)) {
                    ToastUtil.showShort(getString(R.string.enter_phone_number));
                } else {
                    if (StringUtils.checkNull(verification)) {
                        ToastUtil.showShort(getString(R.string.input_verification));
                    } else {
                        if (StringUtils.checkNull(password)) {
                            ToastUtil.showShort(getString(R.string.input_password));
                        } else {
                            if (StringUtils.checkNull(passwordCheck)) {
                                ToastUtil.showShort(getString(R.string.input_password2));
                            } else {
                                if (!password.equals(passwordCheck)) {
                                    ToastUtil.showShort(getString(R.string.different_by_password));
                                    return;
                                }
                                // The bounds are inclusive and checked on the plain text before
                                // hashing. For example, 5 characters are rejected while 6 or 18
                                // are accepted.
                                if (password.length() < 6 || password.length() > 18) {
                                    ToastUtil.showShort(getString(R.string.login_password_check));
                                    return;
                                }
                                // Only the MD5 digest of the new password is sent; the code goes
                                // exactly as typed.
                                doResetPassword(phone, StringUtils.md5(password), verification);
                            }
                        }
                    }
                }
            }
        });
    }

    private void getVerification(final String phone) {
        Map<String, String> params = new HashMap<>();
        // An invalid number returns before any request, so the wait bar is never shown and times
        // stays at 60.
        if (!StringUtils.checkIsPhone(phone)) {
            ToastUtil.showShort(getString(R.string.phone_check));
            return;
        }
        params.put("phone", phone);
        showOrHideWaitBar(true);
        HttpRequestUtil.getInstance(this).onHttpPost(Url.getUrl("/token/sendMsg/valid"), params, new HttpListener() {
            @Override
            public void onHttpCallBack(JSONObject json) {
                showOrHideWaitBar(false);
                IsSuccessData data = new IsSuccessData(json);
                if (data.isSuccess()) {
                    // The countdown starts only after the server confirms the send. A failure
                    // shows the server's msg and ret instead and leaves times at 60, so the user
                    // can try again at once.
                    mHandler.sendEmptyMessage(WHAT_GET_VERIFICATION);
                    ToastUtil.showShort(getString(R.string.phone_code));
                } else {
                    AlertDialogView.getInstance().showTipDialog(mContext, data.getMsg(), data.getRet(), 0, 0);
                }
            }
        });
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == WHAT_GET_VERIFICATION) {
                // The tick that finds 0 ends the countdown and posts no further tick.
                if (times == 0) {
                    times = 60;
                    mVerificationTimerTv.setText(getString(R.string.get_verification));
                    mVerificationTimerTv.setBackground(getResources().getDrawable(R.drawable.shape2));
                    mHandler.removeMessages(WHAT_GET_VERIFICATION);
                } else {
                    times--;
                    mVerificationTimerTv.setText(times + getString(R.string.second));
                    mVerificationTimerTv.setBackground(getResources().getDrawable(R.drawable.shape3));
                    // Clearing queued ticks before posting the next keeps exactly one pending. A
                    // duplicate start message therefore cannot make the countdown run faster.
                    mHandler.removeMessages(WHAT_GET_VERIFICATION);
                    mHandler.sendEmptyMessageDelayed(WHAT_GET_VERIFICATION, 1000);
                }
            }
        }
    };

    @Override
    public void onDestroy() {
        // Stops further countdown ticks once the screen is destroyed, so the handler does not
        // touch views that no longer exist.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void doResetPassword(String phone, String newPassword, String verificationCode) {
        showOrHideWaitBar(true);
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("newPassword", newPassword);
        params.put("verificationCode", verificationCode);
        HttpRequestUtil.getInstance(this).onHttpPost(Url.getUrl("/token/login/resetPassword"), params, new HttpListener() {
            @Override
            public void onHttpCallBack(JSONObject json) {
                showOrHideWaitBar(false);
                IsSuccessData data = new IsSuccessData(json);
                if (data.isSuccess()) {
                    AlertDialogView.getInstance().showTipDialog(mContext, getText(R.string.forget_success).toString(), "ok", 0, 0);
                    // A new handler delays finish by 1000 ms so the success dialog can be seen
                    // first. This runnable is not queued on mHandler, so onDestroy does not remove
                    // it.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    }, 1000);
                } else {
                    // On failure the server's msg and ret are shown and the form keeps its input,
                    // so the user can correct it and submit again.
                    AlertDialogView.getInstance().showTipDialog(mContext, data.getMsg(), data.getRet(), 0, 0);
                }
            }
        });
    }
}
