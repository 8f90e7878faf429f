/*
 * Shows the details of one outgoing request named by the taskId intent extra: applicant avatar and
 * name, times, reason, approver list and notified people, all filled from a single
 * getApplyDetailInfo request. When the type extra is "1", a more icon in the title bar opens a
 * one-option bottom dialog; choosing it asks for a remark and posts cancelApply, and a successful
 * result closes the screen two seconds later. initData reads the extras, creates mChooseDialog and
 * starts the detail request, and setListeners depends on that dialog already existing.
 */
package com.quanetia.zkbiosecurity.campus.view.home.myapply.outgoing;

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

public class OutgoingDealActivity extends BaseActivity {

    private TitleBar mTitleBar = null;
    private RecyclerView mApproverRv = null;
    /**
     * Shared with DetailApproverAdapter and refilled in place on each successful detail response.
     */
    private List<ApproverData> mApproverData = new ArrayList<>();
    /**
     * Used only to build the notified-people text and decide whether that row is shown.
     */
    private List<NotifierData> mNotifierData = new ArrayList<>();
    private DetailApproverAdapter mAdapter = null;
    private LinearLayout mNotifierLl = null;
    private TextView mNotifierNameTv = null;
    private TextView mTotalTv = null;
    private TextView mDuringTv = null;
    private ImageView mHeadIv = null;
    private ImageView mHeadIv1 = null;
    private TextView mNameTv1 = null;
    private TextView mApplyTime = null;
    private TextView mStartTimeTv = null;
    private TextView mEndTimeTv = null;
    private TextView mReasonTv = null;
    private BottomCancelDialog mChooseDialog = null;

    /**
     * Sent with both the detail request and the cancel request.
     */
    private String mTaskId = "";
    /**
     * Only "1" enables the cancel menu; it is checked both when adding the icon and when the right
     * side is tapped.
     */
    private String mType = "";

    @Override
    protected int bindLayout() {
        return R.layout.activity_outgoing_deal;
    }

    @Override
    protected void initView() {
        mTitleBar = bindView(R.id.outgoing_deal_tb);
        mApproverRv = bindView(R.id.outgoing_deal_rv);
        mNotifierNameTv = bindView(R.id.outgoing_deal_notifier_name_tv);
        mTotalTv = bindView(R.id.outgoing_deal_total_tv);
        mDuringTv = bindView(R.id.outgoing_deal_during_tv);
        mHeadIv = bindView(R.id.outgoing_deal_head_iv);
        mHeadIv1 = bindView(R.id.outgoing_deal_1_head_iv);
        mNameTv1 = bindView(R.id.outgoing_deal_1_name_tv);
        mApplyTime = bindView(R.id.outgoing_deal_apply_time_tv);
        mStartTimeTv = bindView(R.id.outgoing_deal_1_start_time_tv);
        mEndTimeTv = bindView(R.id.outgoing_deal_1_end_time_tv);
        mReasonTv = bindView(R.id.outgoing_deal_1_reason_tv);
        mNotifierLl = bindView(R.id.known_person_ll);
    }

    @Override
    protected void initData() {
        mTaskId = getIntent().getStringExtra("taskId");
        mType = getIntent().getStringExtra("type");
        mTitleBar.setMiddleTv(getString(R.string.outgoing_sheet_approval_detail));
        mTitleBar.setLeftIv(R.mipmap.ic_back);
        if ("1".equals(mType)) {
            mTitleBar.setRightIv(R.mipmap.ic_more);
        }
        // A single-entry array, so the dialog offers one choice and onItemSelected ignores which
        // text or position was picked.
        String[] strings = {getString(R.string.cancel2)};
        mChooseDialog = new BottomCancelDialog(mContext, strings);
        // Disables vertical scrolling inside the approver list so it does not take vertical drags
        // itself.
        mApproverRv.setLayoutManager(new LinearLayoutManager(mContext) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        mAdapter = new DetailApproverAdapter(mApproverData, mContext);
        mApproverRv.setAdapter(mAdapter);
        getApplyDetailInfo();
    }

    @Override
    protected void setListeners() {
        mTitleBar.setTitleBarListener(new TitleBarListener() {
            @Override
            public void onLeftClickListener() {
                OutgoingDealActivity.this.onBackPressed();
            }

            @Override
            public void onMiddleClickListener() {

            }

            @Override
            public void onRightClickListener() {
                // Checked again so a tap on the right side does nothing when no icon was set.
                if ("1".equals(mType)) {
                    mChooseDialog.show();
                }
            }
        });

        mChooseDialog.setOnItemSelectedListener(new BottomDialogListener() {
            @Override
            public void onItemSelected(String text, int position) {
                // Whatever remark is entered, empty included, is passed unchanged to cancelApply.
                AlertDialogView.getInstance().showEditDialog(mContext, getString(R.string.sure_cancel_apply), getString(R.string.enter_remarks), new AlertDialogView.AlertEditListener() {
                    @Override
                    public void onSureClick(String str) {
                        cancelApply(str);
                    }
                });
            }
        });
    }

    private void cancelApply(String remark) {
        showOrHideWaitBar(true);
        Map<String, String> map = new HashMap<>();
        // The request carries the logged-in customer id, the task being cancelled and the remark.
        map.put("customerId", DataBase.getLoginData().getCustomerId());
        map.put("taskId", mTaskId);
        map.put("remark", remark);
        HttpRequestUtil.getInstance(OutgoingDealActivity.this).onHttpPost(Url.getUrl("/api/v1/att/cancelApply"), map, new HttpListener() {
            @Override
            public void onHttpCallBack(JSONObject response) {
                showOrHideWaitBar(false);
                IsSuccessData data = new IsSuccessData(response);
                // The tip dialog is shown for both outcomes, with the server's message and ret
                // code.
                AlertDialogView.getInstance().showTipDialog(mContext, data.getMsg(), data.getRet(), 0, 0);
                if (data.isSuccess()) {
                    //成功显示两秒后返回上一页面
                    new Handler(new Handler.Callback() {
                        @Override
                        public boolean handleMessage(Message message) {
                            OutgoingDealActivity.this.finish();
                            return false;
                        }
                    }).sendEmptyMessageDelayed(0, 2000);
                }
            }
        });
    }

    private void getApplyDetailInfo() {
        showOrHideWaitBar(true);
        Map<String, String> map = new HashMap<>();
        map.put("appId", DataBase.getLoginData().getAppId());
        map.put("taskId", mTaskId);
        HttpRequestUtil.getInstance(OutgoingDealActivity.this).onHttpPost(Url.getUrl("/api/v1/att/getApplyDetailInfo"), map, new HttpListener() {
            @Override
            public void onHttpCallBack(JSONObject response) {
                showOrHideWaitBar(false);
                MyApplyDealData data = new MyApplyDealData(response);
                if (data.isSuccess()) {
                    // Clear then addAll replaces the approvers instead of appending to an earlier
                    // load.
                    mApproverData.clear();
                    mApproverData.addAll(data.getApprovePersons());
                    mAdapter.upData(mApproverData);

                    mNotifierData.clear();
                    mNotifierData.addAll(data.getNotifierPersons());
                    // The row is only ever hidden here, never shown again, so it stays hidden for
                    // the life of the screen once a response has no notified people.
                    if (mNotifierData == null || mNotifierData.size() == 0) {
                        mNotifierLl.setVisibility(View.GONE);
                    }

                    // The same avatar URL is loaded into both head images.
                    PicassoImageView.getInstance(mContext).loadImageRound(data.getAvatarUrl(), mHeadIv);
                    PicassoImageView.getInstance(mContext).loadImageRound(data.getAvatarUrl(), mHeadIv1);
                    mNameTv1.setText(data.getName());
                    mApplyTime.setText(data.getApplyTime());
                    mStartTimeTv.setText(data.getStartTime());
                    mEndTimeTv.setText(data.getEndTime());
                    mReasonTv.setText(data.getRemark());
                    // Business type and duration are joined with no separator.
                    mTotalTv.setText(data.getBusinessType() + data.getTimeLong());
                    mDuringTv.setText(data.getStartTime() + " " + getString(R.string.to) + " " + data.getEndTime());
                    StringBuilder builder = new StringBuilder("");
                    // Names are joined with a full-width comma and none after the last, e.g. A, B,
                    // C give "A，B，C", and then "(3" plus the person string and ")" is appended;
                    // with no names only the count part remains.
                    for (int i = 0; i < mNotifierData.size(); i++) {
                        if (i == mNotifierData.size() - 1) {
                            builder.append(mNotifierData.get(i).getName());
                        } else {
                            builder.append(mNotifierData.get(i).getName());
                            builder.append("，");
                        }
                    }
                    builder.append("(").append(mNotifierData.size()).append(getString(R.string.person)).append(")");
                    mNotifierNameTv.setText(builder);
                } else {
                    // On failure the fields keep whatever they showed before and only the server
                    // message is displayed.
                    AlertDialogView.getInstance().showTipDialog(mContext, data.getMsg(), data.getRet(), 0, 0);
                }
            }
        });
    }

    /**
     * No automatic reload; the details are fetched once from initData.
     */
    @Override
    protected void autoRefresh() {

    }
}
