/*
 * Lists parking-lot car entry records in a two-column grid, fetched from the server page by page,
 * and opens a detail screen for a tapped car. mData is the one list shared with FieldCarAdapter:
 * getCarList clears it on refresh or appends to it on load-more, then tells the adapter to redraw.
 * Search criteria come back from FieldCarSearchActivity and are kept in mFilter, mStartTime and
 * mEndTime, which go out with every later page request. initData must run before setListeners,
 * because the listeners use the adapter that initData creates.
 */
package com.quanetia.zkbiosecurity.campus.view.home.systemsetting.fieldcar;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanetia.zkbiosecurity.campus.R;
import com.quanetia.zkbiosecurity.campus.base.BaseActivity;
import com.quanetia.zkbiosecurity.campus.constant.DataBase;
import com.quanetia.zkbiosecurity.campus.http.HttpRequestUtil;
import com.quanetia.zkbiosecurity.campus.http.Url;
import com.quanetia.zkbiosecurity.campus.listener.HttpListener;
import com.quanetia.zkbiosecurity.campus.listener.RecyclerItemListener;
import com.quanetia.zkbiosecurity.campus.listener.TitleBarListener;
import com.quanetia.zkbiosecurity.campus.model.AllFieldCarData;
import com.quanetia.zkbiosecurity.campus.model.FieldCarData;
import com.quanetia.zkbiosecurity.campus.util.StringUtils;
import com.quanetia.zkbiosecurity.campus.util.ToastUtil;
import com.quanetia.zkbiosecurity.campus.widget.TitleBar;
import com.quanetia.zkbiosecurity.campus.widget.pulltorefresh.PullToRefreshLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 车场信息界面
 */
public class FieldCarActivity extends BaseActivity {
    private TitleBar mTitleBar;
    private RecyclerView mCarRv;
    private EditText mSearchEt;
    private PullToRefreshLayout mPullToRefreshLayout;
    /**
     * This is the same list object the adapter holds, so the grid shows whatever this list
     * contains once upData is called.
     */
    private List<FieldCarData> mData = new ArrayList<>();
    private FieldCarAdapter mAdapter;
    /**
     * The 1-based page number sent as pageNo; every refresh and every new search resets it to 1.
     */
    private int mCurrentPage = 1;
    /**
     * Empty strings stand for no text filter and no time range until a search result replaces
     * them.
     */
    private String mFilter = "", mStartTime = "", mEndTime = "";

    @Override
    protected int bindLayout() {
        return R.layout.activity_field_car;
    }

    @Override
    protected void initView() {
        mTitleBar = bindView(R.id.field_car_tb);
        mCarRv = bindView(R.id.field_car_prv);
        mSearchEt = bindView(R.id.field_car_et);
        mPullToRefreshLayout = bindView(R.id.field_car_ptrl);
    }

    @Override
    protected void initData() {
        mTitleBar.setMiddleTv(getString(R.string.field_car));
        mTitleBar.setLeftIv(R.mipmap.ic_back);
        mCarRv.setLayoutManager(new GridLayoutManager(mContext, 2));
        mAdapter = new FieldCarAdapter(mData, mContext);
        mCarRv.setAdapter(mAdapter);
        // The wait bar stays up until the first response reaches getCarList's callback.
        showOrHideWaitBar(true);
        getCarList(true);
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

        mAdapter.setListener(new RecyclerItemListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent();
                intent.setClass(mContext, CarDetailActivity.class);
                // The record must be Serializable for this cast to succeed, and CarDetailActivity
                // reads it back under the same key.
                intent.putExtra("field_car_data", (Serializable) mData.get(position));
                startActivity(intent);
            }

            @Override
            public void onItemLongClick(int position) {

            }
        });

        mSearchEt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(mContext, FieldCarSearchActivity.class);
                // The current search text goes to the search screen only when it is not blank
                // after trimming.
                if (!StringUtils.isEmpty(mSearchEt.getText().toString().trim()))
                    intent.putExtra("MESSAGE_SEARCH_TITLE", mSearchEt.getText().toString().trim());
                // onActivityResult checks for this same request code to recognize this result.
                startActivityForResult(intent, 0xff01);
            }
        });

        mPullToRefreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                mCurrentPage = 1;
                getCarList(true);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // The page advances before the request, and getCarList steps it back if the load
                // fails.
                mCurrentPage++;
                getCarList(false);
            }
        });
    }

    @Override
    protected void autoRefresh() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 0xff01) {
                // Any of these extras comes back null if the search screen leaves it out; the text
                // box is overwritten only when a filter string was returned.
                mFilter = data.getStringExtra("filter");
                mStartTime = data.getStringExtra("start_time");
                mEndTime = data.getStringExtra("end_time");
                if (mFilter != null)
                    mSearchEt.setText(mFilter);
                showOrHideWaitBar(true);
                // A new search starts again from page 1 and replaces the list instead of appending
                // to it.
                mCurrentPage = 1;
                getCarList(true);
            }
        }
    }

    /**
     * Builds the paged query and posts it. isRefresh decides whether the response replaces the
     * list (true) or is appended to it (false).
     */
    private void getCarList(final boolean isRefresh) {
        Map<String, String> map = new HashMap<>();
        map.put("customerId", DataBase.getLoginData().getCustomerId());
        map.put("filter", mFilter);
        map.put("startTime", mStartTime);
        map.put("endTime", mEndTime);
        map.put("pageNo", "" + mCurrentPage);
        // The page size sent to the server is fixed at 19 records.
        map.put("pageSize", "19");

        HttpRequestUtil.getInstance(FieldCarActivity.this).onHttpPost(Url.getUrl("/api/v1/park/getCarRecordInInfo"), map, new HttpListener() {
            @Override
            public void onHttpCallBack(JSONObject jsonObject) {
                showOrHideWaitBar(false);
                AllFieldCarData allData = new AllFieldCarData(jsonObject);
                // The pull-to-refresh header or footer is closed on both success and failure. On
                // refresh, the old rows are dropped before the new page is added.
                if (isRefresh) {
                    mPullToRefreshLayout.refreshFinish(0);
                    mData.clear();
                } else {
                    mPullToRefreshLayout.loadMoreFinish(0);
                }
                if (allData.isSuccess()) {
                    mData.addAll(allData.getDatas());
                    mAdapter.upData(mData);
                } else {
                    // After a failed refresh the adapter is redrawn with the now-empty list. After
                    // a failed load-more the page is rolled back: if page 3 fails, mCurrentPage
                    // returns to 2, so the next pull asks for page 3 again.
                    if (isRefresh)
                        mAdapter.upData(mData);
                    else
                        mCurrentPage--;
                    // Shows the message that came with the server response.
                    ToastUtil.showShort(allData.getMsg());
                }
            }
        });
    }
}
