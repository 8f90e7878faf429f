/*
 * Main entrance screen: the user picks a door, opens it remotely and sees its latest ten access
 * records. initData builds the list and calls getAllDoorList(false), which loads the customer's
 * doors and selects the first one. Tapping the door row calls getAllDoorList(true), which shows a
 * wheel picker instead. Either path stores the chosen id in mSelectDoorId and calls
 * getDoorHistory, which refills the mHistoryData list that the adapter shows. openDoorLock needs a
 * selected id, sends the open request, shows the server's reply and then reloads the history.
 */
package com.quanetia.zkbiosecurity.campus.view.entrance;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanetia.zkbiosecurity.campus.R;
import com.quanetia.zkbiosecurity.campus.base.BaseFragment;
import com.quanetia.zkbiosecurity.campus.constant.DataBase;
import com.quanetia.zkbiosecurity.campus.http.HttpRequestUtil;
import com.quanetia.zkbiosecurity.campus.http.Url;
import com.quanetia.zkbiosecurity.campus.listener.HttpListener;
import com.quanetia.zkbiosecurity.campus.listener.RecyclerItemListener;
import com.quanetia.zkbiosecurity.campus.model.AllDoorData;
import com.quanetia.zkbiosecurity.campus.model.AllDoorHistoryData;
import com.quanetia.zkbiosecurity.campus.model.DoorData;
import com.quanetia.zkbiosecurity.campus.model.DoorHistoryData;
import com.quanetia.zkbiosecurity.campus.model.IsSuccessData;
import com.quanetia.zkbiosecurity.campus.util.ToastUtil;
import com.quanetia.zkbiosecurity.campus.view.entrance.record.AccessRecordActivity;
import com.quanetia.zkbiosecurity.campus.widget.AlertDialogView;
import com.quanetia.zkbiosecurity.campus.widget.WheelViewPopupWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class EntranceFragment extends BaseFragment implements View.OnClickListener {

    private LinearLayout mChooseDoorLl;
    private ImageView mHistoryDoorImg;
    private TextView mDoorNameTv;
    private RecyclerView mRecyclerView;
    private RelativeLayout mOpenDoorBgRl;
    private EntranceAdapter mAdapter;
    /**
     * Holds the last fetched doors in the same order as the names given to the picker, so a picker
     * position indexes straight into this list.
     */
    private List<DoorData> mDoorList = new ArrayList<>();
    /**
     * An empty string means no door has been chosen yet, and openDoorLock refuses to send a
     * request while it stays empty.
     */
    private String mSelectDoorId = "";
    /**
     * The adapter gets this same list object, so clearing and refilling it changes what the list
     * shows.
     */
    private List<DoorHistoryData> mHistoryData = new ArrayList<>();

    @Override
    protected void autoRefresh() {

    }

    @Override
    protected int bindLayout() {
        return R.layout.fragment_entrance;
    }

    @Override
    protected void initView() {
        mChooseDoorLl = bindView(R.id.choose_door_ll);
        mHistoryDoorImg = bindView(R.id.door_history_img);
        mDoorNameTv = bindView(R.id.entrance_door_name_tv);
        mRecyclerView = bindView(R.id.entrance_rv);
        mOpenDoorBgRl = bindView(R.id.open_door_bg_rl);
    }

    @Override
    protected void initData() {
        // setListeners calls mAdapter.setItemClickListener, so the adapter must be created here
        // before that runs.
        mAdapter = new EntranceAdapter(mHistoryData, mContext);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setAdapter(mAdapter);
        // false selects the first door automatically instead of opening the picker.
        getAllDoorList(false);
    }

    @Override
    protected void setListeners() {
        mAdapter.setItemClickListener(new RecyclerItemListener() {
            @Override
            public void onItemClick(int position) {

            }

            @Override
            public void onItemLongClick(int position) {

            }
        });
        mChooseDoorLl.setOnClickListener(this);
        mHistoryDoorImg.setOnClickListener(this);
        mOpenDoorBgRl.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the id of the tapped view. Door row: reload and pick. History icon: open
        // the full record screen. Open button: unlock.
        switch (v.getId()) {
            case R.id.choose_door_ll:
                getAllDoorList(true);
                break;
            case R.id.door_history_img:
                Intent intent = new Intent(mContext, AccessRecordActivity.class);
                startActivity(intent);
                break;
            case R.id.open_door_bg_rl:
                openDoorLock();
                break;
        }
    }

    //显示popWindow
    public void showPopupWindowBottom(List<String> data) {
        new WheelViewPopupWindow(getActivity(), getString(R.string.cancel), data, new WheelViewPopupWindow.WheelViewPopupListener() {
            @Override
            public void onSureClick(String selectString, int position) {
                mDoorNameTv.setText(selectString);
                // Reads mDoorList as it is at the moment of the tap. This matches the names shown
                // because both come from the same fetch.
                mSelectDoorId = mDoorList.get(position).getId();
                getDoorHistory();
            }

            @Override
            public void onCancelClick() {
            }
        });
    }

    //获取所有门禁
    private void getAllDoorList(boolean isShow) {
        // The wait bar is hidden first thing in the callback, whatever the result is.
        showOrHideWaitBar(true);
        Map<String, String> map = new HashMap<>();
        map.put("customerId", DataBase.getLoginData().getCustomerId());
        HttpRequestUtil.getInstance(getActivity()).onHttpGet(Url.getUrl("/api/v1/acc/getDoorsList"), map, new HttpListener() {
            @Override
            public void onHttpCallBack(JSONObject result) {
                showOrHideWaitBar(false);
                AllDoorData doorData = new AllDoorData(result);
                if (doorData.isSuccess()) {
                    // The list is cleared before adding, so repeated taps replace the doors
                    // instead of adding duplicates.
                    mDoorList.clear();
                    mDoorList.addAll(doorData.getDatas());
                    List<String> list = new ArrayList<>();
                    for (int j = 0; j < mDoorList.size(); j++) {
                        list.add(mDoorList.get(j).getName());
                    }
                    // Example: with 3 doors, isShow true shows a picker of 3 names, and isShow
                    // false selects index 0 and loads its history at once.
                    if (list.size() > 0) {
                        if (isShow) {
                            showPopupWindowBottom(list);
                        } else {
                            DoorData doorData1 = mDoorList.get(0);
                            if (doorData1 != null) {
                                mDoorNameTv.setText(doorData1.getName());
                                mSelectDoorId = doorData1.getId();
                                getDoorHistory();
                            }
                        }
                    } else {
                        ToastUtil.showShort(getString(R.string.door_undefind));
                    }
                } else {
                    // A failure whose ret is "1000" shows nothing. Any other failure shows the
                    // server's message.
                    if (!doorData.getRet().equals("1000")) {
                        ToastUtil.showShort(doorData.getMsg());
                    }
                }
            }
        });
    }

    //开门
    private void openDoorLock() {
        //门ID为空
        if ("".equals(mSelectDoorId)) {
            ToastUtil.showShort(R.string.door_undefind);
            return;
        }

        showOrHideWaitBar(true);
        Map<String, String> map = new HashMap<>();
        map.put("doorId", mSelectDoorId);
        map.put("customerId", DataBase.getLoginData().getCustomerId());
        HttpRequestUtil.getInstance(getActivity()).onHttpGet(Url.getUrl("/api/v1/acc/openDoor"), map, new HttpListener() {
            @Override
            public void onHttpCallBack(JSONObject result) {
                showOrHideWaitBar(false);
                IsSuccessData isSuccess = new IsSuccessData(result);
                // The dialog shows the server's message and ret whether the open succeeded or
                // failed. The history is reloaded afterwards so that any new event appears.
                AlertDialogView.getInstance().showTipDialog(mContext, isSuccess.getMsg(), isSuccess.getRet(), 0, 0);
                getDoorHistory();
            }
        });
    }

    //获取门禁记录
    private void getDoorHistory() {
        // No wait bar is shown here. The request always asks for page 1 with 10 records for the
        // selected door.
        Map<String, String> map = new HashMap<>();
        map.put("doorId", mSelectDoorId);
        map.put("customerId", DataBase.getLoginData().getCustomerId());
        map.put("currentPage", "1");
        map.put("pageSize", "10");
        HttpRequestUtil.getInstance(getActivity()).onHttpPost(Url.getUrl("/api/v1/acc/getPersonnelRecord"), map, new HttpListener() {
            @Override
            public void onHttpCallBack(JSONObject result) {
                AllDoorHistoryData historyData = new AllDoorHistoryData(result);
                if (historyData.isSuccess()) {
                    // Replaces the records instead of appending them, because this screen shows
                    // only the first page.
                    mHistoryData.clear();
                    mHistoryData.addAll(historyData.getDatas());
                    mAdapter.updateData(mHistoryData);
                } else {
                    if (!historyData.getRet().equals("1000")) {
                        ToastUtil.showShort(historyData.getMsg());
                    }
                }
            }
        });
    }
}
