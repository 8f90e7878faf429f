/*
 * Lets the user pick people to notify from a paged, searchable list of company users and returns
 * the picks. initData takes the existing selection from the "NOTIFIER_DATA" extra and loads page
 * 1. Each page comes from /api/v1/user/getUserPage, and a row is flagged isHave when its
 * customerId or pin is already selected. The adapter's add and delete callbacks change that flag
 * and the selection together, and the title bar's right button sends the selection back with
 * RESULT_OK. Search and pull-to-refresh reset mCurrentPage to 1 and replace the rows; load-more
 * advances it and appends.
 */
package com.quanetia.zkbiosecurity.campus.view.general;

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
import com.quanetia.zkbiosecurity.campus.listener.TitleBarListener;
import com.quanetia.zkbiosecurity.campus.model.AllPersonnelManagementData;
import com.quanetia.zkbiosecurity.campus.model.NotifierData;
import com.quanetia.zkbiosecurity.campus.model.PersonnelManagementData;
import com.quanetia.zkbiosecurity.campus.util.ToastUtil;
import com.quanetia.zkbiosecurity.campus.widget.TitleBar2;
import com.quanetia.zkbiosecurity.campus.widget.pulltorefresh.PullToRefreshLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * @Description: 通知人列表
 */
public class EmployeesListActivity extends BaseActivity {

    private static final String TAG = "EmployeesListActivity";
    private TitleBar2 mTitleBar;
    private EditText mSearchEt;//搜索框
    private RecyclerView mRecyclerView;//滑动部分
    private PullToRefreshLayout mPullToRefreshLayout;//刷新加载框
    private EmployeesListAdapter mAdapter;
    private int mCurrentPage = 1;//当前页码
    /**
     * Holds the current selection; initData replaces it with the list passed in under
     * "NOTIFIER_DATA", and the add and delete callbacks edit it in place.
     */
    private List<NotifierData> mNotifierData = new ArrayList<>();//已选通知人的列表
    /**
     * This same list object is handed to the adapter, so clear and addAll here change what the
     * adapter shows on its next redraw.
     */
    private List<PersonnelManagementData> mPersonnelData = new ArrayList<>();

    @Override
    protected int bindLayout() {
        return R.layout.activity_employees_list;
    }

    @Override
    protected void initView() {
        mTitleBar = (TitleBar2) bindView(R.id.employess_list_tb);
        mSearchEt = (EditText) bindView(R.id.inform_person_et);
        mRecyclerView = (RecyclerView) bindView(R.id.employees_list_prv);
        mPullToRefreshLayout = (PullToRefreshLayout) bindView(R.id.employees_list_ptrl);
    }

    @Override
    protected void initData() {
        mTitleBar.setMiddleTv(getString(R.string.known_person));
        // The list read here is the one that is edited and sent back as the result.
        mNotifierData = (List<NotifierData>) getIntent().getSerializableExtra("NOTIFIER_DATA");
        mAdapter = new EmployeesListAdapter(mContext);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setAdapter(mAdapter);
        showOrHideWaitBar(true);
        // The first load asks for page 1 with no filter and replaces the list.
        getInformPerson(true, "");
    }

    @Override
    protected void autoRefresh() {

    }

    @Override
    protected void setListeners() {
        //标题栏点击事件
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
                // Returns the edited selection under the same key it arrived with, so the caller
                // reads it back the way it sent it.
                Intent intent = new Intent();
                intent.putExtra("NOTIFIER_DATA", (Serializable) mNotifierData);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        //搜索
        mSearchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // IME_NULL covers the hardware enter key. The search runs on the soft-keyboard action
                // or on the key-down of the hardware key; returning false leaves default handling in place.
                if (actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
                        // The page resets to 1 so the results start over for the new filter
                        // instead of continuing an earlier page.
                        mCurrentPage = 1;
                        getInformPerson(true, mSearchEt.getText().toString().trim());
                    }
                }
                return false;
            }
        });
        //adapter点击事件
        mAdapter.setItemClickListener(new EmployeesListAdapter.EmployeesListListener() {
            @Override
            public void onAddClick(int position) {
                // The flag flips first so the row redraws with a delete button; a NotifierData
                // copied from the row then joins the selection that the right title-bar button
                // returns.
                mPersonnelData.get(position).setHave(true);
                mAdapter.updateData(mPersonnelData);
                NotifierData notifierData = new NotifierData();
                notifierData.setAvatarUrl(mPersonnelData.get(position).getAvatarUrl());
                notifierData.setCustomerId(mPersonnelData.get(position).getCustomerId());
                notifierData.setName(mPersonnelData.get(position).getName());
                notifierData.setPin(mPersonnelData.get(position).getPin());
                mNotifierData.add(notifierData);
            }

            @Override
            public void onDeleteClick(int position) {
                // Removes only the first selection entry with the same customerId; the matching in
                // getInformPerson also accepts a pin match, which this loop does not check.
                mPersonnelData.get(position).setHave(false);
                mAdapter.updateData(mPersonnelData);
                for (int i = 0; i < mNotifierData.size(); i++) {
                    if (mNotifierData.get(i).getCustomerId().equals(mPersonnelData.get(position).getCustomerId())) {
                        mNotifierData.remove(i);
                        break;
                    }
                }
            }
        });
        mPullToRefreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // Pull-to-refresh reloads page 1 with the trimmed search text, as load-more below
                // does.
                mCurrentPage = 1;
                getInformPerson(true, mSearchEt.getText().toString().trim());
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // The page advances before the request; if the request fails, getInformPerson
                // steps it back so the next load-more asks for the same page again.
                mCurrentPage++;
                getInformPerson(false, !"".equals(mSearchEt.getText().toString().trim()) ? mSearchEt.getText().toString().trim() : "");
            }
        });
    }

    /**
     * 人员列表
     */
    private void getInformPerson(final boolean isRefresh, String text) {
        // The wait bar is shown for each request and hidden at the start of the callback.
        showOrHideWaitBar(true);
        Map<String, String> paraMap = new HashMap<>();
        paraMap.put("filter", text);
        paraMap.put("deptId", "");
        paraMap.put("page", "" + mCurrentPage);
        // The page size is sent as the string "19", and mCurrentPage picks which page is returned.
        paraMap.put("pageSize", "19");
        paraMap.put("companyId", DataBase.getLoginData().getCompanyId());
        paraMap.put("appId", DataBase.getLoginData().getAppId());
        HttpRequestUtil.getInstance(this).onHttpPost(Url.getUrl("/api/v1/user/getUserPage"),
                paraMap,
                new HttpListener() {
                    @Override
                    public void onHttpCallBack(JSONObject jsonObject) {
                        showOrHideWaitBar(false);
                        AllPersonnelManagementData allPersonnelData = new AllPersonnelManagementData(jsonObject);
                        // On refresh the rows are cleared before success is checked, so a failed
                        // refresh leaves the list empty; load-more keeps the earlier rows and
                        // appends to them.
                        if (isRefresh) {
                            mPullToRefreshLayout.refreshFinish(0);
                            mPersonnelData.clear();
                        } else {
                            mPullToRefreshLayout.loadMoreFinish(0);
                        }
                        if (allPersonnelData.isSuccess()) {
                            mPersonnelData.addAll(allPersonnelData.getDatas());
                            // Every row, including rows from earlier pages, is checked again. The
                            // inner loop stops at the first selected person with the same
                            // customerId or pin and sets isHave true, and each non-matching entry
                            // before it sets false. For example, with selection [A, B] and a row
                            // matching B, A sets false, then B sets true and the loop stops. With
                            // an empty selection the inner loop never runs, and isHave keeps
                            // whatever the parsed data gave it.
                            for (int i = 0; i < mPersonnelData.size(); i++) {
                                for (int j = 0; j < mNotifierData.size(); j++) {
                                    if (mPersonnelData.get(i).getCustomerId().equals(mNotifierData.get(j).getCustomerId())
                                            || mPersonnelData.get(i).getPin().equals(mNotifierData.get(j).getPin())) {
                                        mPersonnelData.get(i).setHave(true);
                                        break;
                                    } else {
                                        mPersonnelData.get(i).setHave(false);
                                    }
                                }
                            }
                            mAdapter.updateData(mPersonnelData);
                        } else {
                            // A failed refresh redraws the now-empty list; a failed load-more
                            // undoes the page increment instead.
                            if (isRefresh) {
                                mAdapter.updateData(mPersonnelData);
                            } else {
                                mCurrentPage--;
                            }
                            ToastUtil.showShort(allPersonnelData.getMsg());
                        }
                    }
                });
    }
}
