/*
 * Lets the user pick a certificate type and enter its number, then hands both back to the screen
 * that opened it. The caller supplies the current personal data and a map from type code to
 * display name. The map fills a wheel picker. The chosen code and the trimmed number are checked
 * when the title bar's right action is tapped, then returned as a result with RESULT_OK.
 */
package com.quanetia.zkbiosecurity.campus.view.me.myinformation;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanetia.zkbiosecurity.campus.R;
import com.quanetia.zkbiosecurity.campus.base.BaseActivity;
import com.quanetia.zkbiosecurity.campus.listener.TitleBarListener;
import com.quanetia.zkbiosecurity.campus.model.CertTypeData;
import com.quanetia.zkbiosecurity.campus.model.MyInformationData;
import com.quanetia.zkbiosecurity.campus.util.StringUtils;
import com.quanetia.zkbiosecurity.campus.util.ToastUtil;
import com.quanetia.zkbiosecurity.campus.widget.TitleBar;
import com.quanetia.zkbiosecurity.campus.widget.WheelViewPopupWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 证件资料.
 *
 */

public class DocumentsDataActivity extends BaseActivity {

    private TitleBar mTitleBar;
    private LinearLayout mTypeLl;
    private TextView mTypeTv;
    private EditText mNumberEt;
    /**
     * Code of the selected type, a key of the card map. It stays "" when the incoming data has
     * none, which blocks saving until a type is picked.
     */
    private String mCertType = "";
    /**
     * mData and mList are filled in the same loop, so index i in both refers to the same type. The
     * picker's position indexes mData through this pairing.
     */
    private List<CertTypeData> mData = new ArrayList<>();
    List<String> mList = new ArrayList<>();

    @Override
    protected int bindLayout() {
        return R.layout.activity_documents_data;
    }

    @Override
    protected void initView() {
        mTitleBar = (TitleBar) bindView(R.id.document_data_tb);
        mTypeLl = (LinearLayout) bindView(R.id.document_data_type_ll);
        mTypeTv = (TextView) bindView(R.id.document_data_type_tv);
        mNumberEt = (EditText) bindView(R.id.document_data_number_et);
    }

    @Override
    protected void initData() {
        mTitleBar.setMiddleTv(getString(R.string.documents_data));
        mTitleBar.setLeftIv(R.mipmap.ic_back);
        mTitleBar.setRightTv("保存");


        // Without this extra the type stays empty and the number field stays blank.
        MyInformationData myInformationData = (MyInformationData) getIntent().getSerializableExtra("my_information_data");
        if (myInformationData != null) {
            mCertType = myInformationData.getCertType();
            mNumberEt.setText(myInformationData.getCertNumber());
        }


        // Keys are type codes and values are their display names, as the calling screen builds
        // them from the server's type list.
        Map<String, String> mCardMap = (HashMap) getIntent().getSerializableExtra("card_map");

        // Shows the name for the current code; a code missing from the map gives null from get.
        mTypeTv.setText(mCardMap.get(mCertType));
        CertTypeData certTypeData;
        // HashMap iteration order is unspecified, so the picker lists names in whatever order the
        // map yields rather than a sorted one.
        for (String str : mCardMap.keySet()) {
            certTypeData = new CertTypeData(null);
            certTypeData.setCertType(str);
            certTypeData.setCertName(mCardMap.get(str));
            mData.add(certTypeData);
            mList.add(mCardMap.get(str));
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
                // Checks run in order: a type must be chosen, the number must be non-blank after
                // trimming, and for type code "2" it must also pass StringUtils.checkIsCardNumber.
                // The first failure shows its toast and keeps the screen open.
                String number = mNumberEt.getText().toString().trim();
                if (StringUtils.checkNull(mCertType)) {
                    ToastUtil.showShort(getString(R.string.please_choose_cert_type));
                    return;
                }
                if (StringUtils.checkNull(number)) {
                    ToastUtil.showShort(getString(R.string.please_input_certificate_number));
                    return;
                }
                if ("2".equals(mCertType)) {
                    if (!StringUtils.checkIsCardNumber(number)) {
                        ToastUtil.showShort(getString(R.string.please_input_certificate_number_1));
                        return;
                    }
                }

                // The caller reads these two extras when its request finishes with RESULT_OK. A
                // back press sets no result, so nothing changes there.
                Intent intent = new Intent();
                intent.putExtra("cert_type", mCertType);
                intent.putExtra("cert_number", number);
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        mTypeLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the picker over the names gathered in initData.
                showPopupWindowBottom(mList);
            }
        });
    }

    /**
     * 显示底部PopupWindow
     */
    public void showPopupWindowBottom(List<String> data) {
        new WheelViewPopupWindow(this, getString(R.string.cancel), data, new WheelViewPopupWindow.WheelViewPopupListener() {
            @Override
            public void onSureClick(String value, int position) {
                // Maps the wheel position back to its code through the parallel list; for example,
                // picking the third name stores the code of mData.get(2).
                mCertType = mData.get(position).getCertType();
                mTypeTv.setText(value);
            }

            @Override
            public void onCancelClick() {

            }
        });
    }

    @Override
    protected void autoRefresh() {

    }
}
