/*
 * Horizontal tag carousel built on a looping ViewPager. initView inflates the layout, sizes the
 * side margins and page gap from the screen width, swaps in a custom scroller by reflection and
 * creates the autoplay task. setPages builds the adapter from the holder creator and item list.
 * setPageIndicator then adds one dot image per item and routes page changes through an indicator
 * listener that forwards them to any user listener. Autoplay posts AutoPlayRunnable on this view
 * at a fixed interval, and dispatchTouchEvent pauses it on touch-down and restarts it on release.
 */
package com.peltebex.wedqq.view;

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

import com.bigkoo.convenientbanner.c_2;
import com.bigkoo.convenientbanner.view.CBLoopViewPager;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.view.adapter.TagPageAdapter;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import screen.ScreenUtils;

/**
 * T is the element type of the list given to setPages, which is kept for counting indicator dots.
 */
public class WeddingDetailTagConvenientBanner<T> extends LinearLayout {
    // 翻页滚动器
    private c_2 scroller;
    /**
     * Pager found in the inflated layout; adapter, listener, paging and touch calls all go through
     * it.
     */
    private CBLoopViewPager viewPager;
    // 页码指示器
    private ViewGroup indicatorContainer;
    // 页码指示器的集合
    private ArrayList<ImageView> indicatorViews = new ArrayList<>();
    // 页面指示器上的小点图标
    private int[] indicatorIds;
    // 页面指示器监听器
    private com.bigkoo.convenientbanner.c.a_2 indicatorPageListener;
    // 自定义翻页监听器，indicatorPageListener不为null时由indicatorPageListener转发
    private ViewPager.OnPageChangeListener onPageChangeListener;
    // ViewPager的Item数据适配器
    private TagPageAdapter adapter;
    // 翻页Item数据
    private List<T> items;
    // 手动翻页状态标识
    private boolean manualPageable;
    // 自动翻页定时器
    private AutoPlayRunnable autoPlayRunnable;
    // 是否自动翻页
    private boolean autoPlayEnabled = false;
    //是否轮播状态
    private boolean isAutoPlaying;
    // 自动翻页间隔
    private long autoPlayInterval;
    // viewpager无限轮播标识
    private boolean canLoop = true;

    // 页码指示器对齐枚举
    public enum PageIndicatorAlign {
        /**
         * Each constant maps to the RelativeLayout rule of the same name in setPageIndicatorAlign.
         */
        ALIGN_PARENT_LEFT, ALIGN_PARENT_RIGHT, CENTER_HORIZONTAL
    }

    /**
     * Without attributes, canLoop keeps its default of true.
     */
    public WeddingDetailTagConvenientBanner(Context context) {
        super(context);
        manualPageable = true;
        initView(context);
    }

    public WeddingDetailTagConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        manualPageable = true;
        // Index 0 of the ConvenientBanner styleable is read as the loop flag, and it defaults to
        // true when the attribute is absent.
        TypedArray a = context.obtainStyledAttributes(attrs, com.bigkoo.convenientbanner.R.styleable.ConvenientBanner);
        canLoop = a.getBoolean(0, true);
        // recycle returns the TypedArray to its pool, so it is read before this and never after.
        a.recycle();
        initView(context);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public WeddingDetailTagConvenientBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        // Same attribute handling as the two-argument constructor.
        super(context, attrs, defStyleAttr);
        manualPageable = true;
        TypedArray a = context.obtainStyledAttributes(attrs, com.bigkoo.convenientbanner.R.styleable.ConvenientBanner);
        canLoop = a.getBoolean(0, true);
        a.recycle();
        initView(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public WeddingDetailTagConvenientBanner(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        manualPageable = true;
        TypedArray a = context.obtainStyledAttributes(attrs, com.bigkoo.convenientbanner.R.styleable.ConvenientBanner);
        canLoop = a.getBoolean(0, true);
        a.recycle();
        initView(context);
    }

    /**
     * 初始化控件
     *
     * @param context 上下文
     */
    private void initView(Context context) {
        // attachToRoot is true, so the returned view is this banner and the lookups below search
        // its newly added children.
        View view = LayoutInflater.from(context).inflate(R.layout.include_custom_wedding_tag_viewpager, this, true);
        viewPager = (CBLoopViewPager) view.findViewById(R.id.cbLoopViewPager);
        // Passing true asks the pager to draw pages in reverse order while the transformer runs.
        viewPager.setPageTransformer(true, new TagPageTransformer());
        // Keeps up to three pages on each side of the current one attached, so nearby pages are
        // not recreated while swiping.
        viewPager.setOffscreenPageLimit(3);
        // The cast requires the pager's parent in the inflated layout to be a FrameLayout; any
        // other parent type throws ClassCastException here.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) viewPager.getLayoutParams();
        float screenWidth = ScreenUtils.getScreenWidth(context);
        // The cast applies to screenWidth before the integer math. On a 1080 px screen,
        // 1080*83/580 = 154 px of side margin and 1080*48/580 = 89 px of gap.
        int pageMarginWidth = (int) screenWidth * 83 / 580;
        int pageSpaceWidth = (int) screenWidth * 48 / 580;
        // This changes the pager's own params object in place, so the margins apply on its next
        // layout pass.
        layoutParams.setMargins(pageMarginWidth, 0, pageMarginWidth, 0);
        // setPageMargin sets the gap between adjacent pages, apart from the outer margins.
        viewPager.setPageMargin(pageSpaceWidth);

        indicatorContainer = (ViewGroup) view.findViewById(R.id.loPageTurningPoint);
        // Runs after viewPager is assigned, because the new scroller is built from the pager's
        // context and stored into that pager.
        replaceScroller();
        autoPlayRunnable = new AutoPlayRunnable(this);
    }

    /**
     * Replaces ViewPager's private mScroller field through reflection with a c_2 instance, which
     * getScrollDuration and setScrollDuration then use. Each reflection exception is only printed,
     * and construction continues.
     */
    private void replaceScroller() {
        try {
            Field mField = ViewPager.class.getDeclaredField("mScroller");
            mField.setAccessible(true);
            scroller = new c_2(viewPager.getContext());
            mField.set(viewPager, scroller);
        } catch (NoSuchFieldException e1) {
            e1.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * 开始自动翻页
     *
     * @param newAutoPlayInterval 自动翻页间隔
     */
    public WeddingDetailTagConvenientBanner startAutoPlay(long newAutoPlayInterval) {
        // A running cycle is stopped first, which removes its pending callback so only one
        // runnable stays queued.
        if (isAutoPlaying) stopAutoPlay();
        // autoPlayEnabled stays true after stopAutoPlay, which lets dispatchTouchEvent resume play
        // on release.
        autoPlayEnabled = true;
        this.autoPlayInterval = newAutoPlayInterval;
        isAutoPlaying = true;
        // The first flip comes one interval after this call, not at once.
        postDelayed(autoPlayRunnable, newAutoPlayInterval);
        return this;
    }

    /**
     * 设置页码监听器
     */
    public WeddingDetailTagConvenientBanner setOnPageChangeListener(ViewPager.OnPageChangeListener onPageChangeListener) {
        this.onPageChangeListener = onPageChangeListener;
        // When dots exist, the listener is handed to the indicator listener for forwarding, so the
        // indicator listener stays installed on the pager.
        if (indicatorPageListener != null) {
            indicatorPageListener.a(onPageChangeListener);
        } else {
            viewPager.setOnPageChangeListener(onPageChangeListener);
        }
        return this;
    }

    /**
     * 设置ViewPager页面切换动画
     *
     * @param transformer 页面切换动画
     */
    public WeddingDetailTagConvenientBanner setPageTransformer(ViewPager.PageTransformer transformer) {
        // Replaces the transformer installed in initView.
        viewPager.setPageTransformer(true, transformer);
        return this;
    }

    /**
     * 设置翻页数据
     *
     * @param holderCreator 数据Holder
     * @param pages         翻页Item数据集合
     */
    public WeddingDetailTagConvenientBanner setPages(com.bigkoo.convenientbanner.b.a_2 holderCreator, List<T> pages) {
        // items is kept so that setPageIndicator can count dots.
        this.items = pages;
        adapter = new TagPageAdapter(holderCreator, items);
        // Installs the adapter with the current loop flag. If indicator images were set before the
        // data, the dots are built afterwards.
        viewPager.a(adapter, canLoop);
        if (indicatorIds != null)
            setPageIndicator(indicatorIds);
        return this;
    }

    /**
     * 设置Item点击监听器
     *
     * @param onItemClickListener Item点击监听器
     */
    public WeddingDetailTagConvenientBanner setOnItemClickListener(com.bigkoo.convenientbanner.c.b_2 onItemClickListener) {
        if (onItemClickListener == null) {
            viewPager.setOnItemClickListener(null);
            return this;
        }
        viewPager.setOnItemClickListener(onItemClickListener);
        return this;
    }

    /**
     * 设置页码指示器位置
     *
     * @param align 页码指示器位置
     */
    public WeddingDetailTagConvenientBanner setPageIndicatorAlign(PageIndicatorAlign align) {
        // The cast requires the indicator container to sit in a RelativeLayout in the inflated
        // layout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) indicatorContainer.getLayoutParams();
        // Each rule is TRUE only for the chosen constant and 0 otherwise, so switching alignment
        // leaves no earlier rule set.
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, align == PageIndicatorAlign.ALIGN_PARENT_LEFT ? RelativeLayout.TRUE : 0);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, align == PageIndicatorAlign.ALIGN_PARENT_RIGHT ? RelativeLayout.TRUE : 0);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, align == PageIndicatorAlign.CENTER_HORIZONTAL ? RelativeLayout.TRUE : 0);
        // Setting the params again requests a layout so the changed rules take effect.
        indicatorContainer.setLayoutParams(layoutParams);
        return this;
    }

    /**
     * 是否显示页码指示器
     *
     * @param visible true为显示，反之为不显示
     */
    public WeddingDetailTagConvenientBanner setPageIndicatorVisible(boolean visible) {
        // GONE also frees the space the dots occupied.
        indicatorContainer.setVisibility(visible ? VISIBLE : GONE);
        return this;
    }

    /**
     * 设置页码指示器图标资源ID
     *
     * @param pageIndicatorId 图资源ID数组，resId[0]：未选中，resId[1]：选中
     */
    public WeddingDetailTagConvenientBanner setPageIndicator(int[] pageIndicatorId) {
        // Old dots are cleared first, so repeated calls from refresh or setPages never duplicate
        // indicators.
        indicatorContainer.removeAllViews();
        indicatorViews.clear();
        // The ids are kept even with no data yet, so a later setPages can build the dots.
        this.indicatorIds = pageIndicatorId;
        if (items == null) return this;

        // One dot per item. An empty list adds no dots but still installs the indicator listener
        // below.
        for (int count = 0; count < items.size(); count++) {
            // 页码指示器
            ImageView pageIndicatorView = new ImageView(getContext());
            // 9 dp of padding on each side puts 18 dp between neighbouring dot images.
            pageIndicatorView.setPadding(ScreenUtils.dip2px(getContext(), 9), 0, ScreenUtils.dip2px(getContext(), 9), 0);
            // The first dot gets the selected image, pageIndicatorId[1], and the rest get
            // pageIndicatorId[0], so the array needs at least two entries when there are items.
            if (indicatorViews.isEmpty())
                pageIndicatorView.setImageResource(pageIndicatorId[1]);
            else
                pageIndicatorView.setImageResource(pageIndicatorId[0]);
            indicatorViews.add(pageIndicatorView);
            indicatorContainer.addView(pageIndicatorView);
        }

        // The indicator listener receives the dot views and both ids, and it becomes the pager's
        // listener in place of any listener set directly on the pager.
        indicatorPageListener = new com.bigkoo.convenientbanner.c.a_2(indicatorViews, pageIndicatorId);
        viewPager.setOnPageChangeListener(indicatorPageListener);
        // Syncs the dots to the pager's current real position right away, since the loop above
        // always highlights the first dot.
        indicatorPageListener.onPageSelected(viewPager.getRealItem());

        // A user listener registered earlier is attached again to the new indicator listener so it
        // keeps receiving page events.
        if (onPageChangeListener != null) {
            indicatorPageListener.a(onPageChangeListener);
        }

        return this;
    }

    /**
     * 刷新数据，当重新更换数据时调用
     */
    public void refresh() {
        // Notifies the existing adapter, so only changes made inside the list object given to
        // setPages show up. The dots are then rebuilt from the list's current size.
        viewPager.getAdapter().notifyDataSetChanged();
        if (indicatorIds != null)
            setPageIndicator(indicatorIds);
    }

    /**
     * 是否处于自动翻页状态
     *
     * @return true表示处于自动翻页，反之亦然
     */
    public boolean isAutoPlaying() {
        return isAutoPlaying;
    }

    /**
     * 停止自动翻页
     */
    public void stopAutoPlay() {
        // Clearing the flag also stops a runnable that is already running from posting itself
        // again.
        isAutoPlaying = false;
        removeCallbacks(autoPlayRunnable);
    }

    /**
     * 是否是第一项
     */
    public boolean isFirstItem() {
        return viewPager.a();
    }

    /**
     * 是否是最后一项
     */
    public boolean isLastItem() {
        return viewPager.b();
    }

    /**
     * 获取当前展示Item的索引
     */
    public int getCurrentItem() {
        // Returns the pager's real item index, or -1 when there is no pager.
        return viewPager != null ? viewPager.getRealItem() : -1;
    }

    /**
     * 获取页码监听器
     *
     * @return 页码监听器
     */
    public ViewPager.OnPageChangeListener getOnPageChangeListener() {
        return onPageChangeListener;
    }

    /**
     * 获取页面翻页滚动时间
     *
     * @return 获取页面翻页滚动时间
     */
    public int getScrollDuration() {
        return scroller.a();
    }

    /**
     * 获取CBLoopViewPager组件
     * @return CBLoopViewPager组件
     */
    public CBLoopViewPager getViewPager() {
        return viewPager;
    }

    /**
     * 将触摸事件交给CBLoopViewPager处理
     * @param ev 触摸事件
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Touches that no child consumed are forwarded to the pager, and its result becomes this
        // view's result.
        return viewPager.onTouchEvent(ev);
    }

    /**
     * 设置是否可以无限轮播
     * @param canLoop Viewpager 是否可以轮播， true 无限轮播 ，false 不能无限轮播
     */
    public void setCanLoop(boolean canLoop) {
        // The field is used again by the next setPages call when the adapter is installed.
        this.canLoop = canLoop;
        viewPager.setCanLoop(canLoop);
    }

    /**
     * 设置是否可以手动翻页
     * @param canScroll Viewpager 是否可以手动翻页 true可以， false不可以
     */

    public void setManualPageable(boolean canScroll) {
        viewPager.setCanScroll(canScroll);
    }

    /**
     * 设置页面翻页滚动时间
     * @param scrollDuration 滚动时间
     */

    public void setScrollDuration(int scrollDuration) {
        scroller.a(scrollDuration);
    }

    /**
     * 设置当前Item
     * @param position 设置当前Item的位置
     */
    public void setcurrentitem(int position){
        if(viewPager != null) {
            viewPager.setCurrentItem(position);
        }
    }

    /**
     * 处理滑动事件的方法，触摸时暂停自动翻页，松开后恢复
     * @param ev 事件参数
     */

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // getAction is not masked, so only these plain action codes match and multi-pointer
        // actions fall through.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                if (autoPlayEnabled) {
                    // Release restarts play with the stored interval, so the next flip comes a
                    // full interval after the finger lifts.
                    startAutoPlay(autoPlayInterval);
                }
                break;
            case MotionEvent.ACTION_DOWN:
                if (autoPlayEnabled) {
                    // Touch-down pauses play but leaves autoPlayEnabled set, so release can resume
                    // it.
                    stopAutoPlay();
                }
                break;
        }
        // The event is always passed on, because the autoplay handling never consumes it.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 开始自动翻页
     */
    static class AutoPlayRunnable implements Runnable {
        // 弱引用持有banner
        private final WeakReference<WeddingDetailTagConvenientBanner> bannerRef;

        /**
         * The weak reference lets the banner be collected while a callback is still queued, and
         * run then does nothing.
         */
        AutoPlayRunnable(WeddingDetailTagConvenientBanner banner) {
            this.bannerRef = new WeakReference<>(banner);
        }

        @Override
        public void run() {
            WeddingDetailTagConvenientBanner banner = bannerRef.get();
            if (banner != null && banner.viewPager != null && banner.isAutoPlaying) {
                // Advances by one pager position; nothing here wraps the index, so moving past the
                // last page is left to the pager.
                int itemCount = banner.viewPager.getCurrentItem() + 1;
                banner.viewPager.setCurrentItem(itemCount);
                // Posts itself again only while isAutoPlaying is true, so stopAutoPlay ends the
                // chain at the next run.
                banner.postDelayed(banner.autoPlayRunnable, banner.autoPlayInterval);
            }
        }
    }
}
