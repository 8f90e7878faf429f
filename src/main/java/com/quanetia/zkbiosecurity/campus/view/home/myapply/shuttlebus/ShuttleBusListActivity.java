/*
 * Lists the user's shuttle-bus reservations page by page; the title bar's right button opens
 * BusCancelActivity. Loading goes through getShuttleBusList, which sends appId, customerId, pageNo
 * and a pageSize of 19. Its callback either replaces mData on a refresh or appends to it on a
 * load-more. mData is passed to the adapter's constructor and to every upData call, so the adapter
 * and the activity share one list. autoRefresh and pull-to-refresh both restart at page 1, and a
 * failed load-more steps mCurrentPage back so the next attempt asks for the same page.
 */
package com.quanetia.zkbiosecurity.campus.view.home.myapply.shuttlebus;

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
import com.quanetia.zkbiosecurity.campus.model.AllShuttleBusReservationData;
import com.quanetia.zkbiosecurity.campus.model.ShuttleBusReservationData;
import com.quanetia.zkbiosecurity.campus.util.ToastUtil;
import com.quanetia.zkbiosecurity.campus.widget.TitleBar;
import com.quanetia.zkbiosecurity.campus.widget.pulltorefresh.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ShuttleBusListActivity extends BaseActivity {

    private TitleBar mTitleBar;
    private RecyclerView mBusRv;
    private ShuttleBusListAdapter mAdapter;
    private PullToRefreshLayout mPullToRefreshLayout;
    /**
     * The single list shared with ShuttleBusListAdapter; it is cleared and refilled in place,
     * never replaced.
     */
    private List<ShuttleBusReservationData> mData = new ArrayList<>();
    /**
     * 1-based page number sent as pageNo.
     */
    private int mCurrentPage = 1;

    @Override
    protected int bindLayout() {
        return R.layout.activity_shuttle_bus_list;
    }

    @Override
    protected void initView() {
        mTitleBar = (TitleBar) bindView(R.id.shuttle_bus_tb);
        mBusRv = (RecyclerView) bindView(R.id.shuttle_bus_prv);
        mPullToRefreshLayout = (PullToRefreshLayout) bindView(R.id.shuttle_bus_ptrl);
    }

    @Override
    protected void initData() {
        mTitleBar.setMiddleTv(getString(R.string.shuttle_bus_title));
        mTitleBar.setLeftIv(R.mipmap.ic_back);
        mTitleBar.setRightTv(getString(R.string.cancel2));
        mAdapter = new ShuttleBusListAdapter(this, mData);
        mBusRv.setLayoutManager(new LinearLayoutManager(this));
        mBusRv.setAdapter(mAdapter);
        // The wait bar is shown only for this first load; the response callback hides it for every
        // request.
        showOrHideWaitBar(true);
        getShuttleBusList(true);
    }

    @Override
    protected void autoRefresh() {
        // Replaces the list with the first page, resetting mCurrentPage to 1.
        mCurrentPage = 1;
        getShuttleBusList(true);
    }

    @Override
    protected void setListeners() {
        mTitleBar.setTitleBarListener(new TitleBarListener() {
            @Override
            public void onLeftClickListener() {
                onBackPressed();
            }

            @Override
            public void onRightClickListener() {
                // Opens the cancel screen, which loads its own copy of the reservation list from
                // the same endpoint.
                startActivity(new Intent(mContext, BusCancelActivity.class));
            }

            @Override
            public void onMiddleClickListener() {

            }
        });

        mPullToRefreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                mCurrentPage = 1;
                getShuttleBusList(true);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // The page number is advanced before the request. If the request fails, the
                // callback undoes the step: with page 2 loaded, load-more asks for page 3, and a
                // failure sets the page back to 2.
                mCurrentPage++;
                getShuttleBusList(false);
            }
        });
        mAdapter.setListener(new RecyclerItemListener() {
            @Override
            public void onItemClick(int position) {

            }

            @Override
            public void onItemLongClick(int position) {

            }
        });
    }

    /**
     * isRefresh true means page 1 replaces the current rows; false means the response is appended
     * to them.
     */
    private void getShuttleBusList(final boolean isRefresh) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("appId", DataBase.getLoginData().getAppId());
        params.put("customerId", DataBase.getLoginData().getCustomerId());
        params.put("pageNo", "" + mCurrentPage);
        params.put("pageSize", "19");
        HttpRequestUtil.getInstance(this).onHttpGet(Url.getUrl("/api/v1/oa/getOaShuttleBusList"), params, new HttpListener() {
            @Override
            public void onHttpCallBack(JSONObject jsonObject) {
                showOrHideWaitBar(false);
                AllShuttleBusReservationData allShuttleBusReservationData = new AllShuttleBusReservationData(jsonObject);
                // Ends the pull-to-refresh animation that matches the request. Only a refresh
                // clears the old rows, and it does so before the new ones are added.
                if (isRefresh) {
                    mPullToRefreshLayout.refreshFinish(0);
                    mData.clear();
                } else {
                    mPullToRefreshLayout.loadMoreFinish(0);
                }
                if (allShuttleBusReservationData.isSuccess()) {
                    mData.addAll(allShuttleBusReservationData.getDatas());
                    mAdapter.upData(mData);
                } else {
                    // Only a load-more rolls back the page number, since a refresh is already at
                    // page 1.
                    if (!isRefresh) {
                        mCurrentPage--;
                    }
                    // The adapter is redrawn even on failure, so a list cleared by a refresh shows
                    // up empty. The server message is then shown as a toast.
                    mAdapter.upData(mData);
                    ToastUtil.showShort(allShuttleBusReservationData.getMsg());
                }
            }
        });
    }
}
