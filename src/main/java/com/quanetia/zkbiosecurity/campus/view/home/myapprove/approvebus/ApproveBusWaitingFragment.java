/*
 * Lists bus requests waiting for approval (status "0") and lets the user search them.
 * getApproveBusWaitingData fetches 20 rows per page, replacing mData on refresh and appending to
 * it on load-more. searchData fetches one large filtered page and sets mIsSearch, which blocks
 * load-more until a refresh request clears it. mData is shared with the adapter, so item taps read
 * the same rows that are displayed. Pull-to-refresh, the clear icon and autoRefresh all restart at
 * page 1, and tapping a row opens ApproveBusDetailActivity for that request.
 */
package com.quanetia.zkbiosecurity.campus.view.home.myapprove.approvebus;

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
import com.quanetia.zkbiosecurity.campus.model.AllBusApplyData;
import com.quanetia.zkbiosecurity.campus.model.BusApplyData;
import com.quanetia.zkbiosecurity.campus.util.StringUtils;
import com.quanetia.zkbiosecurity.campus.util.ToastUtil;
import com.quanetia.zkbiosecurity.campus.widget.pulltorefresh.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ApproveBusWaitingFragment extends BaseFragment {
    private PullToRefreshLayout mPullToRefreshLayout;
    private RecyclerView mRecyclerView;
    private ApproveBusWaitingAdapter mAdapter;
    private List<BusApplyData> mData = new ArrayList<>();
    private EditText etBusSearch;
    //清空
    private ImageView ivClearSerch;
    /**
     * Page sent as pageNo. It is raised before each load-more and lowered again if that load
     * fails, so a failed page is asked for again next time.
     */
    private int mCurrentPage = 1;
    /**
     * True while the list holds search results. Only a request with isRefresh true resets it, so
     * load-more stays disabled after a search until a refresh, the clear icon or autoRefresh runs.
     */
    private boolean mIsSearch = false;

    @Override
    protected int bindLayout() {
        return R.layout.fragment_approve_bus_waiting;
    }

    @Override
    protected void initView() {
        mRecyclerView = (RecyclerView) bindView(R.id.approve_bus_waiting_prv);
        mPullToRefreshLayout = (PullToRefreshLayout) bindView(R.id.approve_bus_waiting_ptrl);
        etBusSearch = (EditText) bindView(R.id.et_bus_search);
        ivClearSerch = (ImageView) bindView(R.id.iv_clear_serch);


    }

    @Override
    protected void initData() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // The adapter is built on mData, and every later upData call passes that same list. The
        // code only changes mData in place with clear and addAll, so the adapter and item clicks
        // keep seeing one list.
        mAdapter = new ApproveBusWaitingAdapter(mData, mContext);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void setListeners() {
        mPullToRefreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // A pull-to-refresh also leaves search mode, because the refresh request clears
                // mIsSearch and replaces mData with unfiltered rows.
                mCurrentPage = 1;
                getApproveBusWaitingData(true);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                if (mIsSearch) {
                    // Search results come as a single page, so load-more just closes its
                    // indicator, with no request and no page change.
                    pullToRefreshLayout.loadMoreFinish(0);
                    return;
                }
                mCurrentPage++;
                getApproveBusWaitingData(false);
            }
        });
        // This uses mAdapter, so initData must have run before setListeners.
        mAdapter.setListener(new RecyclerItemListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(mContext, ApproveBusDetailActivity.class);
                // position indexes mData directly, the list the adapter was last given.
                intent.putExtra("id", mData.get(position).getId());
                intent.putExtra("taskId", mData.get(position).getTaskId());
                intent.putExtra("menu", true);
                startActivity(intent);
            }

            @Override
            public void onItemLongClick(int position) {

            }
        });
        etBusSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action starts a search. Returning false for other
                // actions lets the EditText handle them as usual.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    showOrHideWaitBar(true);
                    searchData();
                    return true;
                }
                return false;
            }


        });
        //搜索框监听
        etBusSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Text made only of spaces counts as empty, so the clear icon shows only when
                // there is real text to clear.
                if (StringUtils.isEmpty(etBusSearch.getText().toString().trim())) {
                    ivClearSerch.setVisibility(View.GONE);
                } else {
                    ivClearSerch.setVisibility(View.VISIBLE);
                }
            }


        });
        ivClearSerch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setText("") fires afterTextChanged, which hides the clear icon. The list is then
                // reloaded from page 1 with no filter.
                etBusSearch.setText("");
                mCurrentPage = 1;
                showOrHideWaitBar(true);
                getApproveBusWaitingData(true);
            }
        });


    }

    @Override
    protected void autoRefresh() {
        mCurrentPage = 1;
        showOrHideWaitBar(true);
        getApproveBusWaitingData(true);
    }

    private void getApproveBusWaitingData(final boolean isRefresh) {
        // A refresh ends search mode. Load-more calls leave mIsSearch as it is, but onLoadMore
        // never gets here while searching.
        if (isRefresh) {
            mIsSearch = false;
        }
        Map<String, String> map = new HashMap<>();
        map.put("appId", DataBase.getLoginData().getAppId());
        map.put("customerId", DataBase.getLoginData().getCustomerId());
        map.put("status", "0");
        map.put("pageNo", mCurrentPage + "");
        map.put("pageSize", "20");
        HttpRequestUtil.getInstance(getActivity()).onHttpGet(Url.getUrl("/api/v1/oa/getOaBusApproveList"), map, new HttpListener() {
            @Override
            public void onHttpCallBack(JSONObject response) {
                // The wait bar and the matching pull indicator are closed before the result is
                // checked, so they stop even when the request fails.
                showOrHideWaitBar(false);
                AllBusApplyData allBusApplyData = new AllBusApplyData(response);
                if (isRefresh) {
                    mPullToRefreshLayout.refreshFinish(0);
                    // On refresh the old rows are dropped before success is known, so a failed
                    // refresh leaves an empty list plus the error toast.
                    mData.clear();
                } else {
                    mPullToRefreshLayout.loadMoreFinish(0);
                }
                if (allBusApplyData.isSuccess()) {
                    mData.addAll(allBusApplyData.getDatas());
                    mAdapter.upData(mData);
                } else {
                    if (!isRefresh) {
                        // Undo the increment made in onLoadMore. For example, a failed load of
                        // page 3 puts mCurrentPage back to 2, and the next load-more asks for page
                        // 3 again.
                        mCurrentPage--;
                    }
                    mAdapter.upData(mData);
                    ToastUtil.showShort(allBusApplyData.getMsg());
                }
            }
        });
    }

    private void searchData() {
        // Set before the request is sent, so load-more is already blocked while the search is
        // still in flight.
        mIsSearch = true;
        Map<String, String> map = new HashMap<>();
        map.put("appId", DataBase.getLoginData().getAppId());
        map.put("customerId", DataBase.getLoginData().getCustomerId());
        map.put("status", "0");
        // Always page 1 with a page size of 9999, so up to 9999 matching rows come back in one
        // response and no paging follows.
        map.put("pageNo", "1");
        // The trimmed search text is sent as the filter, even when it is empty.
        map.put("filter", etBusSearch.getText().toString().trim());
        map.put("pageSize", "9999");
        HttpRequestUtil.getInstance(getActivity()).onHttpGet(Url.getUrl("/api/v1/oa/getOaBusApproveList"), map, new HttpListener() {
            @Override
            public void onHttpCallBack(JSONObject response) {
                showOrHideWaitBar(false);
                AllBusApplyData allBusApplyData = new AllBusApplyData(response);
                // A search reuses the refresh indicator and always clears mData first, so a failed
                // search leaves an empty list with a toast.
                mPullToRefreshLayout.refreshFinish(0);
                mData.clear();
                if (allBusApplyData.isSuccess()) {
                    mData.addAll(allBusApplyData.getDatas());
                    mAdapter.upData(mData);
                } else {
                    mAdapter.upData(mData);
                    ToastUtil.showShort(allBusApplyData.getMsg());
                }
            }
        });
    }
}
