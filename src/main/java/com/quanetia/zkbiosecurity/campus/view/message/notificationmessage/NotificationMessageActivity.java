/*
 * Shows a paged list of notification messages from the server, filtered by business code and
 * search text returned from the search screen. Loading, paging and searching follow the same
 * pattern as the reminder screen. getMessage stores its code and filter in mCode and mSearch, and
 * pull gestures and autoRefresh reuse them. Tapping a row opens a detail screen picked from the
 * item's business code, with the extras that screen reads. If the item's status is "0", the row is
 * also marked read through a separate POST.
 */
package com.quanetia.zkbiosecurity.campus.view.message.notificationmessage;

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
import com.quanetia.zkbiosecurity.campus.model.AllNotificationMessageData;
import com.quanetia.zkbiosecurity.campus.model.IsSuccessData;
import com.quanetia.zkbiosecurity.campus.model.NotificationMessageData;
import com.quanetia.zkbiosecurity.campus.util.StringUtils;
import com.quanetia.zkbiosecurity.campus.util.ToastUtil;
import com.quanetia.zkbiosecurity.campus.view.ComingSoonActivity;
import com.quanetia.zkbiosecurity.campus.view.home.myapply.absent.AbsentDoneActivity;
import com.quanetia.zkbiosecurity.campus.view.home.myapply.bus.BusDetailActivity;
import com.quanetia.zkbiosecurity.campus.view.home.myapply.meetingroomsheet.MeetingDetailActivity;
import com.quanetia.zkbiosecurity.campus.view.home.myapply.outgoing.OutgoingDealActivity;
import com.quanetia.zkbiosecurity.campus.view.home.myapply.overtime.OvertimeDoneActivity;
import com.quanetia.zkbiosecurity.campus.view.home.myapply.retroactivesheet.RetroactiveDetailActivity;
import com.quanetia.zkbiosecurity.campus.view.home.myapply.room.RoomDetailActivity;
import com.quanetia.zkbiosecurity.campus.view.home.myapprove.approvebusiness.ApproveBusinessDoneActivity;
import com.quanetia.zkbiosecurity.campus.view.message.MessageSearchActivity;
import com.quanetia.zkbiosecurity.campus.widget.TitleBar;
import com.quanetia.zkbiosecurity.campus.widget.pulltorefresh.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * @Package: com.quanetia.zkbiosecurity.campus.view.message.notificationmessage
 * @Description: 通知消息
 */
public class NotificationMessageActivity extends BaseActivity {

    private TitleBar mTitleBar;
    private EditText mSearchEt;
    private ImageView ivClearSerch;
    private RecyclerView mMessageRv;
    private PullToRefreshLayout mPullToRefreshLayout;

    /**
     * Free-text part of the last search result, sent back to the search screen as
     * MESSAGE_SEARCH_TITLE.
     */
    private String search;          //搜索框

    private NotificationMessageAdapter mAdapter;
    /**
     * This list instance is shared with the adapter, so clear and addAll here change the rows it
     * shows.
     */
    private List<NotificationMessageData> mMessageData = new ArrayList<>();

    /**
     * One-based page number sent as currentPage. It is raised before a load-more request and
     * lowered if that request fails.
     */
    private int mCurrentPage = 1;
    /**
     * Code and filter of the last request, reused by pull-down, pull-up and autoRefresh.
     */
    private String mCode = "";
    private String mSearch = "";

    @Override
    protected int bindLayout() {
        return R.layout.activity_notification_message;
    }

    @Override
    protected void initView() {
        mTitleBar = (TitleBar) bindView(R.id.notification_messages_tb);
        mSearchEt = (EditText) bindView(R.id.notification_messages_search_et);
        mMessageRv = (RecyclerView) bindView(R.id.notification_message_prv);
        mPullToRefreshLayout = (PullToRefreshLayout) bindView(R.id.notification_message_ptrl);
        ivClearSerch = (ImageView) bindView(R.id.iv_clear_serch);
    }

    @Override
    protected void initData() {
        mTitleBar.setMiddleTv(getString(R.string.notification_message));
        mTitleBar.setLeftIv(R.mipmap.ic_back);
        mMessageRv.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new NotificationMessageAdapter(mMessageData, mContext);
        mMessageRv.setAdapter(mAdapter);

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
                // This screen passes 2 as the message type to the search screen, where the
                // reminder screen passes 3.
                intent.putExtra("MESSAGE_TYPE", 2);
                if (!StringUtils.isEmpty(search)) {
                    intent.putExtra("MESSAGE_SEARCH_TITLE", search);
                }
                // The request code must match the check in onActivityResult.
                startActivityForResult(intent, 0xFF01);
            }
        });

        mAdapter.setListener(new RecyclerItemListener() {
            @Override
            public void onItemClick(int position) {
                NotificationMessageData data = mMessageData.get(position);
                String id = data.getId();
                String businessId = data.getBusinessId();
                String code = data.getBusinessCode();
                if (data != null) {
                    Intent intent;
                    // Leave, re-sign, overtime and outing screens receive businessId as taskId.
                    // Meeting room and dorm screens receive both the message id and businessId.
                    // Each of these also gets type "0".
                    if ("AttLeave".equals(code)) {  //请假
                        intent = new Intent(mContext, AbsentDoneActivity.class);
                        intent.putExtra("taskId", businessId);
                        intent.putExtra("type", "0");
                    } else if ("AttSign".equals(code)) {  //补签到
                        intent = new Intent(mContext, RetroactiveDetailActivity.class);
                        intent.putExtra("taskId", businessId);
                        intent.putExtra("type", "0");
                    } else if ("AttOvertime".equals(code)) {  //加班
                        intent = new Intent(mContext, OvertimeDoneActivity.class);
                        intent.putExtra("taskId", businessId);
                        intent.putExtra("type", "0");
                    } else if ("OaMeetingRoom".equals(code)) {  //会议室
                        intent = new Intent(mContext, MeetingDetailActivity.class);
                        intent.putExtra("id", id);
                        intent.putExtra("businessId", businessId);
                        intent.putExtra("type", "0");
                    } else if ("OaApplyCar".equals(code)) {  //车辆申请
                        intent = new Intent(mContext, BusDetailActivity.class);
                        // Both extras carry businessId for the vehicle screen.
                        intent.putExtra("id", businessId);
                        intent.putExtra("businessId", businessId);
                        intent.putExtra("type", "0");
                    } else if ("OaDorm".equals(code)) {  //宿舍
                        intent = new Intent(mContext, RoomDetailActivity.class);
                        intent.putExtra("id", id);
                        intent.putExtra("businessId", businessId);
                        intent.putExtra("type", "0");
                    } else if ("AttOut".equals(code)) {  //外出
                        intent = new Intent(mContext, OutgoingDealActivity.class);
                        intent.putExtra("taskId", businessId);
                        intent.putExtra("type", "0");
                    } else if ("AttTrip".equals(code)) {  //出差
                        // The business trip screen reads the key task_id and gets no type extra.
                        intent = new Intent(mContext, ApproveBusinessDoneActivity.class);
                        intent.putExtra("task_id", businessId);
                    } else {
                        // Any other code opens the placeholder screen.
                        intent = new Intent(mContext, ComingSoonActivity.class);
                    }
                    startActivity(intent);
                    // Only items with status "0" trigger the read request, after the detail screen
                    // has been started. The local item is not changed, so its status updates only
                    // on a later load.
                    if ("0".equals(data.getStatus())) {
                        setRead(id);
                    }
                }
            }

            @Override
            public void onItemLongClick(int position) {

            }
        });

        mPullToRefreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // Page is reset so the reload asks for page 1 with the stored code and filter.
                mCurrentPage = 1;
                getMessage(true, mCode, mSearch);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // The page is raised before the request; getMessage lowers it again if the request
                // fails.
                mCurrentPage++;
                getMessage(false, mCode, mSearch);
            }
        });
        ivClearSerch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empty arguments also clear mCode and mSearch, so later pulls load the unfiltered
                // list.
                search = "";
                mSearchEt.setText("");
                ivClearSerch.setVisibility(View.GONE);
                mCurrentPage = 1;
                getMessage(true, "", "");
            }
        });
    }

    /**
     * 自动刷新
     */
    @Override
    protected void autoRefresh() {
        // Reloads page 1 with the current code and filter.
        mCurrentPage = 1;
        showOrHideWaitBar(true);
        getMessage(true, mCode, mSearch);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            if (requestCode == 0xFF01) {
                // Box text joins category and search text with "、" when both are non-empty. For
                // example, "Leave" and "sick" give "Leave、sick". Otherwise the two are
                // concatenated.
                search = data.getStringExtra("MESSAGE_SEARCH");
                String code = data.getStringExtra("MESSAGE_CODE");
                String message = data.getStringExtra("MESSAGE");
                if (!StringUtils.isEmpty(search) && !StringUtils.isEmpty(message)) {
                    mSearchEt.setText(message + "、" + search);
                } else {
                    mSearchEt.setText(message + search);
                }
                // The clear icon is shown only while the box has text.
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
     * 获取通知消息
     *
     * @param isRefresh 是否刷新
     * @param code      类型
     * @param filter    搜索内容
     */
    private void getMessage(final boolean isRefresh, String code, String filter) {
        // Stored before the request so later pull gestures reuse this query.
        mCode = code;
        mSearch = filter;
        showOrHideWaitBar(true);
        Map<String, String> param = new HashMap<>();
        param.put("customerId", DataBase.getLoginData().getCustomerId());
        param.put("currentPage", "" + mCurrentPage);
        param.put("businessCodes", code);
        param.put("filter", filter);
        // Page size is fixed at 19, and the page number is read from mCurrentPage, so callers set
        // it first.
        param.put("pageSize", "19");
        HttpRequestUtil
                .getInstance(this)
                .onHttpGet(Url.getUrl("/api/v1/msg/getNotifyMsg"), param, new HttpListener() {
                    @Override
                    public void onHttpCallBack(JSONObject result) {
                        showOrHideWaitBar(false);
                        AllNotificationMessageData data = new AllNotificationMessageData(result);
                        // On refresh the list is cleared as soon as any response arrives, before
                        // success is checked. Unlike the reminder screen, a failed refresh
                        // therefore leaves the list empty.
                        if (isRefresh == true) {
                            mPullToRefreshLayout.refreshFinish(0);
                            mMessageData.clear();
                        } else {
                            mPullToRefreshLayout.loadMoreFinish(0);
                        }

                        // Items are appended only on success; on failure a toast is shown, the
                        // adapter is updated and a failed load-more page is stepped back.
                        if (data.isSuccess()) {
                            mMessageData.addAll(data.getDatas());
                            mAdapter.upData(mMessageData);
                        } else {
                            // A failed load-more steps the page back so the next pull-up retries
                            // it. For example, 2 is raised to 3, the request fails, and the page
                            // returns to 2.
                            if (!isRefresh) {
                                mCurrentPage--;
                            }
                            // Redraws even on failure so a list emptied by a failed refresh is
                            // shown empty.
                            mAdapter.upData(mMessageData);
                            ToastUtil.showShort(data.getMsg());
                        }
                    }
                });
    }

    /**
     * 通知消息已读
     *
     * @param id 消息id
     */
    private void setRead(String id) {
        Map<String, String> param = new HashMap<>();
        // The app id and message id are sent as form parameters to change the message status.
        param.put("appId", DataBase.getLoginData().getAppId());
        param.put("id", id);
        showOrHideWaitBar(true);
        HttpRequestUtil
                .getInstance(this)
                .onHttpPost(Url.getUrl("/api/v1/msg/changeMsgStatus"), param, new HttpListener() {
                    @Override
                    public void onHttpCallBack(JSONObject result) {
                        showOrHideWaitBar(false);
                        // The response is parsed, but nothing is read from it, so no result is
                        // shown to the user.
                        new IsSuccessData(result);
                    }
                });
    }
}
