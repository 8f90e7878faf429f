/*
 * Shows the detail breakdown for one day and one meal type. It reads the date and meal type id
 * from the Intent extras set by OrderStatisticsActivity, requests
 * /api/v1/pos/getPosStatisticalInfo once, and lists each returned entry as an expanded group of
 * products. mData is shared by reference with the adapter, which also receives a formatted date
 * string for the group headers. A successful empty result hides the list and shows the no-data
 * text instead. Group and child taps are consumed, so the list is display-only.
 */
package com.quanetia.zkbiosecurity.campus.view.home.order.statistics;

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
import com.quanetia.zkbiosecurity.campus.model.AllStatisticsDetailsData;
import com.quanetia.zkbiosecurity.campus.model.StatisticsDetailsData;
import com.quanetia.zkbiosecurity.campus.util.ToastUtil;
import com.quanetia.zkbiosecurity.campus.widget.TitleBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * order statistics details page
 */

public class StatisticsDetailsActivity extends BaseActivity {
    private TitleBar mTitleBar;
    private TextView mCurrentDataTv;
    private ExpandableListView mListView;
    private TextView mNoDataTv;

    private StatisticsDetailsAdapter mAdapter;
    /**
     * This list object is handed to the adapter in upData, so the adapter reads it directly.
     */
    private List<StatisticsDetailsData> mData = new ArrayList<>();
    private int mYear, mMonth, mDay;
    /**
     * This is sent unchanged as the mealTypeId request parameter.
     */
    private String mMealTypeId;

    @Override
    protected int bindLayout() {
        return R.layout.activity_statistics_details;
    }

    @Override
    protected void initView() {
        mTitleBar = (TitleBar) bindView(R.id.statistics_details_tb);
        mCurrentDataTv = (TextView) bindView(R.id.statistics_details_data_tv);
        mListView = (ExpandableListView) bindView(R.id.statistics_details_lv);
        mNoDataTv = (TextView) bindView(R.id.no_data_tv);
    }

    @Override
    protected void initData() {
        mTitleBar.setMiddleTv(getString(R.string.order_statistics));
        mTitleBar.setLeftIv(R.mipmap.ic_back);
        // Each date part defaults to 0 when its extra is absent, and the request date would then
        // be "0-0-0".
        mYear = getIntent().getIntExtra("STATISTICS_DETAILS_YEAR", 0);
        mMonth = getIntent().getIntExtra("STATISTICS_DETAILS_MONTH", 0);
        mDay = getIntent().getIntExtra("STATISTICS_DETAILS_DAY", 0);
        mMealTypeId = getIntent().getStringExtra("STATISTICS_DETAILS_MEALTYPEID");
        // The date line uses dots without padding, for example month 3 and day 7 end in ".3.7".
        // The group headers use a different format.
        mCurrentDataTv.setText(mYear + "." + mMonth + "." + mDay);
        mListView.setGroupIndicator(null);
        mAdapter = new StatisticsDetailsAdapter(mContext);
        mListView.setAdapter(mAdapter);
        getStatisticsDetails();
    }

    @Override
    protected void autoRefresh() {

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

        // set the expandable list can't collapse
        mListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });

        // can't click the expandable list
        mListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                return true;
            }
        });
    }

    /**
     * The date never changes on this page, so unlike the statistics page no check for stale
     * replies is needed.
     */
    private void getStatisticsDetails() {
        showOrHideWaitBar(true);
        Map<String, String> map = new HashMap<>();
        map.put("appId", DataBase.getLoginData().getAppId());
        map.put("access_token", DataBase.getLoginData().getToken());
        map.put("date", mYear + "-" + mMonth + "-" + mDay);
        map.put("mealTypeId", mMealTypeId);
        HttpRequestUtil.getInstance(this).onHttpGet(Url.getUrl("/api/v1/pos/getPosStatisticalInfo"), map, new HttpListener() {
            @Override
            public void onHttpCallBack(JSONObject object) {
                // The wait bar is hidden for every reply, before the result is parsed.
                showOrHideWaitBar(false);
                AllStatisticsDetailsData allStatisticsDetailsData = new AllStatisticsDetailsData(object);
                if (allStatisticsDetailsData.isSuccess()) {
                    mData.clear();
                    mData.addAll(allStatisticsDetailsData.getDatas());
                    // Visibility is switched only on success. On failure the previous visibility
                    // stays and only the toast appears.
                    if (mData.size() > 0) {
                        mListView.setVisibility(View.VISIBLE);
                        mNoDataTv.setVisibility(View.GONE);
                    } else {
                        mListView.setVisibility(View.GONE);
                        mNoDataTv.setVisibility(View.VISIBLE);
                    }
                    // The date string uses the 年, 月 and 日 characters, so month 3 and day 7 give a
                    // string ending "3月7日". The adapter prefixes this string to every group
                    // header.
                    mAdapter.upData(mData, mYear + "年" + mMonth + "月" + mDay + "日");
                    //let all the groups expand
                    for (int i = 0; i < mData.size(); i++) {
                        // Because group and child clicks are consumed, expanding every group here
                        // is what makes the products visible.
                        mListView.expandGroup(i);
                    }
                } else {
                    ToastUtil.showShort(allStatisticsDetailsData.getMsg());
                }
            }
        });
    }
}
