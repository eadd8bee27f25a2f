// Stand-in for FlycoTabLayout's (com.flyco.tablayout, not served) SlidingTabLayout: a scrolling row of the
// ViewPager's page titles; a tap turns to that page, the selected title is marked, and selections are reported.
package com.flyco.tablayout;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.listener.OnTabSelectListener;

/**
 * Builds one padded title per ViewPager page, taking the pages from an android.support or an
 * androidx ViewPager, whichever was set last. Taps turn to that page, and each selected page marks
 * its title and scrolls the row to center it. Unlike FlycoTabLayout, it draws no indicator or
 * underline, reads no tl_ XML attributes, and leaves the title's color and weight unchanged on
 * selection.
 */
public class SlidingTabLayout extends HorizontalScrollView implements ViewPager.OnPageChangeListener,
        androidx.viewpager.widget.ViewPager.OnPageChangeListener {
    private final LinearLayout mTabsContainer;
    private ViewPager mViewPager;
    private androidx.viewpager.widget.ViewPager mViewPagerX;
    private int mCurrentTab;
    private OnTabSelectListener mListener;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        mTabsContainer = new LinearLayout(context);
        addView(mTabsContainer);
    }

    public void setViewPager(ViewPager vp) {
        if (vp == null || vp.getAdapter() == null) {
            throw new IllegalStateException("ViewPager or ViewPager adapter can not be NULL !");
        }
        mViewPager = vp;
        mViewPager.removeOnPageChangeListener(this);
        mViewPager.addOnPageChangeListener(this);
        notifyDataSetChanged();
    }

    /** the same for an androidx ViewPager */
    public void setViewPager(androidx.viewpager.widget.ViewPager vp) {
        if (vp == null || vp.getAdapter() == null) {
            throw new IllegalStateException("ViewPager or ViewPager adapter can not be NULL !");
        }
        mViewPagerX = vp;
        mViewPagerX.removeOnPageChangeListener(this);
        mViewPagerX.addOnPageChangeListener(this);
        notifyDataSetChanged();
    }

    private int pageCount() {
        return mViewPagerX != null ? mViewPagerX.getAdapter().getCount() : mViewPager.getAdapter().getCount();
    }

    private CharSequence pageTitle(int i) {
        return mViewPagerX != null ? mViewPagerX.getAdapter().getPageTitle(i) : mViewPager.getAdapter().getPageTitle(i);
    }

    private int currentItem() {
        return mViewPagerX != null ? mViewPagerX.getCurrentItem() : mViewPager.getCurrentItem();
    }

    private void setCurrentItem(int item) {
        if (mViewPagerX != null) {
            mViewPagerX.setCurrentItem(item);
        } else {
            mViewPager.setCurrentItem(item);
        }
    }

    public void notifyDataSetChanged() {
        mTabsContainer.removeAllViews();
        int count = pageCount();
        int padding = (int) (10 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            final int position = i;
            TextView title = new TextView(getContext());
            title.setGravity(Gravity.CENTER);
            title.setPadding(padding, 0, padding, 0);
            CharSequence pageTitle = pageTitle(i);
            title.setText(pageTitle == null ? "" : pageTitle);
            title.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (currentItem() != position) {
                        setCurrentItem(position);
                        if (mListener != null) {
                            mListener.onTabSelect(position);
                        }
                    } else if (mListener != null) {
                        mListener.onTabReselect(position);
                    }
                }
            });
            mTabsContainer.addView(title, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        mCurrentTab = currentItem();
        updateTabSelection(mCurrentTab);
    }

    private void updateTabSelection(int position) {
        for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
            mTabsContainer.getChildAt(i).setSelected(i == position);
        }
    }

    public void setCurrentTab(int currentTab) {
        mCurrentTab = currentTab;
        setCurrentItem(currentTab);
    }

    public int getCurrentTab() {
        return mCurrentTab;
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        mListener = listener;
    }

    /**
     * Left empty, whereas FlycoTabLayout moves its indicator and scrolls the tab row while a page
     * is dragged; here the row moves only once a page is selected.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        mCurrentTab = position;
        updateTabSelection(position);
        View tab = mTabsContainer.getChildAt(position);
        if (tab != null) {
            smoothScrollTo(Math.max(0, tab.getLeft() - (getWidth() - tab.getWidth()) / 2), 0);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
