/*
 * Serves as a device-tools menu with two rows. Each row opens its next screen only when the
 * logged-in user's app menus contain a matching permission key; otherwise it shows a "no
 * permission" toast. The BaseActivity hooks bind the views, fill the title bar and attach
 * listeners, and onClick then routes taps by view id.
 */
package com.quanetia.zkbiosecurity.campus.view.home.devicemanagement;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.quanetia.zkbiosecurity.campus.R;
import com.quanetia.zkbiosecurity.campus.base.BaseActivity;
import com.quanetia.zkbiosecurity.campus.constant.DataBase;
import com.quanetia.zkbiosecurity.campus.listener.TitleBarListener;
import com.quanetia.zkbiosecurity.campus.util.ToastUtil;
import com.quanetia.zkbiosecurity.campus.view.ComingSoonActivity;
import com.quanetia.zkbiosecurity.campus.view.home.devicemanagement.power.PowerListActivity;
import com.quanetia.zkbiosecurity.campus.widget.TitleBar;

public class DeviceManagementActivity extends BaseActivity implements View.OnClickListener {

    private TitleBar mTitleBar;
    private LinearLayout mPreviewVideoLl,mSourceControlLl;
    @Override
    protected int bindLayout() {
        return R.layout.activity_device_management;
    }

    @Override
    protected void initView() {
        mTitleBar = bindView(R.id.device_management_tb);
        mPreviewVideoLl = bindView(R.id.preview_video_ll);
        mSourceControlLl = bindView(R.id.source_control_ll);
    }

    @Override
    protected void initData() {
        mTitleBar.setMiddleTv(getString(R.string.device_management));
        mTitleBar.setLeftIv(R.mipmap.ic_back);
    }

    @Override
    protected void setListeners() {
        mTitleBar.setTitleBarListener(new TitleBarListener() {
            @Override
            public void onLeftClickListener() {
                // The back arrow reuses the normal back-press behavior, so this screen closes as
                // if the system back key were pressed.
                DeviceManagementActivity.this.onBackPressed();
            }

            @Override
            public void onMiddleClickListener() {
            }

            @Override
            public void onRightClickListener() {
            }
        });
        mPreviewVideoLl.setOnClickListener(this);
        mSourceControlLl.setOnClickListener(this);
    }

    @Override
    protected void autoRefresh() {

    }

    /**
     * Both rows share the same gate: getAppMenus() must contain the row's permission key. If it
     * does not, the user gets a toast and stays on this screen.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.preview_video_ll:
                if (DataBase.getLoginData().getAppMenus().contains("app:vid:preview")) {

                    // Video preview opens ComingSoonActivity rather than a preview screen of its
                    // own.
                    startActivity(new Intent(mContext, ComingSoonActivity.class));
                } else {
                    ToastUtil.showShort(getString(R.string.you_did_not_had_permission));
                }
                break;
            case R.id.source_control_ll:
                if (DataBase.getLoginData().getAppMenus().contains("app:electronic:control")) {

                    // Power switch control continues in PowerListActivity, which loads the switch
                    // list and toggles the switches.
                    startActivity(new Intent(this, PowerListActivity.class));
                } else {
                    ToastUtil.showShort(getString(R.string.you_did_not_had_permission));
                }
                break;
        }
    }
}
