/*
 * Inflates activity_view_report_search and nothing more. Its view, data, refresh and listener
 * hooks are all empty, so no views are bound and nothing is loaded.
 */
package com.quanetia.zkbiosecurity.campus.view.home.systemsetting.doormanagement;

import com.quanetia.zkbiosecurity.campus.R;
import com.quanetia.zkbiosecurity.campus.base.BaseActivity;

public class ViewReportSearchActivity extends BaseActivity {
    @Override
    protected int bindLayout() {
        return R.layout.activity_view_report_search;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void autoRefresh() {

    }

    @Override
    protected void setListeners() {

    }
}
