/*
 * Extends one fixed-car parking authorization to a new end date and sends the charge to the
 * server. The record comes from the launching intent. The screen loads the lot's charging model,
 * which decides the mode. In fixed-scale mode, the end date and amount are filled from a chosen
 * fee scale. In manual mode, the user picks a date that must not fall before the current end time
 * and types the amount. When the record's warnDays is "0", it also loads the full parking spaces
 * so one can be picked. Commit checks both fields and posts the extension, closing the screen on
 * success.
 */
package com.quanetia.zkbiosecurity.campus.view.home.systemsetting.fixedcarextension;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quanetia.zkbiosecurity.campus.R;
import com.quanetia.zkbiosecurity.campus.base.BaseActivity;
import com.quanetia.zkbiosecurity.campus.constant.DataBase;
import com.quanetia.zkbiosecurity.campus.http.HttpRequestUtil;
import com.quanetia.zkbiosecurity.campus.http.Url;
import com.quanetia.zkbiosecurity.campus.listener.HttpListener;
import com.quanetia.zkbiosecurity.campus.listener.TitleBarListener;
import com.quanetia.zkbiosecurity.campus.model.AllFixedScaleData;
import com.quanetia.zkbiosecurity.campus.model.FixedCarExtensionData;
import com.quanetia.zkbiosecurity.campus.model.FixedScaleData;
import com.quanetia.zkbiosecurity.campus.model.IsSuccessData;
import com.quanetia.zkbiosecurity.campus.model.LotModelData;
import com.quanetia.zkbiosecurity.campus.model.PakingSpaceChildData;
import com.quanetia.zkbiosecurity.campus.model.PakingSpaceData;
import com.quanetia.zkbiosecurity.campus.util.DateUtils;
import com.quanetia.zkbiosecurity.campus.util.StringUtils;
import com.quanetia.zkbiosecurity.campus.util.ToastUtil;
import com.quanetia.zkbiosecurity.campus.widget.AlertDialogView;
import com.quanetia.zkbiosecurity.campus.widget.DatePopWindow;
import com.quanetia.zkbiosecurity.campus.widget.ExtensionPopWindow;
import com.quanetia.zkbiosecurity.campus.widget.TitleBar;
import com.quanetia.zkbiosecurity.campus.widget.WheelViewPopupWindow;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ExtensionOperationActivity extends BaseActivity {
    private TitleBar mTitleBar;
    private TextView mCarNumberTv, mCarTypeTv, mEndTimeTv, mAbortTv, mScaleNameTv, mCarNumberTv2, mCarNumberTitle;
    private LinearLayout mAbortLl, mPayNameLl;
    private Button mCommitBtn;
    private EditText mCoastEt;
    private View mPayNameV;
    private ImageView mCarNumberIv;
    private FixedCarExtensionData mData;
    /**
     * Fee scales from the last getFixedScaleList response, in the same order as the names shown in
     * the scale picker, so a picker position indexes straight into this list.
     */
    private List<FixedScaleData> mFixedScaleData = new ArrayList<>();
    /**
     * Last date picked in the date pop-up, formatted year-month-day; it is set even when the pick
     * is rejected.
     */
    private String mAbort = "";
    /**
     * Parking lot name to the space names in that lot, built by getPakingSpaceByFull; it stays
     * null until a non-empty list has loaded, and showWindow relies on that.
     */
    private Map<String, List<String>> maps;
    /**
     * Space name to parking space id, holding only the first id seen for each name.
     */
    private Map<String, String> ids;
    private String parkParkingSpaceId;

    /**
     * Supplies the layout that initView's bindView lookups resolve against.
     */
    @Override
    protected int bindLayout() {
        return R.layout.activity_extension_operation;
    }

    @Override
    protected void initView() {
        mTitleBar = bindView(R.id.extension_operation_tb);
        mCarNumberTv = bindView(R.id.extension_operation_car_number_tv);
        mCarTypeTv = bindView(R.id.extension_operation_car_type_tv);
        mEndTimeTv = bindView(R.id.extension_operation_end_time_tv);
        mAbortLl = bindView(R.id.extension_operation_abort_ll);
        mPayNameLl = bindView(R.id.fixed_car_pay_name_ll);
        mPayNameV = bindView(R.id.fixed_car_pay_name_v);
        mScaleNameTv = bindView(R.id.fixed_car_pay_name_tv);
        mAbortTv = bindView(R.id.extension_operation_abort_tv);
        mCommitBtn = bindView(R.id.commit_btn);
        mCoastEt = bindView(R.id.extension_operation_coast_et);
        mCarNumberTv2 = bindView(R.id.extension_operation_car_number_tv2);
        mCarNumberTitle = bindView(R.id.tv_car_number_title);
        mCarNumberIv = bindView(R.id.iv_extension_operation_car_number);
    }

    @Override
    protected void initData() {
        mTitleBar.setMiddleTv(getString(R.string.extension_opertaion));
        mTitleBar.setLeftIv(R.mipmap.ic_back);
        // The record is put under this key by FixedCarExtensionActivity when a list item is
        // tapped.
        mData = (FixedCarExtensionData) getIntent().getSerializableExtra("fixed_car_extension_data");
        mCarNumberTv.setText(mData.getCarNumber());
        mCarTypeTv.setText(mData.getCarTypeName());
        mEndTimeTv.setText(mData.getEndTime());
        //warnDays=0进去后重新选择车位，固定车车位信息加载，，否则就不选择车位，直接赋值
        if("0".equals(mData.getWarnDays())){
            mCarNumberTv2.setTextColor(getResources().getColor(R.color.gray));
            mCarNumberTitle.setTextColor(getResources().getColor(R.color.gray));
            mCarNumberIv.setVisibility(View.VISIBLE);
            mCarNumberTv2.setClickable(true);
            mCarNumberIv.setClickable(true);
            mCarNumberTitle.setClickable(true);
            getPakingSpaceByFull();
        }else{
            mCarNumberTv2.setTextColor(getResources().getColor(R.color.gray2));
            mCarNumberTitle.setTextColor(getResources().getColor(R.color.gray2));
            mCarNumberTv2.setText(mData.getParkingLot());
            mCarNumberIv.setVisibility(View.GONE);
            mCarNumberTv2.setClickable(false);
            mCarNumberIv.setClickable(false);
            mCarNumberTitle.setClickable(false);
        }
        // Runs in both branches, because the charging model rather than warnDays decides whether
        // the date and amount are typed or taken from a fee scale.
        getLotModel();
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
        mCoastEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String contents = editable.toString();
                int pointPosition = contents.indexOf(".");
                if (pointPosition <= 0) {
                    return;
                }
                if (contents.length() - pointPosition - 1 > 2) {
                    editable.delete(pointPosition + 3, pointPosition + 4);
                }
            }
        });
        mAbortLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDatePop(view);
            }
        });
        mCommitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The end date is validated before the amount, so an empty date is reported first
                // even when both are blank.
                String coast = mCoastEt.getText().toString();
                String abort = mAbortTv.getText().toString();
                if(StringUtils.checkNull(abort)) {
                    ToastUtil.showShort(getString(R.string.make_sure_abort_time));
                    return;
                }
                if(StringUtils.checkNull(coast)) {
                    ToastUtil.showShort(getString(R.string.please_input_money));
                    return;
                }
                extension(coast, abort);
            }
        });
        mPayNameLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getPayModel();
            }
        });
        mCarNumberTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showWindow();
            }
        });
        mCarNumberTv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showWindow();
            }
        });
        mCarNumberIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showWindow();
            }
        });
    }

    /**
     * 展示时间选择弹窗
     *
     * @param view
     */
    private void showDatePop(View view) {
        DatePopWindow datePopWindow = new DatePopWindow(ExtensionOperationActivity.this);
        datePopWindow.setOnWheelListener(new DatePopWindow.OnWheelListener() {
            @Override
            public void onClick(String year, String month, String day) {
                mAbort = year + "-" + month + "-" + day;
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                try {
                    Date dateCompare = sdf.parse(mAbort);
                    Date nowDate = sdf.parse(mData.getEndTime());
                    Long dateCompareTime=dateCompare.getTime();
                    Long nowDateTime=nowDate.getTime();
                    // A pick equal to the current end time passes; only an earlier one is refused
                    // with a toast, and the shown end date then stays unchanged.
                    if (dateCompareTime<nowDateTime) {
                        ToastUtil.showShort("日期范围选择无效");
                    }else{
                        mAbortTv.setText(mAbort);
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Shows the fee-scale names; picking one fills the end date and amount from that scale.
     */
    private void showPayNamePop(List<String> list) {
        WheelViewPopupWindow wheelViewPopupWindow = new WheelViewPopupWindow(ExtensionOperationActivity.this, getString(R.string.cancel), list, new WheelViewPopupWindow.WheelViewPopupListener() {
            @Override
            public void onSureClick(String name, int position) {
                mScaleNameTv.setText(name);
                FixedScaleData data = mFixedScaleData.get(position);
                String billingMethod = data.getBillingMethod();
                String chargeDays = data.getHourLong();
                String date = "";
                // Billing method "1" treats hourLong as a number of days and method "2" as a
                // number of months, both offset using the record's warnDays through DateUtils. An
                // empty hourLong counts as 0, and any other method leaves the date empty, clearing
                // the end-date field.
                if ("1".equals(billingMethod)) {
                    int day = "".equals(chargeDays) ? 0 : Integer.valueOf(chargeDays);
                    date = DateUtils.dateAddFormat(day,mData.getWarnDays());
                } else if ("2".equals(billingMethod)) {
                    int month = "".equals(chargeDays) ? 0 : Integer.valueOf(chargeDays);
                    date = DateUtils.checkOption("next", month,mData.getWarnDays());
                }
                mAbortTv.setText(date);
                // The amount is copied into the cost field even though it is disabled in
                // fixed-scale mode, so commit still sends the scale's amount.
                mCoastEt.setText(mFixedScaleData.get(position).getAmount());
            }

            @Override
            public void onCancelClick() {
            }
        });
    }

    /**
     * Asks the server whether this lot charges by fixed fee scales. On failure only a toast
     * appears, and the fields keep their layout defaults.
     */
    private void getLotModel() {
        Map<String, String> params = new HashMap<>();
        params.put("appId", DataBase.getLoginData().getAppId());
        HttpRequestUtil.getInstance(this).onHttpGet(Url.getUrl("/api/v1/park/getParkingLotModel"),
                params, new HttpListener() {
                    @Override
                    public void onHttpCallBack(JSONObject result) {
                        LotModelData data = new LotModelData(result);
                        if (data.isSuccess()) {
                            // In fixed-scale mode the scale picker row is shown and manual date
                            // and amount entry is disabled, so both values can only come from
                            // showPayNamePop.
                            if (data.isFixedFeeScale()) {
                                mPayNameLl.setVisibility(View.VISIBLE);
                                mPayNameV.setVisibility(View.VISIBLE);
                                mAbortLl.setEnabled(false);
                                mCoastEt.setEnabled(false);
                            } else {
                                mPayNameLl.setVisibility(View.GONE);
                                mPayNameV.setVisibility(View.GONE);
                                mAbortLl.setEnabled(true);
                                mCoastEt.setEnabled(true);
                            }
                        } else {
                            ToastUtil.showShort(data.getMsg());
                        }
                    }
                });
    }

    /**
     * Fetches the fee scales for this record's car type each time the row is tapped, replacing the
     * cached list before the picker opens so positions match.
     */
    private void getPayModel() {
        showOrHideWaitBar(true);
        Map<String, String> params = new HashMap<>();
        params.put("carTypeId", mData.getCarTypeId());
        params.put("appId", DataBase.getLoginData().getAppId());
        HttpRequestUtil.getInstance(this).onHttpGet(Url.getUrl("/api/v1/park/getFixedScaleList"),
                params, new HttpListener() {
                    @Override
                    public void onHttpCallBack(JSONObject result) {
                        showOrHideWaitBar(false);
                        AllFixedScaleData data = new AllFixedScaleData(result);
                        if (data.isSuccess()) {
                            mFixedScaleData.clear();
                            mFixedScaleData.addAll(data.getDatas());
                            List<String> list = new ArrayList<>();
                            for (int i = 0; i < mFixedScaleData.size(); i++) {
                                list.add(mFixedScaleData.get(i).getName());
                            }
                            // An empty scale list opens no picker; only a toast explains it.
                            if (list.size() > 0) {
                                showPayNamePop(list);
                            } else {
                                ToastUtil.showShort(getString(R.string.fixed_model_null));
                            }
                        } else {
                            ToastUtil.showShort(data.getMsg());
                        }
                    }
                });
    }


    /**
     * Posts the extension, with coast sent as debt and abort as the new end time for this
     * authorization id. Success closes the screen, and failure shows the server message and return
     * code in a dialog.
     */
    private void extension(String coast, String abort) {
        showOrHideWaitBar(true);
        Map<String, String> params = new HashMap<>();
        params.put("authorizeId", mData.getId());
        params.put("debt", coast);
        params.put("endTime", abort);
        params.put("customerId", DataBase.getLoginData().getCustomerId());
        params.put("appId", DataBase.getLoginData().getAppId());
        HttpRequestUtil.getInstance(this).onHttpPost(Url.getUrl("/api/v1/park/authorizeDelay"),
                params, new HttpListener() {
                    @Override
                    public void onHttpCallBack(JSONObject result) {
                        showOrHideWaitBar(false);
                        IsSuccessData data = new IsSuccessData(result);
                        if (data.isSuccess()) {
                            ToastUtil.showShort(getString(R.string.operation_success));
                            finish();
                        } else {
                            AlertDialogView.getInstance().showTipDialog(mContext, data.getMsg(), data.getRet(), 0, 0);
                        }
                    }
                });
    }

    /**
     * Loads every parking space and groups them for the space picker. Example: spaces A-1 and A-2
     * in lot A and B-1 in lot B give maps {A: [A-1, A-2], B: [B-1]} and ids with one id per space
     * name.
     */
    private void getPakingSpaceByFull() {
        showOrHideWaitBar(true);
        Map<String, String> params = new HashMap<>();
        params.put("appId", DataBase.getLoginData().getAppId());
        HttpRequestUtil.getInstance(this).onHttpGet(Url.getUrl("/api/v1/park/getParkingSpaceByFull"),
                params, new HttpListener() {
                    @Override
                    public void onHttpCallBack(JSONObject result) {
                        PakingSpaceData data = new PakingSpaceData(result);
                        if (data.isSuccess()) {
                            List<PakingSpaceChildData> lists = data.getDatas();
                            // An empty list leaves maps and ids null, so the space picker later
                            // refuses to open.
                            if(lists.size()>=1) {
                                maps = new HashMap<>();
                                ids = new HashMap<>();
                                for (int i = 0; i < lists.size(); i++) {
                                    // The inner loop runs only for the first entry of each new lot
                                    // name and then collects all of that lot's spaces, so each lot
                                    // is grouped once.
                                    if (!maps.containsKey(lists.get(i).getParkingLotName())) {
                                        String parkLot = lists.get(i).getParkingLotName();
                                        List<String> value = new ArrayList<>();
                                        for (int j = 0; j < lists.size(); j++) {
                                            if (lists.get(j).getParkingLotName().equals(parkLot)) {
                                                value.add(lists.get(j).getSpaceName());
                                                // A pair is skipped if its space name is already a
                                                // key or its id is already a value, so a name
                                                // repeated across lots keeps the id of its first
                                                // occurrence.
                                                if (!ids.containsKey(lists.get(j).getSpaceName())&&!ids.containsValue(lists.get(j).getParkParkingSpaceId())) {
                                                    ids.put(lists.get(j).getSpaceName(), lists.get(j).getParkParkingSpaceId());
                                                }
                                            }
                                        }
                                        maps.put(parkLot, value);
                                    }
                                }
                            }
                            // The wait bar is hidden on both outcomes, including an empty list.
                            showOrHideWaitBar(false);
                        } else {
                            showOrHideWaitBar(false);
                            ToastUtil.showShort(data.getMsg());
                        }
                    }
                });
    }

    /**
     * 选择车位
     */
    private void showWindow() {
        // maps is null when warnDays was not "0" or the space list failed to load or was empty;
        // the picker opens only once spaces are grouped.
        if(maps!=null) {
            ExtensionPopWindow wheelViewPopupWindow = new ExtensionPopWindow(ExtensionOperationActivity.this, maps);
            wheelViewPopupWindow.setOnWheelListener(new ExtensionPopWindow.OnWheelListener() {
                @Override
                public void onClick(String result, String spaceName) {
                    mCarNumberTv2.setText(spaceName);
                    if (ids != null) {
                        // The id lookup uses the space name alone, so a name shared by two lots
                        // resolves to whichever id was stored first.
                        parkParkingSpaceId = ids.get(spaceName);
                    }
                }
            });
        }else{
            ToastUtil.show("车位不可选",Toast.LENGTH_SHORT);
        }
    }

}
