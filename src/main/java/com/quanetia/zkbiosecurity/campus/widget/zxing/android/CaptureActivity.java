// Stand-in for the camera QR scanner: instead of a camera preview, the user picks a picture of the
// code and it is decoded with zxing (DecodeUtils). Same result contract as the scanner.
package com.quanetia.zkbiosecurity.campus.widget.zxing.android;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.Button;

import com.quanetia.zkbiosecurity.campus.R;
import com.quanetia.zkbiosecurity.campus.base.BaseActivity;
import com.quanetia.zkbiosecurity.campus.listener.TitleBarListener;
import com.quanetia.zkbiosecurity.campus.util.StringUtils;
import com.quanetia.zkbiosecurity.campus.util.ToastUtil;
import com.quanetia.zkbiosecurity.campus.widget.TitleBar;
import com.quanetia.zkbiosecurity.campus.widget.zxing.CommonUtils;
import com.quanetia.zkbiosecurity.campus.widget.zxing.DecodeUtils;
import com.quanetia.zkbiosecurity.campus.widget.zxing.UriUtils;

/**
 * On a decoded code: RESULT_OK with String extra "codedContent", then finish. Back or the title's
 * back icon: RESULT_CANCELED. A picture without a readable code keeps the screen open.
 */
public class CaptureActivity extends BaseActivity {
    /**
     * Request code that lets onActivityResult tell the picker's answer apart from other results
     * this activity receives.
     */
    private static final int REQUEST_PICK_IMAGE = 0xFF01;

    private TitleBar mTitleBar;
    private Button mAlbumBtn;

    @Override
    protected int bindLayout() {
        return R.layout.activity_capture;
    }

    @Override
    protected void initView() {
        mTitleBar = bindView(R.id.capture_tb);
        mAlbumBtn = bindView(R.id.capture_album_btn);
    }

    @Override
    protected void initData() {
        mTitleBar.setMiddleTv(getString(R.string.capture_title));
        mTitleBar.setLeftIv(R.mipmap.ic_back);
        // Set before any user action, so leaving without a decoded code reports RESULT_CANCELED.
        // Only a successful decode replaces it with RESULT_OK.
        setResult(RESULT_CANCELED);
    }

    @Override
    protected void setListeners() {
        mTitleBar.setTitleBarListener(new TitleBarListener() {
            @Override
            public void onLeftClickListener() {
                // Sends the title's back icon down the same path as the system back key, so both
                // finish with the result already set in initData.
                onBackPressed();
            }

            @Override
            public void onMiddleClickListener() {

            }

            @Override
            public void onRightClickListener() {

            }
        });
        mAlbumBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_GET_CONTENT with an image MIME type asks an installed picker for a
                // picture; its content Uri comes back in onActivityResult under
                // REQUEST_PICK_IMAGE.
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, REQUEST_PICK_IMAGE);
            }
        });
    }

    @Override
    protected void autoRefresh() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Another request code, a cancelled pick or an answer without a Uri leaves the screen
        // open, still carrying its cancelled result.
        if (requestCode != REQUEST_PICK_IMAGE || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        // The content Uri is turned into a file path first, because getDecodeAbleBitmap takes a
        // path.
        String path = UriUtils.getPicturePathFromUri(mContext, data.getData());
        Bitmap bitmap = CommonUtils.getDecodeAbleBitmap(path);
        // A picture that cannot be loaded gets the same decode-failed toast as one without a code,
        // and decoding is never started.
        if (bitmap == null) {
            ToastUtil.showShort(getString(R.string.capture_decode_failed));
            return;
        }
        // The wait bar is hidden again in onResult, both on success and on failure.
        showOrHideWaitBar(true);
        new DecodeUtils.DecodeAsyncTask(mContext, new DecodeUtils.ScanDecodeListener() {
            @Override
            public void onResult(String result) {
                showOrHideWaitBar(false);
                // A null or empty result means no code was found; the screen stays open so another
                // picture can be picked.
                if (StringUtils.isEmpty(result)) {
                    ToastUtil.showShort(getString(R.string.capture_decode_failed));
                    return;
                }
                // Replaces the default cancelled result before finishing, so the caller reads the
                // text from the codedContent extra.
                setResult(RESULT_OK, new Intent().putExtra("codedContent", result));
                finish();
            }
        }).execute(bitmap);
    }
}
