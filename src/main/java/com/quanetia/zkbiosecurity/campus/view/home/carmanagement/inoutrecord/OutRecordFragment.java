/*
 * Loads the logged-in customer's vehicle exit records from the park API into an OutRecordAdapter,
 * with pull-to-refresh and load-more paging. Every request goes through getOutRecord, which writes
 * customerId and the current page into searchParam and posts it. Its callback either replaces the
 * list (refresh) or appends to it (load more). mData is the same list object the adapter holds, so
 * clearing or appending here changes what the adapter shows once upData runs.
 */
package com.quanetia.zkbiosecurity.campus.view.home.carmanagement.inoutrecord;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanetia.zkbiosecurity.campus.R;
import com.quanetia.zkbiosecurity.campus.base.BaseFragment;
import com.quanetia.zkbiosecurity.campus.constant.DataBase;
import com.quanetia.zkbiosecurity.campus.http.HttpRequestUtil;
import com.quanetia.zkbiosecurity.campus.http.Url;
import com.quanetia.zkbiosecurity.campus.listener.HttpListener;
import com.quanetia.zkbiosecurity.campus.listener.RecyclerItemListener;
import com.quanetia.zkbiosecurity.campus.model.AllInOutRecordData;
import com.quanetia.zkbiosecurity.campus.model.InOutRecordData;
import com.quanetia.zkbiosecurity.campus.util.ToastUtil;
import com.quanetia.zkbiosecurity.campus.widget.pulltorefresh.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class OutRecordFragment extends BaseFragment {
    private RecyclerView mOutRv;
    private PullToRefreshLayout mPullToRefreshLayout;

    private OutRecordAdapter mAdapter;
    private List<InOutRecordData> mData = new ArrayList<>();
    /**
     * Page number, counted from 1 and sent as pageNo. Refresh and search reset it to 1, and each
     * load-more raises it by one.
     */
    private int mCurrentPage = 1;

    @Override
    protected int bindLayout() {
        return R.layout.frgament_out_record;
    }

    @Override
    protected void initView() {
        mOutRv = (RecyclerView) bindView(R.id.out_record_prv);
        mPullToRefreshLayout = (PullToRefreshLayout) bindView(R.id.out_record_ptrl);
    }

    @Override
    protected void initData() {
        mOutRv.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new OutRecordAdapter(mData, mContext);
        mOutRv.setAdapter(mAdapter);

        // Created only here, so triggerRefresh and getOutRecord require initData to have run.
        // pageSize stays 50 for every later request.
        searchParam = new HashMap<>();
        searchParam.put("pageNo", "1");
        searchParam.put("pageSize", "50");

        // The wait bar covers only the first load and searches. Pull actions rely on the layout's
        // own indicators.
        showOrHideWaitBar(true);

        getOutRecord(true);
    }

    @Override
    protected void setListeners() {
        mAdapter.setListener(new RecyclerItemListener() {
            @Override
            public void onItemClick(int position) {

            }

            @Override
            public void onItemLongClick(int position) {

            }
        });

        mPullToRefreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                mCurrentPage = 1;
                getOutRecord(true);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // Raised before the request is sent. From page 1 this asks for pageNo 2, and a
                // failed reply steps it back to 1.
                mCurrentPage++;
                getOutRecord(false);
            }
        });
    }

    @Override
    protected void autoRefresh() {

    }

    /**
     * Request parameters kept across calls. Keys are only overwritten, never removed, so a
     * searched car number keeps filtering later pulls and page loads.
     */
    Map<String, String> searchParam;

    @Override
    public void triggerRefresh(Map<String, String> map) {
        // Merging keeps pageSize and the other earlier keys while replacing carNumber with the
        // latest search text.
        searchParam.putAll(map);
        mCurrentPage = 1;
        showOrHideWaitBar(true);
        getOutRecord(true);
    }

    private void getOutRecord(boolean isRefresh) {
        // customerId is read from the login data on every call, so each request uses the current
        // login.
        searchParam.put("customerId", DataBase.getLoginData().getCustomerId());
        searchParam.put("pageNo", "" + mCurrentPage);
        HttpRequestUtil.getInstance(getActivity()).onHttpPost(
                Url.getUrl("/api/v1/park/getCarRecordOutTransaction"),
                searchParam,
                new HttpListener() {
                    @Override
                    public void onHttpCallBack(JSONObject object) {
                        showOrHideWaitBar(false);
                        AllInOutRecordData allInOutRecordData = new AllInOutRecordData(object);

                        // Both pull indicators close before success is checked, so a failed
                        // request still stops the animation. A refresh clears the rows first,
                        // before the reply is checked.
                        if (isRefresh) {
                            mPullToRefreshLayout.refreshFinish(0);
                            mData.clear();
                        } else {
                            mPullToRefreshLayout.loadMoreFinish(0);
                        }

                        if (allInOutRecordData.isSuccess()) {
                            mData.addAll(allInOutRecordData.getDatas());
                            mAdapter.upData(mData);
                        } else {
                            // On a failed load-more the page steps back, so the next load-more
                            // asks for the same page again.
                            if (!isRefresh) {
                                mCurrentPage--;
                            }
                            // Redraws on every failure. A failed refresh shows the cleared, empty
                            // list, and a failed load-more shows the unchanged rows.
                            mAdapter.upData(mData);
                            ToastUtil.showShort(allInOutRecordData.getMsg());
                        }
                    }
                }
        );
    }
}
