/*
 * Shows one room application for an approver to review. It lets the approver approve or reject it,
 * assign rooms to the people checking in, and check people out. initData reads the intent extras,
 * shows or hides the approval controls, and calls getData, which loads the detail and fills the
 * views. getData also splits the check-in persons into checked-in and not-checked-in lists and
 * records whether this approval step is the last node. Choosing approve on the last node lets the
 * approver open AssignRoomActivity; onActivityResult keeps the chosen persons, and commitResult
 * sends them with the decision. The title bar's right action opens a checkout dialog over the
 * checked-in persons, and each successful checkout removes that person from the list.
 */
package com.quanetia.zkbiosecurity.campus.view.home.myapprove.approveroom;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
import com.quanetia.zkbiosecurity.campus.model.NotifierData;
import com.quanetia.zkbiosecurity.campus.util.StringUtils;
import com.quanetia.zkbiosecurity.campus.util.TimeDifferenceUtil;
import com.quanetia.zkbiosecurity.campus.util.ToastUtil;
import com.quanetia.zkbiosecurity.campus.view.home.DetailApproverAdapter;
import com.quanetia.zkbiosecurity.campus.view.home.myapprove.NotifierAdapter;
import com.quanetia.zkbiosecurity.campus.widget.AlertDialogView;
import com.quanetia.zkbiosecurity.campus.widget.PicassoImageView;
import com.quanetia.zkbiosecurity.campus.widget.TitleBar2;
import com.quanetia.zkbiosecurity.campus.widget.listdialog.BottomCancelDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApproveRoomDetailActivity extends BaseActivity {

    /**
     * Request code used to recognise the AssignRoomActivity result in onActivityResult.
     */
    private static final int REQUEST_ROOM_LIST = 1025;

    private ImageView mHeadIv;
    private TextView mTotalTv;
    private ImageView mHeadIv1;
    private TextView mNameTv1;
    private TextView mTimeTv;
    private TextView mStartTimeTv;
    private TextView mEndTimeTv;
    private TextView mReasonTv;
    private TextView mIsApproveTv;
    private DetailApproverAdapter mApproveAdapter;
    private TitleBar2 mTitleBar;
    private List<ApproverData> mApproverData = new ArrayList<>();
    /**
     * Filled by getData with persons whose getCheckin() is false; sent to AssignRoomActivity while
     * no earlier room choice exists.
     */
    private List<CheckinPersonData> mNotCheckinPerson = new ArrayList<>();
    /**
     * Checked-in persons shown in the checkout dialog; it shrinks as checkouts succeed, and the
     * right title action is hidden once it is empty.
     */
    private List<CheckinPersonData> mCheckinPerson = new ArrayList<>();
    /**
     * Persons with rooms chosen in AssignRoomActivity; commitResult requires it to be non-empty
     * when approving on the last node.
     */
    private List<CheckinPersonData> mChoosePerson = new ArrayList<>();
    private RecyclerView mApprovePersonRv, mRvNotifier;
    private LinearLayout mHeadLl, mNotifierLl, mDisRoomLl;
    /**
     * id and taskId come from the intent, or from the loaded detail when isMessage is set;
     * businessId is used only in the isMessage request.
     */
    private String id, taskId, businessId;
    private Button mCommitBtn;
    private LinearLayout mApproveLl;
    private BottomCancelDialog mChooseDialog;
    private TextView mNotifierPersonTv;
    private TextView mDurationTv;
    private TextView mPersonName;
    private TextView mPersonNote;
    private TextView mRoomDo;
    private TextView mDisRoomTv;
    /**
     * Position picked in mChooseDialog: 0 is approve and 1 is reject, following the array order
     * built in initData. It starts at 0, so committing without opening the dialog submits an
     * approval.
     */
    private int iResult = 0;
    private String roomTypeCode;
    private EditText mRemarkEt;
    private LinearLayout mRemarkLl;
    private boolean isMessage = false;
    /**
     * Last list returned by AssignRoomActivity; when it is non-empty, it is sent back as
     * "checkInPersons" instead of the unassigned list.
     */
    private List<CheckinPersonData> choosePerson;
    /**
     * Taken from the loaded detail; together with an approve choice, it decides whether room
     * assignment is shown and required.
     */
    private boolean isLastNode = false;
    private NotifierAdapter mNotifierAdpter;

    private LinearLayout mLlNotifier;
    /**
     * Set from the "menu" extra; when true, the commit button, decision row, assignment row and
     * remark row are shown.
     */
    private boolean isNotHandled = false;

    @Override
    protected int bindLayout() {
        return R.layout.activity_approve_room_detail;
    }

    @Override
    protected void initView() {
        mTitleBar = (TitleBar2) bindView(R.id.approve_room_detail_tb);
        mHeadIv = (ImageView) bindView(R.id.approve_room_detail_head_iv);
        mTotalTv = (TextView) bindView(R.id.approve_room_total_title_tv);
        mHeadIv1 = (ImageView) bindView(R.id.approve_room_detail_1_head_iv);
        mNameTv1 = (TextView) bindView(R.id.approve_room_detail_1_name_tv);
        mTimeTv = (TextView) bindView(R.id.approve_room_detail_1_time_tv);
        mStartTimeTv = (TextView) bindView(R.id.approve_room_detail_1_start_time_tv);
        mEndTimeTv = (TextView) bindView(R.id.approve_room_detail_1_end_time_tv);
        mReasonTv = (TextView) bindView(R.id.approve_room_detail_1_reason_tv);
        mIsApproveTv = (TextView) bindView(R.id.approve_room_detail_is_approve_tv);
        mApproveLl = (LinearLayout) bindView(R.id.approve_room_detail_is_approve_ll);
        mHeadLl = (LinearLayout) bindView(R.id.approve_room_detail_head_ll);
        mDurationTv = (TextView) bindView(R.id.approve_room_duration_tv);
        mApprovePersonRv = (RecyclerView) bindView(R.id.approve_room_detail_approve_person_rv);
        mNotifierLl = (LinearLayout) bindView(R.id.approver_room_detail_notifier_ll);
        mNotifierPersonTv = (TextView) bindView(R.id.approver_room_detail_notifier_tv);
        mCommitBtn = (Button) bindView(R.id.commit_btn);

        mPersonName = bindView(R.id.approve_room_detail_name_tv);
        mPersonNote = bindView(R.id.approve_room_detail_note_tv);
        mRoomDo = bindView(R.id.approve_room_detail_room_do_tv);

        mDisRoomLl = bindView(R.id.approve_room_detail_which_ll);
        mDisRoomTv = bindView(R.id.approve_room_detail_which_tv);

        mRemarkLl = bindView(R.id.approve_remark_ll);
        mRemarkEt = bindView(R.id.approve_remark_et);
        mRvNotifier = bindView(R.id.rv_notifier);
        mLlNotifier = bindView(R.id.ll_notifier);
    }

    @Override
    protected void initData() {
        mTitleBar.setMiddleTv(getString(R.string.room_application_approve));
        mTitleBar.setRightTv(getString(R.string.room_return));
        Intent intent = getIntent();
        id = intent.getStringExtra("id");
        taskId = intent.getStringExtra("taskId");
        businessId = intent.getStringExtra("businessId");
        isMessage = intent.getBooleanExtra("isMessage", false);
        isNotHandled = getIntent().getBooleanExtra("menu", false);

        mNotifierAdpter = new NotifierAdapter(mContext);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRvNotifier.setLayoutManager(linearLayoutManager);
        mRvNotifier.setAdapter(mNotifierAdpter);

        // The order of this array fixes what iResult means in commitResult.
        String[] arrStr = {getString(R.string.approval), getString(R.string.reject)};
        mChooseDialog = new BottomCancelDialog(mContext, arrStr);

        // The assignment row set visible here is reset by getData, which keeps it visible only
        // when isLastNode is also true.
        if (isNotHandled){
            mCommitBtn.setVisibility(View.VISIBLE);
            mApproveLl.setVisibility(View.VISIBLE);
            mDisRoomLl.setVisibility(View.VISIBLE);
            mRemarkLl.setVisibility(View.VISIBLE);
        } else {
            mCommitBtn.setVisibility(View.GONE);
            mApproveLl.setVisibility(View.GONE);
            mDisRoomLl.setVisibility(View.GONE);
            mRemarkLl.setVisibility(View.GONE);
        }

        mApproveAdapter = new DetailApproverAdapter(mApproverData, mContext);
        // The approver list's layout manager refuses vertical scrolling, so the list does not
        // scroll on its own.
        mApprovePersonRv.setLayoutManager(new LinearLayoutManager(mContext) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        mApprovePersonRv.setAdapter(mApproveAdapter);

        // The checkout action stays hidden until getData finds checked-in persons with a
        // qualifying status.
        mTitleBar.setRightVisibility(View.GONE);
        // The wait bar is hidden at the start of the getData callback, whether the request
        // succeeds or fails.
        showOrHideWaitBar(true);
        getData();
    }

    @Override
    protected void setListeners() {
        mTitleBar.setTitleBarListener(new TitleBarListener() {
            @Override
            public void onLeftClickListener() {
                ApproveRoomDetailActivity.this.onBackPressed();
            }

            @Override
            public void onRightClickListener() {
                showCheckout();
            }

            @Override
            public void onMiddleClickListener() {

            }
        });

        mChooseDialog.setOnItemSelectedListener(new BottomDialogListener() {
            @Override
            public void onItemSelected(String content, int position) {
                // Kept for commitResult. Choosing reject hides the assignment row but leaves any
                // earlier choice in mChoosePerson.
                iResult = position;
                mIsApproveTv.setText(content);
                if (position == 0 && isLastNode) {
                    mDisRoomLl.setVisibility(View.VISIBLE);
                } else {
                    mDisRoomLl.setVisibility(View.GONE);
                }
            }
        });

        mApproveLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mChooseDialog.show();
            }
        });
        mDisRoomLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, AssignRoomActivity.class);
                // An earlier selection takes priority, so reopening the assignment screen passes
                // back what was chosen before.
                if (choosePerson != null && choosePerson.size() > 0) {
                    intent.putExtra("checkInPersons", (Serializable) choosePerson);
                } else {
                    intent.putExtra("checkInPersons", (Serializable) mNotCheckinPerson);
                }
                startActivityForResult(intent, REQUEST_ROOM_LIST);
            }
        });

        mCommitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commitResult();
            }
        });
    }

    @Override
    protected void autoRefresh() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results and null data are ignored. A null "CHOOSE_PERSON" extra leaves the
        // previous choice and the label unchanged.
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == REQUEST_ROOM_LIST) {
                choosePerson = (List<CheckinPersonData>) data.getSerializableExtra("CHOOSE_PERSON");
                if (choosePerson != null) {
                    mDisRoomTv.setText("已分配");
                    // From here, choosePerson and mChoosePerson refer to the same list.
                    mChoosePerson = choosePerson;
                }
            }
        }
    }

    /**
     * Loads the application detail and fills every view. Messages are looked up by businessId, and
     * other entries by applyId plus taskId. A failed response shows the server message in a tip
     * dialog and changes nothing else.
     */
    private void getData() {

        Map<String, String> params = new HashMap<>();
        params.put("appId", DataBase.getLoginData().getAppId());
        if (isMessage) {
            params.put("businessId", businessId);
        } else {
            params.put("applyId", id);
            params.put("taskId", taskId);
        }
        // Each isMessage mode has its own endpoint, matching the parameters chosen above.
        String mUrl = Url.getUrl(isMessage ? "/api/v1/oa/getRoomApprovalDetailByBusinessId" : "/api/v1/oa/getRoomApplyDetail");
        HttpRequestUtil.getInstance(this).onHttpGet(mUrl, params, new HttpListener() {
            @Override
            public void onHttpCallBack(JSONObject object) {
                showOrHideWaitBar(false);
                MyApplyRoomData roomData = new MyApplyRoomData(object);

                if (roomData.isSuccess()) {
                    // The list is cleared before refilling, so the adapter receives only this
                    // response's approvers.
                    mApproverData.clear();
                    mApproverData.addAll(roomData.getApprovePersons());
                    mApproveAdapter.upData(mApproverData);

                    PicassoImageView.getInstance(mContext).loadImageRound(roomData.getApplicantAvatarUrl(), mHeadIv);
                    PicassoImageView.getInstance(mContext).loadImageRound(roomData.getApplicantAvatarUrl(), mHeadIv1);

                    mNameTv1.setText(roomData.getApplicantName());
                    mTimeTv.setText(roomData.getCreateTime());
                    mStartTimeTv.setText(roomData.getCheckInTime());
                    mEndTimeTv.setText(roomData.getCheckOutTime());
                    mPersonNote.setText(roomData.getRemark());
                    mReasonTv.setText(roomData.getApplyReason());
                    roomTypeCode = roomData.getRoomTypeCode();
                    // Builds two joined strings with "、" after every entry but the last. For
                    // persons A in room R1 and B with no room, personStr becomes "A、B" and roomStr
                    // becomes "A-R1、B-" followed by the approve_todo text.
                    StringBuilder personStr = new StringBuilder("");
                    StringBuilder roomStr = new StringBuilder("");
                    for (int position = 0; position < roomData.getCheckInPersons().size(); position++) {
                        CheckinPersonData personData = roomData.getCheckInPersons().get(position);
                        if (position == roomData.getCheckInPersons().size() - 1) {
                            personStr.append(personData.getName());
                            roomStr.append(personData.getName())
                                    .append("-")
                                    .append(StringUtils.isEmpty(personData.getRoomName()) ? getString(R.string.approve_todo) : personData.getRoomName());
                        } else {
                            personStr.append(personData.getName()).append("、");
                            roomStr.append(personData.getName())
                                    .append("-")
                                    .append(StringUtils.isEmpty(personData.getRoomName()) ? getString(R.string.approve_todo) : personData.getRoomName()).append("、");
                        }
                    }
                    mPersonName.setText(personStr.toString());
                    mRoomDo.setText(roomStr.toString());

                    if (isMessage) {
                        // When opened from a message, only businessId was known; storing these
                        // gives commitResult its applyId and taskId.
                        id = roomData.getId();
                        taskId = roomData.getTaskId();
                    }
                    // Both lists are appended to without clearing. getData is called only once,
                    // from initData.
                    if (roomData.getCheckInPersons() != null) {
                        for (CheckinPersonData person : roomData.getCheckInPersons()) {
                            if (person.getCheckin()) {
                                mCheckinPerson.add(person);
                            }else{
                                mNotCheckinPerson.add(person);
                            }
                        }
                    }
                    // The checkout action appears only when the apply status is "0" or "5" and at
                    // least one person is checked in; otherwise it stays hidden.
                    if ("0".equals(roomData.getApplyStatus()) || "5".equals(roomData.getApplyStatus())) {
                        if (mCheckinPerson.size() > 0) {
                            mTitleBar.setRightVisibility(View.VISIBLE);
                        }else{
                            mTitleBar.setRightVisibility(View.GONE);
                        }
                    } else {
                        mTitleBar.setRightVisibility(View.GONE);
                    }
                    // ":00" is appended to both times before TimeDifferenceUtil.getDay computes
                    // the day count, with the check-out time as the first argument. The count
                    // fills the check_time format, followed by the room type name in parentheses.
                    String checkIn = String.valueOf(TimeDifferenceUtil.getDay(roomData.getCheckOutTime() + ":00", roomData.getCheckInTime() + ":00"));
                    String checkTime = String.format(mContext.getString(R.string.check_time), checkIn);
                    mTotalTv.setText(String.format("%s（%s）", checkTime, roomData.getRoomTypeName()));
                    mDurationTv.setText(roomData.getCheckInTime() + " " + getString(R.string.to) + " " + roomData.getCheckOutTime());
                    StringBuilder notifierNames = new StringBuilder("");
                    // Names are joined with "，" and followed by the count. For notifiers A and B,
                    // the text is "A，B(2" plus the person string and ")".
                    for (int i = 0; i < roomData.getNotifierPersons().size(); i++) {
                        if (i == roomData.getNotifierPersons().size() - 1) {
                            notifierNames.append(roomData.getNotifierPersons().get(i).getName());
                        } else {
                            notifierNames.append(roomData.getNotifierPersons().get(i).getName()).append("，");
                        }
                    }
                    String notifierPerson = notifierNames.append("(").append(roomData.getNotifierPersons().size()).append(getString(R.string.person)).append(")").toString();
                    // With no notifiers, the row is hidden instead of showing a zero count.
                    if (roomData.getNotifierPersons().size() == 0) {
                        mNotifierLl.setVisibility(View.GONE);
                    } else {
                        mNotifierPersonTv.setText(notifierPerson);
                    }
                    isLastNode = roomData.isLastNode();
                    // Overrides the visibility set in initData: assignment is offered only when
                    // the item is pending and this is the last node.
                    if (isNotHandled && isLastNode) {
                        mDisRoomLl.setVisibility(View.VISIBLE);
                    } else {
                        mDisRoomLl.setVisibility(View.GONE);
                    }

                    // The same notifier list also drives the horizontal avatar list, which has its
                    // own visibility check.
                    List<NotifierData> notifierPersons = roomData.getNotifierPersons();
                    if (notifierPersons != null && notifierPersons.size() > 0){
                        mLlNotifier.setVisibility(View.VISIBLE);
                        mNotifierAdpter.updateData(notifierPersons);
                    }else{
                        mLlNotifier.setVisibility(View.GONE);
                    }
                } else {
                    AlertDialogView.getInstance().showTipDialog(mContext, roomData.getMsg(), roomData.getRet(),
                            0, 0);
                }
            }
        });
    }

    /**
     * Sends the approval decision as JSON. For an approval on the last node with no rooms chosen,
     * it shows a toast and returns before the wait bar or any request, so nothing is sent. On
     * success it closes the screen; on failure it shows the server message.
     */
    private void commitResult() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("appId", DataBase.getLoginData().getAppId());
            obj.put("customerId", DataBase.getLoginData().getCustomerId());
            // Maps the dialog position to the sent status: 0 becomes "1" and 1 becomes "2".
            obj.put("status", String.valueOf(iResult + 1));
            obj.put("applyId", id);
            obj.put("taskId", taskId);
            if (iResult == 0 && isLastNode) {
                if (mChoosePerson.size() > 0) {
                    JSONArray items = new JSONArray();
                    // Each assignment item pairs a person's pin with the room code chosen for
                    // them.
                    for (CheckinPersonData person : mChoosePerson) {
                        JSONObject item = new JSONObject();
                        try {
                            item.put("personPin", person.getPin());
                            item.put("roomCode", person.getRoomCode());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        items.put(item);
                    }
                    obj.put("assignmentItemList", items);
                } else {
                    ToastUtil.showShort(getString(R.string.room_approve_sign_check));
                    return;
                }
            } else if (iResult == 1) {
                // org.json removes a key when put is given null, so a rejection sends no
                // assignmentItemList. An approval on a non-last node also sends none.
                obj.put("assignmentItemList", null);
            }
            // The remark is always sent, even when it is empty.
            obj.put("applyRemark", mRemarkEt.getText().toString());
            showOrHideWaitBar(true);
            HttpRequestUtil.getInstance(this).onHttpPostJson(Url.getUrl("/api/v1/oa/approveRoom"), obj, new HttpListener() {
                @Override
                public void onHttpCallBack(JSONObject object) {
                    showOrHideWaitBar(false);
                    IsSuccessData data = new IsSuccessData(object);
                    if (data.isSuccess()) {
                        ToastUtil.showShort(getString(R.string.operation_success));
                        // Closing on success stops the same decision from being submitted twice
                        // from this screen.
                        finish();
                    } else {
                        AlertDialogView.getInstance().showTipDialog(mContext, data.getMsg(), data.getRet(),
                                0, 0);
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the checkout dialog for the checked-in persons. Tapping a person asks for confirmation
     * and then posts the checkout with that person's room code and pin.
     */
    private void showCheckout(){
        AlertDialogView.getInstance().showCheckoutRoomDialog(mContext, getString(R.string.room_return), mCheckinPerson, new AlertDialogView.CheckoutRoomListener() {
            @Override
            public void onClickCheckout(final AlertDialog roomDialog, final ChechoutRoomAdapter roomAdapter, final int position) {
                // Room code and pin are read at tap time, before the confirmation dialog, so the
                // request uses the person that was tapped.
                final String strRoomCode = mCheckinPerson.get(position).getRoomCode();
                final String strPin = mCheckinPerson.get(position).getPin();
                AlertDialogView.getInstance().showNoteDialog(mContext, getString(R.string.room_return), new AlertDialogView.AlertNoteListener() {
                    @Override
                    public void onClick() {
                        showOrHideWaitBar(true);
                        Map<String, String> params = new HashMap<>();
                        params.put("appId", DataBase.getLoginData().getAppId());
                        params.put("roomCode", strRoomCode);
                        params.put("pin", strPin);
                        HttpRequestUtil.getInstance(ApproveRoomDetailActivity.this).onHttpPost(Url.getUrl("/api/v1/oa/checkout"), params, new HttpListener() {
                            @Override
                            public void onHttpCallBack(JSONObject object) {
                                showOrHideWaitBar(false);
                                IsSuccessData data = new IsSuccessData(object);
                                if (data.isSuccess()) {
                                    ToastUtil.showShort(getString(R.string.operation_success));
                                    // The person is removed by the index from the dialog only
                                    // after the server confirms. The dialog adapter is then
                                    // refreshed, and the dialog closes with the title action
                                    // hidden once nobody is left checked in.
                                    mCheckinPerson.remove(position);
                                    roomAdapter.upData(mCheckinPerson);
                                    if (mCheckinPerson.size() == 0){
                                        roomDialog.dismiss();
                                        mTitleBar.setRightVisibility(View.GONE);
                                    }
                                } else {
                                    // On failure the list is left unchanged, and the server
                                    // message is shown instead.
                                    AlertDialogView.getInstance().showTipDialog(mContext, data.getMsg(), data.getRet(),
                                            0, 0);
                                }
                            }
                        });
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }
        });
    }
}
