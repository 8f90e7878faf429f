/*
 * Lists the customer's doors page by page with a search filter, and lets the user open a door, pin
 * or unpin it, or view its access report. getAllDoorList is the single loader: search, pull to
 * refresh, autoRefresh and a successful pin or unpin reset to page 1 and replace the list, while
 * load more appends the next page. mDoorList is shared with Entrance2Adapter, so the positions the
 * adapter reports index straight into it. Open-door, pin and unpin send GET requests with the door
 * id and customer id and report the result by dialog or toast.
 */
package com.quanetia.zkbiosecurity.campus.view.entrance;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.quanetia.zkbiosecurity.campus.R;
import com.quanetia.zkbiosecurity.campus.base.BaseFragment;
import com.quanetia.zkbiosecurity.campus.constant.DataBase;
import com.quanetia.zkbiosecurity.campus.http.HttpRequestUtil;
import com.quanetia.zkbiosecurity.campus.http.Url;
import com.quanetia.zkbiosecurity.campus.listener.HttpListener;
import com.quanetia.zkbiosecurity.campus.model.AllDoorData;
import com.quanetia.zkbiosecurity.campus.model.DoorData;
import com.quanetia.zkbiosecurity.campus.model.IsSuccessData;
import com.quanetia.zkbiosecurity.campus.util.ToastUtil;
import com.quanetia.zkbiosecurity.campus.view.MainActivity;
import com.quanetia.zkbiosecurity.campus.widget.AlertDialogView;
import com.quanetia.zkbiosecurity.campus.widget.pulltorefresh.PullToRefreshLayout;
import com.quanetia.zkbiosecurity.campus.widget.slide.SlideRecyclerView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class Entrance2Fragment extends BaseFragment {

    private EditText mSearchEdt;
    private SlideRecyclerView mRecyclerView;
    private PullToRefreshLayout mPullToRefreshLayout;

    private Entrance2Adapter mAdapter;
    /**
     * One-based page index; it is raised before load more and lowered again if that page fails.
     */
    private int mCurrentPage = 1;
    /**
     * Passed to the adapter constructor and again through upData, then cleared and refilled in
     * place.
     */
    private List<DoorData> mDoorList = new ArrayList<>();

    @Override
    protected int bindLayout() {
        return R.layout.fragment_entrance2;
    }

    @Override
    protected void initView() {
        mSearchEdt = bindView(R.id.entrance_search_et);
        mRecyclerView = bindView(R.id.entrance_rv);
        mPullToRefreshLayout = bindView(R.id.prl_entrance_rv);
    }

    @Override
    protected void initData() {
        mAdapter = new Entrance2Adapter(mContext,mDoorList);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void setListeners() {
        mSearchEdt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard search action triggers a query, from the first page.
                if(actionId== EditorInfo.IME_ACTION_SEARCH){
                    mCurrentPage = 1;
                    getAllDoorList(mSearchEdt.getText().toString().trim(),true);
                    return true;
                }
                return false;
            }
        });
        mAdapter.setOnClickListener(new Entrance2Adapter.OnEntranceClickLister() {
            @Override
            public void onOpenDoorClick(int position) {
                // Only sends the open command; the list is not reloaded afterwards.
                openDoorLock(mDoorList.get(position).getId());//点击开门
            }

            @Override
            public void onTopClick(int position) {
                // A pinned door (top flag "1") is unpinned and any other is pinned; the same flag
                // sets the button label in the adapter.
                if("1".equals(mDoorList.get(position).getTopDoor())){
                    cancelTop(mDoorList.get(position).getId());
                }else{
                    placedTop(mDoorList.get(position).getId());
                }
            }

            @Override
            public void onCheckClick(int position) {
                Intent intent = new Intent(mContext,CheckReportActivity.class);
                // The whole door object is passed; CheckReportActivity reads it back under the
                // same key and sends its id in every report request.
                intent.putExtra("DOOR_DATA",(Serializable) mDoorList.get(position));
                startActivity(intent);
                // Closes any slid-open row menu before leaving.
                mRecyclerView.closeMenu();
            }
        });
        mPullToRefreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                mCurrentPage = 1;
                getAllDoorList(mSearchEdt.getText().toString().trim(),true);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                mCurrentPage++;
                getAllDoorList(mSearchEdt.getText().toString().trim(),false);
            }
        });
    }

    @Override
    protected void autoRefresh() {
        mCurrentPage = 1;
        // The search text is sent untrimmed here, while the search, refresh and load-more paths
        // trim it.
        getAllDoorList(String.valueOf(mSearchEdt.getText()),true);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    /**
     * 请求开门
     * @param doorId
     */
    private void openDoorLock(String doorId){
        showOrHideWaitBar(true);
        Map<String,String> map = new HashMap<>();
        map.put("doorId", doorId);
        map.put("customerId", DataBase.getLoginData().getCustomerId());
        // The tip dialog receives the server's message and its ret value; no list refresh follows.
        HttpRequestUtil.getInstance(getActivity()).onHttpGet(Url.getUrl("/api/v1/acc/openDoor"),map,new HttpListener(){
            @Override
            public void onHttpCallBack(JSONObject data) {
                showOrHideWaitBar(false);
                IsSuccessData result = new IsSuccessData(data);
                AlertDialogView.getInstance().showTipDialog(mContext,result.getMsg(),result.getRet(),0,0);
            }
        });
    }


    /**
     * 置顶
     * @param doorId
     */
    private void placedTop(String doorId) {
        showOrHideWaitBar(true);
        Map<String, String> map = new HashMap<>();
        map.put("doorId", doorId);
        map.put("customerId", DataBase.getLoginData().getCustomerId());
        HttpRequestUtil.getInstance(getActivity())
                .onHttpGet(Url.getUrl("/api/v1/acc/topDoor"), map, new HttpListener() {
                    @Override
                    public void onHttpCallBack(JSONObject data) {
                        showOrHideWaitBar(false);
                        IsSuccessData result = new IsSuccessData(data);
                        if (result.isSuccess()) {
                            ToastUtil.showShort(getString(R.string.operation_success));
                            // This reloads from the first page with the current search text. The
                            // pinned door's new order appears in the reloaded list.
                            mCurrentPage = 1;
                            getAllDoorList(mSearchEdt.getText().toString().trim(), true);//成功后刷新列表
                        } else if (((MainActivity) getActivity()).getNetStatus()) {
                            ToastUtil.showShort(result.getMsg());
                        }
                        // Redraws the rows at once with the current list; the reload started on
                        // success updates them again when its reply arrives.
                        mAdapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * 取消置顶
     *
     * @param doorId
     */
    private void cancelTop(String doorId) {
        showOrHideWaitBar(true);
        Map<String, String> map = new HashMap<>();
        map.put("doorId", doorId);
        map.put("customerId", DataBase.getLoginData().getCustomerId());
        HttpRequestUtil.getInstance(getActivity())
                .onHttpGet(Url.getUrl("/api/v1/acc/cancleTopDoor"), map, new HttpListener() {
                    @Override
                    public void onHttpCallBack(JSONObject data) {
                        showOrHideWaitBar(false);
                        IsSuccessData result = new IsSuccessData(data);
                        // Mirrors placedTop: success reloads from page 1 with the trimmed search
                        // text, and failure toasts only when getNetStatus is true.
                        if (result.isSuccess()) {
                            ToastUtil.showShort(getString(R.string.operation_success));
                            mCurrentPage = 1;
                            getAllDoorList(mSearchEdt.getText().toString().trim(), true);//成功后刷新列表
                        } else if (((MainActivity) getActivity()).getNetStatus()) {
                            ToastUtil.showShort(result.getMsg());
                        }
                    }
                });
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 网络发生改变实现的接口
     *
     * @param isConnected
     */
    public void setNetChange(boolean isConnected) {
    }

    /**
     * 获取门禁列表
     * @param isUpd
     */
    private void getAllDoorList(String filter, final boolean isUpd) {
        showOrHideWaitBar(true);
        Map<String, String> map = new HashMap<>();
        // The filter goes to the server as given; an empty search box sends an empty string.
        map.put("filter", filter);
        map.put("customerId", DataBase.getLoginData().getCustomerId());
        map.put("currentPage", mCurrentPage + "");
        map.put("pageSize", "19");
        HttpRequestUtil.getInstance(getActivity())
                .onHttpGet(Url.getUrl("/api/v1/acc/getDoors"), map, new HttpListener() {
                    @Override
                    public void onHttpCallBack(JSONObject data) {
                        showOrHideWaitBar(false);
                        AllDoorData doorData = new AllDoorData(data);
                        // isUpd true means a refresh from page 1, and false means load more.
                        if (isUpd) {
                            mPullToRefreshLayout.refreshFinish(0);
                        } else {
                            mPullToRefreshLayout.loadMoreFinish(0);
                        }
                        if (doorData.isSuccess()) {
                            // The list is cleared only on success, so a failed refresh keeps the
                            // doors already shown.
                            if (isUpd) {
                                mDoorList.clear();
                            }
                            mDoorList.addAll(doorData.getDatas());
                            mAdapter.upData(mDoorList);
                            // Closes any open slide menu, since rows may now hold different doors.
                            mRecyclerView.closeMenu();
                        } else {
                            if (!isUpd) {
                                // Example: a failed request for page 2 sets the counter back to 1,
                                // so the next load more asks for page 2 again.
                                mCurrentPage--;
                            }
                            // Same rule as the pin and unpin handlers: the message appears only
                            // when getNetStatus returns true.
                            if (((MainActivity) getActivity()).getNetStatus()) {
                                ToastUtil.showShort(doorData.getMsg());
                            }
                        }
                    }
                });
    }
}
