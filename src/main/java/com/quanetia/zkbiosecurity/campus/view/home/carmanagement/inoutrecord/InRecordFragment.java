/*
 * Loads the logged-in customer's vehicle entry records from the park API into an InRecordAdapter,
 * with pull-to-refresh and load-more paging. Every request goes through getInRecord, which writes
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

public class InRecordFragment extends BaseFragment {
    private RecyclerView mInRv;
    private PullToRefreshLayout mPullToRefreshLayout;

    private InRecordAdapter mAdapter;
    private List<InOutRecordData> mData = new ArrayList<>();
    /**
     * Page number, counted from 1 and sent as pageNo. Refresh and search reset it to 1, and each
     * load-more raises it by one.
     */
    private int mCurrentPage = 1;

    @Override
    protected int bindLayout() {
        return R.layout.fragment_in_record;
    }

    @Override
    protected void initView() {
        mInRv = (RecyclerView) bindView(R.id.in_record_prv);
        mPullToRefreshLayout = (PullToRefreshLayout) bindView(R.id.in_record_ptrl);
    }

    @Override
    protected void initData() {
        mInRv.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new InRecordAdapter(mData, mContext);
        mInRv.setAdapter(mAdapter);

        // Created only here, so triggerRefresh and getInRecord require initData to have run.
        // pageSize stays 50 for every later request.
        searchParam = new HashMap<>();
        searchParam.put("pageNo", "1");
        searchParam.put("pageSize", "50");

        // The wait bar covers only the first load and searches. Pull actions rely on the layout's
        // own indicators.
        showOrHideWaitBar(true);
        getInRecord(true);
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
                getInRecord(true);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // Raised before the request is sent. From page 2 this asks for pageNo 3, and a
                // failed reply steps it back to 2.
                mCurrentPage++;
                getInRecord(false);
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
        getInRecord(true);
    }

    private void getInRecord(boolean isRefresh) {
        // customerId is read from the login data on every call, so each request uses the current
        // login.
        searchParam.put("customerId", DataBase.getLoginData().getCustomerId());
        searchParam.put("pageNo", "" + mCurrentPage);
        HttpRequestUtil.getInstance(getActivity()).onHttpPost(
                Url.getUrl("/api/v1/park/getCarRecordInTransaction"),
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
                            // A failed refresh redraws the now-empty list. A failed load-more
                            // keeps the rows already shown and steps the page back, so the next
                            // load-more asks for the same page again.
                            if (isRefresh) {
                                mAdapter.upData(mData);
                            } else {
                                mCurrentPage--;
                            }
                            ToastUtil.showShort(allInOutRecordData.getMsg());
                        }
                    }
                }
        );
    }
}
