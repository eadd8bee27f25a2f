/*
 * Keeps a tab strip in step with a RecyclerView. Callers register each tab's first adapter
 * position with addTabPosition, then call attach to install a scroll listener. On each scroll, the
 * listener takes the first visible item and finds the tab whose start it has reached. When that
 * index differs from currentIndex, the listener stores it and reports it. setStartPosition seeds
 * currentIndex, so the tab already shown is not reported again.
 */
package com.peltebex.wedqq.baserooter.manager.module;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表滚动与顶部标签同步：addTabPosition 记下每个标签在列表中的起始位置，
 * 列表滚动时按第一个可见位置算出当前标签下标，变化时回调 onIndexChanged。
 */
public class ScrollSyncHelper {

    public interface OnIndexChangeListener {
        void onIndexChanged(int index);

        void onScrolling(boolean scrolling);
    }

    /**
     * Entry i holds the start position of tab i. The scan does not depend on the order of entries:
     * it picks the highest index whose start is at or before the first visible item.
     */
    private final List<Integer> tabPositions = new ArrayList<>();
    /**
     * Last reported tab index; onIndexChanged fires only when a newly computed index differs from
     * it.
     */
    private int currentIndex = 0;
    private RecyclerView recyclerView;
    private RecyclerView.OnScrollListener scrollListener;

    /**
     * Clears only the positions and keeps currentIndex and the attached listener. Until tabs are
     * added again, onScrolled returns early and reports nothing.
     */
    public void clear() {
        tabPositions.clear();
    }

    public void setStartPosition(int index) {
        currentIndex = index;
    }

    /**
     * 第 index 个标签从列表的 position 开始。
     */
    public void addTabPosition(int index, int position) {
        // When index skips ahead, the gap is padded with the same position. Example: adding index
        // 2 with position 8 to an empty list gives [8, 8, 8], and set then writes index 2.
        while (tabPositions.size() <= index) {
            tabPositions.add(position);
        }
        tabPositions.set(index, position);
    }

    public void attach(RecyclerView recyclerView, final OnIndexChangeListener listener) {
        // Detaches the listener from a previously attached view, so reattaching never leaves two
        // listeners updating the same currentIndex.
        if (this.recyclerView != null && scrollListener != null) {
            this.recyclerView.removeOnScrollListener(scrollListener);
        }
        this.recyclerView = recyclerView;
        scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView rv, int newState) {
                // Reports true while the list is dragging or settling, and false once it is idle.
                if (listener != null) {
                    listener.onScrolling(newState != RecyclerView.SCROLL_STATE_IDLE);
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                if (!(rv.getLayoutManager() instanceof LinearLayoutManager) || tabPositions.isEmpty()) {
                    return;
                }
                int first = ((LinearLayoutManager) rv.getLayoutManager()).findFirstVisibleItemPosition();
                // findFirstVisibleItemPosition returns NO_POSITION (-1) when nothing is laid out.
                if (first < 0) {
                    return;
                }
                // Example: with starts [0, 5, 12], a first visible item of 7 gives index 1 and a
                // first of 3 gives 0. If the first item is below every start, index stays 0.
                int index = 0;
                for (int i = 0; i < tabPositions.size(); i++) {
                    if (first >= tabPositions.get(i)) {
                        index = i;
                    }
                }
                if (index != currentIndex) {
                    currentIndex = index;
                    if (listener != null) {
                        listener.onIndexChanged(index);
                    }
                }
            }
        };
        recyclerView.addOnScrollListener(scrollListener);
    }
}
