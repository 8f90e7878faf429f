/*
 * Shows one parking-lot car record in full. The record arrives as a serialized FieldCarData extra,
 * and its photo and text fields are copied into the views once. initView must run before initData,
 * because initData writes into the views that initView binds. Nothing is loaded after that.
 */
package com.quanetia.zkbiosecurity.campus.view.home.systemsetting.fieldcar;

import android.widget.ImageView;
import android.widget.TextView;

import com.quanetia.zkbiosecurity.campus.R;
import com.quanetia.zkbiosecurity.campus.base.BaseActivity;
import com.quanetia.zkbiosecurity.campus.listener.TitleBarListener;
import com.quanetia.zkbiosecurity.campus.model.FieldCarData;
import com.quanetia.zkbiosecurity.campus.util.StringUtils;
import com.quanetia.zkbiosecurity.campus.widget.PicassoImageView;
import com.quanetia.zkbiosecurity.campus.widget.TitleBar;

/**
 * 车场 车辆详情界面
 */
public class CarDetailActivity extends BaseActivity {
    private TitleBar mTitleBar;
    private ImageView mPhotoIv;
    private TextView mPartNameTv, mNumberTv, mTypeTv, mInTimeTv, mChannelTv, mStatusTv, mEventTv;

    @Override
    protected int bindLayout() {
        return R.layout.activity_car_detail;
    }

    @Override
    protected void initView() {
        mTitleBar = bindView(R.id.car_detail_tb);
        mPhotoIv = bindView(R.id.car_detail_photo_iv);
        mPartNameTv = bindView(R.id.car_detail_part_name_tv);
        mNumberTv = bindView(R.id.car_detail_number_tv);
        mTypeTv = bindView(R.id.car_detail_type_tv);
        mInTimeTv = bindView(R.id.car_detail_in_time_tv);
        mChannelTv = bindView(R.id.car_detail_channel_tv);
        mStatusTv = bindView(R.id.car_detail_in_out_status_tv);
        mEventTv = bindView(R.id.car_detail_event_type_tv);
    }

    @Override
    protected void initData() {
        mTitleBar.setMiddleTv(getString(R.string.car_detail));
        mTitleBar.setLeftIv(R.mipmap.ic_back);
        // The key must match the one FieldCarActivity uses when it starts this screen, and the
        // cast and the getters below expect the extra to be present.
        FieldCarData carData = (FieldCarData) getIntent().getSerializableExtra("field_car_data");
        // The photo URL goes through StringUtils.toBrowserCode before the shared PicassoImageView
        // loader gets it, the same way the list cells load their photos.
        PicassoImageView.getInstance(mContext).loadImage(StringUtils.toBrowserCode(carData.getPhotoUrl()), mPhotoIv);
        mPartNameTv.setText(carData.getParkingLotName());
        mNumberTv.setText(carData.getCarNumber());
        mTypeTv.setText(carData.getCarTypeName());
        mInTimeTv.setText(carData.getCheckInTime());
        mChannelTv.setText(carData.getChannelName());
        mStatusTv.setText(carData.getChannelInOutState());
        mEventTv.setText(carData.getEventType());
    }

    @Override
    protected void setListeners() {
        // Only the left back icon reacts; taps on the middle and right parts are ignored.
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
     * Left empty because this screen has nothing to reload.
     */
    @Override
    protected void autoRefresh() {

    }

}
