/*
 * Shows the user's shuttle-bus reservations with a selectable mark on each row, and sends the
 * marked ones to the server for cancellation. initData sets up the adapter and loads page 1.
 * Pull-to-refresh and load-more reset or advance mCurrentPage before calling getShuttleBusList,
 * whose callback replaces or extends mDatas and hands that same list to the adapter. Selections
 * made in BusCancelAdapter are written back into mDatas through SelectedListener. The title bar's
 * right button joins the selected ids into one string for cancelApply. After a successful cancel,
 * the screen closes itself two seconds after the result dialog appears.
 */
package com.quanetia.zkbiosecurity.campus.view.home.myapply.shuttlebus;

import android.os.Handler;
import android.os.Message;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanetia.zkbiosecurity.campus.R;
import com.quanetia.zkbiosecurity.campus.base.BaseActivity;
import com.quanetia.zkbiosecurity.campus.constant.DataBase;
import com.quanetia.zkbiosecurity.campus.http.HttpRequestUtil;
import com.quanetia.zkbiosecurity.campus.http.Url;
import com.quanetia.zkbiosecurity.campus.listener.HttpListener;
import com.quanetia.zkbiosecurity.campus.listener.TitleBarListener;
import com.quanetia.zkbiosecurity.campus.model.AllShuttleBusReservationData;
import com.quanetia.zkbiosecurity.campus.model.IsSuccessData;
import com.quanetia.zkbiosecurity.campus.model.ShuttleBusReservationData;
import com.quanetia.zkbiosecurity.campus.util.StringUtils;
import com.quanetia.zkbiosecurity.campus.util.ToastUtil;
import com.quanetia.zkbiosecurity.campus.widget.AlertDialogView;
import com.quanetia.zkbiosecurity.campus.widget.TitleBar;
import com.quanetia.zkbiosecurity.campus.widget.pulltorefresh.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 班车取消预约
 */

public class BusCancelActivity extends BaseActivity {

    private TitleBar mTitleBar;
    private RecyclerView mRecyclerView;
    private BusCancelAdapter mAdapter;
    private PullToRefreshLayout mPullToRefreshLayout;
    /**
     * Every row loaded so far, across all pages. The adapter is handed this same list object, so
     * the selection flags stored here are exactly what the cancel button reads.
     */
    private List<ShuttleBusReservationData> mDatas = new ArrayList<>();
    /**
     * 1-based page number sent as pageNo. Refresh sets it back to 1, and load-more increments it
     * before the request is made.
     */
    private int mCurrentPage = 1;

    @Override
    protected int bindLayout() {
        return R.layout.activity_bus_cancel;
    }

    @Override
    protected void initView() {
        mTitleBar = (TitleBar) bindView(R.id.bus_cancel_tb);
        mRecyclerView = (RecyclerView) bindView(R.id.bus_cancel_rv);
        mPullToRefreshLayout = (PullToRefreshLayout) bindView(R.id.bus_cancel_ptrl);
    }

    @Override
    protected void initData() {
        mTitleBar.setMiddleTv(getString(R.string.shuttle_bus_title));
        mTitleBar.setLeftIv(R.mipmap.ic_back);
        mTitleBar.setRightTv(getString(R.string.cancel2));
        mAdapter = new BusCancelAdapter(mContext);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);
        // Passing true makes the callback clear mDatas before adding the first page.
        getShuttleBusList(true);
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
            public void onRightClickListener() {
                // Builds a comma-terminated list of the selected ids; with rows 5 and 8 selected
                // it becomes "5,8,".
                String ids = "";
                for (int i = 0; i < mDatas.size(); i++) {
                    if (mDatas.get(i).isSelected())
                        ids += mDatas.get(i).getId() + ",";
                }
                // If nothing is selected, ids stays empty and no request is sent. Otherwise the
                // trailing comma is cut off, so "5,8," becomes "5,8".
                if (!StringUtils.checkNull(ids)) {
                    cancelApply(ids.substring(0, ids.length() - 1));
                }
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
                mCurrentPage++;
                getShuttleBusList(false);
            }
        });

        mAdapter.setListener(new BusCancelAdapter.SelectedListener() {
            @Override
            public void onItemClick(int i, boolean isSelected) {
                // The adapter reports the row position. The flag is stored on the model so it
                // survives view recycling and is visible to onRightClickListener.
                mDatas.get(i).setSelected(isSelected);
            }
        });
    }

    /**
     * 取消班车预约
     */
    private void cancelApply(String ids) {
        // The wait bar shown here is hidden again at the start of the response callback.
        showOrHideWaitBar(true);
        Map<String, String> params = new HashMap<>();
        params.put("appId", DataBase.getLoginData().getAppId());
        params.put("ids", ids);
        HttpRequestUtil.getInstance(this).onHttpGet(Url.getUrl("/api/v1/oa/cancelShuttleBusReservation"), params, new HttpListener() {
            @Override
            public void onHttpCallBack(JSONObject jsonObject) {
                showOrHideWaitBar(false);
                IsSuccessData successData = new IsSuccessData(jsonObject);
                // The tip dialog is shown for both success and failure, using the server's msg and
                // ret values.
                AlertDialogView.getInstance().showTipDialog(mContext, successData.getMsg(), successData.getRet(), 0, 0);
                if (successData.isSuccess()) {
                    // The Handler is created on the UI thread and delivers one message after 2000
                    // ms. finish only runs then, so the screen stays open while the dialog is
                    // showing.
                    new Handler(new Handler.Callback() {
                        @Override
                        public boolean handleMessage(Message msg) {
                            finish();
                            return false;
                        }
                    }).sendEmptyMessageDelayed(0, 2000);
                }

            }
        });
    }

    /**
     * When isFirst is true, the response replaces the current rows; when false, it is appended to
     * them. Every caller sets mCurrentPage before calling this.
     */
    private void getShuttleBusList(final boolean isFirst) {
        Map<String, String> params = new HashMap<>();
        params.put("appId", DataBase.getLoginData().getAppId());
        params.put("customerId", DataBase.getLoginData().getCustomerId());
        params.put("pageNo", "" + mCurrentPage);
        params.put("pageSize", "19");
        HttpRequestUtil.getInstance(this).onHttpGet(Url.getUrl("/api/v1/oa/getOaShuttleBusList"), params, new HttpListener() {
            @Override
            public void onHttpCallBack(JSONObject jsonObject) {
                showOrHideWaitBar(false);
                AllShuttleBusReservationData datas = new AllShuttleBusReservationData(jsonObject);
                // Only a refresh empties the list, and each case ends the matching animation of
                // the pull-to-refresh layout.
                if (isFirst) {
                    mPullToRefreshLayout.refreshFinish(0);
                    mDatas.clear();
                } else {
                    mPullToRefreshLayout.loadMoreFinish(0);
                }

                if (datas.isSuccess()) {
                    mDatas.addAll(datas.getDatas());
                    mAdapter.upData(mDatas);
                } else {
                    // On failure the adapter is still redrawn, so a list just cleared by a refresh
                    // shows up empty. The server message is then shown as a toast.
                    mAdapter.upData(mDatas);
                    ToastUtil.showShort(datas.getMsg());
                }

            }
        });
    }
}
