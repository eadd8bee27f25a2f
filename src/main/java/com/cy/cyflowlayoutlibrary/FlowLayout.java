/*
 * Arranges child views left to right in wrapped rows, then stretches each row except the last so
 * its children fill the content width. onMeasure measures every child, packs the children in child
 * order into FlowRow objects, and sums row heights and the vertical gaps into its own height.
 * onLayout walks the same row list, so it depends on a measure pass having run first. setAdapter
 * rebuilds the children from a FlowAdapter and runs again when the adapter reports a change.
 */
package com.cy.cyflowlayoutlibrary;

import com.peltebex.wedqq.R;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class FlowLayout extends ViewGroup {
    private FlowAdapter adapter;
    private List<FlowRow> rows = new ArrayList<>();
    private FlowRow currentRow;
    private float verticalSpace;
    private float horizontalSpace;

    public FlowLayout(Context context) {
        this(context, null);
    }

    /**
     * Passes null attributes to the XML constructor, so both gaps start at 0 and are then
     * overwritten with the given values.
     */
    public FlowLayout(Context context, float horizontalSpaces, float verticalSpaces) {
        this(context, null);
        horizontalSpace = horizontalSpaces;
        verticalSpace = verticalSpaces;
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A missing attribute leaves its gap at 0; the TypedArray is recycled once both dimensions
        // are read.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.FlowLayout);
        horizontalSpace = typedArray.getDimension(R.styleable.FlowLayout_width_space, 0f);
        verticalSpace = typedArray.getDimension(R.styleable.FlowLayout_height_space, 0f);
        typedArray.recycle();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        for (int i = 0; i < rows.size(); i++) {
            FlowRow flowRow = rows.get(i);
            // Each row places its children starting at the left padding; the vertical gap is added
            // only between rows, matching the height counted in onMeasure.
            flowRow.layoutViews(top, left);
            top += flowRow.rowHeight;
            if (i != rows.size() - 1) {
                top += verticalSpace;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Rows are rebuilt from scratch on every measure pass, so the list never keeps views from
        // an earlier pass.
        rows.clear();
        currentRow = null;
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        // The spec size is used whatever the mode, so the layout always takes the full offered
        // width; that width minus horizontal padding becomes each row's maxWidth.
        contentWidth = sizeWidth - getPaddingLeft() - getPaddingRight();
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);
            // Measuring here sets the getMeasuredWidth and getMeasuredHeight values that canAdd
            // and addItem read.
            measureChild(childView, widthMeasureSpec, heightMeasureSpec);
            if (currentRow == null) {
                currentRow = new FlowRow(contentWidth, horizontalSpace);
                // The row that receives the final child is flagged last, so layoutViews leaves
                // that row's children at their natural width.
                if (i == childCount - 1) {
                    currentRow.setLast(true);
                }
                currentRow.addItem(childView);
                rows.add(currentRow);
            } else {
                // A child that does not fit starts a new row; with contentWidth 300, 200 used and
                // spacing 10, 90 px remain, so a 95 px child wraps and a 90 px child stays.
                if (!currentRow.canAdd(childView)) {
                    currentRow = new FlowRow(contentWidth, horizontalSpace);
                    currentRow.addItem(childView);
                    if (i == childCount - 1) {
                        currentRow.setLast(true);
                    }
                    rows.add(currentRow);
                } else {
                    currentRow.addItem(childView);
                    if (i == childCount - 1) {
                        currentRow.setLast(true);
                    }
                }
            }
        }
        //计算高度
        int allHeight = getPaddingTop() + getPaddingBottom();
        for (int i = 0; i < rows.size(); i++) {
            FlowRow flowRow = rows.get(i);
            allHeight += flowRow.rowHeight;
        }
        // Adds one gap per pair of adjacent rows; three 40 px rows and a 10 px gap give 120 + 20
        // plus padding.
        allHeight = (int) (allHeight + verticalSpace * (rows.size() - 1));
        setMeasuredDimension(sizeWidth, allHeight);
    }

    /**
     * Row width available inside the padding, set on each measure pass.
     */
    private int contentWidth;

    /**
     * Replaces every child with the adapter's views in index order; the observer calls this method
     * again on change, so a change rebuilds all children and registers a fresh observer.
     */
    public void setAdapter(FlowAdapter adapter) {
        this.adapter = adapter;
        adapter.setDataObserver(new FlowAdapter.DataObserver() {
            @Override
            public void onChanged() {
                setAdapter(FlowLayout.this.adapter);
            }
        });
        removeAllViews();
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            View view = adapter.getView(this, i);
            addView(view);
        }
    }

    /**
     * One row of views: it tracks the width used, including gaps, and the height of its tallest
     * view.
     */
    public class FlowRow {
        private boolean last;
        private int maxWidth;//最大宽度
        private int usedWidth;//已用宽度
        private int rowHeight;
        private float spacing;//间距
        private List<View> views = new ArrayList<>();

        public FlowRow(int maxWidth, float spacing) {
            this.maxWidth = maxWidth;
            this.spacing = spacing;
        }

        /**
         * An empty row accepts any view, even one wider than maxWidth; otherwise the view must fit
         * in what is left after one spacing gap.
         */
        public boolean canAdd(View view) {
            if (views.size() == 0) {
                return true;
            } else {
                int wid = view.getMeasuredWidth();
                if (wid > maxWidth - usedWidth - spacing) {
                    return false;
                } else {
                    return true;
                }
            }
        }

        public boolean getLast() {
            return last;
        }

        public void setLast(boolean last) {
            this.last = last;
        }

        public void addItem(View view) {
            int viewWidth = view.getMeasuredWidth();
            int viewHeight = view.getMeasuredHeight();
            if (views.size() == 0) {
                // A first view wider than the row caps usedWidth at maxWidth, which keeps the free
                // width in layoutViews at zero instead of negative.
                if (viewWidth > maxWidth) {
                    usedWidth = maxWidth;
                    rowHeight = viewHeight;
                } else {
                    usedWidth = viewWidth;
                    rowHeight = viewHeight;
                }
            } else {
                // Each later view adds its width plus one gap; 100 used, a 60 px view and spacing
                // 8 give 168, truncated to an int.
                usedWidth = (int) (usedWidth + (viewWidth + spacing));
                rowHeight = viewHeight > rowHeight ? viewHeight : rowHeight;
            }
            views.add(view);
        }

        //左右拉伸
        public void layoutViews(int top, int left) {
            // Splits the unused width evenly; maxWidth 300, 260 used and 4 views give 10 extra px
            // each, and integer division drops any remainder.
            int averageWidth = (maxWidth - usedWidth) / views.size();
            for (int i = 0; i < views.size(); i++) {
                View view = views.get(i);
                int viewWidth = view.getMeasuredWidth();
                int viewHeight = view.getMeasuredHeight();
                // Rows other than the last are remeasured exactly at width plus their share, so
                // they stretch to fill the row; heights keep their measured value.
                if (!last) {
                    view.measure(MeasureSpec.makeMeasureSpec(viewWidth + averageWidth, MeasureSpec.EXACTLY),
                            MeasureSpec.makeMeasureSpec(viewHeight, MeasureSpec.EXACTLY));
                } else {
                    view.measure(MeasureSpec.makeMeasureSpec(viewWidth, MeasureSpec.EXACTLY),
                            MeasureSpec.makeMeasureSpec(viewHeight, MeasureSpec.EXACTLY));
                }
                // Re-reads the width after remeasuring so the next view's left edge allows for the
                // stretch.
                viewWidth = view.getMeasuredWidth();
                view.layout(left, top, left + viewWidth, top + viewHeight);
                left = (int) (left + (viewWidth + spacing));
            }
        }
    }
}
