/*
 * Shows the restaurants fetched from the server in a vertical list and opens OrderMealActivity for
 * the one tapped. initData builds the adapter and starts the request. The response callback
 * refills mData and hands that same list to the adapter, and a row tap reads mData at the tapped
 * position.
 */
package com.quanetia.zkbiosecurity.campus.view.home.order.ordermeal;

import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanetia.zkbiosecurity.campus.R;
import com.quanetia.zkbiosecurity.campus.base.BaseActivity;
import com.quanetia.zkbiosecurity.campus.constant.DataBase;
import com.quanetia.zkbiosecurity.campus.http.HttpRequestUtil;
import com.quanetia.zkbiosecurity.campus.http.Url;
import com.quanetia.zkbiosecurity.campus.listener.HttpListener;
import com.quanetia.zkbiosecurity.campus.listener.RecyclerItemListener;
import com.quanetia.zkbiosecurity.campus.listener.TitleBarListener;
import com.quanetia.zkbiosecurity.campus.model.AllRestaurantListData;
import com.quanetia.zkbiosecurity.campus.model.RestaurantListData;
import com.quanetia.zkbiosecurity.campus.util.ToastUtil;
import com.quanetia.zkbiosecurity.campus.widget.TitleBar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 订餐 餐厅列表页面
 */
public class RestaurantListActivity extends BaseActivity {

    private TitleBar mTitleBar;
    private RecyclerView mRecyclerView;
    private RestaurantListAdapter mAdapter;
    /**
     * Shared with RestaurantListAdapter after a successful load, so adapter positions index this
     * list directly.
     */
    private List<RestaurantListData> mData = new ArrayList<>();

    @Override
    protected int bindLayout() {
        return R.layout.activity_restaurant_list;
    }

    @Override
    protected void initView() {
        mTitleBar = (TitleBar) bindView(R.id.restaurant_list_tb);
        mRecyclerView = (RecyclerView) bindView(R.id.restaurant_list_rv);
    }

    @Override
    protected void initData() {
        mTitleBar.setMiddleTv(getString(R.string.restaurant_list));
        mTitleBar.setLeftIv(R.mipmap.ic_back);
        // setListeners registers on mAdapter, so it needs initData to have created the adapter
        // first.
        mAdapter = new RestaurantListAdapter(mContext);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setAdapter(mAdapter);

        getRestaurantList();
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

        mAdapter.setItemClickListener(new RecyclerItemListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(mContext, OrderMealActivity.class);
                // The cast requires RestaurantListData to be Serializable; the item travels under
                // the ORDER_MEAL_DATA extra key.
                intent.putExtra("ORDER_MEAL_DATA", (Serializable) mData.get(position));
                startActivity(intent);
            }

            @Override
            public void onItemLongClick(int position) {

            }
        });
    }

    @Override
    protected void autoRefresh() {

    }

    /**
     * 餐厅点餐列表
     */
    private void getRestaurantList() {
        // Sends appId and access_token from the stored login as GET parameters. The callback hides
        // the wait bar before checking the result, so the bar goes away on both success and
        // failure.
        showOrHideWaitBar(true);
        Map<String, String> map = new HashMap<>();
        map.put("appId", DataBase.getLoginData().getAppId());
        map.put("access_token", DataBase.getLoginData().getToken());
        String url = Url.getUrl("/api/v1/pos/getDiningInfo");

        HttpRequestUtil.getInstance(this).onHttpGet(url, map, new HttpListener() {
            @Override
            public void onHttpCallBack(JSONObject data) {
                showOrHideWaitBar(false);
                AllRestaurantListData allData = new AllRestaurantListData(data);
                if (allData.isSuccess()) {
                    // Clearing and refilling keeps the same list object, so the adapter and the
                    // click handler keep reading one list.
                    mData.clear();
                    mData.addAll(allData.getDatas());
                    mAdapter.updateData(mData);
                } else {
                    ToastUtil.showShort(allData.getMsg());
                }
            }
        });
    }
}
