/*
 * Turns a horizontal RecyclerView into a paged list with a PagerSnapHelper and tracks which item
 * is current. attachToRecyclerView installs the snap helper and adds a scroll listener that
 * re-reads the snapped item each time scrolling stops. It then jumps to the start page.
 * currentPosition is shared state: jumps set it directly, and the listener fires only when a
 * settled scroll finds a different item. The float and mode setters only store values, and several
 * setter names write the same field.
 */
package recycler;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 横向列表按页滑动：每次停在一项上，并把当前页回调给指示器（圆点、页码）。
 * 各设置项须在 attachToRecyclerView 之前调用。
 */
public class PageIndicatorHelper {

    public interface OnPageSelectedListener {
        void onPageSelected(int position);
    }

    public RecyclerView recyclerView;
    public PagerSnapHelper snapHelper = new PagerSnapHelper();
    public OnPageSelectedListener listener;
    /**
     * Index of the page last reported or jumped to. It starts at 0, so settling on item 0 at first
     * gives no callback.
     */
    public int currentPosition = 0;
    public int startPosition = 0;
    /** 两侧页面的最小缩放/透明度、页间距与最大缩放 */
    public float minValue = 1f;
    public float itemSpacing = 0f;
    public float maxValue = 1f;
    public int mode = 0;

    public void attachToRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        snapHelper.attachToRecyclerView(recyclerView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView rv, int newState) {
                // Only the idle state is checked, so positions passed during a fling are never
                // reported.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    updateCurrentPosition();
                }
            }
        });
        // Applies a start page chosen before attaching; a setInitialPage call made after attaching
        // scrolls at once.
        scrollToPosition(startPosition);
    }

    public void attachRecyclerView(RecyclerView recyclerView) {
        attachToRecyclerView(recyclerView);
    }

    public void setOnPageSelectedListener(OnPageSelectedListener listener) {
        this.listener = listener;
    }

    public void setOnPageChangeListener(OnPageSelectedListener listener) {
        this.listener = listener;
    }

    /** 停下后以吸附到的那一项为当前页，变化时回调 */
    public void updateCurrentPosition() {
        if (recyclerView == null || recyclerView.getLayoutManager() == null) {
            return;
        }
        View snapView = snapHelper.findSnapView(recyclerView.getLayoutManager());
        if (snapView == null) {
            return;
        }
        int position = recyclerView.getLayoutManager().getPosition(snapView);
        // Example: current is 1 and the user swipes to item 3. When scrolling stops,
        // currentPosition becomes 3 and onPageSelected(3) runs; settling back on the same page
        // reports nothing.
        if (position != RecyclerView.NO_POSITION && position != currentPosition) {
            currentPosition = position;
            if (listener != null) {
                listener.onPageSelected(position);
            }
        }
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public int getCurrentPage() {
        return currentPosition;
    }

    /** 直接跳到某一页 */
    public void scrollToPosition(int position) {
        // Set before scrolling, so a later idle check finds no change and the listener is not
        // called for jumps.
        currentPosition = position;
        if (recyclerView != null) {
            recyclerView.scrollToPosition(position);
        }
    }

    public void scrollToPage(int position) {
        scrollToPosition(position);
    }

    public void setCurrentPosition(int position) {
        scrollToPosition(position);
    }

    public void setInitialPage(int position) {
        startPosition = position;
        scrollToPosition(position);
    }

    public void setStartPosition(int position) {
        setInitialPage(position);
    }

    public void setCurrentIndex(int position) {
        setInitialPage(position);
    }

    /**
     * setMinScale, setMinAlpha, setScaleOffset and setTriggerOffset all write minValue, so the
     * last call wins; the spacing and max setters below behave the same way.
     */
    public void setMinScale(float value) {
        minValue = value;
    }

    public void setMinAlpha(float value) {
        minValue = value;
    }

    public void setScaleOffset(float value) {
        minValue = value;
    }

    public void setTriggerOffset(float value) {
        minValue = value;
    }

    public void setItemSpacing(float value) {
        itemSpacing = value;
    }

    public void setDotSpacing(float value) {
        itemSpacing = value;
    }

    public void setFlingOffset(float value) {
        itemSpacing = value;
    }

    public void setMaxScale(float value) {
        maxValue = value;
    }

    public void setMaxAlpha(float value) {
        maxValue = value;
    }

    public void setScaleRatio(float value) {
        maxValue = value;
    }

    public void setFlingFactor(float value) {
        maxValue = value;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }
}
