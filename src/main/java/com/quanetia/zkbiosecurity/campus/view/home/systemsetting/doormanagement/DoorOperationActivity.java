/*
 * Offers open, close and cancel-alarm commands for one door, plus a link to its report screen.
 * initData reads the DoorData passed as the door_data extra, fills the name and area labels, and
 * builds the open-door bottom dialog with four duration options. Tapping open shows that dialog,
 * whose selection calls openDoorLock, while close and cancel-alarm call their request methods
 * directly. Each request sends the door id and customer id and shows the wait bar until the reply
 * arrives. It then shows the server's message and ret value in a tip dialog.
 */
package com.quanetia.zkbiosecurity.campus.view.home.systemsetting.doormanagement;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanetia.zkbiosecurity.campus.R;
import com.quanetia.zkbiosecurity.campus.base.BaseActivity;
import com.quanetia.zkbiosecurity.campus.constant.DataBase;
import com.quanetia.zkbiosecurity.campus.http.HttpRequestUtil;
import com.quanetia.zkbiosecurity.campus.http.Url;
import com.quanetia.zkbiosecurity.campus.listener.BottomDialogListener;
import com.quanetia.zkbiosecurity.campus.listener.HttpListener;
import com.quanetia.zkbiosecurity.campus.listener.TitleBarListener;
import com.quanetia.zkbiosecurity.campus.model.DoorData;
import com.quanetia.zkbiosecurity.campus.model.IsSuccessData;
import com.quanetia.zkbiosecurity.campus.widget.AlertDialogView;
import com.quanetia.zkbiosecurity.campus.widget.TitleBar;
import com.quanetia.zkbiosecurity.campus.widget.listdialog.BottomSureDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 门禁的操作
 */
public class DoorOperationActivity extends BaseActivity implements View.OnClickListener {
    private TitleBar mTitleBar;
    private LinearLayout mOpenLl;
    private LinearLayout mCloseLl;
    private LinearLayout mCancelLl;
    private LinearLayout mFormLl;
    private TextView mNametTv;
    private TextView mAreaTv;

    private BottomSureDialog mOpenDialog;

    /**
     * Set once in initData from the intent. Every command reads its id, so the screen expects the
     * extra to be present.
     */
    private DoorData mDoorData;

    @Override
    protected int bindLayout() {
        return R.layout.activity_door_operation;
    }

    @Override
    protected void initView() {
        mTitleBar = bindView(R.id.door_operation_tb);
        mOpenLl = bindView(R.id.door_operation_open_ll);
        mCloseLl = bindView(R.id.door_operation_close_ll);
        mCancelLl = bindView(R.id.door_operation_cancel_alarm_ll);
        mFormLl = bindView(R.id.door_operation_form_ll);
        mNametTv = bindView(R.id.door_operation_door_name_tv);
        mAreaTv = bindView(R.id.door_operation_door_area_tv);
    }

    @Override
    protected void initData() {
        mTitleBar.setMiddleTv(getString(R.string.door_operation));
        mTitleBar.setLeftIv(R.mipmap.ic_back);

        // This is null when the activity was started without the extra, and the labels are then
        // left unset.
        mDoorData = (DoorData) getIntent().getSerializableExtra("door_data");
        if (mDoorData != null){
            mNametTv.setText(mDoorData.getName());
            mAreaTv.setText(mDoorData.getAreaName());
        }
        // The order of these options fixes the positions handled in onItemSelected, so reordering
        // the strings changes which value each option maps to.
        String[] strings = {getString(R.string.five_second),getString(R.string.ten_second),getString(R.string.twenty_five_second),
                getString(R.string.fifty_second)};
        // The dialog is built in initData because setListeners attaches a listener to it, so
        // initData must run first.
        mOpenDialog = new BottomSureDialog(mContext,strings,getString(R.string.open_door));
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

        mOpenDialog.setOnItemSelectedListener(new BottomDialogListener() {
            @Override
            public void onItemSelected(String value, int position) {
                // Positions 0 to 3 match the four option strings and become the values "5", "10",
                // "25" and "50" passed to openDoorLock. Any other position does nothing.
                if (position == 0){
                    openDoorLock("5");
                } else if (position == 1){
                    openDoorLock("10");
                } else if (position == 2){
                    openDoorLock("25");
                } else if (position == 3){
                    openDoorLock("50");
                }
            }
        });

        mOpenLl.setOnClickListener(this);
        mCloseLl.setOnClickListener(this);
        mCancelLl.setOnClickListener(this);
        mFormLl.setOnClickListener(this);
    }

    @Override
    protected void autoRefresh() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            //打开
            case R.id.door_operation_open_ll:
                // Opening goes through the dialog so that an option is chosen first. Close and
                // cancel-alarm act at once, with no confirmation.
                mOpenDialog.show();
                break;
            //关闭
            case R.id.door_operation_close_ll:
                closeDoorLock();
                break;
            //取消报警
            case R.id.door_operation_cancel_alarm_ll:
                cancelAlarm();
                break;
            //查看报表
            case R.id.door_operation_form_ll:
                Intent intent = new Intent(mContext,ViewReportActivity.class);
                // Forwards the same DoorData to the report screen under the same door_data key
                // this screen received it with.
                intent.putExtra("door_data",mDoorData);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * 开门
     */
    private void openDoorLock(String second){
        showOrHideWaitBar(true);
        // The query parameters are the door id and the logged-in customer id. The other two
        // commands build the same map and differ only in the endpoint path.
        Map<String,String> map = new HashMap<>();
        map.put("doorId",mDoorData.getId());
        map.put("customerId", DataBase.getLoginData().getCustomerId());
        HttpRequestUtil.getInstance(this).onHttpGet(Url.getUrl("/api/v1/acc/openDoor"), map, new HttpListener() {
            @Override
            public void onHttpCallBack(JSONObject result) {
                showOrHideWaitBar(false);
                IsSuccessData data = new IsSuccessData(result);
                // Success and failure are both reported through one tip dialog, using the reply's
                // message text and ret value.
                AlertDialogView.getInstance().showTipDialog(mContext,data.getMsg(),data.getRet(),0,0);
            }
        });
    }

    /**
     * 关门
     */
    private void closeDoorLock(){
        // Uses the same request shape as openDoorLock, against the closeDoor path.
        showOrHideWaitBar(true);
        Map<String,String> map = new HashMap<>();
        map.put("doorId",mDoorData.getId());
        map.put("customerId", DataBase.getLoginData().getCustomerId());
        HttpRequestUtil.getInstance(this).onHttpGet(Url.getUrl("/api/v1/acc/closeDoor"), map, new HttpListener() {
            @Override
            public void onHttpCallBack(JSONObject result) {
                showOrHideWaitBar(false);
                IsSuccessData data = new IsSuccessData(result);
                AlertDialogView.getInstance().showTipDialog(mContext,data.getMsg(),data.getRet(),0,0);
            }
        });
    }

    /**
     * 取消报警
     */
    private void cancelAlarm(){
        // Follows the same pattern against the cancelAlarm path. No local state changes
        // afterwards, and the result is only shown.
        showOrHideWaitBar(true);
        Map<String,String> map = new HashMap<>();
        map.put("doorId",mDoorData.getId());
        map.put("customerId", DataBase.getLoginData().getCustomerId());
        HttpRequestUtil.getInstance(this).onHttpGet(Url.getUrl("/api/v1/acc/cancelAlarm"), map, new HttpListener() {
            @Override
            public void onHttpCallBack(JSONObject result) {
                showOrHideWaitBar(false);
                IsSuccessData data = new IsSuccessData(result);
                AlertDialogView.getInstance().showTipDialog(mContext,data.getMsg(),data.getRet(),0,0);
            }
        });
    }
}
