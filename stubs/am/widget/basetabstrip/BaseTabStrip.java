// Stand-in for AM-widget's BaseTabStrip (am.widget.basetabstrip, not served by any registry): the base of tab
// strips that follow a ViewPager (bound by bindViewPager, or as the pager's decor child). It reports the pager's
// scrolling to the subclass: jumpTo(position) = jump to a page, gotoLeft(current, next, offset) = moving to the page
// on the left, gotoRight(current, next, offset) = moving to the page on the right; getItemCount() is the pager's
// page count.
package am.widget.basetabstrip;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;

public abstract class BaseTabStrip extends View {
    private ViewPager viewPager;

    private final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (positionOffset == 0) {
                jumpTo(position);
            } else if (position == viewPager.getCurrentItem()) {
                gotoRight(position, position + 1, positionOffset);
            } else {
                gotoLeft(position + 1, position, positionOffset);
            }
        }

        @Override
        public void onPageSelected(int position) {
            jumpTo(position);
        }
    };

    private final ViewPager.OnAdapterChangeListener adapterChangeListener = new ViewPager.OnAdapterChangeListener() {
        @Override
        public void onAdapterChanged(ViewPager pager, PagerAdapter oldAdapter, PagerAdapter newAdapter) {
            requestLayout();
            invalidate();
        }
    };

    public BaseTabStrip(Context context) {
        this(context, null);
    }

    public BaseTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseTabStrip(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ViewParent parent = getParent();
        if (viewPager == null && parent instanceof ViewPager) {
            bindViewPager((ViewPager) parent);
        }
    }

    public void bindViewPager(ViewPager pager) {
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(pageChangeListener);
            viewPager.removeOnAdapterChangeListener(adapterChangeListener);
        }
        viewPager = pager;
        if (pager != null) {
            pager.addOnPageChangeListener(pageChangeListener);
            pager.addOnAdapterChangeListener(adapterChangeListener);
            jumpTo(pager.getCurrentItem());
        }
        requestLayout();
    }

    protected int getItemCount() {
        if (viewPager == null || viewPager.getAdapter() == null) {
            return 0;
        }
        return viewPager.getAdapter().getCount();
    }

    protected void jumpTo(int position) {
        invalidate();
    }

    protected void gotoLeft(int current, int next, float offset) {
        invalidate();
    }

    protected void gotoRight(int current, int next, float offset) {
        invalidate();
    }
}
