/*
 * Shows the paged list of bus applications the current user has already handled, with pull to
 * refresh, load more, a keyword search and a clear button. Every request goes to the same
 * approval-list endpoint with one shared searchParam map. Because of that, the filter from the
 * last search stays applied to later refreshes and page loads until the clear button removes it.
 * mCurrentPage tracks the last page requested. mData is the same list instance the adapter
 * displays, so responses edit it in place and then call upData. Tapping a row opens
 * ApproveBusDetailActivity for that application.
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

public class ApproveBusDoneFragment extends BaseFragment {
    private List<BusApplyData> mData = new ArrayList<>();
    private RecyclerView mRecyclerView;
    private PullToRefreshLayout mPullToRefreshLayout;
    private ApproveBusDoneAdapter mAdapter;
    /**
     * Pages start at 1 and hold 20 items in normal loading.
     */
    private int mCurrentPage = 1;
    private EditText etBusSearch;
    private ImageView ivClearSerch;
    /**
     * Query parameters reused across every request. Each call overwrites the keys it sets, while
     * filter is added only by a search and removed only by the clear button.
     */
    private Map<String, String> searchParam = new HashMap<>();

    @Override
    protected int bindLayout() {
        return R.layout.fragment_approve_bus_done;
    }

    @Override
    protected void initView() {
        mRecyclerView = (RecyclerView) bindView(R.id.approve_bus_done_prv);
        mPullToRefreshLayout = (PullToRefreshLayout) bindView(R.id.approve_bus_done_ptrl);
        etBusSearch = (EditText) bindView(R.id.et_bus_search);
        ivClearSerch = (ImageView) bindView(R.id.iv_clear_serch);
    }

    @Override
    protected void initData() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // The adapter receives mData itself, so later edits to mData are what the list shows.
        mAdapter = new ApproveBusDoneAdapter(mData, mContext);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void setListeners() {
        mPullToRefreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // A refresh restarts at page 1 and replaces the list.
                mCurrentPage = 1;
                getApproveBusDoneData(true);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // The page number advances before the request. If the request reports failure, the
                // callback steps it back, for example from 4 to 3.
                mCurrentPage++;
                getApproveBusDoneData(false);
            }
        });
        mAdapter.setListener(new RecyclerItemListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(mContext, ApproveBusDetailActivity.class);
                // Passes the tapped application's id and task id, and sends menu as false to the
                // detail screen for this handled list.
                intent.putExtra("id", mData.get(position).getId());
                intent.putExtra("taskId", mData.get(position).getTaskId());
                intent.putExtra("menu", false);
                startActivity(intent);
            }

            @Override
            public void onItemLongClick(int position) {

            }
        });
        etBusSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action triggers a search. Other actions return false
                // so their default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    showOrHideWaitBar(true);
                    searchData();
                    return true;
                }
                return false;
            }
        });
        etBusSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(final CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(final CharSequence s, int start, int before, final int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon shows only while the trimmed text is non-empty, so whitespace
                // alone keeps it hidden.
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
                // Emptying the field also hides the clear icon through the text watcher. The
                // filter key is removed so that the reload from page 1 returns the unfiltered
                // list.
                etBusSearch.setText("");
                searchParam.remove("filter");
                mCurrentPage = 1;
                showOrHideWaitBar(true);
                getApproveBusDoneData(true);
            }
        });
    }

    @Override
    protected void autoRefresh() {
        mCurrentPage = 1;
        showOrHideWaitBar(true);
        getApproveBusDoneData(true);
    }

    //查询
    private void searchData() {
        searchParam.put("appId", DataBase.getLoginData().getAppId());
        searchParam.put("customerId", DataBase.getLoginData().getCustomerId());
        searchParam.put("status", "1");
        searchParam.put("pageNo", "1");
        // A search fetches all matches in one request by asking for page 1 with a page size of
        // 9999.
        searchParam.put("pageSize", "9999");
        searchParam.put("filter", etBusSearch.getText().toString().trim());
        HttpRequestUtil.getInstance(getActivity()).onHttpGet(Url.getUrl("/api/v1/oa/getOaBusApproveList"), searchParam, new HttpListener() {
            @Override
            public void onHttpCallBack(JSONObject jsonObject) {
                showOrHideWaitBar(false);
                AllBusApplyData allBusApplyData = new AllBusApplyData(jsonObject);
                // The result always replaces the list. The failure branch still redraws the now
                // empty list before showing the server message.
                mPullToRefreshLayout.refreshFinish(0);
                mData.clear();
                if (allBusApplyData.isSuccess()) {
                    mData.addAll(allBusApplyData.getDatas());
                    mAdapter.upData(mData);
                    // Rounds the item count up to whole 20-item pages so that load more continues
                    // from there. For example, 45 items give (45 + 19) / 20 = 3, so the next load
                    // more requests page 4; 0 items give 0.
                    mCurrentPage = (mData.size() + 19) / 20;
                } else {
                    mAdapter.upData(mData);
                    ToastUtil.showShort(allBusApplyData.getMsg());
                }
            }
        });
    }

    //获取申请数据
    private void getApproveBusDoneData(final boolean isRefresh) {
        searchParam.put("appId", DataBase.getLoginData().getAppId());
        searchParam.put("customerId", DataBase.getLoginData().getCustomerId());
        searchParam.put("status", "1");
        searchParam.put("pageNo", mCurrentPage + "");
        searchParam.put("pageSize", "20");
        HttpRequestUtil.getInstance(getActivity()).onHttpGet(Url.getUrl("/api/v1/oa/getOaBusApproveList"), searchParam, new HttpListener() {
            @Override
            public void onHttpCallBack(JSONObject jsonObject) {
                showOrHideWaitBar(false);
                AllBusApplyData allBusApplyData = new AllBusApplyData(jsonObject);
                // Only a refresh clears the old rows, while a load more appends. Each mode ends
                // its own indicator on the pull layout.
                if (isRefresh) {
                    mPullToRefreshLayout.refreshFinish(0);
                    mData.clear();
                } else {
                    mPullToRefreshLayout.loadMoreFinish(0);
                }
                if (allBusApplyData.isSuccess()) {
                    mData.addAll(allBusApplyData.getDatas());
                    mAdapter.upData(mData);
                } else {
                    // On failure, a load more undoes its page increment so the same page is
                    // requested again next time. A refresh keeps page 1.
                    if (!isRefresh) {
                        mCurrentPage--;
                    }
                    mAdapter.upData(mData);
                    ToastUtil.showShort(allBusApplyData.getMsg());
                }
            }
        });
    }
}
