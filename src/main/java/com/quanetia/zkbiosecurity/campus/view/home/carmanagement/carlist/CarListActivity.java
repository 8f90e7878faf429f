/*
 * Shows the vehicles authorised for the logged-in customer as a paged list with pull-to-refresh
 * and pull-up loading. initData opens page 1. Refresh resets mCurrentPage to 1 and load-more
 * raises it; both then call getCarList, which posts the page and writes the result into mData. The
 * adapter is built around mData itself, so the list it draws is the same one the callback clears
 * and extends.
 */
package com.quanetia.zkbiosecurity.campus.view.home.carmanagement.carlist;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanetia.zkbiosecurity.campus.R;
import com.quanetia.zkbiosecurity.campus.base.BaseActivity;
import com.quanetia.zkbiosecurity.campus.constant.DataBase;
import com.quanetia.zkbiosecurity.campus.http.HttpRequestUtil;
import com.quanetia.zkbiosecurity.campus.http.Url;
import com.quanetia.zkbiosecurity.campus.listener.HttpListener;
import com.quanetia.zkbiosecurity.campus.listener.TitleBarListener;
import com.quanetia.zkbiosecurity.campus.model.AllCarData;
import com.quanetia.zkbiosecurity.campus.model.CarData;
import com.quanetia.zkbiosecurity.campus.util.ToastUtil;
import com.quanetia.zkbiosecurity.campus.widget.TitleBar;
import com.quanetia.zkbiosecurity.campus.widget.pulltorefresh.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class CarListActivity extends BaseActivity {
    private TitleBar mTitleBar;
    private RecyclerView mCarListRv;
    private CarListAdapter mAdapter;
    private PullToRefreshLayout mPullToRefreshLayout;

    private List<CarData> mData = new ArrayList<>();// 车辆信息
    /**
     * The page sent with each request, counting from 1; load-more raises it first, and a failed
     * load-more lowers it back.
     */
    private int mCurrentPage = 1;// 当前页

    /**
     * 初始化控件
     */
    protected void initView() {
        mTitleBar = bindView(R.id.car_list_tb);
        mCarListRv = bindView(R.id.car_list_prv);
        mPullToRefreshLayout = bindView(R.id.car_list_ptrl);
    }

    /**
     * 初始化数据
     */
    protected void initData() {
        mTitleBar.setMiddleTv(getString(R.string.car_management));
        mTitleBar.setLeftIv(R.mipmap.ic_back);

        mCarListRv.setLayoutManager(new LinearLayoutManager(mContext));
        // Passes mData itself, so the adapter and this screen share one list from the start.
        mAdapter = new CarListAdapter(mContext, mData);
        mCarListRv.setAdapter(mAdapter);

        // The wait bar is hidden in the request callback on success and failure alike.
        showOrHideWaitBar(true);
        // 请求车辆列表数据
        getCarList(true);
    }

    /**
     * 设置监听
     */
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
                // Must be reset before getCarList, which reads the field to build pageNo.
                mCurrentPage = 1;
                getCarList(true);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                mCurrentPage += 1;
                getCarList(false);
            }
        });
    }

    /**
     * 请求车辆列表数据
     *
     * @param isRefresh boolean 刷新/加载更多 true-刷新 false-加载更多
     */
    private void getCarList(final boolean isRefresh) {
        Map<String, String> params = new HashMap<>();
        params.put("customerId", DataBase.getLoginData().getCustomerId());
        params.put("pageNo", "" + mCurrentPage);
        // Fixed at 50 rows per page, so each load-more asks for the next 50 after those already
        // shown.
        params.put("pageSize", "50");
        // Sent as a POST with the customerId taken from the login data.
        HttpRequestUtil.getInstance(this).onHttpPost(Url.getUrl("/api/v1/park/getCarAuthorize"), params, new HttpListener() {
            @Override
            public void onHttpCallBack(JSONObject jsonObject) {
                showOrHideWaitBar(false);
                AllCarData data = new AllCarData(jsonObject);

                // The list is cleared before the result is checked, so a failed refresh shows an
                // empty list along with the error toast.
                if (isRefresh) {
                    mPullToRefreshLayout.refreshFinish(0);
                    mData.clear();
                } else {
                    mPullToRefreshLayout.loadMoreFinish(0);
                }
                if (data.isSuccess()) {
                    // Appends the page to what is shown; on refresh this follows the clear above,
                    // so the list then holds only page 1.
                    mData.addAll(data.getDatas());
                    mAdapter.upData(mData);
                } else {
                    ToastUtil.showShort(data.getMsg());
                    // Redraws on failure too, so a list emptied by a failed refresh appears empty
                    // on screen.
                    mAdapter.upData(mData);
                    if (!isRefresh) {
                        // Undoes the increment from onLoadMore so the next pull-up requests the
                        // page that failed; for example, a failed page 3 leaves mCurrentPage at 2.
                        mCurrentPage -= 1;
                    }
                }
            }
        });
    }

    //-----------------------------------------常规部分-----------------------------------

    @Override
    protected void autoRefresh() {

    }

    @Override
    protected int bindLayout() {
        return R.layout.activity_car_list;
    }
}
