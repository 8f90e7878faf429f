/*
 * Lets a user fill in and submit a room application. The user picks check-in and check-out times
 * from date-time pop-ups, picks a room type, check-in persons and notifiers in other screens, and
 * types a reason and a remark. On start it loads the approval flow from the server, and that
 * result decides whether the approver row is shown and whether submission is allowed. Picker
 * screens are started for a result under three request codes, and each reply in onActivityResult
 * overwrites the matching field. Submitting checks the inputs in a fixed order, joins the selected
 * pins with commas, posts the form and closes the screen on success.
 */
package com.quanetia.zkbiosecurity.campus.view.home.formapply.roomapply;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanetia.zkbiosecurity.campus.R;
import com.quanetia.zkbiosecurity.campus.base.BaseActivity;
import com.quanetia.zkbiosecurity.campus.constant.DataBase;
import com.quanetia.zkbiosecurity.campus.http.HttpRequestUtil;
import com.quanetia.zkbiosecurity.campus.http.Url;
import com.quanetia.zkbiosecurity.campus.listener.ApproverNotitierListener;
import com.quanetia.zkbiosecurity.campus.listener.HttpListener;
import com.quanetia.zkbiosecurity.campus.listener.TitleBarListener;
import com.quanetia.zkbiosecurity.campus.model.AllApproverData;
import com.quanetia.zkbiosecurity.campus.model.ApproverData;
import com.quanetia.zkbiosecurity.campus.model.IsSuccessData;
import com.quanetia.zkbiosecurity.campus.model.NotifierData;
import com.quanetia.zkbiosecurity.campus.model.PersonnelManagementData;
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

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Serves as the click listener for the two time fields, the room type row, the persons field and
 * the commit button, all registered in setListeners.
 */
public class RoomApplyActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request codes that tell the three picker replies apart in onActivityResult: REQUEST for
     * notifiers, REQUEST_TYPE for room type and REQUEST_PERSON for check-in persons.
     */
    private static final int REQUEST = 1024;
    private static final int REQUEST_PERSON = 1026;
    private static final String SEPARATOR = ",";
    private static final int REQUEST_TYPE = 1025;

    private TitleBar mTitleBar;
    private TextView mStartTimeTv;
    private TextView mOverTimeTv;
    private EditText mNoteEt;
    private RecyclerView mRoomApproveRv;
    private RecyclerView mRoomNotifierRv;
    private TextView mDaysTv;
    private AppButton mCommitBtn;
    private ApproverAdapter mApproveAdpter;
    private NotifierAdapter mNotifierAdpter;
    /**
     * Both times stay null until picked. Once set, they hold the picked value plus ":00" seconds,
     * while the text views show it without seconds. A null in either one blocks submission.
     */
    private String mStartTime = null;
    private String mOverTime = null;
    private List<NotifierData> mAllNotifierData = new ArrayList<>();//选择的抄送人数据
    private LinearLayout mApproverLl;//审批人

    /**
     * Minutes from start to end, recomputed only when a time is picked while the other is already
     * set. saveAppRoom passes the last stored value without recomputing it.
     */
    private int mTimeLong = 0;
    private EditText mRoomReasonEt;//申请原因
    private List<ApproverData> mApproverData = new ArrayList<>();//审批人数据
    /**
     * Check-in persons returned by SelectPersonActivity, replaced as a whole by each reply; their
     * pins become checkInPersonPins.
     */
    private List<PersonnelManagementData> mSelectedData = new ArrayList<>();
    private TextView mPersonsTv;
    private TextView mRoomTypeTv;
    private LinearLayout mRoomTypeLl;
    /**
     * Room type code returned by RoomTypeListActivity; it stays null until a type is chosen and is
     * sent as roomTypeCode.
     */
    private String mTypeCode;
    /**
     * Set true only when the approval-flow request succeeds; saveAppRoom refuses to submit while
     * it is false.
     */
    private boolean isSettingFlow=false;//是否设置了审批流程

    @Override
    protected int bindLayout() {
        return R.layout.activity_room_apply;
    }

    @Override
    protected void initView() {
        mTitleBar = bindView(R.id.room_apply_tb);
        mStartTimeTv = bindView(R.id.room_apply_start_time_tv);
        mOverTimeTv = bindView(R.id.room_apply_over_time_tv);
        mDaysTv = bindView(R.id.room_apply_days_tv);
        mPersonsTv = bindView(R.id.room_apply_persons_tv);
        mRoomTypeTv = bindView(R.id.room_apply_type_tv);
        mRoomTypeLl = bindView(R.id.room_apply_type_ll);
        mNoteEt = bindView(R.id.room_apply_note_et);
        mCommitBtn = bindView(R.id.commit_btn);
        mRoomApproveRv = bindView(R.id.room_apply_rv);
        mRoomNotifierRv = bindView(R.id.room_notifier_rv);
        mApproverLl = bindView(R.id.approver_ll);
        mRoomReasonEt = bindView(R.id.room_apply_reason_et);

    }

    @Override
    protected void initData() {
        mTitleBar.setMiddleTv(getString(R.string.room_application1));
        mTitleBar.setLeftIv(R.mipmap.ic_back);
        // The approver and notifier lists both scroll horizontally, each with its own
        // LinearLayoutManager, since a layout manager cannot be attached to two RecyclerViews.
        mApproveAdpter = new ApproverAdapter(mContext);
        LinearLayoutManager approverrManager = new LinearLayoutManager(mContext);
        approverrManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRoomApproveRv.setLayoutManager(approverrManager);
        mRoomApproveRv.setAdapter(mApproveAdpter);
        //设置输入的长度
        mNoteEt.setFilters(new InputFilter[]{new LengthListen(200,this)});
        mNotifierAdpter = new NotifierAdapter(mContext);
        LinearLayoutManager notifierManager = new LinearLayoutManager(mContext);
        notifierManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRoomNotifierRv.setLayoutManager(notifierManager);
        mRoomNotifierRv.setAdapter(mNotifierAdpter);
        // The wait bar stays up until the approval-flow callback in getSettingFlow hides it.
        showOrHideWaitBar(true);
        getSettingFlow();
    }

    @Override
    protected void setListeners() {
        mStartTimeTv.setOnClickListener(this);
        mOverTimeTv.setOnClickListener(this);
        mCommitBtn.setOnClickListener(this);
        mRoomTypeLl.setOnClickListener(this);
        mPersonsTv.setOnClickListener(this);
        //设置标题栏监听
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
        mNotifierAdpter.setListener(new ApproverNotitierListener() {
            @Override
            public void onItemClick(int position) {
                // position indexes mAllNotifierData directly; the adapter is then reattached and
                // given the shortened list.
                mAllNotifierData.remove(position);
                mRoomNotifierRv.setAdapter(mNotifierAdpter);
                mNotifierAdpter.updateData(mAllNotifierData);
            }

            @Override
            public void onLastItemClick() {
                // The current selection goes out under NOTIFIER_DATA, and the picker's reply comes
                // back under the same key, handled by the REQUEST branch of onActivityResult.
                Intent intent = new Intent(mContext, EmployeesListActivity.class);
                intent.putExtra("NOTIFIER_DATA", (Serializable)mAllNotifierData);
                startActivityForResult(intent, REQUEST);
            }
        });
    }

    @Override
    protected void autoRefresh() {
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.room_apply_start_time_tv:
                // A new pop-up is made for each tap; if the field already shows a time, that time
                // is preloaded into the wheels.
                final DateAndTimePopWindow startWindow = new DateAndTimePopWindow(this);
                if (!StringUtils.isEmpty(mStartTimeTv.getText().toString()))
                    startWindow.setTime(mStartTimeTv.getText().toString());
                startWindow.setOnWheelListener(new DateAndTimePopWindow.OnWheelListener() {
                    @Override
                    public void onClick(String year, String month, String day, String hour, String minute, String second) {
                        // Only month and day are zero-padded. Month "3" and day "7" with year Y,
                        // hour H and minute M give "Y-03-07 H:M", and ":00" is added to the stored
                        // value.
                        if (month.length()==1){
                            month="0"+month;
                        }
                        if(day.length()==1){
                            day="0"+day;
                        }
                        String time = year + "-" + month + "-" + day + " " + hour + ":" + minute;
                        if (mOverTime == null) {
                            mStartTimeTv.setText(time);
                            mStartTime = time + ":00";
                        } else {
                            mStartTimeTv.setText(time);
                            mStartTime = time + ":00";
                            long overTimes = TimeDifferenceUtil.getTimeMillis(mOverTime);
                            long startTimes = TimeDifferenceUtil.getTimeMillis(mStartTime);
                            //计算时间差
                            long difference = overTimes - startTimes;
                            mTimeLong = (int) (difference / 60000);
                            String days = TimeDifferenceUtil.getDay(mOverTime, mStartTime) + "天";
                            mDaysTv.setText(days);
                            if (!TimeDifferenceUtil.getTimeDiff(RoomApplyActivity.this, mOverTime, mStartTime, mTimeLong + "")) {
                            }
                        }

                    }
                });
                break;
            case R.id.room_apply_over_time_tv:
                final DateAndTimePopWindow overTimeWindow = new DateAndTimePopWindow(this);
                if (!StringUtils.isEmpty(mOverTimeTv.getText().toString()))
                    overTimeWindow.setTime(mOverTimeTv.getText().toString());
                overTimeWindow.setOnWheelListener(new DateAndTimePopWindow.OnWheelListener() {
                    @Override
                    public void onClick(String year, String month, String day, String hour, String minute, String second) {
                        if (month.length()==1){
                            month="0"+month;
                        }
                        if(day.length()==1){
                            day="0"+day;
                        }
                        String time = year + "-" + month + "-" + day + " " + hour + ":" + minute;
                        // Mirrors the start-time branch with the roles swapped: the gap is only
                        // computed once a start time exists.
                        if (mStartTime == null) {
                            mOverTimeTv.setText(time);
                            mOverTime = time + ":00";
                        } else {
                            mOverTimeTv.setText(time);
                            mOverTime = time + ":00";
                            long overTimes = TimeDifferenceUtil.getTimeMillis(mOverTime);
                            long startTimes = TimeDifferenceUtil.getTimeMillis(mStartTime);
                            //计算时间差
                            long difference = overTimes - startTimes;
                            mTimeLong = (int) (difference / 60000);
                            String days = TimeDifferenceUtil.getDay(mOverTime, mStartTime) + "天";
                            mDaysTv.setText(days);
                            TimeDifferenceUtil.getTimeDiff(RoomApplyActivity.this, mOverTime, mStartTime, mTimeLong + "");
                        }

                    }
                });
                break;
            case R.id.commit_btn:
                // Checked before saveAppRoom, so an empty approver list stops submission even when
                // the flow flag is set.
                if (mApproverData==null||mApproverData.size()==0){
                    ToastUtil.showShort(getString(R.string.no_approver_can_not_commint));
                    return;
                }
                saveAppRoom();
                break;
            case R.id.room_apply_type_ll:
                //跳转到选择类型的地方
                Intent typeIntent = new Intent(mContext, RoomTypeListActivity.class);
                startActivityForResult(typeIntent, REQUEST_TYPE);
                break;
            case R.id.room_apply_persons_tv:
                Intent personIntent = new Intent(mContext, SelectPersonActivity.class);
                // Passes the current selection to the picker; its reply under PERSON_DATA replaces
                // mSelectedData.
                personIntent.putExtra("PERSON_DATA", (Serializable) mSelectedData);
                startActivityForResult(personIntent, REQUEST_PERSON);
                break;
            default:
                break;
        }
    }

    //获取审批流程
    private void getSettingFlow() {
        // Sends the logged-in user's appId and customerId as the parameters of a GET request.
        showOrHideWaitBar(true);
        Map<String, String> map = new HashMap<>();
        map.put("appId", DataBase.getLoginData().getAppId());
        map.put("customerId", DataBase.getLoginData().getCustomerId());
        HttpRequestUtil.getInstance(this).onHttpGet(Url.getUrl("/api/v1/oa/getRoomFlowApprover"), map, new HttpListener() {
            @Override
            public void onHttpCallBack(JSONObject httpData) {
                showOrHideWaitBar(false);
                AllApproverData allApproverData = new AllApproverData(httpData);
                // The list is cleared before the reply is read, so a failed reply leaves it empty
                // and the approver row hidden.
                mApproverData.clear();
                if (allApproverData.isSuccess()) {
                    isSettingFlow=true;
                    // The adapter and mApproverData both take the list from getDatas, so the row
                    // shows exactly what the commit check counts.
                    mApproveAdpter.updateData(allApproverData.getDatas());
                    mApproverData.addAll(allApproverData.getDatas());
                } else {
                    ToastUtil.showShort(allApproverData.getMsg());
                }
                //当审批人为空，则不显示审批流程
                if (mApproverData == null || mApproverData.size() == 0) {
                    mApproverLl.setVisibility(View.GONE);
                } else {
                    mApproverLl.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    //保存服务器
    public void saveAppRoom() {
        // Checks run in a fixed order and stop at the first failure, each with its own toast: flow
        // set, persons chosen, reason, remark, both times, then getTimeDiff.
        if (!isSettingFlow){
            ToastUtil.showShort(getString(R.string.not_set_approve_flow));
            return;
        }
        String persons = getPersonPins();//拿到人员的pin
        //备注内容
        String beizhu = mNoteEt.getText().toString().trim();
        if (StringUtils.checkNull(persons)) {
            ToastUtil.showShort(getString(R.string.room_apply_person_check));
            return;
        }
        if (StringUtils.checkNull(mRoomReasonEt.getText().toString().trim())) {
            ToastUtil.showShort(getString(R.string.room_apply_person_check_information));
            return;
        }
        if (StringUtils.checkNull(beizhu)) {
            ToastUtil.showShort(getString(R.string.room_apply_reason_content));
            return;
        }
        if (mStartTime == null || mOverTime == null) {
            ToastUtil.showShort(getString(mStartTime == null ? R.string.please_input_start_time : R.string.please_input_end_time));
            return;
        }
        TimeDifferenceUtil.getTimeMillis(mOverTime);
        TimeDifferenceUtil.getTimeMillis(mStartTime);
        // The day count is refreshed before the last check; a false from getTimeDiff ends the
        // submission with no request sent.
        String days = TimeDifferenceUtil.getDay(mOverTime, mStartTime) + "天";
        mDaysTv.setText(days);
        if (!TimeDifferenceUtil.getTimeDiff(RoomApplyActivity.this, mOverTime, mStartTime, mTimeLong + "")) {
            return;
        }
        showOrHideWaitBar(true);
        // Times are sent in their stored form with seconds. The pin lists are comma-joined
        // strings, and the notifier string is empty when no one was picked.
        Map<String, String> map=new HashMap<>();
        map.put("appId", DataBase.getLoginData().getAppId());
        map.put("customerId", DataBase.getLoginData().getCustomerId());
        map.put("checkInTime", mStartTime);
        map.put("checkOutTime", mOverTime);
        map.put("roomTypeCode", mTypeCode);
        map.put("applyReason", mRoomReasonEt.getText().toString().trim());
        map.put("remark", beizhu);
        map.put("checkInPersonPins", persons);
        map.put("notifierPins", getNotifiers());
        HttpRequestUtil.getInstance(this).onHttpPost(Url.getUrl("/api/v1/oa/applyRoom"), map, new HttpListener() {
            @Override
            public void onHttpCallBack(JSONObject httpData) {
                showOrHideWaitBar(false);
                IsSuccessData successData = new IsSuccessData(httpData);
                // On success the screen closes. Otherwise the server message and ret code are
                // shown in a dialog, and the form stays filled for another try.
                if (successData.isSuccess()){
                    ToastUtil.showShort(getString(R.string.operation_success));
                    finish();
                } else {
                    AlertDialogView.getInstance().showTipDialog(mContext, successData.getMsg(), successData.getRet(), 0, 0);
                }
            }
        });
    }

    //处理抄送人、房间类型和入住人员的选择结果
    @SuppressLint("StringFormatMatches")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled picker, or a reply without data, leaves every field as it was.
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == REQUEST) {
                List<NotifierData> notifierData = (List<NotifierData>) data.getSerializableExtra("NOTIFIER_DATA");
                if (notifierData != null) {
                    // The returned list replaces the old one rather than being merged with it.
                    mAllNotifierData = notifierData;
                    mNotifierAdpter.updateData(mAllNotifierData);
                }
            }else if (requestCode == REQUEST_TYPE) {
                // The type code and name come from the extras typeCode and typeName; the name only
                // fills the label.
                mTypeCode = data.getStringExtra("typeCode");
                String typeName = data.getStringExtra("typeName");
                mRoomTypeTv.setText(typeName);

            }else if (requestCode == REQUEST_PERSON){
                //拿到选择的人员信息
                List<PersonnelManagementData> selectedData = (List<PersonnelManagementData>) data.getSerializableExtra("PERSON_DATA");
                if (selectedData != null) {
                    mSelectedData = selectedData;
                    String selected = getString(R.string.room_selected_persons);
                    int size = mSelectedData.size();
                    // The label shows a count: three chosen persons fill the room_selected_persons
                    // format with 3.
                    mPersonsTv.setText(String.format(selected,size));
                }
            }
        }
    }

    //拿到通知人的所有pin码加上，号拼接
    private String getNotifiers() {
        // Joins notifier pins in list order with SEPARATOR and no trailing separator. Pins A, B
        // and C give "A,B,C", one pin gives just that pin, and an empty list gives "".
        StringBuilder stringBuilder = new StringBuilder();
        int size = mAllNotifierData.size();
        for (int i = 0; i < size; i++) {
            NotifierData notifierData = mAllNotifierData.get(i);
            String pin = notifierData.getPin();
            stringBuilder.append(pin);
            if (i != size - 1) {
                stringBuilder.append(SEPARATOR);
            }
        }
        return stringBuilder.toString();
    }

    //拿到所有的人员
    private String getPersonPins() {
        // Same join for check-in persons; saveAppRoom passes the result to checkNull and stops
        // with a toast when the check fails.
        StringBuilder stringBuilder = new StringBuilder();
        int size = mSelectedData.size();
        for (int i = 0; i < size; i++) {
            PersonnelManagementData notifierData = mSelectedData.get(i);
            String pin = notifierData.getPin();
            stringBuilder.append(pin);
            if (i != size - 1) {
                stringBuilder.append(SEPARATOR);
            }
        }
        return stringBuilder.toString();
    }

    /**
     * Fills the check_time_days string with the day count passed as text, so 2 is given to the
     * format as "2".
     */
    private String formatCheckinDays(int checkinDays) {
        return String.format(mContext.getString(R.string.check_time_days), String.valueOf(checkinDays));
    }

}
