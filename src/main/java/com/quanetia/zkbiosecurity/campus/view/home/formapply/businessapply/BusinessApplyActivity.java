/*
 * Screen for applying for a business trip; when the intent carries a TeamBusinessData under
 * "BUSINESS_DATA", it instead shows that record read-only. initData starts the approver request,
 * and only a successful reply chains on to the notifier request; it then either fills the fields
 * from the passed record or fetches today's work time as defaults. Picking a start or end time
 * through a pop window stores it, and once both ends are known the server recomputes the duration.
 * Commit needs at least one approver, after which saveAppLeave validates the fields and posts them
 * along with the notifiers' customer ids. Default notifiers from the server cannot be removed,
 * while extra ones come back from EmployeesListActivity.
 */
package com.quanetia.zkbiosecurity.campus.view.home.formapply.businessapply;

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
 * @Description: 出差申请
 */
public class BusinessApplyActivity extends BaseActivity implements View.OnClickListener {

    private TitleBar mTitleBar;
    private TextView mStartTimeTv, mOverTimeTv, mHoursTv;
    private EditText mNoteEt;
    private LinearLayout mNoteLayout;
    private AppButton mCommitBtn;
    /**
     * Chosen start and end as year-month-day hour:minute text without seconds; ":00" is appended
     * whenever they are sent. Both stay null until getTime succeeds or a picker sets them.
     */
    private String mStartTime = null;
    private String mOverTime = null;
    /**
     * Non-null only when viewing an existing record, which switches the screen to read-only and
     * blocks notifier edits.
     */
    private TeamBusinessData mData;
    private RecyclerView mLeaveApproveRv, mLeaveNotifierRv;
    private ApproverAdapter mApproveAdpter;
    private NotifierAdapter mNotifierAdpter;
    /**
     * Current notifier list; getNotifiers joins its customer ids for the request. onActivityResult
     * may replace the whole list object.
     */
    private List<NotifierData> mAllNotifierData = new ArrayList<>();
    /**
     * Pins of the notifiers the server supplied; a notifier whose pin is here cannot be removed by
     * tapping it.
     */
    private List<String> mSystemNotifierData=new ArrayList<>();
    /**
     * Request code that tells onActivityResult the result came from EmployeesListActivity.
     */
    private static final int REQUEST = 1024;
    /**
     * Duration text from the server, "0" until one arrives; it is passed to
     * TimeDifferenceUtil.getTimeDiff together with the two times.
     */
    private String mTimeLong = "0";
    private LinearLayout mApproverLl;
    /**
     * Approvers returned by the server; while it is empty, commit is refused and the approver row
     * is hidden.
     */
    private List<ApproverData> mApproverData = new ArrayList<>();
    private static final String SEPARATOR =",";

    @Override
    protected int bindLayout() {
        return R.layout.activity_business_apply;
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

    /**
     * Fetches today's start time, end time and duration as defaults for a new application. The
     * fields change only on success, so a failure leaves both times null and the labels empty.
     */
    private void getTime() {
        showOrHideWaitBar(true);
        Map<String, String> map = new HashMap<>();
        map.put("customerId", DataBase.getLoginData().getCustomerId());
        HttpRequestUtil.getInstance(this).onHttpPost(Url.getUrl("/api/v1/att/getTodayWorkTime"), map, new HttpListener() {
            @Override
            public void onHttpCallBack(JSONObject jsonObject) {
                showOrHideWaitBar(false);
                TodayWorkTimeData data = new TodayWorkTimeData(jsonObject);
                if (data.isSuccess()) {
                    mStartTime = data.getStartWorkTime();
                    mOverTime =  data.getEndWorkTime();
                    mStartTimeTv.setText(data.getStartWorkTime());
                    mOverTimeTv.setText(data.getEndWorkTime());
                    // The label is the raw duration plus the hour unit, so a timeLong of "8" shows
                    // "8小时".
                    mHoursTv.setText(data.getTimeLong() + "小时");
                    mTimeLong = data.getTimeLong();
                }
            }
        });
    }

    /**
     * Asks the server for the length between the two chosen times and updates mTimeLong and the
     * hours label. Its callers invoke it only once both mStartTime and mOverTime are non-null, so
     * the ":00" suffix is always appended to a real time.
     */
    private void getTimeCount() {
        showOrHideWaitBar(true);
        Map map = new HashMap();
        map.put("customerId", DataBase.getLoginData().getCustomerId());
        map.put("startTime", mStartTime + ":00");
        map.put("endTime", mOverTime + ":00");
        HttpRequestUtil.getInstance(this).onHttpPost(Url.getUrl("/api/v1/att/calcApplyTimeLong"), map, new HttpListener() {
            @Override
            public void onHttpCallBack(JSONObject jsonObject) {
                showOrHideWaitBar(false);
                TodayWorkTimeData data = new TodayWorkTimeData(jsonObject);
                if (data.isSuccess()) {
                    mTimeLong = data.getTimeLong();
                    mHoursTv.setText(data.getTimeLong() + "小时");
                    boolean isAdd = TimeDifferenceUtil.getTimeDiff(BusinessApplyActivity.this, mOverTime, mStartTime, mTimeLong);
                    if (isAdd) {
                    } else {

                    }
                }
            }
        });
    }

    @Override
    protected void initData() {
        mTitleBar.setMiddleTv(getString(R.string.business_apply));
        mTitleBar.setLeftIv(R.mipmap.ic_back);

        // A missing extra gives null, which means a new application.
        mData = (TeamBusinessData) getIntent().getSerializableExtra("BUSINESS_DATA");
        mApproveAdpter = new ApproverAdapter(mContext);
        LinearLayoutManager manager2 = new LinearLayoutManager(mContext);
        manager2.setOrientation(LinearLayoutManager.HORIZONTAL);
        mLeaveApproveRv.setLayoutManager(manager2);
        mLeaveApproveRv.setAdapter(mApproveAdpter);

        mNotifierAdpter = new NotifierAdapter(mContext);
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mLeaveNotifierRv.setLayoutManager(manager);
        mLeaveNotifierRv.setAdapter(mNotifierAdpter);
        // Caps the note at 200 characters through LengthListen.
        mNoteEt.setFilters(new InputFilter[]{new LengthListen(200, this)});
        showOrHideWaitBar(true);
        // The notifier list is loaded only from inside this request's success callback.
        getBusinessApprover();

        // Read-only mode shows the record's times and duration, hides the note and commit button,
        // and disables the time labels so no picker can open.
        if (mData != null) {
            mStartTimeTv.setText(mData.getStartDatetime());
            mOverTimeTv.setText(mData.getEndDatetime());
            mHoursTv.setText(mData.getTimeLong() + "小时");
            mNoteLayout.setVisibility(View.GONE);
            mCommitBtn.setVisibility(View.GONE);
            mStartTimeTv.setEnabled(false);
            mOverTimeTv.setEnabled(false);
            mHoursTv.setEnabled(false);
        } else {
            // New application: today's work hours become the starting values.
            getTime();
        }
    }

    @Override
    protected void autoRefresh() {

    }

    @Override
    protected void setListeners() {
        mStartTimeTv.setOnClickListener(this);
        mOverTimeTv.setOnClickListener(this);
        mCommitBtn.setOnClickListener(this);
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

        // Uses mNotifierAdpter, which initData creates, so setListeners must run after initData.
        mNotifierAdpter.setListener(new ApproverNotitierListener() {
            @Override
            public void onItemClick(int position) {
                // Notifier edits are allowed only for a new application.
                if (mData==null) {
                    // Only notifiers the user added can be removed; server defaults show a toast.
                    // The adapter is re-attached before the list update.
                    if(!mSystemNotifierData.contains(mAllNotifierData.get(position).getPin())) {
                        mAllNotifierData.remove(position);
                        mLeaveNotifierRv.setAdapter(mNotifierAdpter);
                        mNotifierAdpter.updateData(mAllNotifierData);
                    }else {
                        ToastUtil.showShort(getString(R.string.default_notifier_cannt_delete));
                    }
                }
            }

            @Override
            public void onLastItemClick() {
                if (mData==null) {
                    Intent intent1 = new Intent(mContext, EmployeesListActivity.class);
                    // Hands over the current notifiers; the edited list returns through
                    // onActivityResult under the same key.
                    intent1.putExtra("NOTIFIER_DATA", (Serializable) mAllNotifierData);
                    startActivityForResult(intent1, REQUEST);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.leave_apply_start_time_tv:
                DateAndTimePopWindow startTimePopWindow = new DateAndTimePopWindow(this);
                // Opens the picker at the time already shown, if there is one.
                if (!StringUtils.isEmpty(mStartTimeTv.getText().toString())) {
                    startTimePopWindow.setTime(mStartTimeTv.getText().toString());
                }
                startTimePopWindow.setOnWheelListener(new DateAndTimePopWindow.OnWheelListener() {
                    @Override
                    public void onClick(String year, String month, String day, String hour, String minute, String second) {
                        // Seconds from the wheel are dropped; only the minute precision is kept.
                        String dateTime = year + "-" + month + "-" + day + " " + hour + ":" + minute;

                        // The duration is recomputed only when the other end is already set;
                        // otherwise the value is just stored.
                        if (mOverTime == null) {
                            mStartTimeTv.setText(dateTime);
                            mStartTime =dateTime;
                        } else {
                            mStartTimeTv.setText(dateTime);
                            mStartTime =dateTime;
                            getTimeCount();
                        }
                    }
                });
                break;
            case R.id.leave_apply_over_time_tv:
                DateAndTimePopWindow endTimePopWindow = new DateAndTimePopWindow(this);
                if (!StringUtils.isEmpty(mOverTimeTv.getText().toString())) {
                    endTimePopWindow.setTime(mOverTimeTv.getText().toString());
                }
                endTimePopWindow.setOnWheelListener(new DateAndTimePopWindow.OnWheelListener() {
                    @Override
                    public void onClick(String year, String month, String day, String hour, String minute, String second) {
                        String dateTime = year + "-" + month + "-" + day + " " + hour + ":" + minute;
                        // Same rule as for the start time: recompute only when both ends are
                        // known.
                        if (mStartTime == null) {
                            mOverTimeTv.setText(dateTime);
                            mOverTime =dateTime;
                        } else {
                            mOverTimeTv.setText(dateTime);
                            mOverTime =dateTime;
                            getTimeCount();
                        }
                    }
                });
                break;
            case R.id.commit_btn:
                // An application with no approvers is refused before any field checks.
                if (mApproverData==null||mApproverData.size()==0){
                    ToastUtil.showShort(getString(R.string.no_approver_can_not_commint));
                    return;
                }
                saveAppLeave();
                break;
        }
    }

    /**
     * 获取公出审批列表
     */
    private void getBusinessApprover() {
        showOrHideWaitBar(true);
        Map<String, String> map = new HashMap<>();
        map.put("customerId", DataBase.getLoginData().getCustomerId());
        HttpRequestUtil.getInstance(this).onHttpPost(Url.getUrl("/api/v1/att/getTripApprove"), map, new HttpListener() {
            @Override
            public void onHttpCallBack(JSONObject jsonObject) {
                showOrHideWaitBar(false);
                AllApproverData allApproverData = new AllApproverData(jsonObject);
                // Cleared before refilling, so a repeated call does not duplicate approvers, and a
                // failed call leaves the list empty.
                mApproverData.clear();

                if (allApproverData.isSuccess()) {
                    mApproveAdpter.updateData(allApproverData.getDatas());
                    mApproverData.addAll(allApproverData.getDatas());
                    // The notifier request runs only when the approvers loaded; on failure the
                    // notifier list stays empty.
                    getBusinessNotifier();
                } else {
                    showOrHideWaitBar(false);
                    ToastUtil.showShort(allApproverData.getMsg());
                }

                // Hides the approver row whenever no approvers are known, including after a failed
                // request.
                if (mApproverData==null||mApproverData.size()==0){
                    mApproverLl.setVisibility(View.GONE);
                }else {
                    mApproverLl.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * 获取公出抄送人列表
     */
    private void getBusinessNotifier() {
        showOrHideWaitBar(true);
        Map<String, String> map = new HashMap<>();
        map.put("customerId", DataBase.getLoginData().getCustomerId());
        HttpRequestUtil.getInstance(this).onHttpPost(Url.getUrl("/api/v1/att/getTripNotifier"), map, new HttpListener() {
            @Override
            public void onHttpCallBack(JSONObject jsonObject) {
                showOrHideWaitBar(false);
                AllNotifierData allNotifierData = new AllNotifierData(jsonObject);
                if (allNotifierData.isSuccess()) {
                    // The working list is replaced with the server's defaults, and each default's
                    // pin is recorded as protected.
                    mAllNotifierData.clear();
                    mAllNotifierData.addAll(allNotifierData.getDatas());
                    mNotifierAdpter.updateData(mAllNotifierData);
                    for (int i=0; i<mAllNotifierData.size(); i++){
                        mSystemNotifierData.add(mAllNotifierData.get(i).getPin());
                    }
                } else {
                    ToastUtil.showShort(allNotifierData.getMsg());
                }
            }
        });
    }

    /**
     * 公出申请
     */
    public void saveAppLeave() {
        // The checks run in order (start time, end time, note); the first empty one shows its
        // toast and stops the submit.
        String applyStartTime = mStartTimeTv.getText().toString().trim();
        if (StringUtils.checkNull(applyStartTime)) {
            ToastUtil.showShort(getString(R.string.please_input_start_time));
            return;
        }
        String applyEndTime = mOverTimeTv.getText().toString().trim();
        if (StringUtils.checkNull(applyEndTime)) {
            ToastUtil.showShort(getString(R.string.please_input_end_time));
            return;
        }
        String note = mNoteEt.getText().toString().trim();
        if (StringUtils.checkNull(note)) {
            ToastUtil.showShort(getString(R.string.please_input_note));
            return;
        }
        // The duration check reads the mOverTime and mStartTime fields and mTimeLong, while the
        // request below sends the label text; a false result stops the submit without sending
        // anything.
        boolean isAdd = TimeDifferenceUtil.getTimeDiff(BusinessApplyActivity.this, mOverTime, mStartTime, mTimeLong);
        if (!isAdd) {
            return;
        }
        showOrHideWaitBar(true);
        Map map = new HashMap();
        map.put("customerId", DataBase.getLoginData().getCustomerId());
        map.put("startTime", applyStartTime + ":00");
        map.put("endTime", applyEndTime + ":00");
        // Comma-joined notifier customer ids, or an empty string when there are no notifiers.
        map.put("notifierPersIds", getNotifiers());
        map.put("remark", note);
        HttpRequestUtil.getInstance(this).onHttpPost(Url.getUrl("/api/v1/att/saveAppTrip"), map, new HttpListener() {
            @Override
            public void onHttpCallBack(JSONObject jsonObject) {
                showOrHideWaitBar(false);
                IsSuccessData data = new IsSuccessData(jsonObject);
                // On success the screen closes; on failure a dialog shows the server's message and
                // ret code.
                if (data.isSuccess()) {
                    ToastUtil.showShort(getString(R.string.operation_success));
                    finish();
                } else {
                    AlertDialogView.getInstance().showTipDialog(mContext, data.getMsg(), data.getRet(), 0, 0);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only handles an OK result for this screen's own request code; a missing intent or list
        // leaves the notifiers unchanged.
        if (resultCode == RESULT_OK && requestCode == REQUEST) {
            if (data != null) {
                List<NotifierData> dataList = (List<NotifierData>) data.getSerializableExtra("NOTIFIER_DATA");
                if (dataList != null) {
                    // Takes over the returned list object itself, so later removals and
                    // getNotifiers work on it.
                    mAllNotifierData = dataList;
                    mNotifierAdpter.updateData(mAllNotifierData);
                }
            }
        }
    }

    /**
     * 连接抄送人
     *
     * @return
     */
    private String getNotifiers() {
        // Joins customer ids without a trailing separator: ids "a", "b", "c" give "a,b,c", and one
        // id gives just "a".
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < mAllNotifierData.size(); i++) {
            builder.append(mAllNotifierData.get(i).getCustomerId());
            if (i != mAllNotifierData.size() - 1) {
                builder.append(SEPARATOR);
            }
        }
        return builder.toString();
    }
}
