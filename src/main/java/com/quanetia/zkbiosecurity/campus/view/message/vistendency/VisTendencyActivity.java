/*
 * Shows a paged list of visitor-activity messages with a search filter and pull-to-refresh.
 * initData gives the adapter the shared mMessageData list and loads page one. Refresh, load-more,
 * a search result and the clear icon all lead into getMessage, after mCurrentPage has been set,
 * and getMessage records the filter in mSearch. Tapping a row posts a status change and, once that
 * request answers, opens VisTendencyDetailActivity with the row's business id. The search box does
 * not take typed input here: it opens MessageSearchActivity, whose chosen term comes back through
 * onActivityResult.
 */
package com.quanetia.zkbiosecurity.campus.view.message.vistendency;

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
import com.quanetia.zkbiosecurity.campus.model.AllVisTendencyMessageData;
import com.quanetia.zkbiosecurity.campus.model.IsSuccessData;
import com.quanetia.zkbiosecurity.campus.model.VisTendencyMessageData;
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
 * 访客动态 消息列表
 */
public class VisTendencyActivity extends BaseActivity {
    private TitleBar mTitleBar;
    private RecyclerView mMessageRv;
    private VisTendencyAdapter mAdapter;
    /**
     * The adapter holds this same list instance, so rows that getMessage adds to it are the rows
     * the adapter reads.
     */
    private List<VisTendencyMessageData> mMessageData = new ArrayList<>();
    private EditText mSearchEt;
    private ImageView ivClearSerch;
    /**
     * One-based page number sent as currentPage. It is reset to 1 before every full reload and
     * raised by one for each load-more.
     */
    private int mCurrentPage = 1;
    /**
     * Filter sent by the latest getMessage call. Pull-to-refresh, load-more and autoRefresh reuse
     * it, so paging keeps the current search.
     */
    private String mSearch = "";
    private PullToRefreshLayout mPullToRefreshLayout;
    /**
     * Last term returned by the search screen. It is passed back to that screen as the prefilled
     * title, and the clear icon empties it.
     */
    private String search;

    @Override
    protected int bindLayout() {
        return R.layout.activity_vistendency;
    }

    @Override
    protected void initView() {
        mTitleBar = (TitleBar) bindView(R.id.vistendency_tb);
        mMessageRv = (RecyclerView) bindView(R.id.vistendency_prv);
        mSearchEt = (EditText) bindView(R.id.vistendency_search_et);
        ivClearSerch = (ImageView) bindView(R.id.iv_clear_serch);
        mPullToRefreshLayout = (PullToRefreshLayout) bindView(R.id.vistendency_ptrl);
    }

    @Override
    protected void initData() {
        mTitleBar.setMiddleTv(getString(R.string.vistendency));
        mTitleBar.setLeftIv(R.mipmap.ic_back);

        mMessageRv.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new VisTendencyAdapter(mMessageData, mContext);
        mMessageRv.setAdapter(mAdapter);
        // The first load is page 1 with no filter.
        getMessage(true, "");
    }

    @Override
    protected void autoRefresh() {
        mCurrentPage = 1;
        showOrHideWaitBar(true);
        // Reloads from page 1 and keeps the filter stored in mSearch.
        getMessage(true, mSearch);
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
                // The fixed MESSAGE_TYPE extra is always sent. The current term is added only when
                // one is active.
                intent.putExtra("MESSAGE_TYPE", 4);
                if (!StringUtils.isEmpty(search)) {
                    intent.putExtra("MESSAGE_SEARCH_TITLE", search);
                }
                // onActivityResult checks this same request code to pick up the chosen term.
                startActivityForResult(intent, 65281);
            }
        });

        mAdapter.setListener(new RecyclerItemListener() {
            @Override
            public void onItemClick(int position) {
                // 调用更新已读方法
                showOrHideWaitBar(true);
                Map<String, String> map = new HashMap<>();
                map.put("appId", DataBase.getLoginData().getAppId());
                map.put("id", mMessageData.get(position).getId());
                // The detail screen opens only from this callback, so it appears after the status
                // request answers. Position is read again at that point, against the list as it is
                // then.
                HttpRequestUtil.getInstance(VisTendencyActivity.this).onHttpPost(Url.getUrl("/api/v1/msg/changeMsgStatus"), map, new HttpListener() {
                    @Override
                    public void onHttpCallBack(JSONObject data) {
                        showOrHideWaitBar(false);
                        startActivity(new Intent(mContext, VisTendencyDetailActivity.class).putExtra("BUSINESS_ID", mMessageData.get(position).getBusinessId()));
                    }
                });
                // Rows still in status "0" also get a separate setRead call, which posts to the
                // same endpoint again.
                if ("0".equals(mMessageData.get(position).getStatus())) {
                    setRead(mMessageData.get(position).getId());
                }
            }

            @Override
            public void onItemLongClick(int position) {

            }
        });

        mPullToRefreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // Pull-down restarts at page 1, and the callback replaces the whole list.
                mCurrentPage = 1;
                getMessage(true, mSearch);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // The page is advanced before the request is sent, and the callback appends that
                // page's rows.
                mCurrentPage++;
                getMessage(false, mSearch);
            }
        });

        ivClearSerch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears both the remembered term and the box, hides the icon, then reloads page 1
                // unfiltered.
                search = "";
                mSearchEt.setText("");
                ivClearSerch.setVisibility(View.GONE);
                mCurrentPage = 1;
                getMessage(true, "");
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 65281) {
            // A null term means the search screen returned none, so the list reloads unfiltered
            // and the clear icon hides. Otherwise the term is shown in the box and used as the
            // filter.
            search = data.getStringExtra("MESSAGE_SEARCH");
            mCurrentPage = 1;
            if (search == null) {
                getMessage(true, "");
                ivClearSerch.setVisibility(View.GONE);
            } else {
                mSearchEt.setText(search);
                ivClearSerch.setVisibility(View.VISIBLE);
                getMessage(true, search);
            }
        }
    }
    /**
     * Loads page mCurrentPage with the given filter, and isRefresh chooses between replacing and
     * appending. The parameter hides the search field, so this method reads only the argument.
     */
    private void getMessage(final boolean isRefresh, String search) {
        mSearch = search;
        showOrHideWaitBar(true);
        Map<String, String> map = new HashMap<>();
        map.put("customerId", DataBase.getLoginData().getCustomerId());
        map.put("currentPage", "" + mCurrentPage);
        map.put("businessCodes", "");
        map.put("filter", search);
        map.put("pageSize", "19");

        HttpRequestUtil.getInstance(VisTendencyActivity.this).onHttpGet(Url.getUrl("/api/v1/msg/getVisTendency"), map, new HttpListener() {
            @Override
            public void onHttpCallBack(JSONObject data) {
                showOrHideWaitBar(false);

                AllVisTendencyMessageData message = new AllVisTendencyMessageData(data);

                // Whatever the outcome, the pull layout is told that the refresh or load-more
                // finished so its indicator stops. A refresh clears the old rows before the result
                // is checked.
                if (isRefresh) {
                    mPullToRefreshLayout.refreshFinish(0);
                    mMessageData.clear();
                } else {
                    mPullToRefreshLayout.loadMoreFinish(0);
                }

                if (message.isSuccess()) {
                    // New rows are appended to the shared list, and upData is then called with
                    // that list so the adapter redraws every row.
                    mMessageData.addAll(message.getDatas());
                    mAdapter.upData(mMessageData);
                } else {
                    ToastUtil.showShort(message.getMsg());
                }
            }
        });
    }

    // 更新未读状态
    private void setRead(String id) {
        Map<String, String> map = new HashMap<>();
        map.put("appId", DataBase.getLoginData().getAppId());
        map.put("id", id);
        showOrHideWaitBar(true);
        HttpRequestUtil.getInstance(VisTendencyActivity.this).onHttpPost(Url.getUrl("/api/v1/msg/changeMsgStatus"), map, new HttpListener() {
            @Override
            public void onHttpCallBack(JSONObject data) {
                showOrHideWaitBar(false);
                new IsSuccessData(data);
            }
        });
    }
}
