/*
 * Shows the paged list of pending approval messages and opens the screen that handles a tapped
 * message's business type. getMessage requests one page from the to-do endpoint with the page
 * number, business codes and filter text, and stores that filter in mCode and mSearch. It then
 * replaces or extends mMessageData, which is the same list the adapter reads. Pull-to-refresh,
 * autoRefresh, the clear button and a result from the search screen all reset mCurrentPage to 1
 * before requesting; load-more increments it first. The search field does not take typed input but
 * opens MessageSearchActivity, whose result sets the new filter.
 */
package com.quanetia.zkbiosecurity.campus.view.message.todomessage;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.Nullable;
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
import com.quanetia.zkbiosecurity.campus.model.AllToDoMessageData;
import com.quanetia.zkbiosecurity.campus.model.ToDoMessageData;
import com.quanetia.zkbiosecurity.campus.util.StringUtils;
import com.quanetia.zkbiosecurity.campus.util.ToastUtil;
import com.quanetia.zkbiosecurity.campus.view.ComingSoonActivity;
import com.quanetia.zkbiosecurity.campus.view.home.myapprove.approveabsent.ApproveAbsentWaitingActivity;
import com.quanetia.zkbiosecurity.campus.view.home.myapprove.approvebus.ApproveBusDetailActivity;
import com.quanetia.zkbiosecurity.campus.view.home.myapprove.approvebusiness.ApproveBusinessWaitingActivity;
import com.quanetia.zkbiosecurity.campus.view.home.myapprove.approvemeeting.ApproveMeetingWaitingActivity;
import com.quanetia.zkbiosecurity.campus.view.home.myapprove.approveoutgoing.ApproveOutgoingWaitingActivity;
import com.quanetia.zkbiosecurity.campus.view.home.myapprove.approveovertime.ApproveOvertimeWaitingActivity;
import com.quanetia.zkbiosecurity.campus.view.home.myapprove.approveretroactive.ApproveRetroactiveDetailActivity;
import com.quanetia.zkbiosecurity.campus.view.home.myapprove.approveroom.ApproveRoomDetailActivity;
import com.quanetia.zkbiosecurity.campus.view.home.myapprove.approvevisitor.ApproveVisitorDetailActivity;
import com.quanetia.zkbiosecurity.campus.view.message.MessageSearchActivity;
import com.quanetia.zkbiosecurity.campus.widget.TitleBar;
import com.quanetia.zkbiosecurity.campus.widget.pulltorefresh.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ToDoMessageActivity extends BaseActivity {
    private TitleBar mTitleBar;
    private EditText mSearchEt;
    private RecyclerView mMessageRv;
    private PullToRefreshLayout mPullToRefreshLayout;
    private ToDoMessageAdapter mAdapter;

    /**
     * Shared with the adapter by reference: the activity clears and appends to it and the adapter
     * reads it, so a clicked position indexes this list directly.
     */
    private List<ToDoMessageData> mMessageData = new ArrayList<>();
    private  ImageView ivClearSerch;

    /**
     * One-based page number sent as currentPage with each request.
     */
    private int mCurrentPage = 1;

    /**
     * Filter currently in effect, stored by getMessage so that refresh, load-more and autoRefresh
     * repeat the same business codes and text.
     */
    private String mCode = "";
    private String mSearch = "";
    /**
     * Text last returned by the search screen and sent back to it as a prefill; the clear button
     * resets it to empty.
     */
    private String search = "";

    @Override
    protected int bindLayout() {
        return R.layout.activity_todo_messages;
    }

    @Override
    protected void initView() {
        mTitleBar = bindView(R.id.todo_messages_tb);
        mSearchEt = bindView(R.id.todo_message_search_et);
        mMessageRv = bindView(R.id.todo_messages_prv);
        ivClearSerch = bindView(R.id.iv_clear_serch);
        mPullToRefreshLayout = bindView(R.id.todo_messages_ptrl);
    }

    @Override
    protected void initData() {
        mTitleBar.setMiddleTv(getString(R.string.pending_messages));
        mTitleBar.setLeftIv(R.mipmap.ic_back);
        mMessageRv.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new ToDoMessageAdapter(mMessageData, mContext);
        mMessageRv.setAdapter(mAdapter);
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
            public void onClick(View v) {
                Intent intent = new Intent(mContext, MessageSearchActivity.class);
                // Passes message type 0 and, when a previous search exists, that text so the
                // search screen can start from it.
                intent.putExtra("MESSAGE_TYPE", 0);
                if (!StringUtils.isEmpty(search)) {
                    intent.putExtra("MESSAGE_SEARCH_TITLE", search);
                }
                // This request code must match the check in onActivityResult, or the search result
                // is ignored.
                startActivityForResult(intent, 65281);
            }
        });

        mPullToRefreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // Starts again from page 1 with the stored filter; the response replaces the list.
                mCurrentPage = 1;
                getMessage(true, mCode, mSearch);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // Incremented before the request. If the page fails, the callback in getMessage
                // decrements it again, so the next pull retries the same page. For example, a
                // failed request for page 3 leaves the counter at 2.
                mCurrentPage++;
                getMessage(false, mCode, mSearch);
            }
        });

        mAdapter.setListener(new RecyclerItemListener() {
            @Override
            public void onItemClick(int position) {
                // The position comes from the holder's last bind and indexes the shared list.
                ToDoMessageData data = mMessageData.get(position);
                if (data != null) {
                    data.getId();
                    String businessId = data.getBusinessId();
                    String businessCode = data.getBusinessCode();
                    Intent intent = null;
                    // Each business code opens its own detail screen, and the extra's key differs
                    // by screen (task_id, taskId or businessId), so a new code needs the key its
                    // target screen reads. For example, AttSign opens
                    // ApproveRetroactiveDetailActivity with taskId set to the business id and type
                    // "0". Any code not listed opens ComingSoonActivity with no extras.
                    if ("AttLeave".equals(businessCode)) {
                        intent = new Intent(mContext, ApproveAbsentWaitingActivity.class);
                        intent.putExtra("task_id", businessId);
                    } else if ("AttSign".equals(businessCode)) {
                        intent = new Intent(mContext, ApproveRetroactiveDetailActivity.class);
                        intent.putExtra("taskId", businessId);
                        intent.putExtra("type", "0");
                    } else if ("AttOvertime".equals(businessCode)) {
                        intent = new Intent(mContext, ApproveOvertimeWaitingActivity.class);
                        intent.putExtra("task_id", businessId);
                    } else if ("OaMeetingRoom".equals(businessCode)) {
                        intent = new Intent(mContext, ApproveMeetingWaitingActivity.class);
                        intent.putExtra("businessId", businessId);
                        intent.putExtra("isMessage", true);
                    } else if ("OaApplyCar".equals(businessCode)) {
                        intent = new Intent(mContext, ApproveBusDetailActivity.class);
                        intent.putExtra("businessId", businessId);
                        intent.putExtra("isMessage", true);
                        intent.putExtra("menu",true);
                    }else if ("VisReservation".equals(businessCode)) {
                        intent = new Intent(mContext, ApproveVisitorDetailActivity.class);
                        intent.putExtra("taskId", businessId);
                        intent.putExtra("type", "0");
                    }else if ("OaDorm".equals(businessCode)) {
                        intent = new Intent(mContext, ApproveRoomDetailActivity.class);
                        intent.putExtra("businessId", businessId);
                        intent.putExtra("isMessage", true);
                        intent.putExtra("menu",true);
                    }else if ("AttOut".equals(businessCode)) {
                        intent = new Intent(mContext, ApproveOutgoingWaitingActivity.class);
                        intent.putExtra("task_id", businessId);
                    }else if ("AttTrip".equals(businessCode)) {
                        intent = new Intent(mContext, ApproveBusinessWaitingActivity.class);
                        intent.putExtra("task_id", businessId);
                    } else {
                        intent = new Intent(mContext, ComingSoonActivity.class);
                    }

                    startActivity(intent);
                }
            }

            @Override
            public void onItemLongClick(int position) {

            }
        });

        ivClearSerch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the prefill text here, and the stored filter through getMessage with
                // empty arguments, then reloads page 1 unfiltered.
                search = "";
                mSearchEt.setText("");
                ivClearSerch.setVisibility(View.GONE);
                mCurrentPage = 1;
                getMessage(true, "", "");
            }
        });

    }

    @Override
    protected void autoRefresh() {
        // Reloads the first page with whatever filter is currently stored.
        mCurrentPage = 1;
        showOrHideWaitBar(true);
        getMessage(true, mCode, mSearch);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == 65281) {
            search = data.getStringExtra("MESSAGE_SEARCH");
            String code = data.getStringExtra("MESSAGE_CODE");
            String title = data.getStringExtra("MESSAGE");
            // Title and search text are joined with a separator only when both are present;
            // otherwise they are concatenated, so whichever one is set is shown alone.
            if (!StringUtils.isEmpty(search) && !StringUtils.isEmpty(title)) {
                mSearchEt.setText(title + "、" + search);
            } else {
                mSearchEt.setText(title + search);
            }
            // The clear button is visible only while the field shows text.
            if (!StringUtils.isEmpty(mSearchEt.getText().toString())) {
                ivClearSerch.setVisibility(View.VISIBLE);
            } else {
                ivClearSerch.setVisibility(View.GONE);
            }
            mCurrentPage = 1;
            // The returned code and search text become the new stored filter for later refreshes
            // and load-more requests.
            getMessage(true, code, search);
        }
    }

    /**
     * isRefresh decides whether the response replaces the list or is appended to it; the page sent
     * is whatever mCurrentPage holds when this is called.
     */
    private void getMessage(boolean isRefresh, String code, String search) {
        mCode = code;
        mSearch = search;
        showOrHideWaitBar(true);
        Map<String, String> params = new HashMap<>();
        params.put("customerId", DataBase.getLoginData().getCustomerId());
        params.put("currentPage", mCurrentPage + "");
        params.put("businessCodes", code);
        params.put("filter", search);
        // Each request asks for a fixed page of 19 rows.
        params.put("pageSize", 19 + "");
        HttpRequestUtil.getInstance(ToDoMessageActivity.this)
                .onHttpGet(Url.getUrl("/api/v1/msg/getTodoMsg"), params, new HttpListener() {
                    @Override
                    public void onHttpCallBack(JSONObject jsonObject) {
                        showOrHideWaitBar(false);

                        AllToDoMessageData allMassageData = new AllToDoMessageData(jsonObject);
                        // On refresh the list is cleared before success is checked, so a failed
                        // refresh redraws an empty list. A failed load-more keeps the rows already
                        // shown and only rolls the page counter back.
                        if (isRefresh) {
                            mPullToRefreshLayout.refreshFinish(0);
                            mMessageData.clear();
                        } else {
                            mPullToRefreshLayout.loadMoreFinish(0);
                        }
                        if (allMassageData.isSuccess()) {
                            mMessageData.addAll(allMassageData.getDatas());
                            // The same shared list is passed back, so upData mainly triggers the
                            // full redraw.
                            mAdapter.upData(mMessageData);
                        } else {
                            if (isRefresh) {
                                mAdapter.upData(mMessageData);
                            } else {
                                mCurrentPage--;
                            }
                            // Any failure shows the message carried in the response.
                            ToastUtil.showShort(allMassageData.getMsg());
                        }
                    }
                });
    }
}
