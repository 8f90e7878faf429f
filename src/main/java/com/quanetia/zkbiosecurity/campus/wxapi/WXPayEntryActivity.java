/*
 * Receives the WeChat SDK's answer after a payment. onCreate hands the launching intent to the
 * SDK's handleIntent, which dispatches the response to onResp, and the activity finishes at once
 * without a screen of its own.
 */
package com.quanetia.zkbiosecurity.campus.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.quanetia.zkbiosecurity.campus.R;
import com.quanetia.zkbiosecurity.campus.util.ToastUtil;
import com.quanetia.zkbiosecurity.campus.view.me.balance.PaymentSuccessActivity;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付结果回调：支付成功打开支付成功页面，否则提示支付失败，回到余额页面
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WXAPIFactory.createWXAPI(this, null).handleIntent(getIntent(), this);
        // Finishing right after dispatch leaves nothing visible here. Any follow-up screen is
        // started from onResp.
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Responses of any other command type are ignored.
        if (resp.getType() != ConstantsAPI.COMMAND_PAY_BY_WX) {
            return;
        }
        // Any code but ERR_OK, a user cancel included, counts as failure and only shows a toast.
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            startActivity(new Intent(this, PaymentSuccessActivity.class));
        } else {
            ToastUtil.showShort(getString(R.string.pay_failure));
        }
    }
}
