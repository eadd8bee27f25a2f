/*
 * A view that fills its whole area with one of two indicator drawables, chosen by a selected flag
 * that setSelected stores and redraws.
 */
package com.peltebex.wedqq.offlinestore.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.peltebex.wedqq.R;

/**
 * 轮播图圆点
 */

public class DotView extends View {
    final private static String TAG = "DotView";
    Drawable normalDrawable;
    Drawable selectedDrawable;
    /**
     * Kept apart from View's own selected state: setSelected does not call super, so isSelected()
     * is not changed by it, and getSelected reads this field.
     */
    private boolean selected;

    public DotView(Context context) {
        this(context, null);
    }

    public DotView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DotView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadDrawables(context, attrs);

    }

    private void loadDrawables(Context context, AttributeSet attrs) {
        normalDrawable = context.getResources().getDrawable(R.drawable.ic_viewpager_dot_indicator_normal);
        selectedDrawable = context.getResources().getDrawable(R.drawable.ic_viewpager_dot_indicator_selected);
    }

    public boolean getSelected() {
        return selected;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = getWidth();
        int height = getHeight();

        // Bounds are reset on every draw, so the drawable always fills the view's current size.
        if (selected) {
            selectedDrawable.setBounds(0, 0, width, height);
            selectedDrawable.draw(canvas);
        } else {

            normalDrawable.setBounds(0, 0, width, height);
            normalDrawable.draw(canvas);
        }

    }

    @Override
    public void setSelected(boolean selected) {
        this.selected = selected;
        // invalidate schedules onDraw, which then picks the drawable for the new state.
        invalidate();
    }
}
