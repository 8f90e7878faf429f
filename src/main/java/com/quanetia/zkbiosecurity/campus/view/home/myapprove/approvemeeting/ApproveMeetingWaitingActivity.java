/*
 * Shows one pending meeting-room reservation and lets the approver approve or reject it with a
 * remark. initData reads id, taskId, businessId and isMessage from the intent extras and requests
 * the detail: with isMessage set it looks the reservation up by businessId and takes id and taskId
 * from the response, otherwise it sends id and taskId directly. updateUI fills the text fields,
 * approver list, notifier text and notifier list from that response. The bottom dialog sets
 * isApprove, and the commit button sends it as the action with id, taskId and the remark, closing
 * the screen on success.
 */
package com.quanetia.zkbiosecurity.campus.view.home.myapprove.approvemeeting;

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
import com.quanetia.zkbiosecurity.campus.model.ApproveMeetingroomData;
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

public class ApproveMeetingWaitingActivity extends BaseActivity {

    private RecyclerView mApproverRv,mRvNotifier;
    private TitleBar mTitleBar;
    private TextView mApplierName, mApplyTimeTv, mStartTv, mFinishTv,isApproveTv;
    private TextView mMeetingContentTv, mMeetingNameTv, mReasonTv, mPersonTv, mPlaceTv, mNotifierNameTv,mDurationTv,mTypeTv;
    private DetailApproverAdapter mApproverAdapter;
    private List<ApproverData> mApproverData;
    private Button mCommitBtn;
    /**
     * Identify the reservation and its task in both the detail and the approval request; in
     * message mode updateUI overwrites them with the values from the detail response.
     */
    private String id;
    private String taskId;
    private String businessId;
    private BottomCancelDialog mChooseDialog;
    /**
     * Approval choice sent on commit; it starts as approve, so committing without opening the
     * dialog sends action 1.
     */
    private boolean isApprove = true;
    private LinearLayout mNotifierLl,mApproveLl,mLlNotifier;
    private List<NotifierData>mNotifierData;
    private ImageView mApplierImg,mApplierImg2;
    private EditText mRemarkEt;
    /**
     * Selects which detail endpoint and keys are used, and whether updateUI copies id and taskId
     * out of the response.
     */
    private boolean isMessage=false;
    private NotifierAdapter mNotifierAdpter;

    @Override
    protected int bindLayout() {
        return R.layout.activity_approve_meeting_waiting;
    }

    @Override
    protected void initView() {
        mTitleBar = bindView(R.id.approve_meeting_waiting_tb);
        mApproverRv = bindView(R.id.approve_meeting_approver_rv);
        mApplierName = bindView(R.id.approve_meeting_applier_name_tv);
        mApplyTimeTv = bindView(R.id.approve_meeting_waiting_1_time_tv);
        mStartTv = bindView(R.id.approve_meeting_waiting_1_start_time_tv);
        mFinishTv = bindView(R.id.approve_meeting_waiting_1_end_time_tv);
        mCommitBtn = bindView(R.id.commit_btn);
        mPlaceTv = bindView(R.id.approve_meeting_waiting_1_place_tv);
        mMeetingContentTv = bindView(R.id.approve_meeting_waiting_content_tv);
        mMeetingNameTv = bindView(R.id.approve_meeting_waiting_name_tv);
        mPersonTv = bindView(R.id.approve_meeting_waiting_person_tv);
        mReasonTv = bindView(R.id.approve_meeting_waiting_reason_tv);
        mApproveLl=bindView(R.id.approve_meeting_approve_ll);
        mNotifierLl=bindView(R.id.approver_meeting_waiting_notifier_ll);
        mNotifierNameTv=bindView(R.id.approver_meeting_waiting_notifier_tv);
        isApproveTv=bindView(R.id.approve_meeting_waiting_is_approve_tv);
        mDurationTv=bindView(R.id.approve_meeting_done_duration_tv);
        mTypeTv=bindView(R.id.approve_meeting_done_type);
        mApplierImg=bindView(R.id.approve_meeting_waiting_1_head_iv);
        mApplierImg2=bindView(R.id.approve_meeting_done_img);
        mRemarkEt=bindView(R.id.approve_remark_et);
        mRvNotifier=bindView(R.id.rv_notifier);
        mLlNotifier=bindView(R.id.ll_notifier);
    }

    @Override
    protected void initData() {
        mTitleBar.setMiddleTv(getString(R.string.approve_meeting_sheet));
        mTitleBar.setLeftIv(R.mipmap.ic_back);
        // The adapter starts with mApproverData before anything is loaded and gets the real rows
        // through upData in updateUI.
        mApproverAdapter = new DetailApproverAdapter(mApproverData, mContext);
        // Vertical scrolling is switched off for the approver list, so the list never scrolls on
        // its own.
        mApproverRv.setLayoutManager(new LinearLayoutManager(mContext) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        mApproverRv.setAdapter(mApproverAdapter);
        mNotifierAdpter=new NotifierAdapter(mContext);
        LinearLayoutManager manager=new LinearLayoutManager(mContext);
        // Notifier entries from the response are laid out in a single horizontal row.
        manager.setOrientation(RecyclerView.HORIZONTAL);
        mRvNotifier.setLayoutManager(manager);
        mRvNotifier.setAdapter(mNotifierAdpter);
        Intent intent = getIntent();
        id = intent.getExtras().getString("id");
        taskId = intent.getExtras().getString("taskId");
        businessId=intent.getExtras().getString("businessId");
        // isMessage defaults to false when the extra is missing, which selects the id and taskId
        // lookup.
        isMessage=intent.getExtras().getBoolean("isMessage",false);
        // The order of these items fixes the positions the selection listener reads: 0 is approve,
        // 1 is reject.
        String[] strNames=new String[]{getString(R.string.approve),getString(R.string.reject)};
        mChooseDialog = new BottomCancelDialog(mContext,strNames);
        getMeetingRoomDetail();
        showOrHideWaitBar(true);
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
        mCommitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOrHideWaitBar(true);
                approveMeetingApply();
            }
        });
        mApproveLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mChooseDialog.show();
            }
        });

        mChooseDialog.setOnItemSelectedListener(new BottomDialogListener() {
            @Override
            public void onItemSelected(String content, int position) {
                // Any other position leaves isApprove and the label unchanged and the dialog open.
                if(position==0){
                    isApprove=true;
                    mChooseDialog.dismiss();
                    isApproveTv.setText(mContext.getString(R.string.approval));
                }else if(position==1){
                    isApprove=false;
                    mChooseDialog.dismiss();
                    isApproveTv.setText(mContext.getString(R.string.reject));
                }
            }
        });
    }

    /**
     * The detail is loaded once from initData; nothing reloads it here.
     */
    @Override
    protected void autoRefresh() {

    }

    /**
     * 会议室审批
     */
    private void approveMeetingApply() {
        Map<String, String> map = new HashMap<>();
        map.put("appId", DataBase.getLoginData().getAppId());
        // In message mode id and taskId here come from updateUI, so this request depends on the
        // detail response having arrived first.
        map.put("id", id);
        map.put("taskId", taskId);
        if(isApprove) {
            map.put("action", "1");
        }
        else {
            map.put("action", "2");
        }
        map.put("customerId",DataBase.getLoginData().getCustomerId());
        // The remark is sent as typed, without trimming, and may be empty.
        map.put("remark",mRemarkEt.getText().toString());
        HttpRequestUtil.getInstance(this).onHttpGet(Url.getUrl("/api/v1/oa/meetingApprover"), map, new HttpListener() {
            @Override
            public void onHttpCallBack(JSONObject respBody) {
                showOrHideWaitBar(false);
                IsSuccessData data = new IsSuccessData(respBody);
                // Success shows a toast and closes the screen; failure keeps it open and shows the
                // server's message and return code in a dialog.
                if (data.isSuccess()) {
                    ToastUtil.showShort(getString(R.string.operation_success));
                    finish();
                } else {
                    AlertDialogView.getInstance().showTipDialog(mContext, data.getMsg(), data.getRet(), 0, 0);
                }
            }
        });
    }

    /**
     * 获取会议室预约详情
     */
    private void getMeetingRoomDetail() {
        Map<String, String> map = new HashMap<>();
        map.put("appId", DataBase.getLoginData().getAppId());
        // A screen opened with isMessage only has businessId, so it uses the business-id endpoint;
        // otherwise the reservation endpoint receives taskId and id.
        if(isMessage) {
            map.put("businessId", businessId);
        }
        else {
            map.put("taskId", taskId);
            map.put("id", id);
        }

        HttpRequestUtil.getInstance(this)
                .onHttpGet(Url.getUrl(isMessage?"/api/v1/oa/getMeetingApprovalDetailByBusinessId":"/api/v1/oa/getMeetingReservationInfo"), map, new HttpListener() {
                    @Override
                    public void onHttpCallBack(JSONObject respBody) {
                        showOrHideWaitBar(false);
                        ApproveMeetingroomData data = new ApproveMeetingroomData(respBody);
                        updateUI(data);
                    }
                });
    }

    private void updateUI(ApproveMeetingroomData data) {
        // An empty id in the response hides both the commit button and the approve/reject
        // selector, so nothing can be submitted.
        if("".equals(data.getId())){
            mCommitBtn.setVisibility(View.GONE);
            mApproveLl.setVisibility(View.GONE);
        }
        // Approver rows from the response replace the adapter's data as a whole.
        mApproverData = data.getmApproverData();
        mApproverAdapter.upData(mApproverData);
        mNotifierData=data.getmNotifierData();
        // For two notifiers A and B this builds "A、B(2" plus the person text and ")": names joined
        // by 、 with no trailing separator, then the count.
        StringBuilder stringBuilder=new StringBuilder("");
        if(mNotifierData!=null) {
            for (int i = 0; i < mNotifierData.size(); i++) {
                if (i == mNotifierData.size() - 1) {
                    stringBuilder.append(mNotifierData.get(i).getName());
                } else {
                    stringBuilder.append(mNotifierData.get(i).getName()).append("、");
                }
            }
        }
        int notifierCount = mNotifierData != null ? mNotifierData.size() : 0;
        stringBuilder.append("(").append(notifierCount).append(getString(R.string.person)).append(")");
        // With no notifiers, or a null list, the whole notifier row is hidden and its text is
        // never set.
        if (notifierCount == 0) {
            mNotifierLl.setVisibility(View.GONE);
        } else {
            mNotifierNameTv.setText(stringBuilder);
        }
        mApplierName.setText(data.getApplyName());
        mStartTv.setText(data.getStartTime());
        mFinishTv.setText(data.getEndTime());
        mReasonTv.setText(data.getRemark());
        mMeetingNameTv.setText(data.getSubject());
        mMeetingContentTv.setText(data.getContent());
        mPlaceTv.setText(data.getMeetingRoomName());
        mPersonTv.setText(data.getNames());
        mApplyTimeTv.setText(data.getApplyDate());
        // The applicant's avatar is loaded, rounded, into two separate image views.
        PicassoImageView.getInstance(mContext).loadImageRound(data.getApplyAvatarUrl(),mApplierImg);
        PicassoImageView.getInstance(mContext).loadImageRound(data.getApplyAvatarUrl(),mApplierImg2);
        // Shown as the subject followed by the room name in parentheses.
        mTypeTv.setText(data.getSubject() + "(" + data.getMeetingRoomName() + ")");
        mDurationTv.setText(data.getStartTime() + this.mContext.getString(R.string.to) + data.getEndTime());
        if(isMessage) {
            id = data.getId();
            taskId = data.getTaskId();
        }

        // The horizontal list uses a separate notifier list from the response, independent of the
        // count text above, and is shown only when that list is non-empty.
        List<NotifierData> notifierPersons = data.getNotifierPersons();
        if(notifierPersons != null && notifierPersons.size() > 0) {
            mLlNotifier.setVisibility(View.VISIBLE);
            mNotifierAdpter.updateData(notifierPersons);
        }
        else {
            mLlNotifier.setVisibility(View.GONE);
        }
    }
}
