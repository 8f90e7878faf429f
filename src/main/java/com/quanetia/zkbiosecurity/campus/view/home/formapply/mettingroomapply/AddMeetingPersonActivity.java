/*
 * Lets the user choose meeting attendees from a paged, searchable server list of users and saves
 * the choice into the local database under a person group. getInformPerson fetches pages from
 * /api/v1/user/getUserPage, marks rows that match the people passed in, and merges every row into
 * allPersonnelData, which keeps one entry per customerId across pages, searches and refreshes. Row
 * taps flip isHave on row objects that mPersonnelData and allPersonnelData both hold, so the title
 * bar's right button builds the final list from allPersonnelData. When mFlag is 0 the user may
 * first name a new group through CreateGroupNameActivity; either way dealData writes the group
 * selection and the people, then closes the screen.
 */
package com.quanetia.zkbiosecurity.campus.view.home.formapply.mettingroomapply;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanetia.zkbiosecurity.campus.R;
import com.quanetia.zkbiosecurity.campus.base.BaseActivity;
import com.quanetia.zkbiosecurity.campus.constant.DataBase;
import com.quanetia.zkbiosecurity.campus.db.DatabaseManager;
import com.quanetia.zkbiosecurity.campus.http.HttpRequestUtil;
import com.quanetia.zkbiosecurity.campus.http.Url;
import com.quanetia.zkbiosecurity.campus.listener.HttpListener;
import com.quanetia.zkbiosecurity.campus.listener.TitleBarListener;
import com.quanetia.zkbiosecurity.campus.model.AllPersonnelManagementData;
import com.quanetia.zkbiosecurity.campus.model.PersonData;
import com.quanetia.zkbiosecurity.campus.model.PersonGroupData;
import com.quanetia.zkbiosecurity.campus.model.PersonnelManagementData;
import com.quanetia.zkbiosecurity.campus.util.PageUtils;
import com.quanetia.zkbiosecurity.campus.util.ToastUtil;
import com.quanetia.zkbiosecurity.campus.widget.AlertDialogView;
import com.quanetia.zkbiosecurity.campus.widget.TitleBar2;
import com.quanetia.zkbiosecurity.campus.widget.pulltorefresh.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 会议通知添加人员
 */
public class AddMeetingPersonActivity extends BaseActivity {
    private TitleBar2 mTitleBar;
    private EditText mSearchEdt;
    private RecyclerView mRecyclerView;
    private AddMeetingPersonAdapter mAdapter;
    private PullToRefreshLayout mPullToRefreshLayout;
    /**
     * 1-based page number sent to the server; a search or pull-to-refresh resets it to 1 and
     * load-more increments it.
     */
    private int mCurrentPage = 1;
    /**
     * Read from the "add_meeting_flag" extra; 0 makes the confirm button offer to save the choice
     * as a named group first, and any other value saves straight away.
     */
    private int mFlag = 0;
    /**
     * Group the chosen people are stored under; "-1" is the no-group case that dealData backs with
     * a placeholder group, and the id of a group made in CreateGroupNameActivity replaces it.
     */
    private String mGroupId = "-1";
    /**
     * People preselected through the "person_data" extra, used to mark fetched rows as chosen; the
     * confirm button and onActivityResult rebuild it from allPersonnelData before saving.
     */
    private List<PersonData> mPersonData = new ArrayList<>();
    /**
     * Rows of the current search or refresh, in server order; the adapter holds this same list, so
     * positions in its click callbacks index into it.
     */
    private List<PersonnelManagementData> mPersonnelData = new ArrayList<>();
    /**
     * Every row seen since the screen opened, one per customerId, each with its latest isHave; the
     * saved selection comes from here, so people picked under an earlier search or page are kept.
     */
    private List<PersonnelManagementData> allPersonnelData = new ArrayList<>();

    @Override
    protected int bindLayout() {
        return R.layout.activity_add_meeting_person;
    }

    @Override
    protected void initView() {
        mTitleBar = (TitleBar2) bindView(R.id.add_meeting_person_tb);
        mSearchEdt = (EditText) bindView(R.id.person_search_et);
        mRecyclerView = (RecyclerView) bindView(R.id.add_meeting_person_prv);
        mPullToRefreshLayout = (PullToRefreshLayout) bindView(R.id.add_meeting_person_ptrl);
    }

    @Override
    protected void initData() {
        mTitleBar.setMiddleTv(getString(R.string.meeting_person));
        // Falls back to an empty list when the caller passed no extra, so the later clear,
        // contains and size calls always have a list.
        mPersonData = (List<PersonData>) getIntent().getSerializableExtra("person_data");
        if (mPersonData == null) {
            mPersonData = new ArrayList<>();
        }
        mFlag = getIntent().getIntExtra("add_meeting_flag", 0);
        // Overwrites the "-1" default with the group id the caller passed.
        mGroupId = getIntent().getStringExtra("add_meeting_group_id");
        mAdapter = new AddMeetingPersonAdapter(mContext);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setAdapter(mAdapter);
        showOrHideWaitBar(true);
        // Loads the first page with no filter; true makes the response replace the shown rows.
        getInformPerson(true, "");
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
                // Rebuilds the selection from scratch, so a person removed with the delete button
                // is left out.
                mPersonData.clear();
                // Walks allPersonnelData rather than the visible list, so choices made before a
                // search or on earlier pages are included.
                for (int i = 0; i < allPersonnelData.size(); i++) {

                    PersonData data = new PersonData();
                    data.setGroupId(mGroupId);
                    data.setCustomerId(allPersonnelData.get(i).getCustomerId());
                    data.setName(allPersonnelData.get(i).getName());
                    data.setAvatarUrl(allPersonnelData.get(i).getAvatarUrl());
                    data.setDept(allPersonnelData.get(i).getDeptName());
                    data.setPin(allPersonnelData.get(i).getPin());
                    if (allPersonnelData.get(i).isHave()) {
                        // Whether a second row for the same person is skipped depends on
                        // PersonData's own equality.
                        if (!mPersonData.contains(data)) {
                            mPersonData.add(data);
                        }
                    }
                    // Called for every loaded row, chosen or not, with the group id set above; the
                    // chosen people are added again in dealData.
                    DatabaseManager.getInstance(mContext).delPersonDataByGroupId(data);
                }

                // At least one person must be chosen; otherwise only a toast is shown and the
                // screen stays open.
                if (mPersonData.size() > 0) {
                    if (mFlag == 0) {
                        // Confirm opens CreateGroupNameActivity for request 0xff01, handled in
                        // onActivityResult; cancel saves under the current mGroupId.
                        AlertDialogView.getInstance().showNoteDialog(mContext, getString(R.string.save_group_use), new AlertDialogView.AlertNoteListener() {
                            @Override
                            public void onClick() {
                                Intent intent = new Intent(mContext, CreateGroupNameActivity.class);
                                startActivityForResult(intent, 0xff01);
                            }

                            @Override
                            public void onCancel() {
                                dealData();
                            }
                        });
                    } else {
                        dealData();
                    }
                } else {
                    ToastUtil.showShort(getString(R.string.choose_person_no_null));
                }
            }
        });

        mSearchEdt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action runs a new search; returning false leaves
                // other actions to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    PageUtils.hideKeyboard(mSearchEdt);
                    // A new filter starts again from page 1, and true makes the response replace
                    // the shown list instead of appending.
                    mCurrentPage = 1;
                    getInformPerson(true, mSearchEdt.getText().toString().trim());
                    return true;
                }
                return false;
            }
        });

        mAdapter.setItemClickListener(new AddMeetingPersonAdapter.AddMeetingPersonListener() {
            @Override
            public void onAddClick(int position) {
                // Changes the row object in mPersonnelData, the same object held in
                // allPersonnelData, then redraws so the button switches between add and delete.
                mPersonnelData.get(position).setHave(true);
                mAdapter.updateData(mPersonnelData);
            }

            @Override
            public void onDeleteClick(int position) {
                mPersonnelData.get(position).setHave(false);
                mAdapter.updateData(mPersonnelData);
            }
        });

        mPullToRefreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // Refresh clears the search box and reloads page 1 unfiltered; allPersonnelData is
                // not cleared, so earlier picks survive.
                mCurrentPage = 1;
                mSearchEdt.setText("");
                getInformPerson(true, "");
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // Load-more keeps the current filter and asks for the next page, whose rows are
                // appended to the shown list.
                ++mCurrentPage;
                getInformPerson(false, mSearchEdt.getText().toString().trim());
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Backing out of CreateGroupNameActivity gives no RESULT_OK, so nothing is saved and the
        // picker stays open.
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case 0xff01:
                    // Id of the group just created, a millisecond timestamp string set by
                    // CreateGroupNameActivity.
                    mGroupId = data.getStringExtra("person_group_id");

                    // Same rebuild as the confirm button, now tagging every person with the new
                    // group id before dealData saves them.
                    mPersonData.clear();
                    for (int i = 0; i < allPersonnelData.size(); i++) {
                        PersonData personData = new PersonData();
                        personData.setGroupId(mGroupId);
                        personData.setCustomerId(allPersonnelData.get(i).getCustomerId());
                        personData.setName(allPersonnelData.get(i).getName());
                        personData.setAvatarUrl(allPersonnelData.get(i).getAvatarUrl());
                        personData.setDept(allPersonnelData.get(i).getDeptName());
                        personData.setPin(allPersonnelData.get(i).getPin());
                        if (allPersonnelData.get(i).isHave()) {
                            if (!mPersonData.contains(personData)) {
                                mPersonData.add(personData);
                            }
                        }
                        DatabaseManager.getInstance(mContext).delPersonDataByGroupId(personData);
                    }
                    dealData();
                    break;
            }
        }
    }


    /**
     * Saves the choice and finishes; reached from the confirm button directly, from the dialog's
     * cancel, or after a group is created.
     */
    private void dealData() {
        // Without a named group the people still need a group row to belong to, so one with id
        // "-1" and a no-group label is added.
        if ("-1".equals(mGroupId)) {
            PersonGroupData personGroupData = new PersonGroupData();
            personGroupData.setGroupId(mGroupId);
            personGroupData.setName(getString(R.string.no_group_only_once));
            DatabaseManager.getInstance(mContext).addPersonGroupData(personGroupData);
        }


        // Each stored group whose id equals mGroupId is marked selected and every other one
        // unselected, then written back.
        List<PersonGroupData> mGroupData = DatabaseManager.getInstance(mContext).getPersonGroupData();
        for (int i = 0; i < mGroupData.size(); i++) {
            PersonGroupData data = mGroupData.get(i);
            if (mGroupId.equals(data.getGroupId())) {
                data.setSelect(true);
            } else {
                data.setSelect(false);
            }
            DatabaseManager.getInstance(mContext).upPersonGroupData(data);
        }
        for (int i = 0; i < mPersonData.size(); i++) {
            DatabaseManager.getInstance(mContext).addPersonData(mPersonData.get(i));
        }
        // Closes the picker without setting a result.
        finish();
    }

    /**
     * Puts a fetched row into allPersonnelData: a row with the same customerId is replaced by the
     * new object, which takes over its isHave; otherwise the row is appended. E.g. person A,
     * removed on page 1, shows again in a search: the match loop marks the new A chosen from
     * mPersonData, then this sets it back to the stored false.
     */
    private void mergeLoaded(PersonnelManagementData row) {
        for (int k = 0; k < allPersonnelData.size(); k++) {
            // TextUtils.equals treats two null ids as equal and does not throw on null.
            if (TextUtils.equals(allPersonnelData.get(k).getCustomerId(), row.getCustomerId())) {
                row.setHave(allPersonnelData.get(k).isHave());
                allPersonnelData.set(k, row);
                return;
            }
        }
        allPersonnelData.add(row);
    }

    /**
     * Posts one page request; isFinish true ends a refresh and replaces the shown rows, false ends
     * a load-more and appends them. filter is the trimmed search text, or "" for none.
     */
    private void getInformPerson(boolean isFinish, String filter) {
        showOrHideWaitBar(true);
        Map<String, String> map = new HashMap<>();
        map.put("filter", filter);
        map.put("deptId", "");
        map.put("page", "" + mCurrentPage);
        // Page size is fixed at 19 rows per request.
        map.put("pageSize", "19");
        // Company and app ids come from the stored login data, which must be set before this
        // screen opens.
        map.put("companyId", DataBase.getLoginData().getCompanyId());
        map.put("appId", DataBase.getLoginData().getAppId());

        HttpRequestUtil.getInstance(this).onHttpPost(Url.getUrl("/api/v1/user/getUserPage"), map, new HttpListener() {
            @Override
            public void onHttpCallBack(JSONObject jsonObj) {

                // The wait bar is hidden on every response, success or not.
                showOrHideWaitBar(false);
                AllPersonnelManagementData mPersonnelManagementData = new AllPersonnelManagementData(jsonObj);
                // The pull layout's refresh or load-more state is ended before the success check,
                // so it stops on a failed response as well.
                if (isFinish) {
                    mPullToRefreshLayout.refreshFinish(0);
                    mPersonnelData.clear();
                } else {
                    mPullToRefreshLayout.loadMoreFinish(0);
                }
                if (mPersonnelManagementData.isSuccess()) {
                    // start marks where this page's rows begin, so only they are matched and
                    // merged; e.g. after a first page of 19 rows, a load-more processes indices 19
                    // onward.
                    int start = mPersonnelData.size();
                    mPersonnelData.addAll(mPersonnelManagementData.getDatas());
                    // For each new row, the inner loop sets isHave false until a matching customerId
                    // sets it true and stops. If mPersonData is empty, the loop never runs and
                    // isHave keeps its parsed value. A row already loaded keeps its earlier state.
                    for (int i = start; i < mPersonnelData.size(); i++) {
                        for (int j = 0; j < mPersonData.size(); j++) {
                            if (mPersonnelData.get(i).getCustomerId().equals(mPersonData.get(j).getCustomerId())) {
                                mPersonnelData.get(i).setHave(true);
                                break;
                            } else {
                                mPersonnelData.get(i).setHave(false);
                            }
                        }
                        // Merging after the match lets mergeLoaded restore a state the user set
                        // earlier for the same person.
                        mergeLoaded(mPersonnelData.get(i));
                    }

                    // Passes the same list object, so the adapter and later clicks index the same
                    // rows.
                    mAdapter.updateData(mPersonnelData);
                } else {
                    // On failure the server's message is shown; with isFinish true the shown list
                    // has already been cleared.
                    ToastUtil.showShort(mPersonnelManagementData.getMsg());
                }
            }
        });
    }
}
