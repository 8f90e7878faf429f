/*
 * Shows and updates the device authentication password. initData fills the field from the intent
 * extra "my_device_password". The confirm button checks that the entry is non-empty and at most
 * six characters, then doUpdateDevicePassword posts the customer id and password. On success it
 * shows a toast and finishes; on failure it opens a tip dialog with the server's message and ret
 * value.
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
import com.quanetia.zkbiosecurity.campus.util.StringUtils;
import com.quanetia.zkbiosecurity.campus.util.ToastUtil;
import com.quanetia.zkbiosecurity.campus.widget.AlertDialogView;
import com.quanetia.zkbiosecurity.campus.widget.TitleBar;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 设备认证密码
 */
public class DevicePasswordActivity extends BaseActivity {

    private TitleBar mTitleBar;
    private EditText mPasswordEt;
    private Button mSureBtn;
    /**
     * Current device password received from the launching intent; it is null when the extra was
     * not supplied.
     */
    private String mDevicePasswordEt;

    @Override
    protected int bindLayout() {
        return R.layout.activity_device_password;
    }

    @Override
    protected void initView() {
        mTitleBar = (TitleBar) bindView(R.id.device_password_tb);
        mPasswordEt = (EditText) bindView(R.id.device_password_old_et);
        mSureBtn = (Button) bindView(R.id.device_password_sure_btn);
    }

    @Override
    protected void initData() {
        mTitleBar.setMiddleTv(getString(R.string.device_authentication_password));
        mTitleBar.setLeftIv(R.mipmap.ic_back);

        mDevicePasswordEt = getIntent().getStringExtra("my_device_password");

        // Prefills the field so the user edits the existing value instead of typing it from
        // scratch.
        mPasswordEt.setText(mDevicePasswordEt);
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

        mSureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String password = mPasswordEt.getText().toString();
                if (StringUtils.checkNull(password)){
                    ToastUtil.showShort(getString(R.string.input_password));
                    return;
                }
                // Together with the empty check this allows 1 to 6 characters: a 7-character entry
                // is rejected, and "123456" passes.
                if (password.length() > 6){
                    ToastUtil.showShort(getString(R.string.can_not_more_than_six_size));
                    return;
                }
                doUpdateDevicePassword(password);
            }
        });
    }

    /**
     * 修改设备认证密码
     */
    private void doUpdateDevicePassword(String password){
        showOrHideWaitBar(true);
        Map<String, String> map = new HashMap<>();
        map.put("customerId", DataBase.getLoginData().getCustomerId());
        // Unlike the account password on the phone-change screen, this value is sent as entered
        // with no hashing.
        map.put("password", password);
        HttpRequestUtil.getInstance(this).onHttpPost(Url.getUrl("/api/v1/user/updateDevicePassword"), map, new HttpListener() {
            @Override
            public void onHttpCallBack(JSONObject jsonObject) {
                // Hidden before the result is read so the wait bar closes on both the success and
                // failure paths.
                showOrHideWaitBar(false);
                IsSuccessData data = new IsSuccessData(jsonObject);
                if (data.isSuccess()) {
                    ToastUtil.showShort(getString(R.string.operation_success));
                    finish();
                } else {
                    // The activity stays open on failure so the user can correct the password and
                    // try again.
                    AlertDialogView.getInstance().showTipDialog(mContext, data.getMsg(), data.getRet(), 0, 0);
                }
            }
        });



    }

    @Override
    protected void autoRefresh() {

    }
}
