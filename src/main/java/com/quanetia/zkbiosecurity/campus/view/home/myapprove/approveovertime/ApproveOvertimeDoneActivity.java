/*
 * Shows the details of one overtime request that has already been handled, identified by the
 * task_id extra of the launching intent. initData reads that id and starts a POST to the
 * apply-detail endpoint with the login's appId. If the reply reports success, updateUI fills the
 * applicant fields, both avatar images and the approver list. It also joins the notifier names
 * into one line. The wait bar is shown when the request starts and is hidden by the callback for
 * any reply.
 */
package com.quanetia.zkbiosecurity.campus.view.home.myapprove.approveovertime;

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

public class ApproveOvertimeDoneActivity extends BaseActivity {
    private TitleBar mTitleBar;
    private RecyclerView mApproverRv;
    private TextView mApplierName;
    private TextView mStartTime;
    private TextView mEndTime;
    private TextView mApplyTime;
    private TextView mReasonTv;
    private LinearLayout mNotifierLl;
    private TextView mNotifierNameTv;
    private DetailApproverAdapter mApproverAdapter;
    /**
     * Null until the first successful reply; updateUI then takes the list from the response and
     * passes it to the adapter.
     */
    private List<ApproverData> mApproverData;
    private TextView mTypeTv;
    private TextView mDurationTv;
    private List<NotifierData> mNotifierData;
    private ImageView mApplierImg;
    private ImageView mApplierImg2;
    private String taskId;

    @Override
    protected int bindLayout() {
        return R.layout.activity_approve_overtime_done;
    }

    @Override
    protected void initView() {
        mTitleBar = (TitleBar) bindView(R.id.approver_overtime_done_tb);
        mApproverRv = (RecyclerView) bindView(R.id.approver_overtime_done_rv);
        mApplierName = (TextView) bindView(R.id.approver_overtime_done_1_name_tv);
        mStartTime = (TextView) bindView(R.id.approver_overtime_done_1_start_time_tv);
        mEndTime = (TextView) bindView(R.id.approver_overtime_done_1_end_time_tv);
        mApplyTime = (TextView) bindView(R.id.approver_overtime_done_time_tv);
        mReasonTv = (TextView) bindView(R.id.approver_overtime_done_1_reason_tv);
        mNotifierLl = (LinearLayout) bindView(R.id.approver_overtime_notifier_ll);
        mNotifierNameTv = (TextView) bindView(R.id.approver_overtime_done_notifier_tv);
        mDurationTv = (TextView) bindView(R.id.approve_overtime_duration_tv);
        mApplierImg = (ImageView) bindView(R.id.approve_overtime_done_1_head_iv);
        mApplierImg2 = (ImageView) bindView(R.id.approve_overtime_applier_img);
        mTypeTv = (TextView) bindView(R.id.approve_overtime_type_tv);
    }

    @Override
    protected void initData() {
        mTitleBar.setMiddleTv(getString(R.string.overtime_approver));
        mTitleBar.setLeftIv(R.mipmap.ic_back);
        // The layout manager reports that it cannot scroll vertically, so the approver
        // RecyclerView does not scroll by itself.
        mApproverRv.setLayoutManager(new LinearLayoutManager(mContext) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        // mApproverData is still null here; the adapter gets the real list later through upData.
        mApproverAdapter = new DetailApproverAdapter(mApproverData, mContext);
        mApproverRv.setAdapter(mApproverAdapter);
        // Requires the launching intent to carry a "task_id" extra. ApproveOvertimeDoneFragment
        // puts the item's task id under this key.
        taskId = getIntent().getExtras().getString("task_id");
        getDetail();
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
    }

    @Override
    protected void autoRefresh() {

    }

    private void getDetail() {
        Map<String, String> map = new HashMap<>();
        map.put("appId", DataBase.getLoginData().getAppId());
        map.put("taskId", taskId);
        // Response handling runs in the callback; on failure only the wait bar is hidden, and the
        // views keep their layout defaults.
        HttpRequestUtil.getInstance(this).onHttpPost(Url.getUrl("/api/v1/att/getApplyDetailInfo"), map, new HttpListener() {
            @Override
            public void onHttpCallBack(JSONObject jsonObject) {
                showOrHideWaitBar(false);
                ApplyDetailData data = new ApplyDetailData(jsonObject);
                if (data.isSuccess()) {
                    updateUI(data);
                }
            }
        });
    }

    /**
     * Copies the fields of one successful detail reply onto the screen. The same avatar URL is
     * loaded as a round image into both image views.
     */
    private void updateUI(ApplyDetailData data) {
        mApplierName.setText(data.getName());
        mApplyTime.setText(data.getApplyTime());
        mStartTime.setText(data.getStartTime());
        mEndTime.setText(data.getEndTime());
        mReasonTv.setText(data.getRemark());
        PicassoImageView.getInstance(mContext).loadImageRound(data.getAvatarUrl(), mApplierImg);
        PicassoImageView.getInstance(mContext).loadImageRound(data.getAvatarUrl(), mApplierImg2);
        // Type and length are joined with no separator, e.g. "A" and "2.0" display as "A2.0".
        mTypeTv.setText(data.getBusinessType() + data.getTimeLong());
        // The period is the start time, the localized "to" string, then the end time.
        mDurationTv.setText(data.getStartTime() + mContext.getString(R.string.to) + data.getEndTime());
        // Both the field and the adapter are given the list from the response.
        mApproverData = data.getApprovePersons();
        mApproverAdapter.upData(mApproverData);
        mNotifierData = data.getNotifierPersons();
            // Joins notifier names with "、", and no separator follows the last name: names A, B
            // and C give "A、B、C".
            StringBuilder builder = new StringBuilder("");
            for (int i = 0; i < mNotifierData.size(); i++) {
                if (i == mNotifierData.size() - 1) {
                builder.append(mNotifierData.get(i).getName());
            } else {
                builder.append(mNotifierData.get(i).getName()).append("、");
            }
        }
        // builder1 is the same builder with the count suffix added, so three notifiers give
        // "A、B、C(3" plus the person string plus ")".
        StringBuilder builder1 = builder.append("(").append(mNotifierData.size()).append(getString(R.string.person)).append(")");

        // With no notifiers the text would hold only the "(0…)" suffix, so the whole notifier row
        // is hidden and the text view is left unset.
        if (mNotifierData.size() == 0) {
            mNotifierLl.setVisibility(View.GONE);
        } else {
            mNotifierNameTv.setText(builder1);
        }

    }
}
