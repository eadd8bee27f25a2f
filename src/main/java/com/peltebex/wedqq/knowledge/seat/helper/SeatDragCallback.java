/*
 * Connects `ItemTouchHelper` to `SeatListAdapter` for vertical reordering of tables. Dragging
 * starts only on explicit request and swiping is off. Each move is passed to `onItemMove`, whose
 * result decides whether the helper treats the move as done. Drag start and drag end are forwarded
 * to the adapter's `SeatHomeListener` when one is set.
 */
package com.peltebex.wedqq.knowledge.seat.helper;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ItemTouchHelper;

import com.peltebex.wedqq.knowledge.seat.adapter.SeatListAdapter;

/**
 * 餐桌上下拖拽换位置：拖动由长按发起(startDrag)，不支持滑动删除；最后一项【待安排】不参与换位
 */
public class SeatDragCallback extends ItemTouchHelper.Callback {
    private final SeatListAdapter adapter;

    public SeatDragCallback(SeatListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Up and down are the only drag directions, and 0 disables swipe in every direction.
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
    }

    @Override
    public boolean isLongPressDragEnabled() {
        // Long-press dragging is off, so a drag only begins when the owner calls `startDrag` on
        // the helper.
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // When the adapter refuses a move, for example one involving the last fixed item, false
        // makes the helper leave the rows where they are.
        return adapter.onItemMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        // Only the drag state is reported. An idle state reaches the listener through `clearView`
        // instead.
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && adapter.getListener() != null) {
            adapter.getListener().onItemSelected(viewHolder);
        }
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // `clearView` runs when the drag ends, so the listener can undo whatever styling it
        // applied on selection.
        super.clearView(recyclerView, viewHolder);
        if (adapter.getListener() != null) {
            adapter.getListener().onItemClear(viewHolder);
        }
    }
}
