/*
 * Shows a paged list of shuttle bus runs for one day, fetched from the server and filterable by a
 * search term. initData loads today's first page. The date picker, pull-to-refresh and the
 * keyboard search key each reset to page 1 and reload, while pull-up loads the next page. Every
 * path ends in getBusData, which sends the page, date and filter, then clears or extends mData in
 * its callback and hands mData to BusDataAdapter. mCurrentPage, mFilter and mTime are shared by
 * these handlers, so each handler must set the page before it calls getBusData.
 */
package com.quanetia.zkbiosecurity.campus.view.home.busdata;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanetia.zkbiosecurity.campus.R;
import com.quanetia.zkbiosecurity.campus.base.BaseActivity;
import com.quanetia.zkbiosecurity.campus.constant.DataBase;
import com.quanetia.zkbiosecurity.campus.http.HttpRequestUtil;
import com.quanetia.zkbiosecurity.campus.http.Url;
import com.quanetia.zkbiosecurity.campus.listener.HttpListener;
import com.quanetia.zkbiosecurity.campus.listener.TitleBarListener;
import com.quanetia.zkbiosecurity.campus.model.AllBusData;
import com.quanetia.zkbiosecurity.campus.model.BusData;
import com.quanetia.zkbiosecurity.campus.util.PageUtils;
import com.quanetia.zkbiosecurity.campus.util.ToastUtil;
import com.quanetia.zkbiosecurity.campus.widget.DatePopWindow;
import com.quanetia.zkbiosecurity.campus.widget.TitleBar;
import com.quanetia.zkbiosecurity.campus.widget.pulltorefresh.PullToRefreshLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class BusDataActivity extends BaseActivity {
    private TitleBar mTitleBar;
    private RecyclerView mRecyclerView;
    private PullToRefreshLayout mPullToRefreshLayout;
    private BusDataAdapter mAdapter;
    private EditText mSearchEt;

    private List<BusData> mData = new ArrayList<>();// 列表数据
    private int mCurrentPage = 1;// 当前页码
    /**
     * Only a refresh updates it; load-more reuses it so later pages keep the filter of the rows
     * already on screen.
     */
    private String mFilter = "";// 当前列表使用的搜索条件

    /**
     * Sent to the server as reservationTime and also put in front of each loaded departure time.
     */
    private String mTime = "";// 当前选择的时间，例如 2019-10-12

    /**
     * 初始化控件
     */
    @Override
    protected void initView() {
        mTitleBar = bindView(R.id.title_bar);
        mPullToRefreshLayout = bindView(R.id.bus_data_ptrl);
        mRecyclerView = bindView(R.id.bus_data_prv);
        mSearchEt = bindView(R.id.search_et);
    }

    /**
     * 初始化数据
     */
    @Override
    protected void initData() {
        mTitleBar.setMiddleTv(getString(R.string.bus_data_title));
        mTitleBar.setLeftIv(R.mipmap.ic_back);
        mTitleBar.setRightIv(R.mipmap.ic_choose_date);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new BusDataAdapter(mContext);
        mRecyclerView.setAdapter(mAdapter);

        // The wait bar is hidden again in the request callback, on success and failure alike.
        showOrHideWaitBar(true);
        // Formats the current time as yyyy-MM-dd in the device's default time zone, so the first
        // load shows today's runs.
        mTime = new SimpleDateFormat("yyyy-MM-dd").format(System.currentTimeMillis());
        getBusData(true, "", mTime);
    }

    /**
     * 设置监听器
     */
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
                // 选择日期后按该日期刷新列表
                new DatePopWindow(BusDataActivity.this).setOnWheelListener(new DatePopWindow.OnWheelListener() {
                    @Override
                    public void onClick(String year, String month, String day) {
                        // The year, month and day are joined exactly as the picker gives them,
                        // with no padding added here.
                        String date = year + "-" + month + "-" + day;
                        mTime = date;
                        // The page must be reset before the request because getBusData reads
                        // mCurrentPage to build pageNo; passing "" also clears any active search
                        // filter.
                        mCurrentPage = 1;
                        getBusData(true, "", date);
                    }
                });
            }
        });

        // 下拉刷新-上拉加载
        mPullToRefreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                mCurrentPage = 1;
                // A refresh drops the search term: it sends "", and because it is a refresh,
                // mFilter is set to "" as well.
                getBusData(true, "", mTime);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // The page is raised before the request; the callback lowers it again if the
                // server reports failure, so the next pull-up retries the same page.
                mCurrentPage += 1;
                getBusData(false, mFilter, mTime);
            }
        });

        // 搜索框-回车键事件
        mSearchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Only the keyboard's search action is handled and consumed; other actions return
                // false so the widget keeps its default handling.
                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    PageUtils.hideKeyboard(mSearchEt);
                    mCurrentPage = 1;
                    getBusData(true, mSearchEt.getText().toString(), mTime);
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * 获取班车列表数据
     *
     * @param isRefresh true-刷新 false-加载更多
     */
    private void getBusData(boolean isRefresh, String filter, final String time) {
        Map<String, String> params = new HashMap<>();
        params.put("appId", DataBase.getLoginData().getAppId());
        params.put("pageNo", "" + mCurrentPage);
        // The page size is fixed at 19, and pageNo counts from 1.
        params.put("pageSize", "19");
        params.put("reservationTime", time);
        params.put("filter", filter);
        // Load-more keeps the earlier filter so that appended pages match the rows already shown.
        if (isRefresh) {
            mFilter = filter;
        }
        HttpRequestUtil.getInstance(this).onHttpGet(Url.getUrl("/api/v1/oa/getOaShuttleBusRunsList"), params, new HttpListener() {
            @Override
            public void onHttpCallBack(JSONObject jsonObject) {
                showOrHideWaitBar(false);
                AllBusData allBusData = new AllBusData(jsonObject);
                // On refresh the list is cleared before the success check, so a failed refresh
                // also empties mData.
                if (isRefresh) {
                    mPullToRefreshLayout.refreshFinish(0);
                    mData.clear();
                } else {
                    mPullToRefreshLayout.loadMoreFinish(0);
                }
                if (allBusData.isSuccess()) {
                    if (allBusData.getDatas().size() > 0) {
                        // Marks where the new rows begin so that only they get the date prefix,
                        // since earlier pages already have it. With 19 rows loaded and 19 more
                        // returned, the loop covers indexes 19 to 37, and a departure time of
                        // 08:30 becomes the date, a space, then 08:30.
                        int start = mData.size();
                        mData.addAll(allBusData.getDatas());

                        // 在新加载的发车时间前拼接日期
                        for (int i = start; i < mData.size(); i++) {
                            mData.get(i).setDepartTime(time + " " + mData.get(i).getDepartTime());
                        }
                    }
                    // After the first call the adapter holds mData itself, so later changes to
                    // mData are what it shows.
                    mAdapter.upData(mData);
                } else {
                    if (!isRefresh) {
                        mCurrentPage -= 1;
                    }
                    ToastUtil.showShort(allBusData.getMsg());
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
        return R.layout.act_bus_data;
    }
}
