/*
 * Lays out the views produced by a ListAdapter as tags that flow left to right and wrap to a new
 * line when the next tag would pass the content width. setAdapter registers a DataSetObserver, and
 * every change rebuilds all child views through reloadTags, which gives each tag 10dp right and
 * bottom margins and a click handler that carries its position. onMeasure and onLayout walk the
 * children with the same wrap rule, so the lines that are measured are the lines that are placed.
 * The layout-params overrides make sure every child has MarginLayoutParams, which both passes cast
 * to.
 */
package library.view.flowtag;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * 流式标签布局：标签由 ListAdapter 提供，从左到右排列，一行放不下时换行；
 * 适配器数据变化时重新生成标签，点击标签回调 OnTagClickListener
 */
public class FlowTagLayout extends ViewGroup {

    private ListAdapter adapter;
    /**
     * Kept so the observer can be unregistered from the old adapter when a new one is set.
     */
    private DataSetObserver dataSetObserver;
    private OnTagClickListener onTagClickListener;

    public FlowTagLayout(Context context) {
        super(context);
    }

    public FlowTagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlowTagLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ListAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(ListAdapter adapter) {
        // Detach from the previous adapter first, so its later changes no longer rebuild this
        // layout.
        if (this.adapter != null && dataSetObserver != null) {
            this.adapter.unregisterDataSetObserver(dataSetObserver);
        }
        // Clears old tags even when the new adapter is null, which leaves the layout empty.
        removeAllViews();
        this.adapter = adapter;
        if (adapter != null) {
            dataSetObserver = new DataSetObserver() {
                @Override
                public void onChanged() {
                    reloadTags();
                }

                @Override
                public void onInvalidated() {
                    reloadTags();
                }
            };
            adapter.registerDataSetObserver(dataSetObserver);
            // Builds the tags immediately, because the observer only fires on later changes.
            reloadTags();
        }
    }

    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        this.onTagClickListener = onTagClickListener;
    }

    /**
     * Rebuilds every tag from scratch on each change. It passes a null convertView, so no earlier
     * tag view is reused.
     */
    private void reloadTags() {
        removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            // The index is copied into a final local because the click listener must capture it;
            // each listener keeps its own position.
            final int position = i;
            final View tagView = adapter.getView(i, null, this);
            // Each tag gets new MarginLayoutParams whose right and bottom margins act as the
            // spacing. The +0.5f rounds the dp conversion: at density 2.75, 27.5 + 0.5 gives 28
            // px.
            MarginLayoutParams params = new MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // 标签之间留 10dp 间距
            int spacing = (int) (10 * getResources().getDisplayMetrics().density + 0.5f);
            params.rightMargin = spacing;
            params.bottomMargin = spacing;
            addView(tagView, params);
            tagView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener field is read at click time, so a listener set after setAdapter
                    // still receives clicks.
                    if (onTagClickListener != null) {
                        onTagClickListener.onTagClick(FlowTagLayout.this, tagView, position);
                    }
                }
            });
        }
    }

    /**
     * Sums tag widths including margins into lines. Example: with 300 px of content width and tags
     * 120, 120 and 100 px wide, the third tag would make 340, so it starts line two. The width is
     * then 240 plus padding, and the height is both line heights plus padding.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // Content width available to one line; the trailing right margin of the last tag on a line
        // also counts against it.
        int maxLineWidth = widthSize - getPaddingLeft() - getPaddingRight();

        int lineWidth = 0;
        int lineHeight = 0;
        int totalWidth = 0;
        int totalHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Each child is measured against the full parent width, so a single tag can be as wide
            // as the whole line.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // With an UNSPECIFIED width every tag stays on one line. The lineWidth > 0 check puts
            // a tag wider than the line alone on its own line instead of leaving an empty line
            // before it.
            if (widthMode != MeasureSpec.UNSPECIFIED && lineWidth + childWidth > maxLineWidth && lineWidth > 0) {
                // 换行
                totalWidth = Math.max(totalWidth, lineWidth);
                totalHeight += lineHeight;
                lineWidth = childWidth;
                lineHeight = childHeight;
            } else {
                lineWidth += childWidth;
                lineHeight = Math.max(lineHeight, childHeight);
            }
        }
        // Closes the last line, which the loop never flushes; with no visible children only the
        // padding remains.
        totalWidth = Math.max(totalWidth, lineWidth) + getPaddingLeft() + getPaddingRight();
        totalHeight += lineHeight + getPaddingTop() + getPaddingBottom();
        // An EXACTLY size is kept as given; otherwise the computed content size is reported, even
        // under AT_MOST.
        setMeasuredDimension(widthMode == MeasureSpec.EXACTLY ? widthSize : totalWidth,
                heightMode == MeasureSpec.EXACTLY ? heightSize : totalHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Right edge for tags in the view's own coordinates, which matches the content width used
        // in onMeasure.
        int maxRight = r - l - getPaddingRight();
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // Same wrap test as onMeasure: the tag moves to the next line only if it overflows and
            // is not the first tag on its line.
            if (left + childWidth > maxRight && left > getPaddingLeft()) {
                left = getPaddingLeft();
                top += lineHeight;
                lineHeight = 0;
            }
            // Margins offset the child inside its slot, and the full slot width, margins included,
            // advances left.
            int childLeft = left + lp.leftMargin;
            int childTop = top + lp.topMargin;
            child.layout(childLeft, childTop, childLeft + child.getMeasuredWidth(), childTop + child.getMeasuredHeight());
            left += childWidth;
            lineHeight = Math.max(lineHeight, childHeight);
        }
    }

    /**
     * These four overrides keep every child on MarginLayoutParams, whether it is inflated from
     * XML, added without params, or added with plain params, because the measure and layout passes
     * cast to that type.
     */
    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }
}
