/*
 * Shows one vehicle-use application and lets the current user approve or reject it, or confirm
 * that the vehicle was returned. initData reads the intent extras and sets up both lists. It then
 * starts two GET requests at once: getBusManager and getData. getData fills the views and sets the
 * shared fields id, taskId, isLastNode, isNeedDriver and mApplyStatus. Because either reply can
 * arrive first, both callbacks check status "7" together with isBusManager. The commit button is
 * routed by its label, either to commitResult, which posts the decision with busId and driverId
 * from the picker screens, or to returnCar, which shows a dialog and then calls confirmReturnCar.
 */
package com.quanetia.zkbiosecurity.campus.view.home.myapprove.approvebus;

import android.content.Intent;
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
import com.quanetia.zkbiosecurity.campus.model.ApproverData;
import com.quanetia.zkbiosecurity.campus.model.BusManager;
import com.quanetia.zkbiosecurity.campus.model.IsSuccessData;
import com.quanetia.zkbiosecurity.campus.model.MyApplyBusData;
import com.quanetia.zkbiosecurity.campus.model.NotifierData;
import com.quanetia.zkbiosecurity.campus.util.StringUtils;
import com.quanetia.zkbiosecurity.campus.util.ToastUtil;
import com.quanetia.zkbiosecurity.campus.view.home.DetailApproverAdapter;
import com.quanetia.zkbiosecurity.campus.view.home.myapprove.NotifierAdapter;
import com.quanetia.zkbiosecurity.campus.widget.AlertDialogView;
import com.quanetia.zkbiosecurity.campus.widget.PicassoImageView;
import com.quanetia.zkbiosecurity.campus.widget.TitleBar;
import com.quanetia.zkbiosecurity.campus.widget.listdialog.BottomCancelDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @describe 申请单审批
 */
public class ApproveBusDetailActivity extends BaseActivity {

    /**
     * Request codes that onActivityResult uses to tell the vehicle picker (1024) from the driver
     * picker (1025); the values only need to differ from each other.
     */
    private static final int REQUEST_BUS_LIST = 1024;
    private static final int REQUEST_DRIVER_LIST = 1025;
    private TitleBar mTitleBar;
    private ImageView mHeadIv;
    private TextView mTotalTv;
    private ImageView mHeadIv1;
    private TextView mNameTv1;
    private TextView mTimeTv;
    private TextView mStartTimeTv;
    private TextView mEndTimeTv;
    private TextView mReasonTv;
    private LinearLayout mHeadLl;
    private TextView mDurationTv;
    private RecyclerView mApprovePersonRv;
    private TextView mNotifierPersonTv;
    private LinearLayout mNotifierLl;
    private DetailApproverAdapter mApproveAdapter;
    private List<ApproverData> mApproverData = new ArrayList<>();
    private LinearLayout mApproveLl;
    private TextView mIsApproveTv;
    private BottomCancelDialog mChooseDialog;
    private Button mCommitBtn;
    private String id;
    /**
     * Index picked in the choose dialog: 0 is the first entry (approval) and 1 the second
     * (reject). commitResult sends iResult + 1, so 0 becomes "1" and 1 becomes "2". It stays 0 if
     * the user never opens the dialog.
     */
    private int iResult = 0;//审批结果
    private TextView mDriverTv;
    private LinearLayout mDriverLl;
    /**
     * Copied from the detail reply; it decides whether the driver row is shown, whether a driver
     * must be picked, and whether driverId is sent.
     */
    private boolean isNeedDriver;
    private String driverId;
    private String busId;
    private String taskId;
    /**
     * When true the detail is looked up by businessId on a different endpoint, and id and taskId
     * are then taken from the reply instead of the intent.
     */
    private boolean isMessage;
    /**
     * Read from the "menu" extra. It shows the remark box and selects the first visibility branch
     * in getData.
     */
    private boolean isNotHandled;
    private TextView mLocationTv;
    private TextView mBusTypeTv;
    private TextView mDriverNameTv;
    private TextView mContactInfoTv;
    private LinearLayout mTypeLl;
    private TextView mTypeTv;
    private String typeId;
    private TextView mBusNumberTV;
    /**
     * Set only in getData when isNotHandled is true and the status is "0"; in every other case it
     * stays false, so picking a vehicle or driver is never enforced.
     */
    private boolean isLastNode;
    private LinearLayout mReturnLl;
    private TextView mConfirmTimeTv;
    private TextView mConfirmNameTv;
    private ImageView mConfirmIv;
    private LinearLayout mConfirmLl;
    private TextView mReturnTimeTv;
    private TextView mReturnNameTv;
    private ImageView mReturnIv;
    /**
     * Starts false and becomes true in the getBusManager callback when the logged-in customer is
     * in the reply; nothing sets it back to false.
     */
    private boolean isBusManager = false;
    /**
     * Return mileage from the detail reply, passed to the return dialog as its starting value.
     */
    private String mKilo;
    private EditText mRemarkEt;
    private LinearLayout mRemarkLl;
    /**
     * Null until a getData reply succeeds. If the getBusManager reply arrives first, its status
     * check sees null and does nothing, and getData's own check covers that order.
     */
    private String mApplyStatus;
    private String businessId;
    private TextView mReturnKilo;
    private String typeName;

    private RecyclerView mRvNotifier;
    private LinearLayout mLlNotifier;
    private NotifierAdapter mNotifierAdpter;

    @Override
    protected int bindLayout() {
        // Layout whose view ids are bound one by one in initView.
        return R.layout.activity_approve_bus_detail;
    }

    /**
     * Binds every view field; initData and setListeners dereference these fields, so each id must
     * exist in the layout.
     */
    @Override
    protected void initView() {
        mTitleBar = bindView(R.id.approve_bus_detail_tb);
        mHeadIv = bindView(R.id.approve_bus_detail_head_iv);
        mTotalTv = bindView(R.id.approve_bus_total_title_tv);
        mHeadIv1 = bindView(R.id.approve_bus_detail_1_head_iv);
        mNameTv1 = bindView(R.id.approve_bus_detail_1_name_tv);
        mTimeTv = bindView(R.id.approve_bus_detail_1_time_tv);
        mStartTimeTv = bindView(R.id.approve_bus_detail_1_start_time_tv);
        mEndTimeTv = bindView(R.id.approve_bus_detail_1_end_time_tv);
        mReasonTv = bindView(R.id.approve_bus_detail_1_reason_tv);
        mIsApproveTv = bindView(R.id.approve_bus_detail_is_approve_tv);
        mDriverTv = bindView(R.id.approve_bus_detail_driver_name_tv);
        mApproveLl = bindView(R.id.approve_bus_detail_is_approve_ll);
        mDriverLl = bindView(R.id.approve_bus_detail_driver_name_ll);
        mHeadLl = bindView(R.id.approve_bus_detail_head_ll);
        mDurationTv = bindView(R.id.approve_bus_duration_tv);
        mApprovePersonRv = bindView(R.id.approve_bus_detail_approve_person_rv);
        mNotifierLl = bindView(R.id.approver_bus_detail_notifier_ll);
        mNotifierPersonTv = bindView(R.id.approver_bus_detail_notifier_tv);
        mCommitBtn = bindView(R.id.commit_btn);
        mLocationTv = bindView(R.id.approve_bus_detail_1_location_tv);
        mBusTypeTv = bindView(R.id.approve_bus_detail_1_bus_type_tv);
        mDriverNameTv = bindView(R.id.approve_bus_detail_1_driver_name_tv);
        mContactInfoTv = bindView(R.id.approve_bus_detail_1_contact_information_tv);
        mTypeLl = bindView(R.id.approve_bus_detail_which_ll);
        mTypeTv = bindView(R.id.approve_bus_detail_which_tv);
        mBusNumberTV = bindView(R.id.approve_bus_number_tv);
        mReturnLl = bindView(R.id.approver_bus_return_ll);
        mReturnIv = bindView(R.id.approver_bus_return_image_tv);
        mReturnNameTv = bindView(R.id.approver_bus_return_name_tv);
        mReturnTimeTv = bindView(R.id.approver_bus_return_time_tv);
        mReturnKilo = bindView(R.id.approver_bus_return_kilo_tv);
        mConfirmLl = bindView(R.id.approver_bus_confirm_ll);
        mConfirmIv = bindView(R.id.approver_bus_confirm_image_tv);
        mConfirmNameTv = bindView(R.id.approver_bus_confirm_name_tv);
        mConfirmTimeTv = bindView(R.id.approver_bus_confirm_time_tv);
        mRemarkLl = bindView(R.id.approve_remark_ll);
        mRemarkEt = bindView(R.id.approve_remark_et);
        mRvNotifier = bindView(R.id.rv_notifier);
        mLlNotifier = bindView(R.id.ll_notifier);

    }

    @Override
    protected void initData() {
        // Started before getData, but the two replies may come back in either order; see
        // mApplyStatus.
        getBusManager();
        mTitleBar.setMiddleTv(getString(R.string.bus_sheet_approve));
        mTitleBar.setLeftIv(R.mipmap.ic_back);
        Intent intent = getIntent();
        // id and taskId are used on the normal path, businessId only when isMessage is true.
        id = intent.getStringExtra("id");
        taskId = intent.getStringExtra("taskId");
        businessId = intent.getStringExtra("businessId");
        isMessage = intent.getBooleanExtra("isMessage", false);
        isNotHandled = intent.getBooleanExtra("menu", false);
        mNotifierAdpter = new NotifierAdapter(this.mContext);
        LinearLayoutManager manager = new LinearLayoutManager(this.mContext);
        // Notifiers are shown as a horizontal row in mRvNotifier, separate from the joined text in
        // mNotifierPersonTv.
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRvNotifier.setLayoutManager(manager);
        mRvNotifier.setAdapter(mNotifierAdpter);
        // Cleared so that the getBusManager callback cannot act on a status until getData has
        // stored one.
        mApplyStatus = null;
        //对申请的审批界面判断
        if (isNotHandled) {
            mRemarkLl.setVisibility(View.VISIBLE);
        } else {
            mRemarkLl.setVisibility(View.GONE);
        }
        // The order of these labels defines the dialog index stored in iResult: approval is 0 and
        // reject is 1.
        String[] ids = {getString(R.string.approval), getString(R.string.reject)};
        mChooseDialog = new BottomCancelDialog(mContext, ids);
        mApproveAdapter = new DetailApproverAdapter(mApproverData, mContext);
        // Vertical scrolling is turned off so the approver list does not scroll on its own inside
        // the page.
        mApprovePersonRv.setLayoutManager(new LinearLayoutManager(mContext) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        mApprovePersonRv.setAdapter(mApproveAdapter);
        // The wait bar is hidden again at the start of the getData callback, whether the reply
        // succeeds or fails.
        showOrHideWaitBar(true);
        getData();
    }

    @Override
    protected void setListeners() {
        mTitleBar.setTitleBarListener(new TitleBarListener() {
            @Override
            public void onLeftClickListener() {
                ApproveBusDetailActivity.this.onBackPressed();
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
            public void onItemSelected(String id, int index) {
                iResult = index;
                mIsApproveTv.setText(id);
                // The vehicle and driver rows appear only for approval at the last node. Choosing
                // reject hides them, but any busId or driverId already picked stays set and is
                // still sent.
                if (index == 0 && isLastNode) {
                    mTypeLl.setVisibility(View.VISIBLE);
                    if (isNeedDriver) {
                        mDriverLl.setVisibility(View.VISIBLE);
                    } else {
                        mDriverLl.setVisibility(View.GONE);
                    }
                } else {
                    mTypeLl.setVisibility(View.GONE);
                    mDriverLl.setVisibility(View.GONE);
                }
            }
        });
        mApproveLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mChooseDialog.show();
            }
        });
        mTypeLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //车辆类型选择
                Intent intent = new Intent(mContext, BusListActivity.class);
                // Passes the type id and name from the detail reply to the vehicle picker screen.
                intent.putExtra("typeId", typeId);
                intent.putExtra("typeName", typeName);
                startActivityForResult(intent, REQUEST_BUS_LIST);
            }
        });
        mDriverLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, DriverDetailActivity.class);
                // The driver picker gets no extras; its result comes back under
                // REQUEST_DRIVER_LIST.
                startActivityForResult(intent, REQUEST_DRIVER_LIST);
            }
        });
        mCommitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //提交审批/申请结果
                if (mCommitBtn.getText().equals(getText(R.string.commit))) {
                    commitResult();
                } else if (mCommitBtn.getText().equals(getText(R.string.car_apply_return_confirm))) {
                    returnCar();
                }
            }
        });
    }

    @Override
    protected void autoRefresh() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled picker or a null intent leaves the earlier selection and label unchanged.
        if (resultCode == RESULT_OK) {
            if (data != null) {
                if (requestCode == REQUEST_BUS_LIST) {
                    // The picker returns the vehicle's id under "id" and its display number under
                    // "busNumber"; only the id is submitted.
                    busId = data.getStringExtra("id");
                    mTypeTv.setText(data.getStringExtra("busNumber"));
                } else if (requestCode == REQUEST_DRIVER_LIST) {
                    driverId = data.getStringExtra("id");
                    String name = data.getStringExtra("name");
                    String telephone = data.getStringExtra("telephone");
                    // The driver row shows name and telephone separated by a space: "A" and "123"
                    // become "A 123".
                    mDriverTv.setText(String.format("%s %s", name, telephone));
                }
            }
        }
    }

    /**
     * Fetches the bus manager list and sets isBusManager if any entry's customerId equals the
     * logged-in customer's.
     */
    private void getBusManager() {
        Map<String, String> map = new HashMap<>();
        map.put("appId", DataBase.getLoginData().getAppId());
        HttpRequestUtil.getInstance(this).onHttpGet(Url.getUrl("/api/v1/oa/getBusManager"), map, new HttpListener() {
            @Override
            public void onHttpCallBack(JSONObject jsonObject) {
                try {
                    JSONArray array = jsonObject.getJSONArray("data");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject json = (JSONObject) array.get(i);
                        // The loop does not stop at a match, so extra matching entries leave the
                        // flag true.
                        if (json.get("customerId").equals(DataBase.getLoginData().getCustomerId())) {
                            isBusManager = true;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Covers the case where getData finished first. The return row and confirm-return
                // button are shown only for status "7" and a bus manager.
                if ("7".equals(mApplyStatus) && isBusManager) {
                    mReturnLl.setVisibility(View.VISIBLE);
                    mCommitBtn.setText(getText(R.string.car_apply_return_confirm));
                    mCommitBtn.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Loads the application detail, fills every view, and sets the state later used by
     * commitResult and confirmReturnCar.
     */
    private void getData() {
        Map<String, String> map = new HashMap<>();
        map.put("appId", DataBase.getLoginData().getAppId());
        // The message path sends only businessId; the normal path sends taskId and id.
        if (isMessage) {
            map.put("businessId", businessId);
        } else {
            map.put("taskId", taskId);
            map.put("id", id);
        }
        HttpRequestUtil.getInstance(this).onHttpGet(Url.getUrl(isMessage ? "/api/v1/oa/getBusApprovalDetailByBusinessId" : "/api/v1/oa/getOaBusApplyById"), map, new HttpListener() {
            @Override
            public void onHttpCallBack(final JSONObject jsonObject) {
                showOrHideWaitBar(false);
                final MyApplyBusData data = new MyApplyBusData(jsonObject);
                if (data.isSuccess()) {
                    // With an empty id, no approval can be made from this screen, so the button
                    // and approval row are hidden. Later branches may show them again.
                    if ("".equals(id)) {
                        mCommitBtn.setVisibility(View.GONE);
                        mApproveLl.setVisibility(View.GONE);
                    }
                    // Clears and refills the same list object the adapter was built with, then
                    // calls upData.
                    mApproverData.clear();
                    mApproverData.addAll(data.getApprovePersons());
                    mApproveAdapter.upData(mApproverData);
                    PicassoImageView.getInstance(mContext).loadImageRound(data.getApplicantAvatarUrl(), mHeadIv);
                    PicassoImageView.getInstance(mContext).loadImageRound(data.getApplicantAvatarUrl(), mHeadIv1);
                    mNameTv1.setText(data.getApplyPersName());
                    mTimeTv.setText(data.getApplyTime());
                    mStartTimeTv.setText(data.getStartTime());
                    mEndTimeTv.setText(data.getEndTime());
                    mReasonTv.setText(data.getReason());
                    mLocationTv.setText(data.getAddress());
                    mBusTypeTv.setText(data.getTypeName());
                    typeId = data.getTypeId();
                    typeName = data.getTypeName();
                    mKilo = data.getReturnKilo();
                    mDriverNameTv.setText(data.getDriverName());
                    mContactInfoTv.setText(data.getDriverTelephone());
                    mBusNumberTV.setText(data.getBusNumber());
                    // Full-width parentheses wrap the destination: type "Bus" and destination "X"
                    // give "Bus（X）".
                    String totalTitle = String.format("%s（%s）", data.getTypeName(), data.getDestination());
                    mTotalTv.setText(totalTitle);
                    mDurationTv.setText(data.getStartTime() + " " + getString(R.string.to) + " " + data.getEndTime());
                    // Joins names with a full-width comma and then appends the count: ["A","B"]
                    // gives "A，B(2" followed by the person label and ")".
                    StringBuilder notifierStr = new StringBuilder("");
                    for (int i = 0; i < data.getNotifierPersons().size(); i++) {
                        if (i == data.getNotifierPersons().size() - 1) {
                            notifierStr.append(data.getNotifierPersons().get(i).getName());
                        } else {
                            notifierStr.append(data.getNotifierPersons().get(i).getName());
                            notifierStr.append("，");
                        }
                    }
                    notifierStr.append("(").append(data.getNotifierPersons().size()).append(getString(R.string.person)).append(")");
                    // With no notifiers the whole row is hidden and the text is never set.
                    if (data.getNotifierPersons().size() == 0) {
                        mNotifierLl.setVisibility(View.GONE);
                    } else {
                        mNotifierPersonTv.setText(notifierStr);
                    }
                    //车辆归还
                    mReturnNameTv.setText(data.getReturnPersonName());
                    mReturnTimeTv.setText(data.getReturnCarTime());
                    //申请人和归还人为同一个人
                    if (data.getReturnPersonName().equals(data.getApplyPersName())) {
                        PicassoImageView.getInstance(mContext).loadImageRound(data.getApplicantAvatarUrl(), mReturnIv);
                    } else {
                        PicassoImageView.getInstance(mContext).loadImageRound("", mReturnIv);
                    }
                    String kilo = getString(R.string.apply_return_kilo);
                    // The resource string is a format pattern that takes the return mileage.
                    mReturnKilo.setText(String.format(kilo, data.getReturnKilo()));
                    //车辆结果确认
                    BusManager item = data.getBusManagerItem();
                    // Confirmer avatar, name and time are filled only for status "6"; for other
                    // statuses these views keep their layout defaults.
                    if ("6".equals(data.getApplyStatus())) {
                        PicassoImageView.getInstance(mContext).loadImageRound(item.getAvatarUrl(), mConfirmIv);
                        mConfirmNameTv.setText(item.getName());
                        mConfirmTimeTv.setText(item.getConfirmTime());
                    }
                    isNeedDriver = data.isNeedDriver();
                    // On the message path, id and taskId come from the reply; commitResult and
                    // confirmReturnCar both send them.
                    if (isMessage) {
                        id = data.getId();
                        taskId = data.getTaskId();
                    }
                    mApplyStatus = data.getApplyStatus();
                    // Pending-task view: status "0" offers approval, status "7" offers return
                    // confirmation to a bus manager, and any other status hides every action row.
                    if (isNotHandled) {
                        if ("0".equals(data.getApplyStatus())) {
                            mApproveLl.setVisibility(View.VISIBLE);
                            isLastNode = data.isLastNode();
                            // At the last node the approver must also pick a vehicle, and a driver
                            // if one is needed; the same rule is checked in commitResult.
                            if (data.isLastNode()) {
                                if (isNeedDriver) {
                                    mDriverLl.setVisibility(View.VISIBLE);
                                } else {
                                    mDriverLl.setVisibility(View.GONE);
                                }
                                mTypeLl.setVisibility(View.VISIBLE);
                            }
                            mCommitBtn.setText(getText(R.string.commit));
                            mCommitBtn.setVisibility(View.VISIBLE);
                        } else if ("7".equals(data.getApplyStatus()) && isBusManager) {
                            mReturnLl.setVisibility(View.VISIBLE);
                            mCommitBtn.setText(getText(R.string.car_apply_return_confirm));
                            mCommitBtn.setVisibility(View.VISIBLE);
                        } else {
                            mCommitBtn.setVisibility(View.GONE);
                            mApproveLl.setVisibility(View.GONE);
                            mDriverLl.setVisibility(View.GONE);
                            mTypeLl.setVisibility(View.GONE);
                            mReturnLl.setVisibility(View.GONE);
                            mConfirmLl.setVisibility(View.GONE);
                        }
                    } else {
                        // Shown here first; the status checks below decide whether it stays
                        // visible. It stays visible only for status "7" when isBusManager is
                        // already true.
                        mCommitBtn.setVisibility(View.VISIBLE);
                        if ("9".equals(data.getApplyStatus())) {
                            mReturnLl.setVisibility(View.GONE);
                            mConfirmLl.setVisibility(View.GONE);
                        }
                        if ("7".equals(data.getApplyStatus()) && isBusManager) {
                            mReturnLl.setVisibility(View.VISIBLE);
                            mCommitBtn.setText(getText(R.string.car_apply_return_confirm));
                            mCommitBtn.setVisibility(View.VISIBLE);
                        } else if ("6".equals(data.getApplyStatus())) {
                            mReturnLl.setVisibility(View.VISIBLE);
                            mConfirmLl.setVisibility(View.VISIBLE);
                            mCommitBtn.setVisibility(View.GONE);
                        } else {
                            mReturnLl.setVisibility(View.GONE);
                            mConfirmLl.setVisibility(View.GONE);
                            mCommitBtn.setVisibility(View.GONE);
                        }
                    }
                    // Fills the horizontal notifier row separately from the text row above; it is
                    // hidden when the list is null or empty.
                    List<NotifierData> notifierData = data.getNotifierPersons();
                    if (notifierData != null && notifierData.size() > 0) {
                        mLlNotifier.setVisibility(View.VISIBLE);
                        mNotifierAdpter.updateData(notifierData);
                    } else {
                        mLlNotifier.setVisibility(View.GONE);
                    }
                } else {
                    // A failed reply shows the server message and return code, and none of the
                    // views above are filled.
                    AlertDialogView.getInstance().showTipDialog(mContext, data.getMsg(), data.getRet(), 0, 0);
                }
            }
        });

    }

    /**
     * Checks the required picks, then posts the decision; on success the screen closes.
     */
    private void commitResult() {
        // Picks are enforced only for approval at the last node. The driver is checked before the
        // vehicle, so a missing driver is reported first.
        if (iResult == 0 && isLastNode) {
            if (isNeedDriver && StringUtils.checkNull(driverId)) {
                ToastUtil.showShort(getString(R.string.car_approve_driver_check));
                return;
            }
            if (StringUtils.checkNull(busId)) {
                ToastUtil.showShort(getString(R.string.car_approve_type_check));
                return;
            }
        }
        showOrHideWaitBar(true);
        Map<String, String> map = new HashMap<>();
        map.put("appId", DataBase.getLoginData().getAppId());
        map.put("applyId", id);
        // Dialog index plus one: approval is sent as "1" and reject as "2".
        map.put("applyStatus", String.valueOf(iResult + 1));
        map.put("customerId", DataBase.getLoginData().getCustomerId());
        map.put("applyRemark", mRemarkEt.getText().toString());
        // busId is still null when no vehicle was picked, for example on a rejection or before the
        // last node.
        map.put("busId", busId);
        // driverId is added only when a driver is needed; otherwise the key is left out.
        if (isNeedDriver) {
            map.put("driverId", driverId);
        }
        map.put("taskId", taskId);
        HttpRequestUtil.getInstance(this).onHttpPost(Url.getUrl("/api/v1/oa/approveAddBus"), map, new HttpListener() {
            @Override
            public void onHttpCallBack(JSONObject jsonObject) {
                showOrHideWaitBar(false);
                IsSuccessData data = new IsSuccessData(jsonObject);
                if (data.isSuccess()) {
                    ToastUtil.showShort(getString(R.string.operation_success));
                    // The screen closes only on success; a failure keeps it open with all
                    // selections intact so the user can retry.
                    finish();
                } else {
                    AlertDialogView.getInstance().showTipDialog(mContext, data.getMsg(), data.getRet(), 0, 0);
                }
            }
        });
    }

    private void returnCar() {
        // Asks for confirmation with the stored mileage prefilled; the mileage the user enters is
        // passed to confirmReturnCar. Cancelling does nothing.
        AlertDialogView.getInstance().showNoteDialogCar(mContext, getString(R.string.confirm_return_bus), new AlertDialogView.AlertNoteListenerCar() {
            @Override
            public void onClick(String kilo) {
                confirmReturnCar(kilo);
            }

            @Override
            public void onCancel() {

            }
        }, mKilo);
    }

    /**
     * Sends the return confirmation with the entered mileage as a GET. Like commitResult, it
     * closes the screen on success and shows the server message on failure.
     */
    private void confirmReturnCar(String kilo) {
        showOrHideWaitBar(true);
        Map<String, String> map = new HashMap<>();
        map.put("appId", DataBase.getLoginData().getAppId());
        map.put("applyId", id);
        // kilo is sent exactly as the dialog returned it; nothing here checks its format or range.
        map.put("kilo", kilo);
        map.put("customerId", DataBase.getLoginData().getCustomerId());
        HttpRequestUtil.getInstance(this).onHttpGet(Url.getUrl("/api/v1/oa/confirmReturn"), map, new HttpListener() {
            @Override
            public void onHttpCallBack(JSONObject jsonObject) {
                showOrHideWaitBar(false);
                IsSuccessData data = new IsSuccessData(jsonObject);
                if (data.isSuccess()) {
                    ToastUtil.showShort(getString(R.string.operation_success));
                    finish();
                } else {
                    AlertDialogView.getInstance().showTipDialog(mContext, data.getMsg(), data.getRet(), 0, 0);
                }
            }
        });
    }
}
