/*
 * Shows a paged, pull-to-refresh list of bus drivers loaded from the server and returns the tapped
 * driver's name, telephone and id to the caller as an activity result. autoRefresh and the
 * pull-down gesture reset to page 1 and replace the list, while pull-up asks for the next page and
 * appends it. The activity and DriverDetailAdapter share one list instance: the adapter is built
 * on mDriverData in initData, and getVisitorAccess refills that same list in place. setListeners
 * calls mAdapter.setListener, so it needs initData to have created the adapter first.
 */
package com.quanetia.zkbiosecurity.campus.view.home.myapprove.approvebus;

import android.app.Activity;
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
import com.quanetia.zkbiosecurity.campus.model.AllDriverDetailData;
import com.quanetia.zkbiosecurity.campus.model.DriverDetailData;
import com.quanetia.zkbiosecurity.campus.widget.AlertDialogView;
import com.quanetia.zkbiosecurity.campus.widget.TitleBar;
import com.quanetia.zkbiosecurity.campus.widget.pulltorefresh.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 出车申请——选择司机页
 */
public class DriverDetailActivity extends BaseActivity {
    private TitleBar mTitleBar;
    private RecyclerView mVisitorRv;
    private DriverDetailAdapter mAdapter;
    private PullToRefreshLayout mPullToRefreshLayout;
    /**
     * The same instance is handed to the adapter and changed in place on every response, so a
     * clicked position indexes the list the adapter is showing.
     */
    private List<DriverDetailData> mDriverData = new ArrayList<>();
    /**
     * 1-based page number sent as pageNo. It is reset to 1 on refresh, incremented before a
     * load-more, and decremented again when a load-more fails.
     */
    private int mCurrentPage = 1;

    @Override
    protected int bindLayout() {
        return R.layout.activity_car_apply_detail;
    }

    @Override
    protected void autoRefresh() {
        mCurrentPage = 1;
        // Unlike the pull-down path, this entry point shows the wait bar. The response callback
        // hides it again.
        showOrHideWaitBar(true);
        getVisitorAccess(true);
    }

    @Override
    protected void initView() {
        mTitleBar = bindView(R.id.car_detail_tb);
        mVisitorRv = bindView(R.id.car_detail_rv);
        // 下拉刷新
        mPullToRefreshLayout = bindView(R.id.visitor_car_ptrl);
    }

    @Override
    protected void initData() {
        mTitleBar.setMiddleTv(getString(R.string.choose_driver));
        mTitleBar.setLeftIv(R.mipmap.ic_back);
        mVisitorRv.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new DriverDetailAdapter(mDriverData, mContext);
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
        // 下拉刷新
        mPullToRefreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
                mCurrentPage = 1;
                getVisitorAccess(true);
            }

            @Override
            public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
                // The page is advanced before the request. For example, at page 2 a load-more asks
                // for page 3, and if the server reports failure the callback steps back to 2, so
                // the next pull-up asks for page 3 again.
                mCurrentPage++;
                getVisitorAccess(false);
            }
        });
        mAdapter.setListener(new RecyclerItemListener() {
            @Override
            public void onItemClick(int position) {
                // The three extra keys "name", "telephone" and "id", with RESULT_OK, are what this
                // screen hands back when it finishes.
                Intent intent = new Intent();
                intent.putExtra("name", mDriverData.get(position).getName());
                intent.putExtra("telephone", mDriverData.get(position).getTelephone());
                intent.putExtra("id", mDriverData.get(position).getId());
                setResult(Activity.RESULT_OK, intent);
                finish();
            }

            @Override
            public void onItemLongClick(int position) {
            }
        });
    }

    /**
     * Fetches one page of 20 drivers for the logged-in appId. isRefresh decides whether the list
     * is replaced or appended, and which finish call the pull layout gets.
     */
    private void getVisitorAccess(final boolean isRefresh) {
        Map<String, String> param = new HashMap<>();
        param.put("appId", DataBase.getLoginData().getAppId());
        param.put("pageNo", String.valueOf(mCurrentPage));
        param.put("pageSize", "20");
        HttpRequestUtil.getInstance(this).onHttpGet(Url.getUrl("/api/v1/oa/getOaBusDriverList"), param, new
                HttpListener() {
                    @Override
                    public void onHttpCallBack(JSONObject response) {
                        // The wait bar is hidden on every response, including load-more, where it
                        // was never shown.
                        showOrHideWaitBar(false);
                        AllDriverDetailData allDriverDetailData = new AllDriverDetailData(response);
                        if (isRefresh) {
                            // The refresh or load-more state is ended before success is checked,
                            // so the indicator stops even when the server reports a failure.
                            mPullToRefreshLayout.refreshFinish(0);
                            mDriverData.clear();
                        } else {
                            mPullToRefreshLayout.loadMoreFinish(0);
                        }
                        if (allDriverDetailData.isSuccess()) {
                            // Pages accumulate: with a page size of 20, after pages 1 and 2 the
                            // list holds up to 40 drivers. upData receives the list the adapter
                            // already holds, so it mainly triggers the redraw.
                            mDriverData.addAll(allDriverDetailData.getDatas());
                            mAdapter.upData(mDriverData);
                        } else {
                            // On failure a refresh leaves the list empty; a load-more keeps it and steps the page back.
                            // The server's message and code are then shown.
                            if (!isRefresh) {
                                mCurrentPage--;
                            }
                            mAdapter.upData(mDriverData);
                            AlertDialogView.getInstance().showTipDialog(mContext, allDriverDetailData.getMsg(),
                                    allDriverDetailData.getRet(), 0, 0);
                        }
                    }
                });
    }
}
