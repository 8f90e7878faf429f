/*
 * Lists team members' attendance for a chosen date, page by page, in a pull-to-refresh list. The
 * host calls getTimeAndDept to set the date and department and load page 1. Pull gestures then
 * reload or append pages through getEmployeeAttendance, which fills the mEmployeeData list shared
 * with TeamEmployeeAdapter. Tapping a row opens EmployeeAttendanceDetailActivity for that member
 * and the current date.
 */
package com.quanetia.zkbiosecurity.campus.view.home.myteam.teamattendance;

import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanetia.zkbiosecurity.campus.R;
import com.quanetia.zkbiosecurity.campus.base.BaseFragment;
import com.quanetia.zkbiosecurity.campus.constant.DataBase;
import com.quanetia.zkbiosecurity.campus.http.HttpRequestUtil;
import com.quanetia.zkbiosecurity.campus.http.Url;
import com.quanetia.zkbiosecurity.campus.listener.HttpListener;
import com.quanetia.zkbiosecurity.campus.listener.RecyclerItemListener;
import com.quanetia.zkbiosecurity.campus.model.AllTeamEmployeeData;
import com.quanetia.zkbiosecurity.campus.model.TeamEmployeeData;
import com.quanetia.zkbiosecurity.campus.util.ToastUtil;
import com.quanetia.zkbiosecurity.campus.widget.pulltorefresh.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * @Description:考勤员工界面
*/
public class TeamEmployeeFragment extends BaseFragment{
    private RecyclerView mEmployeeRv;
    private TeamEmployeeAdapter mAdapter;
    private List<TeamEmployeeData> mEmployeeData=new ArrayList<>();

    private PullToRefreshLayout mPullToRefreshLayout;

    private int mCurrentPage=1;
    /**
     * Both start empty, and getEmployeeAttendance sends nothing until both are non-empty, so pulls
     * made before getTimeAndDept only end the pull indicator.
     */
    private String mDate="";
    private String mDept="";

    @Override
    protected int bindLayout() {
        return R.layout.fragment_team_employee;
    }

    @Override
    protected void initView() {
        mEmployeeRv=(RecyclerView)bindView(R.id.team_employee_pelv);
        mPullToRefreshLayout=(PullToRefreshLayout)bindView(R.id.team_employee_ptrl);
    }

    @Override
    protected void initData() {
        // No request is made here; the list stays empty until getTimeAndDept supplies a date and
        // department.
        mEmployeeRv.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter=new TeamEmployeeAdapter(mEmployeeData,mContext);
        mEmployeeRv.setAdapter(mAdapter);
    }

    @Override
    protected void setListeners() {
        mAdapter.setListener(new RecyclerItemListener() {
            @Override
            public void onItemClick(int position) {
                // The position indexes mEmployeeData directly, which matches the row because the
                // adapter holds this same list instance.
                TeamEmployeeData data=mEmployeeData.get(position);
                Intent intent=new Intent(mContext, EmployeeAttendanceDetailActivity.class);
                intent.putExtra("attDate",mDate);
                // Passes the row object itself as the "data" extra, alongside the date the list
                // was loaded for.
                intent.putExtra("data",data);
                startActivity(intent);
            }

            @Override
            public void onItemLongClick(int position) {

            }
        });
        mPullToRefreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // A refresh restarts at page 1, and its response replaces the list.
                mCurrentPage=1;
                getEmployeeAttendance(true);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // Load-more asks for the page after the last one requested, so pageNo 2 follows
                // the first page, and its rows are appended.
                mCurrentPage+=1;
                getEmployeeAttendance(false);
            }
        });
    }

    @Override
    protected void autoRefresh() {

    }

    /**
     * Entry point for the host: new filters always restart at page 1 and replace the list.
     */
    public void getTimeAndDept(String date, String dept){
        mDate=date;
        mDept=dept;
        mCurrentPage=1;
        getEmployeeAttendance(true);
    }

    private void getEmployeeAttendance(final boolean isRefresh){
        // The bar is shown only when a request runs, and only the response callback hides it.
        if(!"".equals(mDate)&&!"".equals(mDept)){
            showOrHideWaitBar(true);
            Map<String,String> map=new HashMap<>();
            map.put("customerId",DataBase.getLoginData().getCustomerId());
            map.put("attDate",mDate);
            map.put("pageNo",mCurrentPage+"");
            // Requests 50 rows per page.
            map.put("pageSize","50");
            HttpRequestUtil.getInstance(getActivity()).onHttpPost(Url.getUrl("/api/v1/att/getTeamAttByPers"), map, new HttpListener() {
                @Override
                public void onHttpCallBack(JSONObject jsonObject) {
                    showOrHideWaitBar(false);
                    AllTeamEmployeeData allTeamEmployeeData=new AllTeamEmployeeData(jsonObject);
                    if (isRefresh) {
                        mPullToRefreshLayout.refreshFinish(0);
                        // Rows are cleared only when the response arrives, so a failed refresh
                        // leaves an empty list.
                        mEmployeeData.clear();
                    } else {
                        mPullToRefreshLayout.loadMoreFinish(0);
                    }
                    if(allTeamEmployeeData.isSuccess()){
                        mEmployeeData.addAll(allTeamEmployeeData.getDatas());
                        mAdapter.upData(mEmployeeData);
                    }else{
                       mAdapter.upData(mEmployeeData);
                       ToastUtil.showShort(allTeamEmployeeData.getMsg());
                    }
                }
            });
        } else if (isRefresh) {
            mPullToRefreshLayout.refreshFinish(0);
        } else {
            mPullToRefreshLayout.loadMoreFinish(0);
        }
    }
}
