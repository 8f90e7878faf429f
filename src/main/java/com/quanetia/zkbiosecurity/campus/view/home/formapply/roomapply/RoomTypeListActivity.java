/*
 * Shows a paged list of room types from the getRoomType endpoint and returns the tapped one to the
 * caller. autoRefresh and pull-to-refresh load page 1, and load-more requests the next page. Each
 * reply is merged into mRoomTypeDatas, which the adapter holds as the same list object. Tapping a
 * row sets the typeCode and typeName extras with RESULT_OK and finishes.
 */
package com.quanetia.zkbiosecurity.campus.view.home.formapply.roomapply;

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
import com.quanetia.zkbiosecurity.campus.model.AllRoomTypeData;
import com.quanetia.zkbiosecurity.campus.model.RoomTypeData;
import com.quanetia.zkbiosecurity.campus.widget.AlertDialogView;
import com.quanetia.zkbiosecurity.campus.widget.TitleBar;
import com.quanetia.zkbiosecurity.campus.widget.pulltorefresh.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class RoomTypeListActivity extends BaseActivity {

    private TitleBar mTitleBar;
    private RecyclerView mVisitorRv;
    private PullToRefreshLayout mPullToRefreshLayout;
    private RoomTypeListAdapter mAdapter;
    /**
     * Shared with the adapter from construction, so the index used in the click listener matches
     * the row that was shown.
     */
    private List<RoomTypeData> mRoomTypeDatas = new ArrayList<>();
    private String id;
    /**
     * Page number sent as pageNo. It is reset to 1 on refresh and autoRefresh and incremented on
     * load-more.
     */
    private int mCurrentPage = 1;

    @Override
    protected void initView() {
        mTitleBar = bindView(R.id.car_detail_tb);
        mVisitorRv = bindView(R.id.car_detail_rv);
        mPullToRefreshLayout = bindView(R.id.visitor_car_ptrl);
    }

    @Override
    protected void initData() {
        mTitleBar.setMiddleTv(getString(R.string.select_room_type));
        mTitleBar.setLeftIv(R.mipmap.ic_back);

        mVisitorRv.setLayoutManager(new LinearLayoutManager(mContext));
        // The adapter gets this same list object, so later clear and addAll calls change what it
        // draws once it is notified.
        mAdapter = new RoomTypeListAdapter(mRoomTypeDatas,mContext);
        mVisitorRv.setAdapter(mAdapter);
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

        mPullToRefreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                mCurrentPage = 1;
                getVisitorAccess(true);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                mCurrentPage++;
                getVisitorAccess(false);
            }
        });

        mAdapter.setListener(new RecyclerItemListener() {
            @Override
            public void onItemClick(int position) {
                Intent typeIntent = new Intent();
                // Only the code and the name go back; the caller reads them under these two keys.
                typeIntent.putExtra("typeCode",mRoomTypeDatas.get(position).getTypeCode());
                typeIntent.putExtra("typeName",mRoomTypeDatas.get(position).getTypeName());
                setResult(RESULT_OK,typeIntent);
                finish();
            }

            @Override
            public void onItemLongClick(int position) {

            }
        });
    }

    @Override
    protected void autoRefresh() {
        // Starts again from page 1 and shows the wait bar, which the response callback hides.
        mCurrentPage = 1;
        showOrHideWaitBar(true);
        getVisitorAccess(true);
    }

    @Override
    protected int bindLayout() {
        return R.layout.activity_car_apply_detail;
    }

    /**
     * Sends a GET for the current page; isRefresh decides whether the reply replaces the list or
     * is appended to it. For example, after two pages of 20, a load-more asks for pageNo 3 and
     * appends its rows.
     */
    private void getVisitorAccess(final boolean isRefresh){
        Map<String,String> dataMap = new HashMap<>();
        dataMap.put("appId", DataBase.getLoginData().getAppId());
        dataMap.put("pageNo",String.valueOf(mCurrentPage));
        dataMap.put("pageSize","20");
        HttpRequestUtil.getInstance(this).onHttpGet(Url.getUrl("/api/v1/oa/getRoomType"),dataMap,new HttpListener(){
            @Override
            public void onHttpCallBack(JSONObject data) {
                showOrHideWaitBar(false);
                AllRoomTypeData responseData = new AllRoomTypeData(data);
                // Ends the matching indicator. On refresh the old rows are dropped before the
                // reply is checked, so even a failed refresh shows an empty list.
                if(isRefresh){
                    mPullToRefreshLayout.refreshFinish(0);
                    mRoomTypeDatas.clear();
                }else{
                    mPullToRefreshLayout.loadMoreFinish(0);
                }
                if(responseData.isSuccess()){
                    mRoomTypeDatas.addAll(responseData.getDatas());
                    mAdapter.upData(mRoomTypeDatas);
                }else{
                    // On a failed load-more the loaded pages are kept and the page counter steps
                    // back. The server's message and ret are then shown in a dialog.
                    if(isRefresh){
                        mRoomTypeDatas.clear();
                    }else{
                        mCurrentPage--;
                    }
                    mAdapter.upData(mRoomTypeDatas);
                    AlertDialogView.getInstance().showTipDialog(mContext,responseData.getMsg(),responseData.getRet(),0,0);
                }
            }
        });
    }
}
