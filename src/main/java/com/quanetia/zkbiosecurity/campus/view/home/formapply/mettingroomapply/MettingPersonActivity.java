/*
 * Lets the user pick saved person groups and hands every person in the picked groups back to the
 * calling screen. autoRefresh reads the groups from the local database into mGroupData and passes
 * the list to the adapter. Tapping a group's choose control flips its select flag. Tapping its
 * edit control opens SetUpParticipantsActivity with that group's persons. The add row opens
 * AddMeetingPersonActivity to build a new group. The right title button gathers the persons of all
 * selected groups from the database, returns them under "person_data" with RESULT_OK and closes
 * the screen.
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
import com.quanetia.zkbiosecurity.campus.listener.TitleBarListener;
import com.quanetia.zkbiosecurity.campus.model.PersonData;
import com.quanetia.zkbiosecurity.campus.model.PersonGroupData;
import com.quanetia.zkbiosecurity.campus.widget.TitleBar2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MettingPersonActivity extends BaseActivity {

    private MeetingPersonAdapter mAdapter;
    private LinearLayout mAddLl;
    private RecyclerView mRecyclerView;
    private TitleBar2 mTitleBar;
    /**
     * The adapter starts on this empty list. autoRefresh later points the field at a new list read
     * from the database. The listeners below read the field when they are clicked, so they always
     * see the latest list.
     */
    private List<PersonGroupData> mGroupData = new ArrayList<>();


    @Override
    protected int bindLayout() {
        return R.layout.activity_metting_person;
    }

    @Override
    protected void initView() {
        mTitleBar = (TitleBar2) bindView(R.id.meeting_person_tb);
        mAddLl = (LinearLayout) bindView(R.id.meeting_person_add_ll);
        mRecyclerView = (RecyclerView) bindView(R.id.meeting_person_prv);

    }

    @Override
    protected void initData() {
        mTitleBar.setMiddleTv(getString(R.string.meeting_person));
        mAdapter = new MeetingPersonAdapter(mGroupData, mContext);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setAdapter(mAdapter);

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
                // Persons are looked up again in the database for each selected group, in group
                // order. With nothing selected, an empty list is still returned with RESULT_OK.
                List<PersonData> personData = new ArrayList<>();
                for (int i = 0; i < mGroupData.size(); i++) {
                    if (mGroupData.get(i).isSelect()) {
                        // addAll appends without checking for duplicates. A person stored in two
                        // selected groups appears twice in the result.
                        personData.addAll(DatabaseManager.getInstance(mContext).getPersonByGroupId(mGroupData.get(i).getGroupId()));
                    }
                }
                Intent intent = new Intent();
                // The list built above is an ArrayList, so the cast to Serializable holds.
                intent.putExtra("person_data", (Serializable) personData);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        mAdapter.setListener(new MeetingPersonAdapter.AddPersonListener() {
            @Override
            public void onClickEdit(int position) {
                Intent intent = new Intent(mContext, SetUpParticipantsActivity.class);
                // The group id goes along so the edit screen can reload and delete that group's
                // persons by id.
                intent.putExtra("group_id", mGroupData.get(position).getGroupId());
                intent.putExtra("person_data", (Serializable) DatabaseManager.getInstance(mContext).getPersonByGroupId(mGroupData.get(position).getGroupId()));
                startActivity(intent);
            }

            @Override
            public void onClickChoose(int position) {
                // Flips the flag on the shared group object itself, then hands the same list back
                // to the adapter so the row redraws.
                boolean select = mGroupData.get(position).isSelect();
                mGroupData.get(position).setSelect(!select);
                mAdapter.upData(mGroupData);
            }
        });
        mAddLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, AddMeetingPersonActivity.class);
                // Flag 0 with group id "-1" is the new-group case. SetUpParticipantsActivity sends
                // flag 1 with a real id to add to an existing group.
                intent.putExtra("add_meeting_flag", 0);
                intent.putExtra("add_meeting_group_id", "-1");
                startActivity(intent);
            }
        });
    }

    @Override
    protected void autoRefresh() {
        // Replaces the list reference instead of filling the old list, so the adapter must be
        // given the new list through upData.
        mGroupData = DatabaseManager.getInstance(mContext).getPersonGroupData();
        mAdapter.upData(mGroupData);
    }
}
