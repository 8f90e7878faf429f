/*
 * Confirmation screen shown after a visitor invitation succeeds. It titles the bar, sets a back
 * icon that returns through onBackPressed, and offers a button that starts a new invitation.
 * initView must run before initData and setListeners, because both use the views it binds.
 */
package com.quanetia.zkbiosecurity.campus.view.home.visitorsinvited.invitedvisitor;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.quanetia.zkbiosecurity.campus.R;
import com.quanetia.zkbiosecurity.campus.base.BaseActivity;
import com.quanetia.zkbiosecurity.campus.listener.TitleBarListener;
import com.quanetia.zkbiosecurity.campus.widget.TitleBar;

/**
 * <p>Description: 邀请结果界面</p>
 */

public class InvitedResultActivity extends BaseActivity {

    private TitleBar mTitleBar;
    private Button mContinueBtn;

    @Override
    protected int bindLayout() {
        return R.layout.activity_invited_result;
    }

    @Override
    protected void initView() {
        mTitleBar = bindView(R.id.invited_result_tb);
        // Both views are looked up by id in activity_invited_result, so these ids must exist in
        // that layout or the later calls on the fields fail.
        mContinueBtn = bindView(R.id.invite_continue);
    }

    @Override
    protected void initData() {
        mTitleBar.setMiddleTv(getString(R.string.invited_visitors));
        mTitleBar.setLeftIv(R.mipmap.ic_back);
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

        mContinueBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh InvitedVisitorActivity opens with an empty form, and finishing this
                // screen keeps Back from the new form from returning to this result.
                startActivity(new Intent(mContext, InvitedVisitorActivity.class));
                finish();
            }
        });
    }

    @Override
    protected void autoRefresh() {

    }

}
