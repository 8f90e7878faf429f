/*
 * Form for inviting a visitor that validates the input and posts it to the invite endpoint. It
 * collects name, phone, visitor count, reason, an optional plate and optional start and end times
 * chosen in a date-time popup. A submit click runs checkCommit and, if that passes,
 * doInvitedVisitor checks the plate, shows the wait bar and sends the request. On success the
 * result screen opens and this form finishes; on failure the server's message appears in a dialog
 * and the form stays filled.
 */
package com.quanetia.zkbiosecurity.campus.view.home.visitorsinvited.invitedvisitor;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.quanetia.zkbiosecurity.campus.R;
import com.quanetia.zkbiosecurity.campus.base.BaseActivity;
import com.quanetia.zkbiosecurity.campus.constant.DataBase;
import com.quanetia.zkbiosecurity.campus.http.HttpRequestUtil;
import com.quanetia.zkbiosecurity.campus.http.Url;
import com.quanetia.zkbiosecurity.campus.listener.HttpListener;
import com.quanetia.zkbiosecurity.campus.listener.TitleBarListener;
import com.quanetia.zkbiosecurity.campus.model.IsSuccessData;
import com.quanetia.zkbiosecurity.campus.util.DateUtils;
import com.quanetia.zkbiosecurity.campus.util.StringUtils;
import com.quanetia.zkbiosecurity.campus.util.ToastUtil;
import com.quanetia.zkbiosecurity.campus.widget.AlertDialogView;
import com.quanetia.zkbiosecurity.campus.widget.DateAndTimePopWindow;
import com.quanetia.zkbiosecurity.campus.widget.TitleBar;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * <p>Description: 邀请访客界面</p>
 */

public class InvitedVisitorActivity extends BaseActivity implements View.OnClickListener {

    /* 车牌号正则表达式 */
    private static final String REG_CAR_NUMBER = "([京津沪渝冀豫云辽黑湘皖鲁新苏浙赣鄂桂甘晋蒙陕吉闽贵粤青藏川宁琼使领A-Z]{1}[A-Z]{1}(([0-9]{5}[DF])|([DF]([A-HJ-NP-Z0-9])[0-9]{4})))|([京津沪渝冀豫云辽黑湘皖鲁新苏浙赣鄂桂甘晋蒙陕吉闽贵粤青藏川宁琼使领A-Z]{1}[A-Z]{1}[A-HJ-NP-Z0-9]{4}[A-HJ-NP-Z0-9挂学警港澳]{1})";

    private TitleBar mTitleBar;
    private EditText mVisitorNameEt, mVisitorPhoneEt, mVisitorNumberEt, mVisitorReasonEt, mCarNumberEt;
    /**
     * These TextViews are the only store of the chosen times: the pickers write their text, and
     * checkCommit and doInvitedVisitor read it back.
     */
    private TextView mBeginTimeTv, mEndTimeTv;
    private Button mVisitorBtn;

    @Override
    protected int bindLayout() {
        return R.layout.activity_invited_visitor;
    }

    @Override
    protected void initView() {
        mTitleBar = bindView(R.id.invited_visitor_tb);
        mVisitorNameEt = bindView(R.id.invited_visitor_name_et);
        mVisitorPhoneEt = bindView(R.id.invited_visitor_phone_et);
        mVisitorNumberEt = bindView(R.id.invited_visitor_number_et);
        mBeginTimeTv = bindView(R.id.visitor_begin_time_tv);
        mEndTimeTv = bindView(R.id.visitor_end_time_tv);
        mVisitorReasonEt = bindView(R.id.invited_visitor_reason_et);
        mCarNumberEt = bindView(R.id.invited_car_number_et);
        mVisitorBtn = bindView(R.id.invited_visitor_btn);
    }

    @Override
    protected void initData() {
        mTitleBar.setMiddleTv(getString(R.string.visitors_invited1));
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

        mBeginTimeTv.setOnClickListener(this);
        mEndTimeTv.setOnClickListener(this);
        mVisitorBtn.setOnClickListener(this);

    }

    /**
     * <p>Description: 是否能提交</p>
     *
     * @return true: 能提交；false: 不能提交
     */
    private boolean checkCommit() {
        // Checks run in order and stop at the first failure, so exactly one toast names the first
        // problem; visitor count and reason are not checked here.
        String visitorName = mVisitorNameEt.getText().toString();
        String visitorPhone = mVisitorPhoneEt.getText().toString();
        if (StringUtils.checkNull(visitorName)){
            ToastUtil.showShort(getString(R.string.please_input_visitor_name));
            return false;
        }
        
        if (StringUtils.checkNull(visitorPhone)){
            ToastUtil.showShort(getString(R.string.please_input_visitor_phone));
            return false;
        }
        
        if (!StringUtils.checkIsPhone(visitorPhone)){
            ToastUtil.showShort(getString(R.string.enter_valid_phone_number));
            return false;
        }

        // Both times are optional. Each past-time check is skipped while its text is empty, and
        // the order check runs only when both are set.
        String beginTime = mBeginTimeTv.getText().toString();
        String endTime = mEndTimeTv.getText().toString();
        
        if (!StringUtils.checkNull(beginTime) && DateUtils.isDateBeforeCurrent(beginTime)){
            ToastUtil.showShort(getString(R.string.invite_begin_before_current));
            return false;
        }
        
        if (!StringUtils.checkNull(endTime) && DateUtils.isDateBeforeCurrent(endTime)){
            ToastUtil.showShort(getString(R.string.invite_end_before_current));
            return false;
        }
        
        if (!StringUtils.checkNull(beginTime) && !StringUtils.checkNull(endTime)){
            // For example, a start of 10:00 and an end of 09:30 on the same day fail isDateBefore
            // and ask the user to pick the times again.
            if (!DateUtils.isDateBefore(beginTime, endTime)){
                ToastUtil.showShort(getString(R.string.reselect_time));
                return false;
            }
        }
        
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.visitor_begin_time_tv :   // 选择开始时间
                // Closing the soft keyboard first keeps a text field's keyboard from staying open
                // under the picker.
                hideInput();
                // A new popup is built on each click. Passing the current text to setTime makes it
                // open at the previously chosen time instead of its default.
                DateAndTimePopWindow pop = new DateAndTimePopWindow(this);
                if(!StringUtils.isEmpty(mBeginTimeTv.getText().toString())) pop.setTime(mBeginTimeTv.getText().toString());
                pop.setOnWheelListener(new DateAndTimePopWindow.OnWheelListener() {
                    @Override
                    public void onClick(String year, String month, String day, String hour, String minute, String second) {
                        // The picker's second value is dropped, so the text is year-month-day
                        // hour:minute; doInvitedVisitor later appends ":00" for the seconds.
                        mBeginTimeTv.setText(year+"-"+month+"-"+day+" "+hour+":"+minute);
                    }
                });
                break;
            case R.id.visitor_end_time_tv  :    // 选择结束时间
                hideInput();
                DateAndTimePopWindow popEnd = new DateAndTimePopWindow(this);

                if (!StringUtils.isEmpty(mEndTimeTv.getText().toString())) popEnd.setTime(mEndTimeTv.getText().toString());

                popEnd.setOnWheelListener(new DateAndTimePopWindow.OnWheelListener() {
                    @Override
                    public void onClick(String year, String month, String day, String hour, String minute, String second) {
                        mEndTimeTv.setText(year + "-" + month + "-" + day + " " + hour + ":" + minute);
                    }
                });


                break;
            case R.id.invited_visitor_btn :     // 提交
                if (checkCommit()){
                    doInvitedVisitor();
                }
                break;
        }
    }

    /**
     * <p>Description: 邀请访客</p>
     */
    private void doInvitedVisitor() {
        // Only the plate is trimmed before checking and sending; the other fields go out exactly
        // as typed.
        String carNumber = mCarNumberEt.getText().toString().trim();
        // Pattern.matches needs the whole plate to match REG_CAR_NUMBER. An empty plate skips the
        // check and is sent as an empty carPlate.
        if (!"".equals(carNumber) && !Pattern.matches(REG_CAR_NUMBER, carNumber)) {
            ToastUtil.showShort(getString(R.string.visiting_car_number_check));
            return;
        }
        // The wait bar appears only after the plate check passes, so an invalid plate returns
        // without it. The callback hides it before handling the response.
        showOrHideWaitBar(true);

        Map<String, String> map = new HashMap<>();
        // Crop, photo, form and WeChat id keys are always sent as empty strings; the customer id
        // comes from the stored login data.
        map.put("cropUrl", "");
        map.put("customerId", DataBase.getLoginData().getCustomerId());
        map.put("isFrom","VIS_COULD_APP");
        map.put("phone",mVisitorPhoneEt.getText().toString());
        map.put("photoUrl","");
        // When no time was picked, visitDate and visitEndDate are left out of the request rather
        // than sent empty. A picked time gets ":00" appended for the seconds.
        if(!StringUtils.isEmpty(mBeginTimeTv.getText().toString()))  map.put("visitDate",mBeginTimeTv.getText().toString()+":00");
        if(!StringUtils.isEmpty(mEndTimeTv.getText().toString())) map.put("visitEndDate",mEndTimeTv.getText().toString()+":00");
        map.put("visitReason",mVisitorReasonEt.getText().toString());
        // The count is sent as typed text and may be empty or non-numeric, since nothing validates
        // it.
        map.put("visitorCount",mVisitorNumberEt.getText().toString());
        map.put("visitorName",mVisitorNameEt.getText().toString());
        map.put("formId", "");
        map.put("wxOpenId", "");
        map.put("carPlate",carNumber);
        HttpRequestUtil.getInstance(this).onHttpPost(Url.getUrl("/api/v1/vis/inviteVisitor"), map, new HttpListener() {
            @Override
            public void onHttpCallBack(JSONObject jsonObject) {
                showOrHideWaitBar(false);
                IsSuccessData isSuccessData = new IsSuccessData(jsonObject);
                if (isSuccessData.isSuccess()) {
                    // Finishing after opening the result screen means Back from the result skips
                    // this filled-in form.
                    startActivity(new Intent(mContext, InvitedResultActivity.class));
                    finish();
                } else {
                    // The dialog shows the server's message and ret code, and the form keeps its
                    // values so the user can correct them and submit again.
                    AlertDialogView.getInstance().showTipDialog(mContext, isSuccessData.getMsg(), isSuccessData.getRet(), 0, 0);
                }
            }
        });
    }


    /**
     *  隐藏输入键盘
     */
    protected void hideInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // peekDecorView returns null until the window's decor view exists, so the guard avoids
        // asking a missing view for its window token.
        View v = getWindow().peekDecorView();
        if (null != v) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }


    @Override
    protected void autoRefresh() {

    }

}
