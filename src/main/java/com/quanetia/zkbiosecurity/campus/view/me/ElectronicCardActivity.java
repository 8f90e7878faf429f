/*
 * Displays a read-only electronic card built from the MyInformationData passed in the serializable
 * extra "my_information_data". initData shows the name, department, card numbers and pin, loads
 * the avatar as a round image, and renders the card numbers as a QR code. When the extra is
 * absent, every view keeps its layout default. The only action is the back button in the title
 * bar.
 */
package com.quanetia.zkbiosecurity.campus.view.me;

import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.WriterException;
import com.quanetia.zkbiosecurity.campus.R;
import com.quanetia.zkbiosecurity.campus.base.BaseActivity;
import com.quanetia.zkbiosecurity.campus.listener.TitleBarListener;
import com.quanetia.zkbiosecurity.campus.model.MyInformationData;
import com.quanetia.zkbiosecurity.campus.widget.PicassoImageView;
import com.quanetia.zkbiosecurity.campus.widget.TitleBar;
import com.quanetia.zkbiosecurity.campus.widget.zxing.encode.CodeCreator;

/**
 * 电子卡
 */
public class ElectronicCardActivity extends BaseActivity {

    private TextView mNameTv;
    private TextView mDeptTv;
    private TextView mCardNosTv;
    private TextView mJobNosTv;
    private ImageView mHeadIv;
    private ImageView mQrCodeIv;
    private TitleBar mTitleBar;
    /**
     * Card holder's data read once from the intent in initData; it is null when the extra is
     * missing, and then nothing is filled in.
     */
    private MyInformationData mMyInformationData;

    @Override
    protected int bindLayout() {
        return R.layout.activite_electronic_card;
    }

    @Override
    protected void initView() {
        mNameTv = (TextView) bindView(R.id.electronic_card_name_tv);
        mDeptTv = (TextView) bindView(R.id.electronic_card_dept_tv);
        mCardNosTv = (TextView) bindView(R.id.electronic_card_cardnos_tv);
        mJobNosTv = (TextView) bindView(R.id.electronic_card_jobnos_tv);
        mHeadIv = (ImageView) bindView(R.id.electronic_card_head_iv);
        mQrCodeIv = (ImageView) bindView(R.id.electronic_card_qrcode_iv);
        mTitleBar = (TitleBar) bindView(R.id.electronic_card_tb);
    }

    @Override
    protected void initData() {
        mTitleBar.setMiddleTv(getString(R.string.electronic_card));
        mTitleBar.setLeftIv(R.mipmap.ic_back);

        mMyInformationData = (MyInformationData) getIntent().getSerializableExtra("my_information_data");
        if (mMyInformationData != null){
            mNameTv.setText(mMyInformationData.getName());
            mDeptTv.setText(mMyInformationData.getDeptName());
            mCardNosTv.setText(mMyInformationData.getCardNos());
            // The pin value is shown in the job-number view.
            mJobNosTv.setText(mMyInformationData.getPin());
            PicassoImageView.getInstance(mContext).loadImageRound(mMyInformationData.getAvatarUrl(), mHeadIv);
            try {
                // The QR code encodes exactly the card-number text shown above it, so both always
                // show the same value.
                Bitmap bitmap = CodeCreator.createQRCode(mMyInformationData.getCardNos());
                mQrCodeIv.setImageBitmap(bitmap);
            } catch (WriterException e) {
                e.printStackTrace();
            }
        }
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

    @Override
    protected void autoRefresh() {

    }
}
