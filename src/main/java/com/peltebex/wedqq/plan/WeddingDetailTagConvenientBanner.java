/*
 * Shows a list of items as swipeable pages, with the neighbouring pages peeking in at the sides,
 * optional looping, a row of dot indicators and timed auto-turning. Construction inflates the
 * layout, sets margins from the screen width and swaps in a custom scroller. setData then builds
 * the adapter and, if indicator images were given earlier, the indicators. Auto-turning is one
 * reused runnable that moves on one page and posts itself again while isTurning is true, and
 * touches pause and resume it. Once indicators exist, the indicator listener holds the pager's
 * page-change slot and forwards to any listener the caller set.
 */
package com.peltebex.wedqq.plan;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bigkoo.convenientbanner.R;
import com.bigkoo.convenientbanner.ViewPagerScroller;
import screen.ScreenUtils;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class WeddingDetailTagConvenientBanner<T> extends LinearLayout {

    private OldCBLoopViewPager viewPager;
    /**
     * One instance is created and reused, so removeCallbacks in stopAutoTurning can cancel
     * whatever is queued.
     */
    private AutoTurnRunnable autoTurnRunnable;
    private long turnInterval;
    /**
     * True while a turn is scheduled; the runnable reads it before moving a page and before
     * posting itself again.
     */
    private boolean isTurning;
    private boolean canLoop = true;
    private boolean canScroll = true;
    /**
     * Set by startAutoTurning and not cleared by stopAutoTurning, so a paused banner starts
     * turning again when the next touch ends.
     */
    private boolean autoTurnRequested = false;
    /**
     * Holds one view per item, in item order, rebuilt whenever the indicator resources are
     * applied.
     */
    private ArrayList<ImageView> indicatorViews = new ArrayList<>();
    private ViewGroup indicatorLayout;
    /**
     * Kept so setData and refresh can rebuild the indicators; it needs at least two entries,
     * because the first indicator starts with entry 1 and the others with entry 0.
     */
    private int[] pageIndicatorResId;
    /**
     * Stays null until the indicators are built; after that, page-change listeners are passed
     * through it and not set on the pager.
     */
    private IndicatorPageChangeListener indicatorListener;
    private PlanTagPagerAdapter pagerAdapter;
    private ViewPagerScroller scroller;
    private ViewPager.OnPageChangeListener pageChangeListener;
    private List<T> items;

    public WeddingDetailTagConvenientBanner(Context context) {
        super(context);
        initView(context);
    }

    public WeddingDetailTagConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Styleable entry 1 sets canLoop and defaults to true when the attribute is absent; the
        // TypedArray is recycled before the layout is inflated.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ConvenientBanner);
        canLoop = a.getBoolean(1, true);
        a.recycle();

        initView(context);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public WeddingDetailTagConvenientBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ConvenientBanner);
        canLoop = a.getBoolean(1, true);
        a.recycle();

        initView(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public WeddingDetailTagConvenientBanner(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ConvenientBanner);
        canLoop = a.getBoolean(1, true);
        a.recycle();

        initView(context);
    }

    private void initView(Context context) {
        // With attachToRoot true, inflate returns this banner, so the lookups below search its own
        // children.
        View hootView = LayoutInflater.from(context).inflate(com.peltebex.wedqq.R.layout.include_custom_wedding_tag_viewpager, this, true);
        viewPager = (OldCBLoopViewPager) hootView.findViewById(com.peltebex.wedqq.R.id.cbLoopViewPager);
        //设置transform
        viewPager.setPageTransformer(true, new AnimatedPageTransformer());
        //设置预加载页数
        viewPager.setOffscreenPageLimit(3);
        //按屏幕宽度计算页面边距
        FrameLayout.LayoutParams lps = (FrameLayout.LayoutParams) viewPager.getLayoutParams();
        float width = ScreenUtils.getScreenWidth(context);
        int i = (int) width;
        // The multiply comes before the divide to keep precision. For a 1080 px screen,
        // 1080*83/580 gives 154 px side margins and 1080*48/580 gives an 89 px page gap, truncated
        // by integer division.
        int i1 = i * 83 / 580;
        int i2 = i * 48 / 580;
        lps.setMargins(i1, 0, i1, 0);
        viewPager.setPageMargin(i2);
        indicatorLayout = (ViewGroup) hootView.findViewById(com.peltebex.wedqq.R.id.loPageTurningPoint);
        // Must run after viewPager is assigned, because the scroller is built from the pager's
        // context.
        initScroller();
        autoTurnRunnable = new AutoTurnRunnable(this);
    }

    /**
     * Swaps ViewPager's private mScroller field for a ViewPagerScroller by reflection, so the
     * scroll duration can be read and set through it; any reflection failure is printed and
     * construction continues.
     */
    private void initScroller() {
        try {
            Field mField = ViewPager.class.getDeclaredField("mScroller");
            mField.setAccessible(true);
            scroller = new ViewPagerScroller(viewPager.getContext());
            mField.set(viewPager, scroller);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }


    /**
     * 开始自动翻页
     * @param newTurningInterval 单位毫秒
     */
    public WeddingDetailTagConvenientBanner startAutoTurning(long newTurningInterval) {
        // Cancels the pending callback first so only one turn is queued; the first turn comes one
        // full interval after this call.
        if (isTurning) {
            stopAutoTurning();
        }
        autoTurnRequested = true;
        turnInterval = newTurningInterval;
        isTurning = true;
        postDelayed(autoTurnRunnable, turnInterval);
        return this;
    }

    public WeddingDetailTagConvenientBanner setOnPageChangeListener(
            ViewPager.OnPageChangeListener onPageChangeListener) {
        this.pageChangeListener = onPageChangeListener;
        // When indicators exist, the pager's slot belongs to indicatorListener, so the caller's
        // listener is chained behind it; the stored copy lets setIndicatorResources chain it again
        // later.
        if (indicatorListener != null) {
            indicatorListener.setOnPageChangeListener(onPageChangeListener);
        } else {
            viewPager.setOnPageChangeListener(onPageChangeListener);
        }
        return this;
    }

    public WeddingDetailTagConvenientBanner setPageTransformer(ViewPager.PageTransformer transformer) {
        viewPager.setPageTransformer(true, transformer);
        return this;
    }

    public WeddingDetailTagConvenientBanner setOnItemClickListener(com.bigkoo.convenientbanner.d.b_2 onItemClickListener) {
        if (onItemClickListener == null) {
            viewPager.setOnItemClickListener(null);
            return this;
        }
        viewPager.setOnItemClickListener(onItemClickListener);
        return this;
    }

    public enum PageIndicatorAlign {
        ALIGN_PARENT_LEFT, ALIGN_PARENT_RIGHT, CENTER_HORIZONTAL
    }

    public WeddingDetailTagConvenientBanner setIndicatorAlign(PageIndicatorAlign align) {
        // The cast requires the indicator container to sit inside a RelativeLayout.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) indicatorLayout.getLayoutParams();
        // Each rule is set to TRUE or 0, and 0 clears it, so only the chosen alignment stays in
        // effect.
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, align == PageIndicatorAlign.ALIGN_PARENT_LEFT ? RelativeLayout.TRUE : 0);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, align == PageIndicatorAlign.ALIGN_PARENT_RIGHT ? RelativeLayout.TRUE : 0);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL, align == PageIndicatorAlign.CENTER_HORIZONTAL ? RelativeLayout.TRUE : 0);
        indicatorLayout.setLayoutParams(params);
        return this;
    }

    public WeddingDetailTagConvenientBanner setData(ItemViewCreator holderCreator, List<T> datas) {
        this.items = datas;
        pagerAdapter = new PlanTagPagerAdapter(holderCreator, items);
        // canLoop is passed as it stands now; a later setCanLoop changes the pager directly.
        viewPager.setAdapter(pagerAdapter, canLoop);
        // Rebuilds the indicators for the new item count if resources were supplied before the
        // data.
        if (pageIndicatorResId != null) {
            setIndicatorResources(pageIndicatorResId);
        }
        return this;
    }

    public WeddingDetailTagConvenientBanner setIndicatorVisible(boolean visible) {
        indicatorLayout.setVisibility(visible ? VISIBLE : GONE);
        return this;
    }

    public WeddingDetailTagConvenientBanner setIndicatorResources(int[] indicatorResId) {
        indicatorLayout.removeAllViews();
        indicatorViews.clear();
        this.pageIndicatorResId = indicatorResId;
        // Without data, only the resource ids are stored; setData builds the indicators later.
        if (items == null) {
            return this;
        }
        ImageView pageIndicatorView;
        for (int index = 0; index < items.size(); index++) {
            pageIndicatorView = new ImageView(getContext());
            pageIndicatorView.setPadding(ScreenUtils.dp2px(getContext(), 9.0F), 0, ScreenUtils.dp2px(getContext(), 9.0F), 0);
            // With 3 items, the views get entries 1, 0, 0; onPageSelected below then marks the
            // actual current page.
            pageIndicatorView.setImageResource(indicatorViews.isEmpty() ? indicatorResId[1] : indicatorResId[0]);
            indicatorViews.add(pageIndicatorView);
            indicatorLayout.addView(pageIndicatorView);
        }

        indicatorListener = new IndicatorPageChangeListener(indicatorViews, indicatorResId);
        // Replaces any listener set directly on the pager, so the caller's listener is attached
        // again through indicatorListener just below.
        viewPager.setOnPageChangeListener(indicatorListener);
        indicatorListener.onPageSelected(viewPager.getRealItem());
        if (pageChangeListener != null) {
            indicatorListener.setOnPageChangeListener(pageChangeListener);
        }
        return this;
    }

    public void refresh() {
        // Requires setData to have run first, since the adapter comes from there. The indicators
        // are then rebuilt to match the new item count.
        viewPager.getAdapter().notifyDataSetChanged();
        if (pageIndicatorResId != null) {
            setIndicatorResources(pageIndicatorResId);
        }
    }

    public boolean isTurning() {
        return isTurning;
    }

    /**
     * 停止自动翻页
     */
    public void stopAutoTurning() {
        // Clearing the flag also stops a runnable that is already running from posting itself
        // again.
        isTurning = false;
        removeCallbacks(autoTurnRunnable);
    }

    public boolean isFirstPage() {
        return viewPager.isFirstPage();
    }

    /**
     * Static with a WeakReference, so a queued callback holds no strong reference to the banner
     * and does nothing once it has been collected.
     */
    static class AutoTurnRunnable implements Runnable {
        private final WeakReference<WeddingDetailTagConvenientBanner> bannerRef;

        AutoTurnRunnable(WeddingDetailTagConvenientBanner banner) {
            this.bannerRef = new WeakReference<>(banner);
        }

        @Override
        public void run() {
            WeddingDetailTagConvenientBanner banner = bannerRef.get();
            if (banner == null || banner.viewPager == null) return;
            if (banner.isTurning) {
                // Moves one position on from the pager's current item.
                int page = banner.viewPager.getCurrentItem() + 1;
                banner.viewPager.setCurrentItem(page);
                // Posts itself again with the current interval, which keeps the loop going until
                // isTurning is false.
                banner.postDelayed(banner.autoTurnRunnable, banner.turnInterval);
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                if (autoTurnRequested) {
                    startAutoTurning(turnInterval);
                }
                break;
            case MotionEvent.ACTION_DOWN:
                if (autoTurnRequested) {
                    stopAutoTurning();
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    public boolean isLastPage() {
        return viewPager.isLastPage();
    }

    /**
     * 获取当前页位置
     */
    public int getCurrentItem() {
        // Gives -1 when there is no pager; otherwise the same value used to select the first
        // indicator.
        if (viewPager != null) {
            return viewPager.getRealItem();
        }
        return -1;
    }

    public ViewPager.OnPageChangeListener getOnPageChangeListener() {
        return pageChangeListener;
    }

    public int getScrollDuration() {
        return scroller.a();
    }

    public OldCBLoopViewPager getViewPager() {
        return viewPager;
    }

    @Override
    public boolean onTouchEvent(final MotionEvent ev) {
        // Forwards touches that reach the banner itself to the pager.
        return viewPager.onTouchEvent(ev);
    }

    public void setCanLoop(boolean canLoop) {
        // Stored so a later setData uses it, and also applied to the current pager at once.
        this.canLoop = canLoop;
        viewPager.setCanLoop(canLoop);
    }

    public void setManualPageable(boolean manualPageable) {
        viewPager.setCanScroll(manualPageable);
    }

    public void setScrollDuration(int scrollDuration) {
        scroller.a(scrollDuration);
    }

    public void setcurrentitem(int item) {
        if (viewPager != null) {
            viewPager.setCurrentItem(item);
        }
    }
}
