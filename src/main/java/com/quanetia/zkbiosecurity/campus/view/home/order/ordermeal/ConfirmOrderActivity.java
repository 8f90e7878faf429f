/*
 * Builds the final order from the shopping cart, shows its total, and submits it to the server.
 * initData reads the cart from the intent extra SHOPPING_CART_DATA as a list of settlement groups.
 * Each group holds meal entries, and each meal entry holds products. It sums price times cart
 * count into the displayed total and item count, then feeds the same list to ConfirmOrderAdapter
 * with every group expanded. Tapping confirm runs setConfirmOrderData, which builds one
 * ConfirmOrderData per meal entry, serialises them to JSON, and hands the array to confirmOrder
 * for the POST. The server reply is shown in a dialog, and the success flag is returned to the
 * caller as the activity result.
 */
package com.quanetia.zkbiosecurity.campus.view.home.order.ordermeal;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.quanetia.zkbiosecurity.campus.R;
import com.quanetia.zkbiosecurity.campus.base.BaseActivity;
import com.quanetia.zkbiosecurity.campus.constant.DataBase;
import com.quanetia.zkbiosecurity.campus.http.HttpRequestUtil;
import com.quanetia.zkbiosecurity.campus.http.Url;
import com.quanetia.zkbiosecurity.campus.listener.HttpListener;
import com.quanetia.zkbiosecurity.campus.listener.TitleBarListener;
import com.quanetia.zkbiosecurity.campus.model.ConfirmOrderData;
import com.quanetia.zkbiosecurity.campus.model.IsSuccessData;
import com.quanetia.zkbiosecurity.campus.model.OrderMealData;
import com.quanetia.zkbiosecurity.campus.model.OrderSettlementData;
import com.quanetia.zkbiosecurity.campus.model.ProductData;
import com.quanetia.zkbiosecurity.campus.widget.AlertDialogView;
import com.quanetia.zkbiosecurity.campus.widget.TitleBar;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfirmOrderActivity extends BaseActivity {

    private TitleBar mTitleBar;
    private TextView mMoneyTv,mConfirmTv,mCountTv;
    private ExpandableListView mListView;
    private ConfirmOrderAdapter mAdapter;
    /**
     * The cart as received from the previous screen; it is replaced in initData and is shared by
     * the total, the adapter and the order builder.
     */
    private List<OrderSettlementData> mData=new ArrayList<>();
    /**
     * One entry per meal type per settlement group, built on confirm and then read to produce the
     * JSON request.
     */
    private List<ConfirmOrderData> mConfirmOrderData=new ArrayList<>();
    /**
     * Total number of items across the whole cart, counted once in initData.
     */
    private int menuCount=0;

    @Override
    protected int bindLayout() {
        return R.layout.activity_confirm_order;
    }

    @Override
    protected void initView() {
        mTitleBar = (TitleBar) bindView(R.id.confirm_order_tb);
        mMoneyTv = (TextView) bindView(R.id.confirm_order_money_tv);
        mConfirmTv = (TextView) bindView(R.id.confirm_order_confirm_tv);
        mListView = (ExpandableListView) bindView(R.id.confirm_order_lv);
        mCountTv = (TextView) bindView(R.id.order_meal_shopping_num_tv);
    }

    @Override
    protected void initData() {
        mTitleBar.setMiddleTv(getString(R.string.confirm_order));
        mTitleBar.setLeftIv(R.mipmap.ic_back);
        // Unchecked cast of the serialized extra; the rest of the class assumes it is a non-null
        // list of OrderSettlementData.
        mData = (List<OrderSettlementData>) getIntent().getSerializableExtra("SHOPPING_CART_DATA");
        BigDecimal money = new BigDecimal(0);
        // The three nested loops walk group, meal entry and product; for example, a price of 3
        // with a count of 2 adds 6 to money and 2 to menuCount.
        for (int i = 0; i < mData.size(); i++) {
            for (int j = 0; j < mData.get(i).getOrderMealData().size(); j++) {
                for (int k = 0; k < mData.get(i).getOrderMealData().get(j).getProductList().size(); k++) {
                    BigDecimal price = new BigDecimal(mData.get(i).getOrderMealData().get(j).getProductList().get(k).getPrice());
                    BigDecimal count=new BigDecimal(mData.get(i).getOrderMealData().get(j).getProductList().get(k).getShopCartNumber());
                    money = money.add(price.multiply(count));
                    menuCount += count.intValue();
                }
            }
        }

        // The total comes from BigDecimal rather than floating point, so sums of prices carry no
        // rounding error before display.
        mCountTv.setText(menuCount+"");
        mMoneyTv.setText("¥"+money);
        //隐藏自带的indicator
        mListView.setGroupIndicator(null);
        //设置适配器
        mAdapter = new ConfirmOrderAdapter(mContext);
        mAdapter.upData(mData);
        mListView.setAdapter(mAdapter);
        //默认设置组全部展开
        for (int i = 0; i < mData.size(); i++) {
            mListView.expandGroup(i);
        }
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
        mListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning true consumes the click, so ExpandableListView never toggles the
                // group.
                return true;
            }
        });
        mConfirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is disabled before building and sending so that a second tap cannot
                // submit again while the request is pending; the HTTP callback enables it again.
                mConfirmTv.setEnabled(false);
                setConfirmOrderData();
            }
        });
    }

    @Override
    protected void autoRefresh() {

    }

    private void setConfirmOrderData() {
        for (int i = 0; i < mData.size(); i++) {
            // money is reset for every meal entry, so each ConfirmOrderData carries only its own
            // subtotal, not the running group total.
            BigDecimal money = new BigDecimal(0);
            BigDecimal count=new BigDecimal(0);
            for (int j = 0; j < mData.get(i).getOrderMealData().size(); j++) {
                ConfirmOrderData data=new ConfirmOrderData();
                money = new BigDecimal(0);
                // The dining hall and use time come from the settlement group, and the meal type
                // and product list come from the meal entry.
                data.setDiningHallId(mData.get(i).getDiningHallId());
                data.setMealTypeId(mData.get(i).getOrderMealData().get(j).getMealType().getMealTypeId());
                data.setPersonId(DataBase.getLoginData().getCustomerId());
                data.setProductList(mData.get(i).getOrderMealData().get(j).getProductList());

                for (int k = 0; k < mData.get(i).getOrderMealData().get(j).getProductList().size(); k++) {
                    // Subtotal is the sum of price times cart count over this entry's products, as
                    // in initData but restricted to one meal type.
                    money = money.add(new BigDecimal(mData.get(i).getOrderMealData().get(j).getProductList().get(k).getPrice()).
                            multiply(new BigDecimal(mData.get(i).getOrderMealData().get(j).getProductList().get(k).getShopCartNumber())));
                }
                data.setTotalPrice(money.toString());
                data.setUseTime(mData.get(i).getUseTime());
                mConfirmOrderData.add(data);
            }
        }

        try {
            JSONArray array = new JSONArray();
            for (int i = 0; i < mConfirmOrderData.size(); i++) {
                JSONObject object=new JSONObject();
                object.put("diningHallId",mConfirmOrderData.get(i).getDiningHallId());
                object.put("mealTypeId",mConfirmOrderData.get(i).getMealTypeId());
                // The request sends the user's person pin as personId, independent of the customer
                // id stored in the ConfirmOrderData.
                object.put("personId",DataBase.getLoginData().getPersonPin());
                JSONArray productArray=new JSONArray();
                for (int j = 0; j < mConfirmOrderData.get(i).getProductList().size(); j++) {
                    JSONObject array1=new JSONObject();
                    array1.put("id",mConfirmOrderData.get(i).getProductList().get(j).getId());
                    // Only the product id and its count are sent; the server receives the count as
                    // a string.
                    array1.put("productCount",String.valueOf(mConfirmOrderData.get(i).getProductList().get(j).getShopCartNumber()));
                    productArray.put(array1);
                }
                object.put("productList",productArray);
                object.put("totalPrice",mConfirmOrderData.get(i).getTotalPrice());
                object.put("useTime",mConfirmOrderData.get(i).getUseTime());
                array.put(object);
            }
            // confirmOrder is reached only if every put succeeded; a JSONException skips the
            // request entirely.
            confirmOrder(array);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * confirm order
     */
    private void confirmOrder(JSONArray array){
        showOrHideWaitBar(true);
        JSONObject object=new JSONObject();
        try {
            object.put("order", array);
            object.put("appId", DataBase.getLoginData().getAppId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpRequestUtil.getInstance(this).onHttpPostJson(Url.getUrl("/api/v1/pos/checkOrder"), object, new HttpListener() {
            @Override
            public void onHttpCallBack(JSONObject data) {
                showOrHideWaitBar(false);
                mConfirmTv.setEnabled(true);
                IsSuccessData isSuccessData = new IsSuccessData(data);
                // Commas in the server message become line breaks, so each comma-separated part
                // shows on its own line in the dialog.
                String msg=isSuccessData.getMsg().replace(",","\n");
                AlertDialogView.getInstance().showTextDialog(mContext, getString(R.string.tip),
                        msg, new AlertDialogView.AlertTipListener() {
                    @Override
                    public void onShowTextClick() {
                        // The result is set only when the user dismisses the tip dialog, and
                        // RESULT_OK is used even when the order failed; the caller tells success
                        // from failure by the CONFIRM_ORDER_RESULT boolean.
                        Intent mIntent=new Intent();
                        mIntent.putExtra("CONFIRM_ORDER_RESULT",isSuccessData.isSuccess());
                        setResult(RESULT_OK,mIntent);
                        finish();
                    }
                });
            }
        });
    }
}
