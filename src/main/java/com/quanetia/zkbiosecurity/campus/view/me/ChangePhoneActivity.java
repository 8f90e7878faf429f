/*
 * Lets the logged-in user change the bound mobile number in two steps: request a verification code
 * for the new number, then submit the password, number and code together. The get-code click
 * validates the fields and calls getVerification, which posts the app id and phone and, on
 * success, starts a countdown that mHandler drives by re-sending itself one message per second.
 * The shared counter times ties these together: a new code request is accepted only while it sits
 * at 60. The finish click validates its own fields and calls changePhone, which stores the new
 * number and closes the screen once the server answers "ok".
 */
package com.quanetia.zkbiosecurity.campus.view.me;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.quanetia.zkbiosecurity.campus.R;
import com.quanetia.zkbiosecurity.campus.base.BaseActivity;
import com.quanetia.zkbiosecurity.campus.constant.DataBase;
import com.quanetia.zkbiosecurity.campus.http.HttpRequestUtil;
import com.quanetia.zkbiosecurity.campus.http.Url;
import com.quanetia.zkbiosecurity.campus.listener.HttpListener;
import com.quanetia.zkbiosecurity.campus.listener.TitleBarListener;
import com.quanetia.zkbiosecurity.campus.model.IsSuccessData;
import com.quanetia.zkbiosecurity.campus.util.SharedPreferenceUtils;
import com.quanetia.zkbiosecurity.campus.util.StringUtils;
import com.quanetia.zkbiosecurity.campus.util.ToastUtil;
import com.quanetia.zkbiosecurity.campus.widget.TitleBar;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改手机号码
 */
public class ChangePhoneActivity extends BaseActivity {

    private TitleBar mTitleBar;
    private EditText etPwd;
    private EditText etPhone;
    private EditText etCode;
    private TextView mGetVerificationCodeTv;
    private Button mFinishBtn;
    /**
     * Countdown state shared by the get-code click and mHandler: 60 means no countdown is running
     * and a code may be requested, and any other value is the seconds still shown on the button.
     */
    private int times = 60;

    @Override
    protected int bindLayout() {
        return R.layout.activity_change_phone;
    }

    @Override
    protected void initView() {
        mTitleBar = (TitleBar) bindView(R.id.change_password_tb);
        etPwd = (EditText) bindView(R.id.et_password);
        etPhone = (EditText) bindView(R.id.et_phone);
        etCode = (EditText) bindView(R.id.register_verification_code_et);
        mGetVerificationCodeTv = (TextView) bindView(R.id.register_get_verification_code_tv);
        mFinishBtn = (Button) bindView(R.id.change_password_btn);
    }

    @Override
    protected void initData() {
        mTitleBar.setMiddleTv(getString(R.string.modify_phone));
        mTitleBar.setLeftIv(R.mipmap.ic_back);
    }

    @Override
    protected void setListeners() {
        mTitleBar.setTitleBarListener(new TitleBarListener() {
            @Override
            public void onLeftClickListener() {
                onBackPressed();
            }

            @Override
            public void onMiddleClickListener() {

            }

            @Override
            public void onRightClickListener() {

            }
        });

        //获取验证码
        mGetVerificationCodeTv.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onClick(View view) {
                // Any value other than 60 means a countdown is running, so the click only shows
                // the wait message and sends nothing.
                if (times == 60) {
                    String phone = etPhone.getText().toString();
                    if (StringUtils.checkNull(phone)) {
                        ToastUtil.showShort(getString(R.string.enter_phone_number));
                        return;
                    }
                    // The password must be filled in before a code is requested, even though
                    // getVerification does not send it.
                    if (StringUtils.checkNull(etPwd.getText().toString())){
                        ToastUtil.showShort("请输入密码");
                        return;
                    }
                    if (StringUtils.checkNull(etPhone.getText().toString())){
                        ToastUtil.showShort("请输入手机号");
                        return;
                    }
                    // getVerification still checks the number's format and returns without a
                    // request on a bad number, leaving times at 60.
                    getVerification(phone);
                } else {
                    ToastUtil.showShort(getString(R.string.get_verification_wait));
                }
            }
        });


        //完成
        mFinishBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String password = etPwd.getText().toString();
                String phone = etPhone.getText().toString();
                String code = etCode.getText().toString();
                if (StringUtils.checkNull(phone)){
                    ToastUtil.showShort("请输入手机号");
                    return;
                }
                if (StringUtils.checkNull(password)) {
                    ToastUtil.showShort("请输入密码");
                    return;
                } else {
                    // Accepts 6 to 18 characters inclusive: a 5-character password is rejected
                    // here, and an 18-character one passes.
                    if (password.length() < 6 || password.length() > 18) {
                        ToastUtil.showShort(getString(R.string.login_password_check));
                        return;
                    }
                }
                // The code is only checked for being non-empty; whether it matches is decided by
                // the server.
                if (StringUtils.checkNull(code)){
                    ToastUtil.showShort("请输入验证码");
                    return;
                }
                changePhone(password, phone, code);
            }
        });
    }

    /**
     * 更换手机号
     */
    private void changePhone(String password, String phone, String code) {
        showOrHideWaitBar(true);
        Map<String, String> map = new HashMap<>();
        map.put("customerId", DataBase.getLoginData().getCustomerId());
        // The password goes through StringUtils.md5 rather than being sent as typed.
        map.put("password", StringUtils.md5(password));
        map.put("verificationCode", code);
        map.put("mobile",phone);
        HttpRequestUtil.getInstance(this).onHttpPost(Url.getUrl("/api/v1/user/changeUserPhone"), map, new HttpListener() {
            @Override
            public void onHttpCallBack(JSONObject jsonObject) {
                showOrHideWaitBar(false);
                try {
                    // A missing "ret" or "msg" key throws JSONException, which is only printed, so
                    // the user sees no toast; the wait bar is already hidden by then.
                    String ret = (String) jsonObject.get("ret");
                    if (ret.equals("ok")) {
                        ToastUtil.showShort("手机号修改成功");
                        // Overwrites the saved login_username with the new number so it matches
                        // the changed account before the screen finishes.
                        SharedPreferenceUtils.save("login_username",phone);
                        finish();
                    } else {
                        ToastUtil.showShort((String) jsonObject.get("msg"));
                    }
                } catch ( JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 获取验证码
     */
    private void getVerification(String phone) {
        Map<String, String> map = new HashMap<>();
        /*验证手机号*/
        if (!StringUtils.checkIsPhone(phone)) {
            ToastUtil.showShort(getString(R.string.phone_check));
            return;
        }
        map.put("appId", DataBase.getLoginData().getAppId());
        map.put("phone", phone);
        showOrHideWaitBar(true);
        HttpRequestUtil.getInstance(this).onHttpPost(Url.getUrl("/api/v1/user/sendChangeUserInfoCode"), map, new HttpListener() {
            @Override
            public void onHttpCallBack(JSONObject jsonObject) {
                showOrHideWaitBar(false);
                IsSuccessData data = new IsSuccessData(jsonObject);
                if (data.isSuccess()) {
                    // Sends the first tick at once; that tick drops times from 60 to 59 and
                    // schedules the rest.
                    mHandler.sendEmptyMessage(65287);
                    ToastUtil.showShort(getString(R.string.phone_code));
                } else {
                    ToastUtil.show(data.getMsg(), Toast.LENGTH_SHORT);
                }
            }
        });
    }

    // 验证码倒计时
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressLint("SetTextI18n")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 65287:
                    // Reached on the tick after the label showed 0, so a full run is about 61
                    // seconds: 60 is reset, restoring the label and background and allowing a new
                    // request.
                    if (times == 0) {
                        times = 60;
                        mGetVerificationCodeTv.setText(getString(R.string.get_verification));
                        mGetVerificationCodeTv.setBackground(getResources().getDrawable(R.drawable.shape2));
                        mHandler.removeMessages(65287);
                    } else {
                        times--;
                        mGetVerificationCodeTv.setText(times + getString(R.string.second));
                        mGetVerificationCodeTv.setBackground(getResources().getDrawable(R.drawable.shape3));
                        // Clearing pending ticks before scheduling the next keeps at most one in
                        // the queue, so a second start cannot make the countdown run twice as
                        // fast.
                        mHandler.removeMessages(65287);
                        mHandler.sendEmptyMessageDelayed(65287, 1000);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onDestroy() {
        // Drops every pending tick so the countdown cannot update views after the activity is
        // destroyed.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected void autoRefresh() {

    }
}
