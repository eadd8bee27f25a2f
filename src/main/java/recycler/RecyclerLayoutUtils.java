/*
 * Inspects a RecyclerView's current layout to tell whether a given end item is fully visible and
 * whether the laid-out content fits inside the view. Each layout-manager check resolves the item's
 * adapter position through positionOf and compares it with the manager's last completely visible
 * position. The is... methods are aliases.
 */
package recycler;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 判断列表末尾的"没有更多"条目是否完整显示在最后一行，以及内容是否不足一屏。
 */
public class RecyclerLayoutUtils {

    private RecyclerLayoutUtils() {
    }

    /**
     * 条目在适配器中的位置；找不到时取最后一个位置。
     */
    public static int positionOf(RecyclerView recyclerView, Object item) {
        RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
        if (adapter == null) {
            // A result of -1 (NO_POSITION) makes every end check return false.
            return RecyclerView.NO_POSITION;
        }
        if (adapter instanceof MultiTypeAdapter) {
            List<?> items = ((MultiTypeAdapter) adapter).getItems();
            // Matches items with equals; adapters of other types skip this search.
            int index = items.indexOf(item);
            if (index >= 0) {
                return index;
            }
        }
        // An empty adapter also gives -1, which the callers treat like no position. With 20 items
        // and no match, the result is 19.
        return adapter.getItemCount() - 1;
    }

    public static boolean checkLinearEnd(RecyclerView recyclerView, LinearLayoutManager layoutManager, Object endItem) {
        int position = positionOf(recyclerView, endItem);
        return position != RecyclerView.NO_POSITION && layoutManager.findLastCompletelyVisibleItemPosition() == position;
    }

    public static boolean checkGridEnd(RecyclerView recyclerView, GridLayoutManager layoutManager, Object endItem) {
        int position = positionOf(recyclerView, endItem);
        return position != RecyclerView.NO_POSITION && layoutManager.findLastCompletelyVisibleItemPosition() == position;
    }

    public static boolean checkStaggeredGridEnd(RecyclerView recyclerView, StaggeredGridLayoutManager layoutManager, Object endItem) {
        int position = positionOf(recyclerView, endItem);
        if (position == RecyclerView.NO_POSITION) {
            return false;
        }
        // Passing null lets the manager allocate the array, which holds one position per span; a
        // match in any span counts.
        int[] last = layoutManager.findLastCompletelyVisibleItemPositions(null);
        for (int p : last) {
            if (p == position) {
                return true;
            }
        }
        return false;
    }

    /**
     * 内容高度不足一屏：第一个子视图是首个条目且顶部没有超出可见区域，最后一个子视图的底部也没有超出列表的可见区域。
     */
    public static boolean checkContentHeight(RecyclerView recyclerView) {
        int count = recyclerView.getChildCount();
        if (count == 0) {
            // With no children nothing overflows, so the content counts as fitting.
            return true;
        }
        View first = recyclerView.getChildAt(0);
        // If the first child is not item 0, earlier items are scrolled away; a top above the top
        // padding means the child is cut off.
        if (recyclerView.getChildLayoutPosition(first) != 0 || first.getTop() < recyclerView.getPaddingTop()) {
            return false;
        }
        View last = recyclerView.getChildAt(count - 1);
        // Example: with a height of 1000 and a bottom padding of 20, the last child's bottom may
        // be at most 980.
        return last.getBottom() <= recyclerView.getHeight() - recyclerView.getPaddingBottom();
    }

    public static boolean isLinearLastItemVisible(RecyclerView recyclerView, LinearLayoutManager layoutManager, Object endItem) {
        return checkLinearEnd(recyclerView, layoutManager, endItem);
    }

    public static boolean isGridLastItemVisible(RecyclerView recyclerView, GridLayoutManager layoutManager, Object endItem) {
        return checkGridEnd(recyclerView, layoutManager, endItem);
    }

    public static boolean isStaggeredLastItemVisible(RecyclerView recyclerView, StaggeredGridLayoutManager layoutManager, Object endItem) {
        return checkStaggeredGridEnd(recyclerView, layoutManager, endItem);
    }

    /**
     * True means the content fits within the view, the same result as checkContentHeight.
     */
    public static boolean isScrollable(RecyclerView recyclerView) {
        return checkContentHeight(recyclerView);
    }
}
