/*
 * Horizontally paged banner built on CBLoopViewPager, with a row of indicator dots and optional
 * timed auto-paging. Construction inflates the layout, sizes the pager from the screen width,
 * swaps in a ViewPagerScroller and creates the AutoTurningTask. Callers then supply data through
 * setPages, which builds a CBPageAdapter over the items list and rebuilds the dots if drawables
 * were already given. setPageIndicatorDrawables installs a CBPageChangeListener that drives the
 * dots and forwards to any listener stored by setOnPageChangeListener. Auto-paging is a
 * self-reposting runnable gated by autoTurningActive and driven by touch events.
 */
package com.peltebex.wedqq.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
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

import com.bigkoo.convenientbanner.ViewPagerScroller;
import com.bigkoo.convenientbanner.view.CBLoopViewPager;
import com.peltebex.wedqq.R;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import screen.ScreenUtils;
import library.common.view.util.SizeUtil;

/**
 * 可以无限轮播的view 广告页展示
 */
public class CustomConvenientBanner<T> extends LinearLayout {

    private CBLoopViewPager viewPager;//内置viewPager
    private ViewGroup indicatorContainer;//指示器容器
    private long turnInterval;//自动翻页的时间间隔
    private AutoTurningTask autoTurningTask;//自动翻页
    private boolean autoTurningActive;//自动翻页的开始与结束
    private ArrayList<ImageView> indicatorViews;//引导小圆点
    private ViewPagerScroller scroller;//viewpager的移动过度
    private com.bigkoo.convenientbanner.adapter.CBPageAdapter adapter;//viewpager和数据适配器
    private com.bigkoo.convenientbanner.holder.CBViewHolderCreator holderCreator;//动态生成item的view holder
    private List<T> items=new ArrayList<>();//数据集合
    private int[] indicatorDrawables;//指示器的背景图片
    private com.bigkoo.convenientbanner.listener.CBPageChangeListener indicatorListener;//界面切换监听器
    private ViewPager.OnPageChangeListener pageChangeListener;//保存原始的界面切换监听器
    private boolean canAutoTurn = false;//是否打开自动翻页，默认为不开启
    private boolean manualScrollable = true;//是否允许手动滑动，默认为允许
    private boolean canLoop = true;//是否可以循环


    /**
     * Without attributes, canLoop keeps its field default of true.
     */
    public CustomConvenientBanner(Context context) {
        super(context);
        indicatorViews = new ArrayList<>();
        initView(context);
    }

    public CustomConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        indicatorViews = new ArrayList<>();
        // Index 0 of the ConvenientBanner styleable is read as canLoop, defaulting to true when
        // the attribute is absent. The array is recycled at once, as TypedArray requires. The
        // three- and four-argument constructors do the same.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, com.bigkoo.convenientbanner.R.styleable.ConvenientBanner);
        canLoop = typedArray.getBoolean(0, true);
        typedArray.recycle();
        initView(context);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public CustomConvenientBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        indicatorViews = new ArrayList<>();
        TypedArray typedArray = context.obtainStyledAttributes(attrs, com.bigkoo.convenientbanner.R.styleable.ConvenientBanner);
        canLoop = typedArray.getBoolean(0, true);
        typedArray.recycle();
        initView(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CustomConvenientBanner(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        indicatorViews = new ArrayList<>();
        TypedArray typedArray = context.obtainStyledAttributes(attrs, com.bigkoo.convenientbanner.R.styleable.ConvenientBanner);
        canLoop = typedArray.getBoolean(0, true);
        typedArray.recycle();
        initView(context);
    }

    /**
     * 初始化
     */
    private void initView(Context context) {
        // With attachToRoot true, inflate returns this banner itself, so the lookups below search
        // its newly added children.
        View hview = LayoutInflater.from(context).inflate(R.layout.include_custom_viewpager, this, true);
        viewPager = (CBLoopViewPager) hview.findViewById(R.id.cbLoopViewPager);

        // 设置滑动动画
        viewPager.setPageTransformer(true, new BannerPageTransformer());

        // Keeps one page on each side of the current one attached.
        viewPager.setOffscreenPageLimit(1);
        // The cast requires the pager's parent in include_custom_viewpager to be a FrameLayout.
        // The params are edited in place rather than replaced.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) viewPager.getLayoutParams();

        float screenWidthpx = ScreenUtils.getScreenWidth(context);
        // The int cast applies to screenWidthpx before the multiply, so the arithmetic is integer
        // and truncates. A 1080 px screen gives 1080*54/1125 = 51 px side margins and 1080*15/1125
        // = 14 px between pages.
        int pagerMarginPx = (int) screenWidthpx * 54 / 1125;
        int widthDividerpx = (int) screenWidthpx * 15 / 1125;

        if (isLargeScreen(getContext())) {
            lp.height = SizeUtil.getHeightByRatio(1125, 732, (int) screenWidthpx);
        } else {
            lp.height = SizeUtil.getHeightByRatio(1125, 822, (int) screenWidthpx);
        }
        lp.setMargins(pagerMarginPx, 0, pagerMarginPx, 0);
        viewPager.setPageMargin(widthDividerpx);

        indicatorContainer = (ViewGroup) hview.findViewById(R.id.loPageTurningPoint);
        initScroller();
        // Created after viewPager is assigned. Each time it runs, the task reads viewPager,
        // autoTurningActive and turnInterval from this banner.
        autoTurningTask = new AutoTurningTask(this);
    }

    /**
     * 是否为大屏及以上尺寸的设备
     */
    private boolean isLargeScreen(Context context) {
        // Masks out the size bits of screenLayout. Because the SCREENLAYOUT_SIZE constants rise
        // from small to xlarge, the >= test is true for both large and xlarge screens.
        return (context.getResources().getConfiguration().screenLayout &
                Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * Replaces ViewPager's private mScroller, by reflection, with a ViewPagerScroller;
     * setScrollDuration and getScrollDuration work through that scroller. Any reflection failure
     * is printed and swallowed, which leaves scroller null and the pager's own scroller in place.
     */
    private void initScroller() {
        try {
            Field mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            scroller = new ViewPagerScroller(viewPager.getContext());
            mScroller.set(viewPager, scroller);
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
     *
     * @param delay 间隔时间
     */
    public CustomConvenientBanner startAutoTurning(long delay) {
        // Removing the pending callback first means repeated calls never leave two copies of the
        // task posted, which would page twice per interval.
        if (autoTurningActive) {
            stopAutoTurning();
        }
        // canAutoTurn is what lets dispatchTouchEvent resume paging after a touch. stopAutoTurning
        // does not clear it, so a later touch release restarts paging with the stored interval.
        this.canAutoTurn = true;
        this.turnInterval = delay;
        autoTurningActive = true;
        postDelayed(autoTurningTask, delay);
        return this;
    }

    /**
     * 设置界面切换监听器
     */
    public CustomConvenientBanner setOnPageChangeListener(ViewPager.OnPageChangeListener onPageChangeListener) {
        // Stored so that setPageIndicatorDrawables can chain it onto each new indicator listener.
        // Once dots exist, the listener is passed through indicatorListener instead of replacing
        // it on the pager, which keeps the dots updating.
        this.pageChangeListener = onPageChangeListener;
        if (null != indicatorListener) {
            indicatorListener.setOnPageChangeListener(onPageChangeListener);
        } else {
            viewPager.setOnPageChangeListener(onPageChangeListener);
        }
        return this;
    }

    /**
     * 自定义翻页动画效果
     */
    public CustomConvenientBanner setPageTransformer(ViewPager.PageTransformer transformer) {
        viewPager.setPageTransformer(true, transformer);
        return this;
    }

    /**
     * 设置内部viewPager的数据源
     */
    public CustomConvenientBanner setPages(com.bigkoo.convenientbanner.holder.CBViewHolderCreator holderCreator, List<T> datas) {
        // Copies into the banner's own items list, so later changes to the caller's datas list are
        // not seen by the adapter.
        this.items.clear();
        this.items.addAll(datas);
        adapter = new com.bigkoo.convenientbanner.adapter.CBPageAdapter<T>(holderCreator, items);
        // canLoop is read here, so a setCanLoop call made before setPages also takes effect
        // through this setup. The dots are rebuilt only if indicator drawables were given earlier;
        // otherwise they appear once setPageIndicatorDrawables is called.
        viewPager.setAdapter(adapter, canLoop);
        //设置圆点指示器背景
        if (indicatorDrawables != null)
            setPageIndicatorDrawables(indicatorDrawables);
        return this;
    }

    /**
     * 设置点击监听器
     */
    public CustomConvenientBanner setOnItemClickListener(com.bigkoo.convenientbanner.listener.OnItemClickListener onItemClickListener) {
        if (onItemClickListener == null) {
            viewPager.setOnItemClickListener(null);
            return this;
        }
        viewPager.setOnItemClickListener(onItemClickListener);
        return this;
    }

    /**
     * 设置指示器的方向
     */
    public CustomConvenientBanner setPageIndicatorAlign(PageIndicatorAlign align) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) indicatorContainer.getLayoutParams();
        // addRule with 0 clears a rule, so all three alignments are reset before one is applied. A
        // null align leaves none of them set.
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
        if (align == PageIndicatorAlign.ALIGN_PARENT_LEFT)
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        else if (align == PageIndicatorAlign.ALIGN_PARENT_RIGHT)
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        else if (align == PageIndicatorAlign.CENTER_HORIZONTAL)
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        indicatorContainer.setLayoutParams(layoutParams);
        return this;
    }

    /**
     * 设置指示器的可见性
     */
    public CustomConvenientBanner setPageIndicatorVisible(boolean visible) {
        indicatorContainer.setVisibility(visible ? VISIBLE : GONE);
        return this;
    }

    /**
     * Rebuilds the dot row from scratch, with one ImageView per item. The first dot uses
     * indicatorDrawables[1] and the rest use indicatorDrawables[0], so the array needs at least
     * two entries whenever items is non-empty. With three items the dots get [1], [0], [0]. With
     * no items, no dots are added and the array is never indexed.
     */
    public CustomConvenientBanner setPageIndicatorDrawables(int[] indicatorDrawables) {
        indicatorContainer.removeAllViews();
        indicatorViews.clear();
        this.indicatorDrawables = indicatorDrawables;
        if (items==null)
            return this;
        int pointPadding = ScreenUtils.dp2px(getContext(), 9.0F);

        for (int count = 0; count < items.size(); count++) {
            ImageView pointView = new ImageView(getContext());
            pointView.setPadding(pointPadding, 0, pointPadding, 0);
            if(indicatorViews.isEmpty()){
                pointView.setImageResource(indicatorDrawables[1]);
            }else{
                pointView.setImageResource(indicatorDrawables[0]);
            }
            indicatorViews.add(pointView);
            indicatorContainer.addView(pointView);
        }

        // A new CBPageChangeListener is built from the current dot views on every rebuild. Setting
        // it on the pager replaces whatever listener was there, which is why the stored user
        // listener is chained onto it again below.
        indicatorListener = new com.bigkoo.convenientbanner.listener.CBPageChangeListener(indicatorViews, indicatorDrawables);
        viewPager.setOnPageChangeListener(indicatorListener);
        // Called once with the pager's current real item, so the listener can mark the shown page
        // without waiting for a page change.
        indicatorListener.onPageSelected(viewPager.getRealItem());
        if (pageChangeListener != null) {
            indicatorListener.setOnPageChangeListener(pageChangeListener);
        }
        return this;
    }

    /**
     * Notifies the adapter and then rebuilds the dots, so the dot count again matches
     * items.size(). setPages must have set an adapter first.
     */
    public void refreshData() {
        viewPager.getAdapter().notifyDataSetChanged();
        if (indicatorDrawables != null)
            setPageIndicatorDrawables(indicatorDrawables);
    }

    public boolean isAutoTurning() {
        return autoTurningActive;
    }

    /**
     * 停止翻页
     */
    public void stopAutoTurning() {
        // removeCallbacks drops the pending post. The cleared flag makes run skip paging and
        // reposting if the task fires anyway.
        autoTurningActive = false;
        removeCallbacks(autoTurningTask);
    }

    public boolean isLooping() {
        return viewPager.a();
    }

    /**
     * 按下时暂停自动翻页，抬起或取消后恢复
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // getAction is not masked, so pointer-down and pointer-up events from extra fingers match
        // none of these cases. The event is always passed to super, so pausing never consumes the
        // touch.
        int action = ev.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_OUTSIDE) {
            if (canAutoTurn) {
                startAutoTurning(turnInterval);
            }
        } else if (action == MotionEvent.ACTION_DOWN) {
            if (canAutoTurn) {
                stopAutoTurning();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    public boolean isManualPageable() {
        return viewPager.b();
    }

    /**
     * Reads getRealItem from the pager, or returns -1 when viewPager is null.
     */
    public int getCurrentItem() {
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

    public CBLoopViewPager getViewPager() {
        return viewPager;
    }

    /**
     * Stores the flag for the next setPages, which passes it to setAdapter, and also applies it to
     * the current pager right away.
     */
    public void setCanLoop(boolean canLoop) {
        this.canLoop = canLoop;
        viewPager.setCanLoop(canLoop);
    }

    public void setManualPageable(boolean manualPageable) {
        viewPager.setCanScroll(manualPageable);
    }

    public void setScrollDuration(int scrollDuration) {
        scroller.setScrollDuration(scrollDuration);
    }

    /**
     * Passes the position straight to the pager's setCurrentItem, whereas getCurrentItem reads
     * getRealItem.
     */
    public void setcurrentitem(int item) {
        if (viewPager != null) {
            viewPager.setCurrentItem(item);
        }
    }

    public enum PageIndicatorAlign {
        ALIGN_PARENT_LEFT, ALIGN_PARENT_RIGHT, CENTER_HORIZONTAL
    }

    /**
     * Static, and holds the banner only through a weak reference, so a post still waiting in the
     * message queue does not keep the banner reachable. Once the banner is collected, run does
     * nothing.
     */
    static class AutoTurningTask implements Runnable {
        private final WeakReference<CustomConvenientBanner> reference;

        AutoTurningTask(CustomConvenientBanner convenientBanner) {
            reference=new WeakReference<>(convenientBanner);
        }

        @Override
        public void run() {
            CustomConvenientBanner convenientBanner=reference.get();
            if (convenientBanner!=null&&convenientBanner.viewPager!=null&&convenientBanner.autoTurningActive) {
                // Advances the pager's raw current item by one, for example from 5 to 6, leaving
                // positions past the last item to the pager. It then reposts itself, so paging
                // repeats every turnInterval until autoTurningActive is cleared.
                int page = convenientBanner.viewPager.getCurrentItem() + 1;
                convenientBanner.viewPager.setCurrentItem(page );
                convenientBanner.postDelayed(convenientBanner.autoTurningTask, convenientBanner.turnInterval);
            }
        }
    }
}
