/*
 * Shows a form for entering a new person, or for showing and editing an existing one, and saves it
 * to the server in two HTTP steps. A serialized person passed in the launching intent selects
 * detail mode, which fills and partly locks the fields; without it the screen is in add mode. The
 * head photo, the department and the access levels come back from other screens through
 * onActivityResult, which stores them in fields. Submitting validates the form, uploads the photo
 * to get avatar and crop URLs, and only then posts the full person record. A successful save
 * closes the screen.
 */
package com.quanetia.zkbiosecurity.campus.view.home.systemsetting.personnelmanagement;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soundcloud.android.crop.Crop;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.quanetia.zkbiosecurity.campus.R;
import com.quanetia.zkbiosecurity.campus.base.BaseActivity;
import com.quanetia.zkbiosecurity.campus.constant.DataBase;
import com.quanetia.zkbiosecurity.campus.http.HttpRequestUtil;
import com.quanetia.zkbiosecurity.campus.http.Url;
import com.quanetia.zkbiosecurity.campus.listener.BottomDialogListener;
import com.quanetia.zkbiosecurity.campus.listener.HttpListener;
import com.quanetia.zkbiosecurity.campus.listener.TitleBarListener;
import com.quanetia.zkbiosecurity.campus.model.AccessPermissionsData;
import com.quanetia.zkbiosecurity.campus.model.IsSuccessData;
import com.quanetia.zkbiosecurity.campus.model.PersonnelManagementData;
import com.quanetia.zkbiosecurity.campus.model.RegisterSaveUserPicData;
import com.quanetia.zkbiosecurity.campus.util.ImageUtil;
import com.quanetia.zkbiosecurity.campus.util.StringUtils;
import com.quanetia.zkbiosecurity.campus.util.ToastUtil;
import com.quanetia.zkbiosecurity.campus.widget.AlertDialogView;
import com.quanetia.zkbiosecurity.campus.widget.TitleBar;
import com.quanetia.zkbiosecurity.campus.widget.listdialog.BottomCancelDialog;
import com.quanetia.zkbiosecurity.campus.widget.listdialog.BottomSureDialog;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class AddPersonnelActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code for the department chooser; onActivityResult reads the chosen department's code
     * and name from its result.
     */
    private static final int REQUEST = 1024;
    /**
     * Request code for the access-permission screen; its result replaces mAccessPermissionsData
     * and rebuilds mIds and mNames.
     */
    private static final int REQUEST_ACCESS_PERMISSIONS = 65281;
    /**
     * Request code for the system camera; the photo is written to the path in mFileUri and then
     * sent on to cropping.
     */
    private static final int REQUEST_CAMERA = 65282;
    private TitleBar mTitleBar;
    private LinearLayout mIconLl;
    private EditText mNameEt;
    private EditText mPersonnelNumEt;
    private TextView mSexTv;
    private TextView mDepartmentTv;
    private EditText mPhoneEt;
    private EditText mEmailEt;
    private EditText mCardNumEt;
    private EditText mPasswordEt;
    private LinearLayout mPasswordLl;
    private TextView mAccessPermissionsTv;
    private Button mCommitBtn;
    private BottomSureDialog mSexDialog;
    private BottomCancelDialog mHeadChooseDialog;
    /**
     * Filesystem path of the camera output file, set just before the camera starts and then
     * replaced by the path ImageUtil.amendRotatePhoto returns.
     */
    private String mFileUri;
    /**
     * Selected access levels, passed to and returned from AccessPermissionsActivity; in detail
     * mode it is seeded from the person's stored ids and names.
     */
    private List<AccessPermissionsData> mAccessPermissionsData = new ArrayList<>();
    /**
     * Comma-joined access-level ids sent as accLevelIds; for example, ids 3 and 7 give "3,7".
     */
    private String mIds = "";
    private String mNames = "";
    /**
     * Head image as produced by ImageUtil.bitmapToString, sent as photoBase64; it stays empty
     * until a crop finishes or the stored avatar loads, and addCheck refuses to submit while it is
     * empty.
     */
    private String mHeadImg = "";
    /**
     * Person being shown; null means add mode, and commitPersonnel then sends an empty customerId.
     */
    private PersonnelManagementData mData;
    private ImageView mFiggerIv;
    private ImageView mCardIv;
    private ImageView mPasswordIv;
    private ImageView mCallIv;
    private ImageView mMessageIv;
    private TextView mDeptTv;
    private ImageView mHeadIv;
    /**
     * Department code required by addCheck; it comes from the person in detail mode or from the
     * department chooser.
     */
    private String mDeptCode;
    private String mDeptName;
    private TextView mHeadName;

    @Override
    protected void initView() {
        mTitleBar = bindView(R.id.add_personnel_tb);
        mIconLl = bindView(R.id.add_personnel_icon_ll);
        mNameEt = bindView(R.id.add_personnel_name_et);
        mPersonnelNumEt = bindView(R.id.add_personnel_personnel_numbers_et);
        mSexTv = bindView(R.id.add_personnel_sex_tv);
        mDepartmentTv = bindView(R.id.add_personnel_department_tv);
        mPhoneEt = bindView(R.id.add_personnel_phone_ev);
        mEmailEt = bindView(R.id.add_personnel_email_et);
        mCardNumEt = bindView(R.id.add_personnel_card_number_et);
        mPasswordEt = bindView(R.id.add_personnel_password_et);
        mPasswordLl = bindView(R.id.add_personnel_password_ll);
        mAccessPermissionsTv = bindView(R.id.add_personnel_access_permissions_tv);
        mCommitBtn = bindView(R.id.commit_btn);
        mFiggerIv = bindView(R.id.add_personnel_figger_iv);
        mCardIv = bindView(R.id.add_personnel_card_iv);
        mPasswordIv = bindView(R.id.add_personnel_password_iv);
        mCallIv = bindView(R.id.add_person_call_iv);
        mMessageIv = bindView(R.id.add_person_message_iv);
        mHeadIv = bindView(R.id.add_person_head_iv);
        // Bound to the same view id as mDepartmentTv, so both fields refer to one TextView, and
        // both click registrations in setListeners land on the same listener.
        mDeptTv = bindView(R.id.add_personnel_department_tv);
        mHeadName = bindView(R.id.add_personnel_head_name_tv);
        // Puts the cursor in the name field when the screen opens.
        mNameEt.requestFocus();
    }

    @Override
    protected void initData() {
        // The presence of this extra decides the whole screen mode for the rest of initData.
        mData = (PersonnelManagementData) getIntent().getSerializableExtra("person_data");
        if (mData == null) {
            mTitleBar.setMiddleTv(getString(R.string.add));
            // In add mode there are no existing card, password or contact details, so these
            // indicator and action icons are hidden; this also keeps the call and message
            // handlers, which read mData, from being reachable while it is null.
            mFiggerIv.setVisibility(View.GONE);
            mCardIv.setVisibility(View.GONE);
            mPasswordIv.setVisibility(View.GONE);
            mCallIv.setVisibility(View.GONE);
            mMessageIv.setVisibility(View.GONE);
            mHeadName.setVisibility(View.GONE);
            // New persons default to the first sex option, which commitPersonnel maps to "M".
            mSexTv.setText(getString(R.string.man));
        } else {
            mTitleBar.setMiddleTv(getString(R.string.detailed_information));
            // Only an empty string selects the "no card" icon; a null card number does not equal
            // "" and selects the filled icon.
            if ("".equals(mData.getCardNos())) {
                mCardIv.setImageResource(R.mipmap.ic_personnel_management_card_0);
            } else {
                mCardIv.setImageResource(R.mipmap.ic_personnel_management_card_1);
            }
            if ("".equals(mData.getDevicePassword())) {
                mPasswordIv.setImageResource(R.mipmap.ic_personnel_management_password_0);
            } else {
                mPasswordIv.setImageResource(R.mipmap.ic_personnel_management_password_1);
            }
            mDeptCode = mData.getDeptCode();
            String avatarUrl = mData.getAvatarUrl();
            //点击修改需要显示 人员的头像
            if (!TextUtils.isEmpty(avatarUrl)) {
                // Picasso delivers the avatar to this Target so the bitmap can be encoded into
                // mHeadImg as well as displayed, which lets an unchanged avatar pass addCheck.
                Target mTarget = new Target() {

                    @Override
                    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                        //这里通过获取的bitmap进行大小判断进行的ImageView显示方式
                        mHeadImg = ImageUtil.bitmapToString(bitmap);
                        // Portrait images (taller than wide) are fitted whole; square or landscape
                        // images are cropped to fill the view. For example, 300x400 uses
                        // FIT_CENTER and 400x300 uses CENTER_CROP.
                        if (bitmap.getHeight() > bitmap.getWidth()) {
                            mHeadIv.setScaleType(ImageView.ScaleType.FIT_CENTER);
                            mHeadIv.setImageBitmap(bitmap);
                        } else {
                            mHeadIv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            mHeadIv.setImageBitmap(bitmap);
                        }
                    }

                    @Override
                    public void onBitmapFailed(Drawable drawable) {
                    }

                    @Override
                    public void onPrepareLoad(Drawable drawable) {
                    }
                };

                Picasso.with(mContext)
                        .load(avatarUrl)
                        .into(mTarget);
                // Picasso keeps only a weak reference to a Target, so storing it as the view's tag
                // holds it until the load finishes; otherwise it could be collected and
                // onBitmapLoaded never called.
                mHeadIv.setTag(mTarget);
            }
            mAccessPermissionsTv.setText(mData.getAccLevelName());
            mNameEt.setText(mData.getName());
            if (!StringUtils.isEmpty(mData.getGender())) {
                if ("F".equals(mData.getGender())) {
                    mSexTv.setText(getString(R.string.women));
                } else {
                    mSexTv.setText(getString(R.string.man));
                }

            }
            mDeptTv.setText(mData.getDeptName());
            mCardNumEt.setText(mData.getCardNos());
            mPersonnelNumEt.setText(mData.getPin());
            mPasswordEt.setText(mData.getPassword());
            // The password row is hidden, but the field is still filled, because addCheck rejects
            // an empty password.
            mPasswordLl.setVisibility(View.GONE);
            mPhoneEt.setText(mData.getMobile());
            mEmailEt.setText(mData.getEmail());
            // In detail mode the personnel number, password and phone cannot be edited; name, sex,
            // department, email, card and permissions can.
            mPersonnelNumEt.setEnabled(false);
            mPasswordEt.setEnabled(false);
            mPhoneEt.setEnabled(false);
            mHeadName.setText(mData.getName());
            String accLevelIds = mData.getAccLevelIds();
            mIds = accLevelIds;
            String accLevelName = mData.getAccLevelName();
            // Ids and names are split on ASCII commas and paired by index, so the i-th id goes
            // with the i-th name; every seeded entry is marked selected.
            List<String> ids = Arrays.asList(accLevelIds.split(","));
            List<String> names = Arrays.asList(accLevelName.split(","));
            if (ids != null && ids.size() > 0) {
                for (int i = 0; i < ids.size(); i++) {
                    AccessPermissionsData accessPermissionsData = new AccessPermissionsData();
                    accessPermissionsData.setId(ids.get(i));
                    accessPermissionsData.setName(names.get(i));
                    accessPermissionsData.setSelect(true);
                    mAccessPermissionsData.add(accessPermissionsData);
                }
            }
        }
        mTitleBar.setLeftIv(R.mipmap.ic_back);

        // Order matters: the sex dialog's item text is copied into mSexTv, and commitPersonnel
        // compares that text with R.string.man to choose the gender code.
        String[] sexItems = {getString(R.string.man), getString(R.string.women)};
        mSexDialog = new BottomSureDialog(mContext, sexItems, getString(R.string.choose_sex));
        // Position 0 picks from the gallery and position 1 opens the camera, matching the branches
        // in the listener below.
        String[] chooseItems = {getString(R.string.choose_photo), getString(R.string.take_photo)};
        mHeadChooseDialog = new BottomCancelDialog(mContext, chooseItems);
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
            public void onItemSelected(String item, int position) {
                if (position == 0) {
                    // The gallery result returns with Crop.REQUEST_PICK and is then cropped.
                    Crop.pickImage(AddPersonnelActivity.this);
                } else if (position == 1) {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // A timestamp file name keeps each capture in a new file in the root of public
                    // external storage.
                    final String folderPath = "/" + System.currentTimeMillis() + ".jpg";
                    mFileUri = Environment.getExternalStoragePublicDirectory("").getPath() + folderPath;
                    // EXTRA_OUTPUT makes the camera write the full image to that file instead of
                    // returning a thumbnail, so onActivityResult reads the photo from mFileUri
                    // rather than from the result intent.
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(mFileUri)));
                    startActivityForResult(intent, REQUEST_CAMERA);
                }
            }
        });
        mIconLl.setOnClickListener(this);
        mSexTv.setOnClickListener(this);
        mDepartmentTv.setOnClickListener(this);
        mAccessPermissionsTv.setOnClickListener(this);
        mCommitBtn.setOnClickListener(this);
        mCallIv.setOnClickListener(this);
        mMessageIv.setOnClickListener(this);
        mHeadIv.setOnClickListener(this);
        mDeptTv.setOnClickListener(this);

        mSexDialog.setOnItemSelectedListener(new BottomDialogListener() {
            @Override
            public void onItemSelected(String item, int position) {
                mSexTv.setText(item);
            }
        });
    }

    @Override
    protected void autoRefresh() {

    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.add_personnel_sex_tv:
                //选择性别
                mSexDialog.show();
                break;
            case R.id.add_personnel_department_tv:
                //选择部门
                intent = new Intent(mContext, ChooseDepartmentActivity.class);
                startActivityForResult(intent, REQUEST);
                break;
            case R.id.add_personnel_access_permissions_tv:
                //设置权限
                intent = new Intent(mContext, AccessPermissionsActivity.class);
                // "isFirst" is sent only when no access level has been chosen yet; the current
                // list is always sent as well.
                if (mAccessPermissionsData == null || mAccessPermissionsData.size() == 0) {
                    intent.putExtra("isFirst", true);
                }
                intent.putExtra("access_permissions_list", (Serializable) mAccessPermissionsData);
                startActivityForResult(intent, REQUEST_ACCESS_PERMISSIONS);
                break;
            case R.id.commit_btn:
                //提交
                addCheck();
                break;
            case R.id.add_person_call_iv:
                // Calls only when the stored mobile number is non-empty.
                if (!StringUtils.checkNull(mData.getMobile())) {
                    intent = new Intent();
                    intent.setAction(Intent.ACTION_CALL);
                    intent.setData(Uri.parse("tel:" + mData.getMobile()));
                    startActivity(intent);
                }
                break;
            case R.id.add_person_message_iv:
                // Opens an SMS composer to the stored mobile number with an empty body.
                if (!StringUtils.checkNull(mData.getMobile())) {
                    intent = new Intent();
                    intent.setAction(Intent.ACTION_SENDTO);
                    Uri uri = Uri.parse("smsto:" + mData.getMobile());
                    intent.setData(uri);
                    intent.putExtra("sms_body", "");
                    startActivity(intent);
                }
                break;
            case R.id.add_person_head_iv:
                mHeadChooseDialog.show();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);
        // Cancelled or failed sub-activities are ignored, so earlier choices stay as they were.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_ACCESS_PERMISSIONS:
                    // The returned list replaces the old one, and both joined strings are rebuilt
                    // from scratch.
                    mAccessPermissionsData = (ArrayList<AccessPermissionsData>) result.getSerializableExtra("access_permissions_list");
                    mNames = "";
                    mIds = "";
                    for (int i = 0; i < mAccessPermissionsData.size(); i++) {
                        // The separator is added after every item except the last. Ids use an
                        // ASCII comma and names use a full-width comma, so two items give "3,7"
                        // and "A，B".
                        if (i == mAccessPermissionsData.size() - 1) {
                            mNames += mAccessPermissionsData.get(i).getName();
                            mIds += mAccessPermissionsData.get(i).getId();
                        } else {
                            mIds += mAccessPermissionsData.get(i).getId() + ",";
                            mNames += mAccessPermissionsData.get(i).getName() + "，";
                        }
                    }
                    mAccessPermissionsTv.setText(mNames);
                    break;
                case Crop.REQUEST_CROP:
                    // Every crop writes to the same cache file, so the URI never changes; clearing
                    // the drawable first makes setImageURI reload the new image instead of
                    // treating the URI as already shown.
                    mHeadIv.setImageDrawable(null);
                    mHeadIv.setImageURI(Crop.getOutput(result));
                    try {
                        // The cropped file is decoded again to fill mHeadImg; if decoding fails
                        // the view still shows the image, but mHeadImg keeps its previous value.
                        Bitmap bitmap = MediaStore.Images.Media.getBitmap(mContext.getContentResolver(), Crop.getOutput(result));
                        mHeadImg = ImageUtil.bitmapToString(bitmap);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    break;
                case Crop.REQUEST_PICK:
                    // Both gallery and camera images are cropped square into the cache file
                    // "cropped", and the result comes back as Crop.REQUEST_CROP.
                    Crop.of(result.getData(), Uri.fromFile(new File(getCacheDir(), "cropped"))).asSquare().start(this);
                    break;
                case REQUEST_CAMERA:
                    // The camera file is passed through ImageUtil.amendRotatePhoto, and the path
                    // it returns is the one that gets cropped.
                    mFileUri = ImageUtil.amendRotatePhoto(mFileUri, mContext);
                    Uri destination = Uri.fromFile(new File(getCacheDir(), "cropped"));
                    Crop.of(Uri.fromFile(new File(mFileUri)), destination).asSquare().start(this);
                    break;
                case REQUEST:
                    // Both code and name are replaced together; a chooser result without them
                    // leaves mDeptCode null, and addCheck then asks for a department.
                    mDeptCode = result.getStringExtra("code");
                    mDeptName = result.getStringExtra("name");
                    mDeptTv.setText(mDeptName);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Checks run in a fixed order: head image, name, phone, personnel number, password,
     * department. Only the first failure is reported, and nothing is sent until all of them pass.
     */
    private void addCheck() {
        String name = mNameEt.getText().toString();
        String phone = mPhoneEt.getText().toString();
        String employeeNumber = mPersonnelNumEt.getText().toString();
        String password = mPasswordEt.getText().toString();
        if (StringUtils.checkNull(mHeadImg)) {
            ToastUtil.showShort(getString(R.string.choose_head_img));
            return;
        }
        if (StringUtils.checkNull(name)) {
            ToastUtil.showShort(getString(R.string.please_input_name));
            return;
        }
        if (StringUtils.checkNull(phone)) {
            ToastUtil.showShort(getString(R.string.please_input_phone));
            return;
        }
        if (StringUtils.checkNull(employeeNumber)) {
            ToastUtil.showShort(getString(R.string.please_input_person_number));
            return;
        }
        if (StringUtils.checkNull(password)) {
            ToastUtil.showShort(getString(R.string.please_input_password));
            return;
        }
        if (StringUtils.checkNull(mDeptCode)) {
            ToastUtil.showShort(getString(R.string.please_choose_dept));
            return;
        }
        // Email, card number and access levels are optional and are read later in commitPersonnel.
        doRegisterSaveUserPic(employeeNumber, name, phone, password, mDeptCode);
    }

    private void doRegisterSaveUserPic(final String pin, final String name, final String phone, final String password, final String deptCode) {
        showOrHideWaitBar(true);
        Map<String, String> params = new HashMap<>();
        params.put("mobile", phone);
        // The character class strips whitespace characters and asterisks, so an encoded image
        // split across lines is sent as one continuous string.
        params.put("photoBase64", mHeadImg.replaceAll("[\\s*\t\n\r]", ""));
        HttpRequestUtil.getInstance(this).onHttpPost(Url.getUrl("/token/register/saveUserPic"), params, new HttpListener() {
            @Override
            public void onHttpCallBack(JSONObject response) {
                // The wait bar is hidden before the result is checked, so it also closes when the
                // upload fails.
                showOrHideWaitBar(false);
                RegisterSaveUserPicData data = new RegisterSaveUserPicData(response);
                if (data.isSuccess()) {
                    // The second request runs only after the photo upload succeeds, because it
                    // needs the avatar and crop URLs that the upload returns.
                    commitPersonnel(pin, name, phone, password, data.getAvatarUrl(), data.getCropUrl(), deptCode);
                } else {
                    ToastUtil.showShort(data.getMsg());
                }
            }
        });
    }

    private void commitPersonnel(String pin, String name, String phone, String password, String avatarUrl, String cropUrl, String deptCode) {
        showOrHideWaitBar(true);
        Map<String, String> params = new HashMap<>();
        // An empty customerId is sent for a new person; in detail mode the existing id is sent.
        params.put("customerId", mData == null ? "" : mData.getCustomerId());
        params.put("pin", pin);
        params.put("avatarUrl", avatarUrl);
        params.put("cropUrl", cropUrl);
        params.put("mobile", phone);
        params.put("name", name);
        // Gender is taken from the visible text: "M" if it equals R.string.man, otherwise "F".
        params.put("gender", getString(R.string.man).equals(mSexTv.getText().toString()) ? "M" : "F");
        params.put("email", mEmailEt.getText().toString().trim());
        params.put("appId", DataBase.getLoginData().getAppId());
        params.put("deptCode", deptCode);
        // The field's text is passed through StringUtils.md5 before sending.
        params.put("password", StringUtils.md5(password));
        params.put("cardNos", mCardNumEt.getText().toString().trim());
        // mIds is empty unless access levels were seeded in detail mode or returned by
        // AccessPermissionsActivity.
        params.put("accLevelIds", mIds);
        HttpRequestUtil.getInstance(this).onHttpPost(Url.getUrl("/api/v1/user/savePerson"), params, new HttpListener() {
            @Override
            public void onHttpCallBack(JSONObject response) {
                showOrHideWaitBar(false);
                IsSuccessData isSuccessData = new IsSuccessData(response);
                if (isSuccessData.isSuccess()) {
                    ToastUtil.showShort(getString(R.string.operation_success));
                    // On success the screen closes after the toast; on failure the server message
                    // and return code are shown in a dialog and the form stays open.
                    finish();
                } else {
                    AlertDialogView.getInstance().showTipDialog(mContext, isSuccessData.getMsg(), isSuccessData.getRet(), 0, 0);
                }
            }
        });
    }

    @Override
    protected int bindLayout() {
        // initView, initData and setListeners bind against this layout.
        return R.layout.activity_add_personnel;
    }
}
