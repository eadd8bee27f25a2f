// Stand-in for IndexBar's SuspensionDecoration (com.mcxtzhang.indexlib, not served by any registry): draws a section
// title above the first row of each index tag and keeps the current section's title pinned at the top.
// setmTitleHeight = title height, setColorTitleBg = title background colour, setColorTitleFont = text colour,
// setTitleFontSize = text size, setHeaderViewCount = number of header rows before the data, setmDatas(list) = the
// entries, in the order the list shows them.
package com.mcxtzhang.indexlib.suspension;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.List;

public class SuspensionDecoration extends RecyclerView.ItemDecoration {
    private List<? extends com.mcxtzhang.indexlib.IndexBar.bean.BaseIndexBean> datas;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect bounds = new Rect();
    private int titleHeight;
    private int titleBgColor = 0xFFEEEEEE;
    private int titleFontColor = 0xFF333333;
    private int headerViewCount;
    private final int paddingLeft;

    public SuspensionDecoration(Context context, List<? extends com.mcxtzhang.indexlib.IndexBar.bean.BaseIndexBean> datas) {
        this.datas = datas;
        float density = context.getResources().getDisplayMetrics().density;
        titleHeight = (int) (30 * density);
        paddingLeft = (int) (10 * density);
        paint.setTextSize(16 * density);
    }

    public SuspensionDecoration setmTitleHeight(int titleHeight) {
        this.titleHeight = titleHeight;
        return this;
    }

    public SuspensionDecoration setColorTitleBg(int color) {
        titleBgColor = color;
        return this;
    }

    public SuspensionDecoration setColorTitleFont(int color) {
        titleFontColor = color;
        return this;
    }

    public SuspensionDecoration setTitleFontSize(int textSize) {
        paint.setTextSize(textSize);
        return this;
    }

    public SuspensionDecoration setHeaderViewCount(int headerViewCount) {
        this.headerViewCount = headerViewCount;
        return this;
    }

    public SuspensionDecoration setmDatas(List<? extends com.mcxtzhang.indexlib.IndexBar.bean.BaseIndexBean> datas) {
        this.datas = datas;
        return this;
    }

    private String tagAt(int dataPos) {
        if (datas == null || dataPos < 0 || dataPos >= datas.size()) {
            return null;
        }
        com.mcxtzhang.indexlib.IndexBar.bean.BaseIndexBean item = datas.get(dataPos);
        return item.isShowSuspension() ? item.getSuspensionTag() : null;
    }

    private boolean startsSection(int dataPos) {
        String tag = tagAt(dataPos);
        if (tag == null) {
            return false;
        }
        return dataPos == 0 || !tag.equals(tagAt(dataPos - 1));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int dataPos = parent.getChildAdapterPosition(view) - headerViewCount;
        if (startsSection(dataPos)) {
            outRect.set(0, titleHeight, 0, 0);
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int dataPos = parent.getChildAdapterPosition(child) - headerViewCount;
            if (startsSection(dataPos)) {
                int bottom = child.getTop();
                drawTitle(c, left, bottom - titleHeight, right, bottom, tagAt(dataPos));
            }
        }
    }

    /**
     * The pinned title is drawn at a fixed place at the top for the first visible row's tag. The
     * library's decoration pushes it up as the next section's title scrolls in; this one never
     * does.
     */
    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (parent.getChildCount() == 0) {
            return;
        }
        int dataPos = parent.getChildAdapterPosition(parent.getChildAt(0)) - headerViewCount;
        String tag = tagAt(dataPos);
        if (tag == null) {
            return;
        }
        drawTitle(c, parent.getPaddingLeft(), parent.getPaddingTop(), parent.getWidth() - parent.getPaddingRight(),
                parent.getPaddingTop() + titleHeight, tag);
    }

    private void drawTitle(Canvas c, int left, int top, int right, int bottom, String tag) {
        paint.setColor(titleBgColor);
        c.drawRect(left, top, right, bottom, paint);
        paint.setColor(titleFontColor);
        paint.getTextBounds(tag, 0, tag.length(), bounds);
        c.drawText(tag, left + paddingLeft, bottom - (titleHeight - bounds.height()) / 2f, paint);
    }
}
