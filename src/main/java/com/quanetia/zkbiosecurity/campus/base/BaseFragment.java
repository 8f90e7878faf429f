/*
 * Base for the app's fragments. onCreateView inflates the subclass layout; onViewCreated stores
 * the root view, context and a loading dialog and calls initView; onActivityCreated then calls
 * initData and setListeners, so views exist before data and listeners are set up. autoRefresh runs
 * on every resume, and triggerRefresh is an empty hook that callers can invoke with string
 * parameters.
 */
package com.quanetia.zkbiosecurity.campus.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.quanetia.zkbiosecurity.campus.widget.LoadingDialog;

import java.util.Map;

/**
 * Fragment基类
 */

public abstract class BaseFragment extends Fragment {
    protected View mRootView;
    private LoadingDialog mABLoadingDialog;
    protected Context mContext;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the view itself; the container
        // is passed only so the layout's parameters apply.
        View view = inflater.inflate(bindLayout(), container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The dialog and mContext come from the host activity and stay null until the view exists,
        // so showOrHideWaitBar does nothing before this point.
        mABLoadingDialog = new LoadingDialog(getActivity());
        mContext = getActivity();
        mRootView = view;
        initView();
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
     * 参数传递
     */
    public void triggerRefresh(final Map<String, String> params) {

    }

    /**
     * Depends on mRootView from onViewCreated: calling it earlier throws NullPointerException. The
     * cast is unchecked, as in BaseActivity.
     */
    protected <T extends View> T bindView(int id) {
        return (T) mRootView.findViewById(id);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onViewCreated, so initData and setListeners can use the views found in
        // initView.
        initData();
        setListeners();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Also runs on the first resume, after initData, as well as on each later return.
        autoRefresh();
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
        // A dialog still showing is dismissed before the fragment is destroyed.
        if (mABLoadingDialog != null && mABLoadingDialog.isDialogShowing()) {
            mABLoadingDialog.dismiss();
        }
        super.onDestroy();
    }
}
