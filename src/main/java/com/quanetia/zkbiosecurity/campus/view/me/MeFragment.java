/*
 * Builds the "Me" tab. It binds the profile, balance and organisation widgets, and on each
 * autoRefresh it starts three independent requests (user info, balance and organisation list)
 * whose callbacks fill the labels. The user-info response is kept in mMyInformationData, copied to
 * DataBase and preferences, and handed to the information, electronic-card and balance screens.
 * The organisation list kept in datas feeds the company-switch screen. Logout needs a dialog
 * confirmation, then posts to the server, reopens the login screen and clears the stored password.
 * A 0xFF02 result from any activity started for result also returns to login.
 */
package com.quanetia.zkbiosecurity.campus.view.me;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quanetia.zkbiosecurity.campus.R;
import com.quanetia.zkbiosecurity.campus.base.BaseFragment;
import com.quanetia.zkbiosecurity.campus.constant.DataBase;
import com.quanetia.zkbiosecurity.campus.http.HttpRequestUtil;
import com.quanetia.zkbiosecurity.campus.http.Url;
import com.quanetia.zkbiosecurity.campus.listener.HttpListener;
import com.quanetia.zkbiosecurity.campus.model.CompanyAppData;
import com.quanetia.zkbiosecurity.campus.model.IsSuccessData;
import com.quanetia.zkbiosecurity.campus.model.MyInformationData;
import com.quanetia.zkbiosecurity.campus.util.SharedPreferenceUtils;
import com.quanetia.zkbiosecurity.campus.util.StringUtils;
import com.quanetia.zkbiosecurity.campus.util.ToastUtil;
import com.quanetia.zkbiosecurity.campus.view.login.LoginActivity;
import com.quanetia.zkbiosecurity.campus.view.me.balance.BalanceActivity;
import com.quanetia.zkbiosecurity.campus.view.me.myinformation.MyInformationActivity;
import com.quanetia.zkbiosecurity.campus.widget.AlertDialogView;
import com.quanetia.zkbiosecurity.campus.widget.PicassoImageView;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的
 */
public class MeFragment extends BaseFragment implements View.OnClickListener {
    private RelativeLayout mMyInformationLl;//我的信息
    private LinearLayout mLogoutLl;//退出
    private LinearLayout mChangePasswordLl;//修改密码
    private LinearLayout mDeivcePasswordLl;//设备鉴权密码
    private TextView mNameTv;
    private TextView mPinTv;
    private TextView mDeptTv;
    private TextView mPermissionTv;
    private TextView mBalanceTv;//余额
    private ImageView mHeadIv;
    /**
     * Last user-info response, replaced on every callback whether it succeeded or not. It is null
     * until the first response arrives and is passed unchanged to the information, electronic-card
     * and balance screens.
     */
    private MyInformationData mMyInformationData;
    private LinearLayout mAboutUsLl;
    private LinearLayout mMessageLl;
    private LinearLayout mElectronicCardLl;
    private LinearLayout mBalanceLl;
    private CompanyAppData mCompanyAppData;
    /**
     * Organisation list from the last successful getCompayName response. It stays null until then,
     * and the company row opens the switch screen only when the list holds at least one entry.
     */
    private List<CompanyAppData.AppData> datas;
    private RelativeLayout mLlCompany;
    private TextView mCompanyName;
    private LinearLayout mChangePhone;

    @Override
    protected int bindLayout() {
        return R.layout.fragment_me;
    }

    @Override
    protected void initView() {
        mMyInformationLl = bindView(R.id.me_my_information_ll);
        mLogoutLl = bindView(R.id.me_logout_ll);
        mChangePasswordLl = bindView(R.id.me_change_password_ll);
        mDeivcePasswordLl = bindView(R.id.me_device_authentication_password_ll);
        mNameTv = bindView(R.id.me_name_tv);
        mPinTv = bindView(R.id.me_pin_tv);
        mDeptTv = bindView(R.id.me_dept_name_tv);
        mPermissionTv = bindView(R.id.me_permission_tv);
        mBalanceTv = bindView(R.id.me_balance_tv);
        mHeadIv = bindView(R.id.me_header_iv);
        mAboutUsLl = bindView(R.id.me_about_us_ll);
        mMessageLl = bindView(R.id.me_message_notification_ll);
        mElectronicCardLl = bindView(R.id.me_electronic_card_ll);
        mBalanceLl = bindView(R.id.me_balance_ll);
        mLlCompany=bindView(R.id.rl_company);
        mCompanyName=bindView(R.id.tv_company_name);
        mChangePhone=bindView(R.id.me_change_phone);
    }

    @Override
    protected void initData() {
        // Only a personType of "1" adds the administrator suffix. Any other non-empty type clears
        // the label, and when checkNull flags the type the label keeps its layout text.
        String personType = DataBase.getLoginData().getPersonType();
        if (!StringUtils.checkNull(personType)) {
            if (personType.equals("1")) {
                //系统用户
                mPermissionTv.setText("(" + getString(R.string.administrator) + ")");
            } else {
                mPermissionTv.setText("");
            }
        }
    }

    @Override
    protected void setListeners() {
        mChangePhone.setOnClickListener(this);
        mMyInformationLl.setOnClickListener(this);
        mLogoutLl.setOnClickListener(this);
        mChangePasswordLl.setOnClickListener(this);
        mDeivcePasswordLl.setOnClickListener(this);
        mAboutUsLl.setOnClickListener(this);
        mMessageLl.setOnClickListener(this);
        mElectronicCardLl.setOnClickListener(this);
        mBalanceLl.setOnClickListener(this);
        mLlCompany.setOnClickListener(this);

    }

    @Override
    protected void autoRefresh() {
        //获取个人信息
        getMyInformation();
        // The requests run independently and may finish in either order. The organisation
        // request shows no wait bar.
        getCompayName();
        getBalance();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.me_my_information_ll:
                //我的信息
                Intent information = new Intent(mContext, MyInformationActivity.class);
                // May be null if the row is tapped before getMyInformation has answered.
                information.putExtra("my_information_data", mMyInformationData);
                startActivity(information);
                break;
            case R.id.me_logout_ll:
                //退出
                doLogout();
                break;
            case R.id.me_change_password_ll:
                //修改密码
                startActivityForResult(new Intent(mContext, ChangePasswordActivity.class), 0xFF01);
                break;
            case R.id.me_device_authentication_password_ll:
                //设备鉴权密码
                startActivity(new Intent(mContext, DevicePasswordActivity.class).putExtra("my_device_password", mMyInformationData == null ? null : mMyInformationData.getDevicePassword()));
                break;
            case R.id.me_about_us_ll:
                //关于我们
                startActivity(new Intent(mContext, AboutUsActivity.class));
                break;
            case R.id.me_message_notification_ll:
                //消息通知
                startActivity(new Intent(mContext, MessagePushActivity.class));
                break;
            case R.id.me_electronic_card_ll:
                //电子证
                Intent electronic = new Intent(mContext, ElectronicCardActivity.class);
                electronic.putExtra("my_information_data", mMyInformationData);
                startActivity(electronic);
                break;
            case R.id.me_balance_ll:
                //余额
                Intent balance = new Intent(mContext, BalanceActivity.class);
                balance.putExtra("INFO_DATA", mMyInformationData);
                startActivity(balance);
                break;
            case R.id.rl_company:
                //切换组织
                if (datas == null || datas.size() == 0) {
                    ToastUtil.show("当前没有组织", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(mContext, ChangeCompanyActivity.class);
                    // The cast needs the runtime list class to implement Serializable, otherwise
                    // it throws ClassCastException here.
                    intent.putExtra("companyList", (Serializable) datas);
                    startActivity(intent);
                }
                break;
            case R.id.me_change_phone:
                //换手机
              startActivity(new Intent(mContext,ChangePhoneActivity.class));
                break;
        }
    }

    /**
     * 1，跳转到登录界面
     * 2，结束当前activity
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any activity started for result that ends with 0xFF02 sends the user to login and closes
        // the hosting activity.
        if (resultCode == 0xFF02) {
            startActivity(new Intent(mContext, LoginActivity.class));
            getActivity().finish();
        }
    }

    /**
     * 退出登录
     */
    private void doLogout() {
        // The server logout call is made only from the dialog's onClickLogout callback.
        AlertDialogView.getInstance().showLogoutDialogDialog(mContext, new AlertDialogView.AlertLogoutDialogListener() {
            @Override
            public void onClickLogout() {
                //请求接口调用后
                doLoginOut();
            }
        });
    }

    /**
     * 查询余额
     */
    private void getBalance() {
        showOrHideWaitBar(true);
        Map<String, String> map = new HashMap<>();
        // appId and personPin are read from the stored login data at call time, so they reflect
        // the current login.
        String appId = DataBase.getLoginData().getAppId();
        map.put("appId", appId);
        String personPin = DataBase.getLoginData().getPersonPin();
        map.put("personPin", personPin);
        HttpRequestUtil.getInstance(getActivity()).onHttpGet(Url.getUrl("/api/v1/pos/getUserBalance"), map, new HttpListener() {
            @Override
            public void onHttpCallBack(JSONObject object) {
                showOrHideWaitBar(false);
                IsSuccessData isSuccessData = new IsSuccessData(object);
                // A failure whose ret is "1000" shows no toast. Any other failure toasts the
                // server message.
                if (isSuccessData.isSuccess()) {
                    try {
                        // The label changes only when both "data" and "balance" exist. For
                        // example, {"data":{"balance":"12.50"}} shows "¥12.50", while a missing
                        // key keeps the previous text.
                        if (object.has("data")) {
                            JSONObject data = object.getJSONObject("data");
                            if (data != null) {
                                if (data.has("balance")) {
                                    String balance = data.optString("balance");
                                    mBalanceTv.setText("¥" + balance.toString());
                                }

                            }
                        }

                    } catch (JSONException e) {
                        // getJSONObject throws JSONException when "data" is not an object, and the
                        // label then keeps its old text.
                        e.printStackTrace();
                    }
                } else {
                    if (!isSuccessData.getRet().equals("1000")) {
                        ToastUtil.showShort(isSuccessData.getMsg());
                    }

                }
            }
        });
    }

    /**
     * 个人信息查询
     */
    private void getMyInformation() {
        showOrHideWaitBar(true);
        Map<String, String> map = new HashMap<>();
        String customerId = DataBase.getLoginData().getCustomerId();
        map.put("customerId", customerId);
        HttpRequestUtil.getInstance(getActivity()).onHttpGet(Url.getUrl("/api/v1/user/getUserInfo"), map, new HttpListener() {
            @Override
            public void onHttpCallBack(JSONObject object) {
                showOrHideWaitBar(false);
                // Assigned before the success check, so a failed response also replaces the data
                // held from an earlier success.
                mMyInformationData = new MyInformationData(object);
                if (mMyInformationData.isSuccess()) {
                    mNameTv.setText(StringUtils.checkNull(mMyInformationData.getName()) ? "" : mMyInformationData.getName());
                    // The pin is wrapped in parentheses even when absent. A pin "1024" shows
                    // "(1024)"; an absent pin shows "()".
                    mPinTv.setText("(" + (StringUtils.checkNull(mMyInformationData.getPin()) ? "" : mMyInformationData.getPin()) + ")");
                    mDeptTv.setText(StringUtils.checkNull(mMyInformationData.getDeptName()) ? "" : mMyInformationData.getDeptName());
                    PicassoImageView.getInstance(mContext).loadImage(mMyInformationData.getAvatarUrl(),mHeadIv);
                    // Publishes the data in the static DataBase field, and only after a successful
                    // response.
                    DataBase.mMyInformationData = mMyInformationData;
                    //保存登陆名称和手机号
                    SharedPreferenceUtils.save("login_name", mMyInformationData.getName());
                    SharedPreferenceUtils.save("login_phone", mMyInformationData.getMobile());

                } else {
                    if (!mMyInformationData.getRet().equals("1000")) {
                        ToastUtil.showShort(mMyInformationData.getMsg());
                    }
                }
            }
        });
    }

    /**
     * 退出登陆
     */
    private void doLoginOut() {
        showOrHideWaitBar(true);
        HttpRequestUtil.getInstance(getActivity()).onHttpPost(Url.getUrl("/api/v1/user/loginOut"), null, new HttpListener() {
            @Override
            public void onHttpCallBack(JSONObject object) {
                showOrHideWaitBar(false);
                // The parsed result is not consulted, so the login screen opens whatever the
                // server answered.
                new IsSuccessData(object);
                Intent intent = new Intent(mContext, LoginActivity.class);
                intent.putExtra("is_start", false);
                startActivity(intent);
                // finish() only schedules the teardown, so the password clearing below still runs.
                getActivity().finish();
                //账号退出登陆时候清除保存的密码
                SharedPreferenceUtils.save("login_password", "");
            }
        });
    }


    /**
     * 获取公司的名字
     */
    private void getCompayName(){
        // app_id is read from preferences once, before the request, and compared in the callback
        // with each organisation's appId.
        String app_id = (String) SharedPreferenceUtils.get("app_id", "");
        //获取当前用户所属公司信息
        Map<String, String> organizationMap = new HashMap<>();
        organizationMap.put("companyId", DataBase.getLoginData().getCompanyId());
        HttpRequestUtil.getInstance(getActivity()).onHttpPost(Url.getUrl("/token/register/getOrganization"), organizationMap, new HttpListener() {
            @Override
            public void onHttpCallBack(JSONObject object) {
                mCompanyAppData = new CompanyAppData(object);
                if (mCompanyAppData.isSuccess()) {
                    datas = mCompanyAppData.getDatas();
                    // Every matching entry sets the label, so with duplicates the last match wins.
                    // With no match the label keeps its previous text.
                    for (int i = 0; i < datas.size(); i++) {
                        if (app_id.equals(datas.get(i).getAppId())) {
                            mCompanyName.setText(datas.get(i).getAppName());
                        }
                    }
                }else {
                    if (!mCompanyAppData.getRet().equals("1000")) {
                        ToastUtil.showShort(mCompanyAppData.getMsg());
                    }
                }
            }
        });
    }
}
