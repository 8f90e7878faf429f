// Stand-in for the giftedcat picture library (com.giftedcat.picture.lib): only the members this app
// calls. Picks with the system gallery or camera, previews with Picasso.
package com.giftedcat.picture.lib;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * pickImage/takePickImage start PictureSelectActivity for the caller's requestCode; the caller's
 * onActivityResult then gets RESULT_OK with the ArrayList extra "select_result": the origin entries
 * plus the new pictures, at most maxNum.
 */
public class PictureUseHelpr {
    private final Activity mActivity;
    private int mMaxNum = 9;
    private List<String> mOrigin;

    private PictureUseHelpr(Activity activity) {
        mActivity = activity;
    }

    public static PictureUseHelpr init(Activity activity) {
        return new PictureUseHelpr(activity);
    }

    public PictureUseHelpr setMaxNum(int maxNum) {
        mMaxNum = maxNum;
        return this;
    }

    /** The list is kept and read at use time, so callers may refill it later. */
    public PictureUseHelpr origin(List<String> list) {
        mOrigin = list;
        return this;
    }

    /** The library uses these only for its zoom-in animation, which this stand-in leaves out. */
    public PictureUseHelpr bindRecyclerView(RecyclerView recyclerView, int thumbViewId) {
        return this;
    }

    /** Full-screen swipeable preview of the origin list; an invalid position is ignored. */
    public void show(int position) {
        if (mOrigin == null || position < 0 || position >= mOrigin.size()) {
            return;
        }
        new PicturePreviewDialog(mActivity, new ArrayList<>(mOrigin), position).show();
    }

    public void pickImage(int requestCode) {
        start(requestCode, false);
    }

    public void takePickImage(int requestCode) {
        start(requestCode, true);
    }

    private void start(int requestCode, boolean camera) {
        Intent intent = new Intent(mActivity, PictureSelectActivity.class);
        intent.putExtra(PictureSelectActivity.EXTRA_CAMERA, camera);
        intent.putExtra(PictureSelectActivity.EXTRA_MAX, mMaxNum);
        intent.putStringArrayListExtra(PictureSelectActivity.EXTRA_ORIGIN,
                mOrigin == null ? new ArrayList<String>() : new ArrayList<>(mOrigin));
        mActivity.startActivityForResult(intent, requestCode);
    }
}
