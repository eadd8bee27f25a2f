package screen;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸与 dp/px 换算工具，按屏幕密度计算
 */
public class ScreenUtils {

    private static DisplayMetrics metrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    /** 屏幕宽度(px) */
    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    /** 屏幕高度(px) */
    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    public static int getDisplayWidth(Context context) {
        return getScreenWidth(context);
    }

    public static int getWindowWidth(Context context) {
        return getScreenWidth(context);
    }

    public static int getWidthInPx(Context context) {
        return getScreenWidth(context);
    }

    public static int getHeightInPx(Context context) {
        return getScreenHeight(context);
    }

    /** 状态栏高度(px) */
    public static int getStatusBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return context.getResources().getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    /** dp 转 px */
    public static int dp2px(Context context, float dpValue) {
        return (int) (dpValue * metrics(context).density + 0.5f);
    }

    public static int dip2px(Context context, float dpValue) {
        return dp2px(context, dpValue);
    }

    public static int dpToPx(Context context, float dpValue) {
        return dp2px(context, dpValue);
    }

    public static int toPx(Context context, float dpValue) {
        return dp2px(context, dpValue);
    }

    /** px 转 dp */
    public static int px2dp(Context context, float pxValue) {
        return (int) (pxValue / metrics(context).density + 0.5f);
    }

    public static int pxToDp(Context context, float pxValue) {
        return px2dp(context, pxValue);
    }

    public static int scaleDimension(Context context, float pxValue) {
        return px2dp(context, pxValue);
    }

    public static int getDimensionPx(Context context, float pxValue) {
        return px2dp(context, pxValue);
    }

    /** px 转 sp */
    public static int px2sp(Context context, float pxValue) {
        return (int) (pxValue / metrics(context).scaledDensity + 0.5f);
    }

    public static int pxToSp(Context context, float pxValue) {
        return px2sp(context, pxValue);
    }

    /** 按宽度等比缩放后的高度 */
    public static int scaleHeight(int width, int height, int targetWidth) {
        if (width <= 0) {
            return 0;
        }
        return targetWidth * height / width;
    }
}
