/*
 * Shows a paged list of alarm messages fetched from the getWarnMsg endpoint, with pull refresh,
 * load more and a filter chosen on a separate search screen. Every fetch goes through getMessage,
 * which stores the page, business codes and filter text in fields so that later refresh and
 * load-more gestures repeat the same query. The list in mMessageData is handed to
 * AlarmRemindAdapter at setup and again on each successful response, so activity and adapter share
 * one list that a refresh clears and every page appends to. The search field opens
 * MessageSearchActivity, and its result sets the filter and starts a fresh first-page load.
 */
package com.quanetia.zkbiosecurity.campus.view.message.alarmremind;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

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
import com.quanetia.zkbiosecurity.campus.model.AlarmMessageData;
import com.quanetia.zkbiosecurity.campus.model.AllAlarmMessageData;
import com.quanetia.zkbiosecurity.campus.util.StringUtils;
import com.quanetia.zkbiosecurity.campus.util.ToastUtil;
import com.quanetia.zkbiosecurity.campus.view.message.MessageSearchActivity;
import com.quanetia.zkbiosecurity.campus.widget.TitleBar;
import com.quanetia.zkbiosecurity.campus.widget.pulltorefresh.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class AlarmRemindActivity extends BaseActivity {

    private PullToRefreshLayout mPullToRefreshLayout;

    private RecyclerView mAlarmRemindRv;
    private AlarmRemindAdapter mAdapter;
    /**
     * Same instance the adapter reads, so clearing or appending here changes what the adapter will
     * draw on its next redraw.
     */
    private List<AlarmMessageData> mMessageData = new ArrayList<>();
    private TitleBar mTilteBar;
    private EditText mSearchEt;
    /**
     * One-based page number sent as currentPage; reset to 1 on refresh, raised before a load more
     * and lowered again if that load more fails.
     */
    private int mCurrentPage = 1;
    /**
     * Business codes and filter of the last query, reused by pull refresh and load more so paging
     * stays on the same filtered result.
     */
    private String mCode = "", mSearch = "";
    private ImageView ivClearSerch;
    /**
     * Raw search term from the last search-screen result, sent back to that screen so it can
     * prefill, and emptied by the clear icon.
     */
    private String search;

    @Override
    protected int bindLayout() {
        return R.layout.activity_alarm_remind;
    }

    @Override
    protected void initView() {
        mTilteBar = (TitleBar) bindView(R.id.alarm_remind_rb);
        mSearchEt = (EditText) bindView(R.id.alarm_remind_search_et);
        mAlarmRemindRv = (RecyclerView) bindView(R.id.alarm_remind_prv);
        mPullToRefreshLayout = (PullToRefreshLayout) bindView(R.id.alarm_remind_ptrl);
        ivClearSerch = (ImageView) bindView(R.id.iv_clear_serch);
    }

    @Override
    protected void initData() {
        mTilteBar.setMiddleTv(getString(R.string.alarm_remind));
        mTilteBar.setLeftIv(R.mipmap.ic_back);
        mAlarmRemindRv.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new AlarmRemindAdapter(mMessageData, mContext);
        mAlarmRemindRv.setAdapter(mAdapter);
        // First load asks for page 1 with no business codes and no filter.
        getMessage(true, "", "");
    }

    @Override
    protected void setListeners() {
        mTilteBar.setTitleBarListener(new TitleBarListener() {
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

        mSearchEt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The search screen gets type 1 and any prior term; its answer comes back in
                // onActivityResult under the same request code.
                Intent intent = new Intent(mContext, MessageSearchActivity.class);
                intent.putExtra("MESSAGE_TYPE",1);
                if (!StringUtils.isEmpty(search)){
                    intent.putExtra("MESSAGE_SEARCH_TITLE",search);
                }
                // request code of the message search screen
                startActivityForResult(intent, 65281);
            }
        });

        mPullToRefreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                mCurrentPage = 1;
                getMessage(true, mCode, mSearch);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // The page moves ahead before the request is sent; getMessage undoes this if the
                // server reports failure.
                mCurrentPage++;
                getMessage(false, mCode, mSearch);
            }
        });

        mAdapter.setListener(new RecyclerItemListener() {
            @Override
            public void onItemClick(int position) {

            }

            @Override
            public void onItemLongClick(int position) {

            }
        });

        ivClearSerch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Calling getMessage with empty values also resets mCode and mSearch, so later
                // refreshes and load mores stay unfiltered.
                search = "";
                mSearchEt.setText("");
                ivClearSerch.setVisibility(View.GONE);
                getMessage(true, "", "");
            }
        });
    }

    @Override
    protected void autoRefresh() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 65281) {
                search = data.getStringExtra("MESSAGE_SEARCH");
                String code = data.getStringExtra("MESSAGE_CODE");
                String message = data.getStringExtra("MESSAGE");
                // Message and term are joined with an ideographic comma only when both are
                // non-empty, e.g. "Door" and "gate" show as "Door、gate"; otherwise they are simply
                // concatenated, so an empty term leaves just the message.
                if (!StringUtils.isEmpty(search) && !StringUtils.isEmpty(message)){
                    mSearchEt.setText(message +  "\u3001" + search);
                }else {
                    mSearchEt.setText(message + search);
                }
                // The clear icon appears only when the field ended up holding text.
                if (!StringUtils.isEmpty(mSearchEt.getText().toString())) {
                    ivClearSerch.setVisibility(View.VISIBLE);
                } else {
                    ivClearSerch.setVisibility(View.GONE);
                }
                getMessage(true, code, search);
            }
        }
    }

    /**
     * 获取告警消息
     */
    private void getMessage(final boolean isRefresh, String code, String search) {
        // Refresh always restarts at page 1, while load more keeps the page its caller already
        // advanced.
        if (isRefresh) {
            mCurrentPage = 1;
        }
        // Stored so later gestures repeat this query without being given the filter again.
        mCode = code;
        mSearch = search;
        showOrHideWaitBar(true);
        Map<String, String> maps = new HashMap<>();
        maps.put("customerId", DataBase.getLoginData().getCustomerId());
        maps.put("currentPage", "" + mCurrentPage);
        maps.put("businessCodes", code);
        maps.put("filter", search);
        maps.put("pageSize", "19");
        HttpRequestUtil.getInstance(this).onHttpGet(Url.getUrl("/api/v1/msg/getWarnMsg"),maps,new HttpListener() {
            @Override
            public void onHttpCallBack(JSONObject result) {
                // The gesture that started the load, refresh or load more, is finished before the
                // result is checked, so the spinner stops on both success and failure.
                showOrHideWaitBar(false);
                AllAlarmMessageData mData = new AllAlarmMessageData(result);
                if (isRefresh){
                    mPullToRefreshLayout.refreshFinish(0);
                    // On refresh the old rows go before the new page is added, so the list then
                    // holds only page 1.
                    mMessageData.clear();
                }else {
                    mPullToRefreshLayout.loadMoreFinish(0);
                }
                if (mData.isSuccess()){
                    // Pages accumulate in order: after two load mores the list holds pages 1, 2
                    // and 3.
                    mMessageData.addAll(mData.getDatas());
                    mAdapter.upData(mMessageData);
                }else {
                    if (!isRefresh) {
                        // A failed load more undoes its increment, e.g. page 3 failing drops back
                        // to 2, so the next load more asks for page 3 again.
                        mCurrentPage--;
                    }
                    ToastUtil.showShort(mData.getMsg());
                }
            }
        });
    }
}
