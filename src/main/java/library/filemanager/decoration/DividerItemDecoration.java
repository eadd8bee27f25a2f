/*
 * A 1×1 solid GradientDrawable replaces the theme's divider. Since the androidx decoration sizes
 * the divider from the drawable's intrinsic width or height, the line is one pixel thick in either
 * orientation.
 */
package library.filemanager.decoration;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;

/**
 * 列表分割线：androidx 的 DividerItemDecoration，画一像素宽的给定颜色的线
 */
public class DividerItemDecoration extends androidx.recyclerview.widget.DividerItemDecoration {

    public DividerItemDecoration(Context context, int orientation, int color) {
        super(context, orientation);
        GradientDrawable divider = new GradientDrawable();
        divider.setColor(color);
        divider.setSize(1, 1);
        setDrawable(divider);
    }
}
