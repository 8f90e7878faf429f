/*
 * Shows the details of one outgoing application, named by the "taskId" intent extra, and lets the
 * user cancel it. initData reads the extras, wires the approver list to mApproverData and calls
 * getApplyDetailInfo, whose callback fills that list, the notifier list and the text and image
 * views. The "status" extra decides whether the title bar shows a more icon. That icon opens a
 * one-item bottom dialog, then a remark prompt, then cancelApply, which closes the screen two
 * seconds after the server reports success.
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

public class OutgoingDoneActivity extends BaseActivity {

    /**
     * Shared with mAdapter: the detail callback refills this same list in place and hands it back
     * to the adapter.
     */
    private List<ApproverData> mApproverData = new ArrayList<>();
    /**
     * Refilled from the detail response; its size decides whether the notifier section stays
     * visible and feeds the count in the name line.
     */
    private List<NotifierData> mNotifierData = new ArrayList<>();

    private TitleBar mTitleBar;
    private ImageView mHeadIv, mHeadIv1;
    private TextView mNotifierNameTv, mTotalTv, mDuringTv, mNameTv1,
            mApplyTime, mStartTimeTv, mEndTimeTv, mReasonTv;
    private RecyclerView mApproverRv;
    private LinearLayout mNotifierLl;

    private DetailApproverAdapter mAdapter;
    private BottomCancelDialog mChooseDialog;

    /**
     * Key for both server calls, the detail fetch and the cancel request, and read from the intent
     * before either runs.
     */
    private String taskId = "";
    /**
     * Raw status string from the intent; it is compared against the literals "3" and "2" both when
     * the more icon is set up and again on each right-side tap.
     */
    private String mStatus = "";

    @Override
    protected int bindLayout() {
        return R.layout.activity_outgoing_done;
    }

    @Override
    protected void initView() {
        mTitleBar = bindView(R.id.outgoing_done_tb);
        mApproverRv = bindView(R.id.outgoing_done_rv);
        mNotifierNameTv = bindView(R.id.outgoing_done_notifier_name_tv);
        mTotalTv = bindView(R.id.outgoing_done_total_tv);
        mDuringTv = bindView(R.id.outgoing_done_during_tv);
        mHeadIv = bindView(R.id.outgoing_done_head_iv);
        mHeadIv1 = bindView(R.id.outgoing_done_1_head_iv);
        mNameTv1 = bindView(R.id.outgoing_done_1_name_tv);
        mApplyTime = bindView(R.id.outgoing_done_apply_time_tv);
        mStartTimeTv = bindView(R.id.outgoing_done_1_start_time_tv);
        mEndTimeTv = bindView(R.id.outgoing_done_1_end_time_tv);
        mReasonTv = bindView(R.id.outgoing_done_1_reason_tv);
        mNotifierLl = bindView(R.id.known_person_ll);
    }

    @Override
    protected void initData() {
        String[] menuItems = new String[]{getString(R.string.cancel2)};
        mChooseDialog = new BottomCancelDialog(mContext, menuItems);

        mTitleBar.setMiddleTv(getString(R.string.outgoing_sheet_approval));
        mTitleBar.setLeftIv(R.mipmap.ic_back);

        // The status check below runs once, before the detail fetch, so cancel is offered or
        // hidden on the intent's value alone, whatever the server later returns.
        taskId = getIntent().getStringExtra("taskId");
        getIntent().getStringExtra("viewOnly");
        mStatus = getIntent().getStringExtra("status");
        // The more icon appears only when StringUtils.checkNull does not flag the status and the
        // status is neither "3" nor "2"; otherwise the right side stays empty.
        if (!StringUtils.checkNull(mStatus) && !"3".equals(mStatus) && !"2".equals(mStatus)) {
            mTitleBar.setRightIv(R.mipmap.ic_more);
        }

        // Vertical scrolling inside the approver list itself is switched off, so its rows do not
        // scroll independently of the rest of the screen.
        mApproverRv.setLayoutManager(new LinearLayoutManager(mContext) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        mAdapter = new DetailApproverAdapter(mApproverData, mContext);
        mApproverRv.setAdapter(mAdapter);
        // Called after the adapter is attached, so the callback's upData always has an adapter to
        // refresh.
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
                // Repeats the status test from initData, so a tap on the right side does nothing
                // when the icon was never shown.
                if (!StringUtils.checkNull(mStatus) && !"3".equals(mStatus) && !"2".equals(mStatus)) {
                    mChooseDialog.show();
                }
            }
        });

        mChooseDialog.setOnItemSelectedListener(new BottomDialogListener() {
            @Override
            public void onItemSelected(String menuTitle, int position) {
                // The menu holds a single entry, so position and title are not checked; any
                // selection goes straight to the remark prompt.
                AlertDialogView.getInstance().showEditDialog(mContext, getString(R.string.sure_cancel_apply), getString(R.string.enter_remarks), new AlertDialogView.AlertEditListener() {
                    @Override
                    public void onSureClick(String remark) {
                        cancelApply(remark);
                    }
                });
            }
        });
    }

    /**
     * Posts customerId, taskId and the typed remark; the wait bar is shown first and hidden in the
     * callback.
     */
    private void cancelApply(String remark) {
        showOrHideWaitBar(true);
        Map<String, String> map = new HashMap<>();
        map.put("customerId", DataBase.getLoginData().getCustomerId());
        map.put("taskId", taskId);
        map.put("remark", remark);
        HttpRequestUtil.getInstance(this).onHttpPost(Url.getUrl("/api/v1/att/cancelApply"), map, new HttpListener() {
            @Override
            public void onHttpCallBack(JSONObject jsonObject) {
                showOrHideWaitBar(false);
                IsSuccessData data = new IsSuccessData(jsonObject);
                // The tip dialog appears for both success and failure, showing the server's
                // message and ret value.
                AlertDialogView.getInstance().showTipDialog(mContext, data.getMsg(), data.getRet(), 0, 0);
                if (data.isSuccess()) {
                    // On success a Handler on the current thread's looper calls finish after 2000
                    // ms, so the tip dialog is seen before the screen closes; on failure the
                    // screen stays open.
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
     * Unlike cancelApply, this request identifies the caller by appId rather than customerId.
     */
    private void getApplyDetailInfo() {
        showOrHideWaitBar(true);
        Map<String, String> map = new HashMap<>();
        map.put("appId", DataBase.getLoginData().getAppId());
        map.put("taskId", taskId);
        HttpRequestUtil.getInstance(this).onHttpPost(Url.getUrl("/api/v1/att/getApplyDetailInfo"), map, new HttpListener() {
            @Override
            public void onHttpCallBack(JSONObject jsonObject) {
                showOrHideWaitBar(false);
                MyApplyDealData data = new MyApplyDealData(jsonObject);
                if (data.isSuccess()) {
                    // Clearing before addAll keeps the list free of duplicates if the request is
                    // repeated.
                    mApproverData.clear();
                    mApproverData.addAll(data.getApprovePersons());
                    mAdapter.upData(mApproverData);

                    mNotifierData.clear();
                    mNotifierData.addAll(data.getNotifierPersons());
                    // The notifier section is hidden only when there are no notifiers; it is never
                    // made visible again here.
                    if (mNotifierData == null || mNotifierData.size() == 0) {
                        mNotifierLl.setVisibility(View.GONE);
                    }

                    // The same avatar URL is loaded, rounded, into both header images.
                    PicassoImageView.getInstance(mContext).loadImageRound(data.getAvatarUrl(), mHeadIv);
                    PicassoImageView.getInstance(mContext).loadImageRound(data.getAvatarUrl(), mHeadIv1);
                    mNameTv1.setText(data.getName());
                    mApplyTime.setText(data.getApplyTime());
                    mStartTimeTv.setText(data.getStartTime());
                    mEndTimeTv.setText(data.getEndTime());
                    mReasonTv.setText(data.getRemark());
                    // Business type and time length are joined with no separator; the duration
                    // line below puts spaces around the "to" string.
                    mTotalTv.setText(data.getBusinessType() + data.getTimeLong());
                    mDuringTv.setText(data.getStartTime() + " " + getString(R.string.to) + " " + data.getEndTime());

                    // Names are joined with a full-width comma, with none after the last, then the
                    // count is added in brackets. For notifiers A and B the text is "A，B(2" plus
                    // the person string plus ")". With no notifiers it is just "(0…)", inside the
                    // hidden section.
                    StringBuilder nameSb = new StringBuilder("");
                    for (int i = 0; i < mNotifierData.size(); i++) {
                        if (i == mNotifierData.size() - 1) {
                            nameSb.append(mNotifierData.get(i).getName());
                        } else {
                            nameSb.append(mNotifierData.get(i).getName())
                                    .append("，");
                        }
                    }
                    nameSb.append("(").append(mNotifierData.size()).
                            append(getString(R.string.person))
                            .append(")");
                    mNotifierNameTv.setText(nameSb);
                } else {
                    AlertDialogView.getInstance().showTipDialog(mContext, data.getMsg(), data.getRet(), 0, 0);
                }
            }
        });
    }

    @Override
    protected void autoRefresh() {
    }
}
