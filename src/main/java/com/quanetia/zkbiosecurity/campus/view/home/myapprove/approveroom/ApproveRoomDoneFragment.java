/*
 * Shows completed room approvals in a pull-to-refresh list backed by mData, which the adapter
 * shares. Refresh, auto refresh and the clear button return to page 1 and call
 * getApproveRoomDoneData, which fetches 20 rows per page; load more moves to the next page. The
 * keyboard search action runs searchData, which asks for up to 9999 matches on page 1. The
 * 'filter' it stores in searchParam stays in effect for later refresh and paging until the clear
 * button removes it. setListeners uses the adapter that initData creates.
 */
package com.quanetia.zkbiosecurity.campus.view.home.myapprove.approveroom;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.quanetia.zkbiosecurity.campus.util.StringUtils;
import com.quanetia.zkbiosecurity.campus.util.ToastUtil;
import com.quanetia.zkbiosecurity.campus.widget.pulltorefresh.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 类描述：审批完成的
 */
public class ApproveRoomDoneFragment extends BaseFragment {
    private RecyclerView mRecyclerView;
    private PullToRefreshLayout mPullToRefreshLayout;
    private List<RoomApplyData> mData = new ArrayList<>();
    private ApproveRoomDoneAdapter mAdapter;
    /**
     * Page last requested. It starts at 1, returns to 1 on refresh, and is stepped back when a
     * load-more request fails.
     */
    private int mCurrentPage = 1;
    /**
     * Query parameters shared by both requests. Each call overwrites its keys, so 'filter' carries
     * over between calls, and pageSize shows onLoadMore which request ran last.
     */
    private Map<String, String> searchParam = new HashMap<>();
    private EditText etRoomSearch;
    private ImageView ivClearSerch;

    @Override
    protected int bindLayout() {
        return R.layout.fragment_approve_room_done;
    }

    @Override
    protected void initView() {
        mRecyclerView = (RecyclerView) bindView(R.id.approve_room_done_prv);
        mPullToRefreshLayout = (PullToRefreshLayout) bindView(R.id.approve_room_done_ptrl);
        etRoomSearch = (EditText) bindView(R.id.et_room_search);
        ivClearSerch = (ImageView) bindView(R.id.iv_clear_serch);
    }

    @Override
    protected void initData() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // Passes mData itself to the adapter, so what the callbacks add to or clear from mData
        // shows after upData.
        mAdapter = new ApproveRoomDoneAdapter(mData, mContext);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void setListeners() {
        //刷新
        mPullToRefreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                //刷新
                mCurrentPage = 1;
                // Replaces the whole list, still applying any filter left in searchParam.
                getApproveRoomDoneData(true);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                //加载更多
                if ("9999".equals(searchParam.get("pageSize"))) {
                    // The last search already returned every match, so there is no further page.
                    pullToRefreshLayout.loadMoreFinish(0);
                    return;
                }
                // Advanced before the request. The failure branch of getApproveRoomDoneData steps
                // it back.
                mCurrentPage++;
                getApproveRoomDoneData(false);
            }
        });
        //点击
        mAdapter.setListener(new RecyclerItemListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(mContext, ApproveRoomDetailActivity.class);
                // The position comes from the holder's last bind and indexes mData directly,
                // because the adapter holds that same list.
                intent.putExtra("id", mData.get(position).getId());
                intent.putExtra("taskId",mData.get(position).getTaskId());
                intent.putExtra("menu",false);
                startActivity(intent);
            }

            @Override
            public void onItemLongClick(int position) {

            }
        });
        etRoomSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning true consumes the search action; any other action returns false and
                // gets the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    showOrHideWaitBar(true);
                    searchData();
                    return true;
                }
                return false;
            }
        });
        etRoomSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {


            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon shows only while the trimmed text is non-empty, so text of spaces
                // alone hides it.
                if (StringUtils.isEmpty(etRoomSearch.getText().toString().trim())) {

                    ivClearSerch.setVisibility(View.GONE);
                } else {
                    ivClearSerch.setVisibility(View.VISIBLE);
                }
            }
        });
        ivClearSerch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text also fires afterTextChanged, which hides the clear icon.
                etRoomSearch.setText("");
                // 清除搜索条件并从第一页重新加载
                searchParam.remove("filter");
                mCurrentPage = 1;
                showOrHideWaitBar(true);
                getApproveRoomDoneData(true);
            }
        });
    }

    @Override
    protected void autoRefresh() {
        // Reloads page 1 with the wait bar shown and keeps any filter still in searchParam.
        mCurrentPage = 1;
        showOrHideWaitBar(true);
        getApproveRoomDoneData(true);
    }

    /**
     * Fetches every match for the typed text as one page. The callback always ends the refresh
     * indicator and clears mData, so a failed search leaves the list empty.
     */
    private void searchData() {
        searchParam.put("appId", DataBase.getLoginData().getAppId());
        searchParam.put("customerId", DataBase.getLoginData().getCustomerId());
        searchParam.put("applyStatus", "1");
        searchParam.put("pageNo", "1");
        // onLoadMore checks for this 9999 value and refuses further pages after a search.
        searchParam.put("pageSize", "9999");
        searchParam.put("filter", etRoomSearch.getText().toString().trim());

        HttpRequestUtil.getInstance(getActivity()).onHttpGet(Url.getUrl("/api/v1/oa/getRoomApproval"), searchParam, new HttpListener() {
            @Override
            public void onHttpCallBack(JSONObject result) {
                showOrHideWaitBar(false);
                AllRoomApplyData data = new AllRoomApplyData(result);
                mPullToRefreshLayout.refreshFinish(0);
                mData.clear();
                if (data.isSuccess()) {
                    mData.addAll(data.getDatas());
                    mAdapter.upData(mData);
                } else {
                    mAdapter.upData(mData);
                    ToastUtil.showShort(data.getMsg());
                }
            }
        });
    }

    /**
     * Fetches page mCurrentPage with 20 rows, clearing mData first when refresh is true and
     * appending otherwise. A failed load-more steps mCurrentPage back: if the request for page 3
     * fails, it returns to 2, so the next pull asks for page 3 again.
     */
    private void getApproveRoomDoneData(final boolean refresh) {
        searchParam.put("appId", DataBase.getLoginData().getAppId());
        searchParam.put("customerId", DataBase.getLoginData().getCustomerId());
        searchParam.put("applyStatus", "1");
        searchParam.put("pageNo", "" + mCurrentPage);
        // Setting pageSize back to 20 lets load more work again after a search.
        searchParam.put("pageSize", "20");
        HttpRequestUtil.getInstance(getActivity()).onHttpGet(Url.getUrl("/api/v1/oa/getRoomApproval"), searchParam, new HttpListener() {
            @Override
            public void onHttpCallBack(JSONObject result) {
                showOrHideWaitBar(false);
                AllRoomApplyData data = new AllRoomApplyData(result);
                if (refresh) {
                    mPullToRefreshLayout.refreshFinish(0);
                    // Runs before the success check, so a failed refresh shows an empty list.
                    mData.clear();
                } else {
                    mPullToRefreshLayout.loadMoreFinish(0);
                }
                if (data.isSuccess()) {
                    mData.addAll(data.getDatas());
                    mAdapter.upData(mData);
                } else {
                    if (!refresh) {
                        mCurrentPage--;
                    }
                    mAdapter.upData(mData);
                    ToastUtil.showShort(data.getMsg());
                }
            }
        });
    }

}
