/*
 * The setup hooks depend on each other's order. initView binds the views that initData configures,
 * and initData creates the adapter that setListeners attaches to. Every load goes through
 * getPersonnelList. It posts the trimmed search text, the page number and the login's company and
 * app ids, then clears or extends mPersonnelData. PersonnelManagementAdapter holds that same list,
 * so row taps index it directly.
 */
package com.quanetia.zkbiosecurity.campus.view.home.systemsetting.personnelmanagement;

import android.content.Intent;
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
import com.quanetia.zkbiosecurity.campus.model.AllPersonnelManagementData;
import com.quanetia.zkbiosecurity.campus.model.PersonnelManagementData;
import com.quanetia.zkbiosecurity.campus.util.ToastUtil;
import com.quanetia.zkbiosecurity.campus.widget.TitleBar;
import com.quanetia.zkbiosecurity.campus.widget.pulltorefresh.PullToRefreshLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 人员管理: the company's persons page by page, filtered by the search box. The title's right
 * text adds a person, a tap opens that person for editing; the list reloads on every return.
 */
public class PersonnelManagementActivity extends BaseActivity {
    private TitleBar mTitleBar;
    private EditText mSearchEt;
    private RecyclerView mPersonnelRv;
    private PullToRefreshLayout mPullToRefreshLayout;
    private PersonnelManagementAdapter mAdapter;

    /**
     * Shared by reference with the adapter, so a click position indexes this list.
     */
    private List<PersonnelManagementData> mPersonnelData = new ArrayList<>();

    /**
     * 1-based page sent as "page". Refresh and search reset it, load-more raises it.
     */
    private int mCurrentPage = 1;

    @Override
    protected int bindLayout() {
        return R.layout.activity_personnel_management;
    }

    @Override
    protected void initView() {
        mTitleBar = bindView(R.id.personnel_management_tb);
        mSearchEt = bindView(R.id.personnel_management_search_et);
        mPersonnelRv = bindView(R.id.personnel_management_prv);
        mPullToRefreshLayout = bindView(R.id.personnel_management_ptrl);
    }

    @Override
    protected void initData() {
        mTitleBar.setMiddleTv(getString(R.string.personnel_management_title));
        mTitleBar.setLeftIv(R.mipmap.ic_back);
        mTitleBar.setRightTv(getString(R.string.add));
        mPersonnelRv.setLayoutManager(new LinearLayoutManager(mContext));
        // The adapter gets the same list object that getPersonnelList clears and fills. Rebinding
        // after a reply therefore shows the new rows.
        mAdapter = new PersonnelManagementAdapter(mPersonnelData, mContext);
        mPersonnelRv.setAdapter(mAdapter);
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
                // Opened without the "person_data" extra, unlike a row tap.
                startActivity(new Intent(mContext, AddPersonnelActivity.class));
            }
        });

        mSearchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // A new search starts at page 1 and replaces the rows. Returning true consumes
                    // the action; other actions return false so the default handling still runs.
                    mCurrentPage = 1;
                    showOrHideWaitBar(true);
                    getPersonnelList(true);
                    return true;
                }
                return false;
            }
        });

        mAdapter.setListener(new RecyclerItemListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(mContext, AddPersonnelActivity.class);
                // The position indexes mPersonnelData because the adapter shows this same list.
                // The cast requires the row object to be Serializable.
                intent.putExtra("person_data", (Serializable) mPersonnelData.get(position));
                startActivity(intent);
            }

            @Override
            public void onItemLongClick(int position) {

            }
        });

        mPullToRefreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // Pull-down reloads the first page with whatever filter text is currently in the
                // box.
                mCurrentPage = 1;
                getPersonnelList(true);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // The page is raised before the request. A failed reply lowers it again, so the
                // next load-more retries the same page.
                mCurrentPage++;
                getPersonnelList(false);
            }
        });
    }

    @Override
    protected void autoRefresh() {
        // Also the first load; AddPersonnelActivity only finishes after a save.
        mCurrentPage = 1;
        showOrHideWaitBar(true);
        getPersonnelList(true);
    }

    /**
     * 人员列表. With isRefresh the reply replaces the rows, otherwise it is appended.
     */
    private void getPersonnelList(final boolean isRefresh) {
        Map<String, String> params = new HashMap<>();
        // Read at request time, so refresh and load-more also apply the box's current text, even
        // if search was never pressed.
        params.put("filter", mSearchEt.getText().toString().trim());
        params.put("deptId", "");
        params.put("page", "" + mCurrentPage);
        // Sent as strings, because params is a String-to-String map.
        params.put("pageSize", "19");
        params.put("companyId", DataBase.getLoginData().getCompanyId());
        params.put("appId", DataBase.getLoginData().getAppId());
        HttpRequestUtil.getInstance(this).onHttpPost(Url.getUrl("/api/v1/user/getUserPage"), params, new HttpListener() {
            @Override
            public void onHttpCallBack(JSONObject jsonObject) {
                // Hidden on every reply, including pull and load-more replies, which never showed
                // the wait bar.
                showOrHideWaitBar(false);
                AllPersonnelManagementData data = new AllPersonnelManagementData(jsonObject);
                if (isRefresh) {
                    // The pull indicator is ended before the success check, so it stops on
                    // failures too.
                    mPullToRefreshLayout.refreshFinish(0);
                    // The rows are cleared before the success check. A failed refresh therefore
                    // leaves the list empty and shows only the toast.
                    mPersonnelData.clear();
                } else {
                    mPullToRefreshLayout.loadMoreFinish(0);
                }
                if (data.isSuccess()) {
                    if (data.getDatas() != null) {
                        mPersonnelData.addAll(data.getDatas());
                    }
                } else {
                    if (!isRefresh) {
                        // Example: load-more from page 2 sets page 3 before the request; a failure
                        // restores 2, so the next attempt asks for page 3 again.
                        mCurrentPage--;
                    }
                    ToastUtil.showShort(data.getMsg());
                }
                // The same list goes back to the adapter, so upData effectively just calls
                // notifyDataSetChanged.
                mAdapter.upData(mPersonnelData);
            }
        });
    }
}
