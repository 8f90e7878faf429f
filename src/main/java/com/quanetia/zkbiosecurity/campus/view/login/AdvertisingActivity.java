/*
 * Shows a splash screen and then signs the user in again from saved credentials. initData posts
 * WHAT_DELAY to mHandler, either after 3000 ms or at once. handleMessage reads the saved username
 * and password from shared preferences. With both present, doLogin posts them to /token/login;
 * otherwise LoginActivity opens. A successful reply is written into preferences and MainActivity
 * opens; any other reply falls back to LoginActivity. Both outcomes finish this screen. onDestroy
 * drops pending messages so the delayed step cannot run after the screen is gone.
 */
package com.quanetia.zkbiosecurity.campus.view.login;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.quanetia.zkbiosecurity.campus.R;
import com.quanetia.zkbiosecurity.campus.base.BaseActivity;
import com.quanetia.zkbiosecurity.campus.http.HttpRequestUtil;
import com.quanetia.zkbiosecurity.campus.http.Url;
import com.quanetia.zkbiosecurity.campus.listener.HttpListener;
import com.quanetia.zkbiosecurity.campus.model.LoginData;
import com.quanetia.zkbiosecurity.campus.util.SharedPreferenceUtils;
import com.quanetia.zkbiosecurity.campus.util.StringUtils;
import com.quanetia.zkbiosecurity.campus.view.MainActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AdvertisingActivity extends BaseActivity {
    /**
     * The only message code mHandler reacts to; both the delayed and the immediate path in
     * initData use it.
     */
    private static final int WHAT_DELAY = 0xFF01;

    private boolean isStart = true;
    private ImageView mGuideIv;

    @Override
    protected int bindLayout() {
        return R.layout.activity_advertising;
    }

    @Override
    protected void initView() {
        mGuideIv = (ImageView) this.bindView(R.id.login_guide_rl);
    }

    @Override
    protected void initData() {
        // The extra defaults to true, so an intent without it still waits 3000 ms; only an
        // explicit false skips the wait.
        isStart = getIntent().getBooleanExtra("is_start", true);
        if (isStart) {
            // 发送延迟消息
            mHandler.sendEmptyMessageDelayed(WHAT_DELAY, 3000);
        } else {
            // Even without a delay, the login runs through the handler, so it starts after
            // initData returns rather than inside it.
            mHandler.sendEmptyMessage(WHAT_DELAY);
        }
    }

    @Override
    protected void autoRefresh() {

    }

    @Override
    protected void setListeners() {

    }

    /**
     * 账号登录
     */
    private void doLogin(final String username, final String password, boolean isFinger) {
        showOrHideWaitBar(true);
        Map<String, String> params = new HashMap<>();
        params.put("phoneNumber", username);
        // The saved password is stored hashed already.
        params.put("password", password);
        HttpRequestUtil.getInstance(this).onHttpPost(Url.getUrl("/token/login"), params, new HttpListener() {
            @Override
            public void onHttpCallBack(JSONObject json) {
                // The wait bar is hidden before the result is checked, so it also disappears when
                // the reply is a failure.
                showOrHideWaitBar(false);
                LoginData data = new LoginData(json);
                if (data.isSuccess()) {
                    // Every value is written before MainActivity is started. The username and
                    // password saved again are the ones just read, so the next launch repeats this
                    // login.
                    SharedPreferenceUtils.save("access_token", data.getToken());
                    SharedPreferenceUtils.save("login_username", username);
                    SharedPreferenceUtils.save("login_password", password);
                    SharedPreferenceUtils.save("login_person_type", data.getPersonType());
                    SharedPreferenceUtils.save("login_customer_id", data.getCustomerId());
                    SharedPreferenceUtils.save("login_app_id", data.getAppId());
                    SharedPreferenceUtils.save("login_person_pin", data.getPersonPin());
                    SharedPreferenceUtils.setStrList("login_app_menu", data.getAppMenus());
                    SharedPreferenceUtils.save("login_name", data.getName());
                    SharedPreferenceUtils.save("login_phone", data.getPhone());
                    startActivity(new Intent(mContext, MainActivity.class));
                    finish();
                } else {
                    // A failed login shows no message here; the user simply lands on the manual
                    // login screen.
                    startActivity(new Intent(mContext, LoginActivity.class));
                    finish();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // Removes a still-pending WHAT_DELAY. Without this, leaving during the 3-second wait would
        // still trigger the login and start another activity.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Built on the main thread with the no-argument constructor, so messages run on that thread's
     * looper, where view and activity calls are allowed.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == WHAT_DELAY) {
                String username = (String) SharedPreferenceUtils.get("login_username", "");
                String password = (String) SharedPreferenceUtils.get("login_password", "");
                // Any empty value, including the "" default used when nothing was saved, sends the
                // user to LoginActivity instead.
                if (!StringUtils.checkNull(username) && !StringUtils.checkNull(password)) {
                    doLogin(username, password, false);
                } else {
                    startActivity(new Intent(mContext, LoginActivity.class));
                    finish();
                }
            }
        }
    };

}
