/*
 * Lets an employee fill in and submit an overtime request. On start it runs a fixed chain of POST
 * calls: first the overtime types, then the default notifiers, then the approvers. Each step
 * starts the next only on success, and the shared wait bar is shown and hidden around them. The
 * user picks a type from a wheel and the start and end times from date pickers, whose callbacks
 * keep the shown text, the stored strings and the duration in minutes in step. Notifiers can be
 * added through an employee list screen and removed unless they came from the server defaults;
 * submitting needs at least one approver and closes the screen on success.
 */
package com.quanetia.zkbiosecurity.campus.view.home.formapply.overtimeapply;

import android.content.Intent;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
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
import com.quanetia.zkbiosecurity.campus.model.AllOvertimeTypeData;
import com.quanetia.zkbiosecurity.campus.model.ApproverData;
import com.quanetia.zkbiosecurity.campus.model.IsSuccessData;
import com.quanetia.zkbiosecurity.campus.model.NotifierData;
import com.quanetia.zkbiosecurity.campus.model.OvertimeTypeData;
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
 * 加班申请
 */
public class OvertimeApplyActivity extends BaseActivity implements View.OnClickListener {

    private TitleBar mTitleBar; // 标题栏
    private TextView mTypeTv; // 加班类型
    private TextView mStartTimeTv; // 开始时间
    private TextView mOverTimeTv; // 结束时间
    private TextView mHoursTv; // 加班时长
    private EditText mNoteEt; // 备注
    private AppButton mCommitBtn; // 提交
    /**
     * 审核人
     */
    private RecyclerView mLeaveApproveRv;
    /**
     * 抄送人
     */
    private RecyclerView mLeaveNotifierRv;
    private ApproverAdapter mApproveAdpter;
    private NotifierAdapter mNotifierAdpter;
    private LinearLayout mApproverLl; // 审核人

    /**
     * Holds the code of the chosen type, not its displayed value; it is empty until the type list
     * loads or the user picks one, and commitOvertime checks it before anything else.
     */
    private String mOverTimeType = ""; // 加班类型
    /**
     * Set together with mStartTimeTv's text in the start picker callback; null means no start has
     * been chosen yet, which tells the end picker to skip the duration step.
     */
    private String mStartTime = null; // 开始时间（yyyy-MM-dd HH:mm:ss）
    private String mOverTime = null; // 结束时间（yyyy-MM-dd HH:mm:ss）
    /**
     * Filled by getOvertimeType; its order matches the wheel entries, so a wheel position indexes
     * straight back into it.
     */
    private List<OvertimeTypeData> mOvertimeTypeData = new ArrayList<>();
    private static final String SEPARATOR = ","; // 抄送人分隔符
    /**
     * Notifiers currently shown; getNotifiers joins their customer ids for submission, and
     * onActivityResult may replace the whole list object.
     */
    private List<NotifierData> mAllNotifierData = new ArrayList<>();
    /**
     * Pins of the notifiers returned by the server, appended in getLeaveNotifier; a notifier whose
     * pin is here cannot be removed by tapping it.
     */
    private List<String> mSystemNotifierData = new ArrayList<>(); // 系统配置的默认抄送人
    /**
     * Request code for the employee picker; onActivityResult only takes results tagged with it.
     */
    private static final int REQUEST = 1024;
    /**
     * Whole minutes between start and end, truncated by integer division. It is recomputed only
     * when both times are set and is sent as timeLong.
     */
    private int mTimeLong = 0; // 加班时长（单位：分钟）
    /**
     * Approvers from getApprover; an empty list hides the approver row and blocks submission.
     */
    private List<ApproverData> mApproverData = new ArrayList<>();

    @Override
    protected int bindLayout() {
        return R.layout.activity_overtime_apply;
    }

    @Override
    protected void initView() {
        mTitleBar = bindView(R.id.overtime_apply_tb);
        mTypeTv = bindView(R.id.overtime_apply_type_tv);
        mStartTimeTv = bindView(R.id.overtime_apply_start_time_tv);
        mOverTimeTv = bindView(R.id.overtime_apply_over_time_tv);
        mHoursTv = bindView(R.id.overtime_apply_hours_tv);
        mNoteEt = bindView(R.id.overtime_apply_note_et);
        mCommitBtn = bindView(R.id.commit_btn);
        mLeaveApproveRv = bindView(R.id.overtime_apply_rv);
        mLeaveNotifierRv = bindView(R.id.overtime_notifier_rv);
        mApproverLl = bindView(R.id.approver_ll);
    }

    @Override
    protected void initData() {
        mTitleBar.setMiddleTv(getString(R.string.overtime_apply));
        mTitleBar.setLeftIv(R.mipmap.ic_back);
        mApproveAdpter = new ApproverAdapter(mContext);
        LinearLayoutManager approverLayoutManager = new LinearLayoutManager(mContext);
        approverLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        mLeaveApproveRv.setLayoutManager(approverLayoutManager);
        mLeaveApproveRv.setAdapter(mApproveAdpter);

        // The note field gets a single input filter, a LengthListen built with 200 and this
        // activity, which replaces any filters set from the layout.
        mNoteEt.setFilters(new InputFilter[]{new LengthListen(200, this)});

        mNotifierAdpter = new NotifierAdapter(mContext);
        LinearLayoutManager notfierlayoutManager = new LinearLayoutManager(mContext);
        notfierlayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        mLeaveNotifierRv.setLayoutManager(notfierlayoutManager);
        mLeaveNotifierRv.setAdapter(mNotifierAdpter);

        // The wait bar stays up across the whole load chain; the notifier and approver callbacks
        // hide it.
        showOrHideWaitBar(true);
        // Starts the load chain: types, then notifiers, then approvers.
        getOvertimeType();
    }

    @Override
    protected void setListeners() {

        mTypeTv.setOnClickListener(this);
        mStartTimeTv.setOnClickListener(this);
        mOverTimeTv.setOnClickListener(this);
        mCommitBtn.setOnClickListener(this);

        // Only the left icon acts, as back; middle and right taps do nothing.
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

                // Tapping a notifier removes it unless its pin is in the server default set; after
                // a removal the adapter is refreshed with the same list.
                if (!mSystemNotifierData.contains(mAllNotifierData.get(position).getPin())) {//系统默认的抄送人不能删除

                    mAllNotifierData.remove(position);
                    mNotifierAdpter.updateData(mAllNotifierData);
                } else {

                    ToastUtil.showShort(getString(R.string.default_notifier_cannt_delete));
                }

            }

            @Override
            public void onLastItemClick() {

                // A tap on the trailing item opens the employee list with the current notifiers so
                // more can be added; the result comes back in onActivityResult under the same key.
                Intent mData = new Intent(mContext, EmployeesListActivity.class);
                mData.putExtra("NOTIFIER_DATA", (Serializable) mAllNotifierData);
                startActivityForResult(mData, REQUEST);
            }
        });

    }

    @Override
    protected void autoRefresh() {

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            //加班类型
            case R.id.overtime_apply_type_tv:

                // Builds the display values in the same order as mOvertimeTypeData, so the picked
                // position maps back to a type code in showOvertimePopupWindowBottom.
                List<String> tabData = new ArrayList<>();
                for (int i = 0; i < mOvertimeTypeData.size(); i++) {

                    tabData.add(mOvertimeTypeData.get(i).getValue());
                }
                // An empty list means the type request failed or returned nothing, so a toast is
                // shown instead of an empty wheel.
                if (tabData.size() > 0) {
                    showOvertimePopupWindowBottom(tabData);
                } else {

                    ToastUtil.showShort(getString(R.string.leave_tyoe_is_null));
                }

                break;

            //开始时间
            case R.id.overtime_apply_start_time_tv:
                DateAndTimePopWindow startTimePopWindow = new DateAndTimePopWindow(OvertimeApplyActivity.this);
                // Reopening the picker presets it to the shown start time, if there is one.
                if (!StringUtils.isEmpty(mStartTimeTv.getText().toString())) {
                    startTimePopWindow.setTime(mStartTimeTv.getText().toString()); //回显开始的时间
                }
                startTimePopWindow.setOnWheelListener(new DateAndTimePopWindow.OnWheelListener() {
                    @Override
                    public void onClick(String year, String month, String day, String hour, String minute, String second) {
                        // Joined as year-month-day hour:minute:second, the same shape that
                        // mOverTime has and TimeDifferenceUtil is given.
                        String startTime = year + "-" + month + "-" + day + " " + hour + ":" + minute + ":" + second;
                        // With no end time yet, only the start is stored; mTimeLong and the hours
                        // text keep their old values.
                        if (mOverTime == null) {//结束时间为null，只更新显示，不进行判断
                            mStartTimeTv.setText(startTime);
                            mStartTime = startTime;
                        } else {//两时间均不为null，进行时间判断后再显示

                            // End minus start in milliseconds. For 09:00:00 to 11:30:00 on the
                            // same day it is 9,000,000, which gives mTimeLong 150 and passes 9,000
                            // seconds to convertSeconds2Str; a start after the end gives a
                            // negative value.
                            long startTimes = TimeDifferenceUtil.getTimeMillis(mOverTime) - TimeDifferenceUtil.getTimeMillis(startTime);//时间差
                            mStartTimeTv.setText(startTime);
                            mStartTime = startTime;
                            mTimeLong = (int) (startTimes / 60000);
                            mHoursTv.setText(TimeDifferenceUtil.convertSeconds2Str(startTimes / 1000));
                            // The returned boolean is ignored here; commitOvertime calls
                            // getTimeDiff again with the same arguments and stops if it returns
                            // false.
                            TimeDifferenceUtil.getTimeDiff(OvertimeApplyActivity.this, mOverTime, mStartTime, mTimeLong + "");//调用时间差方法，返回boolean类型，判断开始和结束时间差是否合理
                        }

                    }
                });
                break;

            //结束时间
            case R.id.overtime_apply_over_time_tv:
                DateAndTimePopWindow endTimePopWindow = new DateAndTimePopWindow(OvertimeApplyActivity.this);
                if (!StringUtils.isEmpty(mOverTimeTv.getText().toString())) {
                    endTimePopWindow.setTime(mOverTimeTv.getText().toString());
                }
                endTimePopWindow.setOnWheelListener(new DateAndTimePopWindow.OnWheelListener() {
                    @Override
                    public void onClick(String year, String month, String day, String hour, String minute, String second) {
                        String endTime = year + "-" + month + "-" + day + " " + hour + ":" + minute + ":" + second;
                        // Mirrors the start picker: with no start time only the end is stored,
                        // otherwise the duration is recomputed from the new end and the stored
                        // start.
                        if (mStartTime == null) {//开始时间为null,只更新显示，不进行判断

                            mOverTimeTv.setText(endTime);
                            mOverTime = endTime;
                        } else {//两时间均不为null，进行时间判断后再显示

                            long endTimes = TimeDifferenceUtil.getTimeMillis(endTime) - TimeDifferenceUtil.getTimeMillis(mStartTime);//时间差
                            mOverTimeTv.setText(endTime);
                            mOverTime = endTime;
                            mTimeLong = (int) (endTimes / 60000);
                            mHoursTv.setText(TimeDifferenceUtil.convertSeconds2Str(endTimes / 1000));
                            TimeDifferenceUtil.getTimeDiff(OvertimeApplyActivity.this, mOverTime, mStartTime, mTimeLong + "");//调用时间差方法，返回boolean类型，判断开始和结束时间差是否合理
                        }
                    }
                });
                break;

            //提交
            case R.id.commit_btn:

                // Submission needs at least one approver loaded by getApprover; without one, only
                // a toast is shown.
                if (mApproverData == null || mApproverData.size() == 0) {

                    ToastUtil.showShort(getString(R.string.no_approver_can_not_commint));
                } else {//员工有申请权限

                    commitOvertime();
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Only an OK result for REQUEST that carries a non-null NOTIFIER_DATA list is adopted. It
        // replaces the list object wholesale and refreshes the adapter, so from then on the
        // picker's list decides the notifiers.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST) {

                if (data != null) {
                    List<NotifierData> notifierDatas = (List<NotifierData>) data.getSerializableExtra("NOTIFIER_DATA");
                    if (notifierDatas != null) {

                        mAllNotifierData = notifierDatas;
                        mNotifierAdpter.updateData(mAllNotifierData);
                    }
                }
            }
        }
    }

    /**
     * 底部显示加班类型
     *
     * @param tabData
     */
    private void showOvertimePopupWindowBottom(List<String> tabData) {

        // The position reported on confirm indexes mOvertimeTypeData, so the stored value is the
        // type code while the text shows the type's value.
        new WheelViewPopupWindow(this, getString(R.string.cancel), tabData, new WheelViewPopupWindow.WheelViewPopupListener() {
            @Override
            public void onSureClick(String result, int position) {
                mTypeTv.setText(result);
                mOverTimeType = mOvertimeTypeData.get(position).getCode();
            }

            @Override
            public void onCancelClick() {

            }
        });
    }

    /**
     * 加班类型列表
     */
    private void getOvertimeType() {

        showOrHideWaitBar(true);
        Map<String, String> param = new HashMap<>();
        // The app id from the stored login data is the only parameter.
        param.put("appId", DataBase.getLoginData().getAppId());
        HttpRequestUtil.getInstance(this).onHttpPost(Url.getUrl("/api/v1/att/getOvertimeList"), param, new HttpListener() {
            @Override
            public void onHttpCallBack(JSONObject response) {

                AllOvertimeTypeData overtimeType = new AllOvertimeTypeData(response);
                // On success the type list is replaced and, if no type has been chosen yet, the
                // first one becomes the default in both the text and the code; then notifiers are
                // loaded. On failure the chain stops here and the server message is shown.
                if (overtimeType.isSuccess()) {
                    mOvertimeTypeData.clear();
                    mOvertimeTypeData.addAll(overtimeType.getDatas());
                    if ("".equals(mOverTimeType) || mOverTimeType == null) { //加班类型在初次进入时为空
                        if (mOvertimeTypeData.size() > 0) {//加班类型的集合不为空
                            mTypeTv.setText(mOvertimeTypeData.get(0).getValue());
                            mOverTimeType = mOvertimeTypeData.get(0).getCode();
                        }
                    }

                    getLeaveNotifier();
                } else {
                    showOrHideWaitBar(false);

                    ToastUtil.showShort(overtimeType.getMsg());
                }
            }
        });
    }


    /**
     * 获取审核人
     */
    private void getApprover() {
        showOrHideWaitBar(true);
        Map<String, String> param = new HashMap<>();
        // Approvers are looked up by the customer id from the stored login data.
        param.put("customerId", DataBase.getLoginData().getCustomerId());
        HttpRequestUtil.getInstance(this).onHttpPost(Url.getUrl("/api/v1/att/getOvertimeApprove"), param, new HttpListener() {
            @Override
            public void onHttpCallBack(JSONObject response) {
                showOrHideWaitBar(false);
                AllApproverData approverData = new AllApproverData(response);
                // The list is cleared before the result is checked, so a failed call leaves no
                // approvers, which hides the row below and blocks submit.
                mApproverData.clear();
                if (approverData.isSuccess()) {
                    mApproveAdpter.updateData(approverData.getDatas());
                    mApproverData.addAll(approverData.getDatas());
                } else {

                    ToastUtil.showShort(approverData.getMsg());
                }
                if (mApproverData == null || mApproverData.size() == 0) {

                    mApproverLl.setVisibility(View.GONE);
                } else {//员工有申请权限

                    mApproverLl.setVisibility(View.VISIBLE);
                }
            }
        });
    }


    /**
     * 获取抄送人
     */
    private void getLeaveNotifier() {

        showOrHideWaitBar(true);
        Map<String, String> param = new HashMap<>();
        param.put("customerId", DataBase.getLoginData().getCustomerId());
        HttpRequestUtil.getInstance(this).onHttpPost(Url.getUrl("/api/v1/att/getOvertimeNotifier"), param, new HttpListener() {
            @Override
            public void onHttpCallBack(JSONObject response) {
                // Hides the wait bar first; getApprover shows it again when the chain continues.
                showOrHideWaitBar(false);
                AllNotifierData notifierData = new AllNotifierData(response);

                if (notifierData.isSuccess()) {
                    mAllNotifierData.clear();
                    mAllNotifierData.addAll(notifierData.getDatas());
                    mNotifierAdpter.updateData(mAllNotifierData);

                    // Every notifier returned here is recorded as a default, which is what makes
                    // it undeletable in the adapter listener.
                    for (int i = 0; i < mAllNotifierData.size(); i++) {
                        mSystemNotifierData.add(mAllNotifierData.get(i).getPin());
                    }

                    // Approvers load only after notifiers succeed, so a notifier failure leaves
                    // the approver list empty and submission blocked.
                    getApprover();
                } else {
                    showOrHideWaitBar(false);

                    ToastUtil.showShort(notifierData.getMsg());
                }
            }
        });
    }


    /**
     * Validates in order the type code, start text, end text, note and the time check, stopping at
     * the first failure with a toast, and only then posts the form.
     */
    private void commitOvertime() {

        if (StringUtils.checkNull(mOverTimeType)) {
            ToastUtil.showShort(getString(R.string.overtime_tyoe_is_null));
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
        String note = mNoteEt.getText().toString().trim();
        if (StringUtils.checkNull(note)) {
            ToastUtil.showShort(getString(R.string.please_input_note));
            return;
        }

        // Uses the stored time strings rather than the text fields; the picker callbacks set both
        // together, so they match.
        if (!TimeDifferenceUtil.getTimeDiff(OvertimeApplyActivity.this, mOverTime, mStartTime, String.valueOf(mTimeLong))) {

            return;
        }

        showOrHideWaitBar(true);
        Map<String, String> param = new HashMap<>();
        param.put("customerId", DataBase.getLoginData().getCustomerId());
        param.put("businessType", mOverTimeType);
        param.put("startTime", startTime);
        param.put("endTime", endTime);
        param.put("timeLong", String.valueOf(mTimeLong));
        // Comma-joined notifier customer ids from getNotifiers; this is an empty string when there
        // are no notifiers.
        param.put("notifierPersIds", getNotifiers());
        param.put("remark", note);


        HttpRequestUtil.getInstance(this).onHttpPost(Url.getUrl("/api/v1/att/saveOvertime"), param, new HttpListener() {
            @Override
            public void onHttpCallBack(JSONObject response) {

                showOrHideWaitBar(false);
                IsSuccessData successData = new IsSuccessData(response);
                // Success shows a toast and closes the screen; failure shows a dialog with the
                // server message and its ret code.
                if (successData.isSuccess()) {

                    ToastUtil.showShort(getString(R.string.operation_success));
                    OvertimeApplyActivity.this.finish();
                } else {

                    AlertDialogView.getInstance().showTipDialog(mContext, successData.getMsg(), successData.getRet(), 0, 0);
                }
            }
        });
    }

    /**
     * 抄送人
     */
    private String getNotifiers() {

        // For customer ids A, B and C the result is A,B,C: the separator follows every entry
        // except the last, and an empty list yields an empty string.
        StringBuilder notifiersName = new StringBuilder();
        for (int i = 0; i < mAllNotifierData.size(); i++) {

            notifiersName.append(mAllNotifierData.get(i).getCustomerId());
            if (i != mAllNotifierData.size() - 1) {
                notifiersName.append(SEPARATOR);
            }

        }
        return notifiersName.toString();
    }

}
