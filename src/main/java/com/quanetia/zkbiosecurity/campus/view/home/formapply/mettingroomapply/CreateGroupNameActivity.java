/*
 * Lets the user name a new person group, stores it locally with the current time in milliseconds
 * as its id, and returns that id to the caller. AddMeetingPersonActivity starts it for request
 * 0xff01 and reads "person_group_id" from the result; the back button closes without a result, so
 * the caller saves nothing.
 */
package com.quanetia.zkbiosecurity.campus.view.home.formapply.mettingroomapply;

import android.content.Intent;
import android.widget.EditText;

import com.quanetia.zkbiosecurity.campus.R;
import com.quanetia.zkbiosecurity.campus.base.BaseActivity;
import com.quanetia.zkbiosecurity.campus.db.DatabaseManager;
import com.quanetia.zkbiosecurity.campus.listener.TitleBarListener;
import com.quanetia.zkbiosecurity.campus.model.PersonGroupData;
import com.quanetia.zkbiosecurity.campus.util.StringUtils;
import com.quanetia.zkbiosecurity.campus.util.ToastUtil;
import com.quanetia.zkbiosecurity.campus.widget.TitleBar2;

/**
 * 创建分组名称
 */
public class CreateGroupNameActivity extends BaseActivity {
    private TitleBar2 mTitleBar;
    private EditText mNameEt;

    @Override
    protected int bindLayout() {
        return R.layout.activity_create_group_name;
    }

    @Override
    protected void initView() {
        mTitleBar = (TitleBar2) bindView(R.id.create_group_name_tb);
        mNameEt = (EditText) bindView(R.id.create_group_name_et);
    }

    @Override
    protected void initData() {
        mTitleBar.setMiddleTv(getString(R.string.create_group_name));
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
                String name = mNameEt.getText().toString();
                // A name that StringUtils.checkNull flags shows a toast and keeps the screen open;
                // otherwise the text is used as typed, without trimming.
                if (StringUtils.checkNull(name)) {
                    ToastUtil.showShort("请输入分组名称");
                    return;
                }

                long mTimeStamp = System.currentTimeMillis();
                PersonGroupData data = new PersonGroupData();
                // The id is the current time in milliseconds as a string, a positive number, so it
                // cannot equal the "-1" no-group id.
                data.setGroupId(String.valueOf(mTimeStamp));
                data.setName(name);
                DatabaseManager.getInstance(mContext).addPersonGroupData(data);
                ToastUtil.showShort("分组添加成功");
                Intent intent = new Intent();
                // The caller tags the chosen people with this id and marks this group as the
                // selected one.
                intent.putExtra("person_group_id", data.getGroupId());
                setResult(RESULT_OK, intent);
                finish();
            }
        });


    }
}
