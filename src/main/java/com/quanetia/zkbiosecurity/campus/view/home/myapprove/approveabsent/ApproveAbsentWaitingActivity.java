/*
 * Shows one pending leave request to an approver and sends the approver's decision back. initData
 * reads the task id from the launching intent, wires the list adapters and calls getTaskData,
 * whose callback hands the parsed detail to updateUI to fill the header, approver list, notifier
 * names and attachment thumbnails. A bottom dialog flips the isApprove flag between approve and
 * reject, and the commit button posts that flag with the remark text through commitApprove,
 * closing the screen on success. The photo list mSelect is shared by the thumbnail adapter and the
 * picture helper, so it is changed in place rather than replaced.
 */
package com.quanetia.zkbiosecurity.campus.view.home.myapprove.approveabsent;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.giftedcat.picture.lib.PictureUseHelpr;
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
import com.quanetia.zkbiosecurity.campus.view.home.LeaveApplyPhotoAdapter;
import com.quanetia.zkbiosecurity.campus.view.home.myapprove.NotifierAdapter;
import com.quanetia.zkbiosecurity.campus.widget.AlertDialogView;
import com.quanetia.zkbiosecurity.campus.widget.PicassoImageView;
import com.quanetia.zkbiosecurity.campus.widget.SpaceItemDecoration;
import com.quanetia.zkbiosecurity.campus.widget.TitleBar;
import com.quanetia.zkbiosecurity.campus.widget.listdialog.BottomCancelDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ApproveAbsentWaitingActivity extends BaseActivity {
    /**
     * Starts as the intent extra "task_id" and is then replaced by the id the detail response
     * returns; commitApprove posts whatever value it holds when the button is pressed.
     */
    private String taskId;

    /**
     * Attachment URLs; the same list object is given to LeaveApplyPhotoAdapter and to the picture
     * helper, so both see the updates made in updateUI.
     */
    private List<String> mSelect;
    private TitleBar mTitleBar;
    private RecyclerView mApproverRv;
    /**
     * Still null when the approver adapter is built in initData; filled from the detail response
     * in updateUI.
     */
    private List<ApproverData> mApprovers;

    private LinearLayout mApproveLl;
    private DetailApproverAdapter mApproverAdapter;
    private List<NotifierData> mNotifiers;
    private BottomCancelDialog mChooseDialog;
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
     * Decision sent as the result field; it starts true, so committing without ever opening the
     * choice dialog submits an approval.
     */
    private boolean isApprove = true;
    private EditText mRemarkEt;
    private ImageView mHeadImg;
    private TextView mTypeTxt;
    private TextView mDurationTxt;

    private NotifierAdapter mNotifierAdpter;
    private RecyclerView mRvNotifier;
    private LinearLayout mLlNotifier;

    private RecyclerView mRvImages;
    private LeaveApplyPhotoAdapter mLeaveApplyPhotoAdapter;
    private PictureUseHelpr helpr;

    @Override
    protected int bindLayout() {
        return R.layout.activity_approve_absent_waiting;
    }

    @Override
    protected void initView() {
        mTitleBar = (TitleBar) bindView(R.id.approve_absent_waiting_tb);
        mApproverRv = (RecyclerView) bindView(R.id.approve_absent_waiting_approver_rv);
        mApproveLl = (LinearLayout) bindView(R.id.approve_absent_waiting_is_approve_ll);
        mApplierName = (TextView) bindView(R.id.approve_absent_waiting_1_name_tv);
        mStartTime = (TextView) bindView(R.id.approve_absent_waiting_1_start_time_tv);
        mEndTime = (TextView) bindView(R.id.approve_absent_waiting_1_end_time_tv);
        mApplyTime = (TextView) bindView(R.id.approve_absent_waiting_1_time_tv);
        mReasonTv = (TextView) bindView(R.id.approve_absent_waiting_1_reason_tv);
        mApplierImg = (ImageView) bindView(R.id.approve_absent_waiting_1_head_iv);
        mCommitBtn = (Button) bindView(R.id.commit_btn);
        mNotifierLl = (LinearLayout) bindView(R.id.approver_overtime_waiting_notifier_ll);
        mNotifierNameTv = (TextView) bindView(R.id.approver_overtime_waiting_notifier_tv);

        isApproveTv = (TextView) bindView(R.id.approve_absent_waiting_is_approve_tv);
        mHeadImg = (ImageView) bindView(R.id.approve_portrait_img);
        mTypeTxt = (TextView) bindView(R.id.approve_type_txt);
        mDurationTxt = (TextView) bindView(R.id.approve_duration_txt);

        mRemarkEt = (EditText) bindView(R.id.approve_remark_et);

        mRvNotifier = (RecyclerView) bindView(R.id.rv_notifier);
        mLlNotifier = (LinearLayout) bindView(R.id.ll_notifier);

        mRvImages = (RecyclerView) bindView(R.id.rv_images);
    }

    @Override
    protected void initData() {
        mTitleBar.setMiddleTv(getString(R.string.leave_sheet_approval));
        mTitleBar.setLeftIv(R.mipmap.ic_back);
        mApproverAdapter = new DetailApproverAdapter(mApprovers, mContext);
        // Vertical scrolling is switched off for this layout manager, so the approver list does
        // not scroll by itself.
        mApproverRv.setLayoutManager(new LinearLayoutManager(mContext) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        mApproverRv.setAdapter(mApproverAdapter);

        mNotifierAdpter = new NotifierAdapter(mContext);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRvNotifier.setLayoutManager(linearLayoutManager);
        mRvNotifier.setAdapter(mNotifierAdpter);
        // getExtras() is read without a check, so this screen must be started with a task_id
        // extra, as the list fragment does.
        taskId = getIntent().getExtras().getString("task_id");
        getTaskData();
        // Item order matters: position 0 is approve and 1 is reject, matching the checks in the
        // dialog listener in setListeners.
        String[] stringItems = {getString(R.string.approve), getString(R.string.reject)};
        // The dialog is created here but given its listener in setListeners, so initData has to
        // run before setListeners.
        mChooseDialog = new BottomCancelDialog(mContext, stringItems);

        initImages();
    }

    /**
     * Sets up a three-column grid of attachment thumbnails over mSelect with nested scrolling off.
     * Tapping a thumbnail opens the picture helper at that index; the helper is assigned after the
     * adapter, and the click listener reads it only when a thumbnail is tapped.
     */
    private void initImages() {
        mSelect = new ArrayList<>();
        mRvImages.setLayoutManager(new GridLayoutManager(this, 3));
        mRvImages.setHasFixedSize(true);
        mRvImages.setNestedScrollingEnabled(false);
        mLeaveApplyPhotoAdapter = new LeaveApplyPhotoAdapter(this, mSelect);
        mRvImages.setAdapter(mLeaveApplyPhotoAdapter);
        mLeaveApplyPhotoAdapter.setPicturesClickListener(new LeaveApplyPhotoAdapter.PicturesClickListener() {
            @Override
            public void click(int position) {
                helpr.show(position);
            }
        });
        // The helper gets the same mSelect list and binds to the thumbnail view id inside the
        // grid, with a maximum of nine pictures.
        helpr = PictureUseHelpr.init(this).setMaxNum(9)
                .origin(mSelect)
                .bindRecyclerView(mRvImages, R.id.iv_thum);
        mRvImages.addItemDecoration(new SpaceItemDecoration(15));
    }

    /**
     * Does nothing here; the detail is fetched once through getTaskData from initData.
     */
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

        // Tapping the decision row only opens the choice dialog; the choice itself is stored by
        // the dialog listener below.
        mApproveLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mChooseDialog.show();
            }
        });

        mCommitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                commitApprove();
            }
        });

        mChooseDialog.setOnItemSelectedListener(new BottomDialogListener() {
            @Override
            public void onItemSelected(String item, int position) {
                // Position 0 maps to approve and 1 to reject, in the order of stringItems; any
                // other position leaves both isApprove and the label unchanged.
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
     * Posts appId and taskId to the approval-detail endpoint. On a successful response the
     * returned task id replaces the intent value and updateUI fills the screen; on failure nothing
     * on the screen changes.
     */
    private void getTaskData() {
        Map<String, String> map = new HashMap<>();
        map.put("appId", DataBase.getLoginData().getAppId());
        map.put("taskId", taskId);
        HttpRequestUtil.getInstance(this).onHttpPost(Url.getUrl("/api/v1/att/getApprovalDetailInfo"), map, new HttpListener() {
            @Override
            public void onHttpCallBack(JSONObject response) {
                ApplyDetailData applyDetailData = new ApplyDetailData(response);
                if (applyDetailData.isSuccess()) {
                    // Because the id now comes from the response, an empty id there hides the
                    // commit button and decision row in updateUI.
                    taskId = applyDetailData.getTaskId();
                    updateUI(applyDetailData);
                }
            }
        });
    }

    private void updateUI(ApplyDetailData applyDetailData) {
        // Without a task id there is nothing to approve, so hide the approval controls
        if ("".equals(taskId)) {
            mCommitBtn.setVisibility(View.GONE);
            mApproveLl.setVisibility(View.GONE);
        }
        mApplierName.setText(applyDetailData.getName());
        mApplyTime.setText(applyDetailData.getApplyTime());
        mStartTime.setText(applyDetailData.getStartTime());
        mEndTime.setText(applyDetailData.getEndTime());
        mReasonTv.setText(applyDetailData.getRemark());
        // Business type and time length are joined with no separator, the same format the list row
        // uses.
        mTypeTxt.setText(applyDetailData.getBusinessType()+applyDetailData.getTimeLong());
        // The duration line reads start time, the localized "to" string, then end time.
        mDurationTxt.setText(applyDetailData.getStartTime() + mContext.getString(R.string.to) + applyDetailData.getEndTime());

        PicassoImageView.getInstance(mContext).loadImageRound(applyDetailData.getAvatarUrl(), mHeadImg);
        PicassoImageView.getInstance(mContext).loadImageRound(applyDetailData.getAvatarUrl(), mApplierImg);
        mApprovers = applyDetailData.getApprovePersons();
        mApproverAdapter.upData(mApprovers);
        mNotifiers = applyDetailData.getNotifierPersons();
        // Builds the notifier summary: names joined by the 、 separator with none after the last,
        // then the count. For two notifiers A and B this gives "A、B(2" followed by the person
        // string and ")".
        StringBuilder names = new StringBuilder("");
        for (int i = 0; i < mNotifiers.size(); i++) {
            if (i == mNotifiers.size() - 1) {
                names.append(mNotifiers.get(i).getName());
            } else {
                names.append(mNotifiers.get(i).getName()).append("、");
            }
        }
        names.append("(").append(mNotifiers.size()).append(getString(R.string.person)).append(")");
        // With no notifiers the whole notifier row is hidden, so the summary built above is not
        // shown.
        if (mNotifiers.size() == 0) {
            mNotifierLl.setVisibility(View.GONE);
        } else {
            mNotifierNameTv.setText(names);
        }

        // The horizontal notifier list is handled separately; it also accepts a null list and
        // shows its section only when there is at least one notifier.
        List<NotifierData> notifierPersons = applyDetailData.getNotifierPersons();
        if (notifierPersons != null && notifierPersons.size() > 0) {
            mLlNotifier.setVisibility(View.VISIBLE);
            mNotifierAdpter.updateData(notifierPersons);
        } else {
            mLlNotifier.setVisibility(View.GONE);
        }

        // Attachment URLs arrive as one comma-separated string, so "a,b" becomes two entries.
        // mSelect is cleared and refilled in place, then the adapter is told to redraw, because
        // the adapter and picture helper hold this same list.
        if (applyDetailData.getPhotoUrlList() != null && !"".equals(applyDetailData.getPhotoUrlList())) {
            String[] split = applyDetailData.getPhotoUrlList().split(",");
            if (mSelect != null) {
                mSelect.clear();
            }
            mSelect.addAll(new ArrayList<>(Arrays.asList(split)));
            mLeaveApplyPhotoAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Posts customerId, taskId, the decision as the text "true" or "false", and the remark to the
     * audit endpoint, with the wait bar shown until the response arrives. Success shows a toast
     * and finishes the activity; failure keeps the screen open and shows the server's message and
     * return code in a tip dialog.
     */
    private void commitApprove() {
        showOrHideWaitBar(true);
        Map<String, String> map = new HashMap<>();
        map.put("customerId", DataBase.getLoginData().getCustomerId());
        map.put("taskId", taskId);
        map.put("result", String.valueOf(isApprove));
        map.put("remark", mRemarkEt.getText().toString());
        HttpRequestUtil.getInstance(this).onHttpPost(Url.getUrl("/api/v1/att/auditTask"), map, new HttpListener() {
            @Override
            public void onHttpCallBack(JSONObject response) {
                // The wait bar is hidden before the result is checked, so it closes in both
                // branches.
                showOrHideWaitBar(false);
                IsSuccessData applyDetailData = new IsSuccessData(response);
                if (applyDetailData.isSuccess()) {
                    ToastUtil.showShort(getString(R.string.operation_success));
                    finish();
                } else {
                    AlertDialogView.getInstance().showTipDialog(mContext
                            , applyDetailData.getMsg(), applyDetailData.getRet(), 0, 0);
                }

            }
        });
    }
}
