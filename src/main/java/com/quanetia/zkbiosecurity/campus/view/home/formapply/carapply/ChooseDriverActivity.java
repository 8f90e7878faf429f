/*
 * Loads the driver list from the server, shows it sorted in a RecyclerView, and returns the tapped
 * driver's name, telephone and id as extras with RESULT_OK. initData sets up the list and starts
 * the request. Its callback copies the received DriverDetailData into mUsedData, and
 * fillNameAndSort turns them into sorted IndexDriverData rows for the adapter. A failed response
 * empties mUsedData and shows the server message in a tip dialog.
 */
package com.quanetia.zkbiosecurity.campus.view.home.formapply.carapply;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lovejjfg.powerrecycle.AdapterLoader;
import com.quanetia.zkbiosecurity.campus.R;
import com.quanetia.zkbiosecurity.campus.base.BaseActivity;
import com.quanetia.zkbiosecurity.campus.constant.DataBase;
import com.quanetia.zkbiosecurity.campus.http.HttpRequestUtil;
import com.quanetia.zkbiosecurity.campus.http.Url;
import com.quanetia.zkbiosecurity.campus.listener.HttpListener;
import com.quanetia.zkbiosecurity.campus.listener.TitleBarListener;
import com.quanetia.zkbiosecurity.campus.model.AllDriverDetailData;
import com.quanetia.zkbiosecurity.campus.model.DriverDetailData;
import com.quanetia.zkbiosecurity.campus.widget.AlertDialogView;
import com.quanetia.zkbiosecurity.campus.widget.TitleBar;
import com.quanetia.zkbiosecurity.campus.widget.indexbar.IndexDriverAdapter;
import com.quanetia.zkbiosecurity.campus.widget.indexbar.IndexDriverData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ChooseDriverActivity extends BaseActivity{

    private TitleBar mTitleBar;
    private RecyclerView mCityRv;

    /**
     * Rows given to the adapter; the click handler indexes this list, so positions line up with
     * the sorted order.
     */
    private ArrayList<IndexDriverData> mDrivers = new ArrayList<>();

    private LinearLayoutManager mLinearLayoutManager;
    private IndexDriverAdapter mIndexAdapter;
    /**
     * Raw drivers from the server response, appended on each successful request.
     */
    private List<DriverDetailData> mUsedData = new ArrayList<>();

    @Override
    protected void initView() {
        mTitleBar = bindView(R.id.choose_driver_tb);
        mCityRv = bindView(R.id.choose_driver_rv);
    }

    @Override
    protected int bindLayout() {
        return R.layout.activity_choose_driver;
    }

    @Override
    protected void initData() {
        mTitleBar.setMiddleTv(getString(R.string.choose_driver));
        mTitleBar.setLeftIv(R.mipmap.ic_back);

        mIndexAdapter = new IndexDriverAdapter();
        mCityRv.setAdapter(mIndexAdapter);

        mLinearLayoutManager = new LinearLayoutManager(this);
        mCityRv.setLayoutManager(mLinearLayoutManager);
        mCityRv.setHasFixedSize(true);
        // The adapter already exists here, so fillNameAndSort can hand it rows when the response
        // arrives.
        getVisitorAccess();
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

            }
        });
        //司机条目点击
        mIndexAdapter.setOnItemClickListener(new AdapterLoader.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent();
                // Position refers to mDrivers after sorting, which is the list last passed to the
                // adapter.
                intent.putExtra("name", mDrivers.get(position).getName());
                intent.putExtra("telephone", mDrivers.get(position).getTelephone());
                intent.putExtra("id", mDrivers.get(position).getId());
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    /**
     * 填充数据并排序
     */
    private void fillNameAndSort() {
        //填充数据
        for (int i=0;i< mUsedData.size(); i++) {
            IndexDriverData driver = new IndexDriverData(mUsedData.get(i).getName());
            driver.setId(mUsedData.get(i).getId());
            driver.setTelephone(mUsedData.get(i).getTelephone());
            mDrivers.add(driver);
        }

        //排序
        Collections.sort(mDrivers);
        mIndexAdapter.setList(mDrivers);
    }

    /**
     * 获取司机列表
     */
    private void getVisitorAccess(){
        Map<String, String> params = new HashMap<>();
        params.put("appId", DataBase.getLoginData().getAppId());
        // Requests a single page of up to 1024 drivers; any beyond that are not fetched.
        params.put("pageNo", "1");
        params.put("pageSize", "1024");
        HttpRequestUtil.getInstance(this).onHttpGet(Url.getUrl("/api/v1/oa/getOaBusDriverList"), params, new HttpListener() {
            @Override
            public void onHttpCallBack(JSONObject data) {
                // The wait bar is hidden before the result is checked, so it goes away on both
                // success and failure.
                showOrHideWaitBar(false);
                AllDriverDetailData allDriverDetail = new AllDriverDetailData(data);
                if (allDriverDetail.isSuccess()){
                    mUsedData.addAll(allDriverDetail.getDatas());
                    fillNameAndSort();
                }else{
                    mUsedData.clear();
                    // Shows the server's message and ret code; no rows are added on this path.
                    AlertDialogView.getInstance().showTipDialog(mContext, allDriverDetail.getMsg(),
                            allDriverDetail.getRet(), 0, 0);
                }
            }
        });
    }

}
