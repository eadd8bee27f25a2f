/*
 * Converts dp and sp to whole pixels using the system display metrics, truncating any fraction;
 * for example, 3 dp at density 2.75 gives 8.25, which becomes 8.
 */
package com.peltebex.wedqq.user.center.picker;

import android.content.res.Resources;
import android.util.TypedValue;

/**
 * dp、sp 换算成像素（按系统屏幕密度）
 */
public class DensityUtil {

    private DensityUtil() {
    }

    public static int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                Resources.getSystem().getDisplayMetrics());
    }

    public static int spToPx(int sp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                Resources.getSystem().getDisplayMetrics());
    }
}
