package visibility;

import android.graphics.Rect;
import android.view.View;

/**
 * 判断子视图是否处在滚动容器的可见区域内。
 */
public class ViewVisibilityUtils {

    private ViewVisibilityUtils() {
    }

    /**
     * True when some part of view lies inside the visible area of scrollView.
     */
    public static boolean isViewVisible(View scrollView, View view) {
        if (scrollView == null || view == null || view.getVisibility() != View.VISIBLE) {
            return false;
        }
        Rect scrollBounds = new Rect();
        scrollView.getHitRect(scrollBounds);
        return view.getLocalVisibleRect(scrollBounds);
    }
}
