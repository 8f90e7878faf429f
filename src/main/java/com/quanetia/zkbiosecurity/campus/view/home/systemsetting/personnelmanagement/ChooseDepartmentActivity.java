/*
 * Lets the user walk down a department tree and pick one department, then returns its name, id and
 * code to the caller as an activity result. initData sets up both lists and starts getData, which
 * first fetches the company name and pushes it as the root breadcrumb with id "0", then fetches
 * the department tree. mDepartmentIds and mDepartmentNames form a parallel breadcrumb stack shown
 * by DepartmentNameAdapter. mChildData is the level now shown by DepartmentAdapter, taken from
 * mParentData at the root or from mDepartMap below it. Row clicks push onto the stack, while the
 * back arrow and breadcrumb clicks pop it.
 */
package com.quanetia.zkbiosecurity.campus.view.home.systemsetting.personnelmanagement;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanetia.zkbiosecurity.campus.R;
import com.quanetia.zkbiosecurity.campus.base.BaseActivity;
import com.quanetia.zkbiosecurity.campus.constant.DataBase;
import com.quanetia.zkbiosecurity.campus.http.HttpRequestUtil;
import com.quanetia.zkbiosecurity.campus.http.Url;
import com.quanetia.zkbiosecurity.campus.listener.HttpListener;
import com.quanetia.zkbiosecurity.campus.listener.RecyclerItemListener;
import com.quanetia.zkbiosecurity.campus.listener.TitleBarListener;
import com.quanetia.zkbiosecurity.campus.model.AllChooseDepartmentData;
import com.quanetia.zkbiosecurity.campus.model.ChooseDepartmentData;
import com.quanetia.zkbiosecurity.campus.model.CompanyData;
import com.quanetia.zkbiosecurity.campus.util.ToastUtil;
import com.quanetia.zkbiosecurity.campus.widget.TitleBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ChooseDepartmentActivity extends BaseActivity {

    private TitleBar mTitleBar;
    private RecyclerView mDepartmentRv;
    private DepartmentAdapter mAdapter;
    private RecyclerView mDepartmentNameRv;
    private DepartmentNameAdapter mDepartNameAdapter;
    private LinearLayout mBottomLl;
    private Button mChooseBtn;
    /**
     * Top-level departments from the tree response, also shown whenever the breadcrumb is back at
     * its root entry.
     */
    private final List<ChooseDepartmentData> mParentData = new ArrayList<>();//顶级数据
    private List<ChooseDepartmentData> mChildData = new ArrayList<>();//子部门数据
    /**
     * Maps a department id to its child list and is filled from each top-level item's
     * getChildrens; an id with no entry is treated as the lowest level.
     */
    private final Map<String, List<ChooseDepartmentData>> mDepartMap = new HashMap<>(); //所有数据map
    /**
     * Breadcrumb stack kept in step with mDepartmentNames: index 0 is the root "0" pushed after
     * the company request, and the last entry is the level now shown.
     */
    private List<String> mDepartmentIds = new ArrayList<>();//部门ids
    private List<String> mDepartmentNames = new ArrayList<>();//部门名称
    /**
     * Set by showLinear when a row is checked and sent back by the choose button.
     */
    private String mDepartmentName;//部门名称
    private String mDepartmentId;//部门id
    private String mDepartmentCode;//部门编号

    @Override
    protected void autoRefresh() {
    }

    @Override
    protected int bindLayout(){
        return R.layout.activity_choose_department;
    }

    @Override
    protected void initView(){
        mTitleBar = (TitleBar) bindView(R.id.choose_department_tb);//titleBar
        mDepartmentRv = (RecyclerView) bindView(R.id.choose_department_rv);//部门列表
        mDepartmentNameRv = (RecyclerView) bindView(R.id.department_name_rv);//部门名称
        mBottomLl = (LinearLayout) bindView(R.id.bottom_ll);//底部layout
        mChooseBtn = (Button) bindView(R.id.choose_department_btn);//选择部门btn
    }

    @Override
    protected void initData(){
        mTitleBar.setMiddleTv(getString(R.string.choose_department));
        mTitleBar.setLeftIv(R.mipmap.ic_back);
        mDepartmentRv.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new DepartmentAdapter(mContext);
        mDepartmentRv.setAdapter(mAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mDepartmentNameRv.setLayoutManager(layoutManager);
        mDepartNameAdapter = new DepartmentNameAdapter(mContext);
        mDepartmentNameRv.setAdapter(mDepartNameAdapter);
        // The wait bar is hidden again at the start of each response callback in getData.
        showOrHideWaitBar(true);
        getData();
    }

    @Override
    protected void setListeners(){
        //返回上一级
        mTitleBar.setTitleBarListener(new TitleBarListener() {

            @Override
            public void onLeftClickListener() {
                // Going back reads the entry below the top: with ["0","A","B"] (size 3) it shows
                // mDepartMap.get("A"), and with ["0","A"] (size 2) it shows the top-level list,
                // because "0" has no map entry.
                if(mDepartmentIds.size() >= 3){
                    mChildData = mDepartMap.get(mDepartmentIds.get(mDepartmentIds.size()-2));
                    mAdapter.upData(mChildData);
                }else if(mDepartmentIds.size() == 2){
                    mChildData = mParentData;
                    mAdapter.upData(mChildData);
                }else{
                    onBackPressed();
                }
                // The top entry is popped only after the new level is chosen, because the size
                // checks above must read the stack before removal.
                if(mDepartmentIds.size() > 0 && mDepartmentNames.size() > 0){
                    mDepartmentIds.remove(mDepartmentIds.size()-1);
                    mDepartmentNames.remove(mDepartmentNames.size()-1);
                    mDepartNameAdapter.upData(mDepartmentNames);
                }
            }

            @Override
            public void onMiddleClickListener() {
            }

            @Override
            public void onRightClickListener() {
            }
        });
        //下一级点击监听
        mAdapter.setListener(new RecyclerItemListener() {
            @Override
            public void onItemClick(int position) {
                String id = mChildData.get(position).getId();
                String name = mChildData.get(position).getText();
                // Only a department with a child list in mDepartMap can be entered; otherwise a
                // toast says this is the lowest level and the stack stays unchanged.
                if(mDepartMap.get(id) != null){
                    mChildData = mDepartMap.get(id);
                    // upData also clears every check mark and hides the bottom bar, so a selection
                    // never carries over to another level.
                    mAdapter.upData(mChildData);
                    mDepartmentIds.add(id);
                    mDepartmentNames.add(name);
                    mDepartNameAdapter.upData(mDepartmentNames);
                }else{
                    ToastUtil.showShort(getString(R.string.isbottom));
                }
            }

            @Override
            public void onItemLongClick(int position) {
            }
            //显示底部
        }, new DepartmentAdapter.ShowBottomLinear() {
            @Override
            public void showLinear(boolean b, String name, String id, String code) {
                if(b){
                    mDepartmentName = name;
                    mDepartmentId = id;
                    mDepartmentCode = code;
                    mBottomLl.setVisibility(View.VISIBLE);
                }else{
                    mBottomLl.setVisibility(View.GONE);
                }
            }
        });
        //部门name 点击
        mDepartNameAdapter.setListener(new RecyclerItemListener() {
            @Override
            public void onItemClick(int position) {
                String id = mDepartmentIds.get(position);
                // Position 0 is the root "0", which has no mDepartMap entry, so the top-level list
                // is shown instead.
                if(position != 0){
                    mChildData = mDepartMap.get(id);
                    mAdapter.upData(mChildData);
                }else{
                    mChildData = mParentData;
                    mAdapter.upData(mChildData);
                }
                // Drops every entry after the clicked one: with ["0","A","B","C"] and position 1,
                // k is 3, the loop runs 2 times and leaves ["0","A"].
                int k = mDepartmentIds.size()-1;
                for (int i = 0; i < k-position; i++) {
                    mDepartmentIds.remove(mDepartmentIds.size()-1);
                    mDepartmentNames.remove(mDepartmentNames.size()-1);
                }
                mDepartNameAdapter.upData(mDepartmentNames);
            }

            @Override
            public void onItemLongClick(int i) {
                
            }
        });
        //选择部门
        mChooseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // The bottom bar holding this button is visible only while a row is checked, so
                // these fields hold that row's values.
                intent.putExtra("name",mDepartmentName);
                intent.putExtra("id",mDepartmentId);
                intent.putExtra("code",mDepartmentCode);
                setResult(RESULT_OK,intent);
                finish();
            }
        });
    }
    //获取数据
    private void getData(){
        Map<String,String> map = new HashMap<>();
        // The company request comes first, and the tree is requested only after it succeeds, so
        // the root breadcrumb exists before any level is shown.
        map.put("appId",DataBase.getLoginData().getAppId());
        HttpRequestUtil.getInstance(this).onHttpGet(Url.getUrl("/token/register/getCompanyInfo"),map, new HttpListener() {
            @Override
            public void onHttpCallBack(JSONObject jsonObject) {
                showOrHideWaitBar(false);
                CompanyData data = new CompanyData(jsonObject);
                if(data.isSuccess()){
                    // The id "0" is a root marker that the navigation code maps to the top-level
                    // list, not a key into mDepartMap.
                    mDepartmentIds.add("0");
                    mDepartmentNames.add(data.getCompanyName());
                    Map<String,String> map = new HashMap<>();
                    map.put("customerId",DataBase.getLoginData().getCustomerId());
                    HttpRequestUtil.getInstance(ChooseDepartmentActivity.this).onHttpPost(Url.getUrl("/api/v1/department/getTreeList"), map, new HttpListener() {
                        @Override
                        public void onHttpCallBack(JSONObject jsonObject) {
                            showOrHideWaitBar(false);
                            AllChooseDepartmentData departmentData = new AllChooseDepartmentData(jsonObject);
                            if(departmentData.isSuccess()){
                                mParentData.addAll(departmentData.getDatas());
                                // mChildData now refers to the same list object as mParentData,
                                // not a copy.
                                mChildData = mParentData;
                                mAdapter.upData(mChildData);
                                mDepartNameAdapter.upData(mDepartmentNames);
                                // Merges each top-level department's child map into mDepartMap;
                                // under Map.putAll, a later duplicate key replaces an earlier one.
                                for (int i = 0; i < mParentData.size(); i++) {
                                    mDepartMap.putAll(mParentData.get(i).getChildrens());
                                }
                            }else{
                                ToastUtil.showShort(departmentData.getMsg());
                            }
                        }
                    });
                }else{
                    ToastUtil.showShort(data.getMsg());
                }
            }
        });
    }
}
