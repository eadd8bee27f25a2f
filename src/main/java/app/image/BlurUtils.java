/*
 * Blurs a bitmap by shrinking it first, then running two rounds of a horizontal and a vertical box
 * blur over its ARGB pixels, which approaches a Gaussian blur. The result stays at the reduced
 * size; boxBlur reads one array and writes the other, so the two arrays swap roles within each
 * round.
 */
package app.image;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * 图片高斯模糊（先缩小再模糊，缩小比例越小越模糊、越快）
 */
public class BlurUtils {

    /**
     * @param context 上下文
     * @param image   原图
     * @param radius  模糊半径，取 1 到 25
     * @param scale   缩小比例，例如 0.2 为缩小到五分之一
     * @return 模糊后的新图（尺寸为缩小后的尺寸）
     */
    public static Bitmap blur(Context context, Bitmap image, float radius, float scale) {
        // A 1080x1920 image at scale 0.2 gives 216x384; the floor of 1 keeps tiny scales from
        // asking for an empty bitmap.
        int width = Math.max(1, Math.round(image.getWidth() * scale));
        int height = Math.max(1, Math.round(image.getHeight() * scale));
        // copy yields a mutable ARGB_8888 bitmap, which setPixels needs.
        Bitmap output = Bitmap.createScaledBitmap(image, width, height, false).copy(Bitmap.Config.ARGB_8888, true);

        // Radius 30 becomes 25, and 0.4 rounds to 0 and then becomes 1.
        int r = Math.max(1, Math.min(25, Math.round(radius)));
        int[] pixels = new int[width * height];
        output.getPixels(pixels, 0, width, 0, 0, width, height);
        // 水平、竖直各做两遍盒式模糊，近似高斯模糊
        int[] buffer = new int[pixels.length];
        for (int pass = 0; pass < 2; pass++) {
            boxBlur(pixels, buffer, width, height, r, true);
            boxBlur(buffer, pixels, width, height, r, false);
        }
        output.setPixels(pixels, 0, width, 0, 0, width, height);
        return output;
    }

    private static void boxBlur(int[] in, int[] out, int width, int height, int r, boolean horizontal) {
        int lines = horizontal ? height : width;
        int length = horizontal ? width : height;
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < length; i++) {
                int a = 0, red = 0, green = 0, blue = 0, count = 0;
                // The window is clipped at the edges: with r=2 the first pixel averages pixels 0
                // to 2 with count 3, so edges are not darkened by missing neighbours.
                int from = Math.max(0, i - r);
                int to = Math.min(length - 1, i + r);
                for (int k = from; k <= to; k++) {
                    int p = horizontal ? in[line * width + k] : in[k * width + line];
                    a += (p >>> 24) & 0xff;
                    red += (p >> 16) & 0xff;
                    green += (p >> 8) & 0xff;
                    blue += p & 0xff;
                    count++;
                }
                int index = horizontal ? line * width + i : i * width + line;
                out[index] = ((a / count) << 24) | ((red / count) << 16) | ((green / count) << 8) | (blue / count);
            }
        }
    }
}
