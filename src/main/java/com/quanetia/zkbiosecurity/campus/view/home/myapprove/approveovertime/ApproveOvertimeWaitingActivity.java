/*
 * Shows one overtime approval task and lets the approver approve or reject it with a remark.
 * initData reads "task_id" from the launching intent and sets up both person lists, then getData
 * posts appId and taskId to the approval-detail endpoint. On success, updateUI fills the applicant
 * fields, the approver list and the notifier views. Tapping the approve row opens a bottom dialog
 * whose choice sets isApprove and its label. The commit button posts taskId, the choice as
 * "true"/"false" and the remark to the audit endpoint, and closes the screen on success.
 * setListeners uses mChooseDialog, so it must run after initData has created it.
 */
package com.quanetia.zkbiosecurity.campus.view.home.myapprove.approveovertime;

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
import com.quanetia.zkbiosecurity.campus.model.ApplyDetailData;
import com.quanetia.zkbiosecurity.campus.model.ApproverData;
import com.quanetia.zkbiosecurity.campus.model.IsSuccessData;
import com.quanetia.zkbiosecurity.campus.model.NotifierData;
import com.quanetia.zkbiosecurity.campus.util.ToastUtil;
import com.quanetia.zkbiosecurity.campus.view.home.DetailApproverAdapter;
import com.quanetia.zkbiosecurity.campus.view.home.myapprove.NotifierAdapter;
import com.quanetia.zkbiosecurity.campus.widget.AlertDialogView;
import com.quanetia.zkbiosecurity.campus.widget.PicassoImageView;
import com.quanetia.zkbiosecurity.campus.widget.TitleBar;
import com.quanetia.zkbiosecurity.campus.widget.listdialog.BottomCancelDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ApproveOvertimeWaitingActivity extends BaseActivity {
    private TitleBar mTitleBar;
    private RecyclerView mApproverRv;
    /**
     * Starts null; the approver adapter is built with this null list and only gets rows when
     * updateUI passes the response list through upData.
     */
    private List<ApproverData> mApproverData;
    private DetailApproverAdapter mApproverAdapter;
    /**
     * Defaults to true, so committing without opening the dialog sends result "true"; only the
     * dialog listener changes it.
     */
    private boolean isApprove = true;
    private LinearLayout mApproveLl;
    private TextView mApplierName;
    private TextView mStartTime;
    private TextView mEndTime;
    private TextView mApplyTime;
    private TextView mReasonTv;
    private ImageView mApplierImg;
    /**
     * Seeded from the intent extra, then replaced by the task id in the detail response;
     * commitApprove sends whatever value it holds at that moment.
     */
    private String taskId;
    private Button mCommitBtn;
    private BottomCancelDialog mChooseDialog;
    private TextView mDurationTv;
    private LinearLayout mNotifierLl;
    private TextView mNotifierNameTv;
    private List<NotifierData> mNotifierData;
    private TextView isApproveTv;
    private RecyclerView mRvNotifier;
    private LinearLayout mLlNotifier;
    private NotifierAdapter mNotifierAdpter;
    private TextView mTypeTv;
    private EditText mRemarkEt;
    private ImageView mApplierImg2;

    @Override
    protected int bindLayout() {
        return R.layout.activity_approve_overtime_waiting;
    }

    @Override
    protected void initView() {
        mTitleBar = (TitleBar) bindView(R.id.approve_overtime_waiting_tb);
        mApproverRv = (RecyclerView) bindView(R.id.approve_overtime_waiting_approver_rv);
        mApproveLl = (LinearLayout) bindView(R.id.approve_overtime_waiting_is_approve_ll);
        mApplierName = (TextView) bindView(R.id.approve_overtime_waiting_1_name_tv);
        mStartTime = (TextView) bindView(R.id.approve_overtime_waiting_1_start_time_tv);
        mEndTime = (TextView) bindView(R.id.approve_overtime_waiting_1_end_time_tv);
        mApplyTime = (TextView) bindView(R.id.approve_overtime_waiting_1_time_tv);
        mReasonTv = (TextView) bindView(R.id.approve_overtime_waiting_1_reason_tv);
        mApplierImg = (ImageView) bindView(R.id.approve_overtime_waiting_1_head_iv);
        mApplierImg2 = (ImageView) bindView(R.id.approve_overtime_applier_img);
        mCommitBtn = (Button) bindView(R.id.commit_btn);
        mDurationTv = (TextView) bindView(R.id.approve_overtime_duration_tv);
        mNotifierLl = (LinearLayout) bindView(R.id.approver_overtime_waiting_notifier_ll);
        mNotifierNameTv = (TextView) bindView(R.id.approver_overtime_waiting_notifier_tv);
        isApproveTv = (TextView) bindView(R.id.approve_overtime_waiting_is_approve_tv);
        mTypeTv = (TextView) bindView(R.id.approve_overtime_type_tv);
        mRemarkEt = (EditText) bindView(R.id.approve_remark_et);

        mRvNotifier = (RecyclerView) bindView(R.id.rv_notifier);
        mLlNotifier = (LinearLayout) bindView(R.id.ll_notifier);
    }

    @Override
    protected void initData() {
        mTitleBar.setMiddleTv(getString(R.string.approve_overtime_sheet));
        mTitleBar.setLeftIv(R.mipmap.ic_back);
        mApproverAdapter = new DetailApproverAdapter(mApproverData, mContext);
        // This layout manager turns off the approver list's own vertical scrolling; the rows are
        // laid out with no scrolling of their own.
        mApproverRv.setLayoutManager(new LinearLayoutManager(mContext) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        mApproverRv.setAdapter(mApproverAdapter);

        mNotifierAdpter = new NotifierAdapter(mContext);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        // Horizontal orientation places the notifier entries side by side in one row.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRvNotifier.setLayoutManager(linearLayoutManager);
        mRvNotifier.setAdapter(mNotifierAdpter);


        // getExtras() is dereferenced directly, so the activity must be started with extras; the
        // fragment supplies "task_id", and getString yields null if that key is absent.
        taskId = getIntent().getExtras().getString("task_id");
        // The request is asynchronous, so its callback runs later, after the rest of initData has
        // created the dialog.
        getData();

        // Array order defines the dialog positions the listener checks: index 0 approves and index
        // 1 rejects.
        String[] strings = {getString(R.string.approve), getString(R.string.reject)};
        mChooseDialog = new BottomCancelDialog(mContext, strings);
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
        mApproveLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mChooseDialog.show();
            }
        });
        mCommitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //提交审批
                commitApprove();

            }
        });
        mChooseDialog.setOnItemSelectedListener(new BottomDialogListener() {
            @Override
            public void onItemSelected(String name, int position) {
                // Only positions 0 and 1 change state and dismiss the dialog; any other position
                // leaves both isApprove and the label unchanged.
                if (position == 0) {
                    isApprove = true;
                    mChooseDialog.dismiss();
                    isApproveTv.setText(mContext.getString(R.string.approval));
                } else if (position == 1) {
                    isApprove = false;
                    mChooseDialog.dismiss();
                    isApproveTv.setText(mContext.getString(R.string.reject));
                }
            }
        });
    }

    /**
     * Loads the task detail with the stored taskId; updateUI runs only for a successful response,
     * so a failed load leaves every field at its layout default.
     */
    private void getData() {
        showOrHideWaitBar(true);
        Map<String, String> map = new HashMap<>();
        map.put("appId", DataBase.getLoginData().getAppId());
        map.put("taskId", taskId);

        HttpRequestUtil.getInstance(ApproveOvertimeWaitingActivity.this).onHttpPost(Url.getUrl("/api/v1/att/getApprovalDetailInfo"), map, new HttpListener() {
            @Override
            public void onHttpCallBack(JSONObject result) {
                // The wait bar is hidden before the success check, so it closes on failure too.
                showOrHideWaitBar(false);
                ApplyDetailData data = new ApplyDetailData(result);
                if (data.isSuccess()) {
                    // The response's task id overwrites the intent value, so commitApprove and the
                    // empty check in updateUI both use the server's id.
                    taskId = data.getTaskId();
                    updateUI(data);
                }
            }
        });
    }

    /**
     * Submits the decision. The remark is read from the EditText at tap time, and an empty remark
     * is sent as an empty string.
     */
    private void commitApprove() {
        showOrHideWaitBar(true);
        Map<String, String> map = new HashMap<>();
        map.put("customerId", DataBase.getLoginData().getCustomerId());
        map.put("taskId", taskId);
        // String.valueOf turns the flag into the text "true" or "false".
        map.put("result", String.valueOf(isApprove));
        map.put("remark", mRemarkEt.getText().toString());
        HttpRequestUtil.getInstance(ApproveOvertimeWaitingActivity.this)
                .onHttpPost(Url.getUrl("/api/v1/att/auditTask"), map, new HttpListener() {
                    @Override
                    public void onHttpCallBack(JSONObject result) {
                        showOrHideWaitBar(false);
                        IsSuccessData data = new IsSuccessData(result);
                        if (data.isSuccess()) {
                            ToastUtil.showShort(getString(R.string.operation_success));
                            finish();
                        } else {
                            // On failure the server message and ret code appear in a tip dialog,
                            // and the activity stays open so the user can submit again.
                            AlertDialogView.getInstance().showTipDialog(mContext, data.getMsg(), data.getRet(), 0, 0);
                        }
                    }
                });
    }

    /**
     * Binds the detail response to the screen. Notifiers are shown twice: as a joined name line in
     * mNotifierLl and as a horizontal list in mLlNotifier.
     */
    private void updateUI(ApplyDetailData data) {

        // An empty task id hides both the commit button and the approve/reject row, which leaves
        // the detail read-only; a null id does not match here, so the controls stay visible.
        if ("".equals(taskId)) {
            mCommitBtn.setVisibility(View.GONE);
            mApproveLl.setVisibility(View.GONE);
        }
        mApplierName.setText(data.getName());
        mApplyTime.setText(data.getApplyTime());
        mStartTime.setText(data.getStartTime());
        mEndTime.setText(data.getEndTime());
        mReasonTv.setText(data.getRemark());
        // Type and length are concatenated with no separator, so "Overtime" and "2h" display as
        // "Overtime2h".
        mTypeTv.setText(data.getBusinessType() + data.getTimeLong());
        PicassoImageView.getInstance(mContext).loadImageRound(data.getAvatarUrl(), mApplierImg2);
        // The same avatar URL is loaded, rounded, into both image views.
        PicassoImageView.getInstance(mContext).loadImageRound(data.getAvatarUrl(), mApplierImg);
        mDurationTv.setText(data.getStartTime() + mContext.getString(R.string.to) + data.getEndTime());
        mApproverData = data.getApprovePersons();
        mApproverAdapter.upData(mApproverData);
        //抄送数据
        mNotifierData = data.getNotifierPersons();
        // Builds a line such as "A、B、C(3…)" for three notifiers: names are joined with "、", and
        // the count and the person string follow in brackets.
        StringBuilder sb = new StringBuilder("");
        // The loop calls size() without a null check, so getNotifierPersons must return a list
        // here, even if it is empty.
        for (int i = 0; i < mNotifierData.size(); i++) {
            if (i == mNotifierData.size() - 1) {
                sb.append(mNotifierData.get(i).getName());
            } else {
                sb.append(mNotifierData.get(i).getName());
                sb.append("、");
            }
        }
        sb.append("(").append(mNotifierData.size()).append(getString(R.string.person)).append(")");
        // With no notifiers the builder still holds "(0…)", but the whole row is hidden instead of
        // showing it.
        if (mNotifierData.size() == 0) {
            mNotifierLl.setVisibility(View.GONE);
        } else {
            mNotifierNameTv.setText(sb);
        }

        List<NotifierData> notifierPersons = data.getNotifierPersons();
        // This is the null-checked path: the horizontal notifier list is shown only when at least
        // one person exists.
        if (notifierPersons != null && notifierPersons.size() > 0) {
            mLlNotifier.setVisibility(View.VISIBLE);
            mNotifierAdpter.updateData(notifierPersons);
        } else {
            mLlNotifier.setVisibility(View.GONE);
        }


    }

}
