/*
 * Lets a user book meals at one dining hall. It loads the booking window and per-meal-type limits,
 * marks bookable days on a calendar, fetches each chosen day's meal types and products on demand,
 * and keeps a cart that is passed to ConfirmOrderActivity. Each fetched day is cached in
 * mSettlementData as an OrderSettlementData whose useTime is the key built from mYear, mMonth and
 * mDay, and mMealTypePosition remembers which meal type is open for each key. Cart state lives on
 * the ProductData objects themselves (isInShopCart, shopCartNumber); dealData and the cart-icon
 * handler filter those into snapshots that hold the same product objects, and the popup callback
 * writes changes back into mSettlementData. Until getOrderParm succeeds, mOrderDate is empty and
 * onCalendarIntercept blocks every day.
 */
package com.quanetia.zkbiosecurity.campus.view.home.order.ordermeal;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;
import com.quanetia.zkbiosecurity.campus.R;
import com.quanetia.zkbiosecurity.campus.base.BaseActivity;
import com.quanetia.zkbiosecurity.campus.constant.DataBase;
import com.quanetia.zkbiosecurity.campus.http.HttpRequestUtil;
import com.quanetia.zkbiosecurity.campus.http.Url;
import com.quanetia.zkbiosecurity.campus.listener.HttpListener;
import com.quanetia.zkbiosecurity.campus.listener.RecyclerItemListener;
import com.quanetia.zkbiosecurity.campus.listener.ShoppingCartListener;
import com.quanetia.zkbiosecurity.campus.listener.TitleBarListener;
import com.quanetia.zkbiosecurity.campus.model.AllOrderMealData;
import com.quanetia.zkbiosecurity.campus.model.OrderMealData;
import com.quanetia.zkbiosecurity.campus.model.OrderParmData;
import com.quanetia.zkbiosecurity.campus.model.OrderSettlementData;
import com.quanetia.zkbiosecurity.campus.model.ProductData;
import com.quanetia.zkbiosecurity.campus.model.RestaurantListData;
import com.quanetia.zkbiosecurity.campus.util.DateUtils;
import com.quanetia.zkbiosecurity.campus.util.ScreenUtil;
import com.quanetia.zkbiosecurity.campus.util.ToastUtil;
import com.quanetia.zkbiosecurity.campus.widget.TitleBar;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 订餐页面
 */

public class OrderMealActivity extends BaseActivity implements View.OnClickListener, CalendarView.OnCalendarInterceptListener,CalendarView.OnMonthChangeListener,CalendarView.OnCalendarSelectListener {
    /**
     * Log tag used by showShoppingCart and getShoppingNumber to trace cart opening and the running
     * tap count.
     */
    private static final String TAG = "OrderMealActivity";
    private TitleBar mTitleBar;
    private TextView mYearMonthTv;
    private CalendarView mCalendarView;
    private RecyclerView mMealTypeRv;
    private RecyclerView mDetailsRv;
    private LinearLayout mShoppingCartBottomLi;
    /**
     * The cart popup: showShoppingCart sizes it to six tenths of the screen height and toggles it
     * together with mTranslucentLayout.
     */
    private RelativeLayout mShoppingCartLayout;
    private TextView mClearShoppingTv;
    private ExpandableListView mListView;
    /**
     * Dim backdrop shown behind the cart popup; tapping it closes the popup.
     */
    private LinearLayout mTranslucentLayout;
    private LinearLayout mDetailsEmptyLayout;
    private LinearLayout mShoppingEmptyLayout;
    private TextView mConfirmTv;
    private ImageView mShoppingCartIv;
    /**
     * Badge over the cart icon showing mShoppingNumber; it is hidden whenever the count falls to
     * zero.
     */
    private TextView mShoppingNumTv;
    private TextView mClickTv;
    private TextView mTotalTv;

    /**
     * mMealTypeAdapter lists the meal types of the selected day, mDetailsAdapter lists the
     * products of the open meal type with that type's maximum, and mShoppingCartAdapter feeds the
     * expandable cart list from mShoppingData.
     */
    private OrderDetailsAdapter mDetailsAdapter;
    private MealTypeAdapter mMealTypeAdapter;
    private ShoppingCartAdapter mShoppingCartAdapter;

    //餐厅id
    private String mDiningHallId;
    //当前年
    private int mYear;
    //当前月
    private String mMonth;
    //当前日
    private String mDay;
    //单个商品最大数量
    private int mMealMax;

    //结算数据
    private List<OrderSettlementData> mSettlementData = new ArrayList<>();
    //购物车数据
    private List<OrderSettlementData> mShoppingData = new ArrayList<>();
    //餐类最大值 - key ：餐类名称 value ：最大值
    private Map<String, String> mMealTypeMax = new HashMap<>();
    //允许预约的时间 - 年，月，日
    private List<List<Integer>> mOrderDate = new ArrayList<>();
    //允许预约的时间 - 日
    private List<String> mOrderDay = new ArrayList<>();
    //新的结算数据
    private List<OrderSettlementData> newOrderSettlementData = new ArrayList<>();
    //购物车总数量
    private int mShoppingNumber = 0;
    //餐类位置
    private Map<String, Integer> mMealTypePosition = new HashMap<>();

    @Override
    protected int bindLayout() {
        return R.layout.activity_order_meal;
    }

    @Override
    protected void initView() {
        mTitleBar = bindView(R.id.order_meal_tb);
        mYearMonthTv = bindView(R.id.order_meal_year_month_tv);
        mCalendarView = bindView(R.id.order_meal_calendar_view);
        mMealTypeRv = bindView(R.id.order_meal_type_rv);
        mDetailsRv = bindView(R.id.order_meal_details_rv);
        mShoppingCartBottomLi = bindView(R.id.shopping_cart_bottom_ll);
        mShoppingCartLayout = bindView(R.id.shopping_cart_layout);
        mClearShoppingTv = bindView(R.id.clear_shopping_cart_tv);
        mListView = bindView(R.id.bought_goods_lv);
        mTranslucentLayout = bindView(R.id.translucent_layout);
        mDetailsEmptyLayout = bindView(R.id.order_meal_details_empty_layout);
        mShoppingEmptyLayout = bindView(R.id.shopping_cart_empty_layout);
        mConfirmTv = bindView(R.id.order_meal_confirm_tv);
        mShoppingCartIv = bindView(R.id.order_meal_shopping_cart_iv);
        mShoppingNumTv = bindView(R.id.order_meal_shopping_num_tv);
        mClickTv = bindView(R.id.order_meal_click_tv);
        mTotalTv = bindView(R.id.order_meal_total_tv);
    }

    @Override
    protected void initData() {
        // The extra must hold a RestaurantListData; its id becomes the diningHallId sent with
        // every getMealProductInfo request and stored on each cached day.
        RestaurantListData data = (RestaurantListData) getIntent().getSerializableExtra("ORDER_MEAL_DATA");
        mDiningHallId = data.getId();
        mTitleBar.setMiddleTv(data.getName());
        mTitleBar.setLeftIv(R.mipmap.ic_back);

        // Today's date from the calendar view is the base from which getOrderParm counts the
        // bookable days.
        int year = mCalendarView.getCurYear();
        int month = mCalendarView.getCurMonth();
        int day = mCalendarView.getCurDay();
        mMealTypeAdapter = new MealTypeAdapter(mContext);
        mMealTypeRv.setLayoutManager(new LinearLayoutManager(mContext));
        mMealTypeRv.setAdapter(mMealTypeAdapter);
        mDetailsAdapter = new OrderDetailsAdapter(mContext);
        mDetailsRv.setLayoutManager(new LinearLayoutManager(mContext));
        mDetailsRv.setAdapter(mDetailsAdapter);
        // Passing null removes the default expand arrow; the groups are expanded in code and the
        // click listeners below keep them open.
        mListView.setGroupIndicator(null);
        mShoppingCartAdapter = new ShoppingCartAdapter(mContext);
        mListView.setAdapter(mShoppingCartAdapter);

        // Runs after the adapters exist because the chain it starts ends in getOrderMealList,
        // which pushes data into them.
        getOrderParm(year,month,day);
    }

    @Override
    protected void setListeners() {
        mTitleBar.setTitleBarListener(new TitleBarListener() {
            @Override
            public void onLeftClickListener() {
                // Back arrow on the title bar leaves the page the same way as the system back key.
                onBackPressed();
            }

            @Override
            public void onMiddleClickListener() {
            }

            @Override
            public void onRightClickListener() {
            }
        });

        //点击餐种
        mMealTypeAdapter.setItemClickListener(new RecyclerItemListener() {
            @Override
            public void onItemClick(int item) {
                // Only the cached entry whose useTime equals the current key is touched; the
                // tapped meal type becomes the only selected one in that day.
                for (int i = 0; i < mSettlementData.size() ; i++) {
                    if(mSettlementData.get(i).getUseTime().equals(mYear + "-" + mMonth + "-" + mDay)){
                        for (int j = 0; j < mSettlementData.get(i).getOrderMealData().size() ; j++) {
                            if(j == item) {
                                // Stores the open meal type for this day so onCalendarSelect and
                                // the plus/minus handler can find the same product list later.
                                mMealTypePosition.put(mSettlementData.get(i).getUseTime(),item);
                                mSettlementData.get(i).getOrderMealData().get(j).getMealType().setSelected(true);
                            }else {
                                mSettlementData.get(i).getOrderMealData().get(j).getMealType().setSelected(false);
                            }
                        }

                        // Refreshes the meal-type list for the new highlight and shows the tapped
                        // type's products with its per-type maximum.
                        mMealTypeAdapter.upData(mSettlementData.get(i).getOrderMealData());
                        mDetailsAdapter.upData(mSettlementData.get(i).getOrderMealData().get(item).getProductList(),
                                mSettlementData.get(i).getOrderMealData().get(item).getMaxTypeNumber());
                    }
                }
            }

            @Override
            public void onItemLongClick(int item) {
            }
        });

        //点击加减
        mDetailsAdapter.setItemClickListener(new ShoppingCartListener() {
            @Override
            public void onEditCartClick(int item, boolean add, ProductData data) {
                // item is used as the index inside the open meal type's product list of the
                // current day; the changed product replaces the one held there.
                for (int i = 0; i < mSettlementData.size() ; i++) {
                    if(mSettlementData.get(i).getUseTime().equals(mYear + "-" + mMonth + "-" + mDay)){
                        for (int j = 0; j < mSettlementData.get(i).getOrderMealData().size() ; j++) {
                            // The stored position is unboxed and compared with j, so only the meal
                            // type currently shown is written to.
                            if(mMealTypePosition.get(mSettlementData.get(i).getUseTime()) == j){
                                mSettlementData.get(i).getOrderMealData().get(j).getProductList().set(item,data);
                            }
                        }
                    }
                }
                // Called after the list is updated so the total computed from dealData already
                // includes this change.
                getShoppingNumber(add,"订餐页面Adapter");
            }
        });

        //清空商品
        mClearShoppingTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets every product of every cached day, not only the day on screen.
                clearShopping();
            }
        });

        //点击黑色背景
        mTranslucentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              // Tapping outside the popup closes it without changing any counts.
              showShoppingCart(false,"购物车黑色背景");
            }
        });

        //点击购物车加减
        mShoppingCartAdapter.setItemClickListener(new ShoppingCartAdapter.ShoppingCartPopListener() {
            @Override
            public void onEditCartClick(int settlementPosition, int mealPosition, int productPosition, boolean add, ProductData data, String mealTypeId, String useTime) {
                // A product whose cart count is now 0 leaves the popup's snapshot; otherwise its
                // entry is replaced by the edited product. Removing shifts later indexes, which is
                // why the adapter is refreshed right after.
                if (mShoppingData.get(settlementPosition).getOrderMealData().get(mealPosition).getProductList().get(productPosition).getShopCartNumber() == 0) {
                    mShoppingData.get(settlementPosition).getOrderMealData().get(mealPosition).getProductList().remove(productPosition);
                }else {
                    mShoppingData.get(settlementPosition).getOrderMealData().get(mealPosition).getProductList().set(productPosition,data);
                }

                // A meal type left with no products is dropped from that day's group so the popup
                // shows no empty headers.
                if(mShoppingData.get(settlementPosition).getOrderMealData().get(mealPosition).getProductList().size() == 0) {
                    mShoppingData.get(settlementPosition).getOrderMealData().remove(mealPosition);
                }
                mShoppingCartAdapter.upData(mShoppingData);

                // Keeps the tap counter, bottom bar and total in step with the popup edit, and
                // closes the popup when the count reaches zero.
                getShoppingNumber(add,"购物车Adapter");


                // Positions in mShoppingData do not line up with mSettlementData because the
                // snapshot is filtered, so the cached product is found by day, meal type id and
                // product id.
                for (int i = 0; i < mSettlementData.size() ; i++) {
                    for (int j = 0; j < mSettlementData.get(i).getOrderMealData().size() ; j++) {
                        for (int k = 0; k < mSettlementData.get(i).getOrderMealData().get(j).getProductList().size() ; k++) {
                            if(mSettlementData.get(i).getUseTime().equals(useTime) && mSettlementData.get(i).getOrderMealData().get(j).getMealType().getMealTypeId().equals(mealTypeId) && mSettlementData.get(i).getOrderMealData().get(j).getProductList().get(k).getId().equals(data.getId())){
                                mSettlementData.get(i).getOrderMealData().get(j).getProductList().set(k,data);
                                // The product list on screen is redrawn only when the edit hits
                                // the day and meal type currently open.
                                if(useTime.equals(mYear + "-" + mMonth + "-" + mDay) && Integer.valueOf(j).equals(mMealTypePosition.get(useTime))) {
                                    mDetailsAdapter.upData(mSettlementData.get(i).getOrderMealData().get(j).getProductList(),mSettlementData.get(i).getOrderMealData().get(j).getMaxTypeNumber());
                                }
                            }

                        }
                    }
                }
            }
        });

        // Returning true marks the group tap as handled, so the default collapse never runs and
        // every day stays expanded.
        mListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });

        // Child taps are consumed as well; edits arrive only through the adapter's plus/minus
        // callback.
        mListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                return true;
            }
        });

        // These views and calendar events are handled by the activity's own onClick and calendar
        // callbacks below.
        mYearMonthTv.setOnClickListener(this);
        mConfirmTv.setOnClickListener(this);
        mShoppingCartIv.setOnClickListener(this);
        mCalendarView.setOnMonthChangeListener(this);
        mCalendarView.setOnCalendarSelectListener(this);
        mCalendarView.setOnCalendarInterceptListener(this);

        //跳转订单结算页面
        mClickTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checkout opens only when at least one tap is counted; dealData passes just the
                // products in the cart, grouped by day and meal type.
                if (mShoppingNumber > 0) {
                    List<OrderSettlementData> newOrderSettlementData = dealData();

                    Intent intent = new Intent(mContext, ConfirmOrderActivity.class);
                    intent.putExtra("SHOPPING_CART_DATA", (Serializable) newOrderSettlementData);
                    // Request code 65281 is what onActivityResult checks to clear the cart after a
                    // successful order.
                    startActivityForResult(intent, 65281);
                }
            }
        });
    }

    @Override
    protected void autoRefresh() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 equals Activity.RESULT_OK, so a cancelled or failed confirmation leaves the cart
        // untouched.
        if(resultCode == -1) {
            switch (requestCode) {
                case 65281:
                    // A missing extra counts as success and also clears the cart.
                    boolean result = data.getBooleanExtra("CONFIRM_ORDER_RESULT",true);
                    if (result) {
                        //清空商品
                        clearShopping();
                    }
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.order_meal_year_month_tv:
                // Opens the calendar's year picker starting at the year of the selected day.
                this.mCalendarView.showYearSelectLayout(this.mYear);
                break;
            case R.id.order_meal_shopping_cart_iv:
                // With an empty cart the icon does nothing; otherwise it toggles the popup. The
                // msg strings only go to the log.
                if(mShoppingNumber > 0){
                    if (mShoppingCartLayout.getVisibility() == View.VISIBLE) {
                        showShoppingCart(false,"购物车里有商品");
                    } else {
                        showShoppingCart(true,"购物车里无商品");

                        mShoppingEmptyLayout.setVisibility(View.GONE);
                        mListView.setVisibility(View.VISIBLE);

                        // Rebuilds the popup contents with the same filter as dealData: only
                        // products marked in the cart, only meal types and days that still have
                        // some.
                        List<OrderSettlementData> newData = new ArrayList<>();
                        for (int i = 0; i < mSettlementData.size() ; i++) {
                            //时间
                            List<OrderMealData> settlementData = mSettlementData.get(i).getOrderMealData();
                            List<OrderMealData> orderMealData = new ArrayList<>();
                            for (int j = 0; j < settlementData.size() ; j++) {
                                //餐类
                                List<ProductData> productList = settlementData.get(j).getProductList();
                                List<ProductData> mProductData = new ArrayList<>();
                                for (int k = 0; k < productList.size() ; k++) {
                                    if(productList.get(k).isInShopCart()) {
                                        mProductData.add(productList.get(k));
                                    }
                                }
                                if(mProductData.size() > 0) {
                                    OrderMealData mOrderMealData = new OrderMealData();
                                    mOrderMealData.setProductList(mProductData);
                                    mOrderMealData.setMaxTypeNumber(settlementData.get(j).getMaxTypeNumber());
                                    mOrderMealData.setDate(settlementData.get(j).getDate());
                                    mOrderMealData.setMealType(settlementData.get(j).getMealType());
                                    orderMealData.add(mOrderMealData);
                                }
                            }
                            if(orderMealData.size() > 0) {
                                OrderSettlementData orderSettlementData = new OrderSettlementData();
                                orderSettlementData.setOrderMealData(orderMealData);
                                orderSettlementData.setUseTime(mSettlementData.get(i).getUseTime());
                                orderSettlementData.setDiningHallId(mSettlementData.get(i).getDiningHallId());
                                orderSettlementData.setPersonId(mSettlementData.get(i).getPersonId());
                                newData.add(orderSettlementData);
                            }
                        }

                        // The list is refilled in place so the indexes the popup callback receives
                        // refer to this latest snapshot.
                        mShoppingData.clear();
                        mShoppingData.addAll(newData);

                        mShoppingCartAdapter.upData(mShoppingData);

                        for (int i = 0; i < mShoppingData.size(); i++) {
                            // Every day group is expanded once; the group click listener then
                            // keeps it open.
                            mListView.expandGroup(i);
                        }
                    }
                }
                break;
            case R.id.order_meal_confirm_tv:
                // Same checkout path as tapping the summary text.
                if(mShoppingNumber > 0){
                    List<OrderSettlementData> newOrderSettlementData = dealData();

                    Intent intent = new Intent(mContext, ConfirmOrderActivity.class);
                    intent.putExtra("SHOPPING_CART_DATA", (Serializable) newOrderSettlementData);
                    startActivityForResult(intent, 65281);
                }
                break;
        }
    }

    @Override
    public void onCalendarOutOfRange(Calendar calendar) {
    }

    @Override
    public void onMonthChange(int year, int month, int day) {
        // Shows the month without zero padding, unlike the padded mMonth used in the date key.
        this.mYearMonthTv.setText(year + getString(R.string.year) + month + getString(R.string.month));
    }

    @Override
    public boolean onCalendarIntercept(Calendar calendar) {
        // Returning true blocks the day and routes taps to onCalendarInterceptClick. Only the
        // bookable dates of mOrderDate pass, matched on year, month and day.
        return !mOrderDate.contains(Arrays.asList(calendar.getYear(), calendar.getMonth(), calendar.getDay()));
    }

    @Override
    public void onCalendarInterceptClick(Calendar calendar, boolean isClick) {
        // Shown when a day outside the booking window, blocked by onCalendarIntercept, is tapped.
        ToastUtil.showShort(getString(R.string.no_data_available_another_day));
    }

    @Override
    public void onCalendarSelect(Calendar calendar, boolean isClick) {
        // mYear, mMonth and mDay must be set before the key is built; for example month 3 and day
        // 7 give the key ending in "-03-07".
        mYear  = calendar.getYear();
        getNewMothDay(calendar.getMonth(), calendar.getDay());

        boolean newData = true;
        // A day that was already fetched is redrawn from the cache, using the meal type remembered
        // for it, with no new request.
        for (int i = 0; i < mSettlementData.size() ; i++) {
            if((mYear + "-" + mMonth + "-" + mDay).equals(mSettlementData.get(i).getUseTime())) {
                mDetailsEmptyLayout.setVisibility(View.GONE);
                mDetailsRv.setVisibility(View.VISIBLE);
                mMealTypeRv.setVisibility(View.VISIBLE);

                mMealTypeAdapter.upData(mSettlementData.get(i).getOrderMealData());
                mDetailsAdapter.upData(mSettlementData.get(i).getOrderMealData().get(mMealTypePosition.get(mYear + "-" + mMonth + "-" + mDay)).getProductList()
                        , mSettlementData.get(i).getOrderMealData().get(mMealTypePosition.get(mYear + "-" + mMonth + "-" + mDay)).getMaxTypeNumber());

                newData = false;
            }
        }
        if(newData) {
            // Position 0 is stored before the request because getOrderMealList reads it when it
            // draws the fetched day.
            mMealTypePosition.put(mYear + "-" + mMonth + "-" + mDay,0);

            //点击没有订单日期触发
            getOrderMealList(mYear + "-" + mMonth + "-" + mDay);
        }
        // The header follows the selected day even when the fetch is still pending.
        mYearMonthTv.setText(calendar.getYear() + getString(R.string.year) + calendar.getMonth() +  getString(R.string.month));
    }

    /**
     * 清空商品
     */
    private void clearShopping(){
        // Resets count and cart flag on every product of every cached day; dealData then returns
        // an empty list.
        for (int i = 0; i < mSettlementData.size() ; i++) {
            for (int j = 0; j < mSettlementData.get(i).getOrderMealData().size() ; j++) {
                for (int k = 0; k < mSettlementData.get(i).getOrderMealData().get(j).getProductList().size() ; k++) {
                    mSettlementData.get(i).getOrderMealData().get(j).getProductList().get(k).setShopCartNumber(0);
                    mSettlementData.get(i).getOrderMealData().get(j).getProductList().get(k).setInShopCart(false);
                }
            }
        }

        // Only the details list needs notifying because it shows the same product objects that
        // were reset.
        mDetailsAdapter.notifyDataSetChanged();
        // Counter and bottom bar go back to the greyed, nothing-chosen state, and the popup shows
        // its empty layout.
        mShoppingNumber = 0;
        mShoppingNumTv.setText(String.valueOf(mShoppingNumber));
        mShoppingEmptyLayout.setVisibility(View.VISIBLE);
        mListView.setVisibility(View.GONE);
        mShoppingCartBottomLi.setBackgroundColor(getResources().getColor(R.color.gray));
        mConfirmTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_square_gray4));
        mConfirmTv.setTextColor(getResources().getColor(R.color.gray2));
        mConfirmTv.setText(getString(R.string.choose_buy));
        mShoppingCartIv.setImageDrawable(getResources().getDrawable(R.mipmap.ic_shopping_cart_gray));
        mClickTv.setText(getString(R.string.unpurchased_goods));
        mClickTv.setTextColor(getResources().getColor(R.color.gray2));
        mTotalTv.setVisibility(View.GONE);
        mShoppingNumTv.setVisibility(View.GONE);
    }

    /**
     * 处理数据
     */
    private List<OrderSettlementData> dealData(){
        // Builds a new list on each call and also keeps it in the field; the product objects are
        // the same ones held in mSettlementData.
        newOrderSettlementData = new ArrayList<>();
        for (int i = 0; i < mSettlementData.size() ; i++) {
            //时间
            List<OrderMealData> settlementData = mSettlementData.get(i).getOrderMealData();
            List<OrderMealData> orderMealData = new ArrayList<>();
            for (int j = 0; j < settlementData.size() ; j++) {
                //餐类
                List<ProductData> productList = settlementData.get(j).getProductList();
                List<ProductData> mProductData = new ArrayList<>();
                for (int k = 0; k < productList.size(); k++) {
                    if (productList.get(k).isInShopCart()) {
                        mProductData.add(productList.get(k));
                    }
                }
                // A meal type with no chosen products is left out, keeping its limit, date and
                // type only when it has some.
                if(mProductData.size() > 0) {
                    OrderMealData mOrderMealData = new OrderMealData();
                    mOrderMealData.setProductList(mProductData);
                    mOrderMealData.setMaxTypeNumber(settlementData.get(j).getMaxTypeNumber());
                    mOrderMealData.setDate(settlementData.get(j).getDate());
                    mOrderMealData.setMealType(settlementData.get(j).getMealType());
                    orderMealData.add(mOrderMealData);
                }
            }
            // A day is added only if at least one meal type survived, carrying over useTime,
            // dining hall and person id for the order.
            if(orderMealData.size() > 0) {
                OrderSettlementData orderSettlementData = new OrderSettlementData();
                orderSettlementData.setOrderMealData(orderMealData);
                orderSettlementData.setUseTime(mSettlementData.get(i).getUseTime());
                orderSettlementData.setDiningHallId(mSettlementData.get(i).getDiningHallId());
                orderSettlementData.setPersonId(mSettlementData.get(i).getPersonId());
                newOrderSettlementData.add(orderSettlementData);
            }
        }

        return newOrderSettlementData;
    }

    private void showShoppingCart(boolean isShow,String msg){
        // msg is only a label for the log.
        Log.d(TAG,"showShoppingCart--> " + msg);
        TranslateAnimation animation;
        if (isShow) {
            // Opening slides the popup up from one tenth of its own height below its place to its
            // final position over 200 ms.
            animation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF,0,TranslateAnimation.RELATIVE_TO_SELF,
                    0, TranslateAnimation.RELATIVE_TO_SELF,0.1F, TranslateAnimation.RELATIVE_TO_SELF,0);
            animation.setDuration(200);
            mShoppingCartLayout.startAnimation(animation);
            // Height uses integer division before scaling: a 1920 px screen gives 1920 / 10 * 6 =
            // 1152 px, and 1925 px gives the same.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    ScreenUtil.getScreenHeight() / 10 * 6);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            // Bottom-aligned with a 50 dp bottom margin, so the popup sits above the bottom strip
            // of the parent.
            layoutParams.setMargins(0,0,0, dipToPx(mContext, 50));
            mShoppingCartLayout.setLayoutParams(layoutParams);
            mTranslucentLayout.setVisibility(View.VISIBLE);
            mShoppingCartLayout.setVisibility(View.VISIBLE);
        } else {
            // Closing slides the popup down by its full height, then the popup and backdrop are
            // hidden.
            animation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF,0,TranslateAnimation.RELATIVE_TO_SELF,
                    0, TranslateAnimation.RELATIVE_TO_SELF,0F, TranslateAnimation.RELATIVE_TO_SELF,1);
            animation.setDuration(200);
            mShoppingCartLayout.startAnimation(animation);
            mTranslucentLayout.setVisibility(View.GONE);
            mShoppingCartLayout.setVisibility(View.GONE);

        }
    }

    /**
     * 获取购物车总数量
     * @param add
     */
    private void getShoppingNumber(boolean add,String msg){
        // A plus tap always raises the count and switches the bar to the active look.
        if(add) {
            mShoppingNumber ++;
            mShoppingCartBottomLi.setBackgroundColor(getResources().getColor(R.color.white));
            mConfirmTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_square_blue));
            mConfirmTv.setTextColor(getResources().getColor(R.color.white));
            mConfirmTv.setText(getString(R.string.order_meal));
            mShoppingCartIv.setImageDrawable(getResources().getDrawable(R.mipmap.ic_shopping_cart_blue));
            mClickTv.setText(getString(R.string.click_see_details));
            mClickTv.setTextColor(getResources().getColor(R.color.gray));
            mShoppingNumTv.setVisibility(View.VISIBLE);

            // The total is recomputed from scratch as the sum of price times cart count over every
            // chosen product; for example 2 at 12 and 1 at 5 give ¥29.
            List<OrderSettlementData> newData = dealData();
            BigDecimal all = new BigDecimal(0);
            for (int i = 0; i < newData.size() ; i++) {
                for (int j = 0; j < newData.get(i).getOrderMealData().size() ; j++) {
                    for (int k = 0; k < newData.get(i).getOrderMealData().get(j).getProductList().size(); k++) {
                        BigDecimal price = new BigDecimal(newData.get(i).getOrderMealData().get(j).getProductList().get(k).getPrice());
                        BigDecimal number = new BigDecimal(newData.get(i).getOrderMealData().get(j).getProductList().get(k).getShopCartNumber());
                        BigDecimal add1 = price.multiply(number);
                        all =  all.add(add1);
                    }
                }
            }
            mTotalTv.setVisibility(View.VISIBLE);
            mTotalTv.setText("¥" + all);
            mTotalTv.setTextColor(getResources().getColor(R.color.black));
        }else {
            // A minus tap with the count already at 0 only hides the total, so the counter never
            // goes negative.
            if (mShoppingNumber > 0) {
                // A count of 1 means this tap empties the cart, so the greyed look is set and an
                // open popup is closed.
                if(mShoppingNumber == 1) {
                    mShoppingCartBottomLi.setBackgroundColor(getResources().getColor(R.color.gray));
                    mConfirmTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_square_gray4));
                    mConfirmTv.setTextColor(getResources().getColor(R.color.gray2));
                    mConfirmTv.setText(getString(R.string.choose_buy));
                    mShoppingCartIv.setImageDrawable(getResources().getDrawable(R.mipmap.ic_shopping_cart_gray));
                    mClickTv.setText(getString(R.string.unpurchased_goods));
                    mClickTv.setTextColor(getResources().getColor(R.color.gray2));
                    mShoppingNumTv.setVisibility(View.GONE);
                    if(mShoppingCartLayout.getVisibility() == View.VISIBLE && mTranslucentLayout.getVisibility() == View.VISIBLE){
                        showShoppingCart(false,msg);
                    }
                }

                // The total is recomputed from the product data the caller has already updated, so
                // it reflects the removal.
                List<OrderSettlementData> newData = dealData();
                BigDecimal all = new BigDecimal(0);
                for (int i = 0; i < newData.size() ; i++) {
                    for (int j = 0; j < newData.get(i).getOrderMealData().size() ; j++) {
                        for (int k = 0; k < newData.get(i).getOrderMealData().get(j).getProductList().size(); k++) {
                            BigDecimal price = new BigDecimal(newData.get(i).getOrderMealData().get(j).getProductList().get(k).getPrice());
                            BigDecimal number = new BigDecimal(newData.get(i).getOrderMealData().get(j).getProductList().get(k).getShopCartNumber());
                            BigDecimal add1 = price.multiply(number);
                            all =  all.add(add1);
                        }
                    }
                }
                mTotalTv.setVisibility(View.VISIBLE);
                mTotalTv.setText("¥" + all);
                mTotalTv.setTextColor(getResources().getColor(R.color.black));

                // The decrement comes after the layout checks above, which test the value from
                // before this tap.
                mShoppingNumber--;
            } else {
                mTotalTv.setVisibility(View.GONE);
            }
        }

        Log.d(TAG,"ShoppingNumber -->  " + mShoppingNumber);

        // Three-digit counts use 8sp instead of 10sp so they fit the badge.
        if(mShoppingNumber >= 100) {
            mShoppingNumTv.setTextSize(TypedValue.COMPLEX_UNIT_SP,8);
        } else {
            mShoppingNumTv.setTextSize(TypedValue.COMPLEX_UNIT_SP,10);
        }
        mShoppingNumTv.setText(String.valueOf(mShoppingNumber));
    }



    /**
     * 设置有数据的日期
     * @param year
     * @param month
     * @param day
     * @param color
     * @return
     */
    private Calendar getSchemeCalendar(int year, int month, int day, int color) {
        // Builds a marker for one bookable day; getOrderParm keys each marker by its own
        // toString().
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        calendar.setSchemeColor(color);
        return calendar;
    }

    /**
     * 推算下一日
     * @param mYear
     * @param mMonth1
     * @param mDay1
     * @return
     */
    private List<Integer> checkIsLastDay(int mYear,int mMonth1,int mDay1){
        List<Integer> orderCalenderData = new ArrayList<>();
        // Moves a day number past the end of the month into the next month, wrapping December into
        // January of the next year. Only one month step is made, so the day must be at most the
        // month length plus the next month's length.
        int newDay = DateUtils.calculateNumberOfDaysPerMonth(mYear, mMonth1);
        int newmMonth1 = mMonth1;
        int newmDay1 = mDay1;
        int newmYear = mYear;
        //超出当月天数时顺延到下个月
        if(mDay1 > newDay) {
            // Example: in a 30-day month, day 32 becomes day 2 of the following month.
            newmDay1 = mDay1 - newDay;
            if(mMonth1 == 12){
                newmMonth1 = 1;
                newmYear = mYear + 1;
            } else {
                newmMonth1 = mMonth1 + 1;
            }
        }

        // Returns [year, month, day], the same form onCalendarIntercept builds with Arrays.asList,
        // so List.equals matches them.
        orderCalenderData.add(newmYear);
        orderCalenderData.add(newmMonth1);
        orderCalenderData.add(newmDay1);

        return orderCalenderData;
    }

    /**
     * 处理日期
     * @param month
     * @param day
     */
    private void getNewMothDay(int month,int day){
        // Pads month and day to two digits so the key matches the date string sent to and stored
        // from getMealProductInfo; year is not padded.
        if(month <= 9){
            mMonth = "0" + month;
        } else {
            mMonth = String.valueOf(month);
        }

        if(day <= 9) {
            mDay = "0" + day;
        } else {
            mDay = String.valueOf(day);
        }
    }

    /**
     * dip转为PX
     */
    private static int dipToPx(Context context, float dip) {
        // Converts dp to pixels and rounds to the nearest whole pixel: at density 2.75, 50 dp
        // gives 137.5 + 0.5, which truncates to 138.
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dip * scale + 0.5f);
    }

    /**
     * 获取餐类数量 - 获取可选择日期
     */
    private void getOrderParm(int year,int month,int day){
        // Loads the booking settings: the per-product limit, each meal type's limit and the window
        // of bookable days, then sets the calendar to the first day.
        showOrHideWaitBar(true);
        Map<String, String> map = new HashMap<>();
        map.put("appId", DataBase.getLoginData().getAppId());
        map.put("access_token", DataBase.getLoginData().getToken());

        HttpRequestUtil.getInstance(this).onHttpGet(Url.getUrl("/api/v1/pos/getOrderParm"), map, new HttpListener() {
            @Override
            public void onHttpCallBack(JSONObject jsonObject) {
                showOrHideWaitBar(false);
                OrderParmData orderParmData = new OrderParmData(jsonObject);
                if (orderParmData.isSuccess()) {
                    // A missing or empty product limit is stored as 0; it is copied onto each
                    // product as its maximum when a day is fetched.
                    mMealMax = Integer.parseInt(orderParmData.getProductLimit() == null || "".equals(orderParmData.getProductLimit()) ? "0" : orderParmData.getProductLimit());
                    if(orderParmData.getMealTypeList() != null ) {
                        for (int i = 0; i < orderParmData.getMealTypeList().size() ; i++) {
                            // Limits are kept by meal type name as strings and are parsed when
                            // getOrderMealList matches them to fetched meal types.
                            mMealTypeMax.put(orderParmData.getMealTypeList().get(i).getMealTypeName(),orderParmData.getMealTypeList().get(i).getMealTypeLimit());
                        }
                    }


                    // Start "1" begins booking tomorrow, anything else today. Example: today is
                    // day 28 of a 30-day month, start "1" and end "5" give days 29, 30, then 1, 2
                    // and 3 of the next month.
                    int start = "1".equals(orderParmData.getStart()) ? (day + 1) : day;
                    for (int i = 0; i < Integer.parseInt(orderParmData.getEnd()) ; i++) {
                        mOrderDate.add(checkIsLastDay(year,month,start));
                        mOrderDay.add(String.valueOf(mOrderDate.get(i).get(2)));
                        start ++;
                    }

                    // The first bookable day becomes the selected date and gets meal type position
                    // 0 before the calendar scrolls to it.
                    mYear = mOrderDate.get(0).get(0);
                    getNewMothDay(mOrderDate.get(0).get(1),mOrderDate.get(0).get(2));

                    mMealTypePosition.put(mYear + "-" + mMonth + "-" + mDay,0);

                    // The padded month and day strings are parsed back to ints for the calendar.
                    mCalendarView.scrollToCalendar(mYear,Integer.parseInt(mMonth),Integer.parseInt(mDay));
                    mYearMonthTv.setText(mYear + getString(R.string.year) + mMonth +  getString(R.string.month));
                    // Each bookable day is marked on the calendar, with the Calendar's toString()
                    // as the map key and an equal Calendar as the value.
                    Map<String, Calendar> schemes = new HashMap<>();
                    for (int i = 0; i < mOrderDate.size(); i++) {
                        schemes.put(getSchemeCalendar(mOrderDate.get(i).get(0), mOrderDate.get(i).get(1)
                                , mOrderDate.get(i).get(2), -1).toString(), getSchemeCalendar(mOrderDate.get(i).get(0), mOrderDate.get(i).get(1), mOrderDate.get(i).get(2), -1));
                    }
                    mCalendarView.setSchemeDate(schemes);

                } else {
                    // On failure mOrderDate stays empty, so every day remains blocked.
                    ToastUtil.showShort(orderParmData.getMsg());
                }

            }
        });
    }

    /**
     * 获取餐类数量 - 获取可以点餐的餐类 、 获取可以点餐的数量
     */
    private void getOrderMealList(String date){
        // Fetches the meal types and products of one day at this dining hall and caches them as a
        // new OrderSettlementData under that date.
        showOrHideWaitBar(true);
        Map<String, String> map = new HashMap<>();
        map.put("appId", DataBase.getLoginData().getAppId());
        map.put("access_token", DataBase.getLoginData().getToken());
        // date is the same key used as useTime, so the cache entry can be found again by
        // onCalendarSelect.
        map.put("diningHallId",mDiningHallId);
        map.put("date",date);

        HttpRequestUtil.getInstance(this).onHttpGet(Url.getUrl("/api/v1/pos/getMealProductInfo"), map, new HttpListener() {
            @Override
            public void onHttpCallBack(JSONObject jsonObject) {
                showOrHideWaitBar(false);
                AllOrderMealData dataBean = new AllOrderMealData(jsonObject);
                List<OrderMealData> resultList = new ArrayList<>();
                if (dataBean.isSuccess()) {
                    resultList.clear();
                    resultList.addAll(dataBean.getDatas());
                    // An empty result creates no cache entry, so selecting this day again repeats
                    // the request.
                    if(resultList.size() > 0) {
                        OrderSettlementData orderSettlementData = new OrderSettlementData();
                        orderSettlementData.setDiningHallId(mDiningHallId);
                        orderSettlementData.setPersonId(DataBase.getLoginData().getCustomerId());
                        orderSettlementData.setUseTime(date);
                        // The first meal type starts selected, matching the position 0 stored
                        // before the request.
                        for (int i = 0; i < resultList.size(); i++) {
                            if (i == 0) {
                                resultList.get(i).getMealType().setSelected(true);
                            }else {
                                resultList.get(i).getMealType().setSelected(false);
                            }
                            for (int j = 0; j < resultList.get(i).getProductList().size(); j++) {
                                // Every product starts with no cart count and takes the global
                                // per-product limit from getOrderParm.
                                resultList.get(i).getProductList().get(j).setShopCartNumber(0);
                                resultList.get(i).getProductList().get(j).setMaxNumber(mMealMax);
                            }

                            // The per-type maximum is set only when a limit with the same meal
                            // type name was loaded; other types keep the value the model gives
                            // them.
                            for (String name : mMealTypeMax.keySet()) {
                                if (name.equals(resultList.get(i).getMealType().getMealTypeName())) {
                                    resultList.get(i).setMaxTypeNumber(Integer.parseInt(mMealTypeMax.get(name)));
                                }
                            }
                        }

                        orderSettlementData.setOrderMealData(resultList);
                        // New days are appended; mSettlementData is never cleared here, so it
                        // holds every day fetched in this session.
                        mSettlementData.add(orderSettlementData);

                        // Only the day still selected is drawn, since the user may have picked
                        // another date while the request was running.
                        for (int i = 0; i < mSettlementData.size() ; i++) {
                            if(mSettlementData.get(i).getUseTime().equals(mYear + "-" + mMonth + "-" + mDay)) {
                                mDetailsEmptyLayout.setVisibility(View.GONE);
                                mDetailsRv.setVisibility(View.VISIBLE);
                                mMealTypeRv.setVisibility(View.VISIBLE);

                                mMealTypeAdapter.upData(mSettlementData.get(i).getOrderMealData());
                                mDetailsAdapter.upData(mSettlementData.get(i).getOrderMealData().get(mMealTypePosition.get(mYear + "-" + mMonth + "-" + mDay)).getProductList()
                                        , mSettlementData.get(i).getOrderMealData().get(mMealTypePosition.get(mYear + "-" + mMonth + "-" + mDay)).getMaxTypeNumber());

                            }
                        }
                    } else {
                        // The empty layout replaces both lists when the day has no meal types.
                        mDetailsEmptyLayout.setVisibility(View.VISIBLE);
                        mDetailsRv.setVisibility(View.GONE);
                        mMealTypeRv.setVisibility(View.GONE);
                    }
                } else {
                    ToastUtil.showShort(dataBean.getMsg());
                    // The empty layout is shown for a failed request only if its date is still the
                    // selected one.
                    if(date.equals(mYear + "-" + mMonth + "-" + mDay)) {
                        mDetailsEmptyLayout.setVisibility(View.VISIBLE);
                        mDetailsRv.setVisibility(View.GONE);
                        mMealTypeRv.setVisibility(View.GONE);
                    }
                }
            }
        });
    }
}
