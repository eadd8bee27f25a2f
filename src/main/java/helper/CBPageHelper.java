/*
 * Sizes banner pages so that neighboring pages show at the sides. Each page's width shrinks by the
 * padding and the peek on both sides, and margins add the peek only at the first and last pages.
 */
package helper;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 轮播图页面尺寸辅助：每页宽度为轮播图宽度减去两侧露出的宽度，页面之间留 pagePadding 间距
 */
public class CBPageHelper {
    /**
     * 页面之间的间距
     */
    public int pagePadding = 0;
    /**
     * 左右露出的相邻页面宽度
     */
    public int showLeftCardWidth = 0;

    public void onCreateViewHolder(ViewGroup parent, View itemView) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) itemView.getLayoutParams();
        // Example: a parent of 1080 with pagePadding 10 and showLeftCardWidth 40 gives 980. Before
        // layout the parent width is 0, so the page falls back to match_parent.
        params.width = parent.getWidth() > 0
                ? parent.getWidth() - 2 * (pagePadding + showLeftCardWidth)
                : ViewGroup.LayoutParams.MATCH_PARENT;
        itemView.setLayoutParams(params);
    }

    public void onBindViewHolder(View itemView, int position, int itemCount) {
        // 首页左侧、末页右侧多留出露出宽度，使其也能居中显示
        int leftMargin = pagePadding + (position == 0 ? showLeftCardWidth : 0);
        // A single item gets the peek on both sides.
        int rightMargin = pagePadding + (position == itemCount - 1 ? showLeftCardWidth : 0);
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) itemView.getLayoutParams();
        params.setMargins(leftMargin, 0, rightMargin, 0);
        itemView.setLayoutParams(params);
    }
}
