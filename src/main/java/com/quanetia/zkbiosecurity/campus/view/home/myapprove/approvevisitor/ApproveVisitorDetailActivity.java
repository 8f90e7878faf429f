/*
 * Shows one visitor reservation and, for a pending task, lets the user approve or reject it with a
 * remark. initData reads the task id and type from the launching intent, sets which controls are
 * visible, and starts getData, which posts the id and fills the screen from the reply. The bottom
 * dialog stores the chosen option in iResult, and commitResult uses it to pick the approve or
 * refuse endpoint and the dialog shown afterwards. After a rejection the shared timer runs a task
 * that dismisses the tip dialog and closes the activity; onStop cancels that timer.
 */
package com.quanetia.zkbiosecurity.campus.view.home.myapprove.approvevisitor;

import android.app.AlertDialog;
import android.content.Intent;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
import com.quanetia.zkbiosecurity.campus.model.ApproveVisitorDetailData;
import com.quanetia.zkbiosecurity.campus.model.ApproverData;
import com.quanetia.zkbiosecurity.campus.model.IsSuccessData;
import com.quanetia.zkbiosecurity.campus.util.LengthListen;
import com.quanetia.zkbiosecurity.campus.util.TimeDifferenceUtil;
import com.quanetia.zkbiosecurity.campus.util.ToastUtil;
import com.quanetia.zkbiosecurity.campus.view.home.DetailApproverAdapter;
import com.quanetia.zkbiosecurity.campus.view.home.formapply.FormApplyActivity;
import com.quanetia.zkbiosecurity.campus.widget.AlertDialogView;
import com.quanetia.zkbiosecurity.campus.widget.PicassoImageView;
import com.quanetia.zkbiosecurity.campus.widget.TitleBar;
import com.quanetia.zkbiosecurity.campus.widget.listdialog.BottomCancelDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class ApproveVisitorDetailActivity extends BaseActivity {

    private TitleBar mTitleBar;
    private ImageView mHeadIv, mHeadIv1;
    private TextView mNameTv1, mTimeTv, mStartTimeTv, mEndTimeTv, mReasonTv, mCountTv,
            mDurationTv, mCarNumber, mHeadTime, mIsApproveTv;
    private LinearLayout mApproveLl, mHeadLl;
    private List<ApproverData> mApproverData;
    private DetailApproverAdapter mApproveAdapter;
    private RecyclerView mApprovePersonRv;
    private BottomCancelDialog mChooseDialog;
    /**
     * Index chosen in the bottom dialog: 0 approve, 1 reject, matching the order of mChooseData;
     * it defaults to 0, so committing without choosing sends an approval.
     */
    private int iResult = 0;
    /**
     * Sent as the id in both requests; it is set from the intent and then replaced by the id in
     * the detail reply.
     */
    private String taskId;
    /**
     * Intent extra type: 0 shows the approval controls and 1 hides them; any other value leaves
     * the visibility set by the layout.
     */
    private String taskType;
    private Button mCommitBtn;
    private EditText mRemarkEt;
    /**
     * Tip dialog shown after a rejection; the back button, the approval result handler and the
     * timer task each dismiss it when set.
     */
    private AlertDialog alertDialog;

    @Override
    protected void autoRefresh() {

    }

    @Override
    protected int bindLayout() {
        return R.layout.activity_approve_visitor_detail;
    }

    @Override
    protected void initView() {
        mTitleBar = (TitleBar) bindView(R.id.approve_visitor_detail_tb);
        mHeadIv = (ImageView) bindView(R.id.approve_visitor_detail_head_iv);
        mHeadIv1 = (ImageView) bindView(R.id.approve_visitor_detail_1_head_iv);
        mNameTv1 = (TextView) bindView(R.id.approve_visitor_detail_1_name_tv);
        mTimeTv = (TextView) bindView(R.id.approve_visitor_detail_1_time_tv);
        mStartTimeTv = (TextView) bindView(R.id.approve_visitor_detail_1_start_time_tv);
        mHeadTime = (TextView) bindView(R.id.end_start_time);
        mEndTimeTv = (TextView) bindView(R.id.approve_visitor_detail_1_end_time_tv);
        mReasonTv = (TextView) bindView(R.id.approve_visitor_detail_1_reason_tv);
        mIsApproveTv = (TextView) bindView(R.id.approve_visitor_detail_is_approve_tv);
        mApproveLl = (LinearLayout) bindView(R.id.approve_visitor_detail_is_approve_ll);
        mHeadLl = (LinearLayout) bindView(R.id.approve_visitor_detail_head_ll);
        mCountTv = (TextView) bindView(R.id.approve_visitor_detail_1_count_tv);
        mCarNumber = (TextView) bindView(R.id.approve_visitor_car_number_tv);
        mDurationTv = (TextView) bindView(R.id.approve_visitor_duration_tv);
        mApprovePersonRv = (RecyclerView) bindView(R.id.approve_visitor_detail_approve_person_rv);
        mRemarkEt = (EditText) bindView(R.id.approve_remark_et);
        mCommitBtn = (Button) bindView(R.id.commit_btn);
    }

    @Override
    protected void initData() {
        mTitleBar.setMiddleTv(getString(R.string.visitor_sheet));
        mTitleBar.setLeftIv(R.mipmap.ic_back);
        Intent intent = getIntent();
        if (intent != null) {
            taskId = intent.getStringExtra("taskId");
            taskType = intent.getStringExtra("type");
        }
        // Dialog positions follow this array, so position 0 is approval and 1 is reject;
        // commitResult relies on that order.
        String[] mChooseData = new String[]{getString(R.string.approval), getString(R.string.reject)};
        mChooseDialog = new BottomCancelDialog(mContext, mChooseData);
        if ("0".equals(taskType)) {
            mCommitBtn.setVisibility(View.VISIBLE);
            mApproveLl.setVisibility(View.VISIBLE);
        }
        if ("1".equals(taskType)) {
            mCommitBtn.setVisibility(View.GONE);
            mApproveLl.setVisibility(View.GONE);

        }
        mApproveAdapter = new DetailApproverAdapter(mApproverData, mContext);
        // Vertical scrolling is turned off so the approver list does not scroll on its own.
        mApprovePersonRv.setLayoutManager(new LinearLayoutManager(mContext) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        mApprovePersonRv.setAdapter(mApproveAdapter);
        // Limits the remark to 200 characters through LengthListen.
        mRemarkEt.setFilters(new InputFilter[]{new LengthListen(200, this)});
        // The wait bar stays up until the detail reply arrives and is cleared in its callback.
        showOrHideWaitBar(true);
        getData();
    }

    @Override
    protected void setListeners() {
        mTitleBar.setTitleBarListener(new TitleBarListener() {
            @Override
            public void onLeftClickListener() {
                // Any open tip dialog is dismissed before leaving the screen.
                if (alertDialog != null) {
                    alertDialog.dismiss();
                }
                onBackPressed();
            }

            @Override
            public void onMiddleClickListener() {

            }

            @Override
            public void onRightClickListener() {

            }
        });
        mChooseDialog.setOnItemSelectedListener(new BottomDialogListener() {
            @Override
            public void onItemSelected(String msg, int position) {
                // position becomes the approve or refuse choice read by commitResult, and msg is
                // the chosen label shown in the row.
                iResult = position;
                mIsApproveTv.setText(msg);
            }
        });
        mApproveLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mChooseDialog.show();
            }
        });
        mCommitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commitResult();
            }
        });
    }

    /**
     * Created with the activity; a rejection schedules task on it, onStop cancels it and onRestart
     * replaces it.
     */
    Timer timer = new Timer();
    /**
     * Runs on the timer's own thread: it waits 500 ms, dismisses the tip dialog and finishes the
     * activity, so the rejection tip stays up for about half a second.
     */
    TimerTask task = new TimerTask() {
        @Override
        public void run() {
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            if (alertDialog != null) {
                alertDialog.dismiss();
            }
            ApproveVisitorDetailActivity.this.finish();
        }
    };

    @Override
    public void onStop() {
        super.onStop();
        // Cancelling drops any pending run of task when the activity stops.
        timer.cancel();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // The timer cancelled in onStop accepts no tasks, so a fresh one is created on return.
        timer = new Timer();
    }

    private void getData() {
        Map<String, String> getMap = new HashMap<>();
        // The request carries the login's app and customer ids along with the task id.
        getMap.put("appId", DataBase.getLoginData().getAppId());
        getMap.put("customerId", DataBase.getLoginData().getCustomerId());
        getMap.put("id", taskId);
        HttpRequestUtil.getInstance(this).onHttpPost(Url.getUrl("/api/v1/vis/getReservationInfo"), getMap, new HttpListener() {
            @Override
            public void onHttpCallBack(JSONObject jsonObject) {
                // The wait bar is hidden before success is checked, so it is cleared on failure
                // too.
                showOrHideWaitBar(false);
                ApproveVisitorDetailData data = new ApproveVisitorDetailData(jsonObject);
                if (data.isSuccess()) {
                    // An empty id in the reply hides the approval controls even for a type 0 task.
                    taskId = data.getId();
                    if ("".equals(taskId)) {
                        mCommitBtn.setVisibility(View.GONE);
                        mApproveLl.setVisibility(View.GONE);
                    }
                    mNameTv1.setText(data.getVisitorName());
                    mTimeTv.setText(data.getApplyTime());
                    mStartTimeTv.setText(data.getVisitDate());
                    mEndTimeTv.setText(data.getVisitEndDate());
                    // The header shows the visit range as start date, the localized connecting
                    // word, then end date.
                    mHeadTime.setText(data.getVisitDate() + getString(R.string.to) + data.getVisitEndDate());
                    mCarNumber.setText(data.getCarPlate());
                    mCountTv.setText(data.getVisitorCount() + "人");
                    mReasonTv.setText(data.getVisitReason());
                    // The duration text is derived by TimeDifferenceUtil from the visit start and
                    // end dates.
                    mDurationTv.setText(getString(R.string.visitor_visit) + TimeDifferenceUtil.getTimeExpend(data.getVisitDate(), data.getVisitEndDate()));
                    mApproveAdapter.upData(data.getApprovePersons());
                    PicassoImageView.getInstance(mContext).loadImageRound(data.getAvatarUrl(), mHeadIv1);
                    PicassoImageView.getInstance(mContext).loadImageRound(data.getAvatarUrl(), mHeadIv);
                    // The commit button is enabled only after a successful detail load.
                    mCommitBtn.setEnabled(true);
                } else {
                    ToastUtil.showShort(data.getMsg());
                }
            }
        });
    }

    private void commitResult() {
        showOrHideWaitBar(true);
        String auditOpinion = String.valueOf(mRemarkEt.getText());
        String uStr = "";
        // iResult picks the endpoint: 0 posts to the audit path, 1 to the refuse path.
        if (iResult == 0) {
            uStr = Url.getUrl("/api/v1/vis/visitorReservationAudit");
        } else if (iResult == 1) {
            uStr = Url.getUrl("/api/v1/vis/visitorReservationRefuse");
        }
        Map<String, String> map = new HashMap<>();
        map.put("id", taskId);
        map.put("remark", auditOpinion);

        // Both outcomes send the same id and remark, and the remark may be empty.
        HttpRequestUtil.getInstance(this).onHttpPost(uStr, map, new HttpListener() {
            @Override
            public void onHttpCallBack(JSONObject jsonObject) {
                showOrHideWaitBar(false);
                IsSuccessData data = new IsSuccessData(jsonObject);
                if (data.isSuccess()) {
                    if (iResult == 0) {
                        // On approval the dialog's listener receives a result; 0 opens
                        // FormApplyActivity before this screen finishes, and any other value just
                        // finishes.
                        AlertDialogView.getInstance().showApprovalResultDialog(mContext, new AlertDialogView.ApprovalResultListener() {
                            @Override
                            public void onClickOk(int result) {
                                if (result == 0) {
                                    startActivity(new Intent(mContext, FormApplyActivity.class));
                                }
                                if (alertDialog != null) {
                                    alertDialog.dismiss();
                                }
                                finish();
                            }
                        });
                    } else if (iResult == 1) {
                        alertDialog = AlertDialogView.getInstance().showTipDialog
                                (mContext, getString(R.string.refuse_visitor_success), "",
                                        R.mipmap.ic_red_head, R.color.red2);
                        // Starts task at once and repeats it every 500 ms; the first run finishes
                        // the activity after its own 500 ms wait.
                        timer.schedule(task, 0, 500);
                    }
                } else {
                    // On failure the server message is shown and the screen stays open with the
                    // same choice and remark.
                    ToastUtil.showShort(data.getMsg());
                }
            }
        });
    }
}
