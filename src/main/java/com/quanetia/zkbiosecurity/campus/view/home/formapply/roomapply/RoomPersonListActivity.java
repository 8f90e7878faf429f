/*
 * Shows a paged, searchable list of people from the user-page endpoint and lets the user build a
 * selection that is handed back to the caller. The caller passes the current selection as the
 * PERSON_DATA extra, and initData then loads page 1. setListeners wires up refresh, load-more,
 * search and the per-row add/delete buttons. Each response goes into mPersonnelData, rows matching
 * a selected person are flagged, and updateCheckinAdpter sorts the list and redraws it. The right
 * title-bar button returns mSelectedData under the same extra with RESULT_OK.
 */
package com.quanetia.zkbiosecurity.campus.view.home.formapply.roomapply;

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
import com.quanetia.zkbiosecurity.campus.model.PersonnelManagementData;
import com.quanetia.zkbiosecurity.campus.util.ToastUtil;
import com.quanetia.zkbiosecurity.campus.widget.TitleBar2;
import com.quanetia.zkbiosecurity.campus.widget.pulltorefresh.PullToRefreshLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class RoomPersonListActivity extends BaseActivity{

    private static final String SEPARATOR = ",";

    private TitleBar2 mTitleBar;
    private RecyclerView mRecyclerView;
    private PullToRefreshLayout mPullToRefreshLayout;
    /**
     * Page number sent as "page", starting at 1. It is reset to 1 on refresh and on search, and
     * incremented on load-more.
     */
    private int mCurrentPage = 1;
    private RoomPersonListAdapter mAdapter;
    /**
     * Rows currently shown. The adapter receives this same list object, so the positions it
     * reports index straight into this list.
     */
    private List<PersonnelManagementData> mPersonnelData = new ArrayList<>();
    /**
     * People chosen so far. initData replaces this list with the caller's PERSON_DATA extra, and
     * the right title-bar click returns it. Its entries are separate copies, not the row objects.
     */
    private List<PersonnelManagementData> mSelectedData = new ArrayList<>();
    private EditText mSearchEt;

    @Override
    protected void initView() {
        mTitleBar = bindView(R.id.employess_list_tb);
        mSearchEt = bindView(R.id.inform_person_et);
        mRecyclerView = bindView(R.id.employees_list_prv);
        mPullToRefreshLayout = bindView(R.id.employees_list_ptrl);
    }

    @Override
    protected void initData() {
        mTitleBar.setMiddleTv(getString(R.string.room_persons));
        mAdapter = new RoomPersonListAdapter( mContext);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setAdapter(mAdapter);
        // Replacing the empty default with the caller's selection makes rows chosen earlier show
        // as selected after the first load.
        mSelectedData = (List<PersonnelManagementData>)getIntent().getSerializableExtra("PERSON_DATA");
        showOrHideWaitBar(true);
        getInformPerson(true,"");
    }

    @Override
    protected void setListeners() {
        mTitleBar.setTitleBarListener(new TitleBarListener() {
            @Override
            public void onLeftClickListener() {
                onBackPressed();
            }

            @Override
            public void onRightClickListener() {
                Intent mIntent1 = new Intent();
                // The cast holds because the list either came from getSerializableExtra or is the
                // ArrayList default.
                mIntent1.putExtra("PERSON_DATA", (Serializable) mSelectedData);
                setResult(RESULT_OK, mIntent1);
                finish();
            }

            @Override
            public void onMiddleClickListener() {

            }
        });
        mSearchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // A search runs on the search action, or on a null action that comes with a key
                // event. Returning false leaves the editor's default handling in place.
                if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                        (actionId == EditorInfo.IME_NULL && event != null)) {
                    mCurrentPage = 1;
                    getInformPerson(true,mSearchEt.getText().toString().trim());
                }
                return false;
            }
        });
        mAdapter.setItemClickListener(new RoomPersonListAdapter.RoomPersonListListener() {
            @Override
            public void onAddClick(int position) {
                // Flags the row, then adds a copy holding only name, pin, department and avatar
                // URL to the selection. The re-sort then moves the row up into the selected group
                // at the top.
                mPersonnelData.get(position).setHave(true);
                PersonnelManagementData dataBean = new PersonnelManagementData();
                dataBean.setName(mPersonnelData.get(position).getName());
                dataBean.setPin(mPersonnelData.get(position).getPin());
                dataBean.setDeptName(mPersonnelData.get(position).getDeptName());
                dataBean.setAvatarUrl(mPersonnelData.get(position).getAvatarUrl());
                mSelectedData.add(dataBean);
                updateCheckinAdpter();
            }

            @Override
            public void onDeleteClick(int position) {
                mPersonnelData.get(position).setHave(false);
                PersonnelManagementData dataBean = new PersonnelManagementData();
                dataBean.setName(mPersonnelData.get(position).getName());
                dataBean.setPin(mPersonnelData.get(position).getPin());
                dataBean.setDeptName(mPersonnelData.get(position).getDeptName());
                // Removes every selected entry with this pin. The i-- re-checks the index that the
                // next entry shifted into, so adjacent duplicates are all removed.
                for (int i = 0; i < mSelectedData.size(); i++) {
                    if (mSelectedData.get(i).getPin().equals(mPersonnelData.get(position).getPin())) {
                        mSelectedData.remove(i);
                        i--;
                    }
                }
                updateCheckinAdpter();
            }
        });

        mPullToRefreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // A pull-to-refresh reloads page 1 with an empty filter, whatever text is in the
                // search box.
                mCurrentPage = 1;
                getInformPerson(true,"");
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                mCurrentPage++;
                // Load-more passes the current search text as the filter, so later pages continue
                // the same search.
                getInformPerson(false,!"".equals(mSearchEt.getText().toString().trim()) ? mSearchEt.getText().toString().trim() : "");
            }
        });
    }

    @Override
    protected void autoRefresh() {

    }

    @Override
    protected int bindLayout() {
        return R.layout.activity_employees_list;
    }

    /**
     * Posts a request for one page and sends pin as the filter. isRefresh decides whether the
     * reply replaces mPersonnelData or is appended to it.
     */
    private void getInformPerson(final boolean isRefresh, String pin) {
        showOrHideWaitBar(true);
        Map<String,String> map = new HashMap<>();
        map.put("filter",pin);
        map.put("deptId","");
        map.put("page",mCurrentPage+"");
        map.put("pageSize","19");
        map.put("appId",DataBase.getLoginData().getAppId());
        HttpRequestUtil.getInstance(this).onHttpPost(Url.getUrl("/api/v1/user/getUserPage"), map, new HttpListener(){
            @Override
            public void onHttpCallBack(JSONObject data) {
                showOrHideWaitBar(false);
                AllPersonnelManagementData responseData = new AllPersonnelManagementData(data);
                // The matching indicator is ended and, on refresh, the old rows are dropped before
                // the success check. A failed refresh therefore leaves an empty list.
                if(isRefresh){
                    mPullToRefreshLayout.refreshFinish(0);
                    mPersonnelData.clear();
                }else{
                    mPullToRefreshLayout.loadMoreFinish(0);
                }
                if(responseData.isSuccess()){
                    mPersonnelData.addAll(responseData.getDatas());
                    // Re-flags every loaded row, not just the new page. A row counts as selected
                    // if its customerId or pin equals that of any selected entry. The inner loop
                    // writes false on each mismatch and breaks on the first match, so a row ends
                    // true only when some entry matches. With an empty selection the inner loop
                    // never runs, and each row keeps the flag it was parsed with.
                    for(int i =0;i<mPersonnelData.size();i++){
                        for(int j =0;j<mSelectedData.size();j++){
                            if(mPersonnelData.get(i).getCustomerId().equals(mSelectedData.get(j).getCustomerId()) || mPersonnelData.get(i).getPin().equals(mSelectedData.get(j).getPin())){
                                mPersonnelData.get(i).setHave(true);
                                break;
                            }else{
                                mPersonnelData.get(i).setHave(false);
                            }
                        }
                    }
                    updateCheckinAdpter();
                }else{
                    // On failure the server message is toasted and the list is redrawn as it
                    // stands.
                    ToastUtil.showShort(responseData.getMsg());
                    updateCheckinAdpter();
                }
            }
        });
    }

    /**
     * Sorts selected rows first and orders each group by pin as a string. Pins 1, 2 (selected), 3
     * become 2, 1, 3. As strings, "10" sorts before "9". The sorted list is then pushed to the
     * adapter.
     */
    private void updateCheckinAdpter(){
        Collections.sort(mPersonnelData, new Comparator<PersonnelManagementData>() {
            @Override
            public int compare(PersonnelManagementData o1, PersonnelManagementData o2) {
                if (o1.isHave() == o2.isHave()) {
                    return o1.getPin().compareTo(o2.getPin());
                }
                return o1.isHave() ? -1 : 1;
            }
        });
        mAdapter.updateData(mPersonnelData);
    }
}
