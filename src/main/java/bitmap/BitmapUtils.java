/*
 * Static helpers that compress a bitmap to bytes, draw a view into a new ARGB_8888 bitmap, or
 * scale one; the private constructor keeps the class from being instantiated.
 */
package bitmap;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.ByteArrayOutputStream;

/**
 * 位图与字节、视图截图之间的转换。
 */
public class BitmapUtils {

    private BitmapUtils() {
    }

    /** 按给定格式以最高质量压缩成字节 */
    public static byte[] toBytes(Bitmap bitmap, Bitmap.CompressFormat format) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(format, 100, out);
        return out.toByteArray();
    }

    /** 把视图当前的样子画成位图 */
    public static Bitmap fromView(View view) {
        // A view not laid out yet has size 0, and the floor of 1 keeps createBitmap from rejecting
        // it, giving a 1x1 image.
        int width = Math.max(view.getWidth(), 1);
        int height = Math.max(view.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    /** 缩放到给定宽高 */
    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height, boolean filter) {
        if (bitmap == null) {
            return null;
        }
        return Bitmap.createScaledBitmap(bitmap, width, height, filter);
    }
}
