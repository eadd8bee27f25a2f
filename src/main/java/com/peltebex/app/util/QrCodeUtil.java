/*
 * Encodes text as a square black-and-white QR code with zxing, copying the bit matrix pixel by
 * pixel into an ARGB_8888 bitmap of the requested side length.
 */
package com.peltebex.app.util;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.Map;

/**
 * 二维码图片生成（zxing）
 */
public class QrCodeUtil {

    /** 默认边长（像素） */
    public static final int DEFAULT_SIZE = 500;

    public static Bitmap createQrCode(String content) {
        return createQrCode(content, DEFAULT_SIZE);
    }

    /**
     * 生成黑白二维码，内容为空或编码失败时返回 null
     */
    public static Bitmap createQrCode(String content, int size) {
        // Null or empty content returns null before zxing is called.
        if (content == null || content.length() == 0) {
            return null;
        }
        try {
            Map<EncodeHintType, Object> hints = new HashMap<>();
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            // A quiet-zone margin of one module keeps the white border narrow.
            hints.put(EncodeHintType.MARGIN, 1);
            // zxing returns a matrix of at least size by size, so reading x and y below size stays
            // in bounds.
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);
            // Row-major layout: pixel (x, y) sits at y * size + x, so x 3, y 2 with size 500 is
            // index 1003.
            int[] pixels = new int[size * size];
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    pixels[y * size + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, size, 0, 0, size, size);
            return bitmap;
        } catch (WriterException e) {
            // Encoding failure returns null, the same result as empty input.
            return null;
        }
    }
}
