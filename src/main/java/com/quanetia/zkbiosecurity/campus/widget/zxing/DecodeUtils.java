package com.quanetia.zkbiosecurity.campus.widget.zxing;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.GlobalHistogramBinarizer;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;

/**
 * Reads a QR code from a picture.
 */
public class DecodeUtils {

    public interface ScanDecodeListener {
        void onResult(String result);
    }

    /**
     * Decodes the bitmap given to execute() off the main thread, then reports the text on the main
     * thread: "" when there is no bitmap or no readable code.
     */
    public static class DecodeAsyncTask extends AsyncTask<Bitmap, Void, String> {
        private final ScanDecodeListener mListener;

        public DecodeAsyncTask(Context context, ScanDecodeListener listener) {
            mListener = listener;
        }

        @Override
        protected String doInBackground(Bitmap... bitmaps) {
            Bitmap bitmap = bitmaps.length > 0 ? bitmaps[0] : null;
            if (bitmap == null) {
                return "";
            }
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int[] pixels = new int[width * height];
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            LuminanceSource source = new RGBLuminanceSource(width, height, pixels);
            Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
            hints.put(DecodeHintType.POSSIBLE_FORMATS, EnumSet.of(BarcodeFormat.QR_CODE));
            hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
            hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
            MultiFormatReader reader = new MultiFormatReader();
            try {
                Result result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)), hints);
                return result.getText();
            } catch (Exception e) {
                try {
                    Result result = reader.decode(new BinaryBitmap(new GlobalHistogramBinarizer(source)), hints);
                    return result.getText();
                } catch (Exception again) {
                    return "";
                }
            }
        }

        @Override
        protected void onPostExecute(String result) {
            if (mListener != null) {
                mListener.onResult(result == null ? "" : result);
            }
        }
    }
}
