package com.quanetia.zkbiosecurity.campus.widget.zxing;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Picture helpers for decoding a code from a picked image.
 */
public class CommonUtils {
    private static final int MAX_SIDE = 800;

    /**
     * The picture at the path, scaled down by a power of two so its long side is at most about 800
     * pixels; null for a null path or a file that is not a picture.
     */
    public static Bitmap getDecodeAbleBitmap(String picturePath) {
        if (picturePath == null) {
            return null;
        }
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(picturePath, options);
            int longSide = Math.max(options.outWidth, options.outHeight);
            if (longSide <= 0) {
                return null;
            }
            int sampleSize = 1;
            while (longSide / sampleSize > MAX_SIDE) {
                sampleSize *= 2;
            }
            options.inSampleSize = sampleSize;
            options.inJustDecodeBounds = false;
            return BitmapFactory.decodeFile(picturePath, options);
        } catch (Exception e) {
            return null;
        }
    }
}
