/*
 * Lists power switches in a pull-to-refresh grid, filtered by area and paged twenty at a time. At
 * start, the area list is fetched first, its first entry becomes the filter, and then switches
 * load. Choosing an area or pulling to refresh resets to page one and replaces the list, while
 * load-more advances mCurrentPage and appends. A switch tap sends an open or close request chosen
 * by the item's status, and afterwards the list is replaced with the current page.
 */
package com.quanetia.zkbiosecurity.campus.view.home.devicemanagement.power;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.quanetia.zkbiosecurity.campus.R;
import com.quanetia.zkbiosecurity.campus.base.BaseActivity;
import com.quanetia.zkbiosecurity.campus.constant.DataBase;
import com.quanetia.zkbiosecurity.campus.http.HttpRequestUtil;
import com.quanetia.zkbiosecurity.campus.http.Url;
import com.quanetia.zkbiosecurity.campus.listener.HttpListener;
import com.quanetia.zkbiosecurity.campus.listener.TitleBarListener;
import com.quanetia.zkbiosecurity.campus.model.AllAreaData;
import com.quanetia.zkbiosecurity.campus.model.AllPowerData;
import com.quanetia.zkbiosecurity.campus.model.AreaData;
import com.quanetia.zkbiosecurity.campus.model.IsSuccessData;
import com.quanetia.zkbiosecurity.campus.model.PowerData;
import com.quanetia.zkbiosecurity.campus.widget.AlertDialogView;
import com.quanetia.zkbiosecurity.campus.widget.DeviceAreaPopWindow;
import com.quanetia.zkbiosecurity.campus.widget.TitleBar;
import com.quanetia.zkbiosecurity.campus.widget.pulltorefresh.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class PowerListActivity extends BaseActivity {
    private TitleBar mTitleBar;
    private TextView mSearchTv;
    private GridView mPowerRv;
    private PullToRefreshLayout mPullToRefreshLayout;
    /**
     * 1-based page number sent as currentPage.
     */
    private int mCurrentPage = 1;
    /**
     * The list handed to the adapter; refreshes clear it and load-more appends to it.
     */
    private List<PowerData> mData = new ArrayList<>();
    /**
     * Filled by getAreaList and passed to the area popup as its choices.
     */
    private List<AreaData> mAreaData = new ArrayList<>();
    private GridViewAdapter mAdapter;
    /**
     * Null until an area is known; while it is null, requests leave out areaCode.
     */
    private AreaData mCurrAreaData;

    @Override
    protected int bindLayout() {
        return R.layout.activity_power_list;
    }

    @Override
    protected void initView() {
        mTitleBar = bindView(R.id.power_control_tb);
        mPowerRv = bindView(R.id.power_control_prv);
        mPullToRefreshLayout = bindView(R.id.power_control_ptrl);
        mSearchTv = bindView(R.id.power_control_search_et);
    }

    @Override
    protected void initData() {
        mTitleBar.setMiddleTv(getString(R.string.power_list));
        mTitleBar.setLeftIv(R.mipmap.ic_back);
        mAdapter=new GridViewAdapter(this);
        mPowerRv.setAdapter(mAdapter);
        // Switches are requested only after the area request answers, so the first page can
        // already carry the first area's code.
        getAreaList();
    }

    @Override
    protected void setListeners() {
        mTitleBar.setTitleBarListener(new TitleBarListener() {
            @Override
            public void onLeftClickListener() {
                PowerListActivity.this.onBackPressed();
            }

            @Override
            public void onMiddleClickListener() {
            }

            @Override
            public void onRightClickListener() {
            }
        });
        mSearchTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The popup is anchored to the title bar's right view. A null selection leaves
                // both the filter and the list unchanged.
                DeviceAreaPopWindow.getInstance().show(mContext,mTitleBar.getRightView(),mAreaData,mSearchTv, new DeviceAreaPopWindow.ItemClickListener() {
                    @Override
                    public void onClick(AreaData data) {
                        if(data!=null) {
                            mCurrAreaData=data;
                            mSearchTv.setText(data.getName());
                            // A new area starts again at page 1 and replaces the list instead of
                            // appending to it.
                            mCurrentPage=1;
                            getPowerList(true);
                        }
                    }
                });
            }
        });
        mPullToRefreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                mCurrentPage = 1;
                getPowerList(true);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // The page advances before the request is sent. For example, after pages 1 and 2
                // have loaded, the next load-more asks for page 3.
                mCurrentPage++;
                getPowerList(false);
            }
        });
        mAdapter.setListener(new GridViewItemListener() {
            @Override
            public void onItemClick(String id, int status) {
                // Status 1 is the on state, so a tap closes the switch; any other status opens it.
                if(status==1){
                    toggleSwitch(id,"/api/v1/icm/closeSubDevice");
                }else{
                    toggleSwitch(id,"/api/v1/icm/openSubDevice");
                }
            }


            @Override
            public void onItemLongClick(String id, boolean status) {
            }
        });
    }

    /**
     * Builds the query from the stored page and area filter. On reply it ends whichever gesture
     * started the request, the refresh or the load-more.
     */
    private void getPowerList(final boolean isRefresh) {
        showOrHideWaitBar(true);
        Map<String, String> map = new HashMap<>();
        map.put("customerId", DataBase.getLoginData().getCustomerId());
        map.put("currentPage", mCurrentPage + "");
        map.put("pageSize", 20 + "");
        if (mCurrAreaData != null) {
            map.put("areaCode", mCurrAreaData.getCode());
        }
        HttpRequestUtil.getInstance(this).onHttpGet(Url.getUrl("/api/v1/icm/getSubDevice"), map, new HttpListener() {
            @Override
            public void onHttpCallBack(JSONObject object) {
                showOrHideWaitBar(false);
                AllPowerData data = new AllPowerData(object);
                // A refresh clears the old rows before adding the new page; load-more keeps them
                // so the pages stack up.
                if (isRefresh) {
                    mPullToRefreshLayout.refreshFinish(0);
                    mData.clear();
                } else {
                    mPullToRefreshLayout.loadMoreFinish(0);
                }
                if (data.isSuccess()) {
                    mData.addAll(data.getDatas());
                } else {
                    // A failed reply empties the list in either mode, so the grid shows nothing
                    // behind the error dialog.
                    mData.clear();
                    AlertDialogView.getInstance().showTipDialog(mContext, data.getMsg(), data.getRet(), 0, 0);
                }
                // The adapter receives the same mData reference every time.
                mAdapter.upData(mData);
            }
        });
    }
    /**
     * Both endpoints take the sub-device id and the app id. The dialog shows the server's message
     * whether or not the call succeeded. The list is then replaced by the page in mCurrentPage,
     * which is not reset first.
     */
    private void toggleSwitch(String subDeviceId,String path){
        showOrHideWaitBar(true);
        Map<String, String> map=new HashMap<>();
        map.put("subDeviceId", subDeviceId);
        map.put("appId", DataBase.getLoginData().getAppId());
        HttpRequestUtil.getInstance(this).onHttpGet(Url.getUrl(path), map, new HttpListener() {
            @Override
            public void onHttpCallBack(JSONObject object) {
                showOrHideWaitBar(false);
                IsSuccessData data=new IsSuccessData(object);
                AlertDialogView.getInstance().showTipDialog(mContext,data.getMsg(),data.getRet(),0,0);
                getPowerList(true);
            }
        });
    }
    /**
     * Requests this customer's areas. Whatever the result, the switch list is requested
     * afterwards, without an area filter if no area came back.
     */
    private void getAreaList(){
        Map<String, String> map = new HashMap<>();
        map.put("customerId", DataBase.getLoginData().getCustomerId());
        HttpRequestUtil.getInstance(this).onHttpGet(Url.getUrl("/api/v1/icm/getIcmDeviceArea"), map, new HttpListener() {
            @Override
            public void onHttpCallBack(JSONObject object) {
                showOrHideWaitBar(false);
                AllAreaData data=new AllAreaData(object);
                if (data.isSuccess()){
                    // Appends rather than replaces, so mAreaData keeps any areas already in it.
                    mAreaData.addAll(data.getDatas());
                    if (data.getDatas() != null && data.getDatas().size() > 0) {
                        // The first area is named and filters the list that loads next.
                        mCurrAreaData = data.getDatas().get(0);
                        mSearchTv.setText(mCurrAreaData.getName());
                    }
                }else{
                    AlertDialogView.getInstance().showTipDialog(mContext, data.getMsg(), data.getRet(), 0, 0);
                }
                getPowerList(true);
            }
        });
    }
    @Override
    protected void autoRefresh() {

    }
}
