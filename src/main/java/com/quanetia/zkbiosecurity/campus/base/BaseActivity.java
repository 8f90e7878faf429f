/*
 * Base for the app's activities. onCreate registers the activity with BaseApplication, inflates
 * the subclass layout, then calls initView, initData and setListeners in that order, and
 * autoRefresh runs on every resume. Every start call slides the new screen in from the left;
 * finish deregisters the activity and slides it out to the right. Each activity owns one loading
 * dialog, shown or hidden through showOrHideWaitBar.
 */
package com.quanetia.zkbiosecurity.campus.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.quanetia.zkbiosecurity.campus.R;
import com.quanetia.zkbiosecurity.campus.util.StatusBarUtil;
import com.quanetia.zkbiosecurity.campus.widget.LoadingDialog;

/**
 * Activity基类
 */

@SuppressLint("NewApi")
public abstract class BaseActivity extends AppCompatActivity {

    private LoadingDialog mABLoadingDialog;
    protected Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here lets BaseApplication find this activity by class or close it in
        // exitAllActivities; finish() removes the entry again.
        BaseApplication.getInstance().addActivity(this);
        StatusBarUtil.setStatusBarLightMode(this, false);
        setContentView(bindLayout());
        mABLoadingDialog = new LoadingDialog(this);
        mContext = this;

        // The hooks run only after setContentView and mContext are set, so initView can look up
        // views and the later steps can use the context.
        initView();
        initData();
        setListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on the first resume right after onCreate as well as on every return to the screen,
        // so subclasses should make it safe to repeat.
        autoRefresh();
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    @Override
    public void startActivity(Intent intent, @Nullable Bundle options) {
        super.startActivity(intent, options);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, @Nullable Bundle options) {
        super.startActivityForResult(intent, requestCode, options);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    @Override
    public void finish() {
        // The entry is removed before finishing, so exitAllActivities sees the map shrink; the
        // right-hand animation mirrors the left-hand one used when starting.
        BaseApplication.getInstance().removeAcitivity(this);
        super.finish();
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }

    /**
     * 绑定布局
     *
     * @return 布局资源ID
     */
    protected abstract int bindLayout();

    /**
     * 初始化View
     */
    protected abstract void initView();

    /**
     * 初始化数据
     */
    protected abstract void initData();

    /**
     * 设置监听器
     */
    protected abstract void setListeners();


    /**
     * 自动刷新
     */
    protected abstract void autoRefresh();


    /**
     * 绑定View
     */
    protected <T extends View> T bindView(int id) {
        // The cast is unchecked: asking for the wrong view type fails with ClassCastException
        // where the result is assigned.
        return (T) findViewById(id);
    }

    public void showOrHideWaitBar(boolean show) {
        if (mABLoadingDialog != null) {
            if (show) {
                mABLoadingDialog.show();
            } else {
                mABLoadingDialog.dismiss();
            }
        }
    }

    @Override
    public void onDestroy() {
        // A dialog still showing is dismissed before the activity is destroyed, so its window does
        // not outlive the activity.
        if (mABLoadingDialog != null && mABLoadingDialog.isDialogShowing()) {
            mABLoadingDialog.dismiss();
        }
        super.onDestroy();
    }
}
