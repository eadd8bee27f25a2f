/*
 * Vertical wheel picker built on RecyclerView. A list of strings is padded with visibleCount blank
 * rows above and below it, so the row in the middle of a window of visibleCount*2+1 rows can show
 * any item, including the first and last. Measuring fixes either the row height or the view height
 * from that row count, and the same itemSize drives the row layout, the snap logic and the two
 * center lines. While the list scrolls, rows are restyled so the middle one uses the selected
 * color and size. When scrolling stops, the list snaps to a whole row, records the selected index
 * and notifies the listener.
 */
package com.peltebex.wedqq.user.center.picker;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltebex.wedqq.R;

import java.util.ArrayList;
import java.util.List;


public class WheelRecyclerView extends RecyclerView {

    /**
     * Fallback values for the styled attributes read in the constructor; dimensions are converted
     * to pixels once, at construction.
     */
    private final int minWidth = DensityUtil.dpToPx(160);
    private final int defaultItemHeight = DensityUtil.dpToPx(50);
    private final int highlightColor = Color.parseColor("#FE3E62");
    private final int textColor = getResources().getColor(R.color.text_black);
    private final int selectedTextSize = DensityUtil.spToPx(14);
    private final int textSize = DensityUtil.spToPx(14);
    private final int minCount = 1;
    /**
     * noneValue (-1) marks dividerLength as unset; onMeasure then replaces it with the measured
     * width.
     */
    private final int noneValue = -1;
    private final int dividerWidth = DensityUtil.dpToPx(1);
    private final int dividerColor = Color.parseColor("#F6F6F6");
    private List<String> items;
    /**
     * Row height in pixels; onMeasure may overwrite it, and each new holder takes it as its
     * height.
     */
    private int itemSize;
    private int selectedTextColor;
    private int unselectedTextColor;
    private float selectedTextSizeValue;
    private float unselectedTextSize;
    /**
     * Rows shown above and below the middle row; it is also the number of blank padding rows at
     * each end of the adapter.
     */
    private int visibleCount;
    private float dividerLength;
    private float dividerStrokeWidth;
    private int dividerLineColor;
    private LinearLayoutManager layoutManager;
    private OnSelectListener onSelectListener;
    /**
     * Index into items, not an adapter position: because of the padding, the first visible adapter
     * position equals the data index shown in the middle row.
     */
    private int selected;
    private Paint dividerPaint;
    private WheelAdapter adapter;

    public WheelRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Values are read by position in the styleable array, so indexes 0 to 8 follow the order
        // of its attributes.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.WheelRecyclerView);
        itemSize = (int) a.getDimension(0, defaultItemHeight);
        selectedTextColor = a.getColor(3, highlightColor);
        unselectedTextColor = a.getColor(4, textColor);
        selectedTextSizeValue = a.getDimension(1, selectedTextSize);
        unselectedTextSize = a.getDimension(2, textSize);
        visibleCount = a.getInteger(5, minCount);
        dividerLength = a.getDimension(6, noneValue);
        dividerStrokeWidth = a.getDimension(7, dividerWidth);
        dividerLineColor = a.getColor(8, dividerColor);
        a.recycle();

        items = new ArrayList<>();
        dividerPaint = new Paint();
        dividerPaint.setColor(dividerLineColor);
        dividerPaint.setStrokeWidth(dividerStrokeWidth);
        // init runs after the attributes are read because the decoration check depends on the
        // divider values.
        init();
    }

    private void init() {
        layoutManager = new LinearLayoutManager(getContext());
        setLayoutManager(layoutManager);
        // The decoration is added only when color, stroke width and length are all nonzero; the
        // default length of -1 passes the test, so the lines are drawn unless an attribute sets
        // one of them to zero.
        if (dividerLineColor != 0 && dividerStrokeWidth != 0 && dividerLength != 0) {
            addItemDecoration(new CenterLineDecoration());
        }
        adapter = new WheelAdapter();
        setAdapter(adapter);
        addOnScrollListener(new WheelScrollListener());
    }

    /**
     * If the first visible row has more than half its height scrolled off, the next row counts as
     * first. With visibleCount 1 and itemSize 100, a first row at top -70 makes rows first+1 to
     * first+3 the window, with first+2 in the middle.
     */
    private void updateItemStyles() {
        int centerPosition = layoutManager.findFirstVisibleItemPosition();
        if (centerPosition == -1) return;
        Rect lineArea = new Rect();
        layoutManager.findViewByPosition(centerPosition).getHitRect(lineArea);
        boolean bottomArea = Math.abs(lineArea.top) > (itemSize / 2);
        for (int i = 0; i < visibleCount * 2 + 1; i++) {
            TextView textView;
            if (bottomArea) {
                textView = (TextView)layoutManager.findViewByPosition(
                        centerPosition + i + 1);
            } else {
                textView = (TextView)layoutManager.findViewByPosition(
                        centerPosition + i);
            }
            // i == visibleCount is the middle of the window of visibleCount*2+1 rows.
            if (i == visibleCount) {
                textView.setTextColor(selectedTextColor);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, selectedTextSizeValue);
            } else {
                textView.setTextColor(unselectedTextColor);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, unselectedTextSize);
            }
        }
    }

    public int getSelected() {
        return selected;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // With an exact height, the row height is derived from it: 300px and visibleCount 1 give 3
        // rows of 100px. Otherwise the height is built from the rows: 3 rows of 50dp give 150dp.
        int desired = View.MeasureSpec.getSize(heightSpec);
        switch (View.MeasureSpec.getMode(heightSpec)) {
            case View.MeasureSpec.EXACTLY:
                itemSize = desired / (visibleCount * 2 + 1);
                break;
            case View.MeasureSpec.AT_MOST:
            case View.MeasureSpec.UNSPECIFIED:
            default:
                desired = (visibleCount * 2 + 1) * itemSize;
                break;
        }
        // getDefaultSize returns minWidth when the width is unspecified and the spec size
        // otherwise.
        int calculatedWidth = getDefaultSize(minWidth, widthSpec);
        // Resolving the -1 sentinel here makes an unset divider span the full measured width;
        // after that it keeps this value.
        if (dividerLength == noneValue) dividerLength = calculatedWidth;
        setMeasuredDimension(calculatedWidth, desired);
    }

    /**
     * Null input is ignored and keeps the old items; otherwise the list is copied in, the adapter
     * is refreshed and the selection is reset to index 0.
     */
    public void setData(List<String> data) {
        if (data != null) {
            items.clear();
            items.addAll(data);
            adapter.notifyDataSetChanged();
            setSelect(0);
            scrollTo(0, 0);
        }
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    /**
     * Stores the index without notifying the listener, then asks the layout manager to bring
     * adapter position select into view.
     */
    public void setSelect(int select) {
        this.selected = select;
        layoutManager.scrollToPosition(selected);
    }

    public interface OnSelectListener {
        void onSelected(int pos, String data);
    }

    /**
     * Adapter positions are shifted by visibleCount relative to items.
     */
    private class WheelAdapter extends RecyclerView.Adapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return onCreateItem(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((ItemViewHolder)holder, position);
        }

        public ItemViewHolder onCreateItem(ViewGroup parent, int viewType) {
            ItemViewHolder holder = new ItemViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_wheel, parent, false));
            // Each new row takes the current itemSize, so rows built before a later change keep
            // the old height.
            holder.textView.getLayoutParams().height = itemSize;
            return holder;
        }

        public void bindItem(ItemViewHolder holder, int pos) {
            // Padding rows at both ends stay blank. With 3 items and visibleCount 1, positions 0
            // and 4 are blank, and positions 1 to 3 show items 0 to 2.
            if (pos < visibleCount || pos > items.size() + visibleCount - 1)
                holder.textView.setText("");
            else
                holder.textView.setText(items.get(pos - visibleCount));
        }

        @Override
        public int getItemCount() {
            // An empty list yields no rows at all, not even padding, so the wheel stays blank
            // until setData supplies data.
            return items.size() == 0 ? 0 : items.size() + visibleCount * 2;
        }

        class ItemViewHolder extends RecyclerView.ViewHolder {

            TextView textView;

            public ItemViewHolder(View itemView) {
                super(itemView);
                textView = (TextView)itemView.findViewById(R.id.tv_name);
            }
        }
    }

    private class WheelScrollListener extends RecyclerView.OnScrollListener {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            switch (newState) {
                // On stop, the list snaps to a whole row. If more than half of the first visible
                // row is off screen, it scrolls on by that row's bottom; otherwise it scrolls back
                // by its top. With itemSize 100, top -70 and bottom 30 scrolls 30 and selects
                // first+1, while top -20 scrolls -20 and selects first.
                case SCROLL_STATE_IDLE:
                    int centerPosition = layoutManager.findFirstVisibleItemPosition();
                    if (centerPosition == -1) return;
                    Rect lineArea = new Rect();
                    layoutManager.findViewByPosition(
                            centerPosition).getHitRect(lineArea);
                    if (Math.abs(lineArea.top) > itemSize / 2)
                        smoothScrollBy(0, lineArea.bottom);
                    else
                        smoothScrollBy(0, lineArea.top);
                    // Selection uses the same rect as the snap, so it is known before the smooth
                    // scroll finishes.
                    if (Math.abs(lineArea.top) > itemSize / 2)
                        selected = centerPosition + 1;
                    else
                        selected = centerPosition;
                    if (onSelectListener != null)
                        onSelectListener.onSelected(selected, items.get(selected));
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Restyles on every scroll step so the highlight follows the middle row during a drag.
            updateItemStyles();
        }
    }

    private class CenterLineDecoration extends ItemDecoration {

        @Override
        public void onDrawOver(Canvas c, RecyclerView parent, State state) {
            // Two lines frame the middle row, centered across the width. Width 400, length 200,
            // itemSize 100 and visibleCount 1 give lines from x 100 to 300 at y 100 and y 200.
            // onDrawOver draws them above the rows.
            float startX = getMeasuredWidth() / 2 - dividerLength / 2;
            float topStartY = itemSize * visibleCount;
            float stopX = getMeasuredWidth() / 2 + dividerLength / 2;
            float bottomStartY = itemSize * (visibleCount + 1);
            c.drawLine(startX, topStartY, stopX, topStartY, dividerPaint);
            c.drawLine(startX, bottomStartY, stopX, bottomStartY, dividerPaint);
        }
    }

}
