/*
 * Shows a list of strings as a wheel picker with 2 × visibleRadius + 1 rows, where the middle row
 * is the selected one. The adapter adds visibleRadius blank rows before and after the data, so the
 * first and last real items can still reach the middle row. While the list scrolls,
 * updateTextStyles gives the middle row the selected color and size. When scrolling stops, the
 * scroll listener works out which row is centered, stores it in selectedIndex and reports it to
 * the OnSelectListener. An item decoration draws two lines around the middle row.
 */
package com.peltebex.wedqq.center.picker;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.aa;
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

/**
 * 展示滚轮效果的带选择项的RecyclerView
 * <p/>
 * 原理：
 * 显示的项目数(count)由半径决定，明确高度时按count均分父布局高度
 * 需要显示的项目结构，是需要滑动到中间的项目(半径)+中间选中的项目(1个)+滑动到外侧的项目(半径)=count
 * 为了实现效果，需要再视图的前后加上半径个item数量的空项目，这样才能更好的体现效果（否则只有外侧的才会有视觉感受）
 */
public class WheelRecyclerView extends RecyclerView {
    private final int defaultWidth = DensityUtil.dpToPx(160);
    private final int defaultItemHeight = DensityUtil.dpToPx(50);
    private final int defaultSelectedTextColor = Color.parseColor("#FE3E62");
    private final int defaultTextColor = getResources().getColor(R.color.text_black);
    private final int defaultSelectedTextSize = DensityUtil.spToPx(14);
    private final int defaultTextSize = DensityUtil.spToPx(14);
    private final int firstIndex = 1;
    private final int noneIndex = -1;
    private final int defaultLineWidth = DensityUtil.dpToPx(1);
    private final int defaultLineColor = Color.parseColor("#F6F6F6");

    /**
     * Starts as the styled dimension. When the height is exact, onMeasure replaces it with an even
     * share of that height. New row views take this height in onCreateViewHolder.
     */
    private int itemHeight;

    private float selectedTextSize;
    private float textSize;
    private int selectedTextColor;
    private int textColor;

    /**
     * Number of rows shown on each side of the middle row, and also the number of blank rows added
     * at each end of the data.
     */
    private int visibleRadius;
    /**
     * A value of -1 means "not set". onMeasure then replaces it with the measured width, so the
     * lines span the whole view.
     */
    private float indicatorWidth;
    private float lineWidth;
    private int lineColor;

    private List<String> items;
    private WheelAdapter adapter;
    private LinearLayoutManager layoutManager;

    /**
     * Index into items, not an adapter position.
     */
    private int selectedIndex;
    private OnSelectListener onSelectListener;
    private Paint linePaint;

    public WheelRecyclerView(Context context, @aa AttributeSet attrs) {
        super(context, attrs);

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.WheelRecyclerView);
        // Attributes are read by their position in the styleable array. Each one falls back to the
        // matching default field.
        itemHeight = (int) array.getDimension(0, defaultItemHeight);
        selectedTextColor = array.getColor(3, defaultSelectedTextColor);
        textColor = array.getColor(4, defaultTextColor);
        selectedTextSize = array.getDimension(1, defaultSelectedTextSize);
        textSize = array.getDimension(2, defaultTextSize);
        // With the default radius of 1, three rows are visible.
        visibleRadius = array.getInteger(5, firstIndex);
        indicatorWidth = array.getDimension(6, noneIndex);
        lineWidth = array.getDimension(7, defaultLineWidth);
        lineColor = array.getColor(8, defaultLineColor);
        array.recycle();

        items = new ArrayList<>();

        linePaint = new Paint();
        linePaint.setColor(lineColor);
        linePaint.setStrokeWidth(lineWidth);

        setup();
    }

    /**
     * 初始化视图
     */
    private void setup() {
        layoutManager = new LinearLayoutManager(getContext());
        setLayoutManager(layoutManager);

        // This runs before measuring, so a -1 indicatorWidth still passes this check. A zero
        // color, width or indicator width means no lines are drawn.
        if (lineColor != 0 && lineWidth != 0 && indicatorWidth != 0) {
            a(new SelectionDecoration());
        }

        adapter = new WheelAdapter();
        setAdapter(adapter);

        a(new ScrollListener());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        switch (MeasureSpec.getMode(heightMeasureSpec)) {
            // Example: an exact height of 250px with radius 2 gives 5 rows of 50px each.
            case MeasureSpec.EXACTLY:
                // 如果是明确的高度，就使用静态的大小去进行计算
                itemHeight = heightSize / (visibleRadius * 2 + 1);
                break;
            // The height is built up from the row height instead. For example, 50px rows with
            // radius 1 give 150px.
            case MeasureSpec.AT_MOST:
            case MeasureSpec.UNSPECIFIED:
                heightSize = itemHeight * (visibleRadius * 2 + 1);
                break;
        }
        int widthSize = getDefaultSize(defaultWidth, widthMeasureSpec);
        // Only the default -1 is replaced. A width set in the layout attributes is kept.
        if (indicatorWidth == -1)
            indicatorWidth = widthSize;
        setMeasuredDimension(widthSize, heightSize);
    }

    /**
     * 设置列表数据
     */
    public void setData(List<String> list) {
        // A null list leaves the current data untouched. Any other list replaces the data and
        // resets the selection to the first item.
        if (list != null) {
            items.clear();
            items.addAll(list);
            adapter.f();

            setSelect(0);
            scrollTo(0, 0);
        }
    }

    /**
     * 设置滚轮选中项目发生变化的监听
     */
    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    /**
     * 设置选中的索引
     */
    public void setSelect(int index) {
        this.selectedIndex = index;
        layoutManager.e(selectedIndex);
    }

    /**
     * 获得当前选中的索引
     */
    public int getSelected() {
        return selectedIndex;
    }

    /**
     * 设置实时的滚轮文本样式
     */
    private void updateTextStyles() {
        int firstVisible = layoutManager.s();
        if (firstVisible != -1) {
            Rect firstRect = new Rect();
            layoutManager.c(firstVisible).getHitRect(firstRect);

            // If the first visible row is scrolled more than half a row out of view, counting
            // starts from the next row instead. This keeps row i == visibleRadius on the view
            // nearest the center.
            boolean isLastVisible = Math.abs(firstRect.top) > itemHeight / 2;
            for (int i = 0; i < visibleRadius * 2 + 1; i++) {
                TextView textView;
                if (isLastVisible)
                    textView = (TextView) layoutManager.c(firstVisible + i + 1);
                else
                    textView = (TextView) layoutManager.c(firstVisible + i);
                // Only the middle of the 2 × radius + 1 counted rows gets the selected style. All
                // other rows get the normal style.
                if (i == visibleRadius) {
                    textView.setTextColor(selectedTextColor);
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, selectedTextSize);
                } else {
                    textView.setTextColor(textColor);
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                }
            }
        }
    }

    /**
     * 切换动画时的跟踪滚动
     */
    private class ScrollListener extends OnScrollListener {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);

            // 滚动静止状态，进行内容定位调整
            if (newState == SCROLL_STATE_IDLE) {
                int firstVisible = layoutManager.s();
                if (firstVisible != -1) {
                    // 通过RecyclerView判断指定位置的项目对外的表现形式，修正在外环境下的位置信息
                    Rect rect = new Rect();
                    layoutManager.c(firstVisible).getHitRect(rect);
                    // Same half-row test as in updateTextStyles, so the row reported here matches
                    // the row that was styled.
                    boolean isLastVisible = Math.abs(rect.top) > itemHeight / 2;
                    // 根据是否为后一项，进行位置矫正
                    if (isLastVisible) {
                        // The next row is nearer the center, so the offset used is the first row's
                        // bottom and the selection moves on by one.
                        WheelRecyclerView.this.a(0, rect.bottom);
                        selectedIndex = firstVisible + 1;
                    } else {
                        WheelRecyclerView.this.a(0, rect.top);
                        // With radius r, the centered adapter position is firstVisible + r.
                        // Removing the r leading blank rows gives data index firstVisible. For
                        // example, first visible row 3 with r = 2 centers position 5, which is
                        // items[3].
                        selectedIndex = firstVisible;
                    }
                    // 回调监听
                    if (onSelectListener != null)
                        onSelectListener.onSelect(selectedIndex, items.get(selectedIndex));
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // 切换动画过程中，进行样式信息的切换
            updateTextStyles();
        }
    }

    /**
     * 滚轮项目的适配器
     */
    private class WheelAdapter extends Adapter<WheelAdapter.ItemHolder> {

        @Override
        public ItemHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            ItemHolder holder = new ItemHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_wheel, viewGroup, false));
            // Sets every row's label to the current itemHeight, so rows line up with the measured
            // layout and the decoration lines.
            holder.label.getLayoutParams().height = itemHeight;
            return holder;
        }

        @Override
        public void onBindViewHolder(ItemHolder holder, int position) {
            // Positions from visibleRadius to size + visibleRadius − 1 show data. For example,
            // with 3 items and radius 1, positions 1 to 3 show items[0] to items[2], and positions
            // 0 and 4 are blank.
            if (position >= visibleRadius && position <= items.size() + visibleRadius - 1)
                holder.label.setText(items.get(position - visibleRadius));
            else
                holder.label.setText("");
        }

        @Override
        public int getItemCount() {
            // An empty list shows no rows, not even blank padding.
            return items.size() == 0 ? 0 : items.size() + visibleRadius * 2;
        }

        class ItemHolder extends ViewHolder {

            TextView label;

            public ItemHolder(View view) {
                super(view);
                label = (TextView) view.findViewById(R.id.tv_name);
            }
        }
    }

    /**
     * 滚轮分割项目线的绘制
     */
    private class SelectionDecoration extends ItemDecoration {

        @Override
        public void b(Canvas c, RecyclerView parent, State state) {
            // The lines are centered horizontally and are indicatorWidth long.
            float startX = getMeasuredWidth() / 2 - indicatorWidth / 2;
            // The lines sit at the top and bottom edges of the middle row. For example, 50px rows
            // with radius 2 give y = 100 and y = 150.
            float upperY = itemHeight * visibleRadius;
            float endX = getMeasuredWidth() / 2 + indicatorWidth / 2;
            float lowerY = itemHeight * (visibleRadius + 1);
            c.drawLine(startX, upperY, endX, upperY, linePaint);
            c.drawLine(startX, lowerY, endX, lowerY, linePaint);
        }
    }

    /**
     * 滚轮项目的监听回调
     */
    public interface OnSelectListener {
        /**
         * 项目发生了变化
         */
        void onSelect(int index, String item);
    }
}
