/*
 * Lets the user pick one or more access levels from a paged server list and returns the picks to
 * the caller. The caller's earlier selection arrives as a serializable extra. Each loaded page is
 * merged into one list, and an item is marked selected when its id matches an earlier pick; if
 * nothing was picked, the first item is preselected. Taps toggle an item's flag, pull-to-refresh
 * restarts at page 1 and load-more fetches the next page. Confirming rebuilds the picks from the
 * flags and finishes with RESULT_OK, or shows a message if nothing is selected.
 */
package com.quanetia.zkbiosecurity.campus.view.home.systemsetting.personnelmanagement;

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
import com.quanetia.zkbiosecurity.campus.model.AccessPermissionsData;
import com.quanetia.zkbiosecurity.campus.model.AllAccessPermissionsData;
import com.quanetia.zkbiosecurity.campus.util.ToastUtil;
import com.quanetia.zkbiosecurity.campus.widget.TitleBar;
import com.quanetia.zkbiosecurity.campus.widget.pulltorefresh.PullToRefreshLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class AccessPermissionsActivity extends BaseActivity {

    private TitleBar mTitleBar;
    private RecyclerView mRecyclerView;
    private AccessPermissionsAdapter mAdapter;
    /**
     * Holds every page loaded since the last refresh; upData hands this same list object to the
     * adapter.
     */
    private List<AccessPermissionsData> mAccessPermissionsData = new ArrayList<>();
    private PullToRefreshLayout mPullToRefreshLayout;

    /**
     * Starts as the caller's selection and is rebuilt from the select flags on confirm, so it is
     * the list returned in the result.
     */
    private List<AccessPermissionsData> mCheckedPermissionsData = new ArrayList<>();
    /**
     * Page number sent to the server, starting at 1. It is advanced before a load-more and stepped
     * back if that load fails.
     */
    private int mCurrentPage = 1;

    private boolean isFirst;

    @Override
    protected int bindLayout() {
        return R.layout.activity_access_permission;
    }

    @Override
    protected void initView() {
        mTitleBar = (TitleBar) bindView(R.id.access_permission_tb);
        mRecyclerView = (RecyclerView) bindView(R.id.access_permission_rv);
        mPullToRefreshLayout = (PullToRefreshLayout) bindView(R.id.access_permission_ptrl);
    }

    @Override
    protected void initData() {
        mTitleBar.setMiddleTv(getString(R.string.access_permissions));
        mTitleBar.setLeftIv(R.mipmap.ic_back);
        mTitleBar.setRightIv(R.mipmap.ic_sure_white);
        mAdapter = new AccessPermissionsAdapter(mContext);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setAdapter(mAdapter);
        // Replaces the empty default list with the caller's extra, so the earlier selection
        // decides which loaded items start selected.
        mCheckedPermissionsData = (ArrayList<AccessPermissionsData>) getIntent().
                getSerializableExtra("access_permissions_list");
        isFirst = getIntent().getBooleanExtra("isFirst",false);
        // The wait bar shown here is hidden in the request callback, whether the request succeeds
        // or fails.
        showOrHideWaitBar(true);
        getAccessPermissionsList(true);
    }

    @Override
    protected void setListeners() {
        mTitleBar.setTitleBarListener(new TitleBarListener() {
            @Override
            public void onLeftClickListener() {
                AccessPermissionsActivity.this.onBackPressed();
            }

            @Override
            public void onMiddleClickListener() {
            }

            @Override
            public void onRightClickListener() {
                // Rebuilds the result from the select flags of the loaded items only, so the list
                // changes made in onItemClick are discarded here.
                mCheckedPermissionsData.clear();
                for (int i = 0; i < mAccessPermissionsData.size(); i++) {
                    if (mAccessPermissionsData.get(i).isSelect()) {
                        mCheckedPermissionsData.add(mAccessPermissionsData.get(i));
                    }
                }
                // With no selection the screen stays open and asks the user to choose.
                if (mCheckedPermissionsData.size() > 0) {
                    Intent intent = new Intent();
                    intent.putExtra("access_permissions_list", (Serializable) mCheckedPermissionsData);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    ToastUtil.showShort(getString(R.string.select_group));
                }
            }


        });
        mAdapter.setItemClickListener(new RecyclerItemListener() {
            @Override
            public void onItemClick(int position) {
                // Flips the tapped item's flag; the adapter has already changed the icon to match,
                // so no redraw is needed here.
                mAccessPermissionsData.get(position).setSelect(
                        !mAccessPermissionsData.get(position).isSelect());
                // 如果多选的列表存在相同数据移除
                if (mCheckedPermissionsData.contains(mAccessPermissionsData.get(position))) {
                    mCheckedPermissionsData.remove(mAccessPermissionsData.get(position));
                } else {
                    // 没有相同数据就添加
                    mCheckedPermissionsData.add(mAccessPermissionsData.get(position));
                }
            }

            @Override
            public void onItemLongClick(int position) {
            }
        });
        mPullToRefreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // Restarts paging; because isRefresh is true, the callback clears the loaded list
                // before adding the new page.
                mCurrentPage = 1;
                getAccessPermissionsList(true);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // Advances the page before the request; the callback steps it back on a failed
                // response, so the next load-more asks for the same page again.
                mCurrentPage++;
                getAccessPermissionsList(false);
            }
        });
    }

    @Override
    protected void autoRefresh() {
    }

    private void getAccessPermissionsList(boolean isRefresh) {
        Map<String, String> params = new HashMap<>();
        params.put("customerId", DataBase.getLoginData().getCustomerId());
        params.put("currentPage", String.valueOf(mCurrentPage));
        // Requests a fixed page size of 19 items.
        params.put("pageSize", "19");
        HttpRequestUtil.getInstance(this).onHttpGet(Url.getUrl("/api/v1/acc/getAccLevelPage"), params, new HttpListener() {

            @Override
            public void onHttpCallBack(JSONObject response) {
                // Runs for both successful and failed responses.
                showOrHideWaitBar(false);
                AllAccessPermissionsData data = new AllAccessPermissionsData(response);

                // On refresh the old rows are cleared only when the response arrives, so they stay
                // visible while loading. On load-more they are kept and the new page is appended.
                if (isRefresh) {
                    mPullToRefreshLayout.refreshFinish(0);
                    mAccessPermissionsData.clear();
                } else {
                    mPullToRefreshLayout.loadMoreFinish(0);
                }

                if (data.isSuccess()) {
                    mAccessPermissionsData.addAll(data.getDatas());

                    // Copies each earlier pick's flag onto every loaded item with the same id. For
                    // example, picks with ids 3 and 7 mark those two rows once a page containing
                    // them has loaded.
                    if (mCheckedPermissionsData != null && mCheckedPermissionsData.size() > 0) {
                        for (int i = 0; i < mCheckedPermissionsData.size(); i++) {
                            for (int j = 0; j < mAccessPermissionsData.size(); j++) {
                                if (mCheckedPermissionsData.get(i).getId()
                                        .equals(mAccessPermissionsData.get(j).getId())) {
                                    mAccessPermissionsData.get(j).setSelect(mCheckedPermissionsData.get(i).isSelect());
                                }
                            }
                        }
                    }
                    //没有已选数据时默认选中第一个
                    if (mCheckedPermissionsData.size() == 0 && !mAccessPermissionsData.isEmpty()) {
                        mAccessPermissionsData.get(0).setSelect(true);
                        mCheckedPermissionsData.add(mAccessPermissionsData.get(0));
                    }
                    mAdapter.upData(mAccessPermissionsData);
                } else {
                    // Only a failed load-more undoes the page increment; a failed refresh stays on
                    // page 1.
                    if (!isRefresh) {
                        mCurrentPage--;
                    }
                    ToastUtil.showShort(data.getMsg());
                }
            }
        });
    }
}
