/*
 * Shows one meeting-room reservation and, for the applicant's own reservations, lets it be
 * cancelled. initData reads the intent extras, builds the one-item cancel dialog and the approver
 * list, then requests the details. The response fills the header, body, approver rows and notifier
 * line, and decides whether the right-hand more icon stays usable. Tapping that icon opens the
 * cancel dialog; choosing its item opens a remark dialog, and confirming calls cancelApply, which
 * closes the screen two seconds after a successful reply. mType, mStatus and rightClickble
 * together gate that cancel path.
 */
package com.quanetia.zkbiosecurity.campus.view.home.myapply.meetingroomsheet;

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
import com.quanetia.zkbiosecurity.campus.model.MeetingData;
import com.quanetia.zkbiosecurity.campus.model.NotifierData;
import com.quanetia.zkbiosecurity.campus.util.StringUtils;
import com.quanetia.zkbiosecurity.campus.util.TimeDifferenceUtil;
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

public class MeetingDetailActivity extends BaseActivity {
    private TitleBar mTitleBar;
    private ImageView mHeadImage;
    private TextView mHeadTitle;
    private TextView mHeadDuration;
    private ImageView mApplyImage;
    private TextView mApplyName;
    private TextView mApplyTime;
    private TextView mStartTime;
    private TextView mOverTime;
    private TextView mRoomName;
    private TextView mTitle;
    private TextView mMembers;
    private TextView mContent;
    private TextView mRemark;
    private LinearLayout mNotifierLl;
    private LinearLayout mBorderline;//分割线
    private RecyclerView mApprovePersonRv;
    private TextView mNotifierName;
    /**
     * mType "1" means the record is fetched by mId and may be cancelled; any other value fetches
     * it by mBusinessId instead.
     */
    private String mId, mType;
    private List<ApproverData> mApproverData = new ArrayList<>();
    private DetailApproverAdapter mApproveAdapter;
    private BottomCancelDialog mChooseDialog;//对话框
    /**
     * Reservation state passed in by the caller; with mType it decides whether cancelling is
     * offered, which is withheld while it is null or empty or equals "2" or "3".
     */
    private String mStatus = "";
    /**
     * Cleared after loading when the reservation's end time has passed, which blocks the cancel
     * dialog even when mType and mStatus would allow it.
     */
    private boolean rightClickble = true;
    private String mTaskId,mBusinessId;
    @Override
    protected int bindLayout() {
        return R.layout.activity_meeting_detail;
    }

    @Override
    protected void initView() {
        mTitleBar = (TitleBar) bindView(R.id.meeting_deal_tb);
        mHeadImage = (ImageView) bindView(R.id.meeting_detail_head_image_iv);
        mHeadTitle = (TextView) bindView(R.id.meeting_detail_head_title_tv);
        mHeadDuration = (TextView) bindView(R.id.meeting_detail_head_duration_tv);
        mApplyImage = (ImageView) bindView(R.id.meeting_detail_apply_image_iv);
        mApplyName = (TextView) bindView(R.id.meeting_detail_apply_name_tv);
        mApplyTime = (TextView) bindView(R.id.meeting_detail_apply_time_tv);
        mStartTime = (TextView) bindView(R.id.meeting_detail_start_time_tv);
        mOverTime = (TextView) bindView(R.id.meeting_detail_over_time_tv);
        mRoomName = (TextView) bindView(R.id.meeting_detail_room_name_tv);
        mTitle = (TextView) bindView(R.id.meeting_detail_title_tv);
        mMembers = (TextView) bindView(R.id.meeting_detail_members_tv);
        mContent = (TextView) bindView(R.id.meeting_detail_content_tv);
        mRemark = (TextView) bindView(R.id.meeting_detail_remark_tv);
        mNotifierLl = (LinearLayout) bindView(R.id.known_person_ll);
        mBorderline = (LinearLayout) bindView(R.id.meeting_myapply_borderline_ll);
        mApprovePersonRv = (RecyclerView) bindView(R.id.meeting_detail_approve_person_rv);
        mNotifierName = (TextView) bindView(R.id.meeting_detail_notifier_name_tv);
    }

    @Override
    protected void initData() {
        // Keys must match those the opening screen puts: MeetingDoneFragment sets id, taskId, type
        // "1" and status but no businessId, which is only needed when type is not "1".
        mId = getIntent().getStringExtra("id");
        mTaskId = getIntent().getExtras().getString("taskId");
        mBusinessId=getIntent().getExtras().getString("businessId");
        mType = getIntent().getExtras().getString("type");
        mStatus = getIntent().getExtras().getString("status");
        mTitleBar.setMiddleTv(getString(R.string.meeting_room_sheet_approval_detail));
        mTitleBar.setLeftIv(R.mipmap.ic_back);
        // For example, type "1" with status "0" shows the more icon, while status "2", "3", empty
        // or null, or any type other than "1", leaves it off; the time check after loading may
        // change the icon again.
        if ("1".equals(mType) && !StringUtils.checkNull(mStatus) && !"3".equals(mStatus) && !"2".equals(mStatus)) {
            mTitleBar.setRightIv(R.mipmap.ic_more);
        }

        // The dialog has a single item, so any selection reported to onItemSelected means cancel.
        String[] items = {getString(R.string.cancel2)};
        mChooseDialog = new BottomCancelDialog(mContext, items);
        //初始化审批人
        mApproveAdapter = new DetailApproverAdapter(mApproverData, mContext);
        // Returning false stops the approver list from scrolling vertically on its own.
        mApprovePersonRv.setLayoutManager(new LinearLayoutManager(mContext) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        mApprovePersonRv.setAdapter(mApproveAdapter);
        // The wait bar stays up until the detail request's callback hides it, on success or
        // failure.
        showOrHideWaitBar(true);
        getMeetingReservationInfo();
    }

    @Override
    protected void setListeners() {
        mTitleBar.setTitleBarListener(new TitleBarListener() {
            @Override
            public void onMiddleClickListener() {

            }

            @Override
            public void onRightClickListener() {
                // The type and status test from initData is repeated here because the icon can
                // also be shown by the time check after loading; rightClickble additionally blocks
                // reservations that have already ended.
                if ("1".equals(mType) && !StringUtils.checkNull(mStatus) && !"3".equals(mStatus) && !"2".equals(mStatus) && rightClickble) {
                    mChooseDialog.show();
                }
            }

            @Override
            public void onLeftClickListener() {
                onBackPressed();
            }
        });

        //对话框选择
        mChooseDialog.setOnItemSelectedListener(new BottomDialogListener() {
            @Override
            public void onItemSelected(String name, int position) {
                // The remark typed into the edit dialog is passed to cancelApply unchanged.
                AlertDialogView.getInstance().showEditDialog(mContext, getString(R.string.sure_cancel_apply),
                        getString(R.string.enter_remarks), new AlertDialogView.AlertEditListener() {
                            @Override
                            public void onSureClick(String str) {
                                cancelApply(str);
                            }
                        });
            }
        });
    }

    /**
     * 撤销审批
     */
    private void cancelApply(String remark) {
        // Sends appId, the reservation id and the remark as request parameters; the reply is shown
        // as a tip dialog whether it succeeded or not.
        showOrHideWaitBar(true);
        Map<String, String> map = new HashMap<>();
        map.put("appId", DataBase.getLoginData().getAppId());
        map.put("id", mId);
        map.put("remark", remark);
        HttpRequestUtil.getInstance(this).onHttpGet(Url.getUrl("/api/v1/oa/cancelMeetingReservation"), map, new HttpListener() {
            @Override
            public void onHttpCallBack(JSONObject jsonObject) {
                showOrHideWaitBar(false);
                IsSuccessData data = new IsSuccessData(jsonObject);
                AlertDialogView.getInstance().showTipDialog(mContext, data.getMsg(), data.getRet(), 0, 0);
                if (data.isSuccess()) {
                    // On success a Handler delivers a delayed message, so the tip dialog remains
                    // visible for two seconds (2 * 1000 ms) before finish() closes the screen; on
                    // failure the screen stays open.
                    Handler handler = new Handler(new Handler.Callback() {
                        @Override
                        public boolean handleMessage(Message message) {
                            finish();
                            return false;
                        }
                    });
                    handler.sendEmptyMessageDelayed(0, 2 * 1000);
                }
            }
        });
    }

    /**
     * 获取Meeting详情
     */
    private void getMeetingReservationInfo() {
        // Chooses the endpoint and key by mType: type "1" queries getMeetingReservationInfo with
        // id, other types query getMeetingApprovalDetailByBusinessId with businessId; appId is
        // sent in both cases.
        String url;
        Map<String, String> map = new HashMap<>();
        map.put("appId", DataBase.getLoginData().getAppId());
        if ("1".equals(mType)){
            map.put("id", mId);
            url=Url.getUrl("/api/v1/oa/getMeetingReservationInfo");
        }else {
            map.put("businessId", mBusinessId);
            url = Url.getUrl("/api/v1/oa/getMeetingApprovalDetailByBusinessId");
        }
        HttpRequestUtil.getInstance(this).onHttpGet(url, map, new HttpListener() {
            @Override
            public void onHttpCallBack(JSONObject jsonObject) {
                showOrHideWaitBar(false);
                MeetingData data = new MeetingData(jsonObject, true);
                if (data.isSuccess()) {
                    // The header shows the subject followed by the room name in brackets, e.g.
                    // subject "Review" and room "A1" give "Review(A1)".
                    mHeadTitle.setText(String.format("%s(%s)", data.getSubject(), data.getMeetingRoomName()));
                    // Start, the localized "to" string and end are concatenated without added
                    // spaces.
                    mHeadDuration.setText(data.getStartTime() + getString(R.string.to) + data.getEndTime());
                    PicassoImageView.getInstance(mContext).loadImageRound(data.getApplyAvatarUrl(), mHeadImage);
                    PicassoImageView.getInstance(mContext).loadImageRound(data.getApplyAvatarUrl(), mApplyImage);
                    mApplyName.setText(data.getApplyName());
                    mApplyTime.setText(data.getApplyDate());
                    mStartTime.setText(data.getStartTime());
                    mOverTime.setText(data.getEndTime());
                    // Both times get ":00" seconds appended before conversion to epoch
                    // milliseconds, so a value ending "10:30" is parsed as ending "10:30:00".
                    Long endLong = TimeDifferenceUtil.getLongTimeToAllTime(data.getEndTime() + ":00");
                    Long startLong = TimeDifferenceUtil.getLongTimeToAllTime(data.getStartTime() + ":00");
                    // When the current time is past both the end and the start, the more icon is
                    // removed (resource 0) and rightClickble is cleared. Otherwise the icon is set
                    // and the flag re-enabled, regardless of mType and mStatus.
                    if (System.currentTimeMillis() > endLong && System.currentTimeMillis() > startLong) {
                        rightClickble = false;
                        mTitleBar.setRightIv(0);
                    } else {
                        rightClickble = true;
                        mTitleBar.setRightIv(R.mipmap.ic_more);
                    }
                    mRoomName.setText(data.getMeetingRoomName());
                    mTitle.setText(data.getSubject());
                    mMembers.setText(data.getNames());
                    mContent.setText(data.getContent());
                    mRemark.setText(data.getRemark());

                    //更新审批人
                    mApproverData.clear();
                    mApproverData.addAll(data.getApprovePersons());
                    mApproveAdapter.upData(mApproverData);

                    List<ApproverData> aPersons = data.getApprovePersons();
                    List<NotifierData> nPersons = data.getNotifierPersons();
                    //没有抄送人则隐藏抄送
                    if (nPersons == null || nPersons.size() == 0) {
                        mNotifierLl.setVisibility(View.GONE);
                    }

                    // 如果审批人和抄送人都没有则隐藏分割线
                    if ((nPersons == null || nPersons.size() == 0) && (aPersons == null || aPersons.size() == 0)) {
                        mBorderline.setVisibility(View.GONE);
                    } else {
                        mBorderline.setVisibility(View.VISIBLE);
                    }

                    //更新抄送人
                    StringBuilder builder = new StringBuilder("");
                    for (int i = 0; i < nPersons.size(); i++) {
                        if (i == nPersons.size() - 1) {
                            builder.append(nPersons.get(i).getName());
                        } else {
                            builder.append(nPersons.get(i).getName()).append("，");
                        }
                    }
                    builder.append("(").append(nPersons.size()).append(getString(R.string.person)).append(")");
                    mNotifierName.setText(builder);
                } else {
                    // On failure only the tip dialog is shown; the fields keep their layout
                    // defaults and rightClickble keeps its previous value.
                    AlertDialogView.getInstance().showTipDialog(mContext, data.getMsg(), data.getRet(), 0, 0);
                }
            }
        });
    }

    /**
     * Empty; the details are loaded once from initData.
     */
    @Override
    protected void autoRefresh() {

    }
}
