/*
 * Stacks up to two bitmaps vertically on a white canvas as wide as the wider one, optionally adds
 * one line of black text below them, and writes the result as PNG to the shared temp image path
 * from PageImagePaths, returning that path or null.
 */
package com.peltebex.invitation_card.imagemaker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;

import com.peltebex.invitation_card.baserooter.utils.BitmapUtils;
import com.peltebex.invitation_card.imagemaker.path.PageImagePaths;

/**
 * 图片合成：两张图上下拼接，有文字时写在底部，保存为临时图片
 */
public class ImageComposer {
    private static final int TEXT_SIZE = 36;

    /**
     * @return 合成图片的路径；两张图都没有或保存失败时为 null
     */
    public static String compose(Context context, Bitmap top, Bitmap bottom, String text) {
        if (top == null && bottom == null) {
            return null;
        }
        // A narrower image is drawn flush left, so the strip to its right stays white.
        int width = Math.max(top == null ? 0 : top.getWidth(), bottom == null ? 0 : bottom.getWidth());
        // Text gets a band two text sizes high, 72 pixels; its baseline sits 36 * 1.3 = 46.8
        // pixels into the band and 18 pixels from the left edge.
        int textHeight = TextUtils.isEmpty(text) ? 0 : TEXT_SIZE * 2;
        int height = (top == null ? 0 : top.getHeight()) + (bottom == null ? 0 : bottom.getHeight()) + textHeight;
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        int y = 0;
        if (top != null) {
            canvas.drawBitmap(top, 0, y, paint);
            y += top.getHeight();
        }
        if (bottom != null) {
            canvas.drawBitmap(bottom, 0, y, paint);
            y += bottom.getHeight();
        }
        if (textHeight > 0) {
            paint.setColor(Color.BLACK);
            paint.setTextSize(TEXT_SIZE);
            canvas.drawText(text, TEXT_SIZE / 2f, y + TEXT_SIZE * 1.3f, paint);
        }
        String path = PageImagePaths.getTempImagePath(context);
        return BitmapUtils.saveBitmap(result, path, Bitmap.CompressFormat.PNG, true) ? path : null;
    }
}
