/*
 * Shows the people already chosen for a room application and lets the user edit that list before
 * handing it back. The list arrives as the "PERSON_DATA" extra and is shown through
 * SelectPersonAdapter. It shrinks when a row's delete control is tapped, and it is replaced
 * wholesale by whatever RoomPersonListActivity returns for request 65281. The title bar's right
 * button returns the current mSelectedData under the same "PERSON_DATA" key with RESULT_OK; the
 * left button calls onBackPressed and sets no result in this class.
 */
package com.quanetia.zkbiosecurity.campus.view.home.formapply.roomapply;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.quanetia.zkbiosecurity.campus.R;
import com.quanetia.zkbiosecurity.campus.base.BaseActivity;
import com.quanetia.zkbiosecurity.campus.listener.RecyclerItemListener;
import com.quanetia.zkbiosecurity.campus.listener.TitleBarListener;
import com.quanetia.zkbiosecurity.campus.model.PersonnelManagementData;
import com.quanetia.zkbiosecurity.campus.widget.TitleBar2;
import com.quanetia.zkbiosecurity.campus.widget.slide.SlideRecyclerView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 描述：选择人员列表
 */
public class SelectPersonActivity extends BaseActivity {

    private TitleBar2 mTitleBar;
    private LinearLayout mAddLayout;
    private SlideRecyclerView mRecyclerView;

    private SelectPersonAdapter mAdapter;
    /**
     * Holds the people being edited. initData replaces this empty starting list with the incoming
     * extra, and onActivityResult swaps in the returned list, so the field does not keep pointing
     * at one list object.
     */
    private List<PersonnelManagementData> mSelectedData = new ArrayList<>();

    @Override
    protected int bindLayout() {
        return R.layout.activity_select_person;
    }

    @Override
    protected void initView() {
        mTitleBar = bindView(R.id.select_person_tb);
        mAddLayout = bindView(R.id.select_person_add_ll);
        mRecyclerView = bindView(R.id.select_person_rv);
    }

    @Override
    protected void initData() {
        mTitleBar.setMiddleTv(getString(R.string.room_persons));
        // The unchecked cast assumes the caller put a serializable List of PersonnelManagementData
        // under "PERSON_DATA"; this same list object is what the adapter is built on next.
        mSelectedData = (List<PersonnelManagementData>) getIntent().getSerializableExtra("PERSON_DATA");
        mAdapter = new SelectPersonAdapter(mContext, mSelectedData);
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
            public void onRightClickListener() {
                Intent intent = new Intent();
                // The cast is needed because putExtra takes a Serializable; the list sent back
                // reflects every deletion made on this screen.
                intent.putExtra("PERSON_DATA", (Serializable) mSelectedData);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }

            @Override
            public void onMiddleClickListener() {

            }
        });

        mAddLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, RoomPersonListActivity.class);
                intent.putExtra("PERSON_DATA", (Serializable) mSelectedData);
                // 65281 serves only as a request code, and onActivityResult matches the same value
                // to recognise this picker's answer. The current list is sent along so the picker
                // receives what is already chosen.
                startActivityForResult(intent, 65281);
            }
        });

        mAdapter.setListener(new RecyclerItemListener() {
            @Override
            public void onItemClick(int position) {
                // position comes from the adapter's delete control. Removing from the list the
                // adapter was given and then notifying makes every row rebind, so each remaining
                // row's captured position is renewed. Example: with three people, deleting
                // position 0 leaves two rows bound to positions 0 and 1.
                mSelectedData.remove(position);
                mAdapter.notifyDataSetChanged();
                mRecyclerView.closeMenu();
            }

            @Override
            public void onItemLongClick(int position) {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 只处理成功返回的结果
        if (resultCode == Activity.RESULT_OK) {
            // 选择人员
            if (requestCode == 65281) {
                // The picker's list replaces the current one entirely rather than being merged; a
                // null extra leaves the current list untouched.
                List<PersonnelManagementData> selectedData = (List<PersonnelManagementData>) data.getSerializableExtra("PERSON_DATA");
                if (null != selectedData) {
                    // 清空列表再赋值（重选时避免重复）
                    mSelectedData.clear();
                    mSelectedData = selectedData;
                    // 更新数据
                    mAdapter.upData(mSelectedData);
                }
            }
        }
    }

    @Override
    protected void autoRefresh() {
    }
}
