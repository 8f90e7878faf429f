/*
 * Lists the current user's room applications whose applyStatus is "1" and opens RoomDetailActivity
 * for a tapped row. The fragment owns mData and passes that same list to RoomDoneAdapter, so each
 * response is merged into it and the adapter is told to redraw. Pull-to-refresh resets to page one
 * and replaces the rows, while load-more moves to the next page and appends. Both go through
 * getRoomDoneData, whose callback closes the matching pull indicator. setListeners needs initData
 * to have run first, because it registers the click listener on the adapter created there.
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

public class RoomDoneFragment extends BaseFragment {

    private RecyclerView                     mRecyclerView;
    private PullToRefreshLayout              mPullToRefreshLayout;
    private RoomDoneAdapter                  mAdapter;
    /**
     * Shared by reference with the adapter. A refresh clears it only after the response arrives,
     * so the old rows stay on screen while a request is pending.
     */
    private List<RoomApplyData>              mData          = new ArrayList<>();
    /**
     * One-based page number sent as pageNo. Load-more raises it before the request, and a failed
     * load-more lowers it again.
     */
    private int                              mCurrentPage   = 1;
    /**
     * Reused across requests. Each call overwrites the same five keys, so no value from an earlier
     * page lingers.
     */
    private Map<String, String> searchParam = new HashMap<>();

    @Override
    protected void initView() {
        mRecyclerView = (RecyclerView) bindView(R.id.approve_room_done_prv);
        mPullToRefreshLayout = (PullToRefreshLayout) bindView(R.id.approve_room_done_ptrl);
    }

    @Override
    protected void initData() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new RoomDoneAdapter(mData, mContext);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void setListeners() {
        mPullToRefreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                mCurrentPage = 1;
                getRoomDoneData(true);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                mCurrentPage++;
                getRoomDoneData(false);
            }
        });

        mAdapter.setListener(new RecyclerItemListener() {
            @Override
            public void onItemClick(int position) {
                // The position comes from the holder at bind time and indexes mData, the list the
                // adapter shows, so the id, taskId and allcheckout extras belong to the tapped
                // row. The values type "2" and type2 "1" are fixed for this list.
                Intent intent = new Intent(mContext, RoomDetailActivity.class);
                intent.putExtra("id", mData.get(position).getId());
                intent.putExtra("taskId", mData.get(position).getTaskId());
                intent.putExtra("type", "2");
                intent.putExtra("type2", "1");
                intent.putExtra("allcheckout",mData.get(position).getAllCheckout());
                startActivity(intent);
            }
            @Override
            public void onItemLongClick(int position) {

            }
        });

    }

    @Override
    protected int bindLayout() {
        return R.layout.fragment_approve_room_done;
    }

    @Override
    protected void autoRefresh() {
        mCurrentPage = 1;
        showOrHideWaitBar(true);
        getRoomDoneData(true);
    }

    /**
     * isRefresh decides whether refreshFinish or loadMoreFinish closes the indicator, and whether
     * mData is emptied before the new rows are added.
     */
    private void getRoomDoneData(final boolean isRefresh) {
        searchParam.put("appId", DataBase.getLoginData().getAppId());
        searchParam.put("customerId", DataBase.getLoginData().getCustomerId());
        searchParam.put("applyStatus", "1");
        searchParam.put("pageNo", mCurrentPage + "");
        searchParam.put("pageSize", "20");
        HttpRequestUtil.getInstance(getActivity()).onHttpGet(Url.getUrl("/api/v1/oa/getRoomApplication"), searchParam, new HttpListener() {
            @Override
            public void onHttpCallBack(JSONObject object) {
                showOrHideWaitBar(false);
                AllRoomApplyData allRoomApplyData = new AllRoomApplyData(object);
                if (isRefresh) {
                    mPullToRefreshLayout.refreshFinish(0);
                    // Clearing happens before the success check, so a failed refresh leaves the
                    // list empty with only the toast shown.
                    mData.clear();
                } else {
                    mPullToRefreshLayout.loadMoreFinish(0);
                }
                if (allRoomApplyData.isSuccess()) {
                    mData.addAll(allRoomApplyData.getDatas());
                    mAdapter.upData(mData);
                } else {
                    // Example: after page 1, load-more sends pageNo "2". If that fails, the page
                    // drops back to 1, so the next load-more asks for page 2 again instead of
                    // skipping it.
                    if (!isRefresh) {
                        mCurrentPage--;
                    }
                    mAdapter.upData(mData);
                    ToastUtil.showShort(allRoomApplyData.getMsg());
                }
            }
        });
    }

}
