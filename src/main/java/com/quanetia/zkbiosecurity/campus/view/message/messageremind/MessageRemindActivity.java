/*
 * Shows a paged list of reminder messages fetched from the server, filtered by a business code and
 * search text that a separate search screen returns. initData hands the shared mMessageData list
 * to the adapter and loads page 1. Pull-down reloads page 1, pull-up asks for the next page, and a
 * search result or the clear icon restarts from page 1. Every load goes through getMessage, which
 * stores its code and filter in mCode and mSearch so that later refreshes and load-mores repeat
 * the same query.
 */
package com.quanetia.zkbiosecurity.campus.view.message.messageremind;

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
import com.quanetia.zkbiosecurity.campus.model.AllRemindMessageData;
import com.quanetia.zkbiosecurity.campus.model.RemindMessageData;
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

/**
 * @Package: com.quanetia.zkbiosecurity.campus.view.message.messageremind
 * @Description: 消息提醒
 */
public class MessageRemindActivity extends BaseActivity {

    private TitleBar mTitleBar;
    private EditText mSearchEt;
    private ImageView ivClearSerch;
    private RecyclerView mMessageRemindRv;
    private PullToRefreshLayout mPullToRefreshLayout;

    /**
     * Free-text part of the last search result. It is sent back to the search screen as
     * MESSAGE_SEARCH_TITLE so the screen can show it again.
     */
    private String search;          //搜索框

    private MessageRemindAdapter mAdapter;
    /**
     * The adapter is built on this same list instance, so clear and addAll here change the rows it
     * shows.
     */
    private List<RemindMessageData> mMessageData = new ArrayList<>();

    /**
     * One-based page number sent as currentPage. It is raised before a load-more request and
     * lowered again if that request fails.
     */
    private int mCurrentPage = 1;
    /**
     * Code and filter of the last request. Pull-down and pull-up reuse them so paging stays within
     * the current search.
     */
    private String mCode = "";
    private String mSearch = "";

    @Override
    protected int bindLayout() {
        return R.layout.activity_message_remind;
    }

    @Override
    protected void initView() {
        mTitleBar = (TitleBar) bindView(R.id.message_remind_tb);
        mMessageRemindRv = (RecyclerView) bindView(R.id.message_remind_prv);
        mSearchEt = (EditText) bindView(R.id.message_remind_search_et);
        ivClearSerch = (ImageView) bindView(R.id.iv_clear_serch);
        mPullToRefreshLayout = (PullToRefreshLayout) bindView(R.id.message_remind_ptrl);
    }

    @Override
    protected void initData() {
        mTitleBar.setMiddleTv(getString(R.string.message_remind));
        mTitleBar.setLeftIv(R.mipmap.ic_back);
        mMessageRemindRv.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new MessageRemindAdapter(mMessageData, mContext);
        mMessageRemindRv.setAdapter(mAdapter);

        // First load with no business code and no filter.
        getMessage(true, "", "");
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

        mSearchEt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, MessageSearchActivity.class);
                // This screen passes 3 as the message type to the search screen, where the
                // notification screen passes 2.
                intent.putExtra("MESSAGE_TYPE", 3);
                if (!StringUtils.isEmpty(search)) {
                    intent.putExtra("MESSAGE_SEARCH_TITLE", search);
                }
                // The request code must match the check in onActivityResult, or the search result
                // is ignored.
                startActivityForResult(intent, 0xFF01);
            }
        });

        mPullToRefreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // Page is reset before the request so the reload starts at page 1.
                mCurrentPage = 1;
                getMessage(true, mCode, mSearch);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // The page is raised before the request; getMessage's failure branch lowers it
                // again.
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
                // Passing empty strings to getMessage also clears mCode and mSearch, so later pull
                // gestures load the unfiltered list.
                search = "";
                mSearchEt.setText("");
                ivClearSerch.setVisibility(View.GONE);
                mCurrentPage = 1;
                getMessage(true, "", "");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            if (requestCode == 0xFF01) {
                // The box shows the category text and the search text joined by "、" when both are
                // non-empty. For example, "Meeting" and "room" give "Meeting、room". Otherwise the
                // two are simply concatenated.
                search = data.getStringExtra("MESSAGE_SEARCH");
                String code = data.getStringExtra("MESSAGE_CODE");
                String message = data.getStringExtra("MESSAGE");
                if (!StringUtils.isEmpty(search) && !StringUtils.isEmpty(message)) {
                    mSearchEt.setText(message + "、" + search);
                } else {
                    mSearchEt.setText(message + search);
                }
                // The clear icon is visible only while the box shows some text.
                if (!StringUtils.isEmpty(mSearchEt.getText().toString())) {
                    ivClearSerch.setVisibility(View.VISIBLE);
                } else {
                    ivClearSerch.setVisibility(View.GONE);
                }
                mCurrentPage = 1;
                getMessage(true, code, search);
            }
        }

    }

    /**
     * 获取提醒消息
     *
     * @param code 类型
     */
    private void getMessage(final boolean isRefresh, String code, String filter) {
        // Stored before the request so later pull gestures reuse this query even if this call
        // fails.
        mCode = code;
        mSearch = filter;
        showOrHideWaitBar(true);
        Map<String, String> param = new HashMap<>();
        // The page size is fixed at 19 and the page number comes from mCurrentPage, so callers
        // must set the page before calling.
        param.put("customerId", DataBase.getLoginData().getCustomerId());
        param.put("currentPage", "" + mCurrentPage);
        param.put("businessCodes", code);
        param.put("filter", filter);
        param.put("pageSize", "19");
        HttpRequestUtil
                .getInstance(this)
                .onHttpGet(Url.getUrl("/api/v1/msg/getRemindMsg"), param, new HttpListener() {
                    @Override
                    public void onHttpCallBack(JSONObject result) {
                        showOrHideWaitBar(false);
                        AllRemindMessageData data = new AllRemindMessageData(result);

                        // Whichever indicator started this request is stopped before the success
                        // check, so it also stops on failure.
                        if (isRefresh == true) {
                            mPullToRefreshLayout.refreshFinish(0);
                        } else {
                            mPullToRefreshLayout.loadMoreFinish(0);
                        }

                        // Items are changed and upData runs only on success; otherwise the list
                        // is kept and the response message is shown as a toast.
                        if (data.isSuccess()) {
                            if (isRefresh == true) {
                                mMessageData.clear();
                            }
                            mMessageData.addAll(data.getDatas());
                            mAdapter.upData(mMessageData);
                        } else {
                            // A failed load-more steps the page back so the next pull-up retries
                            // it. For example, page 2 is raised to 3, the request fails, and the
                            // page returns to 2.
                            if (isRefresh == false) {
                                mCurrentPage--;
                            }
                            ToastUtil.showShort(data.getMsg());
                        }
                    }
                });
    }

    @Override
    protected void autoRefresh() {
    }

}
