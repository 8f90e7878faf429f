/*
 * Lists the current user's meeting reservations that are waiting for approval, fetched in pages of
 * 19 and shown through MeetingWaitingAdapter inside a pull-to-refresh layout. autoRefresh and
 * pull-down reset to page 1 and replace the rows, while pull-up advances the page and appends; the
 * shared request callback chooses between these by its isRefresh flag. mData is the same list
 * instance the adapter displays, so row taps index straight into it to open MeetingDetailActivity.
 * setListeners uses mAdapter, so it relies on initData having created it first.
 */
package com.quanetia.zkbiosecurity.campus.view.home.myapply.meetingroomsheet;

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
import com.quanetia.zkbiosecurity.campus.model.AllMeetingData;
import com.quanetia.zkbiosecurity.campus.model.MeetingData;
import com.quanetia.zkbiosecurity.campus.util.ToastUtil;
import com.quanetia.zkbiosecurity.campus.widget.pulltorefresh.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MeetingWatingFragment extends BaseFragment {

    private RecyclerView mRecyclerView = null;
    private MeetingWaitingAdapter mAdapter = null;
    private PullToRefreshLayout mPullToRefreshLayout = null;

    /**
     * Passed to the adapter as its list and only cleared or appended in place, so fragment and
     * adapter always see the same rows.
     */
    private List<MeetingData> mData = new ArrayList<>();

    /**
     * One-based page number sent as pageNo.
     */
    private int mCurrentPage = 1;

    @Override
    protected int bindLayout() {
        return R.layout.fragment_meeting_wating;
    }

    @Override
    protected void initView() {
        mRecyclerView = bindView(R.id.meeting_waiting_prv);
        mPullToRefreshLayout = bindView(R.id.meeting_waiting_ptrl);
    }

    @Override
    protected void initData() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new MeetingWaitingAdapter(mData, mContext);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void setListeners() {
        mPullToRefreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                //刷新
                mCurrentPage = 1;
                // true makes the callback finish the refresh gesture and drop the old rows before
                // adding page 1.
                getMeetingWaiting(true);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                //加载更多
                mCurrentPage++;
                // The page is already advanced here; the callback steps it back if the server
                // reports failure.
                getMeetingWaiting(false);
            }
        });

        mAdapter.setListener(new RecyclerItemListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(mContext, MeetingDetailActivity.class);
                // The position comes from the holder's last bind and indexes mData, which is the
                // adapter's own list, so it matches the tapped row.
                intent.putExtra("id", mData.get(position).getId());
                intent.putExtra("taskId", mData.get(position).getTaskId());
                intent.putExtra("type", "1");
                intent.putExtra("status", mData.get(position).getState());
                startActivity(intent);
            }

            @Override
            public void onItemLongClick(int position) {

            }
        });
    }

    @Override
    protected void autoRefresh() {
        mCurrentPage = 1;
        // Only the automatic load shows the wait bar; the callback hides it in every case,
        // including after pull gestures.
        showOrHideWaitBar(true);
        getMeetingWaiting(true);
    }

    private void getMeetingWaiting(final boolean isRefresh) {
        Map<String, String> map = new HashMap<>();
        map.put("appId", DataBase.getLoginData().getAppId());
        map.put("applyPin", DataBase.getLoginData().getPersonPin());
        map.put("state", "0");  //0：等待审批
        map.put("pageNo", String.valueOf(mCurrentPage));
        // Fixed page size; with 19 rows on page 1 and 5 on page 2, the list holds 24 rows after
        // one load-more.
        map.put("pageSize", "19");
        HttpRequestUtil.getInstance(getActivity()).onHttpGet(Url.getUrl("/api/v1/oa/getMeetingReservationList"), map, new HttpListener() {
            @Override
            public void onHttpCallBack(JSONObject response) {
                // Hidden before the success check so a failed response does not leave the bar up.
                showOrHideWaitBar(false);
                AllMeetingData data = new AllMeetingData(response);
                // The gesture that started this request is finished whether or not the server
                // reports success.
                if (isRefresh) {
                    mPullToRefreshLayout.refreshFinish(0);
                    //刷新的时候清空数据源
                    mData.clear();
                } else {
                    mPullToRefreshLayout.loadMoreFinish(0);
                }
                if (data.isSuccess()) {
                    // Appends the new page's rows after those already loaded.
                    mData.addAll(data.getDatas());
                    mAdapter.upData(mData);
                } else {
                    // A failed response empties the list on refresh; on load-more it keeps the
                    // loaded rows and steps the page back, and then shows the server message.
                    if (isRefresh) {
                        mData.clear();
                    } else {
                        mCurrentPage--;
                    }
                    mAdapter.upData(mData);
                    ToastUtil.showShort(data.getMsg());
                }
            }
        });
    }

}
