/*
 * Shows the details of one overtime application, identified by the taskId intent extra, and lets
 * the user cancel it with a remark. initData reads the task id, builds the cancel dialog and the
 * approver list, then requests the details; the response fills the approvers, notifiers, avatar,
 * times and reason. The right icon in the title bar opens a one-item bottom dialog, and choosing
 * that item opens an edit dialog whose remark is sent to the cancel endpoint. After a successful
 * cancel, the screen closes two seconds later. Both requests send the same mTaskId.
 */
package com.quanetia.zkbiosecurity.campus.view.home.myapply.overtime;

import android.os.Handler;
import android.os.Message;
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
import com.quanetia.zkbiosecurity.campus.listener.BottomDialogListener;
import com.quanetia.zkbiosecurity.campus.listener.HttpListener;
import com.quanetia.zkbiosecurity.campus.listener.TitleBarListener;
import com.quanetia.zkbiosecurity.campus.model.ApproverData;
import com.quanetia.zkbiosecurity.campus.model.IsSuccessData;
import com.quanetia.zkbiosecurity.campus.model.MyApplyDealData;
import com.quanetia.zkbiosecurity.campus.model.NotifierData;
import com.quanetia.zkbiosecurity.campus.view.home.DetailApproverAdapter;
import com.quanetia.zkbiosecurity.campus.widget.AlertDialogView;
import com.quanetia.zkbiosecurity.campus.widget.PicassoImageView;
import com.quanetia.zkbiosecurity.campus.widget.TitleBar;
import com.quanetia.zkbiosecurity.campus.widget.listdialog.BottomCancelDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * @Description 加班申请详情
 */
public class OvertimeDealActivity extends BaseActivity {

    private TitleBar mTitleBar;
    private TextView mStartTimeTv, mEndTimeTv, mReasonTv, mNotifierNameTv, mNameTv1, mDuringTv, mTotalTv, mSignTime;
    private RecyclerView mApproverRv;
    private DetailApproverAdapter mAdapter;
    private List<ApproverData> mApproverData = new ArrayList<>();
    private List<NotifierData> mNotifierData = new ArrayList<>();
    private BottomCancelDialog mChooseDialog;
    private ImageView mHeadIv, mHeadIv1;
    /**
     * Starts empty but is replaced in initData by the intent extra, which is null if the caller
     * did not supply one.
     */
    private String mTaskId = "";
    private LinearLayout mNotifierLl;

    @Override
    protected int bindLayout() {
        return R.layout.activity_overtime_deal;
    }

    @Override
    protected void initView() {
        mTitleBar = (TitleBar) bindView(R.id.overtime_deal_tb);
        mApproverRv = (RecyclerView) bindView(R.id.overtime_deal_rv);
        mNotifierNameTv = (TextView) bindView(R.id.overtime_deal_notifier_name_tv);
        mTotalTv = (TextView) bindView(R.id.overtime_deal_total_tv);
        mDuringTv = (TextView) bindView(R.id.overtime_deal_during_tv);
        mHeadIv = (ImageView) bindView(R.id.overtime_deal_head_iv);
        mHeadIv1 = (ImageView) bindView(R.id.overtime_deal_1_head_iv);
        mNameTv1 = (TextView) bindView(R.id.overtime_deal_1_name_tv);
        mSignTime = (TextView) bindView(R.id.overtime_deal_sign_time_tv);
        mStartTimeTv = (TextView) bindView(R.id.overtime_deal_1_start_time_tv);
        mEndTimeTv = (TextView) bindView(R.id.overtime_deal_1_end_time_tv);
        mReasonTv = (TextView) bindView(R.id.overtime_deal_1_reason_tv);
        mNotifierLl = (LinearLayout) bindView(R.id.known_person_ll);
    }

    @Override
    protected void initData() {
        mTitleBar.setMiddleTv(getString(R.string.overtime_sheet_detail));
        mTitleBar.setLeftIv(R.mipmap.ic_back);
        mTitleBar.setRightIv(R.mipmap.ic_more);
        // This must be read before getApplyDetailInfo runs at the end of this method, because that
        // request sends it.
        mTaskId = getIntent().getStringExtra("taskId");
        // The dialog has only one item, so the selection listener ignores which item was picked
        // and always starts a cancel.
        String[] items = {getString(R.string.cancel2)};
        mChooseDialog = new BottomCancelDialog(mContext, items);
        // With canScrollVertically returning false, the approver list does not handle vertical
        // drags itself.
        mApproverRv.setLayoutManager(new LinearLayoutManager(mContext) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        mAdapter = new DetailApproverAdapter(mApproverData, mContext);
        mApproverRv.setAdapter(mAdapter);
        // The request is started only after the adapter is set, so the callback's upData always
        // has an adapter to update.
        getApplyDetailInfo();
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
                mChooseDialog.show();
            }
        });
        mChooseDialog.setOnItemSelectedListener(new BottomDialogListener() {
            @Override
            public void onItemSelected(String item, int position) {
                // The remark typed into the confirmation dialog is passed straight to cancelApply
                // when the user confirms.
                AlertDialogView.getInstance().showEditDialog(mContext, getString(R.string.sure_cancel_apply), getString(R.string.enter_remarks), new AlertDialogView.AlertEditListener() {
                    @Override
                    public void onSureClick(String remark) {
                        cancelApply(remark);
                    }
                });
            }
        });
    }

    @Override
    protected void autoRefresh() {

    }

    /**
     * 撤销申请
     */
    private void cancelApply(String remark) {
        showOrHideWaitBar(true);
        Map<String, String> params = new HashMap<>();
        // The cancel request identifies the user by customerId, while the detail request uses
        // appId.
        params.put("customerId", DataBase.getLoginData().getCustomerId());
        params.put("taskId", mTaskId);
        params.put("remark", remark);
        HttpRequestUtil.getInstance(this).onHttpPost(Url.getUrl("/api/v1/att/cancelApply"), params, new HttpListener() {
            @Override
            public void onHttpCallBack(JSONObject jsonObject) {
                showOrHideWaitBar(false);
                IsSuccessData successData = new IsSuccessData(jsonObject);
                // The server's message and ret code are shown in a tip dialog whether or not the
                // cancel succeeded.
                AlertDialogView.getInstance().showTipDialog(mContext, successData.getMsg(), successData.getRet(), 0, 0);
                if (successData.isSuccess()) {
                    // The finish is posted with a 2000 ms delay, so the tip stays on screen for
                    // two seconds before the activity closes. Nothing closes the screen on
                    // failure.
                    new Handler(new Handler.Callback() {
                        @Override
                        public boolean handleMessage(Message msg) {
                            finish();
                            return false;
                        }
                    }).sendEmptyMessageDelayed(0, 2000);
                }
            }
        });
    }

    /**
     * 获取申请详情
     */
    private void getApplyDetailInfo() {
        showOrHideWaitBar(true);
        Map<String, String> params = new HashMap<>();
        // The detail request sends appId, not the customerId used by cancelApply.
        params.put("appId", DataBase.getLoginData().getAppId());
        params.put("taskId", mTaskId);
        HttpRequestUtil.getInstance(this).onHttpPost(Url.getUrl("/api/v1/att/getApplyDetailInfo"), params, new HttpListener() {
            @Override
            public void onHttpCallBack(JSONObject jsonObject) {
                showOrHideWaitBar(false);
                MyApplyDealData data = new MyApplyDealData(jsonObject);
                if (data.isSuccess()) {
                    mApproverData.clear();
                    mApproverData.addAll(data.getApprovePersons());
                    mAdapter.upData(mApproverData);
                    mNotifierData.clear();
                    mNotifierData.addAll(data.getNotifierPersons());
                    // The notifier section is hidden when there are no notifiers, and nothing in
                    // this class shows it again.
                    if (mNotifierData == null || mNotifierData.size() == 0) {
                        mNotifierLl.setVisibility(View.GONE);
                    }
                    // The same avatar URL is loaded, rounded, into both head image views.
                    PicassoImageView.getInstance(mContext).loadImageRound(data.getAvatarUrl(), mHeadIv);
                    PicassoImageView.getInstance(mContext).loadImageRound(data.getAvatarUrl(), mHeadIv1);
                    mNameTv1.setText(data.getName());
                    mSignTime.setText(data.getApplyTime());
                    mStartTimeTv.setText(data.getStartTime());
                    mEndTimeTv.setText(data.getEndTime());
                    mReasonTv.setText(data.getRemark());
                    // The business type and time length are joined with no separator between them.
                    mTotalTv.setText(data.getBusinessType() + data.getTimeLong());
                    mDuringTv.setText(data.getStartTime() + " " + getString(R.string.to) + " " + data.getEndTime());
                    // Names are joined with a full-width comma and followed by the count. For
                    // example, two notifiers A and B give "A，B(2" plus the person string and ")".
                    // With no notifiers the text is just "(0" plus the person string and ")".
                    StringBuilder personNames = new StringBuilder("");
                    for (int i = 0; i < mNotifierData.size(); i++) {
                        if (i == mNotifierData.size() - 1) {
                            personNames.append(mNotifierData.get(i).getName());
                        } else {
                            personNames.append(mNotifierData.get(i).getName());
                            personNames.append("，");
                        }
                    }
                    personNames.append("(").append(mNotifierData.size()).append(getString(R.string.person)).append(")");
                    mNotifierNameTv.setText(personNames);
                } else {
                    // On failure only the tip dialog is shown, and the fields keep their layout
                    // defaults.
                    AlertDialogView.getInstance().showTipDialog(mContext, data.getMsg(), data.getRet(), 0, 0);
                }

            }
        });
    }
}
