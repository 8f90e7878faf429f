/*
 * Shows the system-settings menu as five clickable rows, each leading to its own management
 * screen. initView binds the rows and hides any row whose code is missing from the logged-in
 * user's app menu list, so only permitted entries appear. setListeners makes this activity the
 * single click handler for all five rows. onClick maps the clicked row's view id to the screen it
 * starts.
 */
package com.quanetia.zkbiosecurity.campus.view.home.systemsetting;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.quanetia.zkbiosecurity.campus.R;
import com.quanetia.zkbiosecurity.campus.base.BaseActivity;
import com.quanetia.zkbiosecurity.campus.constant.DataBase;
import com.quanetia.zkbiosecurity.campus.listener.TitleBarListener;
import com.quanetia.zkbiosecurity.campus.view.home.systemsetting.doormanagement.DoorManagementActivity;
import com.quanetia.zkbiosecurity.campus.view.home.systemsetting.fieldcar.FieldCarActivity;
import com.quanetia.zkbiosecurity.campus.view.home.systemsetting.fixedcarextension.FixedCarExtensionActivity;
import com.quanetia.zkbiosecurity.campus.view.home.systemsetting.personnelmanagement.PersonnelManagementActivity;
import com.quanetia.zkbiosecurity.campus.view.home.systemsetting.visitoraccess.VisitorAccessActivity;
import com.quanetia.zkbiosecurity.campus.widget.TitleBar;

public class SystemSettingActivity extends BaseActivity implements View.OnClickListener {
    private TitleBar mTitleBar;
    private LinearLayout mPersonnelManagementLl;
    private LinearLayout mDoorManagementLl;
    private LinearLayout mVisitorAccessLl;
    private LinearLayout mFixedCarExtensionLl;
    private LinearLayout mFieldCarLl;

    @Override
    protected int bindLayout() {
        return R.layout.activity_system_setting;
    }

    @Override
    protected void initView() {
        //titlebar
        mTitleBar = bindView(R.id.system_setting_tb);
        //人员管理，门禁管理，访客管理，固定车辆延期，场内车辆
        mPersonnelManagementLl = bindView(R.id.system_setting_personnel_management_ll);
        mDoorManagementLl = bindView(R.id.system_setting_door_management_ll);
        mVisitorAccessLl = bindView(R.id.system_setting_visitor_access_ll);
        mFixedCarExtensionLl = bindView(R.id.system_setting_fixed_car_extension_ll);
        mFieldCarLl = bindView(R.id.system_setting_field_car_ll);

        // Each row stays visible only when its exact code string appears in getAppMenus(), so that
        // list must be non-null here. A row that fails the check is set to GONE rather than
        // INVISIBLE, so it takes no space in the layout.
        if (!DataBase.getLoginData().getAppMenus().contains("app:pers:personManager")){
            mPersonnelManagementLl.setVisibility(View.GONE);
        }
        if (!DataBase.getLoginData().getAppMenus().contains("app:acc:doorManager")){
            mDoorManagementLl.setVisibility(View.GONE);
        }
        if (!DataBase.getLoginData().getAppMenus().contains("app:vis:levelManager")){
            mVisitorAccessLl.setVisibility(View.GONE);
        }
        if (!DataBase.getLoginData().getAppMenus().contains("app:park:authorizeCarManager")){
            mFixedCarExtensionLl.setVisibility(View.GONE);
        }
        if (!DataBase.getLoginData().getAppMenus().contains("app:park:carRecordIn")){
            mFieldCarLl.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initData() {
        // The title and back icon are set in initData, which reads mTitleBar, so initView must
        // already have bound it.
        mTitleBar.setMiddleTv(getString(R.string.system_setting));
        mTitleBar.setLeftIv(R.mipmap.ic_back);
    }

    @Override
    protected void setListeners() {
        mTitleBar.setTitleBarListener(new TitleBarListener() {
            @Override
            public void onLeftClickListener() {
                // The left title icon acts as the back button. Taps on the right and middle parts
                // of the title bar are ignored.
                onBackPressed();
            }

            @Override
            public void onRightClickListener() {

            }

            @Override
            public void onMiddleClickListener() {

            }
        });

        // All five rows share this activity as their listener. Adding a row means binding it in
        // initView, registering it here and giving it a case in onClick.
        mPersonnelManagementLl.setOnClickListener(this);
        mDoorManagementLl.setOnClickListener(this);
        mVisitorAccessLl.setOnClickListener(this);
        mFixedCarExtensionLl.setOnClickListener(this);
        mFieldCarLl.setOnClickListener(this);

    }

    @Override
    protected void autoRefresh() {

    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id. Each case starts one screen with a plain Intent
        // that carries no extras.
        switch (v.getId()){
            //人员管理
            case R.id.system_setting_personnel_management_ll:
                startActivity(new Intent(mContext,PersonnelManagementActivity.class));
                break;
            //门禁管理
            case R.id.system_setting_door_management_ll:
                startActivity(new Intent(mContext,DoorManagementActivity.class));
                break;
            //访客管理
            case R.id.system_setting_visitor_access_ll:
                startActivity(new Intent(mContext,VisitorAccessActivity.class));
                break;
            //固定车辆延期
            case R.id.system_setting_fixed_car_extension_ll:
                startActivity(new Intent(mContext,FixedCarExtensionActivity.class));
                break;
            //场内车辆
            case R.id.system_setting_field_car_ll:
                startActivity(new Intent(mContext,FieldCarActivity.class));
                break;
            // Any other id is ignored, since only the five rows above register this listener.
            default:
                break;
        }
    }
}
