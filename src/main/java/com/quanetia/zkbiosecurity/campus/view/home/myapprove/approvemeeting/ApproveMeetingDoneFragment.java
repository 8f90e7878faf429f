/*
 * Shows the logged-in approver's meeting-room approvals with state "1", fetched from the meeting
 * approver list endpoint into a RecyclerView whose adapter shares the mData list. Pull-to-refresh
 * and automatic refresh reload page 1, load-more asks for the next page of 19 rows, and a keyboard
 * search fetches up to 9999 matching rows in one request. All requests reuse the searchParam map,
 * so a search keyword stays in it and narrows later refreshes and load-mores until the clear icon
 * removes it. mCurrentPage links these paths: each reload resets it, load-more advances it, and
 * search recomputes it from the rows it got.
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

public class ApproveMeetingDoneFragment extends BaseFragment {

    private RecyclerView mRecyclerView;
    private ApproveMeetingDoneAdapter mAdapter;
    private PullToRefreshLayout mPullToRefreshLayout;
    /**
     * Backing list handed to the adapter at creation; refresh and search clear it and append to it
     * in place, and item clicks index into it, so its positions must match the rows on screen.
     */
    private List<ApproveMeetingListData> mData = new ArrayList<>();
    /**
     * One-based page number sent as pageNo; every full reload resets it to 1, and a search sets it
     * to the last page of 19 that its rows cover.
     */
    private int mCurrentPage = 1;
    private EditText etMeetingSearch;
    private ImageView ivClearSerch;
    /**
     * Query parameters kept across requests; each request overwrites its own keys, but "filter" is
     * only added by searchData and only removed by the clear icon.
     */
    private Map<String,String> searchParam = new HashMap<>();


    @Override
    protected int bindLayout() {
        return R.layout.fragment_approve_meeting_done;
    }

    @Override
    protected void initView() {
        mRecyclerView = bindView(R.id.approve_meeting_done_prv);
        mPullToRefreshLayout = bindView(R.id.approve_meeting_done_ptrl);
        etMeetingSearch = bindView(R.id.et_meeting_search);
        ivClearSerch = bindView(R.id.iv_clear_serch);
    }

    /**
     * The adapter is built over mData itself, so the callbacks change that list in place and then
     * hand it back through upData.
     */
    @Override
    protected void initData() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new ApproveMeetingDoneAdapter(mData, mContext);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void setListeners() {
        mPullToRefreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                mCurrentPage = 1;
                getApproveMeetingDoneData(true);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // Advanced before the request; a failed load-more steps it back so the next pull
                // asks for the same page again.
                mCurrentPage++;
                getApproveMeetingDoneData(false);
            }
        });
        mAdapter.setListener(new RecyclerItemListener() {
            @Override
            public void onItemClick(int i) {
                Intent intent=new Intent(mContext,ApproveMeetingDoneActivity.class);
                // The clicked position indexes mData directly, and only that row's id is passed to
                // the detail screen.
                intent.putExtra("id",mData.get(i).getId());
                startActivity(intent);
            }

            @Override
            public void onItemLongClick(int i) {

            }
        });

        etMeetingSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Only the keyboard search action is consumed; returning false for any other
                // action leaves it to the default handling.
                if(actionId == EditorInfo.IME_ACTION_SEARCH){
                    showOrHideWaitBar(true);
                    searchData();
                    return true;
                }
                return false;
            }
        });

        etMeetingSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The clear icon shows only while the trimmed text is non-empty, so spaces alone
                // keep it hidden; the setText("") in the clear handler also passes through here
                // and hides it.
                if(StringUtils.isEmpty(etMeetingSearch.getText().toString().trim())){
                    ivClearSerch.setVisibility(View.GONE);
                }
                else {
                    ivClearSerch.setVisibility(View.VISIBLE);
                }
            }
        });

        ivClearSerch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                etMeetingSearch.setText("");
                // drop the previous search keyword and start again from the first page
                searchParam.remove("filter");
                mCurrentPage = 1;
                showOrHideWaitBar(true);
                getApproveMeetingDoneData(true);
            }
        });
    }

    @Override
    protected void autoRefresh() {
        // Reloads from the first page with the wait bar shown; any search keyword still in
        // searchParam is sent along.
        mCurrentPage = 1;
        showOrHideWaitBar(true);
        getApproveMeetingDoneData(true);
    }

    /**
     * 获取会议室审批列表
     *
     * @param isRefresh 是否刷新
     */
    private void getApproveMeetingDoneData(final boolean isRefresh) {
        // Login values and paging are rewritten on every call, which also replaces the 9999 page
        // size a search left behind; a filter key from a search is left in place.
        searchParam.put("appId", DataBase.getLoginData().getAppId());
        searchParam.put("approverPin", DataBase.getLoginData().getPersonPin());
        searchParam.put("state", "1");
        searchParam.put("pageNo", ""+mCurrentPage);
        searchParam.put("pageSize", "19");

        HttpRequestUtil.getInstance(getActivity())
                .onHttpGet(Url.getUrl("/api/v1/oa/getMeetingApproverList"), searchParam, new HttpListener() {
                    @Override
                    public void onHttpCallBack(JSONObject respBody) {
                        showOrHideWaitBar(false);
                        AllApproveMeetingroomData data = new AllApproveMeetingroomData(respBody);
                        // A refresh replaces the list and closes the pull header, a load-more
                        // appends and closes the footer; either way the indicator is finished
                        // before the result is checked.
                        if (isRefresh) {
                            mPullToRefreshLayout.refreshFinish(0);
                            mData.clear();
                        } else {
                            mPullToRefreshLayout.loadMoreFinish(0);
                        }
                        if(data.isSuccess()) {
                            mData.addAll(data.getDatas());
                            mAdapter.upData(mData);
                        }
                        else {
                            // On failure a refresh leaves the list empty, since it was already
                            // cleared, while a load-more keeps the rows it had.
                            if (!isRefresh) {
                                mCurrentPage--;
                            }
                            mAdapter.upData(mData);
                            ToastUtil.showShort(data.getMsg());
                        }
                    }
                });
    }

    private void searchData() {
        searchParam.put("appId", DataBase.getLoginData().getAppId());
        searchParam.put("approverPin", DataBase.getLoginData().getPersonPin());
        searchParam.put("state", "1");
        searchParam.put("pageNo", ""+1);
        // Page 1 with a page size of 9999 fetches the matches in one request instead of pages of
        // 19.
        searchParam.put("pageSize", "9999");
        searchParam.put("filter", etMeetingSearch.getText().toString().trim());

        HttpRequestUtil.getInstance(getActivity())
                .onHttpGet(Url.getUrl("/api/v1/oa/getMeetingApproverList"), searchParam, new HttpListener() {
                    @Override
                    public void onHttpCallBack(JSONObject respBody) {
                        showOrHideWaitBar(false);
                        AllApproveMeetingroomData data = new AllApproveMeetingroomData(respBody);
                        // Results always replace the whole list, and refreshFinish is called even
                        // though the search came from the keyboard rather than a pull.
                        mPullToRefreshLayout.refreshFinish(0);
                        mData.clear();
                        if(data.isSuccess()) {
                            mData.addAll(data.getDatas());
                            mAdapter.upData(mData);
                        }
                        else {
                            mAdapter.upData(mData);
                            ToastUtil.showShort(data.getMsg());
                        }
                        // Load-more goes on after the pages of 19 that the shown rows already cover.
                        mCurrentPage = (mData.size() + 18) / 19;
                    }
                });
    }

}
