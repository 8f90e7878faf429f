/*
 * Shows the signed-in person's account balance and lets them start a top-up, switching between a
 * balance panel and a top-up panel inside one screen. The balance comes from the server through
 * getBalance whenever the base class calls autoRefresh. On the top-up panel, a text watcher keeps
 * the amount field in a money format, and preset buttons fill it in. At most one payment method
 * can be selected at a time. Confirming with WeChat selected asks the server to create an order in
 * unifiedOrder and passes the returned fields to the WeChat SDK. payV2 runs an Alipay payment on a
 * worker thread and reports its result back through mHandler on the main thread.
 */
package com.quanetia.zkbiosecurity.campus.view.me.balance;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.quanetia.zkbiosecurity.campus.R;
import com.quanetia.zkbiosecurity.campus.base.BaseActivity;
import com.quanetia.zkbiosecurity.campus.constant.DataBase;
import com.quanetia.zkbiosecurity.campus.http.HttpRequestUtil;
import com.quanetia.zkbiosecurity.campus.http.Url;
import com.quanetia.zkbiosecurity.campus.listener.HttpListener;
import com.quanetia.zkbiosecurity.campus.listener.TitleBarListener;
import com.quanetia.zkbiosecurity.campus.model.IsSuccessData;
import com.quanetia.zkbiosecurity.campus.util.ToastUtil;
import com.quanetia.zkbiosecurity.campus.view.me.balance.alipay.PayResult;
import com.quanetia.zkbiosecurity.campus.widget.TitleBar;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BalanceActivity extends BaseActivity implements View.OnClickListener {

    private TitleBar mTitleBar;
    private TextView mAccountTv;
    private TextView mBenefitsTv;
    /**
     * mLayoutBalance and mLayoutTopUp are shown one at a time, and the back handler checks whether
     * mLayoutBalance is GONE to tell which panel is open.
     */
    private LinearLayout mLayoutBalance;
    private LinearLayout mLayoutTopUp;
    private EditText mTopUpEdt;
    private Button mFiveHundredBtn;
    private Button mTwoHundredBtn;
    private Button mOneHundredBtn;
    private Button mFiftyBtn;
    private LinearLayout mLayoutWhet;
    private LinearLayout mLayoutAlipay;
    /**
     * The selected state of mWhetIv and mAlipayIv is the only record of the chosen payment method,
     * and onClick keeps at most one of them selected.
     */
    private ImageView mWhetIv;
    private ImageView mAlipayIv;
    private Button mOkBtn;

    /**
     * Message code that payV2's worker thread puts on its result message so mHandler can recognise
     * it.
     */
    private static final int SDK_PAY_FLAG = 1;

    /**
     * WeChat API handle, created in initData with a null app id; onClick uses it for the
     * installed-client check and unifiedOrder uses it to send the payment request.
     */
    private IWXAPI mAPI;

    private static final String TAG = "BalanceActivity";

    @Override
    protected int bindLayout() {
        return R.layout.activity_balance;
    }

    @Override
    protected void initView() {
        mTitleBar = bindView(R.id.balance_tb);
        mAccountTv = bindView(R.id.balance_account_tv);
        mBenefitsTv = bindView(R.id.balance_benefits_tv);
        mLayoutBalance = bindView(R.id.layout_balance);
        mLayoutTopUp = bindView(R.id.layout_top_up);
        mTopUpEdt = bindView(R.id.edt_top_up);
        mFiveHundredBtn = bindView(R.id.five_hundred_btn);
        mTwoHundredBtn = bindView(R.id.two_hundred_btn);
        mOneHundredBtn = bindView(R.id.one_hundred_btn);
        mFiftyBtn = bindView(R.id.fifty_btn);
        mWhetIv = bindView(R.id.whet_iv);
        mAlipayIv = bindView(R.id.alipay_iv);
        mLayoutWhet = bindView(R.id.layout_whet);
        mLayoutAlipay = bindView(R.id.layout_alipay);
        mOkBtn = bindView(R.id.ok_btn);

    }

    @Override
    protected void initData() {
        mTitleBar.setMiddleTv(getString(R.string.balance));
        mTitleBar.setLeftIv(R.mipmap.ic_back);

        mAPI = WXAPIFactory.createWXAPI(this, null);
    }

    @Override
    protected void setListeners() {

        mTitleBar.setTitleBarListener(new TitleBarListener() {
            @Override
            public void onLeftClickListener() {
                // A GONE balance panel means the top-up panel is open, so back first returns to
                // the balance view and hides the confirm button instead of leaving the screen.
                if (mLayoutBalance.getVisibility() == View.GONE) {
                    mLayoutBalance.setVisibility(View.VISIBLE);
                    mLayoutTopUp.setVisibility(View.GONE);
                    mTitleBar.setMiddleTv(getString(R.string.balance));
                    mOkBtn.setVisibility(View.GONE);
                } else {
                    onBackPressed();
                }
            }

            @Override
            public void onMiddleClickListener() {

            }

            @Override
            public void onRightClickListener() {

            }
        });


        findViewById(R.id.top_up_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the top-up panel in place of the balance panel; the confirm button is
                // visible only while this panel is showing.
                mLayoutBalance.setVisibility(View.GONE);
                mLayoutTopUp.setVisibility(View.VISIBLE);
                mTitleBar.setMiddleTv(getString(R.string.top_up));
                mOkBtn.setVisibility(View.VISIBLE);
            }
        });

        // 监听editText输入
        mTopUpEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps at most two digits after the point: for "12.345" the length 6 minus 1
                // minus the point index 2 gives 3, so the text is cut at index 2 + 3 to "12.34".
                if (s.toString().contains(".")) {
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString()
                                .subSequence(0,
                                        s.toString().indexOf(".") + 3);
                        // setText fires this watcher again with the shortened text, which then
                        // passes the checks unchanged; the cursor is moved to the end because
                        // setText resets it.
                        mTopUpEdt.setText(s);
                        mTopUpEdt.setSelection(s.length());
                    }
                }
                // A lone "." is turned into "0." with the cursor placed after the point.
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    mTopUpEdt.setText(s);
                    mTopUpEdt.setSelection(2);
                }
                // A leading zero may only be followed by a point, so "05" or "00" collapses back
                // to "0", while "0.5" is left as typed.
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        mTopUpEdt.setText(s.subSequence(0, 1));
                        mTopUpEdt.setSelection(1);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        mFiveHundredBtn.setOnClickListener(this);
        mTwoHundredBtn.setOnClickListener(this);
        mOneHundredBtn.setOnClickListener(this);
        mFiftyBtn.setOnClickListener(this);
        mLayoutWhet.setOnClickListener(this);
        mLayoutAlipay.setOnClickListener(this);
        mOkBtn.setOnClickListener(this);

    }

    @Override
    protected void autoRefresh() {
        // Reloads the balance from the server each time the base class triggers a refresh.
        getBalance();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.five_hundred_btn: // 500
                // Preset buttons replace the field's whole text, which also runs the text watcher.
                mTopUpEdt.setText("500");
                break;
            case R.id.two_hundred_btn: // 200
                mTopUpEdt.setText("200");
                break;
            case R.id.one_hundred_btn: // 100
                mTopUpEdt.setText("100");
                break;
            case R.id.fifty_btn: // 50
                mTopUpEdt.setText("50");
                break;
            case R.id.layout_whet:
                // The two payment rows act as linked toggles: selecting one clears the other, and
                // tapping the selected one clears it, leaving no method chosen.
                if (mWhetIv.isSelected()) {
                    mWhetIv.setSelected(false);
                } else {
                    mWhetIv.setSelected(true);
                    mAlipayIv.setSelected(false);
                }
                break;
            case R.id.layout_alipay:
                if (mAlipayIv.isSelected()) {
                    mAlipayIv.setSelected(false);
                } else {
                    mAlipayIv.setSelected(true);
                    mWhetIv.setSelected(false);
                }
                break;
            case R.id.ok_btn:
                // The amount is sent as trimmed text without being parsed; only the empty case is
                // rejected here.
                String price = mTopUpEdt.getText().toString().trim();
                if ("".equals(price)) {
                    ToastUtil.showShort(getString(R.string.amount_cannot_empty));
                    return;
                }
                // Both checks return early with a toast, so nothing is requested until both an
                // amount and a method are set.
                if (!mWhetIv.isSelected() && !mAlipayIv.isSelected()) {
                    ToastUtil.showShort(getString(R.string.select_payment_way));
                    return;
                }

                // WeChat is used only when the installed client reports an API level at or above
                // the fixed threshold; the order is then created with payType "1".
                if (mWhetIv.isSelected()) { // 微信支付
                    // 微信版本需支持支付
                    if (mAPI.getWXAppSupportAPI() >= 570425345) {
                        unifiedOrder(price, "1");
                    } else {
                        ToastUtil.showShort(getString(R.string.wechat_version_too_low));
                    }
                } else { // 支付宝支付
                    // Choosing Alipay here only shows a notice, and no order is created from this
                    // button.
                    ToastUtil.showShort(getString(R.string.coming_soon));
                }
                break;
        }
    }

    /**
     * 支付宝支付业务
     *
     * @param orderInfo
     */
    public void payV2(final String orderInfo) {
        // A null or empty order string returns without starting a payment.
        if (orderInfo == null || "".equals(orderInfo))
            return;
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // PayTask.payV2 blocks until the Alipay flow ends, which is why this runs on a new
                // thread rather than the main thread.
                PayTask alipay = new PayTask(BalanceActivity.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Log.d(TAG, result.toString());

                // The result map goes to mHandler so that the toast and finish run on the main
                // thread.
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ToastUtil.showShort(getResources().getString(R.string.pay_success));
                        // On success the screen closes; any other status only shows a failure
                        // toast and keeps the screen open.
                        finish();
                    } else {
                        // 判断resultStatus 为非"9000"则代表可能支付失败
                        ToastUtil.showShort(getResources().getString(R.string.pay_failure));
                    }
                    Log.d(TAG, payResult.toString());
                    break;
                }
                default:
                    break;
            }
        }
    };


    /**
     * 预下单
     */
    private void unifiedOrder(String price, final String type) {
        // The wait bar shown here is hidden at the start of the callback, before the response is
        // inspected.
        showOrHideWaitBar(true);
        Map<String, String> map = new HashMap<>();
        // The login data supplies appId and personPin, the same pair that getBalance sends.
        map.put("appId", DataBase.getLoginData().getAppId());
        map.put("personPin", DataBase.getLoginData().getPersonPin());
        map.put("price", price);
        map.put("payType", type); // 0支付宝 1微信
        map.put("payProduct", "WX_APP");

        HttpRequestUtil.getInstance(this).onHttpPost(Url.getUrl("/api/v1/pos/unifiedOrder"),
                map, new HttpListener() {
                    @Override
                    public void onHttpCallBack(JSONObject response) {
                        showOrHideWaitBar(false);
                        // Without a "data" key the callback ends with no message. A "data" value
                        // that is not an object makes optJSONObject return null, which shows the
                        // failure toast.
                        if (response.has("data")) {
                            JSONObject jsonObject = response.optJSONObject("data");
                            if (jsonObject != null) {
                                if ("1".equals(type)) { // 微信支付
                                    try {
                                        // Each PayReq field is copied from the server's order
                                        // data; getString throws if a key is missing, and then the
                                        // exception is only logged and no request is sent.
                                        PayReq req = new PayReq();
                                        req.appId = jsonObject.getString("appId");
                                        req.partnerId = jsonObject.getString("partnerId");
                                        req.prepayId = jsonObject.getString("prepayId");
                                        req.nonceStr = jsonObject.getString("nonceStr");
                                        req.timeStamp = jsonObject.getString("timeStamp");
                                        req.packageValue = jsonObject.getString("packageValue");
                                        req.sign = jsonObject.getString("sign");
                                        req.extData = "app data"; // optional
                                        // sendReq hands the request to the WeChat app, and the
                                        // payment outcome does not come back through this method.
                                        mAPI.sendReq(req);
                                    } catch (JSONException e) {
                                        Log.d(TAG, e.getMessage());
                                    }
                                } else { // 支付宝
                                    try {
                                        String orderInfo = jsonObject.getString("appId");
                                        payV2(orderInfo);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            } else {
                                ToastUtil.showShort(getString(R.string.operation_filed));
                            }
                        }
                    }
                });
    }

    private void getBalance() {
        showOrHideWaitBar(true);
        Map<String, String> map = new HashMap<>();
        map.put("appId", DataBase.getLoginData().getAppId());
        map.put("personPin", DataBase.getLoginData().getPersonPin());
        HttpRequestUtil.getInstance(this).onHttpGet(Url.getUrl("/api/v1/pos/getUserBalance"),
                map, new HttpListener() {
                    @Override
                    public void onHttpCallBack(JSONObject response) {
                        showOrHideWaitBar(false);
                        // When IsSuccessData does not report success, its message is shown instead
                        // of the panel being updated.
                        IsSuccessData data = new IsSuccessData(response);
                        if (data.isSuccess()) {
                            try {
                                if (response.has("data")) {
                                    // getJSONObject throws JSONException when "data" is not an
                                    // object; the catch below then leaves the previous text on
                                    // screen.
                                    JSONObject jsonObject = response.getJSONObject("data");
                                    if (jsonObject != null) {
                                        if (jsonObject.has("balance")) {
                                            // The balance string is shown as received with a "¥"
                                            // prefix, so "12.50" becomes "¥12.50", and the
                                            // benefits field is always set to "0".
                                            String balance = jsonObject.optString("balance");
                                            Log.d(TAG, "balance--> " + balance);
                                            mAccountTv.setText("¥" + balance);
                                            mBenefitsTv.setText("0");
                                        }
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        } else {
                            ToastUtil.showShort(data.getMsg());
                        }

                    }
                });
    }

}
