/*
 * Builds one clickable TextView per adapter page in a horizontal LinearLayout and follows the
 * ViewPager by registering itself as a page-change listener. Scroll events store the position and
 * offset that onDraw uses for the indicator, and they scroll the strip so the moving tab stays
 * centered. Selection events recolor the tab texts. Each event is then forwarded to the optional
 * delegate set by setOnPageChangeListener. The pager needs its adapter before setViewPager, or
 * notifyDataSetChanged must be called again afterwards.
 */
package com.peltebex.wedqq.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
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
 * 可滑动的标签栏：按 ViewPager 适配器的 getPageTitle 排出标签，底部画一条通栏下划线，
 * 当前页下方画指示条（随翻页滑动），标签之间画分隔线。shouldExpand 为 true 时标签平分宽度。
 * 点标签翻到对应页。
 */
public class PagerSlidingTabStrip extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

    private final LinearLayout tabsContainer;
    private final Paint rectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager pager;
    private ViewPager.OnPageChangeListener delegatePageListener;

    /**
     * currentPosition and currentPositionOffset follow the live scroll and drive the indicator.
     * selectedPosition follows page selection and drives text color, so the two can differ in the
     * middle of a drag.
     */
    private int currentPosition;
    private float currentPositionOffset;
    private int selectedPosition;

    private boolean shouldExpand;
    private int indicatorColor = Color.parseColor("#ff5a5f");
    private int underlineColor = Color.parseColor("#1A000000");
    private int dividerColor = Color.parseColor("#1A000000");
    private int indicatorHeight;
    private int underlineHeight;
    private int dividerPadding;
    private int dividerWidth;
    private int tabPadding;
    private int tabTextSize;
    private int tabTextColor = Color.parseColor("#666666");
    private int selectedTabTextColor = Color.parseColor("#ff5a5f");
    private int tabBackgroundResId;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // fillViewport lets the tab row stretch to the full width, which the weights set under
        // shouldExpand need. setWillNotDraw(false) makes sure onDraw runs to paint the lines.
        setFillViewport(true);
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        // Sizes are given in dp and converted once here: at density 2 the indicator is 6 px, the
        // underline 4 px and the tab padding 48 px. The 12 sp text size also follows the font
        // scale.
        float density = getResources().getDisplayMetrics().density;
        indicatorHeight = (int) (3 * density);
        underlineHeight = (int) (2 * density);
        dividerPadding = (int) (12 * density);
        dividerWidth = (int) density;
        tabPadding = (int) (24 * density);
        tabTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics());
        rectPaint.setStyle(Paint.Style.FILL);
        dividerPaint.setStrokeWidth(dividerWidth);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Detaches from any previous pager first so it no longer moves this strip, then rebuilds the
     * tabs.
     */
    public void setViewPager(ViewPager pager) {
        if (this.pager != null) {
            this.pager.removeOnPageChangeListener(this);
        }
        this.pager = pager;
        pager.addOnPageChangeListener(this);
        notifyDataSetChanged();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.delegatePageListener = listener;
    }

    /**
     * 按适配器当前的页数和标题重建标签
     */
    public void notifyDataSetChanged() {
        // Old tabs are removed first, so with no pager or no adapter the strip is left empty and
        // onDraw draws nothing.
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager == null ? null : pager.getAdapter();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            // The listener captures a final copy of i, so each tab jumps to its own page.
            final int index = i;
            TextView tab = new TextView(getContext());
            CharSequence title = adapter.getPageTitle(i);
            tab.setText(title == null ? "" : title);
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setFocusable(true);
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(index);
                }
            });
            tabsContainer.addView(tab, i);
        }
        // Starts from the pager's current page, because a page already shown when the tabs are
        // built may get no scroll event. currentPositionOffset keeps its old value.
        currentPosition = pager.getCurrentItem();
        selectedPosition = currentPosition;
        updateTabStyles();
    }

    /**
     * Reapplies layout, padding, background, text size and color to every tab, which is how the
     * style setters reach existing tabs. Expanded tabs get width 0, weight 1 and no side padding,
     * so they split the row evenly. Otherwise each tab wraps its text with tabPadding on both
     * sides.
     */
    private void updateTabStyles() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            tab.setLayoutParams(shouldExpand
                    ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f)
                    : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            tab.setPadding(shouldExpand ? 0 : tabPadding, 0, shouldExpand ? 0 : tabPadding, 0);
            // A resource id of 0 means no background and clears one set earlier.
            if (tabBackgroundResId != 0) {
                tab.setBackgroundResource(tabBackgroundResId);
            } else {
                tab.setBackground(null);
            }
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSize);
            tab.setTextColor(i == selectedPosition ? selectedTabTextColor : tabTextColor);
        }
    }

    /**
     * Centers the tab at position, shifted right by offset pixels: left 300, width 100, a 400 px
     * strip and offset 0 give 300 - 150 = 150. For the first tab at offset 0 centering is skipped
     * and the target is its left edge. HorizontalScrollView clamps the result to the scrollable
     * range.
     */
    private void scrollToChild(int position, int offset) {
        View child = tabsContainer.getChildAt(position);
        if (child == null) {
            return;
        }
        int newScrollX = child.getLeft() + offset;
        if (position > 0 || offset > 0) {
            newScrollX -= (getWidth() - child.getWidth()) / 2;
        }
        scrollTo(newScrollX, 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int tabCount = tabsContainer.getChildCount();
        // isInEditMode skips drawing in the layout editor, and a tab count of 0 keeps the
        // getChildAt calls below from returning null.
        if (isInEditMode() || tabCount == 0) {
            return;
        }
        int height = getHeight();

        // 当前页下方的指示条，滑动时在两个标签之间插值
        rectPaint.setColor(indicatorColor);
        View currentTab = tabsContainer.getChildAt(currentPosition);
        float lineLeft = currentTab.getLeft();
        float lineRight = currentTab.getRight();
        // Blends toward the next tab by the page offset; the last tab has no next one, so the
        // indicator stays put. Current 0..100, next 100..250 and offset 0.4 give 40..160.
        if (currentPositionOffset > 0f && currentPosition < tabCount - 1) {
            View nextTab = tabsContainer.getChildAt(currentPosition + 1);
            lineLeft = currentPositionOffset * nextTab.getLeft() + (1f - currentPositionOffset) * lineLeft;
            lineRight = currentPositionOffset * nextTab.getRight() + (1f - currentPositionOffset) * lineRight;
        }
        canvas.drawRect(lineLeft, height - indicatorHeight, lineRight, height, rectPaint);

        // 通栏下划线
        rectPaint.setColor(underlineColor);
        // The underline is painted after the indicator, over its bottom underlineHeight pixels,
        // and spans the full tab container, which can be wider than the view.
        canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, rectPaint);

        // 标签之间的分隔线
        dividerPaint.setColor(dividerColor);
        // Each tab except the last gets a divider at its right edge, inset by dividerPadding at
        // top and bottom.
        for (int i = 0; i < tabCount - 1; i++) {
            View tab = tabsContainer.getChildAt(i);
            canvas.drawLine(tab.getRight(), dividerPadding, tab.getRight(), height - dividerPadding, dividerPaint);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        currentPosition = position;
        currentPositionOffset = positionOffset;
        View tab = tabsContainer.getChildAt(position);
        if (tab != null) {
            // The strip moves by the same fraction of the current tab's width as the pager has
            // scrolled, so the tab slides toward center along with the page.
            scrollToChild(position, (int) (positionOffset * tab.getWidth()));
        }
        invalidate();
        if (delegatePageListener != null) {
            delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // When scrolling settles, the strip snaps to center the current page's tab with no
        // leftover offset.
        if (state == ViewPager.SCROLL_STATE_IDLE && pager != null) {
            scrollToChild(pager.getCurrentItem(), 0);
        }
        if (delegatePageListener != null) {
            delegatePageListener.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onPageSelected(int position) {
        selectedPosition = position;
        updateTabStyles();
        if (delegatePageListener != null) {
            delegatePageListener.onPageSelected(position);
        }
    }

    /**
     * Changing the layout params needs updateTabStyles. The line colors and heights below only
     * need invalidate, since onDraw reads them on every pass.
     */
    public void setShouldExpand(boolean shouldExpand) {
        this.shouldExpand = shouldExpand;
        updateTabStyles();
    }

    public void setIndicatorColor(int indicatorColor) {
        this.indicatorColor = indicatorColor;
        invalidate();
    }

    public void setIndicatorHeight(int indicatorLineHeightPx) {
        this.indicatorHeight = indicatorLineHeightPx;
        invalidate();
    }

    public void setUnderlineColor(int underlineColor) {
        this.underlineColor = underlineColor;
        invalidate();
    }

    public void setUnderlineHeight(int underlineHeightPx) {
        this.underlineHeight = underlineHeightPx;
        invalidate();
    }

    public void setDividerColor(int dividerColor) {
        this.dividerColor = dividerColor;
        invalidate();
    }

    /**
     * The size is in pixels, matching COMPLEX_UNIT_PX in updateTabStyles; a size in sp or dp has
     * to be converted by the caller.
     */
    public void setTextSize(int textSizePx) {
        this.tabTextSize = textSizePx;
        updateTabStyles();
    }

    public void setTextColor(int textColor) {
        this.tabTextColor = textColor;
        updateTabStyles();
    }

    public void setSelectedTextColor(int textColor) {
        this.selectedTabTextColor = textColor;
        updateTabStyles();
    }

    public void setTabBackground(int resId) {
        this.tabBackgroundResId = resId;
        updateTabStyles();
    }
}
