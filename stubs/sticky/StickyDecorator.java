// Stand-in for the sticky-header decoration of the multitype adapter library (com.wenld.multitypeadapter, not
// served by any registry; the code names it sticky.StickyDecorator): keeps the header of the top section drawn at
// the top of the list while its rows scroll under it.
package sticky;

import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.wenld.multitypeadapter.HLStickyMultiTypeAdapter;

/**
 * Draws a cached header view over the top of the list, rebuilding it only when the sticky position
 * changes, and shifts it up by the gap to the next sticky row so the incoming header pushes it
 * out. The Builder registers the decoration only when a RecyclerView was given.
 */
public class StickyDecorator extends RecyclerView.ItemDecoration {
    private final HLStickyMultiTypeAdapter stickyAdapter;
    private RecyclerView.ViewHolder headerHolder;
    private int headerPosition = -1;

    private StickyDecorator(HLStickyMultiTypeAdapter stickyAdapter) {
        this.stickyAdapter = stickyAdapter;
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (parent.getChildCount() == 0) {
            return;
        }
        int first = parent.getChildAdapterPosition(parent.getChildAt(0));
        int header = stickyAdapter.getStickyPosition(first);
        if (header < 0) {
            return;
        }
        RecyclerView.Adapter adapter = stickyAdapter.getAdapter();
        if (header != headerPosition || headerHolder == null) {
            headerHolder = adapter.createViewHolder(parent, adapter.getItemViewType(header));
            adapter.bindViewHolder(headerHolder, header);
            headerPosition = header;
            View view = headerHolder.itemView;
            int widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY);
            int heightSpec = View.MeasureSpec.makeMeasureSpec(parent.getHeight(), View.MeasureSpec.UNSPECIFIED);
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            view.measure(widthSpec, lp != null && lp.height > 0 ? View.MeasureSpec.makeMeasureSpec(lp.height, View.MeasureSpec.EXACTLY) : heightSpec);
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        View view = headerHolder.itemView;
        int offset = 0;
        for (int i = 1; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (stickyAdapter.isStickyPosition(position) && child.getTop() < view.getHeight()) {
                offset = child.getTop() - view.getHeight();
                break;
            }
        }
        c.save();
        c.translate(0, offset);
        view.draw(c);
        c.restore();
    }

    public static class Builder {
        private HLStickyMultiTypeAdapter adapter;
        private RecyclerView recyclerView;

        public Builder adapter(HLStickyMultiTypeAdapter adapter) {
            this.adapter = adapter;
            return this;
        }

        public Builder recyclerView(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
            return this;
        }

        public StickyDecorator build() {
            StickyDecorator decorator = new StickyDecorator(adapter);
            if (recyclerView != null) {
                recyclerView.addItemDecoration(decorator);
            }
            return decorator;
        }
    }
}
