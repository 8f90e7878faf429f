/*
 * Shows the visitor access groups as a paged list and lets the user add entrance or elevator
 * access or open a group's detail. mVisitorData is the one list that both this activity and
 * VisitorsAccessAdapter read, so getVisitorAccess changes rows by clearing or appending to it and
 * then calls upData only to redraw. mCurrentPage is the other shared state: pull-to-refresh and
 * autoRefresh reset it to 1, load-more raises it, and getVisitorAccess sends it as the page to
 * fetch. setListeners uses mAdapter, which initData creates, so initData must run first.
 */
package com.quanetia.zkbiosecurity.campus.view.home.systemsetting.visitoraccess;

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
import com.quanetia.zkbiosecurity.campus.model.AllVisitorsAccessGroupData;
import com.quanetia.zkbiosecurity.campus.model.VisitorsAccessGroupData;
import com.quanetia.zkbiosecurity.campus.widget.AlertDialogView;
import com.quanetia.zkbiosecurity.campus.widget.RandomPopWindow;
import com.quanetia.zkbiosecurity.campus.widget.TitleBar;
import com.quanetia.zkbiosecurity.campus.widget.pulltorefresh.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 访客权限
 * */
public class VisitorAccessActivity extends BaseActivity {
    private TitleBar mTitleBar;
    private VisitorsAccessAdapter mAdapter;
    private RecyclerView mVisitorRv;
    private PullToRefreshLayout mPullToRefreshLayout;
    private List<VisitorsAccessGroupData> mVisitorData = new ArrayList<>();
    /**
     * Page number sent as currentPage, starting at 1. It only moves back after a failed load-more,
     * so a retried load-more asks for the same page again.
     */
    private int mCurrentPage = 1;
    /**
     * These values are sent as the access_type extra to AddEntranceAccessActivity. The adapter
     * compares a group's levelModule against the same two strings to pick its label.
     */
    public static final String ACCESS_ACC = "acc";
    public static final String ACCESS_ELE = "ele";

    @Override
    protected void initView() {
        mTitleBar = (TitleBar)bindView(R.id.visitors_access_tb);
        mVisitorRv = (RecyclerView)bindView(R.id.visitors_access_rv);
        mPullToRefreshLayout= (PullToRefreshLayout) bindView(R.id.visitor_access_ptrl);
    }

    @Override
    protected void initData() {
        mTitleBar.setMiddleTv(getString(R.string.visitor_access));
        mTitleBar.setLeftIv(R.mipmap.ic_back);
        mTitleBar.setRightIv(R.mipmap.ic_more);
        mVisitorRv.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new VisitorsAccessAdapter(mVisitorData,mContext);
        mVisitorRv.setAdapter(mAdapter);
    }

    @Override
    protected void setListeners() {
        //标题栏监听
        mTitleBar.setTitleBarListener(new TitleBarListener() {
            @Override
            public void onLeftClickListener() {
                onBackPressed();
            }

            @Override
            public void onMiddleClickListener() {

            }

            // The popup reports the tapped row by index. 0 opens AddEntranceAccessActivity for
            // entrance (acc) access and 1 opens it for elevator (ele) access; any other index does
            // nothing.
            @Override
            public void onRightClickListener() {
                //添加
                RandomPopWindow.getInstance().showVisitorAccessMoreWindow(mContext, mTitleBar.getRightView(), new RandomPopWindow.VisitorAccessMoreListener() {
                    @Override
                    public void onClick(int position) {
                        //添加门禁权限
                        if (position == 0) {
                            Intent intent = new Intent(mContext, AddEntranceAccessActivity.class);
                            intent.putExtra("access_type", VisitorAccessActivity.ACCESS_ACC);
                            startActivity(intent);
                        }
                        //添加梯控权限
                        else if (position == 1) {
                            Intent intent = new Intent(mContext, AddEntranceAccessActivity.class);
                            intent.putExtra("access_type", VisitorAccessActivity.ACCESS_ELE);
                            startActivity(intent);
                        }

                    }
                });
            }
        });

        //item
        mAdapter.setListener(new RecyclerItemListener() {
            @Override
            public void onItemClick(int position) {
                // The position is the one stored when the row was bound. A refresh may have shrunk
                // the list since then, so this check keeps get from throwing for a row that is
                // gone.
                if(mVisitorData.size() > position){
                    //显示权限组详情
                    Intent intent = new Intent(mContext,AccessDetailActivity.class);
                    intent.putExtra("id",mVisitorData.get(position).getId());
                    startActivity(intent);
                }
            }

            @Override
            public void onItemLongClick(int position) {

            }
        });

        mPullToRefreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // Refresh starts again from the first page and passes isRefresh true, so the
                // callback replaces the rows instead of appending to them.
                mCurrentPage = 1;
                getVisitorAccess(true,false);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // Load-more asks for the next page and appends it. If that request fails, the
                // callback steps mCurrentPage back.
                mCurrentPage++;
                getVisitorAccess(false,false);
            }
        });
    }

    @Override
    protected void autoRefresh() {
        mCurrentPage = 1;
        // Unlike pull-to-refresh, this path shows the wait bar, which the callback hides on any
        // response.
        showOrHideWaitBar(true);
        getVisitorAccess(true,false);
    }

    /**
     * 获取访客权限
     * @param isRefresh true刷新；false加载更多
     * */
    private void getVisitorAccess(final boolean isRefresh, final boolean isShowTip){
        // Builds the currentPage and pageSize query from mCurrentPage. Both calls in this class
        // pass isShowTip false, so the tip dialog here appears only on failure. Example: after one
        // refresh and two load-mores, currentPage is sent as 3; if that request fails, it drops
        // back to 2.
        Map<String, String> map = new HashMap<>();
        map.put("customerId",DataBase.getLoginData().getCustomerId());
        map.put("currentPage", String.valueOf(mCurrentPage));
        map.put("pageSize", "19");
        HttpRequestUtil.getInstance(this).onHttpGet(Url.getUrl("/api/v1/vis/getVisLevelPage"), map, new HttpListener() {
            @Override
            public void onHttpCallBack(JSONObject response) {
                showOrHideWaitBar(false);
                AllVisitorsAccessGroupData data = new AllVisitorsAccessGroupData(response);

                //处理刷新和加载更多
                if(isRefresh){
                    // A refresh clears the list before success is checked, so rows from old pages
                    // never mix with the new first page. Either way the pull layout is told that
                    // its refresh or load-more has ended.
                    mPullToRefreshLayout.refreshFinish(0);
                    mVisitorData.clear();
                }else{
                    mPullToRefreshLayout.loadMoreFinish(0);
                }

                if(data.isSuccess()){
                    // Append rather than replace: on refresh the list was just cleared, so this
                    // leaves only the new page.
                    mVisitorData.addAll(data.getDatas());
                    mAdapter.upData(mVisitorData);
                    if(isShowTip){
                        AlertDialogView.getInstance().showTipDialog(mContext, data.getMsg(), data.getRet(), 0, 0);
                    }
                }else{
                    // A failed refresh clears the list. A failed load-more keeps the loaded rows and
                    // steps the page back. Then the server message shows.
                    if(isRefresh){
                        mVisitorData.clear();
                    }else{
                        mCurrentPage--;
                    }
                    mAdapter.upData(mVisitorData);
                    //提示错误信息
                    AlertDialogView.getInstance().showTipDialog(mContext, data.getMsg(), data.getRet(), 0, 0);
                }
            }
        });
    }

    @Override
    protected int bindLayout() {
        return R.layout.activity_visitor_access;
    }
}
