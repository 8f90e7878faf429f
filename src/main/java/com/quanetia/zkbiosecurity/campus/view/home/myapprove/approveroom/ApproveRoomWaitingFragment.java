/*
 * Shows the room applications waiting for the current user's approval, loaded page by page from
 * the room approval endpoint into a pull-to-refresh list. Pull-down, the automatic refresh and the
 * clear icon all reset to page 1 and replace the list. Load-more appends the next page. The
 * keyboard search key fetches page 1 with the typed filter. All requests share one searchParam
 * map, so a filter, once set, stays in every later request until the clear icon removes it.
 * Tapping a row opens ApproveRoomDetailActivity with that row's id and taskId.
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

public class ApproveRoomWaitingFragment extends BaseFragment {

    private RecyclerView mRecyclerView;
    private ApproveRoomWaitingAdapter mAdapter;
    private PullToRefreshLayout mPullToRefreshLayout;
    /**
     * The same list object is handed to the adapter and indexed by the click listener, so it is
     * cleared and refilled in place rather than replaced.
     */
    private List<RoomApplyData> mData = new ArrayList<>();
    private EditText etRoomSearch;
    private ImageView ivClearSerch;

    //分页
    private int mCurrentPage = 1;

    /**
     * Reused across every request; each call overwrites the keys it sets, but "filter" is only
     * added by searchData and only removed by the clear icon.
     */
    private Map<String, String> searchParam = new HashMap<>();

    @Override
    protected int bindLayout() {
        return R.layout.fragment_approve_room_waiting;
    }

    @Override
    protected void initView() {
        mRecyclerView = bindView(R.id.approve_room_waiting_prv);
        mPullToRefreshLayout = bindView(R.id.approve_room_waiting_ptrl);
        etRoomSearch = bindView(R.id.et_room_search);
        ivClearSerch = bindView(R.id.iv_clear_serch);
    }

    @Override
    protected void initData() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // The adapter receives mData itself, so its positions match mData indexes for the item
        // click below.
        mAdapter = new ApproveRoomWaitingAdapter(mData, mContext);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void setListeners() {
        // Refresh resets the page to 1 and clears the list on reply; load-more advances the page
        // first and appends, undoing the advance if the request fails.
        mPullToRefreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                mCurrentPage = 1;
                getApproveRoomWaitingData(true);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                mCurrentPage += 1;
                getApproveRoomWaitingData(false);
            }
        });

        // mAdapter is created in initData, so this needs initData to have run before setListeners
        // or this call throws a NullPointerException.
        mAdapter.setListener(new RecyclerItemListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(mContext, ApproveRoomDetailActivity.class);
                // position is an index into mData, which is the list the adapter shows.
                intent.putExtra("id", mData.get(position).getId());
                intent.putExtra("taskId", mData.get(position).getTaskId());
                intent.putExtra("menu", true);

                startActivity(intent);
            }

            @Override
            public void onItemLongClick(int position) {

            }
        });
        //软键盘搜索按键监听
        etRoomSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is consumed; returning false for other actions
                // leaves them to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    showOrHideWaitBar(true);
                    searchData();
                    return true;
                }
                return false;
            }
        });
        //搜索框文字变化监听
        etRoomSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon shows only while the trimmed text is non-empty, so whitespace
                // alone counts as empty.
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
                // Setting the text to empty also fires afterTextChanged, which hides the clear
                // icon.
                etRoomSearch.setText("");
                mCurrentPage = 1;
                // Dropping the filter key here is what ends a search; plain refreshes keep
                // whatever filter is already in the map.
                searchParam.remove("filter");
                showOrHideWaitBar(true);
                getApproveRoomWaitingData(true);
            }
        });

    }

    @Override
    protected void autoRefresh() {
        // Starts from page 1 with the wait bar shown; the reply handler hides it.
        mCurrentPage = 1;
        showOrHideWaitBar(true);
        getApproveRoomWaitingData(true);
    }

    /**
     * Fetches the first page of matches for the trimmed search text, replacing the current list.
     */
    private void searchData() {
        // Fills the same keys as the paged request, plus the trimmed search text, and always asks
        // for page 1 of 20.
        searchParam.put("appId", DataBase.getLoginData().getAppId());
        searchParam.put("customerId", DataBase.getLoginData().getCustomerId());
        searchParam.put("applyStatus", "0");
        mCurrentPage = 1;
        searchParam.put("pageNo", "1");
        searchParam.put("pageSize", "20");
        // This filter stays in searchParam, so later pull-down and load-more requests return only
        // matching rows until the clear icon is tapped.
        searchParam.put("filter", etRoomSearch.getText().toString().trim());
        HttpRequestUtil.getInstance(getActivity()).onHttpGet(Url.getUrl("/api/v1/oa/getRoomApproval"), searchParam, new HttpListener() {
            @Override
            public void onHttpCallBack(JSONObject json) {
                showOrHideWaitBar(false);
                AllRoomApplyData data = new AllRoomApplyData(json);
                // A search always replaces the list. On failure the list is left empty and the
                // server message is shown.
                mPullToRefreshLayout.refreshFinish(0);
                mData.clear();

                if (data.isSuccess()) {
                    mData.addAll(data.getDatas());
                } else {
                    ToastUtil.showShort(data.getMsg());
                }
                mAdapter.upData(mData);
            }
        });
    }


    /**
     * 获取审批状态等待中的房间申请信息
     *
     * @param isRefresh 是否为刷新（否则为加载更多）
     */
    private void getApproveRoomWaitingData(boolean isRefresh) {
        searchParam.put("appId", DataBase.getLoginData().getAppId());
        searchParam.put("customerId", DataBase.getLoginData().getCustomerId());
        searchParam.put("applyStatus", "0");
        // Page number as a string, for example page 3 gives "3"; with 20 rows per page that covers
        // rows 41 to 60.
        searchParam.put("pageNo", mCurrentPage + "");
        searchParam.put("pageSize", "20");
        HttpRequestUtil.getInstance(getActivity()).onHttpGet(Url.getUrl("/api/v1/oa/getRoomApproval"), searchParam, new HttpListener() {
            @Override
            public void onHttpCallBack(JSONObject json) {
                showOrHideWaitBar(false);
                AllRoomApplyData data = new AllRoomApplyData(json);
                // isRefresh picks which spinner to stop and whether the old rows are dropped
                // before the new page is added.
                if (isRefresh) {
                    mPullToRefreshLayout.refreshFinish(0);
                    mData.clear();
                } else {
                    mPullToRefreshLayout.loadMoreFinish(0);
                }

                if (data.isSuccess()) {
                    mData.addAll(data.getDatas());
                } else {
                    ToastUtil.showShort(data.getMsg());
                    // A failed load-more rolls the page back, for example from 3 to 2, so the next
                    // load-more asks for page 3 again. A failed refresh leaves the list cleared.
                    if (!isRefresh) {
                        mCurrentPage -= 1;
                    }
                }
                // mData is the list the adapter already holds, so this mainly forces a redraw.
                mAdapter.upData(mData);
            }
        });
    }
}
