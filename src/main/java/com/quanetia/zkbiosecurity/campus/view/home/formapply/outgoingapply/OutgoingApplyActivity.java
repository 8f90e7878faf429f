/*
 * Shows an outgoing application form, either to create a new one or to show an existing one passed
 * in by the caller. initData reads the optional TeamBusinessData extra. If it is present, its
 * times are shown read-only and the note and commit controls are hidden. Otherwise today's work
 * times are fetched as defaults. On every launch, approvers are fetched first, and notifiers are
 * fetched only once that reply succeeds. Picking a start or end time recalculates the hours on the
 * server once both ends are known. Committing validates the approvers, the fields and the time
 * check, then posts the times, note and notifier ids. The notifier list can also be rebuilt by the
 * employee picker, whose result comes back through onActivityResult.
 */
package com.quanetia.zkbiosecurity.campus.view.home.formapply.outgoingapply;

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
import com.quanetia.zkbiosecurity.campus.model.AllNotifierData;
import com.quanetia.zkbiosecurity.campus.model.ApproverData;
import com.quanetia.zkbiosecurity.campus.model.IsSuccessData;
import com.quanetia.zkbiosecurity.campus.model.NotifierData;
import com.quanetia.zkbiosecurity.campus.model.TeamBusinessData;
import com.quanetia.zkbiosecurity.campus.model.TodayWorkTimeData;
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
 * Form state lives in fields shared by the click handlers, the picker result and the HTTP
 * callbacks, and each callback writes its reply back into these fields and views.
 */
public class OutgoingApplyActivity extends BaseActivity implements View.OnClickListener {
    private TitleBar mTitleBar;
    private TextView mStartTimeTv, mOverTimeTv, mHoursTv;
    private EditText mNoteEt;
    private LinearLayout mNoteLayout;
    private AppButton mCommitBtn;
    private RecyclerView mLeaveApproveRv,mLeaveNotifierRv;
    private ApproverAdapter mApproveAdpter;
    private NotifierAdapter mNotifierAdpter;
    /**
     * Existing application read from the OUTGOING_DATA extra; when non-null the screen only
     * displays it, no default times are fetched and the notifier picker is not opened.
     */
    private TeamBusinessData mData;
    /**
     * The picked times use the form year-month-day hour:minute with no seconds, and ":00" is
     * appended before sending; mTimeLong holds the hour count from the last successful server
     * reply and starts as "0".
     */
    private String mStartTime = null, mOverTime = null,mTimeLong="0";
    /**
     * Request code for the employee picker; onActivityResult only handles results carrying this
     * code.
     */
    private static final int REQUEST = 1024;
    /**
     * Joins notifier ids in getNotifiers, so three notifiers with ids a, b, c are sent as "a,b,c".
     */
    private static final String SEPARATOR = ",";
    /**
     * Notifiers currently shown and submitted; it is replaced by the picker's list rather than
     * merged with it.
     */
    private List<NotifierData> mAllNotifierData = new ArrayList<>();
    /**
     * Pins of the notifiers loaded from the server; tapping one of these does not remove it.
     */
    private List<String> systemNotifierData = new ArrayList<>();
    /**
     * Approvers from the last server reply; an empty list hides the approver row and blocks
     * commit.
     */
    private List<ApproverData> mApproverData = new ArrayList<>();
    private LinearLayout mApproverLl;
    /**
     * This screen does nothing when an automatic refresh is requested.
     */
    @Override
    protected void autoRefresh() {

    }

    @Override
    protected int bindLayout() {
        return R.layout.activity_outgoing_apply;
    }

    @Override
    protected void initView() {
        mTitleBar = bindView(R.id.leave_apply_tb);
        mStartTimeTv = bindView(R.id.leave_apply_start_time_tv);
        mOverTimeTv = bindView(R.id.leave_apply_over_time_tv);
        mHoursTv = bindView(R.id.leave_apply_hours_tv);
        mNoteEt = bindView(R.id.leave_apply_note_et);
        mNoteLayout = bindView(R.id.leave_apply_note_layout);
        mCommitBtn = bindView(R.id.commit_btn);
        mLeaveApproveRv = bindView(R.id.leave_apply_rv);
        mLeaveNotifierRv = bindView(R.id.leave_notifier_rv);
        mApproverLl = bindView(R.id.approver_ll);
    }

    @Override
    protected void initData() {
        mTitleBar.setMiddleTv(getString(R.string.outgoing_apply));
        mTitleBar.setLeftIv(R.mipmap.ic_back);
        mData = (TeamBusinessData) getIntent().getSerializableExtra("OUTGOING_DATA");

        mApproveAdpter = new ApproverAdapter(mContext);
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mLeaveApproveRv.setLayoutManager(manager);
        mLeaveApproveRv.setAdapter(mApproveAdpter);

        mNotifierAdpter = new NotifierAdapter(mContext);
        LinearLayoutManager managers = new LinearLayoutManager(mContext);
        managers.setOrientation(LinearLayoutManager.HORIZONTAL);
        mLeaveNotifierRv.setLayoutManager(managers);
        mLeaveNotifierRv.setAdapter(mNotifierAdpter);

        // Installs LengthListen with a limit of 200 as the note field's only input filter.
        mNoteEt.setFilters(new InputFilter[]{new LengthListen(200, this)});

        // The wait bar is hidden again inside the approver callback.
        showOrHideWaitBar(true);
        getBusinessApprover();

        // View mode: shows the stored times and hours and disables the time fields so no picker
        // opens. mStartTime and mOverTime stay null here.
        if (mData != null) {
            mStartTimeTv.setText(mData.getStartDatetime());
            mOverTimeTv.setText(mData.getEndDatetime());
            mHoursTv.setText(mData.getTimeLong()+"小时");
            mNoteLayout.setVisibility(View.GONE);
            mCommitBtn.setVisibility(View.GONE);
            mStartTimeTv.setEnabled(false);
            mOverTimeTv.setEnabled(false);
            mHoursTv.setEnabled(false);
        }
        // Only a new application loads today's work times as its default start, end and hours.
        if (mData == null) {
            getTime();
        }
    }

    /**
     * Asks the server for today's start and end work time and hour count. On success these fill
     * both the fields and the views, so a later pick of only one end still triggers a
     * recalculation. On failure the fields stay null.
     */
    private void getTime() {
        showOrHideWaitBar(true);
        Map<String, String> map = new HashMap<>();
        map.put("customerId", DataBase.getLoginData().getCustomerId());
        HttpRequestUtil.getInstance(OutgoingApplyActivity.this).onHttpPost(Url.getUrl("/api/v1/att/getTodayWorkTime"), map, new HttpListener() {
            @Override
            public void onHttpCallBack(JSONObject jsonObject) {
                showOrHideWaitBar(false);
                TodayWorkTimeData data = new TodayWorkTimeData(jsonObject);
                if (data.isSuccess()) {
                    mStartTime = data.getStartWorkTime();
                    mOverTime = data.getEndWorkTime();
                    mStartTimeTv.setText(data.getStartWorkTime());
                    mOverTimeTv.setText(data.getEndWorkTime());
                    mHoursTv.setText(data.getTimeLong()+"小时");
                    mTimeLong=data.getTimeLong();
                }
            }

        });
    }

    /**
     * Sends both picked times with seconds added, for example "Y-M-D 08:30" becomes "Y-M-D
     * 08:30:00", and stores the hour count the server computes.
     */
    private void getTimeCount() {
        showOrHideWaitBar(true);
        Map<String, String> map = new HashMap<>();
        map.put("customerId", DataBase.getLoginData().getCustomerId());
        map.put("startTime", mStartTime+":00");
        map.put("endTime", mOverTime+":00");
        HttpRequestUtil.getInstance(OutgoingApplyActivity.this).onHttpPost(Url.getUrl("/api/v1/att/calcApplyTimeLong"), map, new HttpListener() {
            @Override
            public void onHttpCallBack(JSONObject jsonObject) {
                showOrHideWaitBar(false);
                TodayWorkTimeData data = new TodayWorkTimeData(jsonObject);
                if (data.isSuccess()) {
                   mTimeLong=data.getTimeLong();
                    mHoursTv.setText(data.getTimeLong()+"小时");
                    // Runs the same TimeDifferenceUtil check that saveAppLeave uses to block
                    // submission, this time with the fresh hour count.
                    TimeDifferenceUtil.getTimeDiff(OutgoingApplyActivity.this, mOverTime, mStartTime, mTimeLong);
                }
            }

        });
    }

    @Override
    protected void setListeners() {
        mStartTimeTv.setOnClickListener(this);
        mOverTimeTv.setOnClickListener(this);
        mCommitBtn.setOnClickListener(this);
        mTitleBar.setTitleBarListener(new TitleBarListener() {
            @Override
            public void onLeftClickListener() {
                OutgoingApplyActivity.this.onBackPressed();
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
                // Only notifiers the user added can be removed, while pins recorded from the
                // server reply are kept and a toast explains why.
                if (!systemNotifierData.contains(mAllNotifierData.get(position).getPin())){
                    mAllNotifierData.remove(position);
                    mLeaveNotifierRv.setAdapter(mNotifierAdpter);
                    mNotifierAdpter.updateData(mAllNotifierData);
                }else {
                    ToastUtil.showShort(getString(R.string.default_notifier_cannt_delete));
                }
            }

            @Override
            public void onLastItemClick() {
                // The picker receives the current list under NOTIFIER_DATA and is expected to
                // return a list under the same key.
                if (mData == null) {
                    Intent intent = new Intent(mContext, EmployeesListActivity.class);
                    intent.putExtra("NOTIFIER_DATA", (Serializable) mAllNotifierData);
                    startActivityForResult(intent, REQUEST);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.leave_apply_start_time_tv:             //开始时间
                final DateAndTimePopWindow mDateAndTimePopWindow = new DateAndTimePopWindow(OutgoingApplyActivity.this);
                // Starts the picker at the currently shown time when there is one; an empty field
                // leaves the picker at its own default.
                if (!StringUtils.isEmpty(mStartTimeTv.getText().toString())) {
                    mDateAndTimePopWindow.setTime(mStartTimeTv.getText().toString());     //设置pop时间
                }
                mDateAndTimePopWindow.setOnWheelListener(new DateAndTimePopWindow.OnWheelListener() {
                    @Override
                    public void onClick(String year, String month, String day, String hour, String minute, String second) {
                        String time = year + "-" + month + "-" + day + " " + hour + ":" + minute;
                        // Hours are recalculated only when the other end is already known;
                        // otherwise only the start is stored.
                        if (mOverTime==null){
                            mStartTimeTv.setText(time);
                            mStartTime = time;
                        }else {
                            mStartTimeTv.setText(time);
                            mStartTime = time;
                            getTimeCount();
                        }
                    }
                });
                break;
            case R.id.leave_apply_over_time_tv:            //结束时间
                final DateAndTimePopWindow mOverDatePop = new DateAndTimePopWindow(OutgoingApplyActivity.this);
                if (!StringUtils.isEmpty(mOverTimeTv.getText().toString())) {
                    mOverDatePop.setTime(mOverTimeTv.getText().toString());     //设置pop时间
                }
                mOverDatePop.setOnWheelListener(new DateAndTimePopWindow.OnWheelListener() {
                    @Override
                    public void onClick(String year, String month, String day, String hour, String minute, String second) {
                        String time = year + "-" + month + "-" + day + " " + hour + ":" + minute;
                        // Mirrors the start picker: the end is stored, and the server
                        // recalculation runs only if a start already exists.
                        if (mStartTime==null){
                            mOverTimeTv.setText(time);
                            mOverTime = time;
                        }else {
                            mOverTimeTv.setText(time);
                            mOverTime = time;
                            getTimeCount();
                        }
                    }
                });
                break;
            case R.id.commit_btn:
                // Without at least one approver the application is not sent.
                if(mApproverData==null||mApproverData.size()==0){
                    ToastUtil.showShort(getString(R.string.no_approver_can_not_commint));
                }else {
                    saveAppLeave();
                }

                break;
        }
    }

    /**
     * Replaces the approver list with the server reply. On success it then fetches notifiers, so
     * that second request depends on this one succeeding.
     */
    private void getBusinessApprover() {
        showOrHideWaitBar(true);
        Map<String, String> map = new HashMap<>();
        map.put("customerId", DataBase.getLoginData().getCustomerId());
        HttpRequestUtil.getInstance(this).onHttpPost(Url.getUrl("/api/v1/att/getOutApprove"), map, new HttpListener() {
            @Override
            public void onHttpCallBack(JSONObject jsonObject) {
                showOrHideWaitBar(false);
                AllApproverData allApproverData = new AllApproverData(jsonObject);
                // The list is cleared before the success check, so a failed reply leaves it empty,
                // which hides the approver row and blocks commit.
                mApproverData.clear();
                if (allApproverData.isSuccess()) {
                    mApproveAdpter.updateData(allApproverData.getDatas());
                    mApproverData.addAll(allApproverData.getDatas());
                    getBusinessNotifier();
                } else {
                    showOrHideWaitBar(false);
                    ToastUtil.showShort(allApproverData.getMsg());
                }
                if (mApproverData ==null||mApproverData.size()==0){
                    mApproverLl.setVisibility(View.GONE);
                }else {
                    mApproverLl.setVisibility(View.VISIBLE);
                }
            }

        });
    }

    /**
     * Loads the default notifiers, shows them and records their pins as the undeletable set.
     */
    private void getBusinessNotifier() {
        showOrHideWaitBar(true);
        Map<String, String> map = new HashMap<>();
        map.put("customerId", DataBase.getLoginData().getCustomerId());
        HttpRequestUtil.getInstance(this).onHttpPost(Url.getUrl("/api/v1/att/getOutNotifier"), map, new HttpListener() {
            @Override
            public void onHttpCallBack(JSONObject jsonObject) {
                showOrHideWaitBar(false);
                AllNotifierData allNotifierData = new AllNotifierData(jsonObject);
                if (allNotifierData.isSuccess()) {
                    // The list is cleared only on success, so a failed reply keeps whatever
                    // notifiers were already shown.
                    mAllNotifierData.clear();
                    mAllNotifierData.addAll(allNotifierData.getDatas());
                    mNotifierAdpter.updateData(mAllNotifierData);
                    // Pins are appended without clearing systemNotifierData first.
                    for (int i=0;i<mAllNotifierData.size();i++){
                        systemNotifierData.add(mAllNotifierData.get(i).getPin());
                    }
                } else {
                    ToastUtil.showShort(allNotifierData.getMsg());
                }
            }

        });
    }

    /**
     * Checks the fields in order (start, end, note, then the time check) and stops at the first
     * failure with its own toast. The request itself takes the times from the text views, while
     * the time check reads the mStartTime and mOverTime fields.
     */
    public  void saveAppLeave() {
        String leaveStartTime = mStartTimeTv.getText().toString().trim();
        if (StringUtils.checkNull(leaveStartTime)) {
            ToastUtil.showShort(getString(R.string.please_input_start_time));
            return;
        }
        String leaveEndTime = mOverTimeTv.getText().toString().trim();
        if (StringUtils.checkNull(leaveEndTime)) {
            ToastUtil.showShort(getString(R.string.please_input_end_time));
            return;
        }
        String remark = mNoteEt.getText().toString().trim();
        if (StringUtils.checkNull(remark)) {
            ToastUtil.showShort(getString(R.string.please_input_note));
            return;
        }
        // Submission continues only when TimeDifferenceUtil returns true for the current end,
        // start and hour count.
        if(!TimeDifferenceUtil.getTimeDiff(OutgoingApplyActivity.this, mOverTime, mStartTime, mTimeLong)){
            return;
        }
        showOrHideWaitBar(true);
        Map<String, String> map = new HashMap<>();
        map.put("customerId", DataBase.getLoginData().getCustomerId());
        map.put("startTime", leaveStartTime+":00");
        map.put("endTime", leaveEndTime+":00");
        // Notifiers are sent as one comma-joined string of their customer ids; an empty list sends
        // "".
        map.put("notifierPersIds", getNotifiers());
        map.put("remark", remark);
        HttpRequestUtil.getInstance(this).onHttpPost(Url.getUrl("/api/v1/att/saveAppOut"), map, new HttpListener() {
            @Override
            public void onHttpCallBack(JSONObject jsonObject) {
                showOrHideWaitBar(false);
                IsSuccessData isSuccessData = new IsSuccessData(jsonObject);
                // On success the screen closes; on failure the server's message and return code
                // are shown in a dialog and the form stays open.
                if (isSuccessData.isSuccess()) {
                    ToastUtil.showShort(getString(R.string.operation_success));
                    OutgoingApplyActivity.this.finish();
                } else {
                    AlertDialogView.getInstance().showTipDialog(mContext, isSuccessData.getMsg(), isSuccessData.getRet(), 0, 0);

                }
            }

        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST:
                if (data != null) {
                    List<NotifierData> notifierData = (List<NotifierData>) data.getSerializableExtra("NOTIFIER_DATA");
                    if (notifierData != null) {
                        // The returned list replaces the field outright, and later removals and
                        // getNotifiers work on it. systemNotifierData is unchanged, so server pins
                        // in the new list still cannot be removed.
                        mAllNotifierData = notifierData;
                        mNotifierAdpter.updateData(mAllNotifierData);
                    }
                }
                break;
        }

    }

    /**
     * Builds the id string by appending each notifier's customer id and adding a separator after
     * every entry but the last; one notifier gives just its id with no comma.
     */
    private String getNotifiers() {
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < mAllNotifierData.size(); i++) {
                stringBuilder.append(mAllNotifierData.get(i).getCustomerId());
                if (i != mAllNotifierData.size() - 1) {
                    stringBuilder.append(SEPARATOR);
                }
        }
        return stringBuilder.toString();
    }
}
