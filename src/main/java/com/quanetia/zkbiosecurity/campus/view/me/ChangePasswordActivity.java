/*
 * Changes the logged-in user's password. The finish button checks the three fields in a fixed
 * order and toasts the first problem it finds. If all checks pass, doChangePassword sends both
 * passwords through StringUtils.md5 together with the customer id. A wait bar covers the request.
 * Success shows a confirmation dialog whose button sets a result code, clears the saved login
 * password and closes the page; failure shows a tip dialog built from the server's message and
 * code.
 */
package com.quanetia.zkbiosecurity.campus.view.me;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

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
import com.quanetia.zkbiosecurity.campus.widget.AlertDialogView;
import com.quanetia.zkbiosecurity.campus.widget.TitleBar;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 修改登录密码页面
 */
public class ChangePasswordActivity extends BaseActivity {
    private TitleBar mTitleBar;
    private EditText mOldEt, mNewEt, mNewCheckEt;  //旧密码，新密码，确定密码输入框
    private Button mFinishBtn;  //完成按钮

    @Override
    protected int bindLayout() {
        return R.layout.activity_change_password;
    }

    @Override
    protected void initView() {
        mTitleBar =  bindView(R.id.change_password_tb);
        mOldEt =  bindView(R.id.change_password_old_et);
        mNewEt = bindView(R.id.change_password_new_et);
        mNewCheckEt = bindView(R.id.change_password_new_check_et);
        mFinishBtn = bindView(R.id.change_password_btn);
    }

    @Override
    protected void initData() {
        mTitleBar.setMiddleTv(getString(R.string.modify_password));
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
            public void onRightClickListener() {
            }

            @Override
            public void onMiddleClickListener() {
            }
        });

        //完成按钮监听
        mFinishBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String oldStr = mOldEt.getText().toString();
                String newStr = mNewEt.getText().toString();
                String newCheckStr = mNewCheckEt.getText().toString();
                // Each branch stops at its first failure. The length limit applies only to the new
                // password, and a mismatch is checked only after the confirmation field is
                // non-empty.
                if (StringUtils.checkNull(oldStr)) {
                    ToastUtil.showShort(getString(R.string.input_old_password));
                } else if (StringUtils.checkNull(newStr)) {
                    ToastUtil.showShort(getString(R.string.input_new_password));
                } else if(newStr.length() < 6 || newStr.length() > 18){//密码不能小于6位和大于18位
                    ToastUtil.showShort(getString(R.string.login_password_check));
                } else if (StringUtils.checkNull(newCheckStr)) {
                    ToastUtil.showShort(getString(R.string.input_new_password_again));
                } else if (!newStr.equals(newCheckStr)) {
                    ToastUtil.showShort(getString(R.string.different_by_password));
                } else {
                    //修改密码
                    doChangePassword(oldStr, newStr);
                }
            }
        });
    }

    @Override
    protected void autoRefresh() {
    }

    /**
     * 实现修改密码的方法
     * @param oldStr  旧密码
     * @param newStr  新密码
     */
    private void doChangePassword(String oldStr, String newStr) {
        // Hidden again first thing in the callback, whatever the outcome.
        showOrHideWaitBar(true);
        Map<String, String> params = new HashMap<>();
        params.put("customerId", DataBase.getLoginData().getCustomerId());
        // The plain text entered is never put in the request; both values go through
        // StringUtils.md5 first.
        params.put("oldPassword", StringUtils.md5(oldStr));
        params.put("newPassword", StringUtils.md5(newStr));
        HttpRequestUtil.getInstance(ChangePasswordActivity.this).onHttpPost(Url.getUrl("/api/v1/user/changePassword"), params, new HttpListener() {
            @Override
            public void onHttpCallBack(JSONObject response) {
                showOrHideWaitBar(false);
                IsSuccessData data = new IsSuccessData(response);
                if (data.isSuccess()) {
                    AlertDialogView.getInstance().showOkDialog(mContext,
                            getString(R.string.operation_success),
                            new AlertDialogView.AlertOkListener() {
                                @Override
                                public void onClick() {
                                    // The result code and the cleared password are applied only
                                    // when the dialog button is pressed, not as soon as the server
                                    // replies.
                                    setResult(65282);
                                    // 清除保存的登录密码
                                    SharedPreferenceUtils.save("login_password", "");
                                    finish();
                                }
                            });
                } else {
                    // The tip dialog gets the server's msg and ret; the two zero arguments are
                    // passed unchanged.
                    AlertDialogView.getInstance().showTipDialog(mContext, data.getMsg(), data.getRet(),  0, 0);
                }
            }
        });
    }
}
