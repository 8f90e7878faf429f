/*
 * Shows the order-management menu with four entries: order meal, reservation records, statements
 * and order statistics. In initView, each entry is hidden unless the login data's app menu list
 * grants its permission code. setListeners makes the title bar's left icon act as Back and routes
 * all four entries through the single onClick. onClick opens a different activity for each entry.
 * The views must be bound in initView before setListeners attaches listeners to them.
 */
package com.quanetia.zkbiosecurity.campus.view.home.order;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.quanetia.zkbiosecurity.campus.R;
import com.quanetia.zkbiosecurity.campus.base.BaseActivity;
import com.quanetia.zkbiosecurity.campus.constant.DataBase;
import com.quanetia.zkbiosecurity.campus.listener.TitleBarListener;
import com.quanetia.zkbiosecurity.campus.view.home.order.ordermeal.RestaurantListActivity;
import com.quanetia.zkbiosecurity.campus.view.home.order.record.ReservationRecordActivity;
import com.quanetia.zkbiosecurity.campus.view.home.order.statement.StatementActivity;
import com.quanetia.zkbiosecurity.campus.view.home.order.statistics.OrderStatisticsActivity;
import com.quanetia.zkbiosecurity.campus.widget.TitleBar;

/**
 * Acts as the click listener for all four menu rows itself, so one switch on the view id decides
 * where to go.
 */
public class OrderManagementActivity extends BaseActivity implements View.OnClickListener{

    private TitleBar mTitleBar;
    /**
     * The four tappable rows, in the order named by the trailing note; each can be hidden by a
     * missing permission.
     */
    private LinearLayout mOrderMealLl,mRecordLl,mStatementLl,mStatisticsLl;//ordermeal record statement statistics

    @Override
    protected int bindLayout() {
        return R.layout.activity_order_management;
    }

    @Override
    protected void initView() {
        mTitleBar = (TitleBar) bindView(R.id.order_management_tb);
        mOrderMealLl = (LinearLayout) bindView(R.id.order_management_meal_ll);
        mRecordLl = (LinearLayout) bindView(R.id.order_management_record_ll);
        mStatementLl = (LinearLayout) bindView(R.id.order_management_statement_ll);
        mStatisticsLl = (LinearLayout) bindView(R.id.order_management_statistics_ll);
        // Each check reads the menu codes of the logged-in user; if a code is absent the row is
        // set GONE, which removes it from layout so the remaining rows close up.
        if (!DataBase.getLoginData().getAppMenus().contains("app:pos:orderMeal")){
            mOrderMealLl.setVisibility(View.GONE);
        }
        if (!DataBase.getLoginData().getAppMenus().contains("app:pos:orderRecord")){
            mRecordLl.setVisibility(View.GONE);
        }
        // The statement row is tied to the transaction permission code, not to a code named after
        // statements.
        if (!DataBase.getLoginData().getAppMenus().contains("app:pos:transaction")){
            mStatementLl.setVisibility(View.GONE);
        }
        if (!DataBase.getLoginData().getAppMenus().contains("app:pos:orderStatistics")){
            mStatisticsLl.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initData() {
        mTitleBar.setMiddleTv(getString(R.string.order_management));
        // Only the left icon is set, so only onLeftClickListener below has work to do; the middle
        // and right callbacks are left empty.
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
        // Hidden rows still get the listener, but a GONE view cannot be tapped, so this is
        // harmless.
        mOrderMealLl.setOnClickListener(this);
        mRecordLl.setOnClickListener(this);
        mStatementLl.setOnClickListener(this);
        mStatisticsLl.setOnClickListener(this);
    }

    @Override
    protected void autoRefresh() {

    }

    @Override
    public void onClick(View v) {
        // The ids match those bound in initView, so each row starts exactly one target activity;
        // any other id falls through and does nothing.
        switch (v.getId()){
            case R.id.order_management_meal_ll://order meal
                startActivity(new Intent(mContext,RestaurantListActivity.class));
                break;
            case R.id.order_management_record_ll://reservation record
                startActivity(new Intent(mContext,ReservationRecordActivity.class));
                break;
            case R.id.order_management_statement_ll://statement detail
                startActivity(new Intent(mContext,StatementActivity.class));
                break;
            case R.id.order_management_statistics_ll://order statistics
                startActivity(new Intent(mContext, OrderStatisticsActivity.class));
                break;
        }
    }
}
