/*
 * Shows the details of one overtime application and lets the user cancel it. initData reads
 * taskId, type and status from the intent, builds the title bar, the one-entry cancel dialog and
 * the approver list, then calls getApplyDetailInfo, whose callback fills every view from the
 * server response. setListeners relies on mChooseDialog, which initData creates, so initData has
 * to run before it. The cancel path goes from the right title icon to the bottom dialog, then to a
 * remark edit dialog and cancelApply. After a successful cancel the activity closes itself.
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
 * 功能：已完成的加班详情
 */
public class OvertimeDoneActivity extends BaseActivity {
    private TitleBar mTitleBar;
    private RecyclerView mApproverRv;
    private DetailApproverAdapter mAdapter;
    /**
     * Approver rows for mAdapter; the adapter gets this same list object, and each detail response
     * refills it in place.
     */
    private List<ApproverData> mApproverData = new ArrayList<>();
    private TextView mNotifierNameTv;
    private TextView mTotalTv;
    private TextView mDuringTv;
    private ImageView mHeadIv;
    private ImageView mHeadIv1;
    private TextView mNameTv1;
    private TextView mSignTime;
    private TextView mStartTimeTv;
    private TextView mEndTimeTv;
    private TextView mReasonTv;
    private LinearLayout mNotifierLl;
    private BottomCancelDialog mChooseDialog;
    /**
     * Notifiers from the last detail response; its size decides both whether the notifier row is
     * hidden and the count shown after the names.
     */
    private List<NotifierData> mNotifierData = new ArrayList<>();
    /**
     * mTaskId, mType and mStatus start empty but are overwritten in initData with the intent
     * extras, which are null when an extra is absent.
     */
    private String mTaskId = "";
    private String mType = "";
    private String mStatus = "";

    @Override
    protected void initView() {
        mTitleBar = bindView(R.id.overtime_done_tb);
        mApproverRv = bindView(R.id.overtime_done_rv);
        mNotifierNameTv = bindView(R.id.overtime_done_notifier_name_tv);
        mTotalTv = bindView(R.id.overtime_type_tv);
        mDuringTv = bindView(R.id.overtime_duration_tv);
        mHeadIv = bindView(R.id.overtime_applier_img);
        mHeadIv1 = bindView(R.id.overtime_done_1_head_iv);
        mNameTv1 = bindView(R.id.overtime_done_1_name_tv);
        mSignTime = bindView(R.id.overtime_done_sign_time_tv);
        mStartTimeTv = bindView(R.id.overtime_done_1_start_time_tv);
        mEndTimeTv = bindView(R.id.overtime_done_1_end_time_tv);
        mReasonTv = bindView(R.id.overtime_done_1_reason_tv);
        mNotifierLl = bindView(R.id.known_person_ll);
    }

    @Override
    protected int bindLayout() {
        return R.layout.activity_overtime_done;
    }

    @Override
    protected void initData() {
        mTaskId = getIntent().getStringExtra("taskId");
        mType = getIntent().getStringExtra("type");
        mStatus = getIntent().getStringExtra("status");
        mTitleBar.setMiddleTv(getString(R.string.overtime_sheet_approval));
        mTitleBar.setLeftIv(R.mipmap.ic_back);
        // The more icon appears only when type is "1" and status is non-empty and neither "2" nor
        // "3"; onRightClickListener repeats this test, so the two must change together.
        if ("1".equals(mType)) {
            if (!StringUtils.checkNull(mStatus) && !"3".equals(mStatus) && !"2".equals(mStatus)) {
                mTitleBar.setRightIv(R.mipmap.ic_more);
            }
        }
        // The bottom dialog has a single cancel entry, so any selection in it is treated as a
        // cancel request.
        String[] strings = new String[]{getString(R.string.cancel2)};
        mChooseDialog = new BottomCancelDialog(mContext, strings);

        // The layout manager turns off vertical scrolling, so the approver list never scrolls by
        // itself.
        mApproverRv.setLayoutManager(new LinearLayoutManager(mContext) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        mAdapter = new DetailApproverAdapter(mApproverData, mContext);
        mApproverRv.setAdapter(mAdapter);

        // The detail is loaded only here; autoRefresh is empty, so the page never reloads it.
        getApplyDetailInfo();
    }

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
                // 显示取消申请底部弹出框
                if ("1".equals(mType)) {
                    if (!StringUtils.checkNull(mStatus) && !"3".equals(mStatus) && !"2".equals(mStatus)) {
                        mChooseDialog.show();
                    }
                }
            }
        });

        mChooseDialog.setOnItemSelectedListener(new BottomDialogListener() {
            @Override
            public void onItemSelected(String text, int position) {
                // A selection only opens the remark dialog; the cancel request is sent only when
                // that dialog is confirmed, with the typed text as the remark.
                AlertDialogView.getInstance().showEditDialog(mContext, getString(R.string.sure_cancel_apply), getString(R.string.enter_remarks), new AlertDialogView.AlertEditListener() {
                    @Override
                    public void onSureClick(String content) {
                        cancelApply(content);
                    }
                });
            }
        });
    }

    /**
     * 取消申请
     */
    private void cancelApply(String content) {
        // Posts customerId, taskId and the remark to the cancel endpoint. The wait bar shown here
        // is hidden in the callback, and the server message is shown in a tip dialog on success
        // and failure alike.
        showOrHideWaitBar(true);
        Map<String, String> map = new HashMap<>();
        map.put("customerId", DataBase.getLoginData().getCustomerId());
        map.put("taskId", mTaskId);
        map.put("remark", content);
        HttpRequestUtil.getInstance(OvertimeDoneActivity.this)
                .onHttpPost(Url.getUrl("/api/v1/att/cancelApply"), map, new HttpListener() {
                    @Override
                    public void onHttpCallBack(JSONObject jsonObject) {
                        showOrHideWaitBar(false);
                        IsSuccessData isSuccessData = new IsSuccessData(jsonObject);
                        AlertDialogView.getInstance().showTipDialog(mContext, isSuccessData.getMsg(), isSuccessData.getRet(), 0, 0);
                        if (isSuccessData.isSuccess()) {
                            //关闭本页面
                            Handler handler = new Handler(new Handler.Callback() {
                                @Override
                                public boolean handleMessage(Message msg) {
                                    finish();
                                    return false;
                                }
                            });
                            // On success the activity finishes 2000 ms later, so the tip dialog
                            // stays on screen for a moment before the page closes; on failure the
                            // page stays open.
                            handler.sendEmptyMessageDelayed(0, 2000);
                        }
                    }
                });
    }

    private void getApplyDetailInfo() {
        // Fetches the application by appId and taskId. On failure only the server message is
        // shown, and the views keep their layout defaults.
        showOrHideWaitBar(true);
        Map<String, String> map = new HashMap<>();
        map.put("appId", DataBase.getLoginData().getAppId());
        map.put("taskId", mTaskId);
        HttpRequestUtil.getInstance(OvertimeDoneActivity.this)
                .onHttpPost(Url.getUrl("/api/v1/att/getApplyDetailInfo"), map, new HttpListener() {
                    @Override
                    public void onHttpCallBack(JSONObject jsonObject) {
                        showOrHideWaitBar(false);
                        MyApplyDealData myApplyDealData = new MyApplyDealData(jsonObject);
                        if (myApplyDealData.isSuccess()) {
                            // Both lists are cleared before the new entries are added, so each
                            // response replaces the earlier data instead of appending to it.
                            mApproverData.clear();
                            mApproverData.addAll(myApplyDealData.getApprovePersons());
                            mAdapter.upData(mApproverData);
                            mNotifierData.clear();
                            mNotifierData.addAll(myApplyDealData.getNotifierPersons());
                            // With no notifiers the whole notifier row is hidden; nothing here
                            // makes it visible again.
                            if (mNotifierData == null || mNotifierData.size() == 0) {
                                mNotifierLl.setVisibility(View.GONE);
                            }
                            // The same avatar URL fills both the header image and the applicant
                            // image.
                            PicassoImageView.getInstance(mContext).loadImageRound(myApplyDealData.getAvatarUrl(), mHeadIv);
                            PicassoImageView.getInstance(mContext).loadImageRound(myApplyDealData.getAvatarUrl(), mHeadIv1);
                            mNameTv1.setText(myApplyDealData.getName());
                            mSignTime.setText(myApplyDealData.getApplyTime());
                            mStartTimeTv.setText(myApplyDealData.getStartTime());
                            mEndTimeTv.setText(myApplyDealData.getEndTime());
                            mReasonTv.setText(myApplyDealData.getRemark());
                            // Business type and duration are concatenated with no separator
                            // between them.
                            mTotalTv.setText(myApplyDealData.getBusinessType()+myApplyDealData.getTimeLong());
                            mDuringTv.setText(myApplyDealData.getStartTime() + " " + getString(R.string.to) + " " + myApplyDealData.getEndTime());
                            // Names are joined with a full-width comma and no trailing comma, and
                            // then the count is appended. Notifiers A and B give "A，B(2", the
                            // person string, then ")"; with none the text is only the count part.
                            StringBuilder names = new StringBuilder("");
                            int count = mNotifierData.size();
                            for (int i = 0; i < count; i++) {
                                if (i == (count - 1)) {
                                    names.append(mNotifierData.get(i).getName());
                                } else {
                                    names.append(mNotifierData.get(i).getName()).append("，");
                                }
                            }
                            names.append("(").append(mNotifierData.size()).append(getString(R.string.person)).append(")");
                            mNotifierNameTv.setText(names);
                        } else {
                            // The server's message and return code go straight to the tip dialog.
                            AlertDialogView.getInstance().showTipDialog(mContext, myApplyDealData.getMsg(), myApplyDealData.getRet(), 0, 0);
                        }
                    }
                });
    }
}
