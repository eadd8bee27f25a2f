// Stand-in for MagicIndicator's (net.lucode.hackware.magicindicator, not served) ColorTransitionPagerTitleView:
// the title's colour moves between the normal and the selected colour as the page enters or leaves.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;
import android.graphics.Color;

public class ColorTransitionPagerTitleView extends SimplePagerTitleView {

    public ColorTransitionPagerTitleView(Context context) {
        super(context);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        setTextColor(blend(leavePercent, mSelectedColor, mNormalColor));
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        setTextColor(blend(enterPercent, mNormalColor, mSelectedColor));
    }

    @Override
    public void onSelected(int index, int totalCount) {
    }

    @Override
    public void onDeselected(int index, int totalCount) {
    }

    /**
     * Truncates the whole sum, unlike MagicIndicator, which truncates only the step: 200 toward
     * 100 at 0.505 gives 149 here, 150 there.
     */
    private static int blend(float fraction, int startValue, int endValue) {
        int a = (int) (Color.alpha(startValue) + (Color.alpha(endValue) - Color.alpha(startValue)) * fraction);
        int r = (int) (Color.red(startValue) + (Color.red(endValue) - Color.red(startValue)) * fraction);
        int g = (int) (Color.green(startValue) + (Color.green(endValue) - Color.green(startValue)) * fraction);
        int b = (int) (Color.blue(startValue) + (Color.blue(endValue) - Color.blue(startValue)) * fraction);
        return Color.argb(a, r, g, b);
    }
}
