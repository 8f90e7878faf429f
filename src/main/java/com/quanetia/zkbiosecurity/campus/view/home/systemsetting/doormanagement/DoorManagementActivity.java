/*
 * Lists access-control doors page by page and opens a door's operation screen when a row is
 * tapped. initData creates the adapter over the shared mDoorData list and fetches page 1. Search,
 * pull-to-refresh and load-more all go through getDoorList, which reads mCurrentPage and the
 * trimmed search text. A refresh clears mDoorData before adding the reply's doors, while load-more
 * appends, so the list grows across pages until the next refresh or search. setListeners uses
 * mAdapter, so initData must run before it.
 */
package com.quanetia.zkbiosecurity.campus.view.home.systemsetting.doormanagement;

import android.content.Intent;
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
import com.quanetia.zkbiosecurity.campus.listener.RecyclerItemListener;
import com.quanetia.zkbiosecurity.campus.listener.TitleBarListener;
import com.quanetia.zkbiosecurity.campus.model.AllDoorData;
import com.quanetia.zkbiosecurity.campus.model.DoorData;
import com.quanetia.zkbiosecurity.campus.util.ToastUtil;
import com.quanetia.zkbiosecurity.campus.widget.TitleBar;
import com.quanetia.zkbiosecurity.campus.widget.pulltorefresh.PullToRefreshLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 门禁管理
 */
public class DoorManagementActivity extends BaseActivity {
    private TitleBar mTitleBar;
    private EditText mSearchEdt;
    private RecyclerView mManagementRv;
    private PullToRefreshLayout mPullToRefreshLayout;

    private DoorManagementAdapter mAdapter;

    /**
     * This list is shared with the adapter and indexed by click position, so its order must match
     * the rows shown.
     */
    private List<DoorData> mDoorData = new ArrayList<>();

    /**
     * Page numbers start at 1 and are sent with every request. The page is reset to 1 before any
     * refresh and advanced before a load-more.
     */
    private int mCurrentPage=1;

    @Override
    protected int bindLayout() {
        return R.layout.activity_door_management;
    }

    @Override
    protected void initView() {
        //titlebar
        mTitleBar = bindView(R.id.door_management_tb);
        mSearchEdt = bindView(R.id.door_management_search_et);
        mManagementRv = bindView(R.id.door_management_prv);
        mPullToRefreshLayout = bindView(R.id.door_management_ptrl);
    }

    @Override
    protected void initData() {
        mTitleBar.setMiddleTv(getString(R.string.door_management));
        mTitleBar.setLeftIv(R.mipmap.ic_back);
        mManagementRv.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new DoorManagementAdapter(mDoorData,mContext);
        mManagementRv.setAdapter(mAdapter);
        // The wait bar is hidden again in getDoorList's callback, whether the reply succeeds or
        // fails.
        showOrHideWaitBar(true);
        getDoorList(true,mSearchEdt.getText().toString().trim());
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

        mSearchEdt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action starts a new page-1 query and returns true to
                // consume the event. Other actions return false and are left to the default
                // handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH){
                    mCurrentPage =1;
                    getDoorList(true,mSearchEdt.getText().toString().trim());
                    return true;
                }
                return false;
            }
        });

        //点击事件
        mAdapter.setListener(new RecyclerItemListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(mContext,DoorOperationActivity.class);
                // The tapped DoorData is passed whole as the door_data extra, which
                // DoorOperationActivity reads back with getSerializableExtra.
                intent.putExtra("door_data", (Serializable) mDoorData.get(position));
                startActivity(intent);
            }

            @Override
            public void onItemLongClick(int position) {

            }
        });

        //刷新加载
        mPullToRefreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                mCurrentPage =1;
                getDoorList(true,mSearchEdt.getText().toString().trim());
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // The page is advanced before the request, and getDoorList steps it back if the
                // reply fails.
                mCurrentPage++;
                getDoorList(false,mSearchEdt.getText().toString().trim());
            }
        });
    }

    @Override
    protected void autoRefresh() {

    }

    /**
     * 获得门禁列表
     */
    private void getDoorList(boolean isRefresh,String filter){
        // Builds the query from the logged-in customer id, mCurrentPage, a fixed page size of 19
        // and the filter. The callback then ends the matching pull state: refreshFinish plus
        // clearing the list for a refresh, loadMoreFinish for a load-more.
        Map<String,String> map = new HashMap<>();
        map.put("customerId", DataBase.getLoginData().getCustomerId());
        map.put("currentPage",""+mCurrentPage);
        map.put("pageSize","19");
        map.put("filter",filter);
        HttpRequestUtil.getInstance(this).onHttpGet(Url.getUrl("/api/v1/acc/getDoors"), map, new HttpListener() {
            @Override
            public void onHttpCallBack(JSONObject result) {
                showOrHideWaitBar(false);
                AllDoorData data = new AllDoorData(result);
                if (isRefresh){
                    mPullToRefreshLayout.refreshFinish(0);
                    mDoorData.clear();
                } else {
                    mPullToRefreshLayout.loadMoreFinish(0);
                }
                // On failure, a load-more steps the page back. For example, a failed request for
                // page 3 returns mCurrentPage to 2, so the next load-more asks for page 3 again. A
                // failed refresh leaves the list empty, since it was cleared above, and the server
                // message is shown as a toast.
                if (data.isSuccess()){
                    mDoorData.addAll(data.getDatas());
                    mAdapter.upData(mDoorData);
                } else {
                    if (!isRefresh){
                        mCurrentPage--;
                    }
                    mAdapter.upData(mDoorData);
                    ToastUtil.showShort(data.getMsg());
                }
            }
        });
    }
}
