/*
 * Draws a drawable under the MagicIndicator tab strip and slides it between tabs.
 * onPositionDataProvide stores each tab's edges. onPageScrolled turns the current and next tab's
 * edges into drawLeft and drawRight by the page offset, then invalidates. onDraw sets the
 * drawable's bounds from those edges, drawableHeight and yOffset, and draws it.
 */
package com.peltebex.wedqq.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.List;

/**
 * Tab indicator that draws a drawable under the selected tab instead of a plain line. The drawable
 * follows the pager while it scrolls between two tabs.
 * <p>
 * Mode 0 stretches the drawable to the tab's width, mode 1 to the title text's width, and mode 2
 * (MODE_EXACTLY) uses drawableWidth; drawableHeight is its height and yOffset its distance from the
 * bottom.
 */
public class DrawableIndicator extends View implements IPagerIndicator {
    public static final int MODE_MATCH_EDGE = 0;
    public static final int MODE_WRAP_CONTENT = 1;
    public static final int MODE_EXACTLY = 2;

    private int mode = MODE_MATCH_EDGE;
    private Drawable indicatorDrawable;
    private float drawableWidth;
    private float drawableHeight;
    private float yOffset;
    private float xOffset;

    private List<PositionData> positionDataList;
    private float drawLeft;
    private float drawRight;

    public DrawableIndicator(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // drawLeft and drawRight both start at 0, so nothing is drawn before the first scroll or
        // selection event, or when xOffset leaves no width.
        if (indicatorDrawable == null || drawRight <= drawLeft) {
            return;
        }
        // The bottom sits yOffset above the view's bottom and the top sits drawableHeight above
        // that: height 48, yOffset 4 and drawableHeight 6 give 38 to 44.
        int bottom = (int) (getHeight() - yOffset);
        int top = (int) (bottom - drawableHeight);
        indicatorDrawable.setBounds((int) drawLeft, top, (int) drawRight, bottom);
        indicatorDrawable.draw(canvas);
    }

    private float left(PositionData data) {
        if (mode == MODE_WRAP_CONTENT) {
            return data.mContentLeft + xOffset;
        } else if (mode == MODE_EXACTLY) {
            // EXACTLY centers a drawableWidth span in the tab and ignores xOffset. Any mode value
            // other than WRAP_CONTENT or EXACTLY falls back to the tab's own edges.
            return data.mLeft + (data.width() - drawableWidth) / 2;
        }
        return data.mLeft + xOffset;
    }

    private float right(PositionData data) {
        if (mode == MODE_WRAP_CONTENT) {
            return data.mContentRight - xOffset;
        } else if (mode == MODE_EXACTLY) {
            // A tab at mLeft 100, width 80, with drawableWidth 20 gives left 130 and right 150. In
            // the other modes xOffset is subtracted here, so it narrows the span from both sides.
            return data.mLeft + (data.width() + drawableWidth) / 2;
        }
        return data.mRight - xOffset;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (positionDataList == null || positionDataList.isEmpty() || position < 0) {
            return;
        }
        // Both indices are clamped to the last entry, so on the last page next equals current and
        // the span stays put.
        PositionData current = positionDataList.get(Math.min(position, positionDataList.size() - 1));
        PositionData next = positionDataList.get(Math.min(position + 1, positionDataList.size() - 1));
        // Linear blend by positionOffset: a left edge going from 100 to 200 at offset 0.25 gives
        // 125.
        drawLeft = left(current) + (left(next) - left(current)) * positionOffset;
        drawRight = right(current) + (right(next) - right(current)) * positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        // The next scroll event moves it on from here.
        onPageScrolled(position, 0, 0);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPositionDataProvide(List<PositionData> dataList) {
        positionDataList = dataList;
    }

    /**
     * Mode, width and xOffset are only read in onPageScrolled, so they take effect at the next
     * page event. Height and yOffset are read in onDraw. No setter calls invalidate.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setIndicatorDrawable(Drawable indicatorDrawable) {
        this.indicatorDrawable = indicatorDrawable;
    }

    public void setDrawableWidth(float drawableWidth) {
        this.drawableWidth = drawableWidth;
    }

    public void setDrawableHeight(float drawableHeight) {
        this.drawableHeight = drawableHeight;
    }

    public void setYOffset(float yOffset) {
        this.yOffset = yOffset;
    }

    public void setXOffset(float xOffset) {
        this.xOffset = xOffset;
    }
}
