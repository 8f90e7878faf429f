/*
 * Shows the detail of one business trip request, picked by the "taskId" intent extra, and offers
 * cancelling only for some statuses. initData reads "taskId" and "status", shows the more icon
 * only when StringUtils.checkNull(status) is false and the status is neither "2" nor "3", sets up
 * the cancel dialog and approver list, then posts to /api/v1/att/getApplyDetailInfo to fill the
 * page. The same status test guards the right icon's click; from the dialog a remark is requested
 * and cancelApply posts it to /api/v1/att/cancelApply, closing the screen 2000 ms after success.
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
import com.quanetia.zkbiosecurity.campus.util.StringUtils;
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
 * 工作消息-出差申请-已审批
 */
public class BusinessDoneActivity extends BaseActivity {

    private TitleBar mTitleBar;

    private RecyclerView mApproverRv;
    private DetailApproverAdapter mAdapter;
    /**
     * Filled only from the detail reply and given to mAdapter, which was built around this same
     * list.
     */
    private List<ApproverData> mApproverData = new ArrayList<>();
    /**
     * Cleared and refilled on each successful detail reply; its size decides whether the notifier
     * block is hidden and gives the count shown in the notifier text.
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

    /** 审批状态 */
    private String mStatus = "";

    /** 撤销审批 */
    private BottomCancelDialog mChooseDialog;

    /**已通知人员 */
    private LinearLayout mNotifierLl;


    @Override
    protected int bindLayout() {
        return R.layout.activity_business_done;
    }

    @Override
    protected void initView() {
        mTitleBar = bindView(R.id.business_done_tb);
        mApproverRv = bindView(R.id.business_done_rv);
        mNotifierNameTv = bindView(R.id.business_done_notifier_name_tv);
        mTotalTv = bindView(R.id.business_done_total_tv);
        mDuringTv = bindView(R.id.business_done_during_tv);
        mHeadIv = bindView(R.id.business_done_head_iv);
        mHeadIv1 = bindView(R.id.business_done_1_head_iv);
        mNameTv1 = bindView(R.id.business_done_1_name_tv);
        mApplyTime = bindView(R.id.business_done_apply_time_tv);
        mStartTimeTv = bindView(R.id.business_done_1_start_time_tv);
        mEndTimeTv = bindView(R.id.business_done_1_end_time_tv);
        mReasonTv = bindView(R.id.business_done_1_reason_tv);
        mNotifierLl = bindView(R.id.known_person_ll);
    }

    @Override
    protected void initData() {
        // Built first, so setListeners, which registers its item listener on it, finds it in
        // place; its single entry means any selection starts the cancel flow.
        final String[] strings = new String[]{getString(R.string.cancel2)};
        mChooseDialog = new BottomCancelDialog(mContext, strings);

        mTitleBar.setMiddleTv(getString(R.string.business_sheet_approval));
        mTitleBar.setLeftIv(R.mipmap.ic_back);

        // Read before getApplyDetailInfo below, which sends it as the taskId parameter; a missing
        // extra leaves null here and that null goes into the parameter map.
        mTaskId = getIntent().getStringExtra("taskId");
        getIntent().getStringExtra("viewOnly");
        mStatus = getIntent().getStringExtra("status");
        // Example: status "1" shows the more icon, while "2", "3" or a value that
        // StringUtils.checkNull flags leave the title bar without it.
        if (!StringUtils.checkNull(mStatus)) {
            if (!"3".equals(mStatus) && !"2".equals(mStatus)) {
                mTitleBar.setRightIv(R.mipmap.ic_more);
            }
        }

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

                // Repeats the test from initData, so the dialog opens only for the statuses that
                // got the more icon there.
                if (!StringUtils.checkNull(mStatus)) {
                    if (!"3".equals(mStatus) && !"2".equals(mStatus)) {
                        mChooseDialog.show();
                    }
                }
            }

            @Override
            public void onMiddleClickListener() {

            }
        });

        mChooseDialog.setOnItemSelectedListener(new BottomDialogListener() {
            @Override
            public void onItemSelected(String obj, int position) {
                // The remark typed into the edit dialog, not the chosen item's text, is what
                // cancelApply sends.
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
        // The callback hides the wait bar first, whatever the reply says.
        showOrHideWaitBar(true);
        Map<String, String> params = new HashMap<>();
        // Cancel identifies the user by customerId, while the detail request uses appId; both come
        // from the stored login data.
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
                    // Clearing before addAll makes a repeated load replace the approver rows
                    // instead of appending to them.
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
                    // Joins notifier names with a full-width comma and appends the count: names A,
                    // B and C give "A，B，C(3" plus the person string plus ")", and an empty list
                    // gives only the "(0" part.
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
