/*
 * Draws a row of page indicators for a ViewPager, one per item, using either a single drawable or
 * a pair of unselected and selected drawables, with gray dots as the fallback. The base tab strip
 * reports page movement through jumpTo, gotoLeft and gotoRight, which store the previous and
 * current positions and a 0-to-1 offset; onDraw uses them to crossfade the two drawables and
 * enlarge the current item. onMeasure sizes the row from item size, gaps and scale, then
 * computeOffsets places the row inside the measured area by gravity.
 */
package com.peltebex.wedqq.splash.tagtapstrip;

import am.widget.basetabstrip.BaseTabStrip;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;

import com.peltebex.wedqq.R;

@ViewPager.DecorView
public class TagTabStrip extends BaseTabStrip {
    /**
     * Dot diameter in dp; the constructor multiplies it by display density to get pixels.
     */
    private static final int DEFAULT_DOT_SIZE = 8;

    /**
     * Opaque gray for the selected dot and half-transparent gray for the others, in ARGB.
     */
    private static final int COLOR_SELECTED = 0xFF808080;
    private static final int COLOR_NORMAL = 0x80808080;

    /**
     * Framework attributes read in the constructor; the index of each in this array is the value
     * matched by the switch there.
     */
    private static final int[] ATTRS = new int[]{
            android.R.attr.gravity,
            android.R.attr.drawablePadding,
    };

    private int gravity = Gravity.CENTER;
    private int drawablePadding;
    /**
     * Used alone when set; drawable and the unselected/selected pair are never both active, since
     * each setter clears the other.
     */
    private Drawable drawable;
    private Drawable unselectedDrawable;
    private Drawable selectedDrawable;

    /**
     * Dot size in pixels, also the minimum item width and height whenever a drawable is present.
     */
    private int dotSize;
    /**
     * Written by jumpTo, gotoLeft and gotoRight; offset runs from 0 to 1 and is how far the
     * current item has become selected.
     */
    private int prevPosition = 0;
    private int currentPosition = 0;
    private float offset = 1.0F;//0~1

    /**
     * Extra margin on each side so a scaled-up item fits; set as a side effect of getTotalWidth
     * and getTotalHeight.
     */
    private int offsetX;
    private int offsetY;
    /**
     * Top-left of the indicator row inside the view, set by computeOffsets from gravity.
     */
    private float startX;
    private float startY;

    private float scale = 1.0F;

    public TagTabStrip(Context context) {
        this(context, null);
    }

    public TagTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagTabStrip(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setClickable(false);
        dotSize = (int) (DEFAULT_DOT_SIZE
                * getResources().getDisplayMetrics().density);

        TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
        int n = a.getIndexCount();
        // Local defaults; this gravity shadows the field and is applied through setGravity below.
        int gravity = Gravity.CENTER;
        int defaultPadding = 0;
        for (int i = 0; i < n; i++) {
            int attr = a.getIndex(i);
            switch (attr) {
                case 0:
                    gravity = a.getInt(attr, gravity);
                    break;
                case 1:
                    // android:drawablePadding only serves as the default for the custom padding
                    // attribute read next.
                    defaultPadding = a.getDimensionPixelSize(attr, defaultPadding);
                    break;
            }
        }
        a.recycle();

        // styleable indices: 0 drawable, 1 drawable padding, 2 scale
        a = context.obtainStyledAttributes(attrs, R.styleable.TagTabStrip);
        Drawable drawable = a.getDrawable(0);
        int padding = a.getDimensionPixelSize(1, defaultPadding);
        float scale = a.getFloat(2, 1.0F);
        a.recycle();

        setGravity(gravity);
        setDrawablePadding(padding);
        setScale(scale);
        // Without a custom drawable, falls back to generated dots in the normal and selected
        // colors.
        if (drawable == null) {
            setDrawables(createDotDrawable(false), createDotDrawable(true));
        } else {
            setDrawable(drawable);
        }
    }

    /**
     * Builds an oval of dotSize pixels, opaque gray when active and half-transparent gray
     * otherwise; dotSize must already be set.
     */
    private Drawable createDotDrawable(boolean isActive) {
        if (isActive) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(COLOR_SELECTED);
            dot.setSize(dotSize, dotSize);
            return dot;
        } else {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(COLOR_NORMAL);
            dot.setSize(dotSize, dotSize);
            return dot;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // These calls also refresh offsetX and offsetY, which onDraw relies on.
        int totalWidth = getTotalWidth();
        int totalHeight = getTotalHeight();
        int measuredWidth = totalWidth;
        int measuredHeight = totalHeight;
        // EXACTLY takes the parent size; otherwise the content size is raised to the suggested
        // minimum and capped by an AT_MOST limit. Example: content 100 with AT_MOST 80 gives 80.
        if (widthMode == MeasureSpec.EXACTLY) {
            measuredWidth = widthSize;
        } else {
            measuredWidth = Math.max(measuredWidth, getSuggestedMinimumWidth());
            if (widthMode == MeasureSpec.AT_MOST) {
                measuredWidth = Math.min(measuredWidth, widthSize);
            }
        }
        if (heightMode == MeasureSpec.EXACTLY) {
            measuredHeight = heightSize;
        } else {
            measuredHeight = Math.max(measuredHeight, getSuggestedMinimumHeight());
            if (heightMode == MeasureSpec.AT_MOST) {
                measuredHeight = Math.min(measuredHeight, heightSize);
            }
        }
        setMeasuredDimension(measuredWidth, measuredHeight);
        // startX and startY depend on the measured size, so they are recomputed on every measure.
        computeOffsets(measuredWidth, measuredHeight,
                totalWidth, totalHeight);
    }

    /**
     * Chooses where the content box sits within the measured box. Example: whole width 200,
     * content 120 with CENTER_HORIZONTAL gives startX 40 and startY 0. Unlisted combinations,
     * including CENTER, center both ways; content larger than the measured size gives a negative
     * start.
     */
    private void computeOffsets(int wholeWidth, int wholeHeight,
                                int actualWidth, int actualHeight) {
        switch (GravityCompat.getAbsoluteGravity(gravity, ViewCompat.getLayoutDirection(this))) {
            case Gravity.CENTER_HORIZONTAL:
            case Gravity.CENTER_HORIZONTAL | Gravity.TOP:
                startX = (wholeWidth - actualWidth) * 0.5f;
                startY = 0;
                break;
            case Gravity.LEFT:
            case Gravity.TOP:
            case Gravity.LEFT | Gravity.TOP:
            case Gravity.START:
            case Gravity.START | Gravity.TOP:
                startX = 0;
                startY = 0;
                break;
            case Gravity.CENTER_VERTICAL:
            case Gravity.LEFT | Gravity.CENTER_VERTICAL:
            case Gravity.START | Gravity.CENTER_VERTICAL:
                startX = 0;
                startY = (wholeHeight - actualHeight) * 0.5f;
                break;
            case Gravity.RIGHT | Gravity.CENTER_VERTICAL:
            case Gravity.END | Gravity.CENTER_VERTICAL:
                startX = wholeWidth - actualWidth;
                startY = (wholeHeight - actualHeight) * 0.5f;
                break;
            case Gravity.RIGHT:
            case Gravity.RIGHT | Gravity.TOP:
            case Gravity.END:
            case Gravity.END | Gravity.TOP:
                startX = wholeWidth - actualWidth;
                startY = 0;
                break;
            case Gravity.BOTTOM:
            case Gravity.LEFT | Gravity.BOTTOM:
            case Gravity.START | Gravity.BOTTOM:
                startX = 0;
                startY = wholeHeight - actualHeight;
                break;
            case Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM:
                startX = (wholeWidth - actualWidth) * 0.5f;
                startY = wholeHeight - actualHeight;
                break;
            case Gravity.RIGHT | Gravity.BOTTOM:
            case Gravity.END | Gravity.BOTTOM:
                startX = wholeWidth - actualWidth;
                startY = wholeHeight - actualHeight;
                break;
            default:
                startX = (wholeWidth - actualWidth) * 0.5f;
                startY = (wholeHeight - actualHeight) * 0.5f;
        }
    }

    /**
     * Adds the gaps between items, every item width, twice offsetX and horizontal padding.
     * Example: 5 items 16px wide, gap 8, scale 1.5: offsetX = (int)(ceil(24 - 16) * 0.5) + 1 = 5,
     * so total = 32 + 10 + 80 = 122 plus padding.
     */
    private int getTotalWidth() {
        int totalWidth = 0;
        if (getItemCount() > 0) {
            totalWidth += drawablePadding * (getItemCount() - 1);
        }
        int itemWidth = getItemWidth();
        offsetX = 0;
        if (scale > 1) {
            offsetX = (int) (Math.ceil(scale * itemWidth - itemWidth) * 0.5) + 1;
        }
        totalWidth += offsetX * 2 + itemWidth * getItemCount();
        return totalWidth + ViewCompat.getPaddingStart(this)
                + ViewCompat.getPaddingEnd(this);
    }

    /**
     * Same margin rule vertically: one item height plus offsetY on each side plus top and bottom
     * padding; also sets offsetY.
     */
    private int getTotalHeight() {
        int itemHeight = getItemHeight();
        offsetY = 0;
        if (scale > 1) {
            offsetY = (int) (Math.ceil(scale * itemHeight - itemHeight) * 0.5) + 1;
        }
        return itemHeight + offsetY * 2 + getPaddingTop() + getPaddingBottom();
    }

    /**
     * Width of one slot: the single drawable's intrinsic width or the wider of the pair, never
     * below dotSize, and 0 when no drawable is set. A drawable reporting intrinsic width -1
     * therefore gets dotSize.
     */
    private int getItemWidth() {
        int result = 0;
        if (hasDrawable()) {
            result = dotSize;
            if (drawable != null) {
                result = drawable.getIntrinsicWidth();
            }
            if (unselectedDrawable != null && selectedDrawable != null) {
                result = Math.max(unselectedDrawable.getIntrinsicWidth(),
                        selectedDrawable.getIntrinsicWidth());
            }
            result = Math.max(dotSize, result);
        }
        return result;
    }

    /**
     * Height counterpart of getItemWidth, with the same dotSize floor.
     */
    private int getItemHeight() {
        int result = 0;
        if (hasDrawable()) {
            result = dotSize;
            if (drawable != null) {
                result = drawable.getIntrinsicHeight();
            }
            if (unselectedDrawable != null && selectedDrawable != null) {
                result = Math.max(unselectedDrawable.getIntrinsicHeight(),
                        selectedDrawable.getIntrinsicHeight());
            }
            result = Math.max(dotSize, result);
        }
        return result;
    }

    /**
     * True when something can be drawn: the single drawable, or both halves of the pair.
     */
    private boolean hasDrawable() {
        return drawable != null || (unselectedDrawable != null && selectedDrawable != null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // In the layout editor the third item is drawn as current, alongside the five placeholder
        // items from getItemCount.
        if (isInEditMode()) {
            currentPosition = 2;
        }
        super.onDraw(canvas);
        if (hasDrawable()) {
            int paddingLeft = getPaddingLeft();
            int paddingTop = getPaddingTop();
            int wholeWidth = getItemWidth();
            int wholeHeight = getItemHeight();
            canvas.save();
            // Translations stack: gravity start, then padding, then the scale margin, so item 0
            // begins at startX + paddingLeft + offsetX.
            canvas.translate(startX, startY);

            canvas.translate(paddingLeft, paddingTop);
            canvas.translate(offsetX, offsetY);
            for (int i = 0; i < getItemCount(); ++i) {
                float alpha1 = 1.0F;
                float alpha2 = 0.0F;
                float tempScale = 1.0f;
                // The current item's selected alpha and size grow with offset, the previous item's
                // shrink. Example: scale 1.5, offset 0.4 gives current selected alpha 0.4 and
                // scale 1.2, previous selected alpha 0.6 and scale 1.3; other items stay
                // unselected at size 1.
                if (i == currentPosition) {
                    alpha2 = offset;
                    alpha1 = 1.0F - alpha2;
                    tempScale = (scale - 1.0f) * offset + 1.0f;
                } else if (i == prevPosition) {
                    alpha1 = offset;
                    alpha2 = 1.0F - alpha1;
                    tempScale = (scale - 1.0f) * (1.0f - offset) + 1.0f;
                }
                if (tempScale != 1.0f) {
                    canvas.save();
                    // Scales around the slot centre so the enlarged item grows into the
                    // offsetX/offsetY margin.
                    canvas.scale(tempScale, tempScale, wholeWidth * 0.5f, wholeHeight * 0.5f);
                }
                if (drawable != null) {
                    drawable.setBounds(0, 0, wholeWidth, wholeHeight);
                    drawable.draw(canvas);
                }
                if (unselectedDrawable != null && selectedDrawable != null) {
                    // Alphas are reset for each item, since the same two drawables are drawn in
                    // every slot.
                    unselectedDrawable.setAlpha((int) Math.ceil(alpha1 * 255));
                    selectedDrawable.setAlpha((int) Math.ceil(alpha2 * 255));
                    unselectedDrawable.setBounds(0, 0, wholeWidth, wholeHeight);
                    selectedDrawable.setBounds(0, 0, wholeWidth, wholeHeight);
                    unselectedDrawable.draw(canvas);
                    selectedDrawable.draw(canvas);
                }
                if (tempScale != 1.0F) {
                    canvas.restore();
                }
                // Steps right by one slot plus the gap; the save/restore around scaling keeps this
                // step unscaled.
                canvas.translate(drawablePadding + wholeWidth, 0.0F);
            }
            canvas.restore();
        }
    }

    /**
     * Snaps with the position fully selected. prevPosition becomes position - 1, which is -1 for
     * the first page and matches no slot; with offset 1 the previous slot is drawn plainly anyway.
     */
    @Override
    protected void jumpTo(int position) {
        prevPosition = position - 1;
        currentPosition = position;
        offset = 1.0F;
        invalidate();
    }

    @Override
    protected void gotoLeft(int previous, int current, float offset) {
        prevPosition = previous;
        currentPosition = current;
        // The offset is stored inverted here, unlike in gotoRight.
        this.offset = 1.0F - offset;
        invalidate();
    }

    @Override
    protected void gotoRight(int previous, int current, float offset) {
        prevPosition = previous;
        currentPosition = current;
        this.offset = offset;
        invalidate();
    }

    /**
     * Five placeholder items in the layout editor, otherwise the base class count.
     */
    @Override
    protected int getItemCount() {
        return isInEditMode() ? 5 : super.getItemCount();
    }

    /**
     * Each layout-affecting setter requests layout as well as a redraw, because size or start
     * position may change.
     */
    public void setGravity(int gravity) {
        this.gravity = gravity;
        requestLayout();
        invalidate();
    }

    public int getGravity() {
        return gravity;
    }

    public void setDrawablePadding(int drawablePadding) {
        this.drawablePadding = drawablePadding;
        requestLayout();
        invalidate();
    }

    public int getDrawablePadding() {
        return drawablePadding;
    }

    /**
     * Ignores zero, negative and unchanged values.
     */
    public void setScale(float scale) {
        if (scale > 0 && scale != this.scale) {
            this.scale = scale;
            requestLayout();
            invalidate();
        }
    }

    public float getScale() {
        return scale;
    }

    /**
     * A stateful drawable is split into two copies from its constant state, one switched to the
     * selected state, and used as a pair; otherwise it is used alone. Passing null clears all
     * drawables, so nothing is drawn and the item size becomes 0.
     */
    public void setDrawable(Drawable drawable) {
        if (drawable != null && drawable.isStateful()) {
            Drawable unselectedDrawable = drawable.getConstantState().newDrawable();
            Drawable selectedDrawable = drawable.getConstantState().newDrawable();
            selectedDrawable.setState(SELECTED_STATE_SET);
            setDrawables(unselectedDrawable, selectedDrawable);
        } else {
            this.drawable = drawable;
            this.unselectedDrawable = null;
            this.selectedDrawable = null;
            requestLayout();
            invalidate();
        }
    }

    /**
     * Both must be non-null to take effect; with either null, hasDrawable is false and nothing is
     * drawn.
     */
    public void setDrawables(Drawable unselectedDrawable, Drawable selectedDrawable) {
        this.drawable = null;
        this.unselectedDrawable = unselectedDrawable;
        this.selectedDrawable = selectedDrawable;
        requestLayout();
        invalidate();
    }

    public void setDrawables(int unselectedDrawableRes, int selectedDrawableRes) {
        setDrawables(ContextCompat.getDrawable(getContext(), unselectedDrawableRes),
                ContextCompat.getDrawable(getContext(), selectedDrawableRes));
    }

    public void setDrawable(int drawableRes) {
        setDrawable(ContextCompat.getDrawable(getContext(), drawableRes));
    }
}
