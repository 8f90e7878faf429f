/*
 * Runs the login screen: a delayed handler message first makes sure the privacy consent is stored,
 * then either logs in again with the saved credentials or shows the form with the saved username
 * filled in. On a first pass, when BaseApplication.isIsFirst() is false, it also checks the server
 * for an app update. A manual login checks the fields and the agreement checkbox before calling
 * doLogin. doLogin posts to /token/login, and on success stores the token, the credentials and
 * profile fields in SharedPreferenceUtils, then swaps to MainActivity. updateApp compares dotted
 * version strings for checkVersion.
 */
package com.quanetia.zkbiosecurity.campus.view.login;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.quanetia.zkbiosecurity.campus.R;
import com.quanetia.zkbiosecurity.campus.base.BaseActivity;
import com.quanetia.zkbiosecurity.campus.base.BaseApplication;
import com.quanetia.zkbiosecurity.campus.http.HttpRequestUtil;
import com.quanetia.zkbiosecurity.campus.http.Url;
import com.quanetia.zkbiosecurity.campus.listener.HttpListener;
import com.quanetia.zkbiosecurity.campus.model.LoginData;
import com.quanetia.zkbiosecurity.campus.util.AppUtil;
import com.quanetia.zkbiosecurity.campus.util.CommonDialog;
import com.quanetia.zkbiosecurity.campus.util.SharedPreferenceUtils;
import com.quanetia.zkbiosecurity.campus.util.StringUtils;
import com.quanetia.zkbiosecurity.campus.util.ToastUtil;
import com.quanetia.zkbiosecurity.campus.util.VersionUtil;
import com.quanetia.zkbiosecurity.campus.view.MainActivity;
import com.quanetia.zkbiosecurity.campus.view.me.PrivateWebActivity;
import com.quanetia.zkbiosecurity.campus.widget.AlertDialogView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity {
    /**
     * Code of the only message mHandler acts on; initData posts it and onDestroy removes it.
     */
    private static final int WHAT_DELAY = 0xff01;
    /**
     * Read from the "is_start" intent extra in initData, where it picks between a 3000 ms delay
     * and an immediate start.
     */
    private boolean isStart = true;//是否从启动页启动
    private TextView mRegisterTv, mForgetTv;
    private EditText mUserNameEt, mPasswordEt;
    private Button mLoginBtn;
    private ImageView mGuideIv;
    private TextView mGuideTv;
    private ImageView mNameCleanIv, mPasswordCleanIv;
    /**
     * Mirrors the "isPrivate" preference and is read again each time the delayed message is
     * handled.
     */
    private boolean isPrivate = false;
    private CheckBox mLoginCheckBox;
    private LinearLayout mLoginCheckLy;
    private TextView mLoginConsentTv;
    /**
     * Created without a Looper argument while the activity is being built, so it runs on the main
     * thread and may touch the views directly.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == WHAT_DELAY) {
                isPrivate = (boolean) SharedPreferenceUtils.get("isPrivate", false);
                if (!isPrivate) {//未同意隐私政策
                    // Without stored consent, the positive button saves consent, asks for
                    // permissions and then runs the same saved-credential branch as the else block
                    // below; the negative button closes the screen.
                    final CommonDialog dialog = new CommonDialog(LoginActivity.this);
                    dialog.setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
                        @Override
                        public void onPositiveClick() {
                            // Saved before anything else, so the next start goes straight to the
                            // consented branch.
                            SharedPreferenceUtils.save("isPrivate", true);
                            dialog.dismiss();
                            // Runtime permissions exist only from API 23; 0 is the granted result,
                            // so LOCATIONGPS is requested only when fine location is missing, and
                            // login goes on without waiting for the answer.
                            if (Build.VERSION.SDK_INT >= 23) {
                                if (ContextCompat.checkSelfPermission(LoginActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != 0) {//没有定位权限
                                    ActivityCompat.requestPermissions(LoginActivity.this, LOCATIONGPS, 1000);
                                }
                            }

                            // The stored password is the MD5 value doLogin saved, which is why it
                            // is passed on with userAction false and not hashed again.
                            String name = (String) SharedPreferenceUtils.get("login_username", "");
                            String password = (String) SharedPreferenceUtils.get("login_password", "");
                            // If either value is missing the user stays on the form; an auto-login
                            // needs both.
                            if (StringUtils.checkNull(name) || StringUtils.checkNull(password)) {//没有保存的账号密码时不自动登录
                                // The flag is set right after checkVersion, so later passes in the
                                // same run skip the update check.
                                if (!BaseApplication.isIsFirst()) {//第一次安装启动
                                    checkVersion();
                                    BaseApplication.setIsFirst(true);
                                }
                                // The guide views are hidden only here and on a failed login; a
                                // successful auto-login finishes the activity without hiding them.
                                mGuideIv.setVisibility(View.GONE);
                                mGuideTv.setVisibility(View.GONE);
                                // A remembered username without a password is prefilled, and focus
                                // moves to the password field.
                                if (!"".equals(name)) {
                                    mUserNameEt.setText(name);
                                    mPasswordEt.requestFocus();
                                }
                            } else {
                                doLogin(name, password, false);
                            }
                        }

                        @Override
                        public void onNegtiveClick() {
                            dialog.dismiss();
                            finish();
                        }
                    });
                    dialog.show();
                } else {//已同意隐私条例
                    String name = (String) SharedPreferenceUtils.get("login_username", "");
                    String password = (String) SharedPreferenceUtils.get("login_password", "");
                    if (StringUtils.checkNull(name) || StringUtils.checkNull(password)) {//没有保存的账号密码时不自动登录
                        if (!BaseApplication.isIsFirst()) {//第一次安装启动
                            checkVersion();
                            BaseApplication.setIsFirst(true);
                        }
                        mGuideTv.setVisibility(View.GONE);
                        mGuideIv.setVisibility(View.GONE);
                        if (!"".equals(name)) {
                            mUserNameEt.setText(name);
                            mPasswordEt.requestFocus();
                        }
                    } else {
                        doLogin(name, password, false);
                    }
                }

            }
        }
    };

    @Override
    protected int bindLayout() {
        return R.layout.activity_login;
    }

    @Override
    protected void initView() {
        mLoginBtn = bindView(R.id.login_btn);
        mRegisterTv = bindView(R.id.login_register_tv);
        mForgetTv = bindView(R.id.login_forget_tv);
        mUserNameEt = bindView(R.id.login_username_et);
        mPasswordEt = bindView(R.id.login_password_et);
        mGuideIv = bindView(R.id.login_guide_rl);
        mGuideTv = bindView(R.id.login_guide_tv);
        mNameCleanIv = bindView(R.id.login_username_clean_iv);
        mPasswordCleanIv = bindView(R.id.login_password_clean_iv);
        mLoginConsentTv = bindView(R.id.login_consent);
        mLoginCheckBox = bindView(R.id.login_checkbox);
        mLoginCheckLy = bindView(R.id.login_check_ly);
    }


    @Override
    protected void initData() {
        // A missing extra counts as coming from the start page, so the longer delay applies.
        isStart = getIntent().getBooleanExtra("is_start", true);
        if (isStart) {
            mHandler.sendEmptyMessageDelayed(WHAT_DELAY, 3000);
        } else {
            mHandler.sendEmptyMessage(WHAT_DELAY);
        }
    }


    @Override
    protected void setListeners() {
        mLoginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: empty name, empty password, password length 6 to 18
                // inclusive (5 chars fail, 18 pass), then the agreement checkbox; the first
                // failure shows a toast and stops.
                final String name = mUserNameEt.getText().toString();
                final String password = mPasswordEt.getText().toString();
                Animation shakeAnim = AnimationUtils.loadAnimation(LoginActivity.this, R.anim.translate_checkbox_shake);
                if (StringUtils.checkNull(name)) {
                    ToastUtil.showShort(getString(R.string.input_username));
                    return;
                }
                if (StringUtils.checkNull(password)) {
                    ToastUtil.showShort(getString(R.string.input_password));
                    return;
                }
                //密码长度校验
                if (password.length() < 6 || password.length() > 18) {
                    ToastUtil.showShort(getString(R.string.login_password_check));
                    return;
                }
                // When the box is unticked, the dialog's positive button only ticks it, so the
                // user has to press login again to send the request.
                if (!mLoginCheckBox.isChecked()) {//没有勾选同意协议按钮
                    ToastUtil.showShort(getString(R.string.login_tick));
                    mLoginCheckLy.startAnimation(shakeAnim);//抖动动画
                    final CommonDialog commonDialog = new CommonDialog(LoginActivity.this);
                    commonDialog.setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
                        @Override
                        public void onPositiveClick() {
                            mLoginCheckBox.setChecked(true);
                            commonDialog.dismiss();
                        }

                        @Override
                        public void onNegtiveClick() {
                            commonDialog.dismiss();
                        }
                    });
                    commonDialog.show();
                    return;
                }
                // true makes doLogin hash the typed password before sending it.
                doLogin(name, password, true);
            }
        });
        mRegisterTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, RegisterActivity.class);
                intent.putExtra("REGISTER_TYPE", 0);
                startActivity(intent);
            }
        });
        mForgetTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, ForgetActivity.class);
                startActivity(intent);
            }
        });
        //用户名清除
        mNameCleanIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text also fires the watcher below, which hides the icon as well.
                mUserNameEt.setText("");
                mNameCleanIv.setVisibility(View.GONE);
            }
        });
        //用户名变化监听
        mUserNameEt.addTextChangedListener(new TextWatcher() {
            // Holds the sequence given to beforeTextChanged; TextWatcher calls that before
            // afterTextChanged, so temp is set when it is read.
            private CharSequence temp;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
                temp = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon shows when temp has characters or the trimmed field text is
                // non-empty, and hides otherwise.
                if (temp.length() > 0 || !StringUtils.isEmpty(mUserNameEt.getText().toString().trim())) {
                    mNameCleanIv.setVisibility(View.VISIBLE);
                } else {
                    mNameCleanIv.setVisibility(View.GONE);
                }
            }
        });
        //密码清除
        mPasswordCleanIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPasswordEt.setText("");
                mPasswordCleanIv.setVisibility(View.GONE);
            }
        });
        //密码变化监听
        mPasswordEt.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
                temp = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Unlike the username watcher, only temp's length decides the icon here.
                if (temp.length() > 0) {
                    mPasswordCleanIv.setVisibility(View.VISIBLE);
                } else {
                    mPasswordCleanIv.setVisibility(View.GONE);
                }
            }
        });
        //隐私协议点击跳转
        String consent = getResources().getString(R.string.login_consent);
        String consent1 = getResources().getString(R.string.login_consent1);
        String consent2 = getResources().getString(R.string.login_consent2);
        // Both phrases must occur inside login_consent, since indexOf gives each span's start; for
        // example, a 6-character phrase at index 10 gets a span from 10 to 16.
        int index = consent.indexOf(consent1);
        int index1 = consent.indexOf(consent2);
        SpannableString spannableString = new SpannableString(consent);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue)), index, index + consent1.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);//颜色
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue)), index1, index1 + consent2.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);//颜色
        // The true flag makes 13 a dp size, not pixels.
        spannableString.setSpan(new AbsoluteSizeSpan(13, true), index, index + consent1.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);//字体大小
        spannableString.setSpan(new AbsoluteSizeSpan(13, true), index1, index1 + consent2.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);//字体大小
        // Opens the policy page with privateWeb "1"; the second span below sends "2".
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(LoginActivity.this, PrivateWebActivity.class);
                intent.putExtra("privateWeb", "1");
                startActivity(intent);

            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Keeps the link colour from the ForegroundColorSpan but turns off the default
                // underline.
                ds.setUnderlineText(false);
            }
        };
        spannableString.setSpan(clickableSpan, index, index + consent1.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);//字体点击监听

        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(LoginActivity.this, PrivateWebActivity.class);
                intent.putExtra("privateWeb", "2");
                startActivity(intent);

            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };
        spannableString.setSpan(clickableSpan1, index1, index1 + consent2.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);//字体点击监听
        // A highlight colour of 0 is transparent, so tapping a link leaves no highlight;
        // LinkMovementMethod is what passes taps to the ClickableSpans.
        mLoginConsentTv.setHighlightColor(0);
        mLoginConsentTv.setMovementMethod(LinkMovementMethod.getInstance());
        mLoginConsentTv.setText(spannableString);

    }

    /**
     * Permissions asked for together after consent when fine location has not been granted.
     */
    static final String[] LOCATIONGPS = new String[]{
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.READ_PHONE_STATE
    };

    /**
     * 登录接口调用
     *
     * @param userName 用户名
     * @param password 密码
     */
    private void doLogin(final String userName, final String password, boolean userAction) {
        // userAction is true for a typed password and false for an auto-login with the saved,
        // already hashed one; the wait bar stays up until the callback.
        showOrHideWaitBar(true);
        Map<String, String> params = new HashMap<>();
        // The username field is sent under the phoneNumber key.
        params.put("phoneNumber", userName);
        // A typed password is hashed here; a saved one is stored hashed already.
        params.put("password", userAction ? StringUtils.md5(password) : password);
        HttpRequestUtil.getInstance(this).onHttpPost(Url.getUrl("/token/login"), params, new HttpListener() {
            @Override
            public void onHttpCallBack(JSONObject object) {

                // The wait bar is hidden first so it goes away on both success and failure.
                showOrHideWaitBar(false);
                LoginData data = new LoginData(object);
                if (data.isSuccess()) {
                    SharedPreferenceUtils.save("access_token", data.getToken());
                    SharedPreferenceUtils.save("login_username", userName);
                    // Saves the value that was actually sent, the MD5 hash in both cases, so the
                    // next auto-login can send it unchanged.
                    SharedPreferenceUtils.save("login_password", params.get("password"));
                    SharedPreferenceUtils.save("login_person_type", data.getPersonType());
                    SharedPreferenceUtils.save("login_customer_id", data.getCustomerId());
                    SharedPreferenceUtils.save("login_app_id", data.getAppId());
                    SharedPreferenceUtils.save("login_person_pin", data.getPersonPin());
                    SharedPreferenceUtils.save("company_id", data.getCompanyId());
                    // The app id is stored under both "login_app_id" and "app_id".
                    SharedPreferenceUtils.save("app_id", data.getAppId());
                    // An empty name is normalised to "", so "login_name" is never saved from a
                    // null.
                    if (StringUtils.isEmpty(data.getName())) {
                        data.setName("");
                    }
                    SharedPreferenceUtils.save("login_name", data.getName());
                    SharedPreferenceUtils.save("login_phone", data.getPhone());
                    List<String> list = data.getAppMenus();
                    SharedPreferenceUtils.setStrList("login_app_menu", list);
                    // finish comes before the new activity starts, so back from MainActivity does
                    // not return to login.
                    finish();
                    startActivity(new Intent(mContext, MainActivity.class));
                } else {
                    // On failure the server's msg is shown as a long toast and the form stays as
                    // it is.
                    mGuideTv.setVisibility(View.GONE);
                    mGuideIv.setVisibility(View.GONE);
                    ToastUtil.show(data.getMsg(), Toast.LENGTH_LONG);
                }
            }
        });
    }

    /**
     * Posts the channel code from VersionUtil.getChannel; on success, if updateApp finds the
     * server's appVersion newer, it shows the update dialog with the isForceUpdate flag, and its
     * button opens the market through AppUtil.gotoMarket.
     */
    private void checkVersion() {
        Map<String, String> map = new HashMap<>();
        map.put("code", VersionUtil.getChannel(LoginActivity.this));
        HttpRequestUtil.getInstance(this).onHttpPost(Url.getUrl("/token/version/checkUpdate"), map, new HttpListener() {
            @Override
            public void onHttpCallBack(JSONObject object) {
                try {
                    JSONObject jsonData = null;
                    boolean success = object.getBoolean("success");
                    String msg = object.getString("msg");
                    if (success) {
                        // The cast needs "data" to be a JSON object; a missing key makes get throw
                        // JSONException, caught below.
                        jsonData = (JSONObject) object.get("data");
                        // The value is discarded, but getString throws if changeLog is absent,
                        // which skips the dialog.
                        jsonData.getString("changeLog");
                        final String appVersion = jsonData.getString("appVersion");
                        final boolean isForceUpdate = jsonData.getBoolean("isForceUpdate");//是否强制安裝
                        if (updateApp(VersionUtil.getVersionName(), appVersion)) {
                            AlertDialogView.getInstance().newVersionDialogDialog(mContext, isForceUpdate, new AlertDialogView.AlertLogoutDialogListener() {
                                @Override
                                public void onClickLogout() {
                                    AppUtil.gotoMarket(LoginActivity.this);
                                }
                            });
                        }
                    } else {
                        // On a failure response the server's msg is shown and no dialog appears.
                        ToastUtil.showShort(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Pads the current version with ".0" parts up to the new version's length and compares parts
     * as integers from left to right. "1.2" against "1.2.1" becomes 1.2.0 vs 1.2.1 and returns
     * true. "1.10" against "1.9" returns false because 9 is less than 10. Equal versions, a longer
     * current version ("1.2.1" vs "1.2"), or a non-numeric part, which throws and is caught, all
     * return false.
     */
    public boolean updateApp(String version, String newVersion) {
        String[] currentVersions = version.split("\\.");//版本号分割
        String[] latestVersions = newVersion.split("\\.");//最新版本号
        if (currentVersions.length < latestVersions.length) {
            int lengthDifference = latestVersions.length - currentVersions.length;
            for (int i = 0; i < lengthDifference; i++) {
                version = version + ".0";
            }
            currentVersions = version.split("\\.");
        }

        try {
            for (int i = 0; i < latestVersions.length; i++) {
                int latest = Integer.parseInt(latestVersions[i]);
                int current = Integer.parseInt(currentVersions[i]);
                if (latest > current) {
                    return true;
                }
                if (latest < current) {//当前版本更高
                    return false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void onDestroy() {
        // Removing the pending message keeps the delayed consent and login logic from running
        // after the activity is destroyed.
        mHandler.removeMessages(WHAT_DELAY);
        super.onDestroy();
    }

    @Override
    protected void autoRefresh() {

    }
}
