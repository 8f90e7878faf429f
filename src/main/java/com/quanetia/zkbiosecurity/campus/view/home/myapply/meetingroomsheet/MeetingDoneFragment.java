/*
 * Loads the signed-in user's approved meeting reservations page by page into a pull-to-refresh
 * list and opens MeetingDetailActivity for a tapped row. autoRefresh and pull-down reset
 * mCurrentPage to 1 and replace the list, while pull-up advances the page and appends to it. mData
 * is shared with MeetingDoneAdapter, so every change is followed by upData on that same list. The
 * getMeetingDone callback ends the matching refresh or load-more animation before it looks at the
 * result.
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

public class MeetingDoneFragment extends BaseFragment {
    private PullToRefreshLayout mPullToRefreshLayout;
    private RecyclerView mRecyclerView;
    private List<MeetingData> mData = new ArrayList<>();
    private MeetingDoneAdapter mAdapter;
    /**
     * One-based page number; it is advanced before a load-more request and stepped back if that
     * request fails.
     */
    private int mCurrentPage=1;
    @Override
    protected int bindLayout() {
        return R.layout.fragment_meeting_done;
    }

    @Override
    protected void initView() {
        mRecyclerView = (RecyclerView) bindView(R.id.meeting_done_prv);
        mPullToRefreshLayout = (PullToRefreshLayout) bindView(R.id.meeting_done_ptrl);
    }

    @Override
    protected void initData() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new MeetingDoneAdapter(mData, mContext);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void setListeners() {
        mPullToRefreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                mCurrentPage=1;
                getMeetingDone(true);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // For example, after pages 1 and 2 this requests page 3; if that fails the counter
                // returns to 2 and the next pull-up asks for page 3 again.
                mCurrentPage++;
                getMeetingDone(false);
            }
        });
        mAdapter.setListener(new RecyclerItemListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(mContext, MeetingDetailActivity.class);
                // Passes type "1" so the detail screen fetches by id and may offer cancelling; no
                // businessId is sent, since that screen only uses it for other types.
                intent.putExtra("id",mData.get(position).getId());
                intent.putExtra("taskId",mData.get(position).getTaskId());
                intent.putExtra("type","1");
                intent.putExtra("status",mData.get(position).getState());
                startActivity(intent);
            }

            @Override
            public void onItemLongClick(int position) {

            }
        });
    }

    @Override
    protected void autoRefresh() {
        // Same reset as a pull-down, plus the wait bar that the request callback hides.
        mCurrentPage=1;
        showOrHideWaitBar(true);
        getMeetingDone(true);
    }

    /**
     * 获取会议室审批列表
     */
    private void getMeetingDone(final boolean isRresh){
        // Filters by the signed-in user's app id and person pin and asks for page mCurrentPage
        // with a page size of "19".
        Map<String,String> map=new HashMap<>();
        map.put("appId", DataBase.getLoginData().getAppId());
        map.put("applyPin", DataBase.getLoginData().getPersonPin());
        map.put("state","1");//1是已审批
        map.put("pageNo",String.valueOf(mCurrentPage));
        map.put("pageSize","19");
        HttpRequestUtil.getInstance(getActivity()).onHttpGet(Url.getUrl("/api/v1/oa/getMeetingReservationList"), map, new HttpListener() {
            @Override
            public void onHttpCallBack(JSONObject jsonObject) {
                showOrHideWaitBar(false);
                AllMeetingData data=new AllMeetingData(jsonObject);
                // A refresh clears the list before the result is checked, so a failed refresh
                // leaves it empty, while a load more keeps the rows already shown.
                if(isRresh){
                    mPullToRefreshLayout.refreshFinish(0);
                    mData.clear();
                }else{
                    mPullToRefreshLayout.loadMoreFinish(0);
                }
                if(data.isSuccess()){
                    // On success the new page is appended, after the clear for a refresh, and the
                    // adapter redraws from the shared list.
                    mData.addAll(data.getDatas());
                    mAdapter.upData(mData);
                }else{
                    // A failed refresh empties the list; a failed load more keeps the pages
                    // already loaded and steps the page number back so it is requested again.
                    if(isRresh){
                        mData.clear();
                    }else{
                        mCurrentPage--;
                    }
                    mAdapter.upData(mData);
                    // The server message is shown as a short toast after the list has been
                    // redrawn.
                    ToastUtil.showShort(data.getMsg());
                }

            }
        });
    }
}
