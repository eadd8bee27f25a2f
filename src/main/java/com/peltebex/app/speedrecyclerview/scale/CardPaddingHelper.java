/*
 * Computes horizontal spacing for cards in a horizontal list: every card gets pageMargin on both
 * sides, and the first card's left and the last card's right add pagePadding. The same two margin
 * methods feed both getItemOffsets, when used as a decoration, and onBindViewHolder, which writes
 * real layout margins; applying both would add the spacing twice.
 */
package com.peltebex.app.speedrecyclerview.scale;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 横向画廊的卡片边距：每张卡片左右各 pageMargin，第一张左侧和最后一张右侧再加 pagePadding，
 * 使首尾卡片也能停在正中。可作为 ItemDecoration 加到列表上，也可在绑定时调用 onBindViewHolder 设置外边距。
 */
public class CardPaddingHelper extends RecyclerView.ItemDecoration {

    private final int pageMargin;
    private final int pagePadding;

    public CardPaddingHelper(int pageMargin, int pagePadding) {
        this.pageMargin = pageMargin;
        this.pagePadding = pagePadding;
    }

    public int getLeftMargin(int position) {
        // Example with pageMargin 8 and pagePadding 40: position 0 gets 48 on the left, every
        // other position 8.
        return position == 0 ? pagePadding + pageMargin : pageMargin;
    }

    public int getRightMargin(int position, int itemCount) {
        // With a single item, position 0 is both first and last, so it gets pagePadding on both
        // sides.
        return position == itemCount - 1 ? pagePadding + pageMargin : pageMargin;
    }

    /**
     * 绑定卡片时设置它的左右外边距
     */
    public void onBindViewHolder(View itemView, int position, int itemCount) {
        ViewGroup.LayoutParams params = itemView.getLayoutParams();
        // Only margin-capable layout params are changed; any other params leave the view as it is.
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) params;
            lp.leftMargin = getLeftMargin(position);
            lp.rightMargin = getRightMargin(position, itemCount);
            itemView.setLayoutParams(lp);
        }
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Views without an adapter position get no offset.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        outRect.left = getLeftMargin(position);
        outRect.right = getRightMargin(position, state.getItemCount());
    }
}
