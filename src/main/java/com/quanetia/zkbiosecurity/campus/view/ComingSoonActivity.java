package com.quanetia.zkbiosecurity.campus.view;

import com.quanetia.zkbiosecurity.campus.R;
import com.quanetia.zkbiosecurity.campus.base.BaseActivity;
import com.quanetia.zkbiosecurity.campus.listener.TitleBarListener;
import com.quanetia.zkbiosecurity.campus.widget.TitleBar;

/**
 * Placeholder screen: a title bar with a "coming soon" caption and a back arrow, and nothing else.
 */
public class ComingSoonActivity extends BaseActivity {


    private TitleBar mTitleBar;

    @Override
    protected void initData() {
        mTitleBar.setMiddleTv(getString(R.string.coming_soon));
        mTitleBar.setLeftIv(R.mipmap.ic_back);
    }

    @Override
    protected void setListeners() {
        mTitleBar.setTitleBarListener(new TitleBarListener() {
            @Override
            public void onLeftClickListener() {
                // The left icon is the back arrow set in initData, so tapping it acts like the
                // system Back key.
                onBackPressed();
            }

            @Override
            public void onMiddleClickListener() {

            }

            @Override
            public void onRightClickListener() {

            }
        });

    }

    @Override
    protected int bindLayout() {
        return R.layout.activity_coming_soon;
    }

    @Override
    protected void initView() {
        // initData and setListeners both use mTitleBar, so this lookup must run before either of
        // them.
        mTitleBar = (TitleBar) bindView(R.id.comming_soon_tb);
    }

    @Override
    protected void autoRefresh() {

    }
}
