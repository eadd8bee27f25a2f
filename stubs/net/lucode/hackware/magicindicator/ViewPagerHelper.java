// Stand-in for MagicIndicator's (net.lucode.hackware.magicindicator, not served) ViewPagerHelper: forwards a
// ViewPager's page events to the indicator.
package net.lucode.hackware.magicindicator;

/**
 * Adds a page-change listener that passes each scroll, selection and scroll-state event to the
 * indicator; one overload takes the AndroidX pager, the other the support-library pager. Binding
 * twice adds two listeners, so each event arrives twice.
 */
public class ViewPagerHelper {

    public static void bind(final MagicIndicator magicIndicator, androidx.viewpager.widget.ViewPager viewPager) {
        viewPager.addOnPageChangeListener(new androidx.viewpager.widget.ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                magicIndicator.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                magicIndicator.onPageScrollStateChanged(state);
            }
        });
    }

    public static void bind(final MagicIndicator magicIndicator, android.support.v4.view.ViewPager viewPager) {
        viewPager.addOnPageChangeListener(new android.support.v4.view.ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                magicIndicator.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                magicIndicator.onPageScrollStateChanged(state);
            }
        });
    }
}
