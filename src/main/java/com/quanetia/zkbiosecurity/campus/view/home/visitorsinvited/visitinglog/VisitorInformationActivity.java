/*
 * Shows one visit record in full, with no network calls and nothing to refresh. initData takes the
 * record from the intent extra that VisitingLogActivity puts on a row click. It sets the sign-out
 * status using the same "0"/"1" mapping as the list row, then fills in the photo and the text
 * fields. The title bar's left icon goes back.
 */
package com.quanetia.zkbiosecurity.campus.view.home.visitorsinvited.visitinglog;

import android.widget.ImageView;
import android.widget.TextView;

import com.quanetia.zkbiosecurity.campus.R;
import com.quanetia.zkbiosecurity.campus.base.BaseActivity;
import com.quanetia.zkbiosecurity.campus.listener.TitleBarListener;
import com.quanetia.zkbiosecurity.campus.model.VisitingLogData;
import com.quanetia.zkbiosecurity.campus.widget.PicassoImageView;
import com.quanetia.zkbiosecurity.campus.widget.TitleBar;

/**
 * 功能描述:  访客信息
 */
public class VisitorInformationActivity extends BaseActivity {

    private TitleBar mTitleBar;
    private ImageView mHeadIv;
    private TextView mStatusTv;
    private TextView mNameTv;
    private TextView mPhoneTv;
    private TextView mStartTimeTv;
    private TextView mEndTimeTv;
    private TextView mCountTv;
    private TextView mReasonTv;

    private TextView mCarNumberTv;

    @Override
    protected int bindLayout() {
        return R.layout.activity_visitor_information;
    }

    @Override
    protected void initView() {
        mTitleBar = (TitleBar) bindView(R.id.visitor_information_tb);
        mHeadIv = (ImageView) bindView(R.id.visitor_information_head_iv);
        mStatusTv = (TextView) bindView(R.id.visitor_information_status_tv);
        mNameTv = (TextView) bindView(R.id.visitor_information_name_tv);
        mPhoneTv = (TextView) bindView(R.id.visitor_information_phone_tv);
        mCountTv = (TextView) bindView(R.id.visitor_information_count_tv);
        mStartTimeTv = (TextView) bindView(R.id.visitor_information_start_time_tv);
        mEndTimeTv = (TextView) bindView(R.id.visitor_information_end_time_tv);
        mReasonTv = (TextView) bindView(R.id.visitor_information_reason_tv);
        mCarNumberTv = (TextView) bindView(R.id.visitor_information_car_number_tv);
    }

    @Override
    protected void initData() {
        mTitleBar.setMiddleTv(getString(R.string.visitor_information));
        mTitleBar.setLeftIv(R.mipmap.ic_back);

        // The extra must be present, as VisitingLogActivity supplies it; every line below reads
        // from this object.
        VisitingLogData visitingLogData = (VisitingLogData) getIntent().getSerializableExtra("visiting_log_data");
        // 签离状态
        String status = visitingLogData.getIsVisited();
        // Only "0" and "1" change the status view; any other value leaves it as the layout defines
        // it.
        if ("0".equals(status)) {
            mStatusTv.setText(R.string.invite_not_sign_leave);
            mStatusTv.setTextColor(mContext.getResources().getColor(R.color.orange));
        } else if ("1".equals(status)) {
            mStatusTv.setText(R.string.invite_sign_leave);
            mStatusTv.setTextColor(mContext.getResources().getColor(R.color.gray));
        }

        PicassoImageView.getInstance(mContext).loadImageRound(visitingLogData.getPhotoUrl(), mHeadIv);
        mNameTv.setText(visitingLogData.getVisitorName());
        // Unlike the list row, the phone is shown here without brackets.
        mPhoneTv.setText(visitingLogData.getPhone());
        mStartTimeTv.setText(visitingLogData.getVisitDate());
        mEndTimeTv.setText(visitingLogData.getVisitEndDate());
        mCountTv.setText(visitingLogData.getVisitorCount());
        mReasonTv.setText(visitingLogData.getVisitReason());

        mCarNumberTv.setText(visitingLogData.getCarPlate());
    }

    @Override
    protected void setListeners() {
        // Only the left icon acts, going back; the right and middle callbacks do nothing.
        mTitleBar.setTitleBarListener(new TitleBarListener() {
            @Override
            public void onLeftClickListener() {
                onBackPressed();
            }

            @Override
            public void onRightClickListener() {

            }

            @Override
            public void onMiddleClickListener() {

            }
        });
    }

    /**
     * Nothing to refresh, since all content comes from the intent record.
     */
    @Override
    protected void autoRefresh() {

    }

}
