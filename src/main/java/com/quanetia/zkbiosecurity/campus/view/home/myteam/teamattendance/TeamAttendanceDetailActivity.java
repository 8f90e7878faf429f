/*
 * Shows a paged list of the people behind one team attendance figure for one day. The launching
 * intent supplies the date, category label, count and endpoint path. initData fills the header,
 * binds the adapter to the shared mData list and starts the first load. Pull-down reloads from
 * page 1, pull-up asks for the next page, and getDetailList merges each response into mData for
 * the adapter to draw.
 */
package com.quanetia.zkbiosecurity.campus.view.home.myteam.teamattendance;

import android.content.Intent;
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
import com.quanetia.zkbiosecurity.campus.model.AllTeamAttendanceDetailData;
import com.quanetia.zkbiosecurity.campus.model.TeamAttendanceDetailData;
import com.quanetia.zkbiosecurity.campus.util.TimeDifferenceUtil;
import com.quanetia.zkbiosecurity.campus.util.ToastUtil;
import com.quanetia.zkbiosecurity.campus.widget.TitleBar;
import com.quanetia.zkbiosecurity.campus.widget.pulltorefresh.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * @Description:考勤详情列表
*/
public class TeamAttendanceDetailActivity extends BaseActivity{
    private TitleBar mTitleBar;
    private PullToRefreshLayout mPullToRefreshLayout;
    private RecyclerView mDetailElv;

    private TextView mDateTv;
    private TextView mTypeTv;
    private TextView mCountTv;

    private TeamAttendanceDetailAdapter mAdapter;
    /**
     * Owned here and handed to the adapter by reference; each response edits this same list before
     * upData is called with it.
     */
    private List<TeamAttendanceDetailData> mData=new ArrayList<>();

    private String mAttDate;
    private String mType;
    /**
     * Endpoint path taken from the intent and resolved through Url.getUrl on every request, so the
     * caller chooses which list this screen loads.
     */
    private String mUrl;
    /**
     * One-based page sent as pageNo; it is advanced before a load-more request and rolled back if
     * that request fails.
     */
    private int mCurrentPage=1;

    @Override
    protected int bindLayout() {
        return R.layout.activity_team_attendance_detail;
    }

    @Override
    protected void initView() {
        mTitleBar=(TitleBar)bindView(R.id.team_attendance_detail_tb);
        mPullToRefreshLayout=(PullToRefreshLayout)bindView(R.id.team_attendance_detail_ptrl);
        mDetailElv=(RecyclerView)bindView(R.id.team_attendance_detail_pelv);

        mDateTv=(TextView) bindView(R.id.team_attendance_detail_date_tv);
        mTypeTv=(TextView) bindView(R.id.team_attendance_detail_type_tv);
        mCountTv=(TextView) bindView(R.id.team_attendance_detail_count_tv);
    }

    @Override
    protected void initData() {
        Intent intent=getIntent();
        if(intent!=null){
            mAttDate=intent.getStringExtra("attDate");
            mType=intent.getStringExtra("type");
            mUrl=intent.getStringExtra("url");
            String count=intent.getStringExtra("count");
            mTitleBar.setMiddleTv(mType+ getString(R.string.detail));
            try{
                // If the date cannot be converted, any exception falls back to showing the raw
                // attDate string.
                mDateTv.setText(TimeDifferenceUtil.getTimeChange(mAttDate));
            }catch (Exception e){
                mDateTv.setText(mAttDate);
            }
            mTypeTv.setText(mType);
            mCountTv.setText(count);
        }
        mTitleBar.setLeftIv(R.mipmap.ic_back);
        mAdapter=new TeamAttendanceDetailAdapter(this,mData);
        mDetailElv.setLayoutManager(new LinearLayoutManager(this));
        mDetailElv.setAdapter(mAdapter);
        // Only the first load shows the wait bar; pull gestures use the layout's own indicator,
        // though the callback hides the bar in both cases.
        showOrHideWaitBar(true);
        getDetailList(true);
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
            }

            @Override
            public void onMiddleClickListener() {

            }
        });
        mPullToRefreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // Reset before the request so a refresh always starts from page 1, whatever page
                // load-more had reached.
                mCurrentPage=1;
                getDetailList(true);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // Incremented first so the request asks for the next page; after pages 1 and 2
                // have loaded, this sends pageNo 3.
                mCurrentPage+=1;
                getDetailList(false);
            }
        });
    }

    @Override
    protected void autoRefresh() {

    }

    /**
     * isRefresh decides whether the response replaces mData or is appended to it, and which pull
     * indicator is finished.
     */
    private void getDetailList(final boolean isRefresh){
        Map<String,String> map=new HashMap<>();
        map.put("customerId",DataBase.getLoginData().getCustomerId());
        map.put("attDate",mAttDate);
        map.put("pageNo",mCurrentPage+"");
        map.put("pageSize","50");
        HttpRequestUtil.getInstance(this).onHttpPost(Url.getUrl(mUrl), map, new HttpListener() {
            @Override
            public void onHttpCallBack(JSONObject jsonObject) {
                showOrHideWaitBar(false);
                AllTeamAttendanceDetailData data=new AllTeamAttendanceDetailData(jsonObject);
                if(isRefresh){
                    // Cleared only once the response arrives, so old rows stay visible while
                    // waiting; a failed refresh leaves the list empty.
                    mData.clear();
                    mPullToRefreshLayout.refreshFinish(0);
                }else{
                    mPullToRefreshLayout.loadMoreFinish(0);
                }
                if(data.isSuccess()){
                    mData.addAll(data.getDatas());
                    mAdapter.upData(mData);
                }else{
                   // A failed load-more undoes the increment: from page 2, a failure moves
                   // mCurrentPage from 3 back to 2, so the next pull asks for page 3 again.
                   if(!isRefresh){
                       mCurrentPage-=1;
                   }
                   // Still notified so that the list cleared by a failed refresh is drawn empty.
                   mAdapter.upData(mData);
                   ToastUtil.showShort(data.getMsg()); 
                }
            }
        });
    }
}
