/*
 * Shows one pending outgoing request and lets the user approve or reject it with a remark.
 * initData reads the task id from the intent extras, and getTaskData fetches the request's
 * details. Its callback passes them to updateUI, which fills the applicant fields, the approver
 * list and two notifier views. The chooser dialog sets isApprove, and the commit button posts the
 * task id, that result and the remark, then closes the screen on success. taskId is shared state:
 * it comes from the intent, is replaced by the id in the detail response, and is the value sent on
 * commit.
 */
package com.quanetia.zkbiosecurity.campus.view.home.myapprove.approveoutgoing;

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

public class ApproveOutgoingWaitingActivity extends BaseActivity {

    private RecyclerView mRvNotifier;
    private LinearLayout mLlNotifier;
    private EditText mRemarkEt;
    private TextView mTypeTxt;
    private ImageView mHeadImg;
    private TextView mDurationTxt;
    private TitleBar mTitleBar;//标题栏
    private RecyclerView mApproverRv;
    private LinearLayout mApproveLl;
    private TextView mApplierName;
    private TextView mStartTime;
    private TextView mEndTime;
    private TextView mApplyTime;
    private TextView mReasonTv;
    private ImageView mApplierImg;
    private Button mCommitBtn;
    private LinearLayout mNotifierLl;
    private TextView mNotifierNameTv;
    private TextView isApproveTv;

    /**
     * Null until the first successful detail response; updateUI then replaces it with the server's
     * approver list and hands it to the adapter.
     */
    private List<ApproverData> mApprovers;
    private List<NotifierData> mNotifiers;
    private DetailApproverAdapter mApproverAdapter;
    private BottomCancelDialog mChooseDialog;
    private NotifierAdapter mNotifierAdpter;
    /**
     * Starts as the "task_id" extra and is overwritten by the id in the detail response.
     * commitApprove sends whatever value is held when the button is pressed, and an empty value
     * hides the approve controls.
     */
    private String taskId;
    /**
     * Starts true, so committing without ever opening the chooser submits an approval. Chooser
     * position 0 sets it to true and position 1 sets it to false.
     */
    private boolean isApprove = true;

    @Override
    protected void initView() {
        mTitleBar = bindView(R.id.approve_outgoing_waiting_tb);
        mApproverRv = bindView(R.id.approve_outgoing_waiting_approver_rv);
        mApproveLl = bindView(R.id.approve_outgoing_waiting_is_approve_ll);
        mApplierName = bindView(R.id.approve_outgoing_waiting_1_name_tv);
        mStartTime = bindView(R.id.approve_outgoing_waiting_1_start_time_tv);
        mEndTime = bindView(R.id.approve_outgoing_waiting_1_end_time_tv);
        mApplyTime = bindView(R.id.approve_outgoing_waiting_1_time_tv);
        mReasonTv = bindView(R.id.approve_outgoing_waiting_1_reason_tv);
        mApplierImg = bindView(R.id.approve_outgoing_waiting_1_head_iv);
        mCommitBtn = bindView(R.id.commit_btn);
        mNotifierLl= bindView(R.id.approver_notifier_ll);
        mNotifierNameTv= bindView(R.id.approver_overtime_waiting_notifier_tv);
        isApproveTv= bindView(R.id.approve_outgoing_waiting_is_approve_tv);
        mHeadImg = bindView(R.id.approve_portrait_img);
        mTypeTxt = bindView(R.id.approve_type_txt);
        mDurationTxt = bindView(R.id.approve_duration_txt);
        mRemarkEt = bindView(R.id.approve_remark_et);
        mRvNotifier = bindView(R.id.rv_notifier);
        mLlNotifier = bindView(R.id.ll_notifier);
    }

    @Override
    protected void initData() {
        mTitleBar.setMiddleTv(getString(R.string.outgoing_sheet_approval));
        mTitleBar.setLeftIv(R.mipmap.ic_back);

        // mApprovers is still null here, so the adapter has no rows until updateUI calls upData.
        mApproverAdapter = new DetailApproverAdapter(mApprovers,mContext);
        // With canScrollVertically returning false, the approver list does not scroll vertically
        // by itself.
        mApproverRv.setLayoutManager(new LinearLayoutManager(mContext) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        mApproverRv.setAdapter(mApproverAdapter);

        mNotifierAdpter = new NotifierAdapter(mContext);
        // The notifier avatars lay out horizontally in a separate list from the text summary that
        // updateUI builds.
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRvNotifier.setLayoutManager(manager);
        mRvNotifier.setAdapter(mNotifierAdpter);

        // The caller must put "task_id" in the extras; the list fragment's item click does this
        // with the row's task id.
        Bundle bundle=getIntent().getExtras();
        taskId = bundle.getString("task_id");
        // The request is asynchronous, so the detail views stay empty until the callback reaches
        // updateUI.
        getTaskData();

        // Item order matters: the selection listener maps index 0 to approve and index 1 to
        // reject.
        String[] items = {getString(R.string.approve), getString(R.string.reject)};
        // setListeners attaches a selection listener to this dialog, so the dialog must exist
        // before that runs.
        mChooseDialog = new BottomCancelDialog(mContext, items);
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
            public void onItemSelected(String name, int position) {
                // Positions follow the items array built in initData. Any other position leaves
                // both isApprove and the label unchanged.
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

    @Override
    protected void autoRefresh() {

    }

    @Override
    protected int bindLayout() {
        return R.layout.activity_approve_outgoing_waiting;
    }

    /**
     * Posts appId and taskId to the detail endpoint. Only a response the model reports as
     * successful updates taskId and the screen; a failed one leaves the view as it was and shows
     * no message.
     */
    private void getTaskData() {
        Map<String, String> params = new HashMap<>();
        params.put("appId", DataBase.getLoginData().getAppId());
        params.put("taskId", taskId);
        HttpRequestUtil.getInstance(this).onHttpPost(Url.getUrl("/api/v1/att/getApprovalDetailInfo"), params, new HttpListener() {
            @Override
            public void onHttpCallBack(JSONObject obj) {
                ApplyDetailData data = new ApplyDetailData(obj);
                if (data.isSuccess()) {
                    taskId = data.getTaskId();
                    updateUI(data);
                }
            }
        });
    }

    private void updateUI(ApplyDetailData data) {
        // When the server returns an empty task id, the commit button and the approve/reject row
        // are both hidden, so no decision can be sent.
        if ("".equals(taskId)) {
            mCommitBtn.setVisibility(View.GONE);
            mApproveLl.setVisibility(View.GONE);
        }
        mApplierName.setText(data.getName());
        mApplyTime.setText(data.getApplyTime());
        mStartTime.setText(data.getStartTime());
        mEndTime.setText(data.getEndTime());
        mReasonTv.setText(data.getRemark());
        // Type and time length are joined with no separator. The duration line is the start time,
        // then the "to" string, then the end time.
        mTypeTxt.setText(data.getBusinessType() + data.getTimeLong());
        mDurationTxt.setText(data.getStartTime()+mContext.getString(R.string.to) +data.getEndTime());
        // The same avatar URL is loaded, rounded, into both the portrait view and the applicant
        // image view.
        PicassoImageView.getInstance(mContext).loadImageRound(data.getAvatarUrl(), mHeadImg);
        PicassoImageView.getInstance(mContext).loadImageRound(data.getAvatarUrl(), mApplierImg);
        mApprovers = data.getApprovePersons();
        mApproverAdapter.upData(mApprovers);

        mNotifiers=data.getNotifierPersons();
        // Builds the names joined by "、", with the count in parentheses. A separator follows every
        // name except the last, so notifiers A, B and C give "A、B、C(3", then the person string,
        // then ")".
        StringBuilder  notifierNames=new StringBuilder();
        notifierNames.append("");
        for(int i=0;i<mNotifiers.size();i++){
            if(i==mNotifiers.size()-1){
                notifierNames .append(mNotifiers.get(i).getName());
            }else{
                notifierNames .append(mNotifiers.get(i).getName());
                notifierNames .append("、");
            }
        }
        notifierNames.append("(").append(mNotifiers.size()).append(getString(R.string.person)).append(")");
        // With no notifiers, the whole text row is hidden instead of showing an empty name list
        // with a zero count.
        if(mNotifiers.size()==0){
            mNotifierLl.setVisibility(View.GONE);
        }else{
            mNotifierNameTv.setText(notifierNames);
        }

        // This is the second notifier display, the horizontal avatar list. It is hidden for a null
        // or empty list; otherwise it is made visible and refilled.
        List<NotifierData> notifiers = data.getNotifierPersons();
        if (notifiers == null || notifiers.size() <= 0) {
            mLlNotifier.setVisibility(View.GONE);
        } else {
            mLlNotifier.setVisibility(View.VISIBLE);
            mNotifierAdpter.updateData(notifiers);
        }
    }

    /**
     * Sends the customer id, taskId, isApprove as the string "true" or "false", and the remark
     * text to the audit endpoint. The wait bar is shown here and hidden in the callback whatever
     * the outcome.
     */
    private void commitApprove(){
        showOrHideWaitBar(true);

        Map<String, String> map = new HashMap<>();
        map.put("customerId", DataBase.getLoginData().getCustomerId());
        map.put("taskId", taskId);
        map.put("result", String.valueOf(isApprove));
        map.put("remark", mRemarkEt.getText().toString());

        HttpRequestUtil.getInstance(this).onHttpPost(Url.getUrl("/api/v1/att/auditTask"), map, new HttpListener() {
            @Override
            public void onHttpCallBack(JSONObject obj) {
                showOrHideWaitBar(false);
                IsSuccessData data1 = new IsSuccessData(obj);
                // On success, a short toast appears and finish closes the screen. On failure, the
                // server message and ret code appear in a tip dialog and the screen stays open so
                // the user can try again.
                if (data1.isSuccess()) {
                    ToastUtil.showShort(getString(R.string.operation_success));
                    finish();
                } else {
                    AlertDialogView.getInstance().showTipDialog(mContext, data1.getMsg(),data1.getRet(), 0, 0);
                }

            }

        });
    }

}
