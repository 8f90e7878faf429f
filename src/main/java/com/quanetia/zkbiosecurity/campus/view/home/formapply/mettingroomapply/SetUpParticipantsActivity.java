/*
 * Shows the persons of one group, passed in through the "group_id" and "person_data" intent
 * extras, so they can be removed or added to. Deleting a person goes through a confirm dialog in
 * ParticipantsAdapter. The person is then removed from the database and the group's persons are
 * reloaded. If none remain, the group record is deleted too. The add row opens
 * AddMeetingPersonActivity in mode 1 with this group's id and current persons, and closes this
 * screen. Pull-to-refresh and load-more finish at once without reloading, and autoRefresh does
 * nothing, so the list only changes after a deletion.
 */
package com.quanetia.zkbiosecurity.campus.view.home.formapply.mettingroomapply;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanetia.zkbiosecurity.campus.R;
import com.quanetia.zkbiosecurity.campus.base.BaseActivity;
import com.quanetia.zkbiosecurity.campus.db.DatabaseManager;
import com.quanetia.zkbiosecurity.campus.listener.RecyclerItemListener;
import com.quanetia.zkbiosecurity.campus.listener.TitleBarListener;
import com.quanetia.zkbiosecurity.campus.model.PersonData;
import com.quanetia.zkbiosecurity.campus.widget.TitleBar2;
import com.quanetia.zkbiosecurity.campus.widget.pulltorefresh.PullToRefreshLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SetUpParticipantsActivity extends BaseActivity {
    private LinearLayout mAddParticipantsLl;
    private PullToRefreshLayout mPullToRefreshLayout;
    private RecyclerView mRecyclerView;
    private TitleBar2 mTitleBar;
    private ParticipantsAdapter mAdapter;
    private List<PersonData> mDataList = new ArrayList<>();
    /**
     * Replaced by the "group_id" extra in initData. That extra may be null if the caller did not
     * send it.
     */
    private String mGroupId = "";

    @Override
    protected int bindLayout() {
        return R.layout.activity_set_up_participants;
    }

    @Override
    protected void initView() {
        mAddParticipantsLl = (LinearLayout) bindView(R.id.participants_add_ll);
        mPullToRefreshLayout = (PullToRefreshLayout) bindView(R.id.participants_pull_layout);
        mRecyclerView = (RecyclerView) bindView(R.id.participants_rv);
        mTitleBar = (TitleBar2) bindView(R.id.set_up_particpants_tb);
    }

    @Override
    protected void initData() {
        mTitleBar.setMiddleTv(getString(R.string.set_up_participants));
        mGroupId = getIntent().getStringExtra("group_id");
        // Unchecked cast: the extra must hold a List of PersonData. If it is missing, the list is
        // null and the adapter shows no rows.
        mDataList = (List<PersonData>) getIntent().getSerializableExtra("person_data");
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mAdapter = new ParticipantsAdapter(mContext, mDataList);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setClickListener(new RecyclerItemListener() {
            @Override
            public void onItemClick(int position) {

            }

            @Override
            public void onItemLongClick(int position) {
                // Passes the tapped person object itself to the database delete.
                DatabaseManager.getInstance(mContext).delPersonDataByGroupId(mDataList.get(position));
                // Reloads from the database rather than removing locally, so the list shown
                // matches what is stored. mDataList now refers to the new list, so later positions
                // index into it.
                mDataList = DatabaseManager.getInstance(mContext).getPersonByGroupId(mGroupId);
                // Once the last person is removed, the group record itself is deleted by id.
                if (mDataList.size()==0){
                    DatabaseManager.getInstance(mContext).delPersonGroupDataByGroupId(mGroupId);
                }
                mAdapter.upData(mDataList);
            }
        });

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
                // Both title buttons just go back; every deletion has already been written to the
                // database.
                onBackPressed();
            }
        });
        mPullToRefreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // Finishes with 0 straight away. Pulling does not reload the data.
                mPullToRefreshLayout.refreshFinish(0);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                mPullToRefreshLayout.loadMoreFinish(0);
            }
        });
        mAddParticipantsLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, AddMeetingPersonActivity.class);
                intent.putExtra("add_meeting_flag", 1);
                intent.putExtra("add_meeting_group_id", mGroupId);
                // The current list is passed along, including any deletions made on this screen.
                intent.putExtra("person_data",(Serializable)mDataList);
                startActivity(intent);
                // Closing after the launch means going back from the add screen skips this list,
                // which would not have been reloaded.
                finish();
            }
        });
    }

    /**
     * Left empty: the data comes only from the intent extras and from reloads after deletions.
     */
    @Override
    protected void autoRefresh() {

    }


}
