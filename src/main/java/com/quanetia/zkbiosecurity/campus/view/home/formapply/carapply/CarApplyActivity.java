/*
 * Collects a vehicle application (time range, destination city, address, vehicle type, reason and,
 * when no driver is requested, the applicant's own driver) and posts it with comma-joined approver
 * and notifier pins. On start it loads the default approval flow, and submission is refused until
 * that load has succeeded and filled the approver list. The type, city and notifier pickers are
 * separate activities whose results come back through onActivityResult and set mTypeId, mCity and
 * the notifier list. When launched with a "data" extra, the form is prefilled for editing and the
 * record id is sent with the post. A successful save of an edited record then returns
 * RESULT_MODIFY to the caller.
 */
package com.quanetia.zkbiosecurity.campus.view.home.formapply.carapply;

import android.content.Intent;
import android.text.InputFilter;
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
import com.quanetia.zkbiosecurity.campus.listener.ApproverNotitierListener;
import com.quanetia.zkbiosecurity.campus.listener.HttpListener;
import com.quanetia.zkbiosecurity.campus.listener.TitleBarListener;
import com.quanetia.zkbiosecurity.campus.model.AllApproverData;
import com.quanetia.zkbiosecurity.campus.model.ApproverData;
import com.quanetia.zkbiosecurity.campus.model.IsSuccessData;
import com.quanetia.zkbiosecurity.campus.model.MyApplyBusData;
import com.quanetia.zkbiosecurity.campus.model.NotifierData;
import com.quanetia.zkbiosecurity.campus.util.LengthListen;
import com.quanetia.zkbiosecurity.campus.util.StringUtils;
import com.quanetia.zkbiosecurity.campus.util.TimeDifferenceUtil;
import com.quanetia.zkbiosecurity.campus.util.ToastUtil;
import com.quanetia.zkbiosecurity.campus.view.general.ApproverAdapter;
import com.quanetia.zkbiosecurity.campus.view.general.EmployeesListActivity;
import com.quanetia.zkbiosecurity.campus.view.general.NotifierAdapter;
import com.quanetia.zkbiosecurity.campus.widget.AlertDialogView;
import com.quanetia.zkbiosecurity.campus.widget.AppButton;
import com.quanetia.zkbiosecurity.campus.widget.DateAndTimePopWindow;
import com.quanetia.zkbiosecurity.campus.widget.TitleBar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class CarApplyActivity extends BaseActivity implements View.OnClickListener {

    private TitleBar mTitleBar;
    private final static String SEPARATOR = ",";//数据之间的隔开符号
    /**
     * Request codes tell the three picker activities apart in onActivityResult.
     */
    private final static int REQUEST_NOTIFIER = 1024;
    private final static int REQUEST_TYPE = 1026;
    private final static int REQUEST_CITY = 1027;
    /**
     * A result code, not a request code: it is set before finishing only when an existing
     * application was edited.
     */
    private final static int RESULT_MODIFY = 1028;


    private TextView mStartTimeTv, mOverTimeTv;
    private TextView mCarTypeTv;
    private EditText mNoteEt;
    /**
     * Start and end in the form sent to the server. Each is null until picked or prefilled, and
     * the pickers compare the two only once both are non-null. Picked values carry an appended
     * ":00" seconds part that the text views do not show.
     */
    private String mStartTime = null;
    private String mOverTime = null;

    private AppButton mCommitBtn;
    private RecyclerView mLeaveApproveRv, mLeaveNotifierRv;
    private ApproverAdapter mApproveAdpter;
    private NotifierAdapter mNotifierAdpter;
    /**
     * Replaced wholesale by the list returned from EmployeesListActivity. getNotifiers joins the
     * pins of this list.
     */
    private List<NotifierData> mAllNotifierData = new ArrayList<>();
    private LinearLayout mApproverLl, mCarCityLl, mNeedDriverLl;
    private ImageView mNeedDriverImg;
    /**
     * True when a driver is requested. The driver name and phone fields are then hidden and not
     * posted. toggleDriver keeps this flag in step with the toggle image.
     */
    private boolean mNeedDriver = false;
    /**
     * Set only by a successful approval-flow load. saveAppLeave refuses to submit while it is
     * false.
     */
    private boolean isSettingFlow = false;
    private EditText mAddressEt;
    private TextView mCarCityTv, mContactInfoEt, mDriverNameEt;
    /**
     * Approvers from the default flow, in the order their pins are joined for approverPins.
     */
    private List<ApproverData> mApproverData = new ArrayList<>();
    /**
     * Set by the type and city pickers or by the prefilled record. saveAppLeave requires both.
     */
    private String mTypeId, mCity;
    /**
     * Id of the application being edited. It is null for a new application, and then no id
     * parameter is posted.
     */
    private String mId;
    private MyApplyBusData myApplyBusData;

    @Override
    protected int bindLayout() {
        return R.layout.activity_car_apply;
    }

    @Override
    protected void initView() {
        mTitleBar = bindView(R.id.car_apply_tb);
        mStartTimeTv = bindView(R.id.car_apply_start_time_tv);
        mOverTimeTv = bindView(R.id.car_apply_over_time_tv);
        mCarTypeTv = bindView(R.id.car_apply_type_tv);
        mNoteEt = bindView(R.id.car_apply_note_et);
        mCommitBtn = bindView(R.id.commit_btn);
        mLeaveApproveRv = bindView(R.id.car_apply_rv);
        mLeaveNotifierRv = bindView(R.id.car_notifier_rv);
        mApproverLl = bindView(R.id.approver_ll);
        mNeedDriverImg = bindView(R.id.need_driver_img);
        mAddressEt = bindView(R.id.car_apply_address_et);
        mCarCityTv = bindView(R.id.car_city_tv);
        mCarCityLl = bindView(R.id.car_city_ll);
        mNeedDriverLl = bindView(R.id.car_need_driver_ll);
        mContactInfoEt = bindView(R.id.car_contact_info_et);
        mDriverNameEt = bindView(R.id.car_driver_name_et);
    }

    @Override
    protected void setListeners() {

        mStartTimeTv.setOnClickListener(this);
        mOverTimeTv.setOnClickListener(this);
        mNeedDriverImg.setOnClickListener(this);
        mCarTypeTv.setOnClickListener(this);
        mCommitBtn.setOnClickListener(this);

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

        // Tapping a notifier removes it. The trailing item opens the employee list with the
        // current notifiers, and the list it returns replaces mAllNotifierData.
        mNotifierAdpter.setListener(new ApproverNotitierListener() {
            @Override
            public void onItemClick(int position) {
                mAllNotifierData.remove(position);
                mNotifierAdpter.updateData(mAllNotifierData);
            }

            @Override
            public void onLastItemClick() {
                Intent intent = new Intent(mContext, EmployeesListActivity.class);
                intent.putExtra("NOTIFIER_DATA", (Serializable) mAllNotifierData);
                startActivityForResult(intent, REQUEST_NOTIFIER);
            }
        });
        mCarCityLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(mContext, ChooseCityActivity.class), REQUEST_CITY);
            }
        });
    }

    @Override
    protected void autoRefresh() {

    }

    @Override
    protected void initData() {
        mTitleBar.setMiddleTv(getString(R.string.car_application1));
        mTitleBar.setLeftIv(R.mipmap.ic_back);

        mApproveAdpter = new ApproverAdapter(mContext);
        LinearLayoutManager ll = new LinearLayoutManager(mContext);
        ll.setOrientation(LinearLayoutManager.HORIZONTAL);
        mLeaveApproveRv.setLayoutManager(ll);
        mLeaveApproveRv.setAdapter(mApproveAdpter);

        // Caps the reason at 200 characters through LengthListen.
        mNoteEt.setFilters(new InputFilter[]{new LengthListen(200, this)});
        mNotifierAdpter = new NotifierAdapter(mContext);
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(mContext);
        mLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mLeaveNotifierRv.setLayoutManager(mLinearLayoutManager);
        mLeaveNotifierRv.setAdapter(mNotifierAdpter);

        showOrHideWaitBar(true);
        // Starts with no driver requested, so the driver fields are visible, until a prefilled
        // record says otherwise.
        toggleDriver(false);
        // A MyApplyBusData extra means edit mode, and the fields, ids and times used for posting
        // are copied from it. Prefilled times are stored as given, without the ":00" suffix the
        // pickers add.
        myApplyBusData = (MyApplyBusData) getIntent().getSerializableExtra("data");

        if (myApplyBusData != null) {
            mId =myApplyBusData.getId();
            mCity =myApplyBusData.getDestination();
            mTypeId =myApplyBusData.getTypeId();
            mStartTime =myApplyBusData.getStartTime();
            mOverTime =myApplyBusData.getEndTime();
            mNeedDriver =myApplyBusData.isNeedDriver();
            toggleDriver(mNeedDriver);
            mCarTypeTv.setText(myApplyBusData.getTypeName());
            mStartTimeTv.setText(myApplyBusData.getStartTime());
            mOverTimeTv.setText(myApplyBusData.getEndTime());
            mAddressEt.setText(myApplyBusData.getAddress());
            mCarCityTv.setText(myApplyBusData.getDestination());
            mDriverNameEt.setText(myApplyBusData.getDriverName());
            mContactInfoEt.setText(myApplyBusData.getDriverTelephone());
            mNoteEt.setText(myApplyBusData.getReason());
        }else {
            // For a new application the driver fields default to the logged-in user's name and
            // phone. Without a requested driver, the applicant supplies the driver.
            mDriverNameEt.setText(DataBase.getLoginData().getName());
            mContactInfoEt.setText(DataBase.getLoginData().getPhone());
        }

        showOrHideWaitBar(true);
        getSettingFlow();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.car_apply_start_time_tv://开始时间点击

                final DateAndTimePopWindow startTimeWindow = new DateAndTimePopWindow(this);
                // Opens the picker at the currently shown time, if there is one.
                if (!StringUtils.isEmpty(mStartTimeTv.getText().toString())) {
                    startTimeWindow.setTime(mStartTimeTv.getText().toString());
                }
                startTimeWindow.setOnWheelListener(new DateAndTimePopWindow.OnWheelListener() {
                    @Override
                    public void onClick(String year, String month, String day, String hour, String minute, String second) {
                        // The picked parts are joined as "year-month-day hour:minute" for display,
                        // and ":00" seconds is appended for the stored value. An end that is not
                        // after the start only shows a toast. Both values are kept, and
                        // saveAppLeave checks the order again.
                        String statrTime = year + "-" + month + "-" + day + " " + hour + ":" + minute;
                        if (mOverTime == null) {
                            mStartTimeTv.setText(statrTime);
                            mStartTime = statrTime + ":00";
                        } else {
                            mStartTimeTv.setText(statrTime);
                            mStartTime = statrTime + ":00";
                            long overTime = TimeDifferenceUtil.getTimeMillis(mOverTime);
                            long startTima = TimeDifferenceUtil.getTimeMillis(mStartTime);
                            if ((overTime - startTima) <= 0) {
                                ToastUtil.showShort((getString(R.string.reselect_time)));
                            }
                        }


                    }
                });
                break;
            case R.id.car_apply_over_time_tv://结束时间点击

                final DateAndTimePopWindow overTimeWindow = new DateAndTimePopWindow(this);
                if (!StringUtils.isEmpty(mOverTimeTv.getText().toString())) {
                    overTimeWindow.setTime(mOverTimeTv.getText().toString());
                }
                overTimeWindow.setOnWheelListener(new DateAndTimePopWindow.OnWheelListener() {
                    @Override
                    public void onClick(String year, String month, String day, String hour, String minute, String second) {
                        // Same as the start picker, with the comparison made once a start exists.
                        String overTime = year + "-" + month + "-" + day + " " + hour + ":" + minute;
                        if (mStartTime == null) {
                            mOverTimeTv.setText(overTime);
                            mOverTime = overTime + ":00";
                        } else {
                            mOverTimeTv.setText(overTime);
                            mOverTime = overTime + ":00";
                            long overTime1 = TimeDifferenceUtil.getTimeMillis(mOverTime);
                            long startTima = TimeDifferenceUtil.getTimeMillis(mStartTime);
                            if ((overTime1 - startTima) <= 0) {
                                ToastUtil.showShort((getString(R.string.reselect_time)));
                            }
                        }
                    }
                });
                break;
            case R.id.car_apply_type_tv:
                startActivityForResult(new Intent(mContext, CarDetailActivity.class), REQUEST_TYPE);
                break;
            case R.id.commit_btn:
                // Submission needs at least one approver from the loaded flow.
                if (mApproverData == null || mApproverData.size() == 0) {
                    ToastUtil.showShort(getString(R.string.no_approver_can_not_commint));
                    return;
                }
                saveAppLeave();
                break;
            case R.id.need_driver_img:
                toggleDriver(!mNeedDriver);
                break;
            default:
                break;

        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or data-less results are ignored, so earlier selections stay.
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == REQUEST_NOTIFIER) {
                List<NotifierData> notifierData = (List<NotifierData>) data
                        .getSerializableExtra("NOTIFIER_DATA");
                // A null returned list keeps the existing notifiers.
                if (notifierData != null) {
                    mAllNotifierData = notifierData;
                    mNotifierAdpter.updateData(mAllNotifierData);
                }
            } else if (requestCode == REQUEST_TYPE) {
                // The "id" and "typeName" extras are the ones CarDetailActivity sets when an item
                // is tapped.
                mTypeId = data.getStringExtra("id");
                String name = data.getStringExtra("typeName");
                mCarTypeTv.setText(name);
            } else if (requestCode == REQUEST_CITY) {
                mCity = data.getStringExtra("name");
                mCarCityTv.setText(mCity);
            }
        }
    }

    /**
     * Requests the default flow with moduleType and personType "0". mApproverData is cleared
     * before the success check, so a repeated reply never duplicates approvers. On failure the
     * list stays empty, which the commit button rejects, and the driver toggle is reapplied with
     * its current value.
     */
    private void getSettingFlow() { //获取默认流程
        showOrHideWaitBar(true);
        Map<String, String> params = new HashMap<>();
        params.put("appId", DataBase.getLoginData().getAppId());
        params.put("moduleType", "0");
        params.put("personType", "0");
        params.put("customerId", DataBase.getLoginData().getCustomerId());

        HttpRequestUtil.getInstance(this).onHttpGet(Url.getUrl("/api/v1/oa/getBusFlowApprover"), params,
                new HttpListener() {
                    @Override
                    public void onHttpCallBack(JSONObject result) {
                        showOrHideWaitBar(false);
                        AllApproverData data = new AllApproverData(result);
                        mApproverData.clear();
                        if (data.isSuccess()) {
                            isSettingFlow = true;
                            mApproveAdpter.updateData(data.getDatas());
                            mApproverData.addAll(data.getDatas());
                        } else {
                            ToastUtil.showShort(data.getMsg());
                            toggleDriver(mNeedDriver);
                        }
                    }
                });
    }

    /**
     * Joins notifier pins with commas and no trailing separator. For example, pins p1, p2 and p3
     * give "p1,p2,p3", and an empty list gives "".
     */
    private String getNotifiers() {
        StringBuilder Pins = new StringBuilder();
        for (int i = 0; i < mAllNotifierData.size(); i++) {
            Pins.append(mAllNotifierData.get(i).getPin());
            if (i == (mAllNotifierData.size() - 1)) {
            } else {
                Pins.append(SEPARATOR);
            }
        }
        return Pins.toString();
    }

    /**
     * Checks run in order: flow loaded, city, address, both times shown, type, reason, end after
     * start, then the driver fields when no driver is requested. Each failure shows one toast and
     * returns without posting.
     */
    public void saveAppLeave() {
        if (!isSettingFlow) {
            ToastUtil.showShort(getString(R.string.not_set_approve_flow));
            return;
        }
        // Time presence is checked on the displayed text, while the order check below uses
        // mStartTime and mOverTime.
        String address = mAddressEt.getText().toString().trim();
        String startTime = mStartTimeTv.getText().toString().trim();
        String overTime = mOverTimeTv.getText().toString().trim();
        String note = mNoteEt.getText().toString().trim();
        if (StringUtils.checkNull(mCity)) {
            ToastUtil.showShort(getString(R.string.car_check_city));
            return;
        }
        if (StringUtils.checkNull(address)) {
            ToastUtil.showShort(getString(R.string.car_check_addr));
            return;
        }
        if (StringUtils.checkNull(startTime) || StringUtils.checkNull(overTime)) {
            ToastUtil.showShort(getString(R.string.reselect_time));
            return;
        }
        if (StringUtils.checkNull(mTypeId)) {
            ToastUtil.showShort(getString(R.string.car_check_type));
            return;
        }
        if (StringUtils.checkNull(note)) {
            ToastUtil.showShort(getString(R.string.input_remark));
            return;
        }

        // Rejects an end equal to or before the start, compared in milliseconds.
        long overTime1 = TimeDifferenceUtil.getTimeMillis(mOverTime);
        long startTima = TimeDifferenceUtil.getTimeMillis(mStartTime);
        if ((overTime1 - startTima) <= 0) {
            ToastUtil.showShort(getString(R.string.reselect_time));
            return;
        }

        Map<String, String> params = new HashMap<>();
        if(!StringUtils.checkNull(mId)){
            params.put("id", mId);
        }
        params.put("appId", DataBase.getLoginData().getAppId());
        params.put("customerId", DataBase.getLoginData().getCustomerId());
        params.put("startTime", mStartTime);
        params.put("endTime", mOverTime);
        params.put("destination", mCity);
        params.put("address", address);
        params.put("typeId", mTypeId);
        params.put("reason", note);
        // Sent as "true" or "false".
        params.put("isNeedDriver", String.valueOf(mNeedDriver));
        // Without a requested driver, a driver name is required, and the phone must pass
        // StringUtils.checkIsPhone. Both are sent as currentDriver and driverTelephone.
        if (!mNeedDriver) {
            String driverTelephone = mContactInfoEt.getText().toString().trim();
            String driverName = mDriverNameEt.getText().toString().trim();
            if (StringUtils.checkNull(driverName)) {
                ToastUtil.showShort(getString(R.string.car_apply_driver_check));
                return;
            } else {
                if (!StringUtils.checkIsPhone(driverTelephone)) {
                    ToastUtil.showShort(getString(R.string.enter_valid_phone_number));
                    return;
                }
            }

            params.put("driverTelephone", driverTelephone);
            params.put("currentDriver", driverName);
        }
        // Approver pins are joined the same way as in getNotifiers, in flow order.
        StringBuilder Pins = new StringBuilder("");
        for (int i = 0; i < mApproverData.size(); i++) {
            if (i == (mApproverData.size() - 1)) {
                Pins.append(mApproverData.get(i).getPin());
            } else {
                Pins.append(mApproverData.get(i).getPin());
                Pins.append(SEPARATOR);
            }
        }
        params.put("approverPins", Pins.toString());
        params.put("notifierPins", getNotifiers());
        showOrHideWaitBar(true);
        HttpRequestUtil.getInstance(this).onHttpPost(Url.getUrl("/api/v1/oa/addOaBusApply"), params,
                new HttpListener() {
                    @Override
                    public void onHttpCallBack(JSONObject result) {
                        showOrHideWaitBar(false);
                        IsSuccessData data = new IsSuccessData(result);
                        if (data.isSuccess()) {
                            ToastUtil.showShort(getString(R.string.operation_success));
                            // RESULT_MODIFY tells the opener of an edit that the record changed. A
                            // new application finishes without setting a result here.
                            if (myApplyBusData != null) {
                                setResult(RESULT_MODIFY);
                            }
                            finish();
                        } else {
                            // On failure the form stays open and shows the server message and ret
                            // code.
                            AlertDialogView.getInstance().showTipDialog(mContext,
                                    data.getMsg(), data.getRet(), 0, 0);
                        }
                    }
                });
    }

    /**
     * Keeps mNeedDriver, the toggle image's selected state and the driver fields' visibility
     * together. Selected means a driver is requested and the fields are hidden.
     */
    private void toggleDriver(boolean needDriver) {
        mNeedDriver = needDriver;
        if (mNeedDriver) {
            mNeedDriverImg.setSelected(true);
            mNeedDriverLl.setVisibility(View.GONE);
            mNeedDriverLl.setEnabled(false);
        } else {
            mNeedDriverImg.setSelected(false);
            mNeedDriverLl.setVisibility(View.VISIBLE);
        }
    }
}
