/*
 * Shows a paged list of vehicle types fetched from the server and returns the tapped one to the
 * caller. autoRefresh and pull-to-refresh load page 1 and replace the list, while load-more
 * requests the next page of 20 and appends it. Tapping an item finishes with RESULT_OK and the
 * type's "id" and "typeName" extras, which CarApplyActivity reads for its type field.
 */
package com.quanetia.zkbiosecurity.campus.view.home.formapply.carapply;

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
import com.quanetia.zkbiosecurity.campus.model.AllCarDetailData;
import com.quanetia.zkbiosecurity.campus.model.CarDetailData;
import com.quanetia.zkbiosecurity.campus.widget.AlertDialogView;
import com.quanetia.zkbiosecurity.campus.widget.TitleBar;
import com.quanetia.zkbiosecurity.campus.widget.pulltorefresh.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class CarDetailActivity extends BaseActivity {

    private TitleBar mTitleBar;
    private RecyclerView mVisitorRv;
    /**
     * The same list is handed to the adapter and indexed by item clicks, so click positions refer
     * to this list's entries.
     */
    private List<CarDetailData> mCarData = new ArrayList<>();
    private PullToRefreshLayout mPullToRefreshLayout;
    /**
     * One-based page number sent as pageNo. getVisitorAccess reads its current value, so callers
     * set or step it before calling.
     */
    private int mCurrentPage = 1;
    private CarDetailAdapter mAdapter;
    private String id;

    @Override
    protected int bindLayout() {
        return R.layout.activity_car_apply_detail;
    }

    @Override
    protected void initView() {
        mTitleBar = bindView(R.id.car_detail_tb);
        mVisitorRv = bindView(R.id.car_detail_rv);
        mPullToRefreshLayout = bindView(R.id.visitor_car_ptrl);
    }

    @Override
    protected void initData() {
        mTitleBar.setMiddleTv(getString(R.string.car_apply_type));
        mTitleBar.setLeftIv(R.mipmap.ic_back);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        mVisitorRv.setLayoutManager(linearLayoutManager);
        mAdapter = new CarDetailAdapter(mCarData, mContext);
        mAdapter.setCar(true);
        mVisitorRv.setAdapter(mAdapter);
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
        mPullToRefreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                mCurrentPage = 1;
                getVisitorAccess(true);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                mCurrentPage++;
                getVisitorAccess(false);
            }
        });

        mAdapter.setListener(new RecyclerItemListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent();
                // The extra names must match what CarApplyActivity reads under REQUEST_TYPE.
                intent.putExtra("id", mCarData.get(position).getId());
                intent.putExtra("typeName",mCarData.get(position).getTypeName());
                setResult(RESULT_OK,intent);
                finish();
            }

            @Override
            public void onItemLongClick(int position) {

            }
        });

    }

    @Override
    protected void autoRefresh() {
        mCurrentPage = 1;
        // The wait bar shown here is hidden by the request callback, whether the load succeeds or
        // fails.
        showOrHideWaitBar(true);
        getVisitorAccess(true);

    }

    /**
     * isRefresh decides which pull animation is ended and whether existing items are cleared
     * before new ones are appended.
     */
    private void getVisitorAccess(final boolean isRefresh) {
        Map<String, String> params = new HashMap<>();
        params.put("appId", DataBase.getLoginData().getAppId());
        params.put("pageNo", String.valueOf(mCurrentPage));
        params.put("pageSize", String.valueOf(20));
        HttpRequestUtil.getInstance(this).onHttpGet(Url.getUrl("/api/v1/oa/getOaBusTypeList"), params, new HttpListener() {
            @Override
            public void onHttpCallBack(JSONObject result) {
                showOrHideWaitBar(false);
                AllCarDetailData data = new AllCarDetailData(result);
                if (isRefresh) {
                    mPullToRefreshLayout.refreshFinish(0);
                    mCarData.clear();
                } else {
                    mPullToRefreshLayout.loadMoreFinish(0);
                }
                if (data.isSuccess()) {
                    // Appends the page to the shared list and hands the same list back to the
                    // adapter.
                    mCarData.addAll((data.getDatas()));
                    mAdapter.upData(mCarData);
                } else {
                    // A failed refresh leaves the list empty; a failed load-more keeps the pages
                    // already loaded and steps the page counter back.
                    if (!isRefresh) {
                        mCurrentPage--;
                    }
                    mAdapter.upData(mCarData);
                    AlertDialogView.getInstance().showTipDialog(mContext, data.getMsg(), data.getRet(), 0, 0);
                }
            }
        });

    }
}
