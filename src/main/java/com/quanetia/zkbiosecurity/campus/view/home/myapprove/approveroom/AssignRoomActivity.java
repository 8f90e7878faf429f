/*
 * Lets the user place each check-in person passed in through the "checkInPersons" extra into a
 * dorm room, then returns the updated list as "CHOOSE_PERSON". Loading starts with the building
 * structures, which chain into a room query; the search panel's type, gender and text filters feed
 * the same query. The room and person grids stay in step through one rule: mChoosePersonData holds
 * each person's roomCode and roomName, and after every change mAssignPersonData and the room
 * adapter's set of occupied room codes are rebuilt from it. Confirming succeeds only once every
 * person has a room code.
 */
package com.quanetia.zkbiosecurity.campus.view.home.myapprove.approveroom;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanetia.zkbiosecurity.campus.R;
import com.quanetia.zkbiosecurity.campus.base.BaseActivity;
import com.quanetia.zkbiosecurity.campus.constant.DataBase;
import com.quanetia.zkbiosecurity.campus.http.HttpRequestUtil;
import com.quanetia.zkbiosecurity.campus.http.Url;
import com.quanetia.zkbiosecurity.campus.listener.HttpListener;
import com.quanetia.zkbiosecurity.campus.listener.RecyclerItemListener;
import com.quanetia.zkbiosecurity.campus.listener.TitleBarListener;
import com.quanetia.zkbiosecurity.campus.model.AllAssignRoomData;
import com.quanetia.zkbiosecurity.campus.model.AllRoomStrucData;
import com.quanetia.zkbiosecurity.campus.model.AllRoomTypeData;
import com.quanetia.zkbiosecurity.campus.model.AssignRoomData;
import com.quanetia.zkbiosecurity.campus.model.CheckinPersonData;
import com.quanetia.zkbiosecurity.campus.model.RoomSturcData;
import com.quanetia.zkbiosecurity.campus.model.RoomTypeData;
import com.quanetia.zkbiosecurity.campus.util.PageUtils;
import com.quanetia.zkbiosecurity.campus.util.StringUtils;
import com.quanetia.zkbiosecurity.campus.util.ToastUtil;
import com.quanetia.zkbiosecurity.campus.widget.AlertDialogView;
import com.quanetia.zkbiosecurity.campus.widget.TitleBar;
import com.quanetia.zkbiosecurity.campus.widget.WheelViewPopupWindow;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分配宿舍
 */
public class AssignRoomActivity extends BaseActivity implements View.OnClickListener {

    private TitleBar mTitleBar;

    private Button mSureBtn;

    /**
     * Tapping this row opens the building picker through onClick.
     */
    private LinearLayout mBuildLl;
    private TextView mBuildTv;
    private RecyclerView mRoomRv;
    private RecyclerView mPersonRv;

    private AssignRoomAdapter mRoomAdapter;
    private ChoosePersonAdapter mPersonAdapter;

    /**
     * Building structures from getRoomStruc. Index 0 is always the local "全部" entry with an empty
     * strucCode, and the picker list is built in the same order, so picker positions index
     * straight into this list.
     */
    private List<RoomSturcData> mData = new ArrayList<>();
    /**
     * Rooms from the latest getRoomAll response. mRoomAdapter was built on this same list object,
     * so it is cleared and refilled in place, never reassigned.
     */
    private List<AssignRoomData> mRoomData = new ArrayList<>();
    /**
     * strucCode sent as roomStrucCode. It is empty while "全部" is selected.
     */
    private String mBuild = "";

    /**
     * The caller's persons, and the single source of truth for assignments: an empty roomCode
     * means unassigned. Entries are mutated in place and this same list is returned on confirm.
     */
    private List<CheckinPersonData> mChoosePersonData = new ArrayList<>();
    /**
     * The persons in mChoosePersonData whose roomCode is non-empty, shown in mPersonRv. Its size
     * is compared with mChoosePersonData on confirm.
     */
    private List<CheckinPersonData> mAssignPersonData = new ArrayList<>();


    private EditText roomSearchet;
    private TextView roomsearchTv;
    private TextView roomCancelTv;
    private RecyclerView roomSearchRv;
    private TextView roomSearchSexAll;
    private TextView roomSearchSexMan;
    private TextView roomSearchSexWoMan;
    private LinearLayout searchView;

    /**
     * Room-type chips for the search panel. After a load, index 0 is the local "不限" entry, and the
     * select flags (not types) decide roomSpecCode in searchData.
     */
    private List<RoomTypeData> roomTypeDatas;
    private ApproveRoomSearchAdapter mAdapter;
    /**
     * Selected type codes, kept so that reopening the panel can restore the chip flags after the
     * types are fetched again.
     */
    private List<String> types;

    private String roomTypeCode = "";
    /**
     * Comma-joined codes of the selected type chips, for example "A,B", or empty for no type
     * filter.
     */
    private String roomSpecCode = "";
    /**
     * Set to "0" when only the woman chip is on, "1" when only the man chip is on, and "2" for the
     * all chip, both chips, or neither.
     */
    private String sexStr = "2";

    @Override
    protected int bindLayout() {
        return R.layout.activity_assign_room;
    }

    @Override
    protected void initView() {
        mTitleBar = (TitleBar) bindView(R.id.assign_room_tb);
        mSureBtn = (Button) bindView(R.id.commit_btn);
        mBuildLl = (LinearLayout) bindView(R.id.assign_room_build_ll);
        mBuildTv = (TextView) bindView(R.id.assign_room_build_tv);

        mRoomRv = (RecyclerView) bindView(R.id.assign_room_rv);
        mPersonRv = (RecyclerView) bindView(R.id.assign_person_rv);

        roomSearchet = (EditText) bindView(R.id.room_search_edt);
        roomsearchTv = (TextView) bindView(R.id.room_search_txt);
        roomCancelTv = (TextView) bindView(R.id.room_cancel_txt);
        searchView = (LinearLayout) bindView(R.id.search_ll);
        roomSearchSexAll = (TextView) bindView(R.id.room_search_sex_all);
        roomSearchSexMan = (TextView) bindView(R.id.room_search_sex_man);
        roomSearchSexWoMan = (TextView) bindView(R.id.room_search_sex_woman);
        roomSearchRv = (RecyclerView) bindView(R.id.room_search_rv);
        types = new ArrayList<>();
    }

    @Override
    protected void initData() {
        //标题初始化
        mTitleBar.setMiddleTv(getString(R.string.assign_room));
        mTitleBar.setLeftIv(R.mipmap.ic_back);

        // The unchecked cast yields null if the extra is absent, in which case the seeding below
        // is skipped.
        mChoosePersonData = (List<CheckinPersonData>) getIntent().getSerializableExtra("checkInPersons");

        // Rooms are laid out ten per row. The adapter shares mRoomData by reference.
        mRoomRv.setLayoutManager(new GridLayoutManager(mContext, 10));
        mRoomAdapter = new AssignRoomAdapter(mContext, mRoomData);
        mRoomRv.setAdapter(mRoomAdapter);

        mPersonRv.setLayoutManager(new GridLayoutManager(mContext, 4));
        mPersonAdapter = new ChoosePersonAdapter(mContext);
        mPersonRv.setAdapter(mPersonAdapter);

        roomTypeDatas = new ArrayList<>();
        mAdapter = new ApproveRoomSearchAdapter(mContext);
        roomSearchRv.setLayoutManager(new GridLayoutManager(mContext, 3));
        roomSearchRv.setAdapter(mAdapter);
        mAdapter.upData(roomTypeDatas);

        // Seeds both grids from assignments the caller already made. Every non-empty room code is
        // collected, with repeats when people share a room, so the room adapter can mark occupied
        // rooms.
        if (mChoosePersonData != null && mChoosePersonData.size() > 0) {
            List<String> temp = new ArrayList<>();
            for (int i = 0; i < mChoosePersonData.size(); i++) {
                if (!StringUtils.checkNull(mChoosePersonData.get(i).getRoomCode())) {
                    temp.add(mChoosePersonData.get(i).getRoomCode());
                }
                if (!StringUtils.checkNull(mChoosePersonData.get(i).getRoomCode())) {
                    mAssignPersonData.add(mChoosePersonData.get(i));
                }
            }
            mRoomAdapter.upChoosedData(temp);
            mPersonAdapter.upData(mAssignPersonData);
        }

        //获取楼号信息
        getRoomStruc();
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

        // Tapping an assigned person unassigns them. Their roomName and roomCode are cleared on
        // every entry in mChoosePersonData whose pin matches; entries with an empty pin are
        // skipped.
        mPersonAdapter.setListener(new RecyclerItemListener() {
            @Override
            public void onItemClick(int position) {
                for (int i = 0; i < mChoosePersonData.size(); i++) {
                    if (!StringUtils.checkNull(mChoosePersonData.get(i).getPin())) {
                        if (mChoosePersonData.get(i).getPin().equals(mAssignPersonData.get(position).getPin())) {
                            mChoosePersonData.get(i).setRoomName("");
                            mChoosePersonData.get(i).setRoomCode("");
                        }
                    }
                }
                mAssignPersonData.remove(position);
                mPersonAdapter.upData(mAssignPersonData);

                // The occupied codes are rebuilt from scratch so a room loses its mark once its
                // last person is removed.
                List<String> temp = new ArrayList<>();

                for (int i = 0; i < mChoosePersonData.size(); i++) {
                    if (!StringUtils.checkNull(mChoosePersonData.get(i).getRoomCode())) {
                        temp.add(mChoosePersonData.get(i).getRoomCode());
                    }
                }

                mRoomAdapter.upChoosedData(temp);
            }

            @Override
            public void onItemLongClick(int position) {

            }
        });

        mRoomAdapter.setListener(new RecyclerItemListener() {
            @Override
            public void onItemClick(int position) {
                // Offers only people who are unassigned or already in the tapped room. People
                // placed in other rooms are left out, so no one can be offered for two rooms at
                // once.
                List<CheckinPersonData> temp = new ArrayList<>();
                for (CheckinPersonData checkinPersonData : mChoosePersonData) {
                    if (StringUtils.checkNull(checkinPersonData.getRoomCode())) {//之前未分房间的成员 直接可选
                        temp.add(checkinPersonData);
                    } else {
                        if (mRoomData.get(position).getRoomCode().equals(checkinPersonData.getRoomCode())) {//已分到当前宿舍的成员
                            temp.add(checkinPersonData);
                        }
                    }
                }
                // The dialog returns the subset the user checked from the offered candidates.
                AlertDialogView.getInstance().showChooseRoomDialog(mContext, mRoomData.get(position), temp, new AlertDialogView.ChooseRoomListener() {
                    @Override
                    public void onClickOk(List<CheckinPersonData> chosedData) {

                        // Reconciles each person with the dialog result. Example: room R held A
                        // and B and the dialog returns B and C, so B and C get R while A is
                        // cleared. People in other rooms never match R's code, so they keep their
                        // rooms.
                        for (int i = 0; i < mChoosePersonData.size(); i++) {
                            boolean contaionPin = false;
                            for (int j = 0; j < chosedData.size(); j++) {
                                if (chosedData.get(j).getPin().equals(mChoosePersonData.get(i).getPin())) {
                                    mChoosePersonData.get(i).setRoomName(mRoomData.get(position).getRoomName());
                                    mChoosePersonData.get(i).setRoomCode(mRoomData.get(position).getRoomCode());
                                    contaionPin = true;
                                }
                            }
                            if (!contaionPin) {//如果不包含
                                if (mRoomData.get(position).getRoomCode().equals(mChoosePersonData.get(i).getRoomCode())) {//如果找中当前选中房间项则 重置
                                    mChoosePersonData.get(i).setRoomName("");
                                    mChoosePersonData.get(i).setRoomCode("");
                                }
                            }
                        }

                        // Rebuilt rather than patched, so the assigned list always mirrors
                        // mChoosePersonData's order and contents.
                        mAssignPersonData.clear();
                        for (CheckinPersonData checkinPersonData : mChoosePersonData) {
                            if (!StringUtils.checkNull(checkinPersonData.getRoomCode())) {
                                mAssignPersonData.add(checkinPersonData);
                            }
                        }
                        mPersonAdapter.upData(mAssignPersonData);


                        // The occupied-room codes are refreshed the same way as after a removal,
                        // so the room grid's marks match the new assignments.
                        List<String> temp = new ArrayList<>();

                        for (int i = 0; i < mChoosePersonData.size(); i++) {
                            if (!StringUtils.checkNull(mChoosePersonData.get(i).getRoomCode())) {
                                temp.add(mChoosePersonData.get(i).getRoomCode());
                            }
                        }

                        mRoomAdapter.upChoosedData(temp);

                    }
                });
            }

            @Override
            public void onItemLongClick(int position) {

            }
        });

        mSureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sizes are equal only when every person has a non-empty roomCode, because
                // mAssignPersonData is always that filtered subset. For example, with 5 persons
                // and 4 assigned, a toast is shown and the activity stays open.
                if (mAssignPersonData.size() == mChoosePersonData.size()) {
                    Intent intent = new Intent();
                    // The list object came from getSerializableExtra, so the Serializable cast
                    // holds for it.
                    intent.putExtra("CHOOSE_PERSON", (Serializable) mChoosePersonData);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    ToastUtil.showShort(getString(R.string.assign_room_tip));
                }
            }
        });
        mBuildLl.setOnClickListener(this);

        // Opening the panel also reloads the room types and restores the gender chips from sexStr
        // each time.
        roomSearchet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchView.setVisibility(View.VISIBLE);
                roomsearchTv.setVisibility(View.VISIBLE);
                roomCancelTv.setVisibility(View.VISIBLE);
                initSearchViewData();
            }
        });

        //监听软键盘搜索事件
        roomSearchet.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    PageUtils.hideKeyboard(roomsearchTv);
                    goToSearch();
                    return true;
                }
                return false;
            }
        });
        roomsearchTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToSearch();

            }
        });
        roomCancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets types, gender, roomSpecCode and search text. The room list is not
                // reloaded here.
                clearSearchViewData();
                searchView.setVisibility(View.GONE);
                roomsearchTv.setVisibility(View.GONE);
                roomCancelTv.setVisibility(View.GONE);
            }
        });
        // The all chip always ends up highlighted with sexStr "2", whatever its toggled selected
        // flag, and both specific chips are turned off.
        roomSearchSexAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                roomSearchSexAll.setSelected(!roomSearchSexAll.isSelected());
                roomSearchSexAll.setBackground(getResources().getDrawable(R.drawable.shape13));
                sexStr = "2";
                roomSearchSexMan.setSelected(false);
                roomSearchSexWoMan.setSelected(false);
                roomSearchSexMan.setBackground(getResources().getDrawable(R.drawable.shape1));
                roomSearchSexWoMan.setBackground(getResources().getDrawable(R.drawable.shape1));

            }
        });
        // Toggles the man chip and derives sexStr from both chips. Man on with woman on gives "2",
        // man on alone gives "1", man off with woman on gives "0", and both off gives "2". The all
        // chip is not reselected when both are off.
        roomSearchSexMan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                roomSearchSexMan.setSelected(!roomSearchSexMan.isSelected());
                if (v.isSelected()) {
                    roomSearchSexMan.setBackground(getResources().getDrawable(R.drawable.shape13));
                    roomSearchSexAll.setSelected(false);
                    roomSearchSexAll.setBackground(getResources().getDrawable(R.drawable.shape1));
                    if (roomSearchSexWoMan.isSelected()) {
                        sexStr = "2";
                    } else {
                        sexStr = "1";
                    }
                } else {
                    roomSearchSexMan.setBackground(getResources().getDrawable(R.drawable.shape1));
                    sexStr = roomSearchSexWoMan.isSelected() ? "0" : "2";
                }

            }
        });
        // Mirror of the man chip: woman on alone gives "0", both on gives "2", woman off with man
        // on gives "1", and both off gives "2".
        roomSearchSexWoMan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                roomSearchSexWoMan.setSelected(!roomSearchSexWoMan.isSelected());
                if (v.isSelected()) {
                    roomSearchSexWoMan.setBackground(getResources().getDrawable(R.drawable.shape13));
                    roomSearchSexAll.setSelected(false);
                    roomSearchSexAll.setBackground(getResources().getDrawable(R.drawable.shape1));
                    if (roomSearchSexMan.isSelected()) {
                        sexStr = "2";
                    } else {
                        sexStr = "0";
                    }
                } else {
                    roomSearchSexWoMan.setBackground(getResources().getDrawable(R.drawable.shape1));
                    sexStr = roomSearchSexMan.isSelected() ? "1" : "2";
                }

            }
        });
        mAdapter.setListener(new RecyclerItemListener() {
            @Override
            public void onItemClick(int position) {

                // Position 0 is the "不限" chip. Turning on a specific type records its code,
                // switches "不限" off and removes the "不限" code from types, so the two are never
                // both in effect.
                if (position != 0) {
                    if (!roomTypeDatas.get(position).isSelect()) {//没有被选中
                        types.add(roomTypeDatas.get(position).getTypeCode());
                        roomTypeDatas.get(position).setSelect(true);
                        roomTypeDatas.get(0).setSelect(false);
                        for (Iterator<String> iterator = types.iterator(); iterator.hasNext(); ) {
                            if (iterator.next().equals(roomTypeDatas.get(0).getTypeCode())) {
                                iterator.remove();
                            }
                        }
                    } else {//被选中
                        // Turning a specific type off removes its code. "不限" is not switched back
                        // on here, so all chips can end up off, and searchData then joins nothing
                        // into an empty roomSpecCode.
                        roomTypeDatas.get(position).setSelect(false);
                        for (Iterator<String> iterator = types.iterator(); iterator.hasNext(); ) {
                            if (iterator.next().equals(roomTypeDatas.get(position).getTypeCode())) {
                                iterator.remove();
                            }
                        }
                    }
                } else {
                    // Tapping "不限" always empties types. If it was off, every other chip is
                    // cleared and "不限" is selected; if it was on, it is simply switched off.
                    types = new ArrayList<>();
                    if (!roomTypeDatas.get(0).isSelect()) {
                        for (int i = 0; i < roomTypeDatas.size(); i++) {
                            roomTypeDatas.get(i).setSelect(false);
                        }
                        roomTypeDatas.get(0).setSelect(true);
                    } else {
                        roomTypeDatas.get(0).setSelect(false);
                    }

                }
                // Pushes the updated flags to the chip adapter.
                mAdapter.upData(roomTypeDatas);
            }

            @Override
            public void onItemLongClick(int position) {

            }
        });

    }

    /**
     * Restores the gender chips from sexStr, then fetches the room types with a page size large
     * enough to return them all in one page.
     */
    private void initSearchViewData() {

        roomSearchSexWoMan.setBackground(getResources().getDrawable(R.drawable.shape1));
        roomSearchSexMan.setBackground(getResources().getDrawable(R.drawable.shape1));
        roomSearchSexAll.setBackground(getResources().getDrawable(R.drawable.shape1));
        roomSearchSexWoMan.setSelected(false);
        roomSearchSexMan.setSelected(false);
        roomSearchSexAll.setSelected(false);
        if (sexStr.equals("0")) {
            roomSearchSexWoMan.setSelected(true);
            roomSearchSexWoMan.setBackground(getResources().getDrawable(R.drawable.shape13));
        } else if (sexStr.equals("1")) {
            roomSearchSexMan.setSelected(true);
            roomSearchSexMan.setBackground(getResources().getDrawable(R.drawable.shape13));
        } else if (sexStr.equals("2")) {
            roomSearchSexAll.setSelected(true);
            roomSearchSexAll.setBackground(getResources().getDrawable(R.drawable.shape13));
        }
        Map<String, String> body = new HashMap<>();
        body.put("appId", DataBase.getLoginData().getAppId());
        body.put("pageNo", "1");
        body.put("pageSize", "9999");
        // The wait bar is hidden in the callback but not shown before this request.
        HttpRequestUtil.getInstance(this).onHttpGet(Url.getUrl("/api/v1/oa/getRoomType"), body, new HttpListener() {
            @Override
            public void onHttpCallBack(JSONObject json) {
                showOrHideWaitBar(false);
                AllRoomTypeData allRoomTypeData = new AllRoomTypeData(json);
                if (allRoomTypeData.isSuccess()) {
                    // The fetched list replaces roomTypeDatas and reaches the chip adapter through
                    // upData at the end.
                    roomTypeDatas = allRoomTypeData.getDatas();
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("typeName", "不限");
                        jsonObject.put("typeCode", "不限");
                        RoomTypeData roomTypeData = new RoomTypeData(jsonObject);
                        roomTypeData.setSelect(true);
                        // The local "不限" entry is inserted at index 0, which the chip tap handler
                        // and searchData both rely on.
                        roomTypeDatas.add(0, roomTypeData);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Chip flags are re-derived from types, overriding the initial true on "不限"
                    // unless types already holds it.
                    for (int i = 0; i < roomTypeDatas.size(); i++) {
                        if (types.contains(roomTypeDatas.get(i).getTypeCode())) {
                            roomTypeDatas.get(i).setSelect(true);
                        } else {
                            roomTypeDatas.get(i).setSelect(false);
                        }
                    }
                    // With no saved selection, the panel falls back to "不限" and records it in
                    // types, so the choice survives the next reopen.
                    if (types.size() == 0) {
                        roomTypeDatas.get(0).setSelect(true);
                        types.add("不限");
                    }
                    mAdapter.upData(roomTypeDatas);

                }
            }
        });
    }

    /**
     * Runs the search with the current filters and then collapses the panel.
     */
    private void goToSearch() {
        searchData();
        searchView.setVisibility(View.GONE);
        roomsearchTv.setVisibility(View.GONE);
        roomCancelTv.setVisibility(View.GONE);
    }

    /**
     * Only the fields are reset; the chip flags in roomTypeDatas are left as they were, and
     * searchData reads those flags until initSearchViewData re-derives them from types.
     */
    private void clearSearchViewData() {
        types = new ArrayList<>();
        sexStr = "2";
        roomSpecCode = "";
        roomSearchet.setText("");
    }

    /**
     * Turns the chip flags into roomSpecCode and reloads the rooms. An empty list, meaning the
     * types have not loaded yet, or a selected "不限" chip means no type filter.
     */
    private void searchData() {
        StringBuilder builder = new StringBuilder();
        if (roomTypeDatas.isEmpty() || roomTypeDatas.get(0).isSelect()) {
            roomSpecCode = "";
        } else {
            for (int i = 0; i < roomTypeDatas.size(); i++) {
                if (roomTypeDatas.get(i).isSelect()) {
                    builder.append(roomTypeDatas.get(i).getTypeCode() + ",");
                }
            }
            // 去掉末尾的逗号
            roomSpecCode = builder.length() > 0 ? builder.toString().substring(0, builder.toString().length() - 1) : "";
        }
        getRoomAll();
    }


    @Override
    public void onClick(View v) {
        // The picker list is built from mData in order, so the position the picker returns maps
        // back to the same building.
        if (v.getId() == R.id.assign_room_build_ll) {
            List<String> list = new ArrayList<>();
            for (int i = 0; i < mData.size(); i++) {
                list.add(mData.get(i).getStrucName());
            }
            showPopupBottom(list);
        }
    }

    /**
     * 获取楼号信息
     */
    private void getRoomStruc() {
        // Requests page 1 with an empty pageSize string.
        showOrHideWaitBar(true);
        Map<String, String> body = new HashMap<>();
        body.put("appId", DataBase.getLoginData().getAppId());
        body.put("pageNo", "1");
        body.put("pageSize", "");
        HttpRequestUtil.getInstance(this).onHttpGet(Url.getUrl("/api/v1/oa/getRoomStruc"), body, new HttpListener() {
            @Override
            public void onHttpCallBack(JSONObject json) {
                showOrHideWaitBar(false);
                AllRoomStrucData allRoomStrucData = new AllRoomStrucData(json);
                if (allRoomStrucData.isSuccess()) {
                    // Replaces the building list and puts the "全部" entry, with an empty code, at
                    // index 0. That entry is then shown and used as the default building for the
                    // first room load.
                    mData.clear();
                    RoomSturcData roomSturcData = new RoomSturcData();
                    roomSturcData.setParentCode("");
                    roomSturcData.setStrucCode("");
                    roomSturcData.setStrucName("全部");
                    mData.add(roomSturcData);
                    mData.addAll(allRoomStrucData.getDatas());
                    if (mData.size() > 0) {
                        mBuildTv.setText(mData.get(0).getStrucName());
                        mBuild = mData.get(0).getStrucCode();
                        getRoomAll();
                    } else {
                        ToastUtil.showShort(getString(R.string.no_data));
                        mBuildLl.setEnabled(false);
                    }

                } else {
                    ToastUtil.showShort(allRoomStrucData.getMsg());
                }
            }
        });
    }

    /**
     * 获取所有宿舍
     */
    private void getRoomAll() {
        // Sends every current filter: the building code, the joined type codes, sexStr and the
        // trimmed search text. roomTypeCode is always sent empty.
        showOrHideWaitBar(true);
        Map<String, String> body = new HashMap<>();
        body.put("appId", DataBase.getLoginData().getAppId());
        body.put("pageNo", "1");
        body.put("pageSize", "9999");
        body.put("roomStrucCode", mBuild);
        body.put("roomTypeCode", "");
        body.put("roomSpecCode", roomSpecCode);
        body.put("inRoomGender", sexStr);
        body.put("filter", roomSearchet.getText().toString().trim());
        HttpRequestUtil.getInstance(this).onHttpGet(Url.getUrl("/api/v1/oa/getAllRoom"), body, new HttpListener() {
            @Override
            public void onHttpCallBack(JSONObject json) {
                showOrHideWaitBar(false);
                AllAssignRoomData allAssignRoomData = new AllAssignRoomData(json);
                if (allAssignRoomData.isSuccess()) {

                    // Refilled in place because mRoomAdapter holds this same list object.
                    mRoomData.clear();
                    mRoomData.addAll(allAssignRoomData.getDatas());
                    mRoomAdapter.upData(mRoomData);

                } else {
                    ToastUtil.showShort(allAssignRoomData.getMsg());
                }

            }
        });
    }

    /**
     * 楼号选择
     */
    public void showPopupBottom(List<String> list) {

        // The selected position indexes mData, which matches the order of the list passed in from
        // onClick, and a new choice immediately reloads the rooms.
        new WheelViewPopupWindow(this, getString(R.string.cancel), list, new WheelViewPopupWindow.WheelViewPopupListener() {
            @Override
            public void onSureClick(String value, int position) {
                mBuildTv.setText(value);
                mBuild = mData.get(position).getStrucCode();
                getRoomAll();
            }

            @Override
            public void onCancelClick() {

            }
        });
    }

}
