/*
 * Shows and edits the signed-in person's profile, passed in as MyInformationData, uploads a new
 * cropped avatar, and saves changes to the server. initData fills the views, builds the avatar and
 * gender dialogs, and starts the certificate-type request whose response fills mCardMap. The
 * documents row opens DocumentsDataActivity with that map and reads the chosen type and number
 * back in onActivityResult. An avatar is chosen by gallery pick or camera capture, cropped square,
 * then uploaded as Base64. Saving posts the edited name, gender, email and certificate type with
 * the rest of the stored data, and a back press asks before dropping detected edits.
 */
package com.quanetia.zkbiosecurity.campus.view.me.myinformation;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soundcloud.android.crop.Crop;
import com.quanetia.zkbiosecurity.campus.R;
import com.quanetia.zkbiosecurity.campus.base.BaseActivity;
import com.quanetia.zkbiosecurity.campus.constant.DataBase;
import com.quanetia.zkbiosecurity.campus.http.HttpRequestUtil;
import com.quanetia.zkbiosecurity.campus.http.Url;
import com.quanetia.zkbiosecurity.campus.listener.BottomDialogListener;
import com.quanetia.zkbiosecurity.campus.listener.HttpListener;
import com.quanetia.zkbiosecurity.campus.listener.TitleBarListener;
import com.quanetia.zkbiosecurity.campus.model.AllCertTypeData;
import com.quanetia.zkbiosecurity.campus.model.CertTypeData;
import com.quanetia.zkbiosecurity.campus.model.IsSuccessData;
import com.quanetia.zkbiosecurity.campus.model.MyInformationData;
import com.quanetia.zkbiosecurity.campus.model.RegisterSaveUserPicData;
import com.quanetia.zkbiosecurity.campus.util.ImageUtil;
import com.quanetia.zkbiosecurity.campus.util.StringUtils;
import com.quanetia.zkbiosecurity.campus.util.ToastUtil;
import com.quanetia.zkbiosecurity.campus.widget.AlertDialogView;
import com.quanetia.zkbiosecurity.campus.widget.PicassoImageView;
import com.quanetia.zkbiosecurity.campus.widget.TitleBar;
import com.quanetia.zkbiosecurity.campus.widget.listdialog.BottomCancelDialog;
import com.quanetia.zkbiosecurity.campus.widget.listdialog.BottomSureDialog;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 我的资料.
 *
 */

public class MyInformationActivity extends BaseActivity implements View.OnClickListener {

    private TitleBar mTitleBar;
    private LinearLayout mDocumentDataLl;
    /**
     * 存放所选择图片的uri
     */
    private String mFileUri;
    private ImageView mHeadIv, mChooseImgIv;
    private TextView mPinTv, mCardNumberTv;
    private EditText mNameEt;
    private TextView mSexTv, mPhoneTv;
    private LinearLayout mSexLl;
    private EditText mEmailEt;
    private TextView mEntryTv;
    private Button mSaveBtn;
    /**
     * Profile received from the caller. The certificate type and number are written into it when
     * the documents screen returns, so the save request and a reopened documents screen see them.
     */
    private MyInformationData mMyInformationData;
    private BottomCancelDialog mHeadChooseDialog;
    private RegisterSaveUserPicData mRegisterSaveUserPicData;
    /**
     * Base64 of the last cropped avatar; "" until a crop has been read.
     */
    private String mHeadImg = "";
    private List<CertTypeData> mCertData = new ArrayList<>();
    /**
     * Maps a type code to its display name. getCertType fills it from the server, and it is passed
     * as a Serializable to the documents screen.
     */
    private Map<String, String> mCardMap = new HashMap<>();
    private TextView mCertTypeTv;
    /**
     * mCertNumber stays "" until the documents screen returns a number; onBackPressed treats a
     * non-empty value as an edit.
     */
    private String mCertType = "", mCertNumber = "";
    private BottomSureDialog mSexDialog;
    /**
     * Starts true and is only ever set false, in onBackPressed. After one detected edit, every
     * later back press asks for confirmation.
     */
    private boolean isEdit = true;

    @Override
    protected int bindLayout() {
        return R.layout.activity_my_information;
    }

    @Override
    protected void initView() {
        mTitleBar = (TitleBar) bindView(R.id.my_information_tb);
        mDocumentDataLl = (LinearLayout) bindView(R.id.my_information_documents_data_ll);
        mHeadIv = (ImageView) bindView(R.id.my_information_head_iv);
        mPinTv = (TextView) bindView(R.id.my_information_pin_tv);
        mCardNumberTv = (TextView) bindView(R.id.my_information_card_number_tv);
        mNameEt = (EditText) bindView(R.id.my_information_name_et);
        mSexTv = (TextView) bindView(R.id.my_information_sex_tv);
        mPhoneTv = (TextView) bindView(R.id.my_information_phone_tv);
        mEmailEt = (EditText) bindView(R.id.my_information_email_et);
        mEntryTv = (TextView) bindView(R.id.my_information_entry_time_tv);
        mChooseImgIv = (ImageView) bindView(R.id.my_information_choose_img_iv);
        mSaveBtn = (Button) bindView(R.id.save_btn);
        mSexLl = (LinearLayout) bindView(R.id.my_information_sex_ll);
        mCertTypeTv = (TextView) bindView(R.id.my_information_documents_data_type_tv);
    }

    @Override
    protected void initData() {
        mMyInformationData = (MyInformationData) getIntent().getSerializableExtra("my_information_data");

        mTitleBar.setMiddleTv(getString(R.string.my_information));
        mTitleBar.setLeftIv(R.mipmap.ic_back);

        // Loads the avatar rounded, with ic_toux as the placeholder. The camera badge below is
        // shown only when there is no avatar URL.
        PicassoImageView.getInstance(mContext).loadImageRound(mMyInformationData.getAvatarUrl(), mHeadIv, R.mipmap.ic_toux);

        if (StringUtils.isEmpty(mMyInformationData.getAvatarUrl())) {
            mChooseImgIv.setVisibility(View.VISIBLE);
        } else {
            mChooseImgIv.setVisibility(View.GONE);
        }
        mPinTv.setText(mMyInformationData.getPin());
        mCardNumberTv.setText(mMyInformationData.getCardNos());
        mNameEt.setText(mMyInformationData.getName());
        mPhoneTv.setText(mMyInformationData.getMobile());
        mEmailEt.setText(mMyInformationData.getEmail());
        mEntryTv.setText(mMyInformationData.getHireDate());

        String gender = mMyInformationData.getGender();
        // Gender codes "F" and "M" map to labels; any other value leaves the text as the layout
        // set it.
        if ("F".equals(gender)) {
            mSexTv.setText(getString(R.string.women));
        } else if ("M".equals(gender)) {
            mSexTv.setText(getString(R.string.man));
        }

        // Item order matters: in the listener below, position 0 picks from the gallery and
        // position 1 takes a photo.
        String[] headData = new String[]{getString(R.string.choose_photo), getString(R.string.take_photo)};
        mHeadChooseDialog = new BottomCancelDialog(mContext, headData);

        String[] sex = new String[]{getString(R.string.man), getString(R.string.women)};
        mSexDialog = new BottomSureDialog(mContext, sex, getString(R.string.choose_sex));

        // Set before the request so its callback can show the name for this code once the map is
        // filled.
        mCertType = mMyInformationData.getCertType();
        getCertType();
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

        mHeadChooseDialog.setOnItemSelectedListener(new BottomDialogListener() {
            @Override
            public void onItemSelected(String value, int position) {
                if (position == 0) {
                    // Crop.pickImage starts a gallery pick whose result arrives under
                    // Crop.REQUEST_PICK.
                    Crop.pickImage(MyInformationActivity.this);
                } else if (position == 1) {
                    Intent intent = new
                            Intent("android.media.action.IMAGE_CAPTURE");
                    //获取拍到的图片
                    String path = "/" + System.currentTimeMillis() + ".jpg";
                    // A timestamped name gives each capture its own file in the public storage
                    // root. mFileUri keeps the path until onActivityResult, because the camera
                    // writes the image to that Uri.
                    mFileUri = Environment.getExternalStoragePublicDirectory("").getPath() + path;
                    File temp = new File(mFileUri);
                    Uri uri = Uri.fromFile(temp);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                    // 65282 marks a camera capture in onActivityResult.
                    startActivityForResult(intent, 65282);
                }
            }
        });

        mSexDialog.setOnItemSelectedListener(new BottomDialogListener() {
            @Override
            public void onItemSelected(String value, int position) {
                mSexTv.setText(value);
            }
        });

        mDocumentDataLl.setOnClickListener(this);
        mHeadIv.setOnClickListener(this);
        mSaveBtn.setOnClickListener(this);
        mSexLl.setOnClickListener(this);
    }

    @Override
    protected void autoRefresh() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK, so a cancelled picker, camera, crop or documents screen leaves
        // everything as it was.
        if (resultCode == -1) {
            switch (requestCode) {
                case 65282:
                    // Corrects rotation and may return a different path; an empty result skips the
                    // crop.
                    mFileUri = ImageUtil.amendRotatePhoto(mFileUri, mContext);
                    if (!StringUtils.checkNull(mFileUri)) {
                        // Both sources crop as a square into the same cache file named "cropped",
                        // which is overwritten each time.
                        Uri destination = Uri.fromFile(new File(getCacheDir(), "cropped"));
                        Crop.of(Uri.fromFile(new File(mFileUri)), destination).asSquare().start(this);
                    }
                    break;
                case Crop.REQUEST_PICK:
                    // The picked image's Uri comes from the result data.
                    Uri sourceUri = data.getData();
                    Uri destination = Uri.fromFile(new File(getCacheDir(), "cropped"));
                    Crop.of(sourceUri, destination).asSquare().start(this);
                    break;
                case Crop.REQUEST_CROP:
                    try {
                        // Reads the cropped image and encodes it. On an IOException mHeadImg keeps
                        // its previous value, which is "" before any crop, so the upload is
                        // skipped in that case.
                        mHeadImg = ImageUtil.bitmapToString(MediaStore.Images.Media.getBitmap(
                                mContext.getContentResolver(), Crop.getOutput(data)));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (!StringUtils.checkNull(mHeadImg)) {
                        // The crop intent is passed on so the success callback can show the same
                        // cropped file.
                        doRegisterSaveUserPic(data);
                    }
                    break;
                case 65281:
                    // Stores the returned code and number both in the fields and in the profile
                    // object, so the save request and a reopened documents screen use them. The
                    // label comes from mCardMap.
                    if (data != null) {
                        mCertType = data.getStringExtra("cert_type");
                        mCertNumber = data.getStringExtra("cert_number");
                        mMyInformationData.setCertType(mCertType);
                        mMyInformationData.setCertNumber(mCertNumber);
                        mCertTypeTv.setText(mCardMap.get(mCertType));
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.my_information_documents_data_ll:
                intent = new Intent(mContext, DocumentsDataActivity.class);
                intent.putExtra("my_information_data", mMyInformationData);
                // 65281 marks the documents result. The map is cast because the extra needs a
                // Serializable, which HashMap is.
                intent.putExtra("card_map", (Serializable) mCardMap);
                startActivityForResult(intent, 65281);
                break;
            case R.id.my_information_head_iv:
                mHeadChooseDialog.show();
                break;
            case R.id.my_information_sex_ll:
                mSexDialog.show();
                break;
            case R.id.save_btn:
                // Sends the name as typed, untrimmed, along with the visible gender label, which
                // doChangeUserInfo maps to a code.
                doChangeUserInfo(mNameEt.getText().toString(), mSexTv.getText().toString());
                break;
        }
    }

    /**
     * 修改个人图片.
     */
    private void doRegisterSaveUserPic(final Intent data) {
        // Shows the wait bar until the server answers. On failure the server message is toasted
        // and the old avatar stays shown.
        showOrHideWaitBar(true);
        Map<String, String> map = new HashMap<>();
        map.put("mobile", mMyInformationData.getMobile());
        // The character class strips whitespace, line breaks and '*', so the Base64 text is sent
        // as one unbroken run.
        map.put("photoBase64", mHeadImg.replaceAll("[\\s*\t\n\r]", ""));
        map.put("customerId", mMyInformationData.getCustomerId());
        map.put("appId", mMyInformationData.getAppId());
        HttpRequestUtil.getInstance(this).onHttpPost(Url.getUrl("/api/v1/user/updatePersonPic"), map, new HttpListener() {
            @Override
            public void onHttpCallBack(JSONObject object) {
                showOrHideWaitBar(false);
                mRegisterSaveUserPicData = new RegisterSaveUserPicData(object);
                if (!mRegisterSaveUserPicData.isSuccess()) {
                    ToastUtil.showShort(mRegisterSaveUserPicData.getMsg());
                } else {
                    // Clears the image first, then shows the cropped file from its local Uri
                    // instead of reloading from a URL.
                    mHeadIv.setImageDrawable(null);
                    PicassoImageView.getInstance(mContext).loadLocalImageRound(Crop.getOutput(data), mHeadIv);
                }
            }
        });
    }

    /**
     * 修改个人信息.
     */
    private void doChangeUserInfo(String name, String sex) {
        // Most fields are resent unchanged from the stored profile. Only name, gender, email and
        // certificate type come from this screen, and nation is always sent empty.
        showOrHideWaitBar(true);
        Map<String, String> map = new HashMap<>();
        map.put("customerId", mMyInformationData.getCustomerId());
        map.put("birthday", mMyInformationData.getBirthday());
        // The label maps back as in onBackPressed: "man" to "M", "women" to "F", anything else,
        // including an empty label when no gender was known, to "".
        map.put("gender", getString(R.string.man).equals(sex) ? "M" : getString(R.string.women).equals(sex) ? "F" : "");
        map.put("nation", "");
        map.put("pin", mMyInformationData.getPin());
        map.put("hiredate", mMyInformationData.getHireDate());
        map.put("familyAddress", mMyInformationData.getFamilyAddress());
        map.put("mobile", mMyInformationData.getMobile());
        map.put("name", name);
        map.put("cardNos", mMyInformationData.getCardNos());
        map.put("email", mEmailEt.getText().toString());
        map.put("certType", mCertType);
        // The stored number, or the one the documents screen returned in this session.
        map.put("certNumber", mMyInformationData.getCertNumber());
        map.put("deptName", mMyInformationData.getDeptName());
        map.put("deptCode", mMyInformationData.getDeptCode());
        // appId comes from the login data here, while the avatar upload uses the profile's own
        // appId.
        map.put("appId", DataBase.getLoginData().getAppId());
        HttpRequestUtil.getInstance(this).onHttpPost(Url.getUrl("/api/v1/user/changeUserInfo"), map, new HttpListener() {
            @Override
            public void onHttpCallBack(JSONObject object) {
                showOrHideWaitBar(false);
                IsSuccessData data = new IsSuccessData(object);
                // Success shows a toast and closes the screen without setting a result; failure
                // shows the server's message and code in a tip dialog.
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
     * 获取所有证件类型.
     */
    private void getCertType() {
        // Posts with no parameters. The callback refills mCertData from the response and adds each
        // code and name pair to mCardMap.
        HttpRequestUtil.getInstance(this).onHttpPost(Url.getUrl("/api/v1/user/getCertType"), null, new HttpListener() {
            @Override
            public void onHttpCallBack(JSONObject object) {
                AllCertTypeData data = new AllCertTypeData(object);
                if (data.isSuccess()) {
                    mCertData.clear();
                    mCertData.addAll(data.getDatas());
                    List<String> names = new ArrayList<>();
                    CertTypeData certTypeData;
                    for (int i = 0; i < mCertData.size(); i++) {
                        certTypeData = mCertData.get(i);
                        names.add(certTypeData.getCertName());
                        mCardMap.put(certTypeData.getCertType(), certTypeData.getCertName());
                    }
                    // An empty type list shows a tip with code "500"; a server failure shows the
                    // server's own message and code.
                    if (names.size() > 0) {
                        mCertTypeTv.setText(mCardMap.get(mCertType));
                    } else {
                        AlertDialogView.getInstance().showTipDialog(mContext, getString(R.string.cert_type_null), "500", 0, 0);
                    }
                } else {
                    AlertDialogView.getInstance().showTipDialog(mContext, data.getMsg(), data.getRet(), 0, 0);
                }
            }
        });
    }

    /**
     * 将秒转化成天，小时，分钟.
     *
     * @param time 时间差，单位：秒
     */
    private void getDays(int time) {
        int mTime = time;
        int day, hour, minu;
        day = mTime / 3600 / 24;
        hour = (mTime / 3600) % 24;
        minu = mTime % 3600;
    }

    @Override
    public void onBackPressed() {
        // Only three changes count as edits: a trimmed name that differs from the stored one, a
        // gender code that differs after mapping the label, and any number returned by the
        // documents screen.
        if (!mNameEt.getText().toString().trim().equals(mMyInformationData.getName())) {
            isEdit = false;
        }

        String sex = mSexTv.getText().toString();
        // Same label mapping as the save request. For example, the women label gives "F", and a
        // blank label gives "", which differs from a stored "M".
        sex = sex.equals(getString(R.string.women)) ? "F" : getString(R.string.man).equals(sex) ? "M" : "";
        if (!sex.equals(mMyInformationData.getGender())) {
            isEdit = false;
        }

        if (!StringUtils.isEmpty(mCertNumber)) {
            isEdit = false;
        }

        // With no edit detected the screen closes at once; otherwise the give-up dialog closes it
        // only on confirm.
        if (isEdit) {
            finish();
        } else {
            AlertDialogView.getInstance().showNoteDialog(mContext, getString(R.string.giveup_edit), new AlertDialogView.AlertNoteListener() {
                @Override
                public void onClick() {
                    finish();
                }

                @Override
                public void onCancel() {

                }
            });
        }
    }
}
