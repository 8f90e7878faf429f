/*
 * Collects a leave application (type, start and end time, note, optional pictures, approvers and
 * notifiers) and posts it to the attendance API. Loading starts in initData: the leave-type and
 * today's-work-time requests run independently, and each success can call getLeaveApprover, whose
 * success in turn loads the notifiers. Choosing a type also fetches the vacation balance, and
 * changing a time recalculates the duration on the server once both ends are set. On commit,
 * saveAppLeave validates the shared state (mLeaveType, mStartTime/mOverTime, mTimeLong, data,
 * mApproverData). It then uploads pictures one at a time through chained callbacks that collect
 * URLs in sbPhoto, and only then calls commitLeave.
 */
package com.quanetia.zkbiosecurity.campus.view.home.formapply.leaveapply;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.InputFilter;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.giftedcat.picture.lib.PictureUseHelpr;
import com.quanetia.zkbiosecurity.campus.R;
import com.quanetia.zkbiosecurity.campus.base.BaseActivity;
import com.quanetia.zkbiosecurity.campus.constant.DataBase;
import com.quanetia.zkbiosecurity.campus.http.HttpRequestUtil;
import com.quanetia.zkbiosecurity.campus.http.Url;
import com.quanetia.zkbiosecurity.campus.listener.ApproverNotitierListener;
import com.quanetia.zkbiosecurity.campus.listener.BottomDialogListener;
import com.quanetia.zkbiosecurity.campus.listener.HttpListener;
import com.quanetia.zkbiosecurity.campus.listener.TitleBarListener;
import com.quanetia.zkbiosecurity.campus.model.AllApproverData;
import com.quanetia.zkbiosecurity.campus.model.AllLeaveTypeData;
import com.quanetia.zkbiosecurity.campus.model.AllNotifierData;
import com.quanetia.zkbiosecurity.campus.model.ApproverData;
import com.quanetia.zkbiosecurity.campus.model.IsSuccessData;
import com.quanetia.zkbiosecurity.campus.model.LavelaveHolidayData;
import com.quanetia.zkbiosecurity.campus.model.LeaveTypeData;
import com.quanetia.zkbiosecurity.campus.model.NotifierData;
import com.quanetia.zkbiosecurity.campus.model.TodayWorkTimeData;
import com.quanetia.zkbiosecurity.campus.util.ImageUtil;
import com.quanetia.zkbiosecurity.campus.util.LengthListen;
import com.quanetia.zkbiosecurity.campus.util.StringUtils;
import com.quanetia.zkbiosecurity.campus.util.TimeDifferenceUtil;
import com.quanetia.zkbiosecurity.campus.util.ToastUtil;
import com.quanetia.zkbiosecurity.campus.view.general.ApproverAdapter;
import com.quanetia.zkbiosecurity.campus.view.general.EmployeesListActivity;
import com.quanetia.zkbiosecurity.campus.view.general.NotifierAdapter;
import com.quanetia.zkbiosecurity.campus.view.home.NineGridAdapter;
import com.quanetia.zkbiosecurity.campus.view.home.formapply.OnPicturesClickListener;
import com.quanetia.zkbiosecurity.campus.widget.AlertDialogView;
import com.quanetia.zkbiosecurity.campus.widget.AppButton;
import com.quanetia.zkbiosecurity.campus.widget.DateAndTimePopWindow;
import com.quanetia.zkbiosecurity.campus.widget.TitleBar;
import com.quanetia.zkbiosecurity.campus.widget.WheelViewPopupWindow;
import com.quanetia.zkbiosecurity.campus.widget.listdialog.BottomCancelDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * initView binds the views, initData builds adapters and starts the loading requests, setListeners
 * wires the clicks, and bindLayout names the layout.
 */
public class LeaveApplyActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code for the employee picker opened from the notifier row; onActivityResult matches
     * it to accept the returned notifier list.
     */
    private static final int REQUEST = 1024;
    private TitleBar mTitleBar;
    private TextView mLeaveTypeTv, mStartTimeTv, mOverTimeTv, mHoursTv;
    private AppButton mCommitBtn;
    private EditText mNoteEt;
    private List<String> mTimeList = new ArrayList<>();
    private RecyclerView mLeaveApproveRv,mLeaveNotifierRv ,mRvImages;
    /**
     * Null until the work-time response or a picker sets it; the pickers call getTimeCount only
     * when the other end is also non-null.
     */
    private String mStartTime = null;
    private String mOverTime = null;
    /**
     * Code of the chosen leave type, sent as businessType; empty means none chosen, which lets
     * getLeaveType preselect the first type and makes saveAppLeave refuse to submit.
     */
    private String mLeaveType = "";
    private ApproverAdapter mApproveAdpter;
    private NotifierAdapter mNotifierAdpter;
    private List<LeaveTypeData> mLeaveTypeData = new ArrayList<>();
    private List<NotifierData> mAllNotifierData = new ArrayList<>();
    /**
     * Pins of notifiers the server returned; entries with these pins cannot be removed by tapping
     * and are not treated as user-added when notifiers reload.
     */
    private List<String> mSystemNotifierData = new ArrayList<>();
    /**
     * Duration text from the server, starting as "0"; saveAppLeave parses it as a double against
     * the remaining balance and passes it to TimeDifferenceUtil.
     */
    private String mTimeLong = "0";
    /**
     * Refilled by every getLeaveApprover response; the commit button refuses to submit while it is
     * empty.
     */
    private List<ApproverData> mApproverData = new ArrayList<>();
    private LinearLayout mApproverLl;
    private TextView mTvLeaveContext;
    /**
     * Last vacation-balance response; saveAppLeave refuses to submit while it is null and reads
     * the remaining days from it.
     */
    private LavelaveHolidayData data;
    private WindowManager.LayoutParams mParams;
    PictureUseHelpr helpr;
    private static final int REQUEST_IMAGE = 2;
    /**
     * Uploaded picture URLs, each followed by SEPARATOR; reset on any upload or submit failure so
     * the next attempt starts over.
     */
    private StringBuffer sbPhoto;
    private BottomCancelDialog mHeadChooseDialog;
    NineGridAdapter mNineGridAdapter;
    /**
     * Picked image paths; the same list object is handed to the grid adapter and the picture
     * helper, so it is changed in place rather than reassigned.
     */
    List<String> mSelect ;
    /**
     * Wires the add-picture dialog, the four-column grid and the picture helper around mSelect.
     * The click listeners read helpr only when tapped, so creating helpr last still works.
     * mHeadChooseDialog must already exist, which is why initData calls this after building it.
     */
    private void initImages() {
        /**
         * 选择图片弹窗
         */
        mHeadChooseDialog.setOnItemSelectedListener(new BottomDialogListener() {
            @Override
            public void onItemSelected(final String item, final int position) {
                // Positions follow the order of datas in initData: 0 chooses an existing photo, 1
                // takes a new one; both pass REQUEST_IMAGE, the code onActivityResult matches.
                if (position==0){
                    helpr.pickImage(REQUEST_IMAGE);
                }else   if (position==1){
                    helpr.takePickImage(REQUEST_IMAGE);
                }
            }
        });
      mSelect = new ArrayList<>();
        // Four pictures per row; the helper is set to a maximum of 9 pictures.
        mRvImages.setLayoutManager(new GridLayoutManager(this, 4));
mNineGridAdapter =  new NineGridAdapter(LeaveApplyActivity.this,  mSelect);
        mRvImages.setAdapter(mNineGridAdapter);
        mNineGridAdapter.setOnAddPicturesListener(new OnPicturesClickListener() {
            @Override
            public void onClick(int pos) {
                // Tapping an existing picture hands its position to the helper, while the add cell
                // opens the choose/take dialog.
                helpr.show(pos);
            }

            @Override
            public void onAdd() {
               mHeadChooseDialog.show();
            }
        });
       helpr =  PictureUseHelpr.init(this)
                .setMaxNum(9).origin(mSelect).bindRecyclerView(mRvImages,R.id.iv_thum);
    }
    @Override
    protected void initView() {
        mTitleBar = bindView(R.id.leave_apply_tb);

        mLeaveTypeTv = bindView(R.id.leave_apply_type_tv);
        mStartTimeTv = bindView(R.id.leave_apply_start_time_tv);
        mOverTimeTv = bindView(R.id.leave_apply_over_time_tv);
        mHoursTv = bindView(R.id.leave_apply_hours_tv);
        mNoteEt = bindView(R.id.leave_apply_note_et);
        mCommitBtn = bindView(R.id.commit_btn);

        mLeaveApproveRv = bindView(R.id.leave_apply_rv);
        mLeaveNotifierRv = bindView(R.id.leave_notifier_rv);
        mRvImages = bindView(R.id.leave_apply_rv_images);
        mApproverLl = bindView(R.id.approver_ll);
        mTvLeaveContext = bindView(R.id.tv_leave_context);
    }

    @Override
    protected void initData() {
        // Created here so commitLeave can read it even when no picture is attached.
        sbPhoto = new StringBuffer();
        String[] datas = {
                getString(R.string.choose_photo),
                getString(R.string.take_photo)
        };
        mHeadChooseDialog = new BottomCancelDialog(mContext, datas);
        mTitleBar.setMiddleTv(getString(R.string.leave_apply));
        mTitleBar.setLeftIv(R.mipmap.ic_back);


        mApproveAdpter = new ApproverAdapter(mContext);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mLeaveApproveRv.setLayoutManager(linearLayoutManager);
        mLeaveApproveRv.setAdapter(mApproveAdpter);
        // LengthListen limits the note to 200 characters.
        mNoteEt.setFilters(new InputFilter[]{new LengthListen(200,LeaveApplyActivity.this)});

        mNotifierAdpter = new NotifierAdapter(mContext);
        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(mContext);
        linearLayoutManager1.setOrientation(LinearLayoutManager.HORIZONTAL);
        mLeaveNotifierRv.setLayoutManager(linearLayoutManager1);
        mNotifierAdpter.setHasStableIds(true);
        mLeaveNotifierRv.setAdapter(mNotifierAdpter);

        // The two requests below run independently and can answer in either order; each success
        // may call getLeaveApprover, so approvers can be fetched more than once while the screen
        // loads.
        showOrHideWaitBar(true);
        getLeaveType();
        getTime();
        initImages();
    }

    /**
     * Loads today's work start and end as the default times plus their duration, then reloads
     * approvers for that span. The times are stored as shown; later requests append ":00" as
     * seconds.
     */
    private void getTime() {
        showOrHideWaitBar(true);

        Map<String, String> parmas = new HashMap<>();
        parmas.put("customerId", DataBase.getLoginData().getCustomerId());
        HttpRequestUtil.getInstance(this).onHttpPost(Url.getUrl("/api/v1/att/getTodayWorkTime"), parmas, new HttpListener() {
            @Override
            public void onHttpCallBack(JSONObject jsonObject) {
                showOrHideWaitBar(false);
                TodayWorkTimeData mData = new TodayWorkTimeData(jsonObject);
                if (mData.isSuccess()) {
                    mStartTime = mData.getStartWorkTime();
                    mOverTime = mData.getEndWorkTime();
                    mStartTimeTv.setText(mData.getStartWorkTime());
                    mOverTimeTv.setText(mData.getEndWorkTime());
                    // The duration is shown with an hours suffix.
                    mHoursTv.setText(mData.getTimeLong() + "小时");
                    mTimeLong = mData.getTimeLong();
                    getLeaveApprover();
                } else {
                    ToastUtil.show(mData.getMsg(), Toast.LENGTH_SHORT);
                }
            }
        });
    }

    /**
     * Asks the server for the duration between mStartTime and mOverTime with ":00" appended, so
     * "09:30" is sent as "09:30:00". On success it stores mTimeLong and runs
     * TimeDifferenceUtil.getTimeDiff; the boolean is ignored here but gates submission in
     * saveAppLeave. A failed response keeps the previous mTimeLong.
     */
    private void getTimeCount() {
        showOrHideWaitBar(true);
        Map<String, String> parmas = new HashMap<>();
        parmas.put("customerId", DataBase.getLoginData().getCustomerId());
        parmas.put("startTime", mStartTime + ":00");
        parmas.put("endTime", mOverTime + ":00");
        HttpRequestUtil.getInstance(this).onHttpPost(Url.getUrl("/api/v1/att/calcApplyTimeLong"), parmas, new HttpListener() {
            @Override
            public void onHttpCallBack(JSONObject jsonObject) {
                showOrHideWaitBar(false);
                TodayWorkTimeData mData = new TodayWorkTimeData(jsonObject);
                if (mData.isSuccess()) {
                    mTimeLong =mData.getTimeLong();
                    mHoursTv.setText(mData.getTimeLong() + "小时");
                    TimeDifferenceUtil.getTimeDiff(LeaveApplyActivity.this,mOverTime,mStartTime,mTimeLong);
                }
            }
        });
    }

    @Override
    protected void setListeners() {
        mLeaveTypeTv.setOnClickListener(this);
        mStartTimeTv.setOnClickListener(this);
        mOverTimeTv.setOnClickListener(this);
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

        mNotifierAdpter.setListener(new ApproverNotitierListener() {
            @Override
            public void onItemClick(int position) {

                // Only notifiers the user added can be removed; one whose pin came from the server
                // shows a toast instead.
                if (!mSystemNotifierData.contains(mAllNotifierData.get(position).getPin())) {
                    mAllNotifierData.remove(position);
                    mLeaveNotifierRv.setAdapter(mNotifierAdpter);
                    mNotifierAdpter.updateData(mAllNotifierData);
                    // After a removal the list scrolls to the removed index while entries remain;
                    // removing index 2 of 4 leaves 3 entries and scrolls to index 2.
                    if (mAllNotifierData.size() >= 1 && position >= 0 && position - 1 <= mAllNotifierData.size()) {
                        mLeaveNotifierRv.smoothScrollToPosition(position);
                    }
                }else{
                    ToastUtil.showShort(getString(R.string.default_notifier_cannt_delete));
                }
            }

            @Override
            public void onLastItemClick() {
                Intent intent = new Intent(mContext, EmployeesListActivity.class);
                // The current notifiers go to the employee picker as a Serializable list; its
                // result returns under REQUEST.
                intent.putExtra("NOTIFIER_DATA", (Serializable) mAllNotifierData);
                startActivityForResult(intent, REQUEST);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.leave_apply_type_tv:
                // The wheel shows the display values in server order, so the chosen wheel position
                // indexes back into mLeaveTypeData to find the code.
                List<String> mLeaveType = new ArrayList<>();
                for (int i = 0; i < mLeaveTypeData.size(); i++) {
                    mLeaveType.add(mLeaveTypeData.get(i).getValue());
                }
                if (mLeaveType.size()>0){
                    showLeavePopupWindowBottom(mLeaveType);
                }else{
                    ToastUtil.showShort(getString(R.string.leave_tyoe_is_null));
                }

                break;
            case R.id.leave_apply_over_time_tv:
                DateAndTimePopWindow dateAndTimePopWindowEnd = new DateAndTimePopWindow(this);
                if (!StringUtils.isEmpty(mOverTimeTv.getText().toString())) {
                    dateAndTimePopWindowEnd.setTime(mOverTimeTv.getText().toString());
                }

                dateAndTimePopWindowEnd.setOnWheelListener(new DateAndTimePopWindow.OnWheelListener() {
                    @Override
                    public void onClick(String year, String month, String day, String hour, String min, String second) {
                        // Picker parts are joined as "year-month-day hour:min"; the second is
                        // dropped.
                        String time = year + "-" + month + "-" + day + " " + hour + ":" + min;
                        // The duration is recalculated only once both ends are set; approvers are
                        // reloaded either way because the request sends the span.
                        if (mStartTime == null) {
                            mOverTimeTv.setText(time);
                            mOverTime = time;
                        } else {
                            mOverTimeTv.setText(time);
                            mOverTime = time;
                            getTimeCount();
                        }
                        getLeaveApprover();
                    }

                });
                break;
            case R.id.leave_apply_start_time_tv:
                DateAndTimePopWindow dateAndTimePopWindow = new DateAndTimePopWindow(this);
                if (!StringUtils.isEmpty(mStartTimeTv.getText().toString())) {
                    dateAndTimePopWindow.setTime(mStartTimeTv.getText().toString());
                }

                dateAndTimePopWindow.setOnWheelListener(new DateAndTimePopWindow.OnWheelListener() {
                    @Override
                    public void onClick(String year, String month, String day, String hour, String min, String second) {
                        String time = year + "-" + month + "-" + day + " " + hour + ":" + min;
                        // Mirrors the end-time picker with the roles of start and end swapped.
                        if (mOverTime == null) {
                            mStartTimeTv.setText(time);
                            mStartTime = time;
                        } else {
                            mStartTimeTv.setText(time);
                            mStartTime = time;
                            getTimeCount();
                        }
                        getLeaveApprover();
                    }
                });
                break;
            case R.id.commit_btn:
                // At least one approver is required; mApproverData holds whatever the latest
                // getLeaveApprover response gave.
                if(mApproverData==null||mApproverData.size()==0){
                    ToastUtil.showShort(getString(R.string.no_approver_can_not_commint));
                }else {
                    saveAppLeave();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Choosing a type stores its code, then reloads the approvers and the balance for that type in
     * two separate requests.
     */
    private void showLeavePopupWindowBottom(List<String> leaveTypeNames) {
        new WheelViewPopupWindow(this, getString(R.string.cancel), leaveTypeNames, new WheelViewPopupWindow.WheelViewPopupListener() {
            @Override
            public void onSureClick(String leaveTypeName, int position) {
                mLeaveTypeTv.setText(leaveTypeName);
                mLeaveType = mLeaveTypeData.get(position).getCode();
                getLeaveApprover();
                getVacationBalanceData();
            }

            @Override
            public void onCancelClick() {
            }
        });
    }

    /**
     * Replaces mLeaveTypeData with the server list. Only while no type is chosen does it preselect
     * the first entry and start the balance and approver requests, so a later reload keeps the
     * user's choice. On success it leaves the wait bar to the callbacks of those follow-up
     * requests.
     */
    private void getLeaveType() {
        showOrHideWaitBar(true);
        Map<String, String> parmas = new HashMap<>();
        parmas.put("appId", DataBase.getLoginData().getAppId());
        HttpRequestUtil.getInstance(this).onHttpPost(Url.getUrl("/api/v1/att/getLeaveTypeList"), parmas, new HttpListener() {
            @Override
            public void onHttpCallBack(JSONObject jsonObject) {
                AllLeaveTypeData mData = new AllLeaveTypeData(jsonObject);
                if (mData.isSuccess()) {
                    mLeaveTypeData.clear();
                    mLeaveTypeData.addAll(mData.getDatas());
                    if ("".equals(mLeaveType) || mLeaveType == null) {
                        if (mLeaveTypeData.size() > 0) {
                            mLeaveTypeTv.setText(mLeaveTypeData.get(0).getValue());
                            mLeaveType = mLeaveTypeData.get(0).getCode();
                            getVacationBalanceData();
                            getLeaveApprover();
                        }
                    }
                } else {
                    showOrHideWaitBar(false);
                    ToastUtil.showShort(mData.getMsg());
                }
            }
        });
    }

    /**
     * Fetches the balance for mLeaveType and keeps the response in data for saveAppLeave. When the
     * type tracks a balance (isLaveHoliday) it shows total, approved, used and remaining;
     * otherwise it shows only the approved figure.
     */
    private void getVacationBalanceData() {
        showOrHideWaitBar(true);
        Map<String, String> parmas = new HashMap<>();
        parmas.put("customerId", DataBase.getLoginData().getCustomerId());
        parmas.put("businessType", mLeaveType);
        HttpRequestUtil.getInstance(this).onHttpPost(Url.getUrl("/api/v1/att/getLeaveLaveHoliday"), parmas, new HttpListener() {
            @Override
            public void onHttpCallBack(JSONObject jsonObject) {
                showOrHideWaitBar(false);
                data = new LavelaveHolidayData(jsonObject);
                if (data.isSuccess()) {
                    mTvLeaveContext.setVisibility(View.VISIBLE);

                    if (data.isLaveHoliday()) {
                        mTvLeaveContext.setText(
                                getString(R.string.str_total) + "：" + data.getTotal() + ", "+
                                getString(R.string.str_approved) + "：" + data.getApprovedDay() + ", "+
                                getString(R.string.str_used) + "：" + data.getUseDay() + ", "+
                                getString(R.string.str_less) + "：" + data.getLessDay()
                        );
                    } else {
                        mTvLeaveContext.setText(getString(R.string.str_approved) +"："+ data.getApprovedDay());
                    }
                } else {
                    mTvLeaveContext.setVisibility(View.GONE);
                    showOrHideWaitBar(false);
                    ToastUtil.showShort(data.getMsg());
                }
            }
        });
    }

    /**
     * Asks for approvers for the current type and the span read from the two text views, with
     * ":00" appended. Each response clears mApproverData first, so a failed one blocks commit
     * until a later call succeeds. On success it chains getLeaveNotifier, and the approver row is
     * hidden whenever the list ends up empty.
     */
    private void getLeaveApprover() {
        showOrHideWaitBar(true);
        Map<String, String> parmas = new HashMap<>();
        parmas.put("customerId", DataBase.getLoginData().getCustomerId());
        parmas.put("bussinessType", mLeaveType);
        parmas.put("startTime", mStartTimeTv.getText().toString() + ":00");
        parmas.put("endTime", mOverTimeTv.getText().toString() + ":00");
        HttpRequestUtil.getInstance(this).onHttpPost(Url.getUrl("/api/v1/att/getLeaveApprove"), parmas, new HttpListener() {
            @Override
            public void onHttpCallBack(JSONObject jsonObject) {
                showOrHideWaitBar(false);
                AllApproverData mData = new AllApproverData(jsonObject);
                mApproverData.clear();
                if (mData.isSuccess()) {
                    mApproveAdpter.updateData(mData.getDatas());
                    mApproverData.addAll(mData.getDatas());
                    getLeaveNotifier();
                } else {
                    showOrHideWaitBar(false);
                    ToastUtil.showShort(mData.getMsg());
                }
                if (mApproverData == null || mApproverData.size() == 0) {
                    mApproverLl.setVisibility(View.GONE);
                } else {
                    mApproverLl.setVisibility(View.VISIBLE);
                }

            }
        });
    }

    /**
     * Loads the customer's default notifiers and merges them with the ones the user picked.
     */
    private void getLeaveNotifier() {
        showOrHideWaitBar(true);
        Map<String, String> parmas = new HashMap<>();
        parmas.put("customerId", DataBase.getLoginData().getCustomerId());
        HttpRequestUtil.getInstance(this).onHttpPost(Url.getUrl("/api/v1/att/getLeaveNotifier"), parmas, new HttpListener() {
            @Override
            public void onHttpCallBack(JSONObject jsonObject) {
                showOrHideWaitBar(false);
                AllNotifierData mData = new AllNotifierData(jsonObject);
                if (mData.isSuccess()) {
                    // Every reload replaces the server notifiers and keeps the ones the user
                    // added through the picker.
                    List<NotifierData> userAdded = new ArrayList<>();
                    for (NotifierData notifier : mAllNotifierData) {
                        if (!mSystemNotifierData.contains(notifier.getPin())) {
                            userAdded.add(notifier);
                        }
                    }
                    mAllNotifierData.clear();
                    mAllNotifierData.addAll(mData.getDatas());
                    // Pins are appended on each reload, so repeats can occur; contains() checks
                    // give the same result either way.
                    for (int i = 0; i < mAllNotifierData.size(); i++) {
                        mSystemNotifierData.add(mAllNotifierData.get(i).getPin());
                    }
                    // Before a reload [A (server), X (user)] with the server returning [A, B]
                    // gives userAdded [X] and a result of [A, B, X]; a user pick the server now
                    // returns is not added twice.
                    for (NotifierData notifier : userAdded) {
                        if (!mSystemNotifierData.contains(notifier.getPin())) {
                            mAllNotifierData.add(notifier);
                        }
                    }
                    mNotifierAdpter.updateData(mAllNotifierData);
                } else {
                    ToastUtil.showShort(mData.getMsg());
                }
            }
        });
    }

    /**
     * Checks run in order, and each failing one shows a toast and returns: type chosen, start and
     * end text present, TimeDifferenceUtil accepting the span, balance loaded, and for
     * balance-tracked types a duration within the remaining amount inside one year. Then it
     * uploads pictures or submits directly.
     */
    public void saveAppLeave() {
        if (StringUtils.checkNull(mLeaveType)) {
            ToastUtil.showShort(getString(R.string.leave_tyoe_is_null));
            return;
        }
        final String start_time = mStartTimeTv.getText().toString().trim();
        if (StringUtils.checkNull(start_time)) {
            ToastUtil.showShort(getString(R.string.please_input_start_time));
            return;
        }
        final String over_time = mOverTimeTv.getText().toString().trim();
        if (StringUtils.checkNull(over_time)) {
            ToastUtil.showShort(getString(R.string.please_input_end_time));
            return;
        }
        if (!TimeDifferenceUtil.getTimeDiff(this,mOverTime, mStartTime, mTimeLong)) {
            return;
        }
        if (data == null) {
            ToastUtil.showShort(getString(R.string.leaveapply_vaction_error));
            return;
        } else {
            if (data.isLaveHoliday()) {
                // Both values are parsed as doubles: mTimeLong "8" against lessDay "5.5" gives 8 >
                // 5.5 and is refused, while "4" passes; text that is not a number throws
                // NumberFormatException.
                double lessDay = Double.parseDouble(data.getLessDay());
                if (Double.parseDouble(mTimeLong) > lessDay) {
                    ToastUtil.showShort(getString(R.string.leaveapply_vaction_no_enough));
                    return;
                }
                // The first four characters of the picker's "year-month-day hour:min" text are the
                // year, so a span whose start and end years differ is refused for balance-tracked
                // types.
                if (!(over_time.substring(0,4)).equals(start_time.substring(0,4))){
                    ToastUtil.showShort(getString(R.string.leaveapply_not_allow_straddle));
                    return;
                }
            }
        }
        showOrHideWaitBar(true);
        // Drops every empty-string path so only real entries are counted and uploaded; with none
        // left the leave goes straight to commitLeave.
        mSelect.removeAll(Collections.singleton(""));
        if (mSelect.size()>0){
            upLoadPicture(start_time,over_time);
        }else {
            commitLeave(start_time,over_time);
        }
    }
    /**
     * Size of mSelect for the current upload run; upLoadPictureCount is the index of the next
     * picture and is reset to 0 after completion or failure.
     */
    int pictureCount;
    int upLoadPictureCount =0;
    private static final String SEPARATOR = ",";
    /**
     * Uploads one picture per call: it decodes the file, converts it to base64 through ImageUtil,
     * strips whitespace and '*' characters, and posts it. The success callback appends the URL and
     * a comma, then calls this method again for the next index, so uploads never overlap. With
     * three paths the counter goes 0, 1, 2, 3, and at 3 commitLeave runs with "u1,u2,u3,".
     */
    private void upLoadPicture(final String start_time, final String over_time) {
        pictureCount=mSelect.size();

        if (upLoadPictureCount < pictureCount) {
            final Bitmap bitmap = BitmapFactory.decodeFile(mSelect.get(upLoadPictureCount));
            String base64Image= ImageUtil.bitmapToString(bitmap);
            Map<String, String> parmas = new HashMap<>();
            parmas.put("base64Image", base64Image.replaceAll("[\\s*\t\n\r]", ""));
            parmas.put("customerId", DataBase.getLoginData().getCustomerId());
            HttpRequestUtil.getInstance(LeaveApplyActivity.this).onHttpPost(Url.getUrl("/api/v1/att/photpUpload"), parmas, new HttpListener() {
                @Override
                public void onHttpCallBack(JSONObject jsonObject) {
                    try {
                        String ret = jsonObject.getString("ret");
                        if ("ok".equals(ret)) {
                            JSONObject data = jsonObject.getJSONObject("data");
                            String photoUrl = data.getString("photoUrl");
                            sbPhoto.append(photoUrl);
                            sbPhoto.append(SEPARATOR);
                        } else {
                            // A failure clears the collected URLs and the counter, so the next
                            // commit uploads every picture again.
                            sbPhoto = new StringBuffer();
                            upLoadPictureCount = 0;
                            ToastUtil.showShort("附件上传失败，请重试");
                            showOrHideWaitBar(false);
                            return;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        sbPhoto = new StringBuffer();
                        upLoadPictureCount = 0;
                        ToastUtil.showShort("附件上传失败，请重试");
                        showOrHideWaitBar(false);
                        return;
                    }
                    // A failed upload stops the loop and nothing is submitted. The leave is saved
                    // only after every picture has been uploaded.
                    upLoadPictureCount++;
                    if (upLoadPictureCount < pictureCount) {
                        upLoadPicture(start_time,over_time);
                    } else if (upLoadPictureCount == pictureCount){
                        try {
                            String ret = jsonObject.getString("ret");
                            if ("ok".equals(ret)) {
                               upLoadPictureCount = 0;
                               commitLeave(start_time,over_time);
                            } else {
                               sbPhoto = new StringBuffer();
                               upLoadPictureCount = 0;
                                ToastUtil.showShort("附件上传失败，请重试");
                                showOrHideWaitBar(false);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            sbPhoto = new StringBuffer();
                            upLoadPictureCount = 0;
                            showOrHideWaitBar(false);
                        }
                    }
                }
            });
        }
    }
    /**
     * Posts the leave with ":00" appended to both times, the notifier ids and the trimmed note.
     * photoUrlList is sent only when sbPhoto holds more than one character, with the trailing
     * separator cut, so "u1,u2," becomes "u1,u2". Success closes the screen; failure shows the
     * server message and resets the photo state so the next attempt uploads again.
     */
    private void commitLeave(final String start_time, final String over_time) {
        Map<String, String> parmas = new HashMap<>();
        parmas.put("customerId", DataBase.getLoginData().getCustomerId());
        parmas.put("businessType", mLeaveType);
        parmas.put("startTime", start_time + ":00");
        parmas.put("endTime", over_time + ":00");
        parmas.put("notifierPersIds", getNotifiers());
        parmas.put("remark", mNoteEt.getText().toString().trim());
        if (sbPhoto.toString().length()>1){
            parmas.put("photoUrlList", sbPhoto.toString().substring(0,sbPhoto.toString().length()-1));
            Log.e("图片：",sbPhoto.toString().substring(0,sbPhoto.toString().length()-1));
        }
        HttpRequestUtil.getInstance(this).onHttpPost(Url.getUrl("/api/v1/att/saveAppLeave"), parmas, new HttpListener() {
            @Override
            public void onHttpCallBack(JSONObject jsonObject) {
                showOrHideWaitBar(false);
                IsSuccessData mData = new IsSuccessData(jsonObject);
                if (mData.isSuccess()) {
                    ToastUtil.showShort(getString(R.string.operation_success));
                    finish();
                } else {
                    sbPhoto = new StringBuffer();
                    upLoadPictureCount = 0;
                    AlertDialogView.getInstance().showTipDialog(mContext, mData.getMsg(), mData.getRet(), 0, 0);
                }
            }
        });
    }

    /**
     * Joins the notifiers' customerIds with commas and no trailing comma: ids 11 and 12 give
     * "11,12", and an empty list gives an empty string.
     */
    private String getNotifiers(){
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < mAllNotifierData.size(); i++) {
            builder.append(mAllNotifierData.get(i).getCustomerId());
            if (i!=mAllNotifierData.size()-1){
                builder.append(",");
            }
        }
        return builder.toString();
    }

    /**
     * For REQUEST, the picker's list replaces mAllNotifierData outright, and a null list keeps the
     * current one. For REQUEST_IMAGE, mSelect is cleared and refilled in place with the
     * "select_result" paths, so the grid adapter holding this list sees the change.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK && requestCode == REQUEST) {
            if (data != null) {
                List<NotifierData> mNotifierData = (List<NotifierData>) data.getSerializableExtra("NOTIFIER_DATA");
                if (mNotifierData != null) {
                    this.mAllNotifierData = mNotifierData;
                    this.mNotifierAdpter.updateData(this.mAllNotifierData);
                }
            }
        }else if (requestCode == REQUEST_IMAGE && resultCode == RESULT_OK) {
            ArrayList<String> images = data.getStringArrayListExtra("select_result");
            mSelect.clear();
            mSelect.addAll(images);
            mNineGridAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Left empty; this screen reloads only through its own requests.
     */
    @Override
    protected void autoRefresh() {

    }

    /**
     * Layout inflated for this screen, holding every view bound in initView.
     */
    @Override
    protected int bindLayout() {
        return R.layout.activity_leave_apply;
    }
}
