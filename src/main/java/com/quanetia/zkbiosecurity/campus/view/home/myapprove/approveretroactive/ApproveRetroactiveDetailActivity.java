/*
 * Shows one retroactive-sign request and, when opened with type "0", lets the approver approve or
 * reject it. initData reads taskId and type from the Intent and sets the visibility of the
 * approval section, remark box and commit button. It then calls getData, which posts to one of two
 * endpoints and fills the header, the card-time list, the approver list and both notifier views
 * from the RetroactiveDetailData reply. Tapping the result text opens a bottom dialog, and the
 * chosen index is kept in iResult. The commit button stays disabled until a load succeeds; it
 * posts taskId, result and remark to the audit endpoint, then sets result code 1111 and finishes
 * on success.
 */
package com.quanetia.zkbiosecurity.campus.view.home.myapprove.approveretroactive;

import android.content.Intent;
import android.view.View;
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
import com.quanetia.zkbiosecurity.campus.model.ApproverData;
import com.quanetia.zkbiosecurity.campus.model.AttDetailValidCardData;
import com.quanetia.zkbiosecurity.campus.model.IsSuccessData;
import com.quanetia.zkbiosecurity.campus.model.NotifierData;
import com.quanetia.zkbiosecurity.campus.model.RetroactiveDetailData;
import com.quanetia.zkbiosecurity.campus.util.DateUtils;
import com.quanetia.zkbiosecurity.campus.util.StringUtils;
import com.quanetia.zkbiosecurity.campus.util.ToastUtil;
import com.quanetia.zkbiosecurity.campus.view.home.DetailApproverAdapter;
import com.quanetia.zkbiosecurity.campus.view.home.myapprove.NotifierAdapter;
import com.quanetia.zkbiosecurity.campus.widget.AppButton;
import com.quanetia.zkbiosecurity.campus.widget.PicassoImageView;
import com.quanetia.zkbiosecurity.campus.widget.TitleBar;
import com.quanetia.zkbiosecurity.campus.widget.listdialog.BottomCancelDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 补签审批详情
 */
public class ApproveRetroactiveDetailActivity extends BaseActivity {
    // 信息布局
    private LinearLayout mHeadLl;
    // 审批人布局
    private LinearLayout mApproveLl;
    // 抄送人布局
    private LinearLayout mNotifierLl;
    // 导航栏
    private TitleBar mTitleBar;
    // 头像1
    private ImageView mHead1Iv;
    // 头像2
    private ImageView mHeadIv;
    // 姓名
    private TextView mNameTv;
    // 班次名称
    private TextView mShiftNameTv;
    // 备注
    private TextView mRemarkTv;
    // 申请时间
    private TextView mApplyTimeTv;
    // 补签时间
    private TextView mSignTimeTv;
    // 补签刷卡情况
    private RecyclerView mCardValidRv;
    // 审批结果
    private TextView mResultTv;
    // 审批流程人
    private RecyclerView mApprovePersonRv;
    // 抄送人姓名
    private TextView mNotifierPersonNameTv;
    // 底部选择Dialog
    private BottomCancelDialog mChooseDialog;
    // 补签刷卡情况Adapter
    private ApproveRetroactiveDetailCardValidAdapter mCardValidAdapter;
    // 审批流程人信息
    private List<ApproverData> mApproverData;
    // 审批流程人Adapter
    private DetailApproverAdapter mApproveAdapter;
    // 审批提交按钮
    private AppButton mCommitBtn;
    // 处理意见输入框
    private EditText mRemarkEt;
    // 处理意见布局
    private LinearLayout mRemarkLl;
    // taskId
    private String taskId;
    // taskType 0待审批,1已审批
    private String taskType;
    // 时间打卡情况列表
    private List<AttDetailValidCardData> validCardList = new ArrayList<>();
    /**
     * Notifier list from the latest detail reply, used to build the comma-joined name line.
     */
    private List<NotifierData> mNotifierData;
    // 审批结果
    private int iResult = 0;
    private RecyclerView mRvNotifier;
    private NotifierAdapter mNotifierAdpter;
    private LinearLayout mLlNotifier;

    @Override
    protected int bindLayout() {
        return R.layout.activity_approve_retroactive_deal_done_detail;
    }

    @Override
    protected void initView() {
        mHeadLl = bindView(R.id.retroactive_detail_head_ll);
        mApproveLl = bindView(R.id.retroactive_detail_approve_ll);
        mNotifierLl = bindView(R.id.retroactive_detail_notifier_ll);
        mTitleBar = bindView(R.id.retroactive_detail_tb);
        mHeadIv = bindView(R.id.retroactive_detail_head_iv);
        mHead1Iv = bindView(R.id.retroactive_detail_1_head_iv);
        mNameTv = bindView(R.id.retroactive_detail_name_tv);
        mShiftNameTv = bindView(R.id.retroactive_detail_shiftname_tv);
        mRemarkTv = bindView(R.id.retroactive_detail_remark_tv);
        mApplyTimeTv = bindView(R.id.retroactive_detail_applytime_tv);
        mSignTimeTv = bindView(R.id.retroactive_detail_signtime_tv);
        mCardValidRv = bindView(R.id.retroactive_detail_card_valid_rv);
        mResultTv = bindView(R.id.retroactive_detail_result_tv);
        mApprovePersonRv = bindView(R.id.retroactive_detail_approve_person_rv);
        mNotifierPersonNameTv = bindView(R.id.retroactive_detail_notifier_name_tv);
        mCommitBtn = bindView(R.id.commit_btn);
        mRemarkEt = bindView(R.id.approve_remark_et);
        mRemarkLl = bindView(R.id.approve_remark_ll);

        mRvNotifier = bindView(R.id.rv_notifier);
        mLlNotifier = bindView(R.id.ll_notifier);
    }

    @Override
    protected void initData() {
        mTitleBar.setMiddleTv(getString(R.string.retroactive_approval));
        mTitleBar.setLeftIv(R.mipmap.ic_back);
        mCardValidAdapter = new ApproveRetroactiveDetailCardValidAdapter(mContext);
        // Vertical scrolling is turned off for this list and for the approver list, so the
        // RecyclerView does not scroll on its own.
        mCardValidRv.setLayoutManager(new LinearLayoutManager(mContext) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        mCardValidRv.setAdapter(mCardValidAdapter);

        // mApproverData is still null at this point; the approver rows arrive later through upData
        // in getData.
        mApproveAdapter = new DetailApproverAdapter(mApproverData, mContext);
        mApprovePersonRv.setLayoutManager(new LinearLayoutManager(mContext) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        mApprovePersonRv.setAdapter(mApproveAdapter);

        mNotifierAdpter = new NotifierAdapter(mContext);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        // Notifiers are laid out as a single horizontal row.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRvNotifier.setLayoutManager(linearLayoutManager);
        mRvNotifier.setAdapter(mNotifierAdpter);

        // 获取taskId
        Intent intent = getIntent();
        // If there is no Intent or the extras are absent, taskId and taskType stay null, neither
        // visibility branch below runs, and getData takes the apply-detail path.
        if (intent != null) {
            taskId = intent.getStringExtra("taskId");
            taskType = intent.getStringExtra("type");
        }
        // The dialog order sets the meaning of iResult: index 0 is approval and index 1 is reject.
        String[] titleArray = {getString(R.string.approval),
                getString(R.string.reject)};
        mChooseDialog = new BottomCancelDialog(mContext, titleArray);

        // The button is enabled only after getData succeeds, so a commit cannot go out before the
        // server's taskId has been read.
        mCommitBtn.setEnabled(false);
        // Type "0" (waiting) shows the button, the approval section and the remark box, and type
        // "1" hides them; any other value leaves the layout's own defaults.
        if ("0".equals(taskType)) {
            mCommitBtn.setVisibility(View.VISIBLE);
            mApproveLl.setVisibility(View.VISIBLE);
            mRemarkLl.setVisibility(View.VISIBLE);
        }
        if ("1".equals(taskType)) {
            mApproveLl.setVisibility(View.GONE);
            mCommitBtn.setVisibility(View.GONE);
            mRemarkLl.setVisibility(View.GONE);
        }
        // 展示提示条
        showOrHideWaitBar(true);
        // The wait bar shown above is hidden in the getData callback, on success or failure.
        getData();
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

            }
        });

        mResultTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mChooseDialog.show();
            }
        });

        mChooseDialog.setOnItemSelectedListener(new BottomDialogListener() {
            @Override
            public void onItemSelected(String result, int index) {
                // The index is stored rather than the text, so the commit depends only on the
                // dialog order.
                iResult = index;
                mResultTv.setText(result);
            }
        });

        // 底部提交按钮
        mCommitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Map<String, String> map = new HashMap<>();
                map.put("customerId", DataBase.getLoginData().getCustomerId());
                map.put("taskId", taskId);
                // iResult starts at 0, so committing without ever opening the dialog sends "true"
                // (approve).
                map.put("result", iResult == 0 ? "true" : "false");
                // The remark is sent as typed and may be empty.
                map.put("remark", mRemarkEt.getText().toString());
                // 展示提示条
                showOrHideWaitBar(true);
                HttpRequestUtil.getInstance(ApproveRetroactiveDetailActivity.this)
                        .onHttpPost(Url.getUrl("/api/v1/att/auditTask"), map, new HttpListener() {
                            @Override
                            public void onHttpCallBack(JSONObject jsonObject) {
                                // 隐藏提示条
                                showOrHideWaitBar(false);
                                IsSuccessData data = new IsSuccessData(jsonObject);
                                if (data.isSuccess()) {
                                    ToastUtil.showShort(getString(R.string.operation_success));
                                    // Result code 1111 tells the calling screen that a decision
                                    // was sent, before this screen closes.
                                    setResult(1111);
                                    finish();
                                } else {
                                    ToastUtil.showShort(data.getMsg());
                                }
                            }
                        });
            }
        });

    }

    /**
     * 获取审批人及申请信息
     */
    private void getData() {
        Map<String, String> map = new HashMap<>();
        map.put("appId", DataBase.getLoginData().getAppId());
        map.put("taskId", taskId);

        // Type "0" loads the approval-detail path; any other value, null included, loads the
        // apply-detail path.
        String path = "0".equals(taskType) ? "/api/v1/att/getApprovalDetailInfo" : "/api/v1/att/getApplyDetailInfo";

        HttpRequestUtil.getInstance(this).onHttpPost(Url.getUrl(path), map, new HttpListener() {
            @Override
            public void onHttpCallBack(JSONObject jsonObject) {
                showOrHideWaitBar(false);
                RetroactiveDetailData data = new RetroactiveDetailData(jsonObject);
                if (data.isSuccess()) {
                    // taskId is replaced by the value in the reply, and the commit button posts
                    // this value.
                    taskId = data.getTaskId();
                    // An empty taskId in the reply hides the commit button and the approval
                    // section, even for type "0".
                    if ("".equals(taskId)) {
                        mCommitBtn.setVisibility(View.GONE);
                        mApproveLl.setVisibility(View.GONE);
                    }
                    String applyTime = data.getApplyTime();
                    String signTime = data.getSignTime();
                    String signDate = "";
                    // signDate is filled only when signTime is non-empty; otherwise the shift line
                    // starts with a single space before the shift name.
                    if (!"".equals(signTime)) {
                        signDate = DateUtils.getDateI18n(signTime);
                    }
                    mApplyTimeTv.setText(applyTime);
                    mSignTimeTv.setText(signTime);
                    mNameTv.setText(data.getName());
                    mShiftNameTv.setText(signDate + " " + data.getShiftName());
                    mRemarkTv.setText(getString(R.string.note) + data.getRemark());
                    String signCardValid = data.getSignCardValid();
                    if (!StringUtils.isEmpty(signCardValid)) {
                        // Both strings are ";"-separated "start-end" pairs matched by index. For
                        // example, sign "08:59-18:01" with shift "09:00-18:00" gives one row:
                        // start work 09:00, sign 08:59, end work 18:00, sign 18:01. The shift list
                        // must have at least as many entries as the sign list, and each entry
                        // needs a "-". The limit of 2 keeps everything after the first "-" in the
                        // end part.
                        List<String> singList = Arrays.asList(signCardValid.split(";"));
                        List<String> shiftList = Arrays.asList(data.getShiftCardValid().split(";"));
                        for (int i = 0; i < singList.size(); i++) {
                            String[] signTimeArray = singList.get(i).split("-", 2);
                            String[] shiftTimeArray = shiftList.get(i).split("-", 2);

                            AttDetailValidCardData validCardData = new AttDetailValidCardData();
                            // Empty shift times become "L" and empty sign times become ":". The
                            // adapter shows any work time without ":" as the missed-card text in
                            // red, so "L" shows that text, while ":" is shown as the sign status
                            // as is.
                            validCardData.setStartWorkTime(StringUtils.checkNull(shiftTimeArray[0]) ? "L" : shiftTimeArray[0]);
                            validCardData.setStartWorkSignTime(StringUtils.checkNull(signTimeArray[0]) ? ":" : signTimeArray[0]);
                            validCardData.setEndWorkTime(StringUtils.checkNull(shiftTimeArray[1]) ? "L" : shiftTimeArray[1]);
                            validCardData.setEndWorkSignTime(StringUtils.checkNull(signTimeArray[1]) ? ":" : signTimeArray[1]);
                            // Rows are added to validCardList, which the card adapter holds by
                            // reference after updateData.
                            validCardList.add(validCardData);
                        }
                    }
                    mCardValidAdapter.updateData(validCardList);
                    mApproveAdapter.upData(data.getApprovePersons());

                    mNotifierData = data.getNotifierPersons();
                    // 抄送人 中间以，隔开，结尾不隔开
                    StringBuilder sb = new StringBuilder("");
                    // Names are joined with a full-width comma and none after the last. For
                    // example, A and B give "A，B(2" followed by the person string and ")".
                    for (int i = 0; i < mNotifierData.size(); i++) {
                        if (i == mNotifierData.size() - 1) {
                            sb.append(mNotifierData.get(i).getName());
                        } else {
                            sb.append(mNotifierData.get(i).getName());
                            sb.append("，");
                        }
                    }
                    // The count suffix is added even for an empty list, but the section is then
                    // hidden below; the loop above needs mNotifierData to be non-null.
                    sb.append("(");
                    sb.append(mNotifierData.size());
                    sb.append(getString(R.string.person));
                    sb.append(")");
                    mNotifierPersonNameTv.setText(sb);
                    if (mNotifierData == null || mNotifierData.size() == 0) {
                        mNotifierLl.setVisibility(View.GONE);
                    } else {
                        mNotifierPersonNameTv.setText(sb);
                    }

                    // The same avatar URL is loaded, rounded, into both head image views.
                    PicassoImageView.getInstance(mContext).loadImageRound(data.getAvatarUrl(), mHeadIv);
                    PicassoImageView.getInstance(mContext).loadImageRound(data.getAvatarUrl(), mHead1Iv);
                    // This is the only place the commit button is enabled, after a successful
                    // load.
                    mCommitBtn.setEnabled(true);
                    List<NotifierData> notifierPersons = data.getNotifierPersons();
                    // The horizontal notifier row is shown only for a non-empty list; otherwise it
                    // is hidden.
                    if (notifierPersons != null && notifierPersons.size() > 0){
                        mLlNotifier.setVisibility(View.VISIBLE);
                        mNotifierAdpter.updateData(notifierPersons);
                    }else {
                        mLlNotifier.setVisibility(View.GONE);
                    }
                } else {
                    // On failure the server message is toasted, and the commit button stays
                    // disabled.
                    ToastUtil.showShort(data.getMsg());
                }
            }
        });
    }
}
