package recycler;

import android.view.View;
import android.view.ViewGroup;

/**
 * Lays out the cards of a horizontal paging row: each card is as wide as the screen less the page
 * padding and the width of the neighbouring card that shows at each side; the first card is moved
 * in from the left edge and the last card from the right edge by that same amount.
 * Both values are in pixels.
 * <p>
 * The binders call the two steps under several names: prepare, prepareView or attach when the item
 * view is made, and decorate, applyOffsets or recordExposure on every bind.
 */
public class ItemDecorator {

    private final int pagePadding;
    private final int showLeftCardWidth;

    public ItemDecorator(int pagePadding, int showLeftCardWidth) {
        this.pagePadding = pagePadding;
        this.showLeftCardWidth = showLeftCardWidth;
    }

    /**
     * Sets the card width once, when the item view is made.
     */
    public void prepare(View itemView) {
        ViewGroup.LayoutParams lp = itemView.getLayoutParams();
        int screenWidth = itemView.getResources().getDisplayMetrics().widthPixels;
        lp.width = screenWidth - 2 * (pagePadding + showLeftCardWidth);
        itemView.setLayoutParams(lp);
    }

    public void prepareView(View itemView) {
        prepare(itemView);
    }

    public void attach(View itemView) {
        prepare(itemView);
    }

    /**
     * Sets padding and the edge margins from the card's position; recycled views move, so this
     * runs on every bind.
     */
    public void decorate(View itemView, int position, int itemCount) {
        itemView.setPadding(pagePadding, 0, pagePadding, 0);
        int leftMargin = position == 0 ? pagePadding + showLeftCardWidth : 0;
        int rightMargin = position == itemCount - 1 ? pagePadding + showLeftCardWidth : 0;
        ViewGroup.LayoutParams lp = itemView.getLayoutParams();
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
            if (mlp.leftMargin != leftMargin || mlp.rightMargin != rightMargin) {
                mlp.setMargins(leftMargin, mlp.topMargin, rightMargin, mlp.bottomMargin);
                itemView.setLayoutParams(mlp);
            }
        }
    }

    public void applyOffsets(View itemView, int position, int itemCount) {
        decorate(itemView, position, itemCount);
    }

    public void recordExposure(View itemView, int position, int itemCount) {
        decorate(itemView, position, itemCount);
    }
}
