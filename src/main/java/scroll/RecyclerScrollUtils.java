package scroll;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 列表滚动判断。
 */
public class RecyclerScrollUtils {

    private RecyclerScrollUtils() {
    }

    /**
     * Whether the list can still scroll vertically in the direction given: negative for up,
     * positive for down.
     */
    public static boolean canScroll(RecyclerView recyclerView, int direction) {
        return recyclerView != null && recyclerView.canScrollVertically(direction);
    }
}
