/*
 * Computes a display height that keeps an image's aspect ratio at a target width. Every public
 * method returns calculateHeight().
 */
package utils;

/**
 * 图片尺寸工具：按原图宽高比例，算出显示宽度下的高度
 */
public class ImageSizeUtils {

    public static int calculateHeight(int srcWidth, int srcHeight, int targetWidth) {
        // A zero or negative source width has no ratio, so the height is 0, which also avoids
        // division by zero.
        if (srcWidth <= 0) {
            return 0;
        }
        // The multiplication is done in long so that large widths times heights do not overflow
        // before the division, and the division truncates. For example, an 800x600 image at width
        // 1080 gives 1080*600/800 = 810.
        return (int) ((long) targetWidth * srcHeight / srcWidth);
    }

    public static int getScaledHeight(int srcWidth, int srcHeight, int targetWidth) {
        return calculateHeight(srcWidth, srcHeight, targetWidth);
    }

    public static int scaledHeight(int srcWidth, int srcHeight, int targetWidth) {
        return calculateHeight(srcWidth, srcHeight, targetWidth);
    }

    public static int scaleHeight(int srcWidth, int srcHeight, int targetWidth) {
        return calculateHeight(srcWidth, srcHeight, targetWidth);
    }

    public static int getHeight(int srcWidth, int srcHeight, int targetWidth) {
        return calculateHeight(srcWidth, srcHeight, targetWidth);
    }
}
