/*
 * Shows its drawable through a matrix that is fitted and centered once after the first layout
 * pass, then lets one finger drag it inside the view. onAttachedToWindow registers the view for
 * global-layout callbacks, and onGlobalLayout sets the starting translate and scale. onTouch reads
 * the drawable's mapped bounds from getMatrixRectF and starts a drag only when the press lands
 * inside them. It then moves the matrix through translateClamped, which keeps each edge from
 * passing the view's edge. The matrix, the last touch point and the drag flag carry state from one
 * touch event to the next.
 */
package com.peltebex.wedqq.invitationcard.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;

/**
 * 可以拖动移动图片的 ImageView
 */
public class MoveImage extends AppCompatImageView implements View.OnTouchListener, ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * Scaled touch slop in pixels, compared with the straight-line length of a move step.
     */
    private int touchSlop;
    private float lastX, lastY;
    /**
     * True only between a press inside the image bounds and the following up or cancel.
     */
    private boolean dragging;
    private Matrix matrix;
    /**
     * Set after the first layout callback even when there is no drawable yet, so a drawable set
     * later is never fitted here.
     */
    private boolean laidOut;

    public MoveImage(Context context) {
        this(context, null);
    }

    public MoveImage(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MoveImage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Each axis is clamped on its own, and the left or top edge is checked first. Example:
     * rect.left=10 and dx=-30 gives dx=-10, so the left edge stops at 0.
     */
    private void translateClamped(float dx, float dy, RectF rect) {
        int w = getWidth();
        int h = getHeight();

        if (rect.left + dx < 0) {
            dx = -rect.left;
        } else if (rect.right + dx > w) {
            dx = w - rect.right;
        }

        if (rect.top + dy < 0) {
            dy = -rect.top;
        } else if (rect.bottom + dy > h) {
            dy = h - rect.bottom;
        }

        matrix.postTranslate(dx, dy);
    }

    private void init(Context context) {
        matrix = new Matrix();


        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();

        // Routes this view's own touch events to onTouch.
        setOnTouchListener(this);

        dragging = false;
    }

    private boolean exceedsTouchSlop(float dx, float dy) {
        // Example: dx=3 and dy=4 give a distance of 5, which passes only if touchSlop is below 5.
        double distance = Math.sqrt(dx * dx + dy * dy);
        return distance > touchSlop;
    }

    /**
     * Get the bounding rectangle of the drawing as mapped by the current
     * matrix.
     */
    private RectF getMatrixRectF() {
        // With no drawable this stays an empty rect at the origin, so contains() is false and no
        // drag can begin.
        RectF r = new RectF();
        Matrix m = matrix;
        Drawable d = getDrawable();
        if (null != d) {
            r.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            m.mapRect(r);
        }
        return r;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregisters the listener so the tree observer stops calling into a view that is no
        // longer attached.
        getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        if (!laidOut) {
            Drawable d = getDrawable();
            if (null != d) {
                int dw = d.getIntrinsicWidth();
                int dh = d.getIntrinsicHeight();
                int w = getWidth();
                int h = getHeight();
                // Stays 1 when either side exactly equals the view size, because no branch matches
                // then.
                float scale = 1;
                if (dw > w && dh < h) {
                    // Example: w=400, h=800, dw=800 and dh=400 give scale 0.5.
                    scale = 1.0f * w / dw;
                } else if (dw < w && dh > h) {
                    scale = 1.0f * h / dh;
                } else if (dw < w && dh < h) {
                    scale = Math.min(1.0f * w / dw, 1.0f * h / dh);
                } else if (dw > w && dh > h) {
                    scale = Math.min(1.0f * w / dw, 1.0f * h / dh);
                }
                // Integer division; in the example above this gives tw=-200 and th=200, which puts
                // the drawable's center on the view's center.
                int tw = (w - dw) / 2;
                int th = (h - dh) / 2;
                matrix.postTranslate(tw, th);
                // Scaling about the view center keeps the image centered. The factor used is half
                // the fit scale (0.25 in the example), so the image shows at half its fitted size.
                matrix.postScale(scale / 2, scale / 2, w / 2, h / 2);
                setImageMatrix(matrix);
            }
        }
        laidOut = true;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        RectF rect = getMatrixRectF();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                // A press outside the image leaves dragging false, so later moves are ignored
                // while still being consumed.
                dragging = rect.contains(lastX, lastY);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    float x = event.getX();
                    float y = event.getY();
                    float dx = x - lastX;
                    float dy = y - lastY;
                    // Steps within the slop leave the image still. lastX and lastY move only with
                    // the image, so small steps add up until they pass the slop.
                    if (exceedsTouchSlop(dx, dy)) {
                        // rect was mapped before this step, so the clamp uses the bounds as they
                        // were before the move.
                        translateClamped(dx, dy, rect);
                        setImageMatrix(matrix);
                        lastX = x;
                        lastY = y;
                    }
                }
                break;
            default:
                break;
        }
        // Every event is consumed, so this view keeps the whole gesture even when the press missed
        // the image.
        return true;
    }
}
