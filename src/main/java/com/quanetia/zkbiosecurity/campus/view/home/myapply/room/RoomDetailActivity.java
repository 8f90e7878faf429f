/*
 * Shows one room application in full and lets the user cancel it from the title-bar menu. initData
 * reads the ids and mode from the launching Intent, prepares the approver list and the one-item
 * cancel dialog, then calls getData, whose callback fills every view and decides whether the
 * right-hand menu icon is shown and clickable. Choosing the dialog item opens a remark prompt, and
 * cancelApply sends the cancel request and closes the page two seconds after a success reply.
 * rightClickble is the shared flag between getData, which sets it, and the title-bar listener,
 * which checks it before opening the dialog.
 */
package com.quanetia.zkbiosecurity.campus.view.home.myapply.room;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanetia.zkbiosecurity.campus.R;
import com.quanetia.zkbiosecurity.campus.base.BaseActivity;
import com.quanetia.zkbiosecurity.campus.constant.DataBase;
import com.quanetia.zkbiosecurity.campus.http.HttpRequestUtil;
import com.quanetia.zkbiosecurity.campus.http.Url;
import com.quanetia.zkbiosecurity.campus.listener.BottomDialogListener;
import com.quanetia.zkbiosecurity.campus.listener.HttpListener;
import com.quanetia.zkbiosecurity.campus.listener.TitleBarListener;
import com.quanetia.zkbiosecurity.campus.model.ApproverData;
import com.quanetia.zkbiosecurity.campus.model.CheckinPersonData;
import com.quanetia.zkbiosecurity.campus.model.IsSuccessData;
import com.quanetia.zkbiosecurity.campus.model.MyApplyRoomData;
import com.quanetia.zkbiosecurity.campus.util.StringUtils;
import com.quanetia.zkbiosecurity.campus.util.TimeDifferenceUtil;
import com.quanetia.zkbiosecurity.campus.view.home.DetailApproverAdapter;
import com.quanetia.zkbiosecurity.campus.widget.AlertDialogView;
import com.quanetia.zkbiosecurity.campus.widget.PicassoImageView;
import com.quanetia.zkbiosecurity.campus.widget.TitleBar;
import com.quanetia.zkbiosecurity.campus.widget.listdialog.BottomCancelDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 申请人或审核人 查看申请详情
 */
public class RoomDetailActivity extends BaseActivity {

    /**
     * One-item sheet whose only entry is the cancel text; picking it starts the remark prompt.
     */
    private BottomCancelDialog mChooseDialog;
    private List<ApproverData> mApproverData = new ArrayList<>();
    private DetailApproverAdapter mApproveAdapter;

    private TitleBar mTitleBar;
    private ImageView mHeadIv;
    private TextView mTotalTv;
    private ImageView mHeadIv1;
    private TextView mNameTv1;
    private TextView mTimeTv;
    private TextView mStartTimeTv;
    private TextView mEndTimeTv;
    private TextView mReasonTv;
    private LinearLayout mHeadLl;
    private TextView mDurationTv;
    private RecyclerView mApprovePersonRv;
    private TextView mNotifierPersonTv;
    private TextView mPersonName;
    private TextView mPersonNote;
    private TextView mRoomDo;
    private LinearLayout mNotifierLl;

    // type 为 0 时按 businessId 查询详情，使用的接口不同
    private String mId, mTaskId, mBusinessId, mType, mType2 = "0", mStatus = "", mCheckout = "";

    /**
     * Gates the title-bar right click; getData turns it off when cancelling is not offered, so
     * tapping a hidden icon does nothing.
     */
    private boolean rightClickble = true;

    @Override
    protected void initView() {
        mTitleBar = (TitleBar) bindView(R.id.room_detail_tb);
        mHeadIv = (ImageView) bindView(R.id.room_detail_head_iv);
        mTotalTv = (TextView) bindView(R.id.room_total_title_tv);
        mHeadIv1 = (ImageView) bindView(R.id.room_detail_1_head_iv);
        mNameTv1 = (TextView) bindView(R.id.room_detail_1_name_tv);
        mTimeTv = (TextView) bindView(R.id.room_detail_1_time_tv);
        mStartTimeTv = (TextView) bindView(R.id.room_detail_1_start_time_tv);
        mEndTimeTv = (TextView) bindView(R.id.room_detail_1_end_time_tv);
        mReasonTv = (TextView) bindView(R.id.room_detail_1_reason_tv);
        mHeadLl = (LinearLayout) bindView(R.id.room_detail_head_ll);
        mDurationTv = (TextView) bindView(R.id.room_duration_tv);
        mApprovePersonRv = (RecyclerView) bindView(R.id.room_detail_person_rv);
        mNotifierPersonTv = (TextView) bindView(R.id.approver_room_detail_notifier_tv);
        mPersonName = (TextView) bindView(R.id.room_detail_name_tv);
        mPersonNote = (TextView) bindView(R.id.room_detail_note_tv);
        mRoomDo = (TextView) bindView(R.id.room_detail_room_do_tv);
        mNotifierLl = (LinearLayout) bindView(R.id.known_person_ll);
    }

    @Override
    protected void initData() {
        // All extras are read as strings; "type" chooses the query in getData and also which
        // cancel rule getData applies afterwards.
        mId = getIntent().getStringExtra("id");
        mTaskId = getIntent().getStringExtra("taskId");
        mBusinessId = getIntent().getStringExtra("businessId");
        mType = getIntent().getStringExtra("type");
        mType2 = getIntent().getStringExtra("type2");
        // Falls back to "0" when the Intent carries no "type2" extra.
        if (mType2 == null)
            mType2 = "0";
        mCheckout = getIntent().getStringExtra("allcheckout");
        mStatus = null;
        mTitleBar.setMiddleTv(getString(R.string.room_application_approve_detail));
        mTitleBar.setLeftIv(R.mipmap.ic_back);
        String[] ss = {getString(R.string.cancel2)};
        mChooseDialog = new BottomCancelDialog(mContext, ss);
        mApproveAdapter = new DetailApproverAdapter(mApproverData, mContext);
        // Vertical scrolling is turned off for the approver list, so it does not scroll separately
        // from the rest of the page.
        mApprovePersonRv.setLayoutManager(new LinearLayoutManager(mContext) {
            public boolean canScrollVertically() {
                // 直接禁止垂直滑动
                return false;
            }
        });
        mApprovePersonRv.setAdapter(mApproveAdapter);
        // The wait bar is shown here and hidden at the start of getData's callback, whatever the
        // reply.
        showOrHideWaitBar(true);
        getData();
    }

    @Override
    protected void setListeners() {
        mTitleBar.setTitleBarListener(new TitleBarListener() {
            @Override
            public void onLeftClickListener() {
                onBackPressed();
            }

            @Override
            public void onRightClickListener() {
                // The right icon is removed in getData when cancelling is not allowed, and this
                // check also blocks the tap itself.
                if (rightClickble) {
                    mChooseDialog.show();
                }
            }

            @Override
            public void onMiddleClickListener() {

            }
        });

        mChooseDialog.setOnItemSelectedListener(new BottomDialogListener() {
            @Override
            public void onItemSelected(String str, int itemPosition) {
                // The sheet has a single entry, so the selection is not inspected; the confirm
                // text becomes the remark passed to cancelApply.
                AlertDialogView.getInstance().showEditDialog(mContext, getString(R.string.sure_cancel_apply), getString(R.string.enter_remarks), new AlertDialogView.AlertEditListener() {
                    @Override
                    public void onSureClick(String input) {
                        cancelApply(input);
                    }
                });
            }
        });
    }

    /**
     * 取消申请
     */
    private void cancelApply(String remark) {
        // Sends appId, the application id from the "id" extra and the user's remark; the reply's
        // message and result code are shown either way.
        showOrHideWaitBar(true);
        Map<String, String> params = new HashMap<>();
        params.put("appId", DataBase.getLoginData().getAppId());
        params.put("applyId", mId);
        params.put("remark", remark);
        HttpRequestUtil.getInstance(this).onHttpGet(Url.getUrl("/api/v1/oa/cancelRoomApplication"), params, new HttpListener() {
            @Override
            public void onHttpCallBack(JSONObject json) {
                showOrHideWaitBar(false);
                IsSuccessData isSuccessData = new IsSuccessData(json);
                AlertDialogView.getInstance().showTipDialog(mContext, isSuccessData.getMsg(), isSuccessData.getRet(), 0, 0);
                if (isSuccessData.isSuccess()) {
                    // Finishing is deferred by 2000 ms so the success tip stays visible before the
                    // page closes.
                    new Handler(new Handler.Callback() {
                        @Override
                        public boolean handleMessage(Message msg) {
                            finish();
                            return false;
                        }
                    }).sendEmptyMessageDelayed(0, 2000);
                }
            }
        });
    }

    /**
     * 获取申请人申请详情
     */
    private void getData() {
        Map<String, String> params = new HashMap<>();
        params.put("appId", DataBase.getLoginData().getAppId());
        // With type "0" only businessId is sent to the by-business endpoint; any other type sends
        // applyId and taskId to the apply-detail endpoint.
        if ("0".equals(mType)) {
            params.put("businessId", mBusinessId);
        } else {
            params.put("applyId", mId);
            params.put("taskId", mTaskId);
        }
        String url = "0".equals(mType) ? "/api/v1/oa/getRoomApprovalDetailByBusinessId" : "/api/v1/oa/getRoomApplyDetail";
        HttpRequestUtil.getInstance(this).onHttpGet(Url.getUrl(url), params, new HttpListener() {
            @Override
            public void onHttpCallBack(JSONObject json) {
                showOrHideWaitBar(false);
                MyApplyRoomData myApplyRoomData = new MyApplyRoomData(json);
                if (myApplyRoomData.isSuccess()) {
                    mApproverData.clear();
                    // The list the adapter was built with is cleared and refilled, then handed to
                    // the adapter again to redraw.
                    mApproverData.addAll(myApplyRoomData.getApprovePersons());
                    mApproveAdapter.upData(mApproverData);
                    PicassoImageView.getInstance(mContext).loadImageRound(myApplyRoomData.getApplicantAvatarUrl(), mHeadIv);
                    PicassoImageView.getInstance(mContext).loadImageRound(myApplyRoomData.getApplicantAvatarUrl(), mHeadIv1);
                    mNameTv1.setText(myApplyRoomData.getApplicantName());
                    mTimeTv.setText(myApplyRoomData.getCreateTime());
                    mStartTimeTv.setText(myApplyRoomData.getCheckInTime());
                    mEndTimeTv.setText(myApplyRoomData.getCheckOutTime());
                    // ":00" is appended to the check-in and check-out strings before conversion to
                    // milliseconds; the same suffix is used for the day count below.
                    Long inTime = TimeDifferenceUtil.getLongTimeToAllTime(myApplyRoomData.getCheckInTime() + ":00");
                    Long outTime = TimeDifferenceUtil.getLongTimeToAllTime(myApplyRoomData.getCheckOutTime() + ":00");
                    // Because check-out is normally after check-in, this amounts to "check-out
                    // time has passed": the menu is then hidden, otherwise shown. The
                    // type-specific rules further down can override this default.
                    if (System.currentTimeMillis() > inTime && System.currentTimeMillis() > outTime) {
                        rightClickble = false;
                        mTitleBar.setRightIv(0);
                    } else {
                        rightClickble = true;
                        mTitleBar.setRightIv(R.mipmap.ic_more);
                    }
                    StringBuilder personListSb = new StringBuilder("");
                    StringBuilder roomListSb = new StringBuilder("");
                    // Builds two strings from the check-in people: names joined by "、", and
                    // "name-room" pairs with the approve_todo text when no room is set. For A in
                    // room 101 and B with no room this gives "A、B" and "A-101、B-" plus the
                    // approve_todo text. The separator is added only when the entry is not the
                    // last one.
                    for (int i = 0; i < myApplyRoomData.getCheckInPersons().size(); i++) {
                        CheckinPersonData checkinPersonData = myApplyRoomData.getCheckInPersons().get(i);
                        if (i == myApplyRoomData.getCheckInPersons().size() - 1) {
                            personListSb.append(checkinPersonData.getName());
                            roomListSb.append(checkinPersonData.getName());
                            roomListSb.append("-");
                            roomListSb.append(StringUtils.isEmpty(checkinPersonData.getRoomName()) ? getString(R.string.approve_todo) : checkinPersonData.getRoomName());
                        } else {
                            personListSb.append(checkinPersonData.getName());
                            personListSb.append("、");
                            roomListSb.append(checkinPersonData.getName());
                            roomListSb.append("-");
                            roomListSb.append(StringUtils.isEmpty(checkinPersonData.getRoomName()) ? getString(R.string.approve_todo) : checkinPersonData.getRoomName());
                            roomListSb.append("、");
                        }
                    }
                    mPersonName.setText(personListSb.toString());
                    mPersonNote.setText(myApplyRoomData.getRemark());
                    mRoomDo.setText(roomListSb.toString());
                    mReasonTv.setText(myApplyRoomData.getApplyReason());
                    // The day count is taken with check-out passed first and check-in second, then
                    // inserted into the check_time format and followed by the room type in
                    // full-width brackets.
                    String checkDate = String.format(mContext.getString(R.string.check_time), String.valueOf(TimeDifferenceUtil.getDay(myApplyRoomData.getCheckOutTime() + ":00", myApplyRoomData.getCheckInTime() + ":00")));
                    mTotalTv.setText(String.format("%s（%s）", checkDate, myApplyRoomData.getRoomTypeName()));
                    mDurationTv.setText(myApplyRoomData.getCheckInTime() + " " + getString(R.string.to) + " " + myApplyRoomData.getCheckOutTime());

                    //通知人
                    StringBuilder notifierPersonSb = new StringBuilder("");
                    // Notifier names are joined with a full-width comma, and the count is appended
                    // after the list; two notifiers X and Y give "X，Y(2" followed by the person
                    // text and ")".
                    for (int i = 0; i < myApplyRoomData.getNotifierPersons().size(); i++) {
                        if (i == myApplyRoomData.getNotifierPersons().size() - 1) {
                            notifierPersonSb.append(myApplyRoomData.getNotifierPersons().get(i).getName());
                        } else {
                            notifierPersonSb.append(myApplyRoomData.getNotifierPersons().get(i).getName());
                            notifierPersonSb.append("，");
                        }
                    }
                    notifierPersonSb.append("(").append(myApplyRoomData.getNotifierPersons().size()).append(getString(R.string.person)).append(")");
                    mNotifierPersonTv.setText(notifierPersonSb);
                    // With no notifiers the whole notifier row is hidden, so only the "(0…)" text
                    // set above would otherwise show.
                    if (myApplyRoomData.getNotifierPersons() == null || myApplyRoomData.getNotifierPersons().size() == 0) {
                        mNotifierLl.setVisibility(View.GONE);
                    }

                    // The status from the reply is kept here; the checks below read it when type
                    // is "1" or "2".
                    mStatus = myApplyRoomData.getApplyStatus();
                    // For type 1, statuses 1 and 5 show the icon and enable the menu.
                    if ("1".equals(mType)) {
                        if (mStatus.equals("1") || mStatus.equals("5")) {
                            mTitleBar.setRightIv(R.mipmap.ic_more);
                            rightClickble = true;
                        }
                    }
                    if ("2".equals(mType)) {
                        boolean b = false;
                        List<CheckinPersonData> checkInPersons = myApplyRoomData.getCheckInPersons();
                        // l uses the application's check-out time, the same for every person, so b
                        // ends up true only when at least one person has checked in and check-out
                        // has not yet passed.
                        for (int i = 0; i < checkInPersons.size(); i++) {
                            if (checkInPersons.get(i).getCheckin()) {
                                long l = TimeDifferenceUtil.getTimeMillis(myApplyRoomData.getCheckOutTime() + ":00") - System.currentTimeMillis();
                                b = l < 0 ? false : true;
                            }
                        }

                        //状态为 2、3，或没有未超出归还时间的入住记录时不能取消
                        if ("2".equals(mStatus) || "3".equals(mStatus) || !b) {
                            mTitleBar.setRightIv(0);
                            rightClickble = false;
                        } else {
                            mTitleBar.setRightIv(R.mipmap.ic_more);
                            rightClickble = true;
                        }
                    }
                } else {
                    // On a failed reply only the message tip is shown and the page keeps its empty
                    // fields.
                    AlertDialogView.getInstance().showTipDialog(mContext, myApplyRoomData.getMsg(), myApplyRoomData.getRet(), 0, 0);
                }
            }
        });
    }

    @Override
    protected int bindLayout() {
        return R.layout.activity_room_detail;
    }

    @Override
    protected void autoRefresh() {

    }
}
