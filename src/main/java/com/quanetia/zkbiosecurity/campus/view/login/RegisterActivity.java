/*
 * Runs one screen for either employee self-registration or account activation, picked by the
 * REGISTER_TYPE extra: 0 shows the verification-code and password fields, while any other value
 * hides them, and some branches test for exactly 1. The company comes from a QR code, either
 * scanned with the camera or decoded from a gallery picture, and getCompanyInfo reduces the code
 * to its appId and shows the company name. A head photo is picked or taken, square-cropped, and
 * kept as a string. Submitting runs registerCheck, then doRegisterSaveUserPic uploads the photo,
 * and only on success does register post the user with the returned avatar and crop URLs.
 */
package com.quanetia.zkbiosecurity.campus.view.login;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soundcloud.android.crop.Crop;
import com.quanetia.zkbiosecurity.campus.R;
import com.quanetia.zkbiosecurity.campus.base.BaseActivity;
import com.quanetia.zkbiosecurity.campus.http.HttpRequestUtil;
import com.quanetia.zkbiosecurity.campus.http.Url;
import com.quanetia.zkbiosecurity.campus.listener.BottomDialogListener;
import com.quanetia.zkbiosecurity.campus.listener.HttpListener;
import com.quanetia.zkbiosecurity.campus.listener.TitleBarListener;
import com.quanetia.zkbiosecurity.campus.model.CompanyData;
import com.quanetia.zkbiosecurity.campus.model.IsSuccessData;
import com.quanetia.zkbiosecurity.campus.model.RegisterSaveUserPicData;
import com.quanetia.zkbiosecurity.campus.util.CommonDialog;
import com.quanetia.zkbiosecurity.campus.util.ImageUtil;
import com.quanetia.zkbiosecurity.campus.util.SharedPreferenceUtils;
import com.quanetia.zkbiosecurity.campus.util.StringUtils;
import com.quanetia.zkbiosecurity.campus.util.ToastUtil;
import com.quanetia.zkbiosecurity.campus.view.me.PrivateWebActivity;
import com.quanetia.zkbiosecurity.campus.widget.AlertDialogView;
import com.quanetia.zkbiosecurity.campus.widget.TitleBar;
import com.quanetia.zkbiosecurity.campus.widget.listdialog.BottomCancelDialog;
import com.quanetia.zkbiosecurity.campus.widget.zxing.CommonUtils;
import com.quanetia.zkbiosecurity.campus.widget.zxing.DecodeUtils;
import com.quanetia.zkbiosecurity.campus.widget.zxing.UriUtils;
import com.quanetia.zkbiosecurity.campus.widget.zxing.android.CaptureActivity;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Holds a file path, not a URI, where the camera app writes the head photo. It is set just
     * before the capture intent starts and read when result 65282 returns, where it is replaced by
     * the corrected path from amendRotatePhoto.
     */
    private String mFileUri;
    private EditText mNameEt;
    private EditText mEmployeesNumberEt;
    private TitleBar mTitleBar;
    private Button mRegisterBtn;
    private LinearLayout mHeadLl;
    private ImageView mHeadIv;
    private TextView mHeadTv;
    private BottomCancelDialog mHeadChooseDialog;
    /**
     * String form of the cropped head photo from ImageUtil.bitmapToString. While it is empty,
     * registerCheck refuses to submit, and doRegisterSaveUserPic sends it as photoBase64.
     */
    private String mHeadImg = "";
    private ImageView mScanIv;
    private ImageView mScanPhotoIv;
    private TextView mCompanyNameTv;
    private EditText mPhoneEt;
    private EditText mEmailEt;
    /**
     * First holds the raw QR text, then, after getCompanyInfo, only the part after "appId=". It is
     * cleared when the code has no appId or the server rejects it, and an empty value blocks both
     * the verification-code request and submission.
     */
    private String mScanCode="";
    /**
     * 0 means registration; initData treats every other value as activation, while the back
     * handling and the password choice in register check for 1.
     */
    private int mRegisterType = 0;
    private EditText mPasswordEt;
    private EditText mPasswordCheckEt;
    private LinearLayout mPasswordLayout;
    private EditText mVerificationCodeEt;
    private TextView mGetVerificationCodeTv;
    private LinearLayout mLLVerificationCode;
    /**
     * Seconds left in the verification-code countdown; 60 means no countdown is running, and the
     * get-code click only sends a request at exactly 60.
     */
    private int times = 60;
    private TextView mRegisterConsentTv;
    private CheckBox mRegisterCheckBox;
    private LinearLayout mRegisterCheckLy;

    // 65285: decode QR code from picture, 65286: back to login after activation, 65287: verification code countdown
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Decodes the gallery bitmap off the UI thread; the decoded text goes through
            // getCompanyInfo, which validates it and may clear it again.
            if(msg.what == 65285){
                Bitmap bitmap = (Bitmap) msg.obj;
                DecodeUtils.DecodeAsyncTask decodeAsyncTask = new DecodeUtils.DecodeAsyncTask(mContext, new DecodeUtils.ScanDecodeListener() {
                    @Override
                    public void onResult(String result) {
                        mScanCode =  result;
                        getCompanyInfo();
                    }
                });
                decodeAsyncTask.execute(bitmap);
            }else if(msg.what == 65286){
                // Blanks the saved login password, then opens LoginActivity with is_start false
                // and closes this screen; the same steps run on the title-bar back and on the
                // hardware back key in activation mode.
                SharedPreferenceUtils.save("login_password","");
                Intent intent = new Intent(RegisterActivity.this,LoginActivity.class);
                intent.putExtra("is_start",false);
                startActivity(intent);
                finish();
            }else if(msg.what == 65287){
                // Each tick lowers times by one and re-posts itself after 1000 ms. From 60 the
                // label shows 59, 58, down to 0, and the tick after that resets times to 60 and
                // restores the label, about 61 seconds after a successful send.
                if (times == 0) {
                    times = 60;
                    mGetVerificationCodeTv.setText(getString(R.string.get_verification));
                    mGetVerificationCodeTv.setBackground(getResources().getDrawable(R.drawable.shape2));
                    mHandler.removeMessages(65287);
                } else {
                    times--;
                    mGetVerificationCodeTv.setText(times + getString(R.string.second));
                    mGetVerificationCodeTv.setBackground(getResources().getDrawable(R.drawable.shape3));
                    // Removing pending ticks before re-posting keeps at most one tick queued, so
                    // an extra 65287 message cannot make the countdown run faster.
                    mHandler.removeMessages(65287);
                    mHandler.sendEmptyMessageDelayed(65287, 1000);
                }
            }
        }
    };

    @Override
    protected int bindLayout() {
        return R.layout.activity_register;
    }

    @Override
    protected void initView() {
        mTitleBar = bindView(R.id.register_tb);
        mRegisterBtn = bindView(R.id.register_btn);
        mHeadLl = bindView(R.id.register_head_ll);
        mHeadIv = bindView(R.id.register_head_iv);
        mHeadTv = bindView(R.id.register_head_tv);
        mScanIv = bindView(R.id.register_scan_iv);
        mScanPhotoIv = bindView(R.id.register_scan_photo_iv);
        mCompanyNameTv = bindView(R.id.register_company_name_tv);
        mEmployeesNumberEt = bindView(R.id.register_employees_number_et);
        mNameEt = bindView(R.id.register_name_et);
        mPhoneEt = bindView(R.id.register_phone_et);
        mVerificationCodeEt = bindView(R.id.register_verification_code_et);
        mGetVerificationCodeTv = bindView(R.id.register_get_verification_code_tv);
        mEmailEt = bindView(R.id.register_email_et);
        mPasswordLayout = bindView(R.id.register_password_layout);
        mPasswordEt = bindView(R.id.register_password_et);
        mPasswordCheckEt = bindView(R.id.register_password_check_et);
        mLLVerificationCode = bindView(R.id.ll_verification_code);
        mRegisterConsentTv = bindView(R.id.register_consent);
        mRegisterCheckBox = bindView(R.id.register_checkbox);
        mRegisterCheckLy = bindView(R.id.register_check_ly);
    }

    @Override
    protected void initData() {
        // A missing extra gives 0, the registration layout.
        mRegisterType = getIntent().getIntExtra("REGISTER_TYPE",0);
        if(mRegisterType == 0){
            mTitleBar.setMiddleTv(getString(R.string.employee_register));
            mLLVerificationCode.setVisibility(View.VISIBLE);
        }else{
            // In activation the phone field is filled from the saved login_username and locked,
            // and the password later comes from the saved login_password instead of the hidden
            // fields.
            mLLVerificationCode.setVisibility(View.GONE);
            mTitleBar.setMiddleTv(getString(R.string.account_activation));
            mPasswordLayout.setVisibility(View.GONE);
            mPhoneEt.setText((String)SharedPreferenceUtils.get("login_username",""));
            mPhoneEt.setEnabled(false);
            mRegisterBtn.setText(getString(R.string.finish));
        }
        mTitleBar.setLeftIv(R.mipmap.ic_back);
        // The order of these labels sets the positions tested in onItemSelected: 0 picks from the
        // gallery, 1 uses the camera.
        String[] choice = {getString(R.string.choose_photo),getString(R.string.take_photo)};
        mHeadChooseDialog = new BottomCancelDialog(mContext,choice);
    }

    @Override
    protected void setListeners() {
        mTitleBar.setTitleBarListener(new TitleBarListener() {
            @Override
            public void onLeftClickListener() {
                if(mRegisterType == 1){
                    SharedPreferenceUtils.save("login_password","");
                    Intent intent = new Intent(RegisterActivity.this,LoginActivity.class);
                    intent.putExtra("is_start",false);
                    startActivity(intent);
                    finish();
                }else{
                    onBackPressed();
                }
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
                if(position == 0){
                    // The picked image returns in onActivityResult, where it is handed to the
                    // square crop.
                    Crop.pickImage(RegisterActivity.this);
                }else if(position == 1){
                    try {
                        // opening the camera checks that it is available, then frees it for the camera app
                        Camera camera = Camera.open(Camera.CameraInfo.CAMERA_FACING_BACK);
                        if (camera != null) {
                            camera.release();
                        }
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // The name uses the current time in milliseconds, and the file goes under
                        // the root of public external storage; the full path is kept in mFileUri
                        // for the result handler.
                        String fileName = "/"+ System.currentTimeMillis()+".jpg";
                        File dir = Environment.getExternalStoragePublicDirectory("");
                        mFileUri =  dir.getPath()+fileName;
                        // With EXTRA_OUTPUT the camera app writes the full-size image to this
                        // file, so result 65282 reads the file rather than the returned intent.
                        intent.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(new File(mFileUri)));
                        startActivityForResult(intent,65282);
                    } catch (Exception e) {
                        e.printStackTrace();
                        AlertDialogView.getInstance().showNoteDialog(mContext, getString(R.string.your_camera_was_close_please_open_camera), new AlertDialogView.AlertNoteListener() {

                            @Override
                            public void onClick() {
                                Intent intent = new Intent();
                                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                                Uri uri = Uri.fromParts("package", RegisterActivity.this.getPackageName(), null);
                                intent.setData(uri);
                                startActivity(intent);
                            }

                            @Override
                            public void onCancel() {

                            }

                        });
                    }
                }
            }
        });
        mRegisterBtn.setOnClickListener(this);
        mHeadLl.setOnClickListener(this);
        mScanIv.setOnClickListener(this);
        mScanPhotoIv.setOnClickListener(this);
        mGetVerificationCodeTv.setOnClickListener(this);

        // Finds each link phrase inside the full consent sentence with indexOf, then colors it
        // blue, sets it to 13 dp and makes it clickable. Both phrases must occur in login_consent,
        // since indexOf returns -1 otherwise and setSpan rejects a negative start.
        String oneChar = getResources().getString(R.string.login_consent1);
        String twoChar = getResources().getString(R.string.login_consent2);
        String src = getResources().getString(R.string.login_consent);
        int index1 = src.indexOf(oneChar);
        int index2 = src.indexOf(twoChar);

        SpannableString spannableInfo = new SpannableString(src);
        spannableInfo.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue)), index1, oneChar.length()+index1, SpannableString.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableInfo.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue)), index2, twoChar.length()+index2, SpannableString.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableInfo.setSpan(new AbsoluteSizeSpan(13, true), index1, oneChar.length()+index1,
                SpannableString.SPAN_EXCLUSIVE_INCLUSIVE);

        spannableInfo.setSpan(new AbsoluteSizeSpan(13, true), index2, twoChar.length()+index2,
                SpannableString.SPAN_EXCLUSIVE_INCLUSIVE);
        // The first phrase opens PrivateWebActivity with privateWeb "1" and the second with "2";
        // updateDrawState drops the default link underline.
        spannableInfo.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(RegisterActivity.this,PrivateWebActivity.class);
                intent.putExtra("privateWeb","1");
                startActivity(intent);
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            };
        }, index1, oneChar.length()+index1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableInfo.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(RegisterActivity.this,PrivateWebActivity.class);
                intent.putExtra("privateWeb","2");
                startActivity(intent);
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            };
        }, index2, twoChar.length()+index2, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        // LinkMovementMethod is what delivers taps to the ClickableSpans, and the transparent
        // highlight stops a colored box from flashing over a tapped phrase.
        mRegisterConsentTv.setHighlightColor(Color.TRANSPARENT);
        mRegisterConsentTv.setMovementMethod(LinkMovementMethod.getInstance());
        mRegisterConsentTv.setText(spannableInfo);
    }

    @Override
    protected void autoRefresh() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.register_btn:
                registerCheck();
                break;
            case R.id.register_get_verification_code_tv:
                // A request is allowed only when no countdown is running, and it needs a phone
                // number and a company code first; the phone format is checked later in
                // getVerification.
                if(times == 60){
                    String phone = mPhoneEt.getText().toString();
                    if(StringUtils.checkNull(phone)){
                        ToastUtil.showShort(getString(R.string.enter_phone_number));
                        return;
                    }
                    if(StringUtils.checkNull(mScanCode)){
                        ToastUtil.showShort(getString(R.string.get_company_name));
                        return;
                    }

                    getVerification(phone);
                }else{
                    ToastUtil.showShort(getString(R.string.get_verification_wait));
                }
                break;
            case R.id.register_head_ll:
                mHeadChooseDialog.show();
                break;
            case R.id.register_scan_iv:
                try {
                    // opening the camera checks that it is available, then frees it for the scanner
                    Camera camera = Camera.open(Camera.CameraInfo.CAMERA_FACING_BACK);
                    if (camera != null) {
                        camera.release();
                    }
                    // The scanner returns its text in the "codedContent" extra under request
                    // 65283.
                    Intent intentScan = new Intent(mContext,CaptureActivity.class);
                    startActivityForResult(intentScan,65283);
                } catch (Exception e) {
                    e.printStackTrace();
                    AlertDialogView.getInstance().showNoteDialog(mContext, getString(R.string.your_camera_was_close_please_open_camera), new AlertDialogView.AlertNoteListener() {

                        @Override
                        public void onClick() {
                            Intent intent = new Intent();
                            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                            Uri uri = Uri.fromParts("package", RegisterActivity.this.getPackageName(), null);
                            intent.setData(uri);
                            startActivity(intent);
                        }

                        @Override
                        public void onCancel() {

                        }

                    });
                }
                break;
            case R.id.register_scan_photo_iv:
                // Lets the user pick an existing picture that contains the QR code; it returns
                // under 65284 and is decoded through the handler.
                Intent intentPhoto = new Intent(Intent.ACTION_GET_CONTENT);
                intentPhoto.setType("image/*");
                startActivityForResult(intentPhoto,65284);
                break;
            default:
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled, so a cancelled pick, capture, crop or scan leaves
        // every field as it was.
        if(resultCode == RESULT_OK){
            switch (requestCode) {
                // Handles the finished crop: hides the placeholder text and shows the cropped
                // image. Each crop writes to the same cache file "cropped", so clearing the
                // drawable first makes the view reload the image even though the URI is the same.
                case 6709:
                    mHeadTv.setVisibility(View.GONE);
                    mHeadIv.setVisibility(View.VISIBLE);
                    mHeadIv.setImageDrawable(null);
                    mHeadIv.setImageURI(Crop.getOutput(data));
                    // If reading the bitmap throws IOException, mHeadImg keeps its earlier value,
                    // which may still be empty, even though the new image is on screen.
                    try {
                        mHeadImg = ImageUtil
                                .bitmapToString(MediaStore.Images.Media
                                        .getBitmap(mContext.getContentResolver(), Crop.getOutput(data)));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    break;
                case 65282:
                    // Reads the captured file, replaces mFileUri with the path that
                    // amendRotatePhoto returns, and sends that image to a square crop written to
                    // the cache file "cropped".
                    mFileUri = ImageUtil.amendRotatePhoto(mFileUri, mContext);
                    Uri destination = Uri.fromFile(new File(getCacheDir(), "cropped"));
                    Crop.of(Uri.fromFile(new File(mFileUri)), destination).asSquare()
                            .start(RegisterActivity.this);
                    break;
                case 65283:
                    // The scanned text replaces any earlier company code before getCompanyInfo
                    // validates it.
                    mScanCode = data.getStringExtra("codedContent");
                    getCompanyInfo();
                    break;
                case 65284:
                    // Turns the picked URI into a file path, loads a bitmap that can be decoded,
                    // and posts it as message 65285 so the decode task starts from the handler.
                    Uri uri = data.getData();
                    String imgPath = UriUtils.getPicturePathFromUri(mContext, uri);
                    Bitmap bitmap = CommonUtils.getDecodeAbleBitmap(imgPath);
                    Message message = mHandler.obtainMessage(65285,bitmap);
                    mHandler.sendMessage(message);
                    break;
                // A gallery head photo arrives here and is sent to the same square crop as a
                // camera photo.
                case 9162:
                    Uri inputUri = data.getData();
                    Uri outputUri = Uri.fromFile(new File(getCacheDir(), "cropped"));
                    Crop.of(inputUri, outputUri).asSquare().start(RegisterActivity.this);
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Rejects a malformed phone before any request, then posts the appId and the phone. On
     * success, message 65287 starts the 60-second countdown; on failure the server's message and
     * code are shown in a tip dialog.
     */
    private void getVerification(String phone) {
        Map<String, String> params = new HashMap<>();
        if(!StringUtils.checkIsPhone(phone)){
            ToastUtil.showShort(getString(R.string.phone_check));
            return;
        }
        params.put("appId",mScanCode);
        params.put("phone",phone);
        showOrHideWaitBar(true);
        HttpRequestUtil.getInstance(this).onHttpPost(Url.getUrl("/token/sendMsg/verificationCode"), params, new HttpListener() {
            @Override
            public void onHttpCallBack(JSONObject object) {
                showOrHideWaitBar(false);
                IsSuccessData data = new IsSuccessData(object);
                if(data.isSuccess()){
                    mHandler.sendEmptyMessage(65287);
                    ToastUtil.showShort(getString(R.string.phone_code));
                } else {
                    AlertDialogView.getInstance().showTipDialog(mContext, data.getMsg(), data.getRet(),0,0);
                }
            }
        });
    }

    /**
     * Checks inputs in a fixed order (company, photo, employee number, name, phone, then the
     * mode-specific fields), showing a toast for the first failure and stopping there. For the
     * employee number, results 0 to 3 map to specific messages and any other value passes; for the
     * name, 0 means too long, 1 means special characters, and any other value passes.
     */
    private void registerCheck() {
        String employeesNumber = mEmployeesNumberEt.getText().toString();
        String name = mNameEt.getText().toString();
        String phone = mPhoneEt.getText().toString();
        String verificationCode = mVerificationCodeEt.getText().toString().trim();
        String password = mPasswordEt.getText().toString();
        String passwordCheck = mPasswordCheckEt.getText().toString();

        Animation shake = AnimationUtils.loadAnimation(this, R.anim.translate_checkbox_shake);

        if(StringUtils.checkNull(mScanCode)){
            ToastUtil.showShort(getString(R.string.get_company_name));
            return;
        }
        if(StringUtils.checkNull(mHeadImg)){
            ToastUtil.showShort(getString(R.string.choose_head_img));
            return;
        }
        if(StringUtils.checkNull(employeesNumber)){
            ToastUtil.showShort(getString(R.string.input_employess_number));
            return;
        }
        int checkEmployeeres = StringUtils.checkEmployeeNumber(employeesNumber);
        if(checkEmployeeres == 0){
            ToastUtil.showShort(getString(R.string.employee_number_should_be_nine));
            return;
        }else if(checkEmployeeres == 1){
            ToastUtil.showShort(getString(R.string.employee_number_can_not_start_with_0));
            return;
        }else if(checkEmployeeres == 2){
            ToastUtil.showShort(getString(R.string.employee_number_can_not_start_with_8_9));
            return;
        }else if(checkEmployeeres == 3){
            ToastUtil.showShort(getString(R.string.employee_can_only_number));
            return;
        }
        if(StringUtils.checkNull(name)){
            ToastUtil.showShort(getString(R.string.please_input_name));
            return;
        }
        int checkName = StringUtils.checkPeopleName(name);
        if(checkName == 0){
            ToastUtil.showShort(getString(R.string.name_too_long));
            return;
        }else if(checkName == 1){
            ToastUtil.showShort(getString(R.string.name_can_not_incloude_special));
            return;
        }
        if(StringUtils.checkNull(phone)){
            ToastUtil.showShort(getString(R.string.please_input_phone));
            return;
        }
        if(!StringUtils.checkIsPhone(phone)){
            ToastUtil.showShort(getString(R.string.enter_valid_phone_number));
            return;
        }

        // Only registration needs the SMS code; activation hides that field.
        if(mRegisterType == 0){
            if(StringUtils.checkNull(verificationCode)){
                ToastUtil.showShort(getString(R.string.please_input_verification_code));
                return;
            }
        }

        String email = mEmailEt.getText().toString();
        // Email is optional: an empty field passes, and a non-empty one must match the email
        // check.
        if(!StringUtils.checkNull(email) && !StringUtils.checkIsEmail(email)){
            ToastUtil.showShort(getString(R.string.mail_check));
            return;
        }
        if (mRegisterType == 0) {
            if (StringUtils.checkNull(password)) {
                ToastUtil.showShort(getString(R.string.input_password));
                return;
            }
            if (StringUtils.checkNull(passwordCheck)) {
                ToastUtil.showShort(getString(R.string.input_password2));
                return;
            }
            if (!password.equals(passwordCheck)) {
                ToastUtil.showShort(getString(R.string.different_by_password));
                return;
            }
            // Length must be 6 to 18 inclusive, so a 5-character password is rejected and an
            // 18-character one is accepted.
            if (password.length() < 6 || password.length() > 18) {
                ToastUtil.showShort(getString(R.string.login_password_check));
                return;
            }
            // An unticked consent box shakes its row and opens a dialog. Confirming only ticks the
            // box and does not submit, so the user has to press the button again.
            if (!mRegisterCheckBox.isChecked()) {
                ToastUtil.showShort(getString(R.string.login_tick));
                mRegisterCheckLy.startAnimation(shake);
                final CommonDialog commonDialog = new CommonDialog(this);
                commonDialog.setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
                    @Override
                    public void onPositiveClick() {
                        mRegisterCheckBox.setChecked(true);
                        commonDialog.dismiss();
                    }

                    @Override
                    public void onNegtiveClick() {
                        commonDialog.dismiss();
                    }
                });
                commonDialog.show();
                return;
            }
            doRegisterSaveUserPic(employeesNumber, name, phone, password);
        }else{
            // Activation sends the saved login_password, defaulting to an empty string, in place
            // of a typed one.
            doRegisterSaveUserPic(employeesNumber, name, phone, (String) SharedPreferenceUtils.get("login_password",""));
        }

    }

    /**
     * Second step of submission, called only after the photo upload succeeds. The email and
     * verification code are read from their fields at send time. Activation adds isFrom ACTIVATED,
     * and registration adds the verification code.
     */
    private void register(String employeesNumber, String name, String phone,
                          String password,String avatarUrl, String cropUrl) {
        showOrHideWaitBar(true);
        Map<String, String> params = new HashMap<>();
        params.put("pin",employeesNumber);
        params.put("avatarUrl",avatarUrl);
        params.put("cropUrl",cropUrl);
        params.put("mobile",phone);
        // Activation sends the saved password, which is stored hashed already.
        params.put("password", mRegisterType == 1 ? password : StringUtils.md5(password));
        params.put("name",name);
        params.put("email",mEmailEt.getText().toString());
        params.put("appId",mScanCode);
        if (mRegisterType == 1){
            params.put("isFrom", "ACTIVATED");
        }else{
            params.put("verificationCode", mVerificationCodeEt.getText().toString().trim());
        }
        HttpRequestUtil.getInstance(this).onHttpPost(Url.getUrl("/token/register/saveUser"), params, new HttpListener() {
            @Override
            public void onHttpCallBack(JSONObject object) {
                showOrHideWaitBar(false);
                IsSuccessData data = new IsSuccessData(object);
                if(data.isSuccess()){
                    // After registration a result dialog appears and its go-login action closes
                    // this screen. After activation a dialog appears and message 65286 is posted
                    // for 2000 ms later, which clears the saved password and returns to login.
                    if(mRegisterType == 0){
                        AlertDialogView.getInstance().showRegisterResultDialog(mContext, new AlertDialogView.AlertRegisterResultListener() {

                            @Override
                            public void onClickGoLogin() {
                                RegisterActivity.this.finish();
                            }
                        });
                    }else{
                        AlertDialogView.getInstance().showActivationResultDialog(mContext);
                        Message msgTask = mHandler.obtainMessage();
                        msgTask.what = 65286;
                        mHandler.sendMessageDelayed(msgTask,2000);
                    }
                } else {
                    AlertDialogView.getInstance().showTipDialog(mContext, data.getMsg(), data.getRet(),0,0);
                }
            }
        });
    }

    private void getCompanyInfo() {
        Map<String, String> params = new HashMap<>();
        if(mScanCode.contains("appId=")){
            showOrHideWaitBar(true);
            int index = mScanCode.indexOf("appId=");
            mScanCode= mScanCode.substring(index).replace("appId=","") ;
            params.put("appId",mScanCode);
            HttpRequestUtil.getInstance(this).onHttpGet(Url.getUrl("/token/register/getCompanyInfo"), params, new HttpListener() {
                @Override
                public void onHttpCallBack(JSONObject object) {
                    showOrHideWaitBar(false);
                    CompanyData data = new CompanyData(object);
                    if(data.isSuccess()){
                        mCompanyNameTv.setText(data.getCompanyName());
                    }else{
                        // Clearing the code on a server rejection forces a new scan before a code
                        // can be requested or the form submitted.
                        mScanCode = "";
                        ToastUtil.showShort(data.getMsg());
                    }
                }
            });
        }else{
            mScanCode = "";
            ToastUtil.showShort(getString(R.string.wrong_code));
        }

    }

    /**
     * First step of submission: posts the mobile number and the photo string to saveUserPic, and
     * only a successful reply passes its avatarUrl and cropUrl on to register. A failure shows the
     * server message and stops there.
     */
    private void doRegisterSaveUserPic(final String employeesNumber, final String name, final String phone, final String password) {
        showOrHideWaitBar(true);
        Map<String, String> params = new HashMap<>();
        params.put("mobile",phone);
        // The character class removes whitespace and '*' characters, such as the line breaks a
        // Base64 encoder may insert, before the string is sent.
        params.put("photoBase64",mHeadImg.replaceAll("[\\s*\t\n\r]", ""));
        HttpRequestUtil.getInstance(this)
                .onHttpPost(Url.getUrl("/token/register/saveUserPic"), params, new HttpListener() {
                    @Override
                    public void onHttpCallBack(JSONObject object) {
                        showOrHideWaitBar(false);
                        RegisterSaveUserPicData data = new RegisterSaveUserPicData(object);
                        if(data.isSuccess()){
                            register(employeesNumber, name, phone, password, data.getAvatarUrl(), data.getCropUrl());
                        }else{
                            ToastUtil.showShort(data.getMsg());
                        }
                    }
                });
    }

    @Override
    public void onDestroy() {
        // Drops queued countdown ticks so the handler stops updating the code label once the
        // screen is destroyed.
        mHandler.removeMessages(65287);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In activation mode the back key clears the saved password and returns to LoginActivity,
        // like the title-bar back button; in both modes super.onKeyDown still runs afterwards.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            if(mRegisterType == 1){
                SharedPreferenceUtils.save("login_password","");
                Intent intent = new Intent(RegisterActivity.this,LoginActivity.class);
                intent.putExtra("is_start",false);
                startActivity(intent);
                finish();
            }else{
                onBackPressed();
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
