/*
 * Shows one business-trip request waiting for the user's decision and submits approve or reject
 * with a remark. initData reads "task_id" from the launching intent and calls getTaskData. Its
 * reply replaces taskId with the server's value and fills the views through updateUI. Picking an
 * item in the bottom dialog sets isApprove and its label. The commit button then posts taskId,
 * isApprove and the remark text, and closes the screen on success. The decision is approve until
 * the user picks otherwise.
 */
package com.quanetia.zkbiosecurity.campus.view.home.myapprove.approvebusiness;

import android.os.Bundle;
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

/**
 * 审批出差详情页
 */
public class ApproveBusinessWaitingActivity extends BaseActivity {
    /**
     * Defaults to approve, so committing without opening the dialog sends "true".
     */
    private boolean isApprove = true;
    private TitleBar mTitleBar;
    private RecyclerView mApproverRv;

    private Button mCommitBtn;// 提交审批按钮

    private TextView mApplierName, mStartTime, mEndTime, mApplyTime, mReasonTv;
    private TextView mTypeTxt, mDurationTxt;
    private EditText mRemarkEt;
    private ImageView mApplierImg, mHeadImg;
    private LinearLayout mApproveLl;
    private BottomCancelDialog mChooseDialog;
    private TextView isApproveTv; // 是否审批
    /**
     * Starts as the intent extra and is overwritten by the detail reply. commitApprove sends
     * whichever value is current.
     */
    private String taskId;
    private DetailApproverAdapter mApproverAdapter;
    /**
     * Null when the approver adapter is built. It is filled only after the detail reply.
     */
    private List<ApproverData> mApprovers;

    private RecyclerView mRvNotifier;
    private NotifierAdapter mNotifierAdpter; // 抄送适配器
    private LinearLayout mLlNotifier;

    private LinearLayout mNotifierLl;
    private TextView mNotifierNameTv;
    /**
     * Read from the detail reply and joined into the one-line summary in updateUI.
     */
    private List<NotifierData> mNotifiers; // 抄送人列表

    @Override
    protected int bindLayout() {
        return R.layout.activity_approve_business_waiting;
    }

    @Override
    protected void initView() {
        mTitleBar = (TitleBar) bindView(R.id.approve_business_waiting_tb);
        mApproverRv = (RecyclerView) bindView(R.id.approve_business_waiting_approver_rv);
        mApproveLl = (LinearLayout) bindView(R.id.approve_business_waiting_is_approve_ll);

        mApplierName = (TextView) bindView(R.id.approve_business_waiting_1_name_tv);
        mStartTime = (TextView) bindView(R.id.approve_business_waiting_1_start_time_tv);
        mEndTime = (TextView) bindView(R.id.approve_business_waiting_1_end_time_tv);
        mApplyTime = (TextView) bindView(R.id.approve_business_waiting_1_time_tv);

        mReasonTv = (TextView) bindView(R.id.approve_business_waiting_1_reason_tv);
        mApplierImg = (ImageView) bindView(R.id.approve_business_waiting_1_head_iv);

        mCommitBtn = (Button) bindView(R.id.commit_btn);

        mNotifierLl = (LinearLayout) bindView(R.id.approver_overtime_waiting_notifier_ll);
        mNotifierNameTv = (TextView) bindView(R.id.approver_overtime_waiting_notifier_tv);

        isApproveTv = (TextView) bindView(R.id.approve_business_waiting_is_approve_tv);

        mHeadImg = (ImageView) bindView(R.id.approve_portrait_img);
        mTypeTxt = (TextView) bindView(R.id.approve_type_txt);
        mDurationTxt = (TextView) bindView(R.id.approve_duration_txt);
        mRemarkEt = (EditText) bindView(R.id.approve_remark_et);

        mRvNotifier = (RecyclerView) bindView(R.id.rv_notifier);
        mLlNotifier = (LinearLayout) bindView(R.id.ll_notifier);
    }

    @Override
    protected void initData() {

        mTitleBar.setMiddleTv(getString(R.string.business_sheet_approval));
        mTitleBar.setLeftIv(R.mipmap.ic_back);
        mApproverAdapter = new DetailApproverAdapter(mApprovers, mContext);
        // canScrollVertically returns false, so the approver list never scrolls on its own.
        LinearLayoutManager approverManager = new LinearLayoutManager(mContext) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };

        mApproverRv.setLayoutManager(approverManager);
        mApproverRv.setAdapter(mApproverAdapter);

        // 抄送人适配器
        mNotifierAdpter = new NotifierAdapter(mContext);
        LinearLayoutManager notifierManager = new LinearLayoutManager(mContext);
        notifierManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRvNotifier.setLayoutManager(notifierManager);
        mRvNotifier.setAdapter(mNotifierAdpter);

        // The launching intent must carry extras. If it has none, bundle is null and reading
        // "task_id" throws.
        Bundle bundle = getIntent().getExtras();
        taskId = bundle.getString("task_id");
        getTaskData();

        String[] dialogItems = {getString(R.string.approve), getString(R.string.reject)};
        // The order of dialogItems sets the positions the listener checks: 0 is approve, 1 is
        // reject.
        mChooseDialog = new BottomCancelDialog(mContext, dialogItems);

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
                commitApprove();
            }
        });

        mChooseDialog.setOnItemSelectedListener(new BottomDialogListener() {
            @Override
            public void onItemSelected(String item, int position) {
                // Picking an item only records the choice and updates the label. Nothing is sent
                // until the commit button is pressed.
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
     * 获取审批详情
     */
    private void getTaskData() {
        // The wait bar is hidden in the callback. On a failed reply the views stay empty and no
        // message is shown.
        showOrHideWaitBar(true);
        Map<String, String> map = new HashMap<>();
        map.put("appId", DataBase.getLoginData().getAppId());
        map.put("taskId", taskId);
        HttpRequestUtil.getInstance(this).onHttpPost(Url.getUrl("/api/v1/att/getApprovalDetailInfo"), map, new HttpListener() {
            @Override
            public void onHttpCallBack(JSONObject jsonObject) {
                showOrHideWaitBar(false);
                ApplyDetailData waitingData = new ApplyDetailData(jsonObject);
                if (waitingData.isSuccess()) {
                    // The server's task id replaces the intent's. updateUI checks it to decide
                    // whether the decision controls stay visible.
                    taskId = waitingData.getTaskId();
                    updateUI(waitingData);
                }
            }
        });

    }

    /**
     * 更新数据
     *
     * @param waitingData
     */
    private void updateUI(ApplyDetailData waitingData) {

        // When the reply's task id is empty, the commit button and the decision row are hidden, so
        // the screen only displays the request.
        if ("".equals(taskId)) {
            mCommitBtn.setVisibility(View.GONE);
            mApproveLl.setVisibility(View.GONE);
        }

        mApplierName.setText(waitingData.getName());
        mApplyTime.setText(waitingData.getApplyTime());
        mStartTime.setText(waitingData.getStartTime());
        mEndTime.setText(waitingData.getEndTime());
        mReasonTv.setText(waitingData.getRemark());

        // Type and duration are joined with no separator.
        mTypeTxt.setText(waitingData.getBusinessType() + waitingData.getTimeLong());
        mDurationTxt.setText(waitingData.getStartTime() + mContext.getString(R.string.to) + waitingData.getEndTime());
        // The same avatar fills both the header image and the applicant row image.
        PicassoImageView.getInstance(mContext).loadImageRound(waitingData.getAvatarUrl(), mHeadImg);

        PicassoImageView.getInstance(mContext).loadImageRound(waitingData.getAvatarUrl(), mApplierImg);

        // 审批人
        mApprovers = waitingData.getApprovePersons();
        mApproverAdapter.upData(mApprovers);

        // 抄送人信息
        mNotifiers = waitingData.getNotifierPersons();
        // Builds names joined by "、", then appends the count and the person string in brackets.
        // Two notifiers A and B give "A、B(2" + person + ")".
        StringBuilder name = new StringBuilder(("")); // 抄送人姓名
        for (int i = 0; i < mNotifiers.size(); i++) {
            if (i == mNotifiers.size() - 1) {
                name.append(mNotifiers.get(i).getName());
            } else {
                name.append(mNotifiers.get(i).getName());
                name.append("、");
            }
        }
        name = name.append("(").append(mNotifiers.size()).append(getString(R.string.person)).append(")");
        // With no notifiers the row is hidden and the built text is not used.
        if (mNotifiers.size() == 0) {
            mNotifierLl.setVisibility(View.GONE);
        } else {
            mNotifierNameTv.setText(name);
        }

        // 抄送人
        List<NotifierData> mNotifierLists = waitingData.getNotifierPersons();
        // The same notifier list also drives the horizontal list. Its section is shown only when
        // the list is non-null and non-empty.
        if (mNotifierLists != null && mNotifierLists.size() > 0) {
            mLlNotifier.setVisibility(View.VISIBLE);
            mNotifierAdpter.updateData(mNotifierLists);
        } else {
            mLlNotifier.setVisibility(View.GONE);
        }

    }

    /**
     * 提交审批
     * <p>
     * result-审核结果(true/false)
     */
    private void commitApprove() {
        showOrHideWaitBar(true);
        Map<String, String> map = new HashMap<>();
        map.put("customerId", DataBase.getLoginData().getCustomerId());
        map.put("taskId", taskId);
        // String.valueOf turns the flag into "true" or "false".
        map.put("result", String.valueOf(isApprove));
        // The remark is sent as typed, and may be empty.
        map.put("remark", mRemarkEt.getText().toString());
        HttpRequestUtil.getInstance(this).onHttpPost(Url.getUrl("/api/v1/att/auditTask"), map, new HttpListener() {
            @Override
            public void onHttpCallBack(JSONObject jsonObject) {
                showOrHideWaitBar(false);
                IsSuccessData waitingData = new IsSuccessData(jsonObject);
                // On success a short toast is shown and the activity finishes. On failure it stays
                // open, so the user can change the choice and commit again.
                if (waitingData.isSuccess()) {
                    ToastUtil.showShort(getString(R.string.operation_success));
                    finish();
                } else {
                    // Shows the server's message and ret code in a tip dialog instead of a toast.
                    AlertDialogView.getInstance().showTipDialog(mContext, waitingData.getMsg(), waitingData.getRet(), 0,
                            0);
                }
            }
        });
    }

    /**
     * 自动刷新数据
     */
    @Override
    protected void autoRefresh() {

    }
}
