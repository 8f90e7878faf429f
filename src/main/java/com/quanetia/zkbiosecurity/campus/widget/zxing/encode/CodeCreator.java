/*
 * Encodes text into a QR code with zxing's QRCodeWriter, then copies the resulting bit matrix
 * pixel by pixel into an ARGB_8888 Android bitmap.
 */
package com.quanetia.zkbiosecurity.campus.widget.zxing.encode;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.EnumMap;
import java.util.Map;

/**
 * Makes QR code pictures.
 */
public class CodeCreator {
    private static final int SIZE = 500;

    /**
     * A 500 x 500 black-on-white QR code of the content, or null for null or empty content.
     */
    public static Bitmap createQRCode(String content) throws WriterException {
        if (content == null || content.isEmpty()) {
            return null;
        }
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        // UTF-8 lets non-Latin text such as Chinese be encoded, and MARGIN 1 narrows the quiet
        // zone around the code to one module.
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.MARGIN, 1);
        BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, SIZE, SIZE, hints);
        // The size is read back from the matrix rather than taken from SIZE, so the pixel array
        // always matches what the writer returned.
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Row-major index: pixel (x, y) lands at y * width + x. For example, (3, 2) in a
                // 500-wide matrix is at 1003.
                pixels[y * width + x] = matrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF;
            }
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }
}
