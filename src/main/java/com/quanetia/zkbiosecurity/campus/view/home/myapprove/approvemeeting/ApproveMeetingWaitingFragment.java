/*
 * Shows meetings awaiting the logged-in user's approval, paged from the getMeetingApproverList
 * endpoint, and opens a detail screen with the row's id and taskId when a row is tapped. Pull-down
 * refresh, autoRefresh and the clear button reload page 1; pulling up requests the next 19-row
 * page and appends it. A keyboard search fetches up to 9999 matching rows in one request and sets
 * mCurrentPage so later paging continues after them. Both request paths write into the shared
 * searchParam map, so a search filter stays in effect for refreshes and paging until the clear
 * button removes it.
 */
package com.quanetia.zkbiosecurity.campus.view.home.myapprove.approvemeeting;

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
import com.quanetia.zkbiosecurity.campus.model.AllApproveMeetingroomData;
import com.quanetia.zkbiosecurity.campus.model.ApproveMeetingListData;
import com.quanetia.zkbiosecurity.campus.util.StringUtils;
import com.quanetia.zkbiosecurity.campus.util.ToastUtil;
import com.quanetia.zkbiosecurity.campus.widget.pulltorefresh.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * @describe: 会议申请待审批
 */

public class ApproveMeetingWaitingFragment extends BaseFragment {
    private RecyclerView mRecyclerView;
    private PullToRefreshLayout mPullToRefreshLayout;
    /**
     * Single list shared with the adapter; callbacks clear or append to it in place and then pass
     * the same list back to upData.
     */
    private List<ApproveMeetingListData> mData = new ArrayList<>();
    private ApproveMeetingWaitingAdapter mAdapter;
    /**
     * One-based page number sent as pageNo; raised before a load-more request and lowered again if
     * that request fails.
     */
    private int mCurrentPage = 1;
    private EditText etMeetingSearch;
    private ImageView ivClearSerch;
    /**
     * Query parameters reused by every request; each call overwrites its keys, while filter
     * persists between calls until removed.
     */
    private Map<String, String> searchParam = new HashMap<>();

    @Override
    protected int bindLayout() {
        return R.layout.fragment_approve_meeting_waiting;
    }

    @Override
    protected void initView() {
        mRecyclerView = bindView(R.id.approve_meeting_waiting_prv);
        mPullToRefreshLayout = bindView(R.id.approve_meeting_waiting_ptrl);
        etMeetingSearch = bindView(R.id.et_meeting_search);
        ivClearSerch = bindView(R.id.iv_clear_serch);

    }

    @Override
    protected void initData() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new ApproveMeetingWaitingAdapter(mData, mContext);
        mRecyclerView.setAdapter(mAdapter);

    }

    @Override
    protected void setListeners() {
        mPullToRefreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // Reset before the request so pageNo goes out as 1 and the callback replaces the
                // list instead of appending.
                mCurrentPage = 1;
                getApproveMeetingWaitingData(true);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // Incremented first so the request asks for the following page; after page 2 has
                // loaded, this sends pageNo 3.
                mCurrentPage++;
                getApproveMeetingWaitingData(false);
            }
        });
        mAdapter.setListener(new RecyclerItemListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(mContext, ApproveMeetingWaitingActivity.class);
                // The position comes from the adapter's latest bind, which indexes this same mData
                // list.
                intent.putExtra("id", mData.get(position).getId());
                intent.putExtra("taskId", mData.get(position).getTaskId());
                startActivity(intent);
            }

            @Override
            public void onItemLongClick(int position) {

            }
        });
        etMeetingSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action starts a query; returning true consumes it,
                // and other actions fall through to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    showOrHideWaitBar(true);
                    searchData();
                    return true;
                }
                return false;
            }
        });
        etMeetingSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon shows only for non-blank text, so typing just spaces keeps it
                // hidden.
                if (StringUtils.isEmpty(etMeetingSearch.getText().toString().trim())) {
                    ivClearSerch.setVisibility(View.GONE);
                } else {
                    ivClearSerch.setVisibility(View.VISIBLE);
                }
            }
        });
        ivClearSerch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text also triggers afterTextChanged, which hides the clear icon.
                etMeetingSearch.setText("");
                // Drop the previous search filter and reload from the first page
                searchParam.remove("filter");
                mCurrentPage = 1;
                showOrHideWaitBar(true);
                getApproveMeetingWaitingData(true);

            }
        });
    }

    @Override
    protected void autoRefresh() {
        // Same first-page reload as a pull-down refresh, but with the wait bar shown since no
        // gesture is in progress.
        mCurrentPage = 1;
        showOrHideWaitBar(true);
        getApproveMeetingWaitingData(true);

    }

    /**
     * isRefresh chooses whether the response replaces mData or is appended to it, and which finish
     * call ends the pull layout's animation.
     */
    private void getApproveMeetingWaitingData(final boolean isRefresh) {
        searchParam.put("appId", DataBase.getLoginData().getAppId());
        searchParam.put("approverPin", DataBase.getLoginData().getPersonPin());
        searchParam.put("state", "0");
        searchParam.put("pageNo", mCurrentPage + "");
        // Fixed page size; the page arithmetic in searchData assumes this same value of 19.
        searchParam.put("pageSize", "19");
        HttpRequestUtil.getInstance(getActivity()).onHttpGet(Url.getUrl("/api/v1/oa/getMeetingApproverList"), searchParam, new HttpListener() {
            @Override
            public void onHttpCallBack(JSONObject response) {
                showOrHideWaitBar(false);
                AllApproveMeetingroomData getData = new AllApproveMeetingroomData(response);
                if (isRefresh) {
                    mPullToRefreshLayout.refreshFinish(0);
                    // The list is emptied only once the response arrives, so old rows stay visible
                    // during loading; a failed refresh leaves the list empty.
                    mData.clear();
                } else {
                    mPullToRefreshLayout.loadMoreFinish(0);
                }
                if (getData.isSuccess()) {
                    mData.addAll(getData.getDatas());
                    mAdapter.upData(mData);
                } else {
                    if (!isRefresh) {
                        // A failed load-more undoes the increment so the next pull retries the
                        // same page; if page 3 fails, mCurrentPage returns to 2.
                        mCurrentPage--;
                    }
                    mAdapter.upData(mData);
                    ToastUtil.showShort(getData.getMsg());
                }
            }
        });

    }

    /**
     * Sends the trimmed filter text, possibly empty, with pageNo 1 and pageSize 9999 so matches
     * come back in one response, which always replaces the list.
     */
    private void searchData() {
        searchParam.put("appId", DataBase.getLoginData().getAppId());
        searchParam.put("approverPin", DataBase.getLoginData().getPersonPin());
        searchParam.put("state", "0");
        searchParam.put("pageNo", "1");
        searchParam.put("pageSize", "9999");
        searchParam.put("filter", etMeetingSearch.getText().toString().trim());
        HttpRequestUtil.getInstance(getActivity()).onHttpGet(Url.getUrl("/api/v1/oa/getMeetingApproverList"), searchParam, new HttpListener() {
            @Override
            public void onHttpCallBack(JSONObject response) {
                showOrHideWaitBar(false);
                AllApproveMeetingroomData getData = new AllApproveMeetingroomData(response);
                // Search results always replace the list, so the callback ends the layout's
                // refresh state as a refresh would.
                mPullToRefreshLayout.refreshFinish(0);
                mData.clear();
                if (getData.isSuccess()) {
                    mData.addAll(getData.getDatas());
                    // Continue paging after the rows already shown, at 19 items per page.
                    mCurrentPage = (mData.size() + 18) / 19;
                    mAdapter.upData(mData);
                } else {
                    // On failure the list stays empty, the server message is shown, and
                    // mCurrentPage keeps its earlier value.
                    mAdapter.upData(mData);
                    ToastUtil.showShort(getData.getMsg());
                }
            }
        });

    }


}
