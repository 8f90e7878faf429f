/*
 * Lets the user pick one or more access levels of the type given by the "access_type" extra ("acc"
 * or "ele") and save them. That type picks the title, the list URL, the search parameter key and
 * the moduleName sent on save. The list is paged and reloads from page 1 on every change to the
 * search text. Taps toggle the selection in the adapter. The title bar's right icon joins the
 * selected rows' names and ids into comma-separated strings and posts them. One second after the
 * save reply, the screen finishes. mVisitorData is shared with the adapter, and the selection is
 * stored as positions into it.
 */
package com.quanetia.zkbiosecurity.campus.view.home.systemsetting.visitoraccess;

import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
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
import com.quanetia.zkbiosecurity.campus.model.AllVisitorsAccessData;
import com.quanetia.zkbiosecurity.campus.model.IsSuccessData;
import com.quanetia.zkbiosecurity.campus.model.VisitorsAccessData;
import com.quanetia.zkbiosecurity.campus.util.StringUtils;
import com.quanetia.zkbiosecurity.campus.widget.AlertDialogView;
import com.quanetia.zkbiosecurity.campus.widget.TitleBar;
import com.quanetia.zkbiosecurity.campus.widget.pulltorefresh.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 添加进场权限
 */
public class AddEntranceAccessActivity extends BaseActivity {
    /**
     * Read in initData. Any value other than "acc" or "ele" makes getAccessUrl, getSearch and
     * getViewTitle return empty strings.
     */
    private String mAccessType;
    private TitleBar mTitleBar;
    private RecyclerView mEntranceRv;
    private AddEntranceAccessAdapter mAdapter;
    /**
     * This same instance is given to the adapter, so filling it here is what the adapter displays.
     */
    private List<VisitorsAccessData> mVisitorData = new ArrayList<>();
    private int mCurrentPage = 1;
    private PullToRefreshLayout mPullToRefreshLayout;
    private EditText mEtSearch;
    private ImageView mIvClearSerch;

    @Override
    protected int bindLayout() {
        return R.layout.activity_add_entrance_access;
    }

    @Override
    protected void initView() {
        mTitleBar = (TitleBar) bindView(R.id.add_entrance_access_tb);
        mEntranceRv = (RecyclerView) bindView(R.id.add_entrance_access_rv);
        mPullToRefreshLayout = (PullToRefreshLayout) bindView(R.id.add_entrance_access_ptrl);
        mEtSearch = (EditText) bindView(R.id.message_search_et);
        mIvClearSerch = (ImageView) bindView(R.id.iv_clear_serch);
    }

    @Override
    protected void initData() {
        // Must be read before getViewTitle on the next line, which depends on it.
        mAccessType = getIntent().getStringExtra("access_type");
        mTitleBar.setMiddleTv(getViewTitle());
        mTitleBar.setLeftIv(R.mipmap.ic_back);
        mTitleBar.setRightIv(R.mipmap.ic_sure_white);
        mEntranceRv.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new AddEntranceAccessAdapter(mVisitorData, mContext);
        mEntranceRv.setAdapter(mAdapter);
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
                // Selections are position strings in the order they were tapped. Each one is
                // parsed back into an index into mVisitorData. For example, with rows A, B, C and
                // the selection ["2","0"], sb becomes "C,A" and ids follows the same order. Only
                // the last entry has no trailing comma.
                List<String> data = mAdapter.getSelectList();
                StringBuffer sb = new StringBuffer();
                StringBuffer ids = new StringBuffer();
                Integer index;
                for (int i = 0; i < data.size(); i++) {
                    index = Integer.parseInt(data.get(i));
                    if (i == data.size() - 1) {
                        sb.append(mVisitorData.get(index).getName());
                        ids.append(mVisitorData.get(index).getId());
                    } else {
                        sb.append(String.format("%s,", mVisitorData.get(index).getName()));
                        ids.append(String.format("%s,", mVisitorData.get(index).getId()));
                    }
                }
                // Nothing is posted when no row is selected.
                if (data.size() > 0) {
                    saveVisLevel(sb.toString(), ids.toString());
                }
            }
        });

        mAdapter.setListener(new RecyclerItemListener() {
            @Override
            public void onItemClick(int position) {//勾选
                // A tap selects an unselected row and deselects a selected one.
                mAdapter.upSelectList(position);
            }

            @Override
            public void onItemLongClick(int position) {

            }
        });

        mPullToRefreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // Starting again from page 1 makes the reply replace the list.
                mCurrentPage = 1;
                getVisitorAccess(true);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // Moves to the next page before requesting it. A failed reply steps it back.
                mCurrentPage++;
                getVisitorAccess(false);
            }
        });
        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The clear icon is shown only while the trimmed text is non-empty.
                if (StringUtils.isEmpty(mEtSearch.getText().toString().trim())) {
                    mIvClearSerch.setVisibility(View.GONE);
                } else {
                    mIvClearSerch.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Every text change reloads from page 1 with the trimmed text. This includes the
                // setText("") done by the clear icon.
                mCurrentPage = 1;
                getVisitorAccess(true);
            }
        });
        mIvClearSerch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Emptying the field also fires the watcher's afterTextChanged.
                mEtSearch.setText("");
                mCurrentPage = 1;
                getVisitorAccess(true);
            }
        });
    }

    @Override
    protected void autoRefresh() {
        mCurrentPage = 1;
        // The wait bar shown here is hidden in the reply callback.
        showOrHideWaitBar(true);
        getVisitorAccess(true);
    }

    /**
     * 获取访客通行权限
     */
    private void getVisitorAccess(final boolean isRefresh) {
        // The search text goes under a key that depends on the type. For example, "acc" sends
        // accLeveName=<text> to the getVisAccLevelPager URL, with a page size of 19.
        Map<String, String> param = new HashMap<>();
        param.put("customerId", DataBase.getLoginData().getCustomerId());
        param.put("currentPage", String.valueOf(mCurrentPage));
        param.put("pageSize", "19");
        param.put(getSearch(), mEtSearch.getText().toString().trim());
        HttpRequestUtil.getInstance(this).onHttpGet(getAccessUrl(), param, new HttpListener() {
            @Override
            public void onHttpCallBack(JSONObject result) {
                // Hidden on every reply, whether it succeeded or failed.
                showOrHideWaitBar(false);
                AllVisitorsAccessData data = new AllVisitorsAccessData(result);
                // A refresh clears the old rows first. A load-more keeps them and appends.
                if (isRefresh) {
                    mPullToRefreshLayout.refreshFinish(0);
                    mVisitorData.clear();
                } else {
                    mPullToRefreshLayout.loadMoreFinish(0);
                }
                if (data.isSuccess()) {
                    mVisitorData.addAll(data.getDatas());
                    mAdapter.upData(mVisitorData);
                } else {
                    // On failure a refresh empties the list, load-more keeps the loaded rows and
                    // steps the page back, and the server message and code are shown.
                    if (isRefresh) {
                        mVisitorData.clear();
                    } else {
                        // For example, if loading page 3 fails, the counter goes back to 2, so the
                        // next load-more asks for page 3 again.
                        mCurrentPage--;
                    }
                    mAdapter.upData(mVisitorData);
                    AlertDialogView.getInstance().showTipDialog(mContext, data.getMsg(), data.getRet(), 0, 0);
                }
            }
        });
    }

    /*
     * 保存权限
     * */
    private void saveVisLevel(String nameStr, String idStr) {
        // Names and ids are comma-joined strings in the same order, so the nth name belongs to the
        // nth id.
        Map<String, String> map = new HashMap<>();
        map.put("customerId", DataBase.getLoginData().getCustomerId());
        map.put("levelNames", nameStr);
        map.put("levelIds", idStr);
        map.put("moduleName", mAccessType);
        HttpRequestUtil.getInstance(this).onHttpPost(Url.getUrl("/api/v1/vis/saveVisLevel"), map, new HttpListener() {
            @Override
            public void onHttpCallBack(JSONObject result) {
                // The server message and code are shown whether the save succeeded or not.
                showOrHideWaitBar(false);
                IsSuccessData successData = new IsSuccessData(result);
                AlertDialogView.getInstance().showTipDialog(mContext, successData.getMsg(), successData.getRet(), 0, 0);
                // A message delayed by 1000 ms calls finish, which leaves the tip dialog visible
                // for about a second before the screen closes.
                new Handler(new Handler.Callback() {
                    @Override
                    public boolean handleMessage(Message message) {
                        finish();
                        return false;
                    }
                }).sendEmptyMessageDelayed(0, 1000);
            }
        });
    }

    /**
     * Chooses the paging endpoint for the access type. Other types get an empty string.
     */
    private String getAccessUrl() {
        if ("acc".equals(mAccessType)) {
            return Url.getUrl("/api/v1/vis/getVisAccLevelPager");
        } else if ("ele".equals(mAccessType)) {
            return Url.getUrl("/api/v1/vis/getVisEleLevelPager");
        } else {
            return "";
        }
    }

    /**
     * Gives the name of the query parameter that carries the search text for the current access
     * type.
     */
    private String getSearch() {
        if ("acc".equals(mAccessType)) {
            return "accLeveName";
        } else if ("ele".equals(mAccessType)) {
            return "eleLeveName";
        } else {
            return "";
        }
    }

    /**
     * Gives the title text for the current access type, or an empty string for any other type.
     */
    private String getViewTitle() {
        if ("acc".equals(mAccessType)) {
            return getString(R.string.add_access);
        } else if ("ele".equals(mAccessType)) {
            return getString(R.string.add_elevator_access);
        } else {
            return "";
        }
    }
}
