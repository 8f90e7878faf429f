/*
 * Prepares photos for upload or display. bitmapToString shrinks a bitmap whose longer side is
 * above MAX_SIDE, then encodes it as JPEG and then as Base64 text. amendRotatePhoto asks
 * readDegree for the EXIF rotation and writes an upright copy into the app's files directory.
 * Neither method throws on bad input: null gives "", and a failed rotation hands back the original
 * path.
 */
package com.quanetia.zkbiosecurity.campus.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片工具
 */
public class ImageUtil {

    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 80;

    /**
     * 图片转 JPEG 后的 Base64，长边超过 1280 像素时先缩小。null 返回 ""。
     */
    public static String bitmapToString(Bitmap bitmap) {
        if (bitmap == null) {
            return "";
        }
        Bitmap scaled = bitmap;
        int longSide = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longSide > MAX_SIDE) {
            // Example: a 4000×3000 bitmap gives a ratio of 0.32, so the copy is 1280×960.
            // Math.max(1, …) stops a very thin side from rounding down to 0 pixels.
            float ratio = (float) MAX_SIDE / longSide;
            scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * ratio)),
                    Math.max(1, Math.round(bitmap.getHeight() * ratio)), true);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        scaled.compress(Bitmap.CompressFormat.JPEG, QUALITY, out);
        // Base64.DEFAULT wraps the output into lines, so the returned text contains line breaks.
        return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
    }

    /**
     * 按 EXIF 方向把照片转正，另存到应用目录并返回新路径；无需旋转或出错时返回原路径，null/"" 返回 ""。
     */
    public static String amendRotatePhoto(String path, Context context) {
        if (path == null || path.length() == 0) {
            return "";
        }
        try {
            int degree = readDegree(path);
            // Degree 0 also covers the flipped and transposed EXIF values, which readDegree does
            // not map. Those photos are returned unchanged.
            if (degree == 0) {
                return path;
            }
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            if (bitmap == null) {
                return path;
            }
            Matrix matrix = new Matrix();
            matrix.postRotate(degree);
            Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            // The timestamp in the name gives each call its own file. This method does not delete
            // earlier copies.
            File file = new File(context.getFilesDir(), "rotate_" + System.currentTimeMillis() + ".jpg");
            FileOutputStream out = new FileOutputStream(file);
            try {
                rotated.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } finally {
                out.close();
            }
            return file.getAbsolutePath();
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            return path;
        }
    }

    private static int readDegree(String path) throws IOException {
        ExifInterface exif = new ExifInterface(path);
        int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return 90;
            case ExifInterface.ORIENTATION_ROTATE_180:
                return 180;
            case ExifInterface.ORIENTATION_ROTATE_270:
                return 270;
            default:
                return 0;
        }
    }
}
