/*
 * Text view that can export itself as a PNG data URI by capturing its drawing cache with the
 * background swapped out, and that can change its typeface through FontManager. Export runs
 * getCutBitmapBase64 into encodeBitmapToBase64; decodeBase64Bitmap reverses that encoding.
 */
package com.peltebex.wedqq.invitationcard.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.Base64;

import com.peltebex.wedqq.R;
import com.peltebex.wedqq.invitationcard.util.FontManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * 可导出为图片的文本控件
 */
public class TouchTextView extends AppCompatTextView {

    public TouchTextView(Context context) {
        super(context);
    }

    public TouchTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    /**
     * 将字符串转换成为 bitmap
     */
    private Bitmap decodeBase64Bitmap(String base64Str) {
        byte[] bitmapArray;
        // NO_WRAP matches the encoder, so strings produced here decode without line breaks.
        bitmapArray = Base64.decode(base64Str, Base64.NO_WRAP);
        return BitmapFactory.decodeByteArray(bitmapArray, 0,
                bitmapArray.length);
    }

    /**
     * 将 bitmap 转换成为 Base64 字符串
     *
     * @return 图片的 Base64 字符串
     */
    private String encodeBitmapToBase64(Bitmap bitmap) {
        ByteArrayOutputStream baos = null;
        // A null bitmap or an IOException gives null.
        if (bitmap != null) {
            byte[] data = null;
            try {
                baos = new ByteArrayOutputStream();
                // The bytes are read after close, which works because closing a
                // ByteArrayOutputStream has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                baos.flush();
                baos.close();
                data = baos.toByteArray();
                String text = Base64.encodeToString(data, Base64.NO_WRAP);
                return text;

            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (baos != null) {
                    try {
                        baos.flush();
                        baos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return null;
    }

    /**
     * 将文字 转换成为 bitmap 直接返回图片的编码
     *
     * @return
     */
    public String getCutBitmapBase64() {
        Drawable drawable = getBackground();
        // The current background is saved and replaced by the R.color.tran_0 color for the
        // capture, then restored on both branches.
        this.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.tran_0));
        this.setDrawingCacheEnabled(true);
        Bitmap bitmap = this.getDrawingCache();
        String dateStr = null;
        if (bitmap != null) {
            String str = encodeBitmapToBase64(bitmap);
            // The cache bitmap is recycled once encoded.
            bitmap.recycle();
            this.setDrawingCacheEnabled(false);
            this.setBackground(drawable);
            // The prefix turns the Base64 text into a data URI that can be used as an image
            // source.
            dateStr = "data:image/png;base64," + str;
        } else {
            this.setDrawingCacheEnabled(false);
            this.setBackground(drawable);
        }
        return dateStr;
    }

    /**
     * 设置字体的属性
     *
     * @param path :字体的路径
     */
    public void setFontType(String path) {
        // FontManager resolves the typeface for the given path.
        this.setTypeface(FontManager.getInstance().getTypeface(getContext(), path));
    }
}
