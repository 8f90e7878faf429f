/*
 * Shows a payment-success page whose only action, tapping the confirm text, closes it. The company
 * and money views are bound but never filled here, and initData and autoRefresh do nothing.
 */
package com.quanetia.zkbiosecurity.campus.view.me.balance;

import android.view.View;
import android.widget.TextView;

import com.quanetia.zkbiosecurity.campus.R;
import com.quanetia.zkbiosecurity.campus.base.BaseActivity;

/**
 * 支付成功页面
 */
public class PaymentSuccessActivity extends BaseActivity {

    private TextView mCompanyTv;
    private TextView mMoneyTv;
    private TextView mSureTv;

    @Override
    protected int bindLayout() {
        return R.layout.activity_payment_success;
    }

    @Override
    protected void initView() {
        mCompanyTv = bindView(R.id.pay_company_tv);
        mMoneyTv = bindView(R.id.pay_money_tv);
        mSureTv = bindView(R.id.pay_sure_tv);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListeners() {
        mSureTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void autoRefresh() {

    }

}
