/*
 * Shows the details of one meeting-room reservation that has already been handled. The reservation
 * is fetched by the id passed in the launching intent. initData builds the approver list and sends
 * a single GET request. On success the callback hands the parsed response to updateUI, which fills
 * every text and image view. It also fills the approver adapter and the notifier summary line. On
 * failure only a toast is shown.
 */
package com.quanetia.zkbiosecurity.campus.view.home.myapprove.approvemeeting;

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
import com.quanetia.zkbiosecurity.campus.listener.HttpListener;
import com.quanetia.zkbiosecurity.campus.listener.TitleBarListener;
import com.quanetia.zkbiosecurity.campus.model.ApproveMeetingroomData;
import com.quanetia.zkbiosecurity.campus.model.ApproverData;
import com.quanetia.zkbiosecurity.campus.model.NotifierData;
import com.quanetia.zkbiosecurity.campus.util.ToastUtil;
import com.quanetia.zkbiosecurity.campus.view.home.DetailApproverAdapter;
import com.quanetia.zkbiosecurity.campus.widget.PicassoImageView;
import com.quanetia.zkbiosecurity.campus.widget.TitleBar;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ApproveMeetingDoneActivity extends BaseActivity {

    private TitleBar mTitleBar;//标题栏
    private RecyclerView mApproverRv;//审批信息列表
    private TextView mApplierName;//申请人
    private TextView mApplyTimeTv;//申请提交时间
    private TextView mStartTv;//开始时间
    private TextView mFinishTv;//结束时间
    private TextView mPlaceTv;//会议室
    private TextView mMeetingContentTv;//会议内容
    private TextView mMeetingNameTv;//主题
    private TextView mPersonTv;//会议人员
    private TextView mReasonTv;//申请理由
    private LinearLayout mNotifierLl;//通知人布局
    private TextView mNotifierNameTv;//通知人列表
    private TextView mDurationTv;//持续时间
    private TextView mTypeTv;//事项
    private ImageView mApplierImg;//申请人头像
    private ImageView mApplierImg2;//申请人头像

    /**
     * Null until the first successful response, when updateUI replaces it with the list from the
     * response.
     */
    private List<ApproverData> mApproverData;//审批人数据
    private List<NotifierData> mNotifierData;//通知人数据
    private DetailApproverAdapter mApproverAdapter;
    /**
     * Reservation id read from the intent's "id" extra and sent with the detail request.
     */
    private String id;//id

    @Override
    protected int bindLayout() {
        return R.layout.activity_approve_meeting_done;
    }

    @Override
    protected void initView() {
        mTitleBar = bindView(R.id.approve_meeting_done_tb);
        mApproverRv = bindView(R.id.approve_meeting_approver_rv);
        mApplierName = bindView(R.id.approve_meeting_applier_name_tv);
        mApplyTimeTv = bindView(R.id.approve_meeting_done_1_time_tv);
        mStartTv = bindView(R.id.approve_meeting_done_1_start_time_tv);
        mFinishTv = bindView(R.id.approve_meeting_done_1_end_time_tv);
        mPlaceTv = bindView(R.id.approve_meeting_done_1_place_tv);
        mMeetingContentTv = bindView(R.id.approve_meeting_done_content_tv);
        mMeetingNameTv = bindView(R.id.approve_meeting_done_name_tv);
        mPersonTv = bindView(R.id.approve_meeting_done_person_tv);
        mReasonTv = bindView(R.id.approve_meeting_done_reason_tv);
        mNotifierLl = bindView(R.id.approver_meeting_done_notifier_ll);
        mNotifierNameTv = bindView(R.id.approver_meeting_done_notifier_tv);
        mDurationTv = bindView(R.id.approve_meeting_done_duration_tv);
        mTypeTv = bindView(R.id.approve_meeting_done_type);
        mApplierImg = bindView(R.id.approve_meeting_done_1_head_iv);
        mApplierImg2 = bindView(R.id.approve_meeting_done_img);
    }

    @Override
    protected void initData() {
        mTitleBar.setMiddleTv(getString(R.string.approve_meeting_sheet));
        mTitleBar.setLeftIv(R.mipmap.ic_back);

        // mApproverData is still null at this point. The real list reaches the adapter through
        // upData in updateUI.
        mApproverAdapter = new DetailApproverAdapter(mApproverData, mContext);
        // Vertical scrolling is turned off for the approver list, so it never scrolls by itself.
        mApproverRv.setLayoutManager(new LinearLayoutManager(mContext) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        mApproverRv.setAdapter(mApproverAdapter);
        // The id must be read before the request is built, because getMeetingRoomDoneDetail puts
        // it into the query. The wait bar shown just after the call is hidden by the callback.
        id = getIntent().getStringExtra("id");
        getMeetingRoomDoneDetail();
        showOrHideWaitBar(true);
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
    }

    /**
     * 获取已办会议室详情
     */
    private void getMeetingRoomDoneDetail() {
        // The appId from the login data and the reservation id are both sent as query parameters
        // of a GET request.
        Map<String, String> map = new HashMap<>();
        map.put("appId",DataBase.getLoginData().getAppId());
        map.put("id", id);

        HttpRequestUtil.getInstance(this).onHttpGet(Url.getUrl("/api/v1/oa/getMeetingReservationInfo"), map, new HttpListener() {
            @Override
            public void onHttpCallBack(JSONObject jsonObject) {
                showOrHideWaitBar(false);
                ApproveMeetingroomData data = new ApproveMeetingroomData(jsonObject);
                // Views are filled only on success. On failure they keep their layout defaults and
                // the server message appears as a toast.
                if (data.isSuccess()) {
                    updateUI(data);
                } else {
                    ToastUtil.showShort(data.getMsg());
                }
            }
        });
    }

    /**
     * 刷新UI
     *
     * @param data 会议室详情
     */
    private void updateUI(ApproveMeetingroomData data) {
        mApproverData = data.getmApproverData();
        mApproverAdapter.upData(mApproverData);
        mNotifierData = data.getmNotifierData();
        // Notifier names are joined with "、", and the last name gets no separator. The count
        // follows in brackets. For example, notifiers A and B give "A、B(2", then the person
        // string, then ")".
        StringBuilder sb = new StringBuilder("");
        for (int i = 0; i < mNotifierData.size(); i++) {
            if (i == mNotifierData.size() - 1) {
                sb.append(mNotifierData.get(i).getName());
            } else {
                sb.append(mNotifierData.get(i).getName()).append("、");
            }
        }
        StringBuilder notifier = sb.append("(").append(mNotifierData.size()).append(getString(R.string.person)).append(")");

        // With zero notifiers the whole notifier row is hidden, so an empty "(0...)" line is never
        // shown.
        if (mNotifierData.size() == 0) {
            mNotifierLl.setVisibility(View.GONE);
        } else {
            mNotifierNameTv.setText(notifier);
        }
        mApplierName.setText(data.getApplyName());
        mStartTv.setText(data.getStartTime());
        mFinishTv.setText(data.getEndTime());
        mReasonTv.setText(data.getRemark());
        mMeetingNameTv.setText(data.getSubject());
        mMeetingContentTv.setText(data.getContent());
        mPlaceTv.setText(data.getMeetingRoomName());
        mPersonTv.setText(data.getNames());
        mApplyTimeTv.setText(data.getApplyDate());
        // The same applier avatar is loaded, rounded, into both image views.
        PicassoImageView.getInstance(mContext).loadImageRound(data.getApplyAvatarUrl(), mApplierImg);
        PicassoImageView.getInstance(mContext).loadImageRound(data.getApplyAvatarUrl(), mApplierImg2);
        // Summary in the form subject(room), with no space before the bracket.
        mTypeTv.setText(data.getSubject() + "(" + data.getMeetingRoomName() + ")");
        mDurationTv.setText(data.getStartTime() + mContext.getString(R.string.to) + data.getEndTime());
    }
}
