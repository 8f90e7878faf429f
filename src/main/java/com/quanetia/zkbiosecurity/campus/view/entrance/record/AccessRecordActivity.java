/*
 * Full access record screen with paging. The first load runs with no door chosen, so an empty
 * doorId is sent. Pull-to-refresh resets mCurrentPage to 1 and replaces the list. Load-more raises
 * the page and appends, and rolls the page back if the request fails. Tapping the door row fetches
 * the doors into a wheel picker, and choosing one restarts paging from page 1 for that door.
 */
package com.quanetia.zkbiosecurity.campus.view.entrance.record;

import android.view.View;
import android.widget.LinearLayout;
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
import com.quanetia.zkbiosecurity.campus.model.AllDoorHistoryData;
import com.quanetia.zkbiosecurity.campus.model.DoorData;
import com.quanetia.zkbiosecurity.campus.model.DoorHistoryData;
import com.quanetia.zkbiosecurity.campus.util.ToastUtil;
import com.quanetia.zkbiosecurity.campus.widget.TitleBar;
import com.quanetia.zkbiosecurity.campus.widget.WheelViewPopupWindow;
import com.quanetia.zkbiosecurity.campus.widget.pulltorefresh.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class AccessRecordActivity extends BaseActivity {

    private TitleBar mTitleBar;
    private RecyclerView mRecyclerView;
    private TextView mEmptyTv;
    private AccessRecordAdapter mAdapter;
    private LinearLayout mChooseDoorLl;
    private TextView mDoorNameTv;
    private List<DoorData> mDoorList = new ArrayList<>();
    private List<DoorHistoryData> mHistoryData = new ArrayList<>();
    private PullToRefreshLayout mPullToRefreshLayout;
    /**
     * Stays "" until a door is picked, and is sent as the doorId even while empty.
     */
    private String mSelectDoorId = "";
    /**
     * One-based page number of the last or current request. It grows on load-more and returns to 1
     * on refresh or a door change.
     */
    private int mCurrentPage = 1;

    @Override
    protected void autoRefresh() {

    }

    @Override
    protected int bindLayout() {
        return R.layout.activity_access_record;
    }

    @Override
    protected void initView() {
        mTitleBar = bindView(R.id.access_record_tb);
        mRecyclerView = bindView(R.id.access_record_rv);
        mEmptyTv = bindView(R.id.empty_layout_tv);
        mChooseDoorLl = bindView(R.id.choose_door_ll);
        mDoorNameTv = bindView(R.id.access_record_name_tv);
        mPullToRefreshLayout = bindView(R.id.access_record_ptrl);
    }

    @Override
    protected void initData() {
        mTitleBar.setMiddleTv(getString(R.string.access_record));
        mTitleBar.setLeftIv(R.mipmap.ic_back);
        mAdapter = new AccessRecordAdapter(mHistoryData, mContext);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setAdapter(mAdapter);
        // true runs in replace mode: the list is cleared before page 1 is added.
        getDoorHistory(true);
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

        //刷新和加载更多
        mPullToRefreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // The page must be reset before the request, because getDoorHistory reads
                // mCurrentPage when it builds its parameters.
                mCurrentPage = 1;
                getDoorHistory(true);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // Example: with pages 1 and 2 loaded (up to 38 rows), load-more requests page 3.
                // Success appends up to 19 rows. Failure puts mCurrentPage back to 2, so the next
                // load-more asks for page 3 again.
                mCurrentPage++;
                getDoorHistory(false);
            }
        });

        mAdapter.setItemClickListener(new RecyclerItemListener() {
            @Override
            public void onItemClick(int position) {

            }

            @Override
            public void onItemLongClick(int position) {

            }
        });

        mChooseDoorLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getAllDoorList(v);
            }
        });
    }

    //获取所有门禁
    private void getAllDoorList(View v) {
        showOrHideWaitBar(true);
        Map<String, String> map = new HashMap<>();
        map.put("customerId", DataBase.getLoginData().getCustomerId());
        HttpRequestUtil.getInstance(this).onHttpGet(Url.getUrl("/api/v1/acc/getDoorsList"), map, new HttpListener() {
            @Override
            public void onHttpCallBack(JSONObject result) {
                showOrHideWaitBar(false);
                AllDoorData doorData = new AllDoorData(result);
                // Refills mDoorList in the same order as the names list, so a picker position maps
                // back to the right door.
                if (doorData.isSuccess()) {
                    mDoorList.clear();
                    mDoorList.addAll(doorData.getDatas());
                    List<String> list = new ArrayList<>();
                    for (int j = 0; j < mDoorList.size(); j++) {
                        list.add(mDoorList.get(j).getName());
                    }
                    if (list.size() > 0) {
                        showPopupWindowBottom(list);
                    } else {
                        ToastUtil.showShort(getString(R.string.door_undefind));
                    }
                } else {
                    // Every failure here shows the server's message, with no ret treated as
                    // silent.
                    ToastUtil.showShort(doorData.getMsg());
                }
            }
        });
    }

    //获取门禁记录
    private void getDoorHistory(final boolean freshFlag) {
        Map<String, String> map = new HashMap<>();
        map.put("doorId", mSelectDoorId);
        map.put("customerId", DataBase.getLoginData().getCustomerId());
        // The page number is sent as a string built from mCurrentPage.
        map.put("currentPage", mCurrentPage + "");
        map.put("pageSize", "19");
        HttpRequestUtil.getInstance(this).onHttpPost(Url.getUrl("/api/v1/acc/getPersonnelRecord"), map, new HttpListener() {
            @Override
            public void onHttpCallBack(JSONObject result) {
                showOrHideWaitBar(false);
                AllDoorHistoryData historyData = new AllDoorHistoryData(result);
                if (historyData.isSuccess()) {
                    // Refresh clears the old rows before adding the new page. Load-more keeps them
                    // and appends.
                    if (freshFlag) {
                        // The refresh or load-more indicator is stopped in both the success and
                        // failure branches, so the pull gesture never stays stuck.
                        mPullToRefreshLayout.refreshFinish(0);
                        mHistoryData.clear();
                    } else {
                        mPullToRefreshLayout.loadMoreFinish(0);
                    }
                    mHistoryData.addAll(historyData.getDatas());
                    mAdapter.updateData(mHistoryData);
                } else {
                    if (freshFlag) {
                        mPullToRefreshLayout.refreshFinish(0);
                    } else {
                        mPullToRefreshLayout.loadMoreFinish(0);
                        // Undoes the increment from onLoadMore, so a failed page is requested
                        // again next time instead of being skipped.
                        mCurrentPage--;
                    }
                    ToastUtil.showShort(historyData.getMsg());
                }
            }
        });
    }

    //显示popWindow
    public void showPopupWindowBottom(List<String> doorNames) {
        new WheelViewPopupWindow(this, getString(R.string.cancel), doorNames, new WheelViewPopupWindow.WheelViewPopupListener() {
            @Override
            public void onSureClick(String selectString, int position) {
                mDoorNameTv.setText(selectString);
                mSelectDoorId = mDoorList.get(position).getId();
                // Pages loaded for the previous door no longer apply, so paging restarts at 1 and
                // the list is replaced.
                mCurrentPage = 1;
                getDoorHistory(true);
            }

            @Override
            public void onCancelClick() {
            }
        });
    }
}
