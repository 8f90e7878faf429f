/*
 * Shows one meal order fetched by its id: initData reads the date and id from the intent, then
 * getOrderDetails loads the items into OrderDetailsAdapter and fills the header. The server's
 * status string "1" to "5" picks the stamp image, which panels and button text appear, and the
 * value stored in mStatus. The single action button reads mStatus to choose between cancelling,
 * opening RestaurantListActivity or posting a comment. A successful cancel switches the screen to
 * the status-2 state, while posting a comment closes the activity through a Timer about a second
 * after the reply; onStop cancels that Timer.
 */
package com.quanetia.zkbiosecurity.campus.view.home.order.record;

import android.content.Intent;
import android.text.SpannableString;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanetia.zkbiosecurity.campus.R;
import com.quanetia.zkbiosecurity.campus.base.BaseActivity;
import com.quanetia.zkbiosecurity.campus.constant.DataBase;
import com.quanetia.zkbiosecurity.campus.http.HttpRequestUtil;
import com.quanetia.zkbiosecurity.campus.http.Url;
import com.quanetia.zkbiosecurity.campus.listener.HttpListener;
import com.quanetia.zkbiosecurity.campus.listener.TitleBarListener;
import com.quanetia.zkbiosecurity.campus.model.IsSuccessData;
import com.quanetia.zkbiosecurity.campus.model.OrderDetailsData;
import com.quanetia.zkbiosecurity.campus.model.ProductData;
import com.quanetia.zkbiosecurity.campus.util.ToastUtil;
import com.quanetia.zkbiosecurity.campus.view.home.order.ordermeal.RestaurantListActivity;
import com.quanetia.zkbiosecurity.campus.widget.AlertDialogView;
import com.quanetia.zkbiosecurity.campus.widget.TitleBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * 订单详情
 */
public class OrderDetailsActivity extends BaseActivity {
    private TitleBar mTitleBar;
    private TextView mCurrentDateTv;//当前日期
    private TextView mMealTypeTv;//餐次类型
    private TextView mDiningNameTv;//餐厅名称
    private TextView mOrderTotalTv;//订单总金额
    private TextView mOrderNumberTv;//订单号
    private TextView mOrderTimeTv;//下单时间
    private ImageView mStatusIv;//订单状态
    private RecyclerView mRecyclerView;//物品列表
    private Button mUseBtn;//取消订单、去用餐或评价
    private LinearLayout mDiningInformationLl;//用餐信息
    private TextView mDiningTimeTv;//用餐时间
    private LinearLayout mEvaluationLl;//评价标签
    private EditText mEvaluationEt;//评价内容
    private OrderDetailsAdapter mAdapter;
    private String mOrderId;
    /**
     * The same list instance goes to the adapter each time; it is cleared and refilled rather than
     * replaced.
     */
    private List<ProductData> mData = new ArrayList<>();
    /**
     * Stays 0 until a successful detail response sets 1 to 5; the button handler acts only on 1, 2
     * and 4.
     */
    private int mStatus = 0;//订单状态



    @Override
    protected int bindLayout() {
        return R.layout.activity_order_details;
    }

    @Override
    protected void initView() {
        mTitleBar = bindView(R.id.order_details_tb);
        mCurrentDateTv = bindView(R.id.order_details_cur_date_tv);
        mMealTypeTv = bindView(R.id.order_details_meal_type_tv);
        mDiningNameTv = bindView(R.id.order_details_dining_name_tv);
        mOrderTotalTv = bindView(R.id.order_details_total_tv);
        mOrderNumberTv = bindView(R.id.order_details_number_tv);
        mOrderTimeTv = bindView(R.id.order_details_time_tv);
        mStatusIv = bindView(R.id.order_details_status_tv);
        mRecyclerView = bindView(R.id.order_details_rv);
        mUseBtn = bindView(R.id.use_btn);
        mDiningInformationLl = bindView(R.id.order_details_dining_information_ll);
        mEvaluationLl= bindView(R.id.order_details_evaluation_ll);
        mDiningTimeTv = bindView(R.id.order_details_dining_time_tv);
        mEvaluationEt = bindView(R.id.order_details_evaluation_et);
    }

    @Override
    protected void initData() {
        mTitleBar.setMiddleTv(getString(R.string.order_details));
        mTitleBar.setLeftIv(R.mipmap.ic_back);
        mCurrentDateTv.setText(getIntent().getStringExtra("ORDER_CURRENT_DATE"));
        // The order id is sent with every request on this screen and also shown as the order
        // number.
        mOrderId = getIntent().getStringExtra("ORDER_ID");
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new OrderDetailsAdapter(mContext);
        mRecyclerView.setAdapter(mAdapter);

        // Runs after the adapter is attached so the response can hand its items straight to it.
        getOrderDetails();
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
        mUseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Values 0, 3 and 5 match no branch, so clicks do nothing in those states.
                if (mStatus == 1) {//取消订单
                    cancelOrder();
                } else if (mStatus == 2) {//去用餐
                    startActivity(new Intent(mContext, RestaurantListActivity.class));
                } else if (mStatus == 4){//评价
                    evaluationOerder();
                }

            }
        });
    }

    @Override
    protected void autoRefresh() {

    }

    /**
     * 获取订单详情
     */
    private void getOrderDetails() {
        showOrHideWaitBar(true);
        Map<String, String> params = new HashMap<>();
        params.put("appId", DataBase.getLoginData().getAppId());
        params.put("orderId", mOrderId);
        // The wait bar is hidden first thing in the callback, whether or not the response reports
        // success.
        HttpRequestUtil.getInstance(this).onHttpGet(Url.getUrl("/api/v1/pos/getOrderInfo"), params, new HttpListener() {
            @Override
            public void onHttpCallBack(JSONObject response) {
                showOrHideWaitBar(false);
                OrderDetailsData bean = new OrderDetailsData(response);
                if (bean.isSuccess()) {
                    mData.clear();
                    mData.addAll(bean.getProductList());
                    mAdapter.upData(mData);
                    // The meal-type line prefixes the same date extra already shown in
                    // mCurrentDateTv, separated by two spaces.
                    mMealTypeTv.setText(getIntent().getStringExtra("ORDER_CURRENT_DATE") + "  " + bean.getMealTypeName());
                    mDiningNameTv.setText(bean.getDiningHallName());
                    mOrderTotalTv.setText(getString(R.string.total) + "：" + bean.getTotalPrice());
                    mOrderNumberTv.setText(mOrderId);
                    mOrderTimeTv.setText(bean.getOrderTime());
                    // Statuses are compared with "1".equals and so on, so a null status matches no
                    // branch and leaves mStatus and the button unchanged.
                    if ("1".equals(bean.getOrderStatus())) {//订单状态
                        mStatusIv.setImageResource(R.mipmap.ic_have_order_stamp);
                        mUseBtn.setVisibility(View.VISIBLE);
                        mUseBtn.setText(getString(R.string.cancel_dining));
                        mStatus = 1;
                    } else if ("2".equals(bean.getOrderStatus())) {
                        mStatusIv.setImageResource(R.mipmap.ic_cancelled_stamp);
                        mUseBtn.setVisibility(View.VISIBLE);
                        mUseBtn.setText(getString(R.string.go_dining));
                        mStatus = 2;
                    } else if ("3".equals(bean.getOrderStatus())) {
                        mStatusIv.setImageResource(R.mipmap.ic_not_eating_stamp);
                        mStatus = 3;
                    } else if ("4".equals(bean.getOrderStatus())) {
                        mStatusIv.setImageResource(R.mipmap.ic_have_dinner_stamp);
                        mDiningInformationLl.setVisibility(View.VISIBLE);
                        // A null eat time shows as "--:--".
                        mDiningTimeTv.setText(bean.getEatTime() != null ? bean.getEatTime() : "--:--");
                        //评论默认
                        SpannableString ss = new SpannableString(getString(R.string.input_evaluation));// 定义hint的值
                        // Status 4 leaves the comment box empty and editable with a hint; what is
                        // typed there is what evaluationOerder sends.
                        mEvaluationEt.setHint(ss);
                        mEvaluationLl.setVisibility(View.VISIBLE);
                        mUseBtn.setVisibility(View.VISIBLE);
                        mUseBtn.setText(getString(R.string.evaluation));
                        mStatus = 4;
                    } else if ("5".equals(bean.getOrderStatus())) {
                        mStatusIv.setImageResource(R.mipmap.ic_have_evaluation_stamp);
                        mDiningInformationLl.setVisibility(View.VISIBLE);
                        mDiningTimeTv.setText(bean.getEatTime() != null ? bean.getEatTime() : "--:--");
                        mEvaluationLl.setVisibility(View.VISIBLE);
                        // Null and empty comments both show as empty text.
                        mEvaluationEt.setText(bean.getOrderComment() == null || "".equals(bean.getOrderComment()) ? "" : bean.getOrderComment());
                        // Status 5 shows the saved comment read-only.
                        mEvaluationEt.setEnabled(false);
                        mStatus = 5;
                    }
                } else {
                    ToastUtil.showShort(bean.getMsg());
                }
            }
        });
    }

    /**
     * 评价订单
     */
    private void evaluationOerder() {
        showOrHideWaitBar(true);
        Map<String, String> params = new HashMap<>();
        params.put("appId", DataBase.getLoginData().getAppId());
        // The comment text is trimmed; an empty string is still sent.
        params.put("orderComment", mEvaluationEt.getText().toString().trim());
        params.put("orderId", mOrderId);
        HttpRequestUtil.getInstance(this).onHttpPost(Url.getUrl("/api/v1/pos/sendComment"), params, new HttpListener() {
            @Override
            public void onHttpCallBack(JSONObject response) {
                showOrHideWaitBar(false);
                IsSuccessData bean = new IsSuccessData(response);
                // The dialog is shown and the close timer started for any reply, success or not.
                AlertDialogView.getInstance().showTipDialog(mContext, bean.getMsg(), bean.getRet(),0,0);

                // A TimerTask can be scheduled only once, and a cancelled Timer rejects new tasks.
                // So each run uses a fresh Timer and a fresh task that delegates to task.
                timer.cancel();
                timer = new Timer();
                // With delay 0 and period 1000 ms the first run starts at once, sleeps 1 s inside
                // task and then calls finish, so the screen closes about a second after the dialog
                // appears; further runs repeat every second until onStop cancels the timer.
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        task.run();
                    }
                }, 0, 1000);// 立即启动任务，每1s执行一次

            }
        });
    }

    /**
     * Replaced by a fresh Timer on each comment reply; onStop cancels whichever instance is
     * current.
     */
    Timer timer = new Timer();
    /**
     * Never scheduled itself; the wrapper task in evaluationOerder calls its run on the Timer's
     * background thread.
     */
    TimerTask task = new TimerTask() {
        @Override
        public void run() {
            try {
                // The sleep blocks the Timer thread, not the UI thread, giving the dialog time to
                // be seen before finish.
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            finish();
        }
    };

    @Override
    public void onStop() {
        super.onStop();
        // Stops the repeating finish calls once the activity is no longer visible.
        timer.cancel();
    }

    /**
     * 取消订单
     */
    private void cancelOrder() {
        showOrHideWaitBar(true);
        Map<String, String> params = new HashMap<>();
        params.put("appId", DataBase.getLoginData().getAppId());
        params.put("orderId", mOrderId);
        // Uses GET with the same appId and orderId pair as the detail request.
        HttpRequestUtil.getInstance(this).onHttpGet(Url.getUrl("/api/v1/pos/cancelOrder"), params, new HttpListener() {
            @Override
            public void onHttpCallBack(JSONObject response) {
                showOrHideWaitBar(false);
                IsSuccessData bean = new IsSuccessData(response);
                // On success the screen moves to the status-2 state locally, without reloading the
                // order.
                if (bean.isSuccess()) {
                    mStatusIv.setImageResource(R.mipmap.ic_cancelled_stamp);
                    mUseBtn.setVisibility(View.VISIBLE);
                    mUseBtn.setText(getString(R.string.go_dining));
                    mStatus = 2;
                }
                // The server's message is shown whether the cancel succeeded or failed.
                AlertDialogView.getInstance().showTipDialog(mContext, bean.getMsg(), bean.getRet(),0,0);
            }
        });
    }

}
