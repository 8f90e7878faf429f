/*
 * Shows the fixed-car authorizations of the logged-in customer as a paged list, 50 per page,
 * fetched from the server. Pull-to-refresh resets to page 1 and replaces the list, while load-more
 * requests the next page and appends it. mCurrentPage is shared between those listeners and the
 * response callback, which steps it back when a load-more fails. Tapping an item opens
 * ExtensionOperationActivity with that record.
 */
package com.quanetia.zkbiosecurity.campus.view.home.systemsetting.fixedcarextension;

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
import com.quanetia.zkbiosecurity.campus.model.AllFixedCarExtensionData;
import com.quanetia.zkbiosecurity.campus.model.FixedCarExtensionData;
import com.quanetia.zkbiosecurity.campus.util.ToastUtil;
import com.quanetia.zkbiosecurity.campus.widget.TitleBar;
import com.quanetia.zkbiosecurity.campus.widget.pulltorefresh.PullToRefreshLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class FixedCarExtensionActivity extends BaseActivity {

    private TitleBar mTitleBar;
    private RecyclerView mCarRv;
    private PullToRefreshLayout mPullToRefreshLayout;
    private FixedCarExtensionAdapter mAdapter;
    /**
     * Backing list shared with the adapter; getCarList clears and appends to it, and item
     * positions index into it.
     */
    private List<FixedCarExtensionData> mData = new ArrayList<>();
    /**
     * Page number sent with the next request, starting at 1.
     */
    private int mCurrentPage = 1;

    @Override
    protected int bindLayout() {
        return R.layout.activity_fixed_car_extension;
    }

    @Override
    protected void initView() {
        mTitleBar = bindView(R.id.fixed_car_extension_tb);
        mCarRv = bindView(R.id.fixed_car_extension_prv);
        mPullToRefreshLayout = bindView(R.id.fixed_car_extension_ptrl);
    }

    @Override
    protected void initData() {
        mTitleBar.setMiddleTv(getString(R.string.fixed_car_extension));
        mTitleBar.setLeftIv(R.mipmap.ic_back);
        mCarRv.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new FixedCarExtensionAdapter(mData, mContext);
        mCarRv.setAdapter(mAdapter);
    }

    /**
     * Initial load is treated as a refresh, so it clears the list and starts from the current page
     * with the wait bar shown.
     */
    @Override
    protected void autoRefresh() {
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
                Intent intent = new Intent(mContext, ExtensionOperationActivity.class);
                // The key must match the one ExtensionOperationActivity reads the record from.
                intent.putExtra("fixed_car_extension_data", (Serializable) mData.get(position));
                startActivity(intent);
            }

            @Override
            public void onItemLongClick(int position) {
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
                // The counter is stepped back if this request fails.
                mCurrentPage++;
                getCarList(false);
            }
        });
    }

    /**
     * isRefresh decides whether the response replaces the list or appends to it, and which
     * pull-to-refresh state is finished.
     */
    private void getCarList(final boolean isRefresh) {
        Map<String, String> params = new HashMap<>();
        params.put("customerId", DataBase.getLoginData().getCustomerId());
        params.put("pageNo", "" + mCurrentPage);
        params.put("pageSize", "50");
        HttpRequestUtil.getInstance(this).onHttpPost(Url.getUrl("/api/v1/park/getCarAuthorizeByAd"),
                params, new HttpListener() {
                    @Override
                    public void onHttpCallBack(JSONObject result) {
                        showOrHideWaitBar(false);
                        AllFixedCarExtensionData data = new AllFixedCarExtensionData(result);
                        // The list is cleared before success is checked, and the refresh or
                        // load-more indicator is finished whatever the outcome.
                        if (isRefresh) {
                            mPullToRefreshLayout.refreshFinish(0);
                            mData.clear();
                        } else {
                            mPullToRefreshLayout.loadMoreFinish(0);
                        }
                        if (data.isSuccess()) {
                            mData.addAll(data.getDatas());
                            mAdapter.upData(mData);
                        } else {
                            // Only load-more steps the page back: if page 3 fails the counter
                            // returns to 2, so the next load-more asks for page 3 again.
                            if (!isRefresh) {
                                mCurrentPage--;
                            }
                            ToastUtil.showShort(data.getMsg());
                        }
                    }
                });
    }
}
