/*
 * Draws a row of page dots centred in the view, with the current page stretched into a capsule.
 * Pager callbacks update currentIndex and offset and redraw; onDraw shares the capsule's extra
 * width between the current and the next dot by offset, so the capsule slides over while paging.
 * Size setters remeasure, colour setters only redraw, and a tap's x position is mapped to a dot
 * index for the listener.
 */
package com.peltebex.wedqq.homepage.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import net.lucode.hackware.magicindicator.abs.IPagerNavigator;

/**
 * Dot indicator for banners and carousels: one small dot per page, the current page drawn as a
 * wider capsule in the selected colour. The capsule follows the pager while it scrolls when
 * followTouch is set; tapping a dot reports its index to the click listener.
 */
public class CustomCircleNavigator extends View implements IPagerNavigator {

    public interface CircleClickListener {
        void onCircleClick(int index);
    }

    public interface OnCircleClickListener extends CircleClickListener {
    }

    /**
     * Radius and spacing are in pixels; the constructor derives the defaults from dp.
     */
    private int radius;
    private int circleSpacing;
    private int circleCount;
    private int normalCircleColor = Color.LTGRAY;
    private int selectedCircleColor = Color.DKGRAY;
    private boolean followTouch = true;

    private int currentIndex;
    private float offset;
    private CircleClickListener circleClickListener;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public CustomCircleNavigator(Context context) {
        super(context);
        // Rounds dp to pixels: at density 2, 3dp gives a 6px radius and 8dp gives 16px spacing.
        radius = (int) (3 * context.getResources().getDisplayMetrics().density + 0.5f);
        circleSpacing = (int) (8 * context.getResources().getDisplayMetrics().density + 0.5f);
        paint.setStyle(Paint.Style.FILL);
    }

    /**
     * The selected capsule is two dots and a gap wide.
     */
    private int capsuleWidth() {
        return radius * 4;
    }

    private int contentWidth() {
        if (circleCount <= 0) {
            return 0;
        }
        // Each dot but the capsule takes one diameter plus one gap. With five dots, radius 6 and
        // spacing 16: 4 × 28 + 24 = 136px.
        return (circleCount - 1) * (radius * 2 + circleSpacing) + capsuleWidth();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = resolveSize(contentWidth() + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(radius * 2 + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (circleCount <= 0) {
            return;
        }
        // Centres the row; the drawn widths add up to contentWidth because the current and next
        // dot split one capsule's extra width.
        float startX = (getWidth() - contentWidth()) / 2f;
        float centerY = getHeight() / 2f;
        // 当前页的胶囊宽度随滑动偏移在当前页和下一页之间过渡
        float x = startX;
        for (int i = 0; i < circleCount; i++) {
            float extra;
            if (i == currentIndex) {
                // With radius 6 and offset 0.3, the current dot is 12 + 12 × 0.7 = 20.4px wide and
                // the next is 12 + 3.6 = 15.6px.
                extra = (capsuleWidth() - radius * 2) * (1 - offset);
            } else if (i == currentIndex + 1) {
                extra = (capsuleWidth() - radius * 2) * offset;
            } else {
                extra = 0;
            }
            float w = radius * 2 + extra;
            // The selected colour goes to the wider of the two stretched dots: at offset 0.3 the
            // current one, from 0.5 on the next one; unstretched dots use the normal colour.
            paint.setColor(extra > 0 && (i == currentIndex ? offset < 0.5f : offset >= 0.5f)
                    ? selectedCircleColor : normalCircleColor);
            rect.set(x, centerY - radius, x + w, centerY + radius);
            canvas.drawRoundRect(rect, radius, radius, paint);
            x += w + circleSpacing;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_UP counts as a tap, and only when a listener is set and there is at least
        // one dot.
        if (circleClickListener != null && event.getAction() == MotionEvent.ACTION_UP && circleCount > 0) {
            float startX = (getWidth() - contentWidth()) / 2f;
            int step = radius * 2 + circleSpacing;
            // Divides by the dot pitch: with pitch 28, a tap 60px right of startX gives index 2.
            int index = (int) ((event.getX() - startX) / step);
            if (index >= 0 && index < circleCount) {
                circleClickListener.onCircleClick(index);
            }
            return true;
        }
        // Returning true while a listener is set consumes ACTION_DOWN, which Android requires for
        // the later ACTION_UP to reach this view.
        return circleClickListener != null || super.onTouchEvent(event);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (followTouch && circleCount > 0) {
            // The modulo lets a looping pager with more pages than dots map page 7 to dot 2 when
            // there are five dots.
            currentIndex = position % circleCount;
            // On the last dot the offset is zeroed, as there is no next dot to stretch toward.
            offset = currentIndex == circleCount - 1 ? 0 : positionOffset;
            invalidate();
        }
    }

    @Override
    public void onPageSelected(int position) {
        if (circleCount > 0) {
            currentIndex = position % circleCount;
            // When not following touch, the capsule snaps to the selected page without a partial
            // stretch.
            if (!followTouch) {
                offset = 0;
            }
            invalidate();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onAttachToMagicIndicator() {
    }

    @Override
    public void onDetachFromMagicIndicator() {
    }

    @Override
    public void notifyDataSetChanged() {
        // Count, radius and spacing change the wanted size, so layout is requested before
        // redrawing.
        requestLayout();
        invalidate();
    }

    public void setCircleCount(int circleCount) {
        this.circleCount = circleCount;
        notifyDataSetChanged();
    }

    public void setNormalCircleColor(int normalCircleColor) {
        this.normalCircleColor = normalCircleColor;
        invalidate();
    }

    public void setSelectedCircleColor(int selectedCircleColor) {
        this.selectedCircleColor = selectedCircleColor;
        invalidate();
    }

    public void setCircleSpacing(int circleSpacing) {
        this.circleSpacing = circleSpacing;
        notifyDataSetChanged();
    }

    public void setRadius(int radius) {
        this.radius = radius;
        notifyDataSetChanged();
    }

    public void setFollowTouch(boolean followTouch) {
        this.followTouch = followTouch;
    }

    public void setCircleClickListener(CircleClickListener circleClickListener) {
        this.circleClickListener = circleClickListener;
    }
}
