/*
 * Builds a horizontally scrolling row of text tabs, one per page of the bound ViewPager's adapter,
 * and keeps that row and the pager in step. setViewPager registers this view as the pager's
 * page-change listener and rebuilds the tabs. A tab click only moves the pager. The pager's
 * onPageSelected then calls setCurrentItem, which recolours the tabs and scrolls the selected one
 * toward the centre. All three page callbacks are passed on to the optional listener.
 */
package com.peltebex.wedqq.special.view.viewpageindicator;

import android.content.Context;
import android.graphics.Color;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 标签页指示器：按 ViewPager 适配器的 getPageTitle 排出一行标签，可横向滚动；
 * 点标签翻到对应页，当前页的标签高亮并滚到可见处。
 * setOnPageChangeListener 设的监听也会收到翻页事件。
 */
public class TabPageIndicator extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

    private static final int COLOR_NORMAL = Color.parseColor("#666666");
    private static final int COLOR_SELECTED = Color.parseColor("#ff5a5f");

    /**
     * The only child of this scroll view; child index equals page index, which setCurrentItem
     * relies on when colouring and scrolling.
     */
    private final LinearLayout tabLayout;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener listener;
    /**
     * Page last styled as selected; onPageSelected compares against it and skips restyling a page
     * that already shows as selected.
     */
    private int selectedIndex;

    public TabPageIndicator(Context context) {
        this(context, null);
    }

    public TabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        tabLayout = new LinearLayout(context);
        tabLayout.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager viewPager) {
        // Unregisters from the previous pager so it stops driving this indicator; the new pager
        // must not be null, as it is used right away.
        if (this.viewPager != null) {
            this.viewPager.removeOnPageChangeListener(this);
        }
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(this);
        notifyDataSetChanged();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    /**
     * 按适配器当前的页数和标题重建标签
     */
    public void notifyDataSetChanged() {
        // Old tabs go first, so with no pager or no adapter the indicator ends up empty.
        tabLayout.removeAllViews();
        PagerAdapter adapter = viewPager == null ? null : viewPager.getAdapter();
        if (adapter == null) {
            return;
        }
        // 15 dp in pixels; at a density of 2.0 this is 30 px on each side of a tab.
        int padding = (int) (15 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < adapter.getCount(); i++) {
            final int index = i;
            TextView tab = new TextView(getContext());
            CharSequence title = adapter.getPageTitle(i);
            tab.setText(title == null ? "" : title);
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tab.setPadding(padding, 0, padding, 0);
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only moves the pager; the highlight follows when the pager reports the page
                    // through onPageSelected.
                    viewPager.setCurrentItem(index);
                }
            });
            tabLayout.addView(tab, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        setCurrentItem(viewPager.getCurrentItem());
    }

    public void setCurrentItem(int item) {
        // The pager is asked to move only when it is on another page, so a call triggered by the
        // pager's own selection does not push the same page back.
        if (viewPager != null && viewPager.getCurrentItem() != item) {
            viewPager.setCurrentItem(item);
        }
        selectedIndex = item;
        for (int i = 0; i < tabLayout.getChildCount(); i++) {
            TextView tab = (TextView) tabLayout.getChildAt(i);
            boolean selected = i == item;
            tab.setSelected(selected);
            tab.setTextColor(selected ? COLOR_SELECTED : COLOR_NORMAL);
        }
        // getChildAt returns null for an index outside the tabs, so an out-of-range item leaves
        // every tab in the normal colour and scrolls nowhere.
        final View selectedTab = tabLayout.getChildAt(item);
        if (selectedTab != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    // Centres the tab: a tab at left 300 px, 100 px wide, in a 400 px wide
                    // indicator gives 300 - (400 - 100) / 2 = 150 as the scroll target.
                    smoothScrollTo(selectedTab.getLeft() - (getWidth() - selectedTab.getWidth()) / 2, 0);
                }
            });
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        if (position != selectedIndex) {
            setCurrentItem(position);
        }
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }
}
