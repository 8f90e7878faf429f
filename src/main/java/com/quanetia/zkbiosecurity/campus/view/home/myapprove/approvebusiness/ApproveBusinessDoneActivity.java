/*
 * Shows the details of one handled application, identified by the "task_id" intent extra. initData
 * sets up the approver list and starts getTask, which POSTs taskId and appId to
 * getApplyDetailInfo. On a success response, updateUI fills in the applicant's name, the times,
 * the reason, two avatar images, the type and duration, the approvers and a joined line of
 * notifiers. A response that isn't a success only hides the wait bar, leaving the fields unset and
 * showing no message.
 */
package com.quanetia.zkbiosecurity.campus.view.home.myapprove.approvebusiness;

import android.view.View;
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
import com.quanetia.zkbiosecurity.campus.listener.HttpListener;
import com.quanetia.zkbiosecurity.campus.listener.TitleBarListener;
import com.quanetia.zkbiosecurity.campus.model.ApplyDetailData;
import com.quanetia.zkbiosecurity.campus.model.ApproverData;
import com.quanetia.zkbiosecurity.campus.model.NotifierData;
import com.quanetia.zkbiosecurity.campus.view.home.DetailApproverAdapter;
import com.quanetia.zkbiosecurity.campus.widget.PicassoImageView;
import com.quanetia.zkbiosecurity.campus.widget.TitleBar;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ApproveBusinessDoneActivity extends BaseActivity {
    private TitleBar mTitleBar;
    private TextView mApplierName;
    private TextView mStartTime;
    private TextView mEndTime;
    private TextView mApplyTime;
    private ImageView mApplierImg;
    private ImageView mApplierImg2;
    private TextView mReasonTv;
    private TextView mDurationTv;
    private TextView mTypeTv;
    private TextView mNotifierNameTv;
    private LinearLayout mNotifierLl;
    private RecyclerView mApproverRv;
    /**
     * Null until updateUI assigns it, so the approver adapter is first built with null.
     */
    private List<ApproverData> mApprovers;
    private List<NotifierData> mNotifiers;
    private DetailApproverAdapter mApproverAdapter;
    /**
     * Read from the "task_id" extra. getExtras() is dereferenced directly, so the activity must be
     * started with extras.
     */
    private String taskId;

    @Override
    protected int bindLayout() {
        return R.layout.activity_approve_business_done;
    }

    @Override
    protected void autoRefresh() {

    }

    @Override
    protected void initView() {
        mTitleBar = bindView(R.id.approve_business_done_tb);
        mApproverRv = bindView(R.id.approve_business_done_approver_rv);
        mApplierName = bindView(R.id.approve_business_done_1_name_tv);
        mStartTime = bindView(R.id.approve_business_done_1_start_time_tv);
        mEndTime = bindView(R.id.approve_business_done_1_end_time_tv);
        mApplyTime = bindView(R.id.approve_business_done_1_time_tv);
        mReasonTv = bindView(R.id.approve_business_done_1_reason_tv);
        mApplierImg = bindView(R.id.approve_business_done_1_head_iv);
        mNotifierLl = bindView(R.id.approve_business_done_notifier_ll);
        mNotifierNameTv = bindView(R.id.approve_business_done_notifier_tv);
        mDurationTv = bindView(R.id.approve_business_duration_tv);
        mApplierImg = bindView(R.id.approve_business_done_1_head_iv);
        mApplierImg2 = bindView(R.id.approve_business_applier_img);
        mTypeTv=bindView(R.id.approve_business_type_tv);
    }

    @Override
    protected void initData() {
        mTitleBar.setMiddleTv(getString(R.string.business_sheet_approval));
        mTitleBar.setLeftIv(R.mipmap.ic_back);

        mApproverAdapter = new DetailApproverAdapter(mApprovers, mContext);
        // Vertical scrolling is turned off in this layout manager, so the approver list takes no
        // scroll gestures of its own.
        mApproverRv.setLayoutManager(new LinearLayoutManager(mContext) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        mApproverRv.setAdapter(mApproverAdapter);
        taskId = getIntent().getExtras().getString("task_id");
        getTask();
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
    }

    /**
     * Shows the wait bar and posts the request. The callback hides the bar for every response and
     * calls updateUI only on success.
     */
    private void getTask() {
        showOrHideWaitBar(true);
        Map<String, String> map = new HashMap<>();
        map.put("appId", DataBase.getLoginData().getAppId());
        map.put("taskId", taskId);
        HttpRequestUtil.getInstance(this).onHttpPost(Url.getUrl("/api/v1/att/getApplyDetailInfo"), map, new HttpListener() {
            @Override
            public void onHttpCallBack(JSONObject response) {
                showOrHideWaitBar(false);
                ApplyDetailData applyDetailData = new ApplyDetailData(response);

                if (applyDetailData.isSuccess()) {
                    updateUI(applyDetailData);
                }
            }
        });
    }

    public void updateUI(ApplyDetailData applyDetailData) {
        mApplierName.setText(applyDetailData.getName());
        mApplyTime.setText(applyDetailData.getApplyTime());
        mStartTime.setText(applyDetailData.getStartTime());
        mEndTime.setText(applyDetailData.getEndTime());
        mReasonTv.setText(applyDetailData.getRemark());
        PicassoImageView.getInstance(mContext).loadImageRound(applyDetailData.getAvatarUrl(),
                mApplierImg);
        PicassoImageView.getInstance(mContext).loadImageRound(applyDetailData.getAvatarUrl(),
                mApplierImg2);
        // The business type and the time length are joined with no separator between them.
        mTypeTv.setText(applyDetailData.getBusinessType()+applyDetailData.getTimeLong());
        mDurationTv.setText(applyDetailData.getStartTime() + mContext.getString(R.string.to) +
                applyDetailData.getEndTime());

        mApprovers = applyDetailData.getApprovePersons();
        // The adapter was built with the earlier null list. It receives the approvers only here.
        mApproverAdapter.upData(mApprovers);


        mNotifiers = applyDetailData.getNotifierPersons();
        // Names are joined with "、", with none after the last one. For example, notifiers A, B and
        // C give "A、B、C(3", then the person string, then ")".
        StringBuilder builder = new StringBuilder("");
        for (int i = 0; i < mNotifiers.size(); i++) {
            if (i == mNotifiers.size() - 1) {
                builder.append(mNotifiers.get(i).getName());
            } else {
                builder.append(mNotifiers.get(i).getName());
                builder.append("、");
            }
        }

        builder.append("(").append(mNotifiers.size()).append(getString(R.string.person)).append(")");
        // With no notifiers the whole row is hidden, so the "(0 …)" text built above is never
        // shown.
        if (mNotifiers.size() == 0) {
            mNotifierLl.setVisibility(View.GONE);
        } else {
            mNotifierNameTv.setText(builder);
        }

    }
}
