/*
 * Menu screen for vehicle features with two entries: one opens the vehicle list and the other
 * opens the in/out record list. Each entry is hidden when the logged-in user's menu permissions
 * lack its key. The check runs once when the views are bound, so it reflects the login data at the
 * time the screen is created. The title bar handles only back.
 */
package com.quanetia.zkbiosecurity.campus.view.home.carmanagement;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.quanetia.zkbiosecurity.campus.R;
import com.quanetia.zkbiosecurity.campus.base.BaseActivity;
import com.quanetia.zkbiosecurity.campus.constant.DataBase;
import com.quanetia.zkbiosecurity.campus.listener.TitleBarListener;
import com.quanetia.zkbiosecurity.campus.view.home.carmanagement.carlist.CarListActivity;
import com.quanetia.zkbiosecurity.campus.view.home.carmanagement.inoutrecord.InOutRecordActivity;
import com.quanetia.zkbiosecurity.campus.widget.TitleBar;

public class CarManagementActivity extends BaseActivity {
    private TitleBar mTitleBar;
    private LinearLayout mCarManagementLl;
    private LinearLayout mCarRecordLl;

    /**
     * 初始化控件
     */
    protected void initView() {
        mTitleBar = bindView(R.id.car_management_tb);
        mCarManagementLl = bindView(R.id.car_management_car_ll);
        mCarRecordLl = bindView(R.id.car_management_record_ll);

        // Hides the vehicle list entry unless the menus contain "app:park"; the record entry is
        // checked against its own key below.
        if (!DataBase.getLoginData().getAppMenus().contains("app:park")) {
            mCarManagementLl.setVisibility(View.GONE);
        }
        if (!DataBase.getLoginData().getAppMenus().contains("app:park:carRecordOutIn")) {
            mCarRecordLl.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化数据
     */
    protected void initData() {
        // Uses the same title string as the vehicle list screen.
        mTitleBar.setMiddleTv(getString(R.string.car_management));
        mTitleBar.setLeftIv(R.mipmap.ic_back);
    }

    /**
     * 设置监听
     */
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

        mCarManagementLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hidden entries also get a listener, but a view set to GONE cannot be tapped.
                startActivity(new Intent(mContext, CarListActivity.class));
            }
        });

        mCarRecordLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, InOutRecordActivity.class));
            }
        });
    }

    //-----------------------------------------常规部分-----------------------------------

    @Override
    protected void autoRefresh() {

    }

    @Override
    protected int bindLayout() {
        return R.layout.activity_car_management;
    }
}
