/*
 * Attaches a LinearSnapHelper and a scroll listener to a RecyclerView so that, during scrolling,
 * each visible card is scaled, and optionally faded, by its distance from the list centre, and
 * when scrolling stops the snapped card becomes the current page. currentItemPos is shared state:
 * set before attaching to choose the starting card, updated by scrollToPosition and by idle snaps,
 * and compared against so the listener fires only on a real change. scrollToPosition does nothing
 * until attachToRecyclerView has stored the list.
 */
package com.peltebex.app.speedrecyclerview.scale;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 横向画廊：滑动停下时卡片吸附到正中，正中的卡片原大，两侧的卡片按 scale 缩小（可同时变淡）。
 * 停在新的一页时回调 OnPageChangeListener。卡片两侧的留白由 CardPaddingHelper 提供，这里的
 * pagePadding 要与它一致，用于打开时滚到 currentItemPos。
 */
public class GalleryScaleHelper {

    public interface OnPageChangeListener {
        void onPageSelected(int position);
    }

    /**
     * Picks the card nearest the centre both for snapping and for findCenterPosition.
     */
    private final LinearSnapHelper snapHelper = new LinearSnapHelper();
    private RecyclerView recyclerView;
    private OnPageChangeListener onPageChangeListener;
    private int pagePadding;
    private int pageMargin;
    /**
     * Scale given to a card one full card width or more from the centre; 0.9 by default.
     */
    private float scale = 0.9f;
    private boolean fadeSides;
    private int currentItemPos;

    public void setPagePadding(int pagePadding) {
        this.pagePadding = pagePadding;
    }

    public void setPageMargin(int pageMargin) {
        this.pageMargin = pageMargin;
    }

    /**
     * @param scale     两侧卡片的缩放比例
     * @param fadeSides 两侧卡片是否按同样比例变淡
     */
    public void setScale(float scale, boolean fadeSides) {
        this.scale = scale;
        this.fadeSides = fadeSides;
    }

    public void setCurrentItemPos(int currentItemPos) {
        this.currentItemPos = currentItemPos;
    }

    public int getCurrentItemPos() {
        return currentItemPos;
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        this.onPageChangeListener = listener;
    }

    public void attachToRecyclerView(final RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        snapHelper.attachToRecyclerView(recyclerView);
        // onScrolled fires on each scroll step, so scales follow the scroll continuously.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                updateScale();
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView rv, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int position = findCenterPosition();
                    // Reported only when the list goes idle and the snapped card differs from
                    // currentItemPos, so repeated stops on the same card report nothing.
                    if (position != RecyclerView.NO_POSITION && position != currentItemPos) {
                        currentItemPos = position;
                        if (onPageChangeListener != null) {
                            onPageChangeListener.onPageSelected(position);
                        }
                    }
                }
            }
        });
        // Deferred with post so the jump to the starting card runs on a later main-thread pass
        // rather than during attach.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                scrollToPosition(currentItemPos);
            }
        });
    }

    /**
     * 不带动画地滚到第 position 张卡片
     */
    public void scrollToPosition(int position) {
        // Does nothing before attach or with a non-linear layout manager, leaving currentItemPos
        // unchanged.
        if (recyclerView == null || !(recyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        // Set before scrolling so that a later idle stop on this card does not fire
        // onPageSelected.
        currentItemPos = position;
        // 第一张卡片的左边距已含 pagePadding，其余卡片要偏移 pagePadding 才在正中
        int offset = position == 0 ? 0 : pagePadding;
        ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(position, offset);
        // Scales are refreshed on a later pass, once the requested layout has moved the cards.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                updateScale();
            }
        });
    }

    private int findCenterPosition() {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager == null) {
            return RecyclerView.NO_POSITION;
        }
        // Uses the snap helper's own choice of centre card, so the reported page matches where
        // snapping lands.
        View snapView = snapHelper.findSnapView(layoutManager);
        return snapView == null ? RecyclerView.NO_POSITION : layoutManager.getPosition(snapView);
    }

    private void updateScale() {
        // The centre is in the list's own coordinates, the same ones child left and right use.
        float center = recyclerView.getWidth() / 2f;
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View child = recyclerView.getChildAt(i);
            // Unmeasured children are skipped, which also avoids dividing by a zero width.
            if (child.getWidth() == 0) {
                continue;
            }
            float childCenter = (child.getLeft() + child.getRight()) / 2f;
            // Distance from centre in card widths, capped at 1. Example with scale 0.9: a card
            // half a width off centre gets fraction 0.5 and s = 1 - 0.1 * 0.5 = 0.95; a card a
            // full width or more away gets 0.9.
            float fraction = Math.min(1f, Math.abs(childCenter - center) / child.getWidth());
            float s = 1f - (1f - scale) * fraction;
            child.setScaleX(s);
            child.setScaleY(s);
            if (fadeSides) {
                // Alpha takes the same value as the scale, so with scale 0.9 the outer cards end
                // up 90% opaque.
                child.setAlpha(s);
            }
        }
    }
}
