/*
 * Lets the user fill in a meeting room booking and submit it for approval. initData starts loading
 * the approver flow from the server, and onClick opens pickers or child screens for the room,
 * sign-in/out settings, attendees and notifiers. Their results come back through onActivityResult,
 * keyed by request codes 0x0FF01 to 0x0FF04, and are kept in fields. The commit button checks
 * those fields in onClick; commit then checks that the flow loaded, joins notifier and attendee
 * pins into comma lists and posts the booking. Person-group rows stored under group id "-1" are
 * deleted when the user goes back and after a successful post.
 */
package com.quanetia.zkbiosecurity.campus.view.home.formapply.mettingroomapply;

import android.content.Intent;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanetia.zkbiosecurity.campus.R;
import com.quanetia.zkbiosecurity.campus.base.BaseActivity;
import com.quanetia.zkbiosecurity.campus.constant.DataBase;
import com.quanetia.zkbiosecurity.campus.db.DatabaseManager;
import com.quanetia.zkbiosecurity.campus.http.HttpRequestUtil;
import com.quanetia.zkbiosecurity.campus.http.Url;
import com.quanetia.zkbiosecurity.campus.listener.ApproverNotitierListener;
import com.quanetia.zkbiosecurity.campus.listener.HttpListener;
import com.quanetia.zkbiosecurity.campus.listener.TitleBarListener;
import com.quanetia.zkbiosecurity.campus.model.AllApproverData;
import com.quanetia.zkbiosecurity.campus.model.ApproverData;
import com.quanetia.zkbiosecurity.campus.model.IsSuccessData;
import com.quanetia.zkbiosecurity.campus.model.NotifierData;
import com.quanetia.zkbiosecurity.campus.model.PersonData;
import com.quanetia.zkbiosecurity.campus.util.LengthListen;
import com.quanetia.zkbiosecurity.campus.util.StringUtils;
import com.quanetia.zkbiosecurity.campus.util.TimeDifferenceUtil;
import com.quanetia.zkbiosecurity.campus.util.ToastUtil;
import com.quanetia.zkbiosecurity.campus.view.general.ApproverAdapter;
import com.quanetia.zkbiosecurity.campus.view.general.EmployeesListActivity;
import com.quanetia.zkbiosecurity.campus.view.general.NotifierAdapter;
import com.quanetia.zkbiosecurity.campus.widget.AlertDialogView;
import com.quanetia.zkbiosecurity.campus.widget.AppButton;
import com.quanetia.zkbiosecurity.campus.widget.DateAndTimePopWindow;
import com.quanetia.zkbiosecurity.campus.widget.TitleBar;
import com.quanetia.zkbiosecurity.campus.widget.WheelViewPopupWindow;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Screen state is kept in fields filled by pickers and by child-screen results; commit reads them
 * all at once, so any field a picker leaves unset is sent as its initial value.
 */
public class MeetingRoomApplyActivity extends BaseActivity implements View.OnClickListener {
    private TitleBar mTitleBar;
    private TextView mStartTimeTv, mOverTimeTv;//开始结束时间
    private TextView mMeetingRoomTv;//会议室
    private LinearLayout mMeetingRoomLl, mApproverLl;//选择会议室
    private TextView mSignSettingsTv;//签到签出设置
    private TextView mNameEt;//会议名称
    private TextView mPersonTv;//参加人员
    private TextView mRemindTv;//提醒
    private EditText mContentEt, mReasonEt;//内容和备注
    private RecyclerView mApproverRv;//审批人
    private RecyclerView mNotifierRv;//通知人
    private ApproverAdapter mApproverAdapter;
    private NotifierAdapter mNotifierAdapter;
    /**
     * Labels "1分钟" to "10分钟" shown by the reminder wheel; the chosen index plus one becomes
     * mRemindTime.
     */
    private List<String> mRemindList = new ArrayList<>();
    private List<NotifierData> mNotifierData = new ArrayList<>();
    private List<ApproverData> mApproverData = new ArrayList<>();
    private List<PersonData> mPersonData = new ArrayList<>();
    private AppButton mCommitBtn;
    /**
     * Stays empty until a 0x0FF01 result arrives, so the commit check on it blocks submission
     * until a room is picked.
     */
    private String mMeetingRoomId = "";
    /**
     * Filled only from the 0x0FF02 result; before that they stay empty and are passed back to the
     * settings screen as empty strings.
     */
    private String mSignInStartTime = "", mSignInLatestTime = "", mSignOutStartTime = "", mSignOutLatestTime = "";
    private boolean isCheckIn = false, isCheckOut = false;
    private String mRemindTime = "";
    /**
     * Stay null until the matching picker confirms; they hold "yyyy-MM-dd HH:mm"-shaped text built
     * from the wheel parts, and ":00" is appended whenever they are parsed or sent.
     */
    private String mStartTime = null, mOverTime = null;
    /**
     * Set true only when getSettingFlow's response reports success; commit refuses to post while
     * it is false.
     */
    private boolean isSettingFlow = false;
    private String mJoiners;

    @Override
    protected int bindLayout() {
        return R.layout.activity_meeting_room_apply;
    }

    @Override
    protected void initView() {
        mTitleBar = bindView(R.id.meeting_room_apply_tb);
        mStartTimeTv = bindView(R.id.meeting_room_start_time_tv);
        mOverTimeTv = bindView(R.id.meeting_room_over_time_tv);
        mMeetingRoomTv = bindView(R.id.meeting_room_tv);
        mMeetingRoomLl = bindView(R.id.metting_room_ll);
        mSignSettingsTv = bindView(R.id.meeting_room_sign_settings_tv);
        mNameEt = bindView(R.id.meeting_room_name_et);
        mPersonTv = bindView(R.id.meeting_room_person_tv);
        mRemindTv = bindView(R.id.meeting_room_remind_tv);
        mContentEt = bindView(R.id.meeting_room_content_et);
        mApproverRv = bindView(R.id.meeting_room_approver_rv);
        mReasonEt = bindView(R.id.meeting_room_reason_et);
        mCommitBtn = bindView(R.id.commit_btn);
        mNotifierRv = bindView(R.id.meeting_room_informer_rv);
        mApproverLl = bindView(R.id.approver_ll);

    }

    @Override
    protected void initData() {
        mTitleBar.setMiddleTv(getString(R.string.metting_room_apply));
        mTitleBar.setLeftIv(R.mipmap.ic_back);

        // Builds ten entries, so wheel position p maps to a reminder of p + 1 minutes, e.g.
        // position 4 gives "5分钟" and a remind value of "5".
        for (int i = 0; i < 10; i++) {
            mRemindList.add((i + 1) + "分钟");
        }
        //审批人适配器
        mApproverAdapter = new ApproverAdapter(mContext);
        LinearLayoutManager approverManager = new LinearLayoutManager(mContext);
        approverManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mApproverRv.setLayoutManager(approverManager);
        mApproverRv.setAdapter(mApproverAdapter);

        //设置自定义的InputFilter，监听输入文字的delta值。从而实现计算当前的长度
        mReasonEt.setFilters(new InputFilter[]{new LengthListen(200, this)});

        //通知人适配器
        mNotifierAdapter = new NotifierAdapter(mContext);
        LinearLayoutManager notifierManager = new LinearLayoutManager(mContext);
        notifierManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mNotifierRv.setLayoutManager(notifierManager);
        mNotifierRv.setAdapter(mNotifierAdapter);

        // The wait bar stays up until getSettingFlow's callback hides it, whether or not the call
        // succeeded.
        showOrHideWaitBar(true);
        getSettingFlow();

    }

    @Override
    protected void setListeners() {
        mTitleBar.setTitleBarListener(new TitleBarListener() {
            @Override
            public void onLeftClickListener() {
                // Exceptions from the delete are swallowed so leaving the screen still goes ahead
                // if the database call fails.
                try {
                    DatabaseManager.getInstance(mContext).delPersonGroupDataByGroupId("-1");
                } catch (Exception e) {

                }
                onBackPressed();
            }

            @Override
            public void onMiddleClickListener() {

            }

            @Override
            public void onRightClickListener() {

            }
        });

        mNotifierAdapter.setListener(new ApproverNotitierListener() {
            @Override
            public void onItemClick(int position) {
                // Drops the tapped notifier, then reattaches the adapter and hands it the
                // shortened list.
                mNotifierData.remove(position);
                mNotifierRv.setAdapter(mNotifierAdapter);
                mNotifierAdapter.updateData(mNotifierData);
            }

            @Override
            public void onLastItemClick() {
                Intent intent = new Intent(mContext, EmployeesListActivity.class);
                // The current notifier list is sent along and replaced wholesale by the list
                // returned under the same key for request 0x0FF03.
                intent.putExtra("NOTIFIER_DATA", (Serializable) mNotifierData);
                startActivityForResult(intent, 0X0FF03);
            }
        });

        mStartTimeTv.setOnClickListener(this);
        mOverTimeTv.setOnClickListener(this);
        mMeetingRoomLl.setOnClickListener(this);
        mSignSettingsTv.setOnClickListener(this);
        mPersonTv.setOnClickListener(this);
        mRemindTv.setOnClickListener(this);
        mCommitBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.metting_room_ll:
                // Passes whatever the start and end views show, which is empty text if the user
                // has not picked times yet.
                Intent intent = new Intent(this, MettingRoomActivity.class);
                intent.putExtra("start", mStartTimeTv.getText().toString());
                intent.putExtra("end", mOverTimeTv.getText().toString());
                startActivityForResult(intent, 0x0FF01);
                break;
            case R.id.meeting_room_sign_settings_tv:
                // Sign-in/out windows are set relative to the meeting, so both times must be
                // chosen first.
                if (StringUtils.isEmpty(mStartTime) || StringUtils.isEmpty(mOverTime)) {
                    ToastUtil.showShort("请选择开始结束时间");
                    return;
                }
                Intent settings = new Intent(mContext, SignInOutSettingActivity.class);
                // Times are sent with ":00" appended; the sign fields and flags come from the last
                // 0x0FF02 result, or empty strings and false before one arrives.
                settings.putExtra("startTime", mStartTime + ":00");
                settings.putExtra("overTime", mOverTime + ":00");
                settings.putExtra("SignInStart", mSignInStartTime);
                settings.putExtra("SignInLatest", mSignInLatestTime);
                settings.putExtra("SignOutStart", mSignOutStartTime);
                settings.putExtra("SignOutLatest", mSignOutLatestTime);
                settings.putExtra("isCheckIn", isCheckIn);
                settings.putExtra("isCheckOut", isCheckOut);
                startActivityForResult(settings, 0x0FF02);
                break;
            case R.id.meeting_room_start_time_tv:
                //通过日历选择开始时间
                DateAndTimePopWindow startPop = new DateAndTimePopWindow(this);
                // Reopens the wheel at the previously shown start time when there is one.
                if (!StringUtils.isEmpty(mStartTimeTv.getText().toString())) {
                    startPop.setTime(mStartTimeTv.getText().toString());
                }
                startPop.setOnWheelListener(new DateAndTimePopWindow.OnWheelListener() {
                    @Override
                    public void onClick(String year, String month, String date, String hour, String minute, String second) {

                        // Example: year "2023", month "05", date "09", hour "14", minute "30"
                        // gives "2023-05-09 14:30"; the seconds wheel value is ignored.
                        String start = year + "-" + month + "-" + date + " " + hour + ":" + minute;
                        // The start is stored and shown in both branches; when an end already
                        // exists the order is checked, but a start at or after the end only raises
                        // a toast and is kept, leaving the commit check to block it.
                        if (mOverTime == null) {
                            mStartTimeTv.setText(start);
                            mStartTime = start;
                        } else {
                            mStartTimeTv.setText(start);
                            mStartTime = start;
                            long startTime = TimeDifferenceUtil.getTimeMillis(mStartTime + ":00");
                            long overTime = TimeDifferenceUtil.getTimeMillis(mOverTime + ":00");
                            if (overTime - startTime <= 0) {
                                ToastUtil.showShort(getString(R.string.reselect_time));
                            }

                        }
                    }

                });

                break;
            case R.id.meeting_room_over_time_tv:
                //通过日历选择结束时间
                DateAndTimePopWindow overPop = new DateAndTimePopWindow(this);
                if (!StringUtils.isEmpty(mOverTimeTv.getText().toString())) {
                    overPop.setTime(mOverTimeTv.getText().toString());
                }
                overPop.setOnWheelListener(new DateAndTimePopWindow.OnWheelListener() {
                    @Override
                    public void onClick(String year, String month, String date, String hour, String minute, String second) {

                        // Mirrors the start picker: the end is always stored, and only a toast
                        // warns when it is not after a chosen start.
                        String over = year + "-" + month + "-" + date + " " + hour + ":" + minute;

                        if (mStartTime == null) {
                            mOverTimeTv.setText(over);
                            mOverTime = over;
                        } else {
                            mOverTimeTv.setText(over);
                            mOverTime = over;
                            long startTime = TimeDifferenceUtil.getTimeMillis(mStartTime + ":00");
                            long overTime = TimeDifferenceUtil.getTimeMillis(mOverTime + ":00");
                            if (overTime - startTime <= 0) {
                                ToastUtil.showShort(getString(R.string.reselect_time));
                            }

                        }
                    }

                });
                break;
            case R.id.meeting_room_person_tv:
                Intent person = new Intent(mContext, MettingPersonActivity.class);
                startActivityForResult(person, 0x0FF04);
                break;
            case R.id.meeting_room_remind_tv:
                showPopupWindowBottom();
                break;
            case R.id.commit_btn:
                // Checks run in the order room, name, attendees, approvers, time order; the first
                // failure shows its toast and stops, so later checks are not reached.
                if (StringUtils.checkNull(mMeetingRoomId)) {
                    ToastUtil.showShort(getString(R.string.please_choose_meeting_room));
                    return;
                }
                String meetingName = mNameEt.getText().toString();
                if (StringUtils.checkNull(meetingName)) {
                    ToastUtil.showShort(getString(R.string.please_input_meeting_name));
                    return;
                }
                if (mPersonData == null || mPersonData.size() == 0) {
                    ToastUtil.showShort(getString(R.string.please_choose_person));
                    return;
                }

                // An empty approver list means the flow request failed or returned none; the
                // approver section is hidden in that case as well.
                if (mApproverData == null || mApproverData.size() == 0) {
                    ToastUtil.showShort(getString(R.string.no_approver_can_not_commint));
                    return;
                }
                long start = TimeDifferenceUtil.getTimeMillis(mStartTime + ":00");
                long over = TimeDifferenceUtil.getTimeMillis(mOverTime + ":00");
                // Equal times count as invalid, e.g. 14:30 to 14:30 gives a difference of 0 and is
                // rejected.
                if (over - start <= 0) {
                    ToastUtil.showShort(getString(R.string.reselect_time));
                    return;
                }
                commit(meetingName);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed child screens change nothing, so earlier selections survive a back
        // press from those screens.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {

                case 0x0FF01:
                    mMeetingRoomId = data.getStringExtra("meeting_room_id");
                    mMeetingRoomTv.setText(data.getStringExtra("meeting_room_name"));
                    break;
                case 0x0FF02:
                    mSignInStartTime = data.getStringExtra("SignInStart");
                    mSignInLatestTime = data.getStringExtra("SignInLatest");
                    mSignOutStartTime = data.getStringExtra("SignOutStart");
                    mSignOutLatestTime = data.getStringExtra("SignOutLatest");
                    isCheckIn = data.getBooleanExtra("isCheckIn", false);
                    isCheckOut = data.getBooleanExtra("isCheckOut", false);
                    break;

                case 0x0FF03:
                    // The old list is cleared, then the field is replaced by the deserialized list
                    // from the result, which the adapter then shows.
                    mNotifierData.clear();
                    mNotifierData = (List<NotifierData>) data.getSerializableExtra("NOTIFIER_DATA");
                    mNotifierAdapter.updateData(mNotifierData);
                    break;

                case 0x0FF04:
                    mPersonData = (List<PersonData>) data.getSerializableExtra("person_data");

                    // Removes later duplicates by customerId, keeping the first occurrence; j is
                    // decremented so the element shifted into slot j is checked too. Example with
                    // ids [A,B,A,C,B]: i=0 removes the A at index 2, giving [A,B,C,B]; i=1 removes
                    // the last B, leaving [A,B,C].
                    for (int i = 0; i < mPersonData.size(); i++) {
                        for (int j = i + 1; j < mPersonData.size(); j++) {
                            if (mPersonData.get(j).getCustomerId().equals(mPersonData.get(i).getCustomerId())) {
                                mPersonData.remove(j);
                                j--;
                            }
                        }
                    }
                    // The label shows the count after duplicates were removed, e.g. three unique
                    // people gives the choosed text, 3, then the person text.
                    mPersonTv.setText(getString(R.string.choosed) + mPersonData.size() + getString(R.string.person));
                    break;
            }
        }
    }

    /**
     * pop
     */
    private void showPopupWindowBottom() {
        // Wheel items come from mRemindList; cancelling only shows a toast and leaves the previous
        // reminder untouched.
        WheelViewPopupWindow popupWindow = new WheelViewPopupWindow(this, getString(R.string.cancel), mRemindList,
                new WheelViewPopupWindow.WheelViewPopupListener() {
                    @Override
                    public void onCancelClick() {
                        ToastUtil.showShort(getString(R.string.cancel));
                    }

                    @Override
                    public void onSureClick(String text, int position) {
                        mRemindTv.setText(text);
                        // Stores the minute count as text, position 0 becomes "1", matching the
                        // label built in initData.
                        mRemindTime = (position + 1) + "";
                    }
                });
    }

    //获取审批流数据
    private void getSettingFlow() {
        // Queries the approvers for the logged-in user's appId and customerId; the callback is the
        // only place isSettingFlow becomes true.
        Map<String, String> map = new HashMap<>();
        map.put("appId", DataBase.getLoginData().getAppId());
        map.put("customerId", DataBase.getLoginData().getCustomerId());
        HttpRequestUtil.getInstance(this).onHttpGet(Url.getUrl("/api/v1/oa/getMeetingFlowApprover"), map, new HttpListener() {
            @Override
            public void onHttpCallBack(JSONObject jsonObject) {
                showOrHideWaitBar(false);
                AllApproverData allApproverData = new AllApproverData(jsonObject);
                // Cleared before the success check, so a failed reload also empties the approver
                // list and then hides its section.
                mApproverData.clear();
                if (allApproverData.isSuccess()) {
                    isSettingFlow = true;
                    mApproverData.addAll(allApproverData.getDatas());
                    mApproverAdapter.updateData(mApproverData);
                } else {
                    ToastUtil.showShort(allApproverData.getMsg());
                }
                if (mApproverData == null || mApproverData.size() == 0) {
                    mApproverLl.setVisibility(View.GONE);
                } else {
                    mApproverLl.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /***
     * 提交
     * appId
     * startTime
     * endTime
     * meetingRoomId
     * applyPin
     * subject
     * notifierPin
     * content
     * isCheckIn
     * isCheckOut
     * signInTime
     * latSignInTime
     * sighOffTime
     * latSignOffTime
     * remark
     * remind
     * pins
     *
     */
    private void commit(String meetingName) {
        // The flow flag is checked before the time texts, so a failed approver load stops
        // submission even when all fields are filled.
        if (!isSettingFlow) {
            ToastUtil.showShort(getString(R.string.not_set_approve_flow));
            return;
        }
        String startTime = mStartTimeTv.getText().toString().trim();
        if (StringUtils.checkNull(startTime)) {
            ToastUtil.showShort(getString(R.string.please_input_start_time));
            return;
        }

        String endTime = mOverTimeTv.getText().toString().trim();
        if (StringUtils.checkNull(endTime)) {
            ToastUtil.showShort(getString(R.string.please_input_end_time));
            return;
        }
        String metting = mContentEt.getText().toString();
        showOrHideWaitBar(true);
        String notifierPin = "";
        // Joins notifier pins with commas and no trailing separator, e.g. pins p1, p2, p3 give
        // "p1,p2,p3"; an empty notifier list gives "".
        StringBuilder sb = new StringBuilder(notifierPin);
        for (int i = 0; i < mNotifierData.size(); ++i) {
            if (i == mNotifierData.size() - 1) {
                sb.append(mNotifierData.get(i).getPin());
            } else {
                sb.append(mNotifierData.get(i).getPin()).append(",");
            }

        }
        String pin = "";
        // Attendee pins are joined the same way from the de-duplicated mPersonData.
        StringBuilder idStr = new StringBuilder(pin);
        for (int i = 0; i < mPersonData.size(); ++i) {
            if (i == mPersonData.size() - 1) {
                idStr.append(mPersonData.get(i).getPin());
            } else {
                idStr.append(mPersonData.get(i).getPin()).append(",");
            }

        }
        Map<String, String> map = new HashMap<>();
        map.put("appId", DataBase.getLoginData().getAppId());
        // Both times gain ":00", so "2023-05-09 14:30" is sent as "2023-05-09 14:30:00".
        map.put("startTime", startTime + ":00");
        map.put("endTime", endTime + ":00");
        map.put("meetingRoomId", mMeetingRoomId);
        map.put("applyPin", DataBase.getLoginData().getPersonPin());
        map.put("subject", meetingName);
        map.put("notifierPin", sb.toString());
        map.put("content", metting);
        // Booleans are sent as the strings "true" or "false".
        map.put("isCheckIn", "" + isCheckIn);
        map.put("isCheckOut", "" + isCheckOut);

        // Sign window times are sent only when the matching check flag is on; otherwise empty
        // strings go out even if times were set earlier.
        map.put("signInTime", isCheckIn ? mSignInStartTime : "");
        map.put("latSignInTime", isCheckIn ? mSignInLatestTime : "");
        map.put("sighOffTime", isCheckOut ? mSignOutStartTime : "");
        map.put("latSignOffTime", isCheckOut ? mSignOutLatestTime : "");
        map.put("remark", mReasonEt.getText().toString().trim());
        // Empty when no reminder was picked; otherwise the minute count from the wheel.
        map.put("remind", mRemindTime);
        map.put("pins", idStr.toString());
        HttpRequestUtil.getInstance(this).onHttpPost(Url.getUrl("/api/v1/oa/meetingReservation"), map, new HttpListener() {
            @Override
            public void onHttpCallBack(JSONObject jsonObject) {
                showOrHideWaitBar(false);
                IsSuccessData mData = new IsSuccessData(jsonObject);
                // On success every person stored under group id "-1" is deleted one by one, then
                // the group row itself, before the screen closes.
                if (mData.isSuccess()) {
                    List<PersonData> person;
                    person = DatabaseManager.getInstance(mContext).getPersonByGroupId("-1");
                    for (int i = 0; i < person.size(); i++) {
                        DatabaseManager.getInstance(mContext).delPersonDataByGroupId(person.get(i));
                    }
                    ToastUtil.showShort(getString(R.string.operation_success));
                    try {
                        DatabaseManager.getInstance(mContext).delPersonGroupDataByGroupId("-1");
                    } catch (Exception e) {

                    }
                    finish();
                } else {
                    // On failure the screen stays open with all entered values, and the server
                    // message and ret code are shown in a dialog.
                    AlertDialogView.getInstance().showTipDialog(mContext, mData.getMsg(),
                            mData.getRet(), 0, 0);
                }
            }
        });
    }

    @Override
    protected void autoRefresh() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handles the hardware back key the same way as the title bar back button, clearing the
        // "-1" group data before closing; returning true keeps the superclass from handling the
        // key as well.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            try {
                DatabaseManager.getInstance(mContext).delPersonGroupDataByGroupId("-1");
            } catch (Exception e) {

            }
            this.finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
