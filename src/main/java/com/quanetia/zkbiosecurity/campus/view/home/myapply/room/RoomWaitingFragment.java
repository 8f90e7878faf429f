/*
 * Lists the current user's room applications whose applyStatus is "0" and opens RoomDetailActivity
 * with type "1" for a tapped row. mData is shared by reference with RoomWaitingAdapter.
 * getRoomWaitingData fetches one page of 20, closes the pull indicator that started the request,
 * and then replaces or extends mData before redrawing. Pull-to-refresh and autoRefresh restart at
 * page one, while load-more moves to the next page. initData and autoRefresh show the wait bar,
 * and the response callback hides it first thing.
 */
package com.quanetia.zkbiosecurity.campus.view.home.myapply.room;

import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanetia.zkbiosecurity.campus.R;
import com.quanetia.zkbiosecurity.campus.base.BaseFragment;
import com.quanetia.zkbiosecurity.campus.constant.DataBase;
import com.quanetia.zkbiosecurity.campus.http.HttpRequestUtil;
import com.quanetia.zkbiosecurity.campus.http.Url;
import com.quanetia.zkbiosecurity.campus.listener.HttpListener;
import com.quanetia.zkbiosecurity.campus.listener.RecyclerItemListener;
import com.quanetia.zkbiosecurity.campus.model.AllRoomApplyData;
import com.quanetia.zkbiosecurity.campus.model.RoomApplyData;
import com.quanetia.zkbiosecurity.campus.util.ToastUtil;
import com.quanetia.zkbiosecurity.campus.widget.pulltorefresh.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class RoomWaitingFragment extends BaseFragment {

    private RecyclerView                     mRecyclerView;
    private PullToRefreshLayout              mPullToRefreshLayout;
    private RoomWaitingAdapter                  mAdapter;
    /**
     * The same instance the adapter reads, so adding to it and then calling upData keeps the two
     * in step.
     */
    private List<RoomApplyData>              mData          = new ArrayList<>();
    /**
     * One-based; load-more increments it before the request is sent.
     */
    private int                              mCurrentPage   = 1;
    private Map<String, String> searchParam = new HashMap<>();

    @Override
    protected void initView() {
        mRecyclerView = (RecyclerView) bindView(R.id.approve_room_waiting_prv);
        mPullToRefreshLayout = (PullToRefreshLayout) bindView(R.id.approve_room_waiting_ptrl);
    }

    @Override
    protected void initData() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new RoomWaitingAdapter(mData, mContext);
        mRecyclerView.setAdapter(mAdapter);
        // Shown here before any request is made; the response callback hides it.
        showOrHideWaitBar(true);
    }

    @Override
    protected void setListeners() {
        mPullToRefreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                mCurrentPage = 1;
                getRoomWaitingData(true);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                mCurrentPage++;
                getRoomWaitingData(false);
            }
        });

        // Registered on the adapter built in initData, so this must run after initData.
        mAdapter.setListener(new RecyclerItemListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(mContext, RoomDetailActivity.class);
                // position indexes mData directly. Only id, taskId and type "1" are passed for
                // this list.
                intent.putExtra("id", mData.get(position).getId());
                intent.putExtra("taskId", mData.get(position).getTaskId());
                intent.putExtra("type", "1");
                startActivity(intent);
            }

            @Override
            public void onItemLongClick(int position) {

            }
        });

    }

    @Override
    protected int bindLayout() {
        return R.layout.fragment_approve_room_waiting;
    }

    @Override
    protected void autoRefresh() {
        mCurrentPage = 1;
        showOrHideWaitBar(true);
        getRoomWaitingData(true);
    }

    /**
     * Differs from the finished-list request only by applyStatus "0". pageNo is mCurrentPage as a
     * string, for example "3" on the third page.
     */
    private void getRoomWaitingData(final boolean isRefresh) {
        searchParam.put("appId", DataBase.getLoginData().getAppId());
        searchParam.put("customerId", DataBase.getLoginData().getCustomerId());
        searchParam.put("applyStatus", "0");
        searchParam.put("pageNo", mCurrentPage + "");
        searchParam.put("pageSize", "20");
        HttpRequestUtil.getInstance(getActivity()).onHttpGet(Url.getUrl("/api/v1/oa/getRoomApplication"), searchParam, new HttpListener() {
            @Override
            public void onHttpCallBack(JSONObject object) {
                showOrHideWaitBar(false);
                AllRoomApplyData allApplyData = new AllRoomApplyData(object);
                // The refresh or load indicator is closed before the success check, so it also
                // stops spinning on failure.
                if (isRefresh) {
                    mPullToRefreshLayout.refreshFinish(0);
                    // Old rows are removed only on refresh and only once a response arrives, so a
                    // failed refresh leaves an empty list plus the toast.
                    mData.clear();
                } else {
                    mPullToRefreshLayout.loadMoreFinish(0);
                }
                if (allApplyData.isSuccess()) {
                    mData.addAll(allApplyData.getDatas());
                    mAdapter.upData(mData);
                } else {
                    // The server's message is shown, and the existing rows are redrawn unchanged.
                    ToastUtil.showShort(allApplyData.getMsg());
                    mAdapter.upData(mData);
                }
            }
        });
    }

}
