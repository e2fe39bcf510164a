/*
 * Encodes text with ZXing's QR writer into a square bit matrix, then copies the matrix pixel by
 * pixel into an ARGB bitmap of the same size.
 */
package com.peltebex.app.util;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.EnumMap;
import java.util.Map;

public class QrCodeUtil {

    public static final int DEFAULT_SIZE = 500;

    /** A black-on-white QR code of the text, DEFAULT_SIZE px square; null for no text. */
    public static Bitmap createQrCode(String text) {
        return createQrCode(text, DEFAULT_SIZE);
    }

    public static Bitmap createQrCode(String text, int size) {
        // Empty text is refused here, and an encoding failure below also yields null rather than a
        // bitmap.
        if (text == null || text.isEmpty()) {
            return null;
        }
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        // Keeps the quiet border around the code to one module.
        hints.put(EncodeHintType.MARGIN, 1);
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size, hints);
        } catch (WriterException e) {
            return null;
        }
        int[] pixels = new int[size * size];
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                // Row-major layout: pixel (x, y) sits at y * size + x, black where the matrix bit
                // is set.
                pixels[y * size + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        return Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888);
    }
}
