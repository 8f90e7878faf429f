/*
 * Builds the message-centre list from the login's menu codes and fills it with counts fetched from
 * the server. initData filters MENU_CODES against the stored menu list into mMenuCodes, so rows
 * follow MENU_CODES order with absent codes dropped, and setListeners maps a clicked row's code to
 * the screen it opens. getStatistic posts appId and customerId, passes a successful reply to the
 * adapter and forwards the to-do count to MainActivity's badge. It runs from autoRefresh and
 * whenever the tab is shown again. setListeners needs initData to have run first, since it uses
 * mAdapter.
 */
package com.quanetia.zkbiosecurity.campus.view.message;

import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanetia.zkbiosecurity.campus.R;
import com.quanetia.zkbiosecurity.campus.base.BaseFragment;
import com.quanetia.zkbiosecurity.campus.constant.DataBase;
import com.quanetia.zkbiosecurity.campus.http.HttpRequestUtil;
import com.quanetia.zkbiosecurity.campus.http.Url;
import com.quanetia.zkbiosecurity.campus.listener.HttpListener;
import com.quanetia.zkbiosecurity.campus.listener.RecyclerItemListener;
import com.quanetia.zkbiosecurity.campus.model.LoginData;
import com.quanetia.zkbiosecurity.campus.model.MessageStatisticData;
import com.quanetia.zkbiosecurity.campus.util.ToastUtil;
import com.quanetia.zkbiosecurity.campus.view.ComingSoonActivity;
import com.quanetia.zkbiosecurity.campus.view.MainActivity;
import com.quanetia.zkbiosecurity.campus.view.message.alarmremind.AlarmRemindActivity;
import com.quanetia.zkbiosecurity.campus.view.message.messageremind.MessageRemindActivity;
import com.quanetia.zkbiosecurity.campus.view.message.notificationmessage.NotificationMessageActivity;
import com.quanetia.zkbiosecurity.campus.view.message.todomessage.ToDoMessageActivity;
import com.quanetia.zkbiosecurity.campus.view.message.vistendency.VisTendencyActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 消息中心: one row per message category found in the login's menu codes, each with its unread
 * count, last content and date from statisticalMsgCount. Also keeps MainActivity's badge current.
 */
public class MessageFragment extends BaseFragment {
    /**
     * Row order. Only the codes present in the login's menu list are shown.
     */
    private static final String[] MENU_CODES = {
            LoginData.APP_MESSAGE_TODO_MSG,
            LoginData.APP_MESSAGE_NOTIFY_MSG,
            LoginData.APP_MESSAGE_VIS_TENDENCY,
            LoginData.APP_MESSAGE_WARN_MSG,
            LoginData.APP_MESSAGE_REMIND_MSG,
            LoginData.APP_MESSAGE_BULLETIN_BOARD,
            LoginData.APP_MESSAGE_SYSTEM_MSG};

    private RecyclerView mMessageRv;
    private MessageAdapter mAdapter;

    /**
     * Shared by reference with the adapter, so a click position indexes this list.
     */
    private List<String> mMenuCodes = new ArrayList<>();

    @Override
    protected int bindLayout() {
        return R.layout.fragment_message;
    }

    @Override
    protected void initView() {
        mMessageRv = bindView(R.id.message_rv);
    }

    @Override
    protected void initData() {
        // A null menu list leaves mMenuCodes empty, so the list shows no rows instead of failing.
        List<String> appMenus = DataBase.getLoginData().getAppMenus();
        // Example: menus holding only the warning and notification codes give mMenuCodes [NOTIFY,
        // WARN], so row 0 is notifications and row 1 alarms, whatever order the menu list had.
        for (String code : MENU_CODES) {
            if (appMenus != null && appMenus.contains(code)) {
                mMenuCodes.add(code);
            }
        }
        mMessageRv.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new MessageAdapter(mContext, mMenuCodes);
        mMessageRv.setAdapter(mAdapter);
    }

    @Override
    protected void setListeners() {
        mAdapter.setListener(new RecyclerItemListener() {
            @Override
            public void onItemClick(int position) {
                String code = mMenuCodes.get(position);
                Intent intent;
                // Codes are matched by equals, not by row position, so reordering MENU_CODES
                // changes the rows without changing which screen each one opens.
                if (LoginData.APP_MESSAGE_TODO_MSG.equals(code)) {
                    intent = new Intent(mContext, ToDoMessageActivity.class);
                } else if (LoginData.APP_MESSAGE_NOTIFY_MSG.equals(code)) {
                    intent = new Intent(mContext, NotificationMessageActivity.class);
                } else if (LoginData.APP_MESSAGE_VIS_TENDENCY.equals(code)) {
                    intent = new Intent(mContext, VisTendencyActivity.class);
                } else if (LoginData.APP_MESSAGE_WARN_MSG.equals(code)) {
                    intent = new Intent(mContext, AlarmRemindActivity.class);
                } else if (LoginData.APP_MESSAGE_REMIND_MSG.equals(code)) {
                    intent = new Intent(mContext, MessageRemindActivity.class);
                } else {
                    // Bulletin board and system messages have no screen.
                    intent = new Intent(mContext, ComingSoonActivity.class);
                }
                startActivity(intent);
            }

            @Override
            public void onItemLongClick(int position) {

            }
        });
    }

    @Override
    protected void autoRefresh() {
        // A refresh only re-requests the counts; the set of rows fixed in initData stays as it is.
        getStatistic();
    }

    /**
     * MainActivity switches tabs by hide/show, which does not resume the fragment.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // mAdapter is null until initData has run, and the reply handler writes to it, so no
        // request is made before then.
        if (!hidden && mAdapter != null) {
            getStatistic();
        }
    }

    //获取各类消息数目
    private void getStatistic() {
        // Both ids come from the stored login; the reply arrives in the callback below, not as a
        // return value.
        Map<String, String> params = new HashMap<>();
        params.put("appId", DataBase.getLoginData().getAppId());
        params.put("customerId", DataBase.getLoginData().getCustomerId());
        HttpRequestUtil.getInstance(getActivity()).onHttpPost(Url.getUrl("/api/v1/msg/statisticalMsgCount"), params, new HttpListener() {
            @Override
            public void onHttpCallBack(JSONObject json) {
                // The reply can arrive after the fragment has been detached; without this check
                // getActivity() could be null and the adapter would be updated for a screen no
                // longer shown.
                if (!isAdded()) {
                    return;
                }
                MessageStatisticData data = new MessageStatisticData(json);
                if (data.isSuccess()) {
                    // The adapter gets the whole reply object; only the to-do count is also
                    // forwarded to the badge.
                    mAdapter.upData(data);
                    // upDateCount parses the count, so only a decimal count is passed on.
                    if (data.getTodoMsg() != null && data.getTodoMsg().getCount().matches("-?\\d+")
                            && getActivity() instanceof MainActivity) {
                        ((MainActivity) getActivity()).upDateCount(data.getTodoMsg().getCount());
                    }
                } else {
                    // A failed reply shows the server's message and leaves the rows and the badge
                    // unchanged.
                    ToastUtil.showShort(data.getMsg());
                }
            }
        });
    }
}
