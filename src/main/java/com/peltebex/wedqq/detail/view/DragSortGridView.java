/*
 * Wraps a GridView in a FrameLayout so a bitmap copy of the dragged item can float above the grid.
 * A drag starts on touch-down in onInterceptTouchEvent or from the grid's long-click listener,
 * depending on dragModel, and startDrag hides the real item and sets dragging. While dragging,
 * dispatchTouchEvent sends every event to handleDragEvent instead of the children. Moves
 * reposition the copy and reorder data through moveItem whenever the finger enters another movable
 * position, and up or cancel ends the drag in stopDrag. canMove bounds both start and target
 * positions.
 */
package com.peltebex.wedqq.detail.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;

/**
 * 可拖拽排序的网格：按下（或长按）条目后拖动，经过其他条目时交换数据位置。
 * 开头 noPositionChangeItemCount 个和末尾 footNoPositionChangeItemCount 个条目不参与排序。
 * 适配器实现 DragAdapter 时，位置变化通过 onDataModelMove 通知数据改变。
 */
public class DragSortGridView extends FrameLayout {
    /**
     * 按下即可拖拽
     */
    public static final int DRAG_WHEN_TOUCH = 0;
    /**
     * 长按后拖拽
     */
    public static final int DRAG_BY_LONG_CLICK = 1;

    public GridView gridView;
    public BaseAdapter adapter;
    public OnDragSelectListener onDragSelectListener;
    /**
     * Checked on touch-down and in the long-click listener, so only the path matching the mode can
     * start a drag.
     */
    public int dragModel = DRAG_WHEN_TOUCH;
    public int noPositionChangeItemCount = 0;
    public int footNoPositionChangeItemCount = 0;

    /**
     * dragging, dragPosition and mirrorView together form the drag state: startDrag sets all three
     * and stopDrag resets them, while dragPosition follows the item's current adapter position as
     * it moves.
     */
    public boolean dragging = false;
    public int dragPosition = AdapterView.INVALID_POSITION;
    public ImageView mirrorView;
    /**
     * Finger offset from the item's top-left corner at drag start, so the copy keeps the same spot
     * under the finger instead of jumping.
     */
    public float touchOffsetX;
    public float touchOffsetY;
    /**
     * Last touch-down point; startDrag uses it for the offset, including for drags started by long
     * click.
     */
    public float lastX;
    public float lastY;

    public DragSortGridView(Context context) {
        this(context, null);
    }

    public DragSortGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragSortGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        gridView = new GridView(context);
        gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        gridView.setSelector(android.R.color.transparent);
        addView(gridView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Returning false in touch mode, or for a fixed item, leaves the long click to the
                // grid's normal handling.
                if (dragModel == DRAG_BY_LONG_CLICK && canMove(position)) {
                    startDrag(position);
                    return true;
                }
                return false;
            }
        });
    }

    public void setAdapter(BaseAdapter adapter) {
        this.adapter = adapter;
        gridView.setAdapter(adapter);
    }

    public void setNumColumns(int numColumns) {
        gridView.setNumColumns(numColumns);
    }

    public void setDragModel(int dragModel) {
        this.dragModel = dragModel;
    }

    public void setNoPositionChangeItemCount(int count) {
        this.noPositionChangeItemCount = count;
    }

    public void setFootNoPositionChangeItemCount(int count) {
        this.footNoPositionChangeItemCount = count;
    }

    public void setOnDragSelectListener(OnDragSelectListener onDragSelectListener) {
        this.onDragSelectListener = onDragSelectListener;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        gridView.setOnItemClickListener(listener);
    }

    /**
     * 位置是否可以参与排序
     */
    public boolean canMove(int position) {
        if (adapter == null || position == AdapterView.INVALID_POSITION) {
            return false;
        }
        // Example: 10 items with 2 fixed at the head and 1 at the foot give movable positions 2 to
        // 8.
        return position >= noPositionChangeItemCount && position < adapter.getCount() - footNoPositionChangeItemCount;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            lastX = ev.getX();
            lastY = ev.getY();
            if (dragModel == DRAG_WHEN_TOUCH) {
                // Over empty space pointToPosition gives INVALID_POSITION, which canMove rejects.
                int position = gridView.pointToPosition((int) lastX, (int) lastY);
                if (canMove(position)) {
                    startDrag(position);
                }
            }
        }
        // Once dragging is set, interception takes the gesture away from the GridView so it no
        // longer scrolls or clicks.
        return dragging || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // During a drag every event goes straight to handleDragEvent, bypassing children and
        // interception.
        if (dragging) {
            handleDragEvent(ev);
            return true;
        }
        // When the touch-down has just started a drag inside onInterceptTouchEvent, this still
        // returns true, so the rest of the gesture keeps arriving here.
        return super.dispatchTouchEvent(ev) || dragging;
    }

    private void startDrag(int position) {
        // getChildAt takes an index among visible children, so the first visible position is
        // subtracted; an item outside the visible range yields null and no drag starts.
        View itemView = gridView.getChildAt(position - gridView.getFirstVisiblePosition());
        // A zero-size item is skipped because Bitmap.createBitmap rejects a zero width or height.
        if (itemView == null || itemView.getWidth() == 0 || itemView.getHeight() == 0) {
            return;
        }
        // The item is drawn into a bitmap, which is shown in an ImageView added above the grid at
        // the item's own position.
        Bitmap bitmap = Bitmap.createBitmap(itemView.getWidth(), itemView.getHeight(), Bitmap.Config.ARGB_8888);
        itemView.draw(new Canvas(bitmap));
        mirrorView = new ImageView(getContext());
        mirrorView.setImageBitmap(bitmap);
        addView(mirrorView, new LayoutParams(itemView.getWidth(), itemView.getHeight()));
        mirrorView.setX(itemView.getLeft());
        mirrorView.setY(itemView.getTop());
        // Example: touch-down at (150, 90) on an item whose left and top are (100, 60) gives
        // offsets (50, 30); each move then places the copy at the finger minus these offsets.
        touchOffsetX = lastX - itemView.getLeft();
        touchOffsetY = lastY - itemView.getTop();
        // INVISIBLE rather than GONE keeps the grid layout unchanged while the slot shows empty.
        itemView.setVisibility(INVISIBLE);
        dragPosition = position;
        dragging = true;
        if (onDragSelectListener != null) {
            onDragSelectListener.onDragStateChanged(true);
            onDragSelectListener.onDragSelect(mirrorView);
        }
    }

    private void handleDragEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                mirrorView.setX(ev.getX() - touchOffsetX);
                mirrorView.setY(ev.getY() - touchOffsetY);
                int target = gridView.pointToPosition((int) ev.getX(), (int) ev.getY());
                // The item moves each time the finger enters another movable cell. dragPosition is
                // then updated, so hovering over the same cell does not move it again.
                if (target != dragPosition && canMove(target)) {
                    moveItem(dragPosition, target);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                stopDrag();
                break;
            default:
                break;
        }
    }

    private void moveItem(int from, int to) {
        // Without a DragAdapter the data is not reordered, but dragPosition still follows the
        // finger.
        if (adapter instanceof DragAdapter) {
            ((DragAdapter) adapter).onDataModelMove(from, to);
        }
        dragPosition = to;
        // notifyDataSetChanged rebinds the children, so the hidden state on the old view is lost
        // and must be set again after the new layout.
        adapter.notifyDataSetChanged();
        // 数据刷新后，隐藏拖拽条目新位置上的 view
        gridView.post(new Runnable() {
            @Override
            public void run() {
                // Views are reused across positions, so all are made visible first and only the
                // one now at dragPosition is hidden again; if the drag ended before this runs,
                // none stays hidden.
                showAllItems();
                View itemView = dragging ? gridView.getChildAt(dragPosition - gridView.getFirstVisiblePosition()) : null;
                if (itemView != null) {
                    itemView.setVisibility(INVISIBLE);
                }
            }
        });
    }

    private void stopDrag() {
        // Cleared first so a post still pending from moveItem leaves every item visible.
        dragging = false;
        if (onDragSelectListener != null) {
            // The listener receives the copy before it is removed from the layout.
            onDragSelectListener.onPutDown(mirrorView);
            onDragSelectListener.onDragStateChanged(false);
        }
        removeView(mirrorView);
        mirrorView = null;
        dragPosition = AdapterView.INVALID_POSITION;
        showAllItems();
    }

    private void showAllItems() {
        for (int i = 0; i < gridView.getChildCount(); i++) {
            gridView.getChildAt(i).setVisibility(VISIBLE);
        }
    }

    /**
     * 拖拽状态监听
     */
    public interface OnDragSelectListener {
        /**
         * 进入或退出拖拽状态
         */
        void onDragStateChanged(boolean canDrag);

        /**
         * 选中条目开始拖拽，view 为跟随手指的拖拽影像
         */
        void onDragSelect(View view);

        /**
         * 放下条目
         */
        void onPutDown(View view);
    }

    /**
     * 支持拖拽排序的适配器：条目从 from 移动到 to 时调整数据
     */
    public interface DragAdapter {
        /**
         * Called once for each cell the finger enters, with adapter positions that both lie within
         * canMove's range.
         */
        void onDataModelMove(int from, int to);
    }
}
