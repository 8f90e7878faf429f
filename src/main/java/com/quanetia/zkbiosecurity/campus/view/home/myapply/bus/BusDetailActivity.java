/*
 * Shows the details of one bus application loaded from the server, and lets the user cancel the
 * application or return the car. initData reads the intent extras, builds the cancel dialog and
 * the approver list, then calls getApplyDetailInfo. Its callback fills every view and sets
 * mStatus, mBusId and rightClickble, which the title bar's right click and returnCar read later.
 * Cancelling runs from the right-hand title icon through mChooseDialog and a remark dialog to
 * cancelApply. Returning runs from the commit button through returnCar. Either request closes the
 * screen once the server reports success.
 */
package com.quanetia.zkbiosecurity.campus.view.home.myapply.bus;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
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
import com.quanetia.zkbiosecurity.campus.model.MyApplyBusData;
import com.quanetia.zkbiosecurity.campus.model.NotifierData;
import com.quanetia.zkbiosecurity.campus.util.StringUtils;
import com.quanetia.zkbiosecurity.campus.util.TimeDifferenceUtil;
import com.quanetia.zkbiosecurity.campus.util.ToastUtil;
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
 * 班车单详情
 */
public class BusDetailActivity extends BaseActivity {

    private TitleBar mTitleBar;
    private RecyclerView mApproverRv;
    private TextView mNotifierNameTv;
    private TextView mTotalTv;
    private TextView mDuringTv;
    private ImageView mHeadIv;
    private ImageView mHeadIv1;
    private TextView mNameTv1;
    private TextView mApplyTime;
    private TextView mStartTimeTv;
    private TextView mEndTimeTv;
    private TextView mReasonTv;
    private TextView mLocationTv;
    private TextView mCarTypeTv;
    private TextView mTvCarNumber;
    private TextView mDriverNameTv;
    private TextView mContactInfo;
    private BottomCancelDialog mChooseDialog;
    private Button mCommitBtn;

    private DetailApproverAdapter mAdapter;
    /**
     * Result code checked in onActivityResult; any child screen that returns it closes this
     * screen.
     */
    private static final int RESULT_MODIFY = 1028;
    /**
     * The adapter gets this same list at creation, so the detail callback refills it in place
     * rather than replacing it.
     */
    private List<ApproverData> mApproverData = new ArrayList<>();
    private List<NotifierData> mNotifierData = new ArrayList<>();

    private String mId;
    private String mTaskId;
    private String mBusinessId;
    private String mType;
    private MyApplyBusData mData;
    /**
     * Stays null until the detail response arrives; returnCar sends it as busId.
     */
    private String mBusId;
    /**
     * initData sets this to null again, so until details load the right click treats the status as
     * empty and opens the cancel dialog for types "1" and "2".
     */
    private String mStatus = "";
    private LinearLayout mNotifierLl;
    private LinearLayout mReturnLl;
    private ImageView mReturnIv;
    private TextView mReturnNameTv;
    private TextView mReturnTimeTv;
    private TextView mReturnKilo;
    private LinearLayout mConfirmLl;
    private ImageView mConfirmIv;
    private TextView mConfirmNameTv;
    private TextView mConfirmTimeTv;
    /**
     * Set to false once both the start and end times of the trip have passed; this blocks the
     * cancel dialog and the more icon.
     */
    private boolean rightClickble =true;

    @Override
    protected int bindLayout() {
        return R.layout.activity_bus_detail;
    }

    @Override
    protected void initView() {
        mTitleBar = (TitleBar) bindView(R.id.bus_done_tb);
        mApproverRv = (RecyclerView) bindView(R.id.bus_done_rv);
        mNotifierNameTv = (TextView) bindView(R.id.bus_done_notifier_name_tv);
        mTotalTv = (TextView) bindView(R.id.bus_done_total_tv);
        mTvCarNumber = (TextView) bindView(R.id.tv_car_number);
        mDuringTv = (TextView) bindView(R.id.bus_done_during_tv);
        mHeadIv = (ImageView) bindView(R.id.bus_done_head_iv);
        mHeadIv1 = (ImageView) bindView(R.id.bus_done_1_head_iv);
        mNameTv1 = (TextView) bindView(R.id.bus_done_1_name_tv);
        mApplyTime = (TextView) bindView(R.id.bus_done_apply_time_tv);
        mStartTimeTv = (TextView) bindView(R.id.bus_done_1_start_time_tv);
        mEndTimeTv = (TextView) bindView(R.id.bus_done_1_end_time_tv);
        mReasonTv = (TextView) bindView(R.id.bus_done_1_reason_tv);
        mLocationTv = (TextView) bindView(R.id.bus_done_location_tv);
        mCarTypeTv = (TextView) bindView(R.id.bus_done_type_tv);
        mDriverNameTv = (TextView) bindView(R.id.bus_done_driver_name_tv);
        mContactInfo = (TextView) bindView(R.id.bus_done_contact_information_tv);
        mCommitBtn = (Button) bindView(R.id.commit_btn);
        mNotifierLl = (LinearLayout) bindView(R.id.known_person_ll);
        mReturnLl = (LinearLayout) bindView(R.id.approver_bus_return_ll);
        mReturnIv = (ImageView) bindView(R.id.approver_bus_return_image_tv);
        mReturnNameTv = (TextView) bindView(R.id.approver_bus_return_name_tv);
        mReturnTimeTv = (TextView) bindView(R.id.approver_bus_return_time_tv);
        mReturnKilo = (TextView) bindView(R.id.approver_bus_return_kilo_tv);
        mConfirmLl = (LinearLayout) bindView(R.id.approver_bus_confirm_ll);
        mConfirmIv = (ImageView) bindView(R.id.approver_bus_confirm_image_tv);
        mConfirmNameTv = (TextView) bindView(R.id.approver_bus_confirm_name_tv);
        mConfirmTimeTv = (TextView) bindView(R.id.approver_bus_confirm_time_tv);
    }

    @Override
    protected void initData() {
        // These extras drive the whole screen: type "0" loads by businessId, and other types load
        // by id plus taskId. Types "1" and "2" allow cancelling, and only type "2" can show the
        // return button.
        mId = getIntent().getStringExtra("id");
        mBusinessId = getIntent().getStringExtra("businessId");
        mTaskId = getIntent().getStringExtra("taskId");
        mType = getIntent().getStringExtra("type");
        mStatus = null;
        mTitleBar.setMiddleTv(getString(R.string.bus_sheet_detail_new));
        mTitleBar.setLeftIv(R.mipmap.ic_back);

        // The dialog has a single cancel entry, so any selection leads to the remark dialog.
        String[] items = new String[]{getString(R.string.cancel2)};
        mChooseDialog = new BottomCancelDialog(mContext, items);

        mAdapter = new DetailApproverAdapter(mApproverData, mContext);
        // canScrollVertically returns false, so the approver list never scrolls by itself and
        // shows its rows inside the page layout.
        mApproverRv.setLayoutManager(new LinearLayoutManager(mContext) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        mApproverRv.setAdapter(mAdapter);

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

                // Only types "1" and "2" react. A known status of 2, 3, 4, 6, 7 or 10, or a trip
                // whose times are both past, keeps the dialog closed. An empty status opens it
                // even before the details have loaded. The same status list at the end of the
                // detail callback decides whether the icon is shown, so the two lists must change
                // together.
                if ("1".equals(mType) || "2".equals(mType)) {
                    if (!StringUtils.checkNull(mStatus)) {
                        if (!"3".equals(mStatus)
                                && !"2".equals(mStatus)
                                && !"4".equals(mStatus)
                                && !"7".equals(mStatus)
                                && !"6".equals(mStatus)
                                && !"10".equals(mStatus)
                            && rightClickble){
                            mChooseDialog.show();
                        }
                    } else {
                        mChooseDialog.show();
                    }
                }
            }
        });

        mChooseDialog.setOnItemSelectedListener(new BottomDialogListener() {
            @Override
            public void onItemSelected(String content, int position) {
                // The text typed into the edit dialog becomes the remark sent by cancelApply.
                AlertDialogView.getInstance().showEditDialog(mContext, getString(R.string.sure_cancel_apply), getString(R.string.enter_remarks), new AlertDialogView.AlertEditListener() {
                    @Override
                    public void onSureClick(String text) {
                        cancelApply(text);
                    }
                });
            }
        });

        mCommitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnCar();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The request code is ignored; only the result code matters.
        if (resultCode == RESULT_MODIFY) {
            finish();
        }
    }

    /**
     * 取消申请
     */
    private void cancelApply(String remarks) {
        // The wait bar is shown here and hidden first thing in the callback, whatever the outcome.
        showOrHideWaitBar(true);
        Map<String, String> params = new HashMap<>();
        params.put("appId", DataBase.getLoginData().getAppId());
        params.put("id", mId);
        params.put("remark", remarks);

        HttpRequestUtil.getInstance(this).onHttpGet(Url.getUrl("/api/v1/oa/cancelOaBusApply"), params, new HttpListener() {
            @Override
            public void onHttpCallBack(JSONObject data) {
                showOrHideWaitBar(false);
                IsSuccessData response = new IsSuccessData(data);
                // The server's message is shown on both success and failure.
                AlertDialogView.getInstance().showTipDialog(mContext, response.getMsg(), response.getRet(), 0, 0);
                if (response.isSuccess()) {
                    // On success the screen closes after 2000 ms, so the tip dialog stays readable
                    // for that long.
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
     * 获取班车申请单详情
     */
    private void getApplyDetailInfo() {
        showOrHideWaitBar(true);
        Map<String, String> params = new HashMap<>();
        params.put("appId", DataBase.getLoginData().getAppId());
        // Type "0" uses a different endpoint keyed by businessId, and every other type is looked
        // up by id and taskId; the same ternary below picks the URL.
        if ("0".equals(mType)) {
            params.put("businessId", mBusinessId);
        } else {
            params.put("id", mId);
            params.put("taskId", mTaskId);
        }

        HttpRequestUtil.getInstance(this).onHttpGet(Url.getUrl("0".equals(mType) ? "/api/v1/oa/getBusApprovalDetailByBusinessId" : "/api/v1/oa/getOaBusApplyById"), params, new HttpListener() {
            @Override
            public void onHttpCallBack(JSONObject data) {
                showOrHideWaitBar(false);

                mData = new MyApplyBusData(data);
                if (mData.isSuccess()) {
                    // Clearing and refilling the list shared with the adapter, then calling
                    // upData, replaces the rows without creating a new adapter.
                    mApproverData.clear();
                    mApproverData.addAll(mData.getApprovePersons());
                    mAdapter.upData(mApproverData);

                    mNotifierData.clear();
                    mNotifierData.addAll(mData.getNotifierPersons());
                    // An empty notifier list hides the whole notifier row. Nothing in this class
                    // shows it again.
                    if (null == mNotifierData || mNotifierData.size() == 0) {
                        mNotifierLl.setVisibility(View.GONE);
                    }
                    PicassoImageView.getInstance(mContext).loadImageRound(mData.getApplicantAvatarUrl(), mHeadIv);
                    PicassoImageView.getInstance(mContext).loadImageRound(mData.getApplicantAvatarUrl(), mHeadIv1);
                    mNameTv1.setText(mData.getApplyPersName());
                    mBusId = mData.getBusId();
                    mApplyTime.setText(mData.getApplyTime());
                    mStartTimeTv.setText(mData.getStartTime());
                    mEndTimeTv.setText(mData.getEndTime());

                    // The response times carry no seconds, so ":00" is appended before each is
                    // converted to milliseconds and compared with the current time.
                    Long endTime = TimeDifferenceUtil.getLongTimeToAllTime(mData.getEndTime() + ":00");
                    Long startTime = TimeDifferenceUtil.getLongTimeToAllTime(mData.getStartTime() + ":00");
                    // Both times must be past. With a start before its end this comes down to the
                    // end time passing: a trip that ended one minute ago gives false.
                    if ((System.currentTimeMillis()>endTime) && (System.currentTimeMillis()>startTime)){
                        rightClickble =false;
                    }else {
                        rightClickble =true;
                    }
                    mReasonTv.setText(mData.getReason());
                    mLocationTv.setText(mData.getAddress());
                    mCarTypeTv.setText(mData.getTypeName());
                    mTvCarNumber.setText(mData.getBusNumber());
                    mDriverNameTv.setText(mData.getDriverName());
                    mContactInfo.setText(mData.getDriverTelephone());

                    //班车信息
                    String bus = mData.getTypeName() + "（" +
                            mData.getDestination() + "）";
                    mTotalTv.setText(bus);

                    mDuringTv.setText(mData.getStartTime() + " " + getString(R.string.to) + " " + mData.getEndTime());

                    //通知人
                    StringBuilder notier = new StringBuilder("");
                    for (int i = 0; i < mNotifierData.size(); i++) {
                        if (i == mNotifierData.size() - 1) {
                            notier.append(mNotifierData.get(i).getName());
                        } else {
                            notier.append(mNotifierData.get(i).getName()).append("，");
                        }
                    }

                    notier.append("(").append(mNotifierData.size()).append(getString(R.string.person)).append(")");
                    mNotifierNameTv.setText(notier);

                    // The return button is only considered for type "2". The applyStatus check
                    // runs last and sets the visibility in every case, so the button ends up
                    // visible only for status "9" or "10".
                    if ("2".equals(mType)) {
                        if (mData.getReturnCar()){
                            mCommitBtn.setVisibility(View.GONE);
                        }else {
                            mCommitBtn.setVisibility(View.VISIBLE);
                        }
                        List<ApproverData> approvePersons = mData.getApprovePersons();
                        // This reads the first approver, and only when the list holds at least one.
                        if (!approvePersons.isEmpty() && "2".equals(approvePersons.get(0).getAuditResult())) {
                            mCommitBtn.setVisibility(View.GONE);
                        }
                        if ("9".equals(mData.getApplyStatus()) ||
                                "10".equals(mData.getApplyStatus())) {
                            mCommitBtn.setVisibility(View.VISIBLE);
                        } else {
                            mCommitBtn.setVisibility(View.GONE);
                        }
                    }

                    // Saving the server status here means later right clicks apply the same status
                    // rules as the icon decision below.
                    mStatus = (mData.getApplyStatus());
                    if ("1".equals(mType) || "2".equals(mType)) {
                        if (!StringUtils.checkNull(mStatus)) {
                            if (!"3".equals(mStatus)
                                    && !"2".equals(mStatus)
                                    && !"4".equals(mStatus)
                                    && !"7".equals(mStatus)
                                    && !"6".equals(mStatus)
                                    && !"10".equals(mStatus)
                            ) {
                                // The more icon is set only while the trip is not fully past. It
                                // is only ever added here and never removed, so the click handler
                                // repeats the checks.
                                if (rightClickble){
                                    mTitleBar.setRightIv(R.mipmap.ic_more);
                                }

                            }
                        } else {
                            mTitleBar.setRightIv(R.mipmap.ic_more);
                        }
                    }
                    // The returned-car section appears for statuses "6" and "7". The manager
                    // confirmation section below appears only for "6".
                    if ("7".equals(mData.getApplyStatus()) || "6".equals(mData.getApplyStatus())) {
                        mReturnLl.setVisibility(View.VISIBLE);
                    } else {
                        mReturnLl.setVisibility(View.GONE);
                    }
                    mReturnNameTv.setText(mData.getReturnPersonName());
                    mReturnTimeTv.setText(mData.getReturnCarTime());
                    // The applicant's avatar is reused only when the person who returned the car
                    // has the same name as the applicant; otherwise an empty URL is passed for
                    // that image.
                    if (mData.getReturnPersonName().equals(mData.getApplyPersName())) {
                        PicassoImageView.getInstance(mContext).loadImageRound(mData.getApplicantAvatarUrl(), mReturnIv);
                    } else {
                        PicassoImageView.getInstance(mContext).loadImageRound("", mReturnIv);
                    }
                    String busTip = getString(R.string.apply_return_kilo);
                    // apply_return_kilo is a format string, and the returned mileage fills its
                    // placeholder.
                    mReturnKilo.setText(String.format(busTip, mData.getReturnKilo()));

                    if ("6".equals(mData.getApplyStatus())) {
                        mConfirmLl.setVisibility(View.VISIBLE);
                        PicassoImageView.getInstance(mContext).loadImageRound(mData.getBusManagerItem().getAvatarUrl(), mConfirmIv);
                        mConfirmNameTv.setText(mData.getBusManagerItem().getName());
                        mConfirmTimeTv.setText(mData.getBusManagerItem().getConfirmTime());

                    } else {
                        mConfirmLl.setVisibility(View.GONE);
                    }
                } else {
                    // On a failed detail load no fields are filled; only the server message is
                    // shown.
                    AlertDialogView.getInstance().showTipDialog(mContext, mData.getMsg(), mData.getRet(), 0, 0);
                }
            }
        });
    }

    /**
     * Opens the return-car dialog, and if the user confirms, posts the entered mileage with the
     * application and bus ids.
     */
    private void returnCar() {

        AlertDialogView.getInstance().showReturnCarDialog(mContext, new AlertDialogView.ReturnCarListener() {
            @Override
            public boolean onClickOk(int type, String kilo) {
                // The request is sent only when the dialog reports type 0. The mileage goes to the
                // server as the raw string from the dialog, and busId is whatever the detail load
                // stored.
                if (type == 0) {
                    Map<String, String> params = new HashMap<>();
                    params.put("appId", DataBase.getLoginData().getAppId());
                    params.put("applyId", mId);
                    params.put("busId", mBusId);
                    params.put("kilo", kilo);
                    // Unlike the other requests, this one also carries the customerId of the
                    // logged-in user.
                    params.put("customerId", DataBase.getLoginData().getCustomerId());

                    showOrHideWaitBar(true);
                    HttpRequestUtil.getInstance(BusDetailActivity.this).onHttpPost(Url.getUrl("/api/v1/oa/returnCar"), params, new HttpListener() {
                        @Override
                        public void onHttpCallBack(JSONObject data) {
                            showOrHideWaitBar(false);
                            IsSuccessData response = new IsSuccessData(data);
                            // Success shows a toast and closes the screen. Failure shows the
                            // server message and leaves the screen open, so the user can try
                            // again.
                            if (response.isSuccess()) {
                                ToastUtil.showShort(getString(R.string.operation_success));
                                finish();
                            } else {
                                AlertDialogView.getInstance().showTipDialog(mContext, response.getMsg(), response.getRet(), 0, 0);
                            }
                        }
                    });
                }
                // true is returned for every dialog type, whether or not a request was sent.
                return true;
            }
        });

    }
}
