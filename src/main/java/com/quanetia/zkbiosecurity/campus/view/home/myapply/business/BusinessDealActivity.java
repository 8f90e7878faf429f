/*
 * Shows the detail of one business trip request, picked by the "taskId" intent extra, and lets the
 * user cancel it. initData sets up the title bar, the one-item cancel dialog and the approver
 * list, then posts to /api/v1/att/getApplyDetailInfo, whose reply fills the approvers, the
 * notifier line and the applicant's name, times and reason. The right title-bar icon opens the
 * dialog, choosing its item asks for a remark, and cancelApply posts that remark to
 * /api/v1/att/cancelApply, closing the screen 2000 ms after a successful reply. Both requests
 * share mTaskId.
 */
package com.quanetia.zkbiosecurity.campus.view.home.myapply.business;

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
 * 工作消息-出差详情页面
 */
public class BusinessDealActivity extends BaseActivity {

    private TitleBar mTitleBar;

    private RecyclerView mApproverRv;
    private DetailApproverAdapter mAdapter;
    /**
     * Filled only from the detail reply and handed to mAdapter, which was built around this same
     * list.
     */
    private List<ApproverData> mApproverData = new ArrayList<>();
    /**
     * Cleared and refilled on each successful detail reply; its size decides whether the notifier
     * block is hidden and gives the count in the notifier text.
     */
    private List<NotifierData> mNotifierData = new ArrayList<>();

    private TextView mNotifierNameTv;
    private TextView mTotalTv;
    private TextView mDuringTv;
    /**
     * mHeadIv and mHeadIv1 both show the same avatar URL from the detail reply.
     */
    private ImageView mHeadIv;
    private ImageView mHeadIv1;
    private TextView mNameTv1;
    private TextView mApplyTime;
    private TextView mStartTimeTv;
    private TextView mEndTimeTv;
    private TextView mReasonTv;

    /** 传递过来的ID */
    private String mTaskId = "";

    /** 撤销审批 */
    private BottomCancelDialog mChooseDialog;

    /**已通知人员 */
    private LinearLayout mNotifierLl;

    @Override
    protected int bindLayout() {
        return R.layout.activity_business_deal;
    }

    @Override
    protected void initView() {
        mTitleBar = bindView(R.id.business_deal_tb);
        mApproverRv = bindView(R.id.business_deal_rv);
        mNotifierNameTv = bindView(R.id.business_deal_notifier_name_tv);
        mTotalTv = bindView(R.id.business_deal_total_tv);
        mDuringTv = bindView(R.id.business_deal_during_tv);
        mHeadIv = bindView(R.id.business_deal_head_iv);
        mHeadIv1 = bindView(R.id.business_deal_1_head_iv);
        mNameTv1 = bindView(R.id.business_deal_1_name_tv);
        mApplyTime = bindView(R.id.business_deal_apply_time_tv);
        mStartTimeTv = bindView(R.id.business_deal_1_start_time_tv);
        mEndTimeTv = bindView(R.id.business_deal_1_end_time_tv);
        mReasonTv = bindView(R.id.business_deal_1_reason_tv);
        mNotifierLl = bindView(R.id.known_person_ll);
    }

    @Override
    protected void initData() {
        mTitleBar.setMiddleTv(getString(R.string.business_sheet_approval_detail));
        mTitleBar.setLeftIv(R.mipmap.ic_back);
        mTitleBar.setRightIv(R.mipmap.ic_more);

        // Read before getApplyDetailInfo below, which sends it as the taskId parameter; if the
        // extra is absent this is null and that null goes into the parameter map.
        mTaskId = getIntent().getStringExtra("taskId");

        // The dialog has a single entry, so any selection in it leads into the cancel flow.
        final String[] strings = new String[]{getString(R.string.cancel2)};
        mChooseDialog = new BottomCancelDialog(mContext, strings);

        // Vertical scrolling is switched off for the approver list, so it does not scroll on its
        // own.
        mApproverRv.setLayoutManager(new LinearLayoutManager(mContext) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        mAdapter = new DetailApproverAdapter(mApproverData, mContext);
        mApproverRv.setAdapter(mAdapter);

        // Runs last, so the adapter and views are ready when the reply arrives.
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
            public void onRightClickListener() {
                // The more icon is set unconditionally in initData, so cancelling is offered for
                // every request opened here.
                mChooseDialog.show();
            }

            @Override
            public void onMiddleClickListener() {

            }
        });

        // mChooseDialog is created in initData, so this registration needs initData to have run
        // first.
        mChooseDialog.setOnItemSelectedListener(new BottomDialogListener() {
            @Override
            public void onItemSelected(String obj, int position) {
                // The remark typed into the edit dialog, not the chosen item's text, becomes the
                // cancel request's remark.
                AlertDialogView.getInstance().showEditDialog(mContext, getString(R.string.sure_cancel_apply), getString(R.string.enter_remarks), new AlertDialogView.AlertEditListener() {
                    @Override
                    public void onSureClick(String obj) {
                        cancelApply(obj);
                    }
                });
            }
        });
    }

    @Override
    protected void autoRefresh() {

    }

    /**
     * 撤销审批
     */
    private void cancelApply(String obj) {
        // The callback hides the wait bar before anything else, whatever the reply.
        showOrHideWaitBar(true);
        Map<String, String> params = new HashMap<>();
        // The cancel request identifies the user by customerId, while the detail request uses
        // appId; both come from the stored login data.
        params.put("customerId", DataBase.getLoginData().getCustomerId());
        params.put("taskId", mTaskId);
        params.put("remark", obj);
        HttpRequestUtil.getInstance(this).onHttpPost(Url.getUrl("/api/v1/att/cancelApply"), params, new HttpListener() {
            @Override
            public void onHttpCallBack(JSONObject json) {
                showOrHideWaitBar(false);
                IsSuccessData isSuccessData = new IsSuccessData(json);
                // The server message is shown whether or not the cancel succeeded.
                AlertDialogView.getInstance().showTipDialog(mContext, isSuccessData.getMsg(), isSuccessData.getRet(), 0, 0);
                if (isSuccessData.isSuccess()){
                    // On success the screen closes 2000 ms later, so the tip dialog is seen before
                    // finish() runs; on failure the user stays on this screen.
                    Handler handler = new Handler(new Handler.Callback() {
                        @Override
                        public boolean handleMessage(Message message) {
                            finish();
                            return false;
                        }
                    });
                    handler.sendEmptyMessageDelayed(0, 2000);
                }
            }
        });
    }


    /** 获取审批详情 */
    private void getApplyDetailInfo() {
        showOrHideWaitBar(true);
        Map<String, String> params = new HashMap<>();
        params.put("appId", DataBase.getLoginData().getAppId());
        params.put("taskId", mTaskId);
        HttpRequestUtil.getInstance(this).onHttpPost(Url.getUrl("/api/v1/att/getApplyDetailInfo"), params, new HttpListener() {
            @Override
            public void onHttpCallBack(JSONObject json) {
                showOrHideWaitBar(false);
                // MyApplyDealData parses the whole reply; on failure only its message is shown and
                // the views keep their current content.
                MyApplyDealData myApplyDealData = new MyApplyDealData(json);
                if (myApplyDealData.isSuccess()){
                    // Clearing before addAll makes a repeated load replace the rows instead of
                    // appending to them.
                    mApproverData.clear();
                    mApproverData.addAll(myApplyDealData.getApprovePersons());
                    mAdapter.upData(mApproverData);

                    mNotifierData.clear();
                    mNotifierData.addAll(myApplyDealData.getNotifierPersons());
                    // 如果有已通知人员则显示
                    if (mNotifierData == null || mNotifierData.size() == 0){
                        mNotifierLl.setVisibility(View.GONE);
                    }

                    PicassoImageView.getInstance(mContext).loadImageRound(myApplyDealData.getAvatarUrl(), mHeadIv);
                    PicassoImageView.getInstance(mContext).loadImageRound(myApplyDealData.getAvatarUrl(), mHeadIv1);
                    mNameTv1.setText(myApplyDealData.getName());
                    mApplyTime.setText(myApplyDealData.getApplyTime());
                    mStartTimeTv.setText(myApplyDealData.getStartTime());
                    mEndTimeTv.setText(myApplyDealData.getEndTime());
                    mReasonTv.setText(myApplyDealData.getRemark());
                    // Business type and duration are joined with no separator between them.
                    mTotalTv.setText(myApplyDealData.getBusinessType() + myApplyDealData.getTimeLong());
                    // Produces "start to end", with spaces around the localized to string.
                    mDuringTv.setText(myApplyDealData.getStartTime() + " " + getString(R.string.to)+ " " + myApplyDealData.getEndTime());
                    // Joins notifier names with a full-width comma and appends the count: names A
                    // and B give "A，B(2" plus the person string plus ")", and an empty list gives
                    // only the "(0" part.
                    StringBuilder builder = new StringBuilder("");
                    for (int i = 0; i < mNotifierData.size(); i++){
                        if (i == mNotifierData.size() - 1){
                            builder.append(mNotifierData.get(i).getName());
                        } else{
                            builder.append(mNotifierData.get(i).getName());
                            builder.append("，");
                        }
                    }
                    builder.append("(").append(mNotifierData.size()).append(getString(R.string.person)).append(")");
                    mNotifierNameTv.setText(builder);
                } else{
                    AlertDialogView.getInstance().showTipDialog(mContext, myApplyDealData.getMsg(), myApplyDealData.getRet(), 0, 0);
                }
            }
        });
    }

}
