/*
 * Shows a paged, searchable list of the user's visitor invitations and lets each one be cancelled
 * or sent again. The rows come from the invite-record endpoint and are drawn by InvitedLogAdapter,
 * which holds the same mData list instance. The first load, keyboard search, pull-to-refresh and
 * load-more all go through getInvitedLog, which uses the shared mCurrentPage and searchParam. A
 * refresh resets to page 1 and replaces the rows, while load-more appends them. Tapping an item's
 * operation button either confirms and cancels the invitation or checks permission before
 * re-inviting, depending on the record's status.
 */
package com.quanetia.zkbiosecurity.campus.view.home.visitorsinvited.invitedlog;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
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
import com.quanetia.zkbiosecurity.campus.model.AllInvitedLogData;
import com.quanetia.zkbiosecurity.campus.model.InvitedLogData;
import com.quanetia.zkbiosecurity.campus.model.IsSuccessData;
import com.quanetia.zkbiosecurity.campus.util.PageUtils;
import com.quanetia.zkbiosecurity.campus.util.ToastUtil;
import com.quanetia.zkbiosecurity.campus.widget.AlertDialogView;
import com.quanetia.zkbiosecurity.campus.widget.TitleBar;
import com.quanetia.zkbiosecurity.campus.widget.pulltorefresh.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述：邀约记录
 */

public class InvitedLogActivity extends BaseActivity {

    private TitleBar mTitleBar;
    private RecyclerView mLogRv;
    private EditText mSearchEt;

    /**
     * This same list instance is handed to the adapter, so clearing or appending here changes what
     * the adapter shows once upData notifies it.
     */
    private List<InvitedLogData> mData = new ArrayList<>();
    private InvitedLogAdapter mAdapter;
    private PullToRefreshLayout mPullToRefreshLayout;
    //用于查找
    private Map<String, String> searchParam = new HashMap<>();
    //记录页数
    private int mCurrentPage = 1;

    @Override
    protected int bindLayout() {
        return R.layout.activity_invited_log;
    }

    @Override
    protected void initView() {
        mTitleBar = (TitleBar) bindView(R.id.invited_log_tb);
        mLogRv = (RecyclerView) bindView(R.id.invited_log_prv);
        mSearchEt = (EditText) bindView(R.id.invited_log_search_et);
        mPullToRefreshLayout = (PullToRefreshLayout) bindView(R.id.invited_log_ptrl);
    }

    @Override
    protected void initData() {
        mTitleBar.setMiddleTv(getString(R.string.invited_log));
        mTitleBar.setLeftIv(R.mipmap.ic_back);

        mLogRv.setLayoutManager(new LinearLayoutManager(mContext));
        // setListeners dereferences mAdapter, so it must not run before this line has created the
        // adapter.
        mAdapter = new InvitedLogAdapter(mData, mContext);
        mLogRv.setAdapter(mAdapter);

        // The wait bar shown here is hidden in getInvitedLog's callback. The first load counts as
        // a refresh of page 1.
        showOrHideWaitBar(true);
        getInvitedLog(true);
    }

    @Override
    protected void autoRefresh() {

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

        //再次邀约取消邀约
        mAdapter.setListener(new RecyclerItemListener() {
            @Override
            public void onItemClick(int position) {
                // The routing follows the adapter's button label. For example, isVisited 1 with
                // auditStatus 0 or 1, or isVisited 4 or 6, opens the cancel dialog. isVisited 1
                // with auditStatus 2, or 0, 2, 3, 5, 7 or 8, goes to the permission check and then
                // the re-invite.
                String isVisited = mData.get(position).getIsVisited();
                final String id = mData.get(position).getId();
                //取消邀约，状态1过期时(auditStatus 2)按钮为再次邀约
                if (("1".equals(isVisited) && !"2".equals(mData.get(position).getAuditStatus()))
                        || "6".equals(isVisited) || "4".equals(isVisited)) {
                    //添加弹窗
                    AlertDialogView.getInstance().showCancelInvitedDialog(mContext, new AlertDialogView.AlertCancelInvitedDialogListener() {
                        @Override
                        public void onClickOk() {
                            // id is final so that the dialog callback can use it after onItemClick
                            // returns. Confirming cancels the invitation, which then reloads page
                            // 1.
                            cancelInvitation(id);
                        }
                    });
                    //再次邀约
                } else {
                    // Re-inviting asks for permission first. againInvitation is reached only when
                    // the server answers ret "ok" and data true.
                    getInvitationPermission(id);
                }
            }

            @Override
            public void onItemLongClick(int position) {

            }
        });

        //键盘搜索监听
        mSearchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard search action is consumed. Returning false for other actions
                // leaves them to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    PageUtils.hideKeyboard(mSearchEt);
                    // The filter stays in searchParam for later refreshes and load-more pages
                    // until the next search overwrites it. An empty box sends an empty filter.
                    searchParam.put("filter", mSearchEt.getText().toString());
                    // Resetting to page 1 and refreshing makes the search results replace the list
                    // rather than append to it.
                    mCurrentPage = 1;
                    getInvitedLog(true);
                    return true;
                }
                return false;
            }
        });

        mPullToRefreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                mCurrentPage = 1;
                getInvitedLog(true);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // The page is advanced before the request. getInvitedLog rolls it back if the load
                // fails, so the next load-more asks for the same page again.
                mCurrentPage++;
                getInvitedLog(false);
            }
        });

    }



    /**
     * 是否有权限邀约
     */
    private void getInvitationPermission(final String id) {
        final Map<String, String> map = new HashMap<>();
        // The request identifies the user by the appId and personPin from the stored login data.
        map.put("appId", DataBase.getLoginData().getAppId());
        map.put("personPin", DataBase.getLoginData().getPersonPin());
        showOrHideWaitBar(true);
        HttpRequestUtil.getInstance(this).onHttpPost(Url.getUrl("/api/v1/vis/getInvitationPermission"), map, new HttpListener() {
            @Override
            public void onHttpCallBack(JSONObject object) {
                // The wait bar is hidden before parsing, so a JSONException, which is only
                // printed, does not leave it on screen.
                showOrHideWaitBar(false);
                try {
                    String ret = object.getString("ret");
                    String msg = object.getString("msg");

                    if (!ret.equals("ok")) {
                        ToastUtil.showShort(msg);
                    } else {
                        Boolean data = object.getBoolean("data");
                        if (data) {
                            againInvitation(id);
                        } else {
                            ToastUtil.showShort("您无邀约权限,请联系企业管理员");
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 邀约查询
     */
    private void getInvitedLog(final boolean isRefresh) {
        // customerId, page and pageSize are rewritten on every call, while any filter from a
        // search stays. Each request therefore reflects mCurrentPage at the moment of the call.
        searchParam.put("customerId", DataBase.getLoginData().getCustomerId());
        searchParam.put("page", mCurrentPage + "");
        searchParam.put("pageSize", "19");
        HttpRequestUtil.getInstance(this).onHttpGet(Url.getUrl("/api/v1/vis/getInviteRecord"), searchParam, new HttpListener() {
            @Override
            public void onHttpCallBack(JSONObject object) {
                // The wait bar is hidden on every response, including refreshes and load-more
                // calls that never showed it.
                showOrHideWaitBar(false);
                AllInvitedLogData data = new AllInvitedLogData(object);
                // Only a refresh clears the list, so a refresh that fails leaves the list empty,
                // while a failed load-more keeps the rows already shown.
                if (isRefresh) {
                    mPullToRefreshLayout.refreshFinish(0);
                    // 刷新动作清除旧数据
                    mData.clear();
                } else {
                    mPullToRefreshLayout.loadMoreFinish(0);
                }
                if (data.isSuccess()) {
                    mData.addAll(data.getDatas());
                } else {
                    // For example, from page 2, load-more sets page 3; if that load fails, this
                    // returns the page to 2.
                    if (!isRefresh) {
                        mCurrentPage--;
                    }
                    ToastUtil.showShort(data.getMsg());
                }
                // mData is already the adapter's list, so this call mainly triggers a full rebind.
                mAdapter.upData(mData);
            }
        });
    }

    /**
     * 取消邀约
     */
    private void cancelInvitation(String id) {
        showOrHideWaitBar(true);
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        HttpRequestUtil.getInstance(this).onHttpGet(Url.getUrl("/api/v1/vis/cancelInvitation"), map, new HttpListener() {
            @Override
            public void onHttpCallBack(JSONObject object) {
                showOrHideWaitBar(false);
                IsSuccessData data = new IsSuccessData(object);
                // The tip dialog shows the server's msg and ret whether or not the cancel worked,
                // and the list is then reloaded from page 1 either way.
                AlertDialogView.getInstance().showTipDialog(mContext, data.getMsg(), data.getRet(), 0, 0);
                mCurrentPage = 1;
                getInvitedLog(true);
            }
        });
    }

    /**
     * 再次邀约
     */

    private void againInvitation(String id) {
        showOrHideWaitBar(true);
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        map.put("formId", "");
        HttpRequestUtil.getInstance(this).onHttpGet(Url.getUrl("/api/v1/vis/againInvitation"), map, new HttpListener() {
            @Override
            public void onHttpCallBack(JSONObject object) {
                showOrHideWaitBar(false);
                IsSuccessData data = new IsSuccessData(object);
                // A successful re-invite shows a confirmation dialog but does not reload the list,
                // so row statuses stay as they were until the next refresh.
                if (data.isSuccess()) {
                    AlertDialogView.getInstance().showInvitedAginDialog(mContext);
                } else {
                    AlertDialogView.getInstance().showTipDialog(mContext, data.getMsg(), data.getRet(), 0, 0);
                }
            }
        });
    }
}
