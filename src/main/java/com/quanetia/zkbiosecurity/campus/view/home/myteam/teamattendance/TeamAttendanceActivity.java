/*
 * Hosts two tabbed fragments, a by-status view and a by-employee view, that share one filter made
 * of a date and a department code. initData wires both fragments into a ViewPager, sets mDate to
 * today and loads the customer's department list. When the list arrives, the first department
 * becomes the default filter and both fragments receive the pair through getTimeAndDept. Later,
 * picking a date in DatePopWindow or a department in WheelViewPopupWindow updates the matching
 * field and pushes the new pair to both fragments again, so the two tabs always receive the same
 * filter.
 */
package com.quanetia.zkbiosecurity.campus.view.home.myteam.teamattendance;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.quanetia.zkbiosecurity.campus.R;
import com.quanetia.zkbiosecurity.campus.base.BaseActivity;
import com.quanetia.zkbiosecurity.campus.constant.DataBase;
import com.quanetia.zkbiosecurity.campus.http.HttpRequestUtil;
import com.quanetia.zkbiosecurity.campus.http.Url;
import com.quanetia.zkbiosecurity.campus.listener.HttpListener;
import com.quanetia.zkbiosecurity.campus.listener.TitleBarListener;
import com.quanetia.zkbiosecurity.campus.model.AllDepartmentData;
import com.quanetia.zkbiosecurity.campus.model.DepartmentData;
import com.quanetia.zkbiosecurity.campus.util.DateUtils;
import com.quanetia.zkbiosecurity.campus.util.StringUtils;
import com.quanetia.zkbiosecurity.campus.util.ToastUtil;
import com.quanetia.zkbiosecurity.campus.widget.DatePopWindow;
import com.quanetia.zkbiosecurity.campus.widget.TitleBar;
import com.quanetia.zkbiosecurity.campus.widget.WheelViewPopupWindow;
import com.quanetia.zkbiosecurity.campus.widget.tablayout.TabLayoutAdapter;
import com.quanetia.zkbiosecurity.campus.widget.tablayout.TabLayoutView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Team attendance, viewed by status or by employee for a chosen date and department.
 */
public class TeamAttendanceActivity extends BaseActivity {
    private TitleBar mTitleBar;
    private TabLayout mTabLayout;
    private TextView mDateTv,mDeptTv;
    private ViewPager mViewPager;

    /**
     * The fragments are created with the activity. Tab order follows mFragments and mCategoryList,
     * which must stay the same length and order.
     */
    private TeamStatusFragment mStatusFragment = new TeamStatusFragment();
    private TeamEmployeeFragment mEmployeeFragment = new TeamEmployeeFragment();
    private TabLayoutAdapter mAdapter;
    private List<Fragment> mFragments = new ArrayList<>();
    private List<String> mCategoryList = new ArrayList<>();
    /**
     * Null until the department request succeeds. Its positions line up with mDeptNameList because
     * both are filled in the same loop.
     */
    private List<DepartmentData> mDeptList;

    private String mDate = "";//yyyy-MM-dd
    /**
     * Stays "" until the first department arrives. Both fragments receive it as-is alongside
     * mDate.
     */
    private String mDept = "";//code of the selected department
    private List<String> mDeptNameList = new ArrayList<>();

    @Override
    protected int bindLayout() {
        return R.layout.activity_team_attendance;
    }

    @Override
    protected void initView() {
        mTitleBar = (TitleBar) bindView(R.id.team_attendance_tb);
        mTabLayout = (TabLayout) bindView(R.id.team_attendance_tl);
        mDateTv = (TextView) bindView(R.id.team_attendance_date_tv);
        mDeptTv = (TextView) bindView(R.id.team_attendance_dept_tv);
        mViewPager = (ViewPager) bindView(R.id.team_attendance_vp);
    }

    @Override
    protected void initData() {
        mTitleBar.setMiddleTv(getString(R.string.team_attendance));
        mTitleBar.setLeftIv(R.mipmap.ic_back);

        mFragments.add(mStatusFragment);
        mFragments.add(mEmployeeFragment);

        mCategoryList.add(getString(R.string.by_status));
        mCategoryList.add(getString(R.string.by_employee));

        // The adapter is attached and the tabs are linked to the pager before updateData supplies
        // the two pages and titles. TabLayoutView.reflex is applied to the tab layout after that.
        mAdapter = new TabLayoutAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mAdapter);
        mTabLayout.setupWithViewPager(mViewPager);
        mAdapter.updateData(mFragments, mCategoryList);
        TabLayoutView.reflex(mTabLayout);

        // mDate is set before setTime, so the label shows today in slash form at once, even before
        // the departments load.
        mDate = DateUtils.getDate();
        setTime();

        getDepartmentList();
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

        mDateTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePopWindow datePopWindow = new DatePopWindow(TeamAttendanceActivity.this);
                // The popup is seeded from the label text, which is the slash form written by
                // setTime, not mDate. An empty label leaves the popup at its own default.
                if (!StringUtils.isEmpty(mDateTv.getText().toString())){
                    datePopWindow.setTime(mDateTv.getText().toString());
                }
                datePopWindow.setOnWheelListener(new DatePopWindow.OnWheelListener() {
                    @Override
                    public void onClick(String year, String month, String day) {
                        // The date is rebuilt from year, month and day exactly as the popup
                        // returns them, joined by dashes. The new date is then sent together with
                        // the current department.
                        mDate = year + "-" + month + "-" + day;
                        setTime();
                        mStatusFragment.getTimeAndDept(mDate, mDept);
                        mEmployeeFragment.getTimeAndDept(mDate, mDept);
                    }
                });
            }
        });

        mDeptTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeptPopupWindowBottom();
            }
        });
    }

    @Override
    protected void autoRefresh() {

    }

    /**
     * Shows mDate with every '-' replaced by '/', so yyyy-MM-dd appears as yyyy/MM/dd. mDate
     * itself keeps its dashes for the fragment calls.
     */
    private void setTime() {
        String replace = mDate.replaceAll("-", "/");
        mDateTv.setText(replace);
    }

    /**
     * The wheel lists mDeptNameList, and the chosen position indexes mDeptList, which relies on
     * both lists sharing the same order. A null entry at that position changes nothing.
     */
    public void showDeptPopupWindowBottom() {
        new WheelViewPopupWindow(this, getString(R.string.cancel), mDeptNameList
                , new WheelViewPopupWindow.WheelViewPopupListener() {
            @Override
            public void onCancelClick() {

            }

            @Override
            public void onSureClick(String deptName, int position) {

                DepartmentData departmentData = mDeptList.get(position);
                if (departmentData != null) {

                    mDeptTv.setText(departmentData.getName());
                    mDept = departmentData.getCode();

                    mStatusFragment.getTimeAndDept(mDate, mDept);
                    mEmployeeFragment.getTimeAndDept(mDate, mDept);
                }
            }
        });
    }

    /**
     * POSTs the login customerId and waits for the department list. On success, index 0 sets both
     * the label and mDept, and every name is appended to mDeptNameList. An empty list leaves mDept
     * as "" and the label unchanged, yet both fragments are still called. On failure the server
     * message is toasted and the fragments are not called.
     */
    private void getDepartmentList() {
        showOrHideWaitBar(true);
        Map<String, String> params = new HashMap<>();
        params.put("customerId", DataBase.getLoginData().getCustomerId());

        HttpRequestUtil.getInstance(this).onHttpPost(Url.getUrl("/api/v1/department/getList"), params, new HttpListener() {
            @Override
            public void onHttpCallBack(JSONObject object) {
                showOrHideWaitBar(false);
                AllDepartmentData allDepartmentData = new AllDepartmentData(object);
                if (allDepartmentData.isSuccess()) {
                    mDeptList = allDepartmentData.getDatas();

                    for (int i = 0; i < mDeptList.size(); i++) {
                        if (i == 0) {
                            mDeptTv.setText(mDeptList.get(i).getName());
                            mDept = mDeptList.get(i).getCode();
                        }
                        mDeptNameList.add(mDeptList.get(i).getName());
                    }
                    mStatusFragment.getTimeAndDept(mDate, mDept);
                    mEmployeeFragment.getTimeAndDept(mDate, mDept);
                } else {
                    ToastUtil.showShort(allDepartmentData.getMsg());
                }
            }
        });
    }
}
