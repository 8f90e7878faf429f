/*
 * Shows the detail of one approved outgoing request. initData reads "task_id" from the launching
 * Intent, shows the wait bar and posts that id with the login appId to getApplyDetailInfo. On
 * success, updateUI fills the applicant fields and both avatar views, the type and duration lines,
 * the approver list and a single line of notifier names. The approver adapter is built in initData
 * while mApprovers is still null. updateUI later hands it the list from the response.
 */
package com.quanetia.zkbiosecurity.campus.view.home.myapprove.approveoutgoing;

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

/**
 * 已审批外出单详情界面
 */
public class ApproveOutgoingDoneActivity extends BaseActivity {

    private TitleBar mTitleBar;
    private RecyclerView mApproverRv;
    private TextView mApplierName;
    private TextView mStartTime;
    private TextView mEndTime;
    private TextView mApplyTime;
    private TextView mReasonTv;
    private ImageView mApplierImg;
    private TextView mTypeTv;
    private TextView mDurationTv;
    private DetailApproverAdapter mApproverAdapter;
    private ImageView mApplierImg2;
    private LinearLayout mNotifierLl;
    private TextView mNotifierNameTv;

    private String taskId;
    /**
     * Stays null until the detail response arrives; the adapter is first created with this null
     * value.
     */
    private List<ApproverData> mApprovers;
    private List<NotifierData> mNotifiers;

    @Override
    protected int bindLayout() {
        return R.layout.activity_approve_outgoing_done;
    }

    @Override
    protected void initView() {
        mTitleBar = (TitleBar) bindView(R.id.approve_outgoing_done_tb);
        mApproverRv = (RecyclerView) bindView(R.id.approve_outgoing_done_approver_rv);
        mApplierName = (TextView) bindView(R.id.approve_outgoing_done_1_name_tv);
        mStartTime = (TextView) bindView(R.id.approve_outgoing_done_1_start_time_tv);
        mEndTime = (TextView) bindView(R.id.approve_outgoing_done_1_end_time_tv);
        mApplyTime = (TextView) bindView(R.id.approve_outgoing_done_1_time_tv);
        mReasonTv = (TextView) bindView(R.id.approve_outgoing_done_1_reason_tv);
        mApplierImg = (ImageView) bindView(R.id.approve_outgoing_done_1_head_iv);
        mNotifierLl = (LinearLayout) bindView(R.id.approver_notifier_ll);
        mNotifierNameTv = (TextView) bindView(R.id.approve_outgoing_done_notifier_tv);

        mDurationTv = (TextView) bindView(R.id.approve_outgoing_duration_tv);
        mApplierImg = (ImageView) bindView(R.id.approve_outgoing_done_1_head_iv);
        mApplierImg2 = (ImageView) bindView(R.id.approve_outgoing_applier_img);
        mTypeTv = (TextView) bindView(R.id.approve_outgoing_type_tv);
    }

    @Override
    protected void initData() {
        mTitleBar.setMiddleTv(getString(R.string.outgoing_sheet_approval));
        mTitleBar.setLeftIv(R.mipmap.ic_back);

        mApproverAdapter = new DetailApproverAdapter(mApprovers, mContext);
        // Vertical scrolling is turned off for this list, so the RecyclerView does not take
        // vertical drags itself.
        mApproverRv.setLayoutManager(new LinearLayoutManager(mContext) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        mApproverRv.setAdapter(mApproverAdapter);

        // Throws if the activity is started without extras; ApproveOutgoingDoneFragment always
        // supplies "task_id".
        taskId = getIntent().getExtras().getString("task_id");
        // The wait bar is shown before the request, and the callback hides it whatever the result.
        showOrHideWaitBar(true);
        getTask();
    }

    @Override
    protected void autoRefresh() {

    }

    @Override
    protected void setListeners() {
        mTitleBar.setTitleBarListener(new TitleBarListener() {
            @Override
            public void onLeftClickListener() {
                ApproveOutgoingDoneActivity.this.onBackPressed();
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
     * 请求详情
     */
    private void getTask() {
        Map<String, String> map = new HashMap<>();
        map.put("appId", DataBase.getLoginData().getAppId());
        map.put("taskId", taskId);
        HttpRequestUtil.getInstance(ApproveOutgoingDoneActivity.this).onHttpPost(Url.getUrl("/api/v1/att/getApplyDetailInfo"), map, new HttpListener() {
            @Override
            public void onHttpCallBack(JSONObject jsonObject) {
                // The wait bar is hidden before the success check, so a failed response still
                // clears it, leaves the fields as laid out and shows no message.
                ApproveOutgoingDoneActivity.this.showOrHideWaitBar(false);
                ApplyDetailData data = new ApplyDetailData(jsonObject);
                if (data.isSuccess()) {
                    ApproveOutgoingDoneActivity.this.updateUI(data);
                }
            }
        });
    }

    /**
     * 更新页面
     */
    public void updateUI(ApplyDetailData data) {
        // Text fields come straight from the parsed response.
        mApplierName.setText(data.getName());
        mApplyTime.setText(data.getApplyTime());
        mStartTime.setText(data.getStartTime());
        mEndTime.setText(data.getEndTime());
        mReasonTv.setText(data.getRemark());
        // The same avatar is loaded into both image views.
        PicassoImageView.getInstance(mContext).loadImageRound(data.getAvatarUrl(), mApplierImg);
        PicassoImageView.getInstance(mContext).loadImageRound(data.getAvatarUrl(), mApplierImg2);
        // Type and time length are joined with no separator: a type "X" and a length "2h" give
        // "X2h".
        mTypeTv.setText(data.getBusinessType() + data.getTimeLong());
        // Builds the range line as start, then the localized "to" string, then end.
        mDurationTv.setText(data.getStartTime() + mContext.getString(R.string.to) + data.getEndTime());
        mApprovers = data.getApprovePersons();
        // upData swaps the adapter's list for the approvers from the response, replacing the null
        // list set in initData.
        mApproverAdapter.upData(mApprovers);
        //抄送人
        mNotifiers = data.getNotifierPersons();
        // Joins notifier names with "、" after every name except the last. For example, A and B
        // give "A、B".
        StringBuilder notifierNames = new StringBuilder("");
        for (int i = 0; i < mNotifiers.size(); i++) {
            if (i == mNotifiers.size() - 1) {
                notifierNames.append(mNotifiers.get(i).getName());
            } else {
                notifierNames.append(mNotifiers.get(i).getName()).append("、");
            }
        }
        // Appends the count in brackets, so two notifiers give "A、B(2" + person string + ")".
        StringBuilder stringBuilder = notifierNames.append("(")
                .append(mNotifiers.size()).append(getString(R.string.person))
                .append(")");
        // With no notifiers the whole row is hidden and its text is never set. Nothing in this
        // class shows the row again, and updateUI runs once per getTask response.
        if (mNotifiers.size() == 0) {
            mNotifierLl.setVisibility(View.GONE);
        } else {
            mNotifierNameTv.setText(stringBuilder);
        }
    }
}
