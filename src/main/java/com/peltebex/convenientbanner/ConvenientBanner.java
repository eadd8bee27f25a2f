/*
 * A page banner built from a horizontal RecyclerView that snaps one page per fling, with a row of
 * indicator dots laid over its bottom centre. With looping on, raw adapter positions are treated
 * as repeated copies of the data, positions realCount to 2*realCount-1 forming the middle copy.
 * Paging starts in that copy, and each time scrolling settles keepInMiddleCopy jumps back into it,
 * so the user can keep swiping either way; the modulo in getCurrentItem gives the real page.
 * Auto-turning reposts adSwitchTask on a main-thread Handler; a touch down pauses it and lifting
 * the finger restarts it. Call setPages before setPageIndicator, because the dots are made from
 * items.
 */
package com.peltebex.convenientbanner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.peltebex.convenientbanner.adapter.CBPageAdapter;

import java.util.ArrayList;
import java.util.List;

import creator.BannerHolderCreator;
import listener.BannerClickListener;
import listener.BannerPageListener;

/**
 * 轮播图：基于 RecyclerView 的翻页控件，支持循环、自动翻页和翻页指示器
 */
public class ConvenientBanner<T> extends RelativeLayout {
    public List<T> items;
    public CBPageAdapter<T> pageAdapter;
    public RecyclerView viewPager;
    public LinearLayoutManager layoutManager;
    public LinearLayout loPageTurningPoint;
    public final List<ImageView> pointViews = new ArrayList<>();
    public int[] pageIndicatorId;
    public BannerPageListener onPageChangeListener;
    public BannerClickListener onItemClickListener;
    /**
     * Stays -1 until startTurning supplies the delay.
     */
    public long autoTurningTime = -1;
    /**
     * turning marks whether adSwitchTask is scheduled now. canTurn records that startTurning was
     * called, so a touch can pause and resume turning.
     */
    public boolean turning;
    public boolean canTurn = false;
    public boolean canLoop = true;
    /**
     * Starts at -1 so the first dispatch always reports, since real positions are never negative.
     */
    public int lastPosition = -1;
    /**
     * Bound to the main looper so adSwitchTask scrolls the RecyclerView on the UI thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * 自动翻页：翻到下一页后再次延时
     */
    public final Runnable adSwitchTask = new Runnable() {
        @Override
        public void run() {
            if (turning && pageAdapter != null && pageAdapter.getItemCount() > 0) {
                // Moves one raw position on and wraps to 0 past the adapter's end. With 3 items,
                // raw 5 goes to 6; once idle, keepInMiddleCopy jumps to 3 + 6 % 3 = 3.
                int next = getRawCurrentItem() + 1;
                if (next >= pageAdapter.getItemCount()) {
                    next = 0;
                }
                viewPager.smoothScrollToPosition(next);
                // Each run schedules the next one; the chain ends when turning is false at the
                // check above, or when removeCallbacks drops the pending run.
                handler.postDelayed(adSwitchTask, autoTurningTime);
            }
        }
    };

    public ConvenientBanner(Context context) {
        this(context, null);
    }

    public ConvenientBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ConvenientBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        viewPager = new RecyclerView(context);
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        viewPager.setLayoutManager(layoutManager);
        // The snap helper lets a fling settle on exactly one page.
        new PagerSnapHelper().attachToRecyclerView(viewPager);
        addView(viewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // 翻页指示器容器，位于底部居中
        loPageTurningPoint = new LinearLayout(context);
        loPageTurningPoint.setOrientation(LinearLayout.HORIZONTAL);
        loPageTurningPoint.setGravity(Gravity.CENTER);
        LayoutParams pointParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        pointParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        pointParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        addView(loPageTurningPoint, pointParams);

        viewPager.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // On idle the view first moves back into the middle copy, then reports the page,
                // so listeners see the settled real position.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    keepInMiddleCopy();
                    dispatchPageSelected();
                }
                if (onPageChangeListener != null) {
                    onPageChangeListener.onPageScrollStateChanged(recyclerView, newState);
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (onPageChangeListener != null) {
                    onPageChangeListener.onPageScrolled(recyclerView, dx, dy);
                }
            }
        });
    }

    /**
     * 设置页面和数据
     */
    public ConvenientBanner setPages(BannerHolderCreator holderCreator, List<T> datas) {
        this.items = datas;
        // The adapter gets the current canLoop. A click listener set before setPages is handed to
        // the new adapter on the next line.
        pageAdapter = new CBPageAdapter<T>(holderCreator, items, canLoop);
        pageAdapter.setItemClickListener(onItemClickListener);
        viewPager.setAdapter(pageAdapter);
        // Reset so the new data's first page is reported even if its index equals the old one.
        lastPosition = -1;
        setFirstItemPos();
        return this;
    }

    /**
     * 循环时从中间一份数据开始，向左向右都可以翻
     */
    private void setFirstItemPos() {
        // Looping starts at the first item of the middle copy, e.g. raw 4 for 4 items; otherwise
        // it starts at 0.
        int start = canLoop ? pageAdapter.getRealCount() : 0;
        layoutManager.scrollToPositionWithOffset(start, 0);
    }

    /**
     * 循环时滑出中间一份数据后，无动画地跳回中间一份的同一页
     */
    private void keepInMiddleCopy() {
        if (pageAdapter == null || !canLoop) {
            return;
        }
        int realCount = pageAdapter.getRealCount();
        int position = getRawCurrentItem();
        // Only outside the middle copy: with 4 items, raw 9 jumps to 4 + 9 % 4 = 5 and raw 2 to 6,
        // the same real page without animation.
        if (realCount > 0 && (position < realCount || position >= realCount * 2)) {
            layoutManager.scrollToPositionWithOffset(realCount + position % realCount, 0);
        }
    }

    private void dispatchPageSelected() {
        int current = getCurrentItem();
        if (current != lastPosition) {
            lastPosition = current;
            updatePointViews(current);
            if (onPageChangeListener != null) {
                onPageChangeListener.onPageSelected(current);
            }
        }
    }

    private int getRawCurrentItem() {
        // The fully visible item is preferred; mid-scroll it falls back to the first partly
        // visible one. NO_POSITION is -1, so an empty list ends up as 0.
        int position = layoutManager.findFirstCompletelyVisibleItemPosition();
        if (position == RecyclerView.NO_POSITION) {
            position = layoutManager.findFirstVisibleItemPosition();
        }
        return Math.max(position, 0);
    }

    /**
     * 当前页的真实位置
     */
    public int getCurrentItem() {
        if (pageAdapter == null || pageAdapter.getRealCount() == 0) {
            return 0;
        }
        // Maps a raw position to a real one, e.g. raw 6 with 4 items is page 2.
        return getRawCurrentItem() % pageAdapter.getRealCount();
    }

    /**
     * 翻到真实位置 page 所在的页
     */
    public ConvenientBanner setCurrentItem(int page, boolean smoothScroll) {
        if (pageAdapter == null || pageAdapter.getRealCount() == 0) {
            return this;
        }
        // page is reduced modulo the count and placed in the middle copy when looping: page 5 of 4
        // items gives raw 4 + 1 = 5.
        int position = (canLoop ? pageAdapter.getRealCount() : 0) + page % pageAdapter.getRealCount();
        if (smoothScroll) {
            // After a smooth scroll the idle callback reports the page; the instant jump below is
            // reported directly instead.
            viewPager.smoothScrollToPosition(position);
        } else {
            layoutManager.scrollToPositionWithOffset(position, 0);
            dispatchPageSelected();
        }
        return this;
    }

    /**
     * 设置底部翻页指示器，每页一个点
     *
     * @param page_indicatorId [0] 未选中的点，[1] 选中的点
     * @param spacing          相邻两个点的间距
     */
    public ConvenientBanner setPageIndicator(int[] page_indicatorId, int spacing) {
        // Old dots are removed first so repeated calls do not stack them.
        loPageTurningPoint.removeAllViews();
        pointViews.clear();
        this.pageIndicatorId = page_indicatorId;
        // Without data only the ids are stored and no dots are made, so setPages has to come
        // first.
        if (items == null) {
            return this;
        }
        for (int count = 0; count < items.size(); count++) {
            // 翻页指示的点
            ImageView pointView = new ImageView(getContext());
            LinearLayout.LayoutParams pointParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            if (count > 0) {
                // Spacing goes only between dots, with none before the first.
                pointParams.leftMargin = spacing;
            }
            pointViews.add(pointView);
            loPageTurningPoint.addView(pointView, pointParams);
        }
        // Highlights the page that is showing when the dots are built.
        updatePointViews(getCurrentItem());
        return this;
    }

    private void updatePointViews(int current) {
        if (pageIndicatorId == null) {
            return;
        }
        for (int i = 0; i < pointViews.size(); i++) {
            // Entry 1 marks the current page and entry 0 every other page, so the array needs at
            // least two entries.
            pointViews.get(i).setImageResource(i == current ? pageIndicatorId[1] : pageIndicatorId[0]);
        }
    }

    /**
     * 设置底部指示器是否可见
     */
    public ConvenientBanner setPointViewVisible(boolean visible) {
        loPageTurningPoint.setVisibility(visible ? VISIBLE : GONE);
        return this;
    }

    public ConvenientBanner setOnItemClickListener(BannerClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        if (pageAdapter != null) {
            pageAdapter.setItemClickListener(onItemClickListener);
        }
        return this;
    }

    public ConvenientBanner setOnPageChangeListener(BannerPageListener onPageChangeListener) {
        this.onPageChangeListener = onPageChangeListener;
        return this;
    }

    public boolean isTurning() {
        return turning;
    }

    /**
     * 开始自动翻页
     *
     * @param autoTurningTime 自动翻页时间
     */
    public ConvenientBanner startTurning(long autoTurningTime) {
        // 如果是正在翻页的话先停掉
        if (turning) {
            // Removes any pending run, so two tasks never chain at once.
            stopTurning();
        }
        // 设置可以翻页并开启翻页
        canTurn = true;
        this.autoTurningTime = autoTurningTime;
        turning = true;
        // The first turn comes after a full delay, not at once.
        handler.postDelayed(adSwitchTask, autoTurningTime);
        return this;
    }

    public void stopTurning() {
        turning = false;
        // canTurn stays true, so the next finger lift restarts turning.
        handler.removeCallbacks(adSwitchTask);
    }

    /**
     * 设置是否循环，已有数据时重新设置适配器
     */
    public void setCanLoop(boolean canLoop) {
        this.canLoop = canLoop;
        // Only a real change rebuilds the adapter; the view then goes back to the first page, in
        // the middle copy when looping.
        if (pageAdapter != null && pageAdapter.isLoop() != canLoop) {
            pageAdapter.setLoop(canLoop);
            pageAdapter.notifyDataSetChanged();
            setFirstItemPos();
        }
    }

    /**
     * 获取翻页指示器容器
     */
    public ViewGroup getLoPageTurningPoint() {
        return loPageTurningPoint;
    }

    /**
     * 触碰控件的时候，翻页应该停止，离开的时候如果之前是开启了翻页的话则重新启动翻页
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        // Lifting, cancelling or an outside touch restarts turning with a full delay, so a page
        // never turns right after the user lets go.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_OUTSIDE) {
            // 开始翻页
            if (canTurn) startTurning(autoTurningTime);
        } else if (action == MotionEvent.ACTION_DOWN) {
            // 停止翻页
            if (canTurn) stopTurning();
        }
        // The event is always passed on, so the RecyclerView can still be swiped by hand.
        return super.dispatchTouchEvent(ev);
    }
}
